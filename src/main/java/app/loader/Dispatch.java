/*
 * Base for strategies that race connections to several URLs. prepare ranks the LoadManager's URLs
 * by their summed history counts, highest first, and adds a fresh record for each URL in this run.
 * Subclasses launch the candidates and call notifyIfExhausted to report failure once every
 * candidate has ended.
 */
package app.loader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class Dispatch {
    protected final LoadManager manager;
    protected boolean finished = false;
    protected Candidate[] candidates;
    Candidate current;

    Dispatch(LoadManager manager) {
        this.manager = manager;
    }

    public void prepare() {
        final String[] urls = manager.urls;
        List<Candidate> list = new ArrayList<>();
        // 优先级
        for (String url : urls) {
            Candidate c = new Candidate();
            c.url = url;
            c.priority = manager.getCount(url);
            c.record = manager.addRecord(url);
            list.add(c);
        }
        // 按优先级 高->低（降序序）
        Collections.sort(list, new Comparator<Candidate>() {
            @Override
            public int compare(Candidate a, Candidate b) {
                int sub = a.priority - b.priority;
                // Returns -1 when a has the higher priority, which gives descending order; ties
                // keep the URL order because Collections.sort is stable, so priorities 0, 5, 2
                // become 5, 2, 0.
                return sub > 0 ? -1 : (sub < 0 ? 1 : 0);
            }
        });
        candidates = list.toArray(new Candidate[urls.length]);
    }

    protected void notifyIfExhausted() {
        int c = 0;
        for (int i = 0; i < candidates.length; ++i) {
            Candidate candidate = candidates[i];
            if (candidate != null && candidate.connection != null && (candidate.connection.getState() == Connection.State.FAILED || candidate.connection.getState() == Connection.State.CLOSED)) {
                ++c;
            }
        }
        // Unstarted and discarded (null) candidates are not counted, so failure is reported only
        // after every candidate has been started and has failed or closed.
        if (c == candidates.length) {
            manager.deliverFailure(this);
        }
    }

    abstract String getTag();

    class Candidate {
        Connection connection;
        public int priority;
        public int step;
        public int order;
        String url;
        public LoadManager.Record record;
    }
}
