// Stand-in for androidx.lifecycle:lifecycle-process's ProcessLifecycleOwner (an AAR): the
// process's lifecycle, STARTED while any activity is started; ON_STOP follows 700 ms after the
// last activity stops, as in the library. It starts following the app's activities when first
// asked for (the library's start-up provider does that at process start).
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Registry registry = new Registry();
    private Application application;
    private int started;
    private final Runnable stop = () -> registry.moveTo(Lifecycle.State.CREATED);

    private ProcessLifecycleOwner() {
    }

    public static synchronized LifecycleOwner get() {
        Application app = ActivityThread.currentApplication();
        if (INSTANCE.application != app) {
            init(app);
        }
        return INSTANCE;
    }

    private static void init(Application application) {
        INSTANCE.application = application;
        INSTANCE.started = 0;
        INSTANCE.registry.moveTo(Lifecycle.State.CREATED);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityStarted(Activity activity) {
                // The first started activity moves straight to RESUMED, sending ON_START and
                // ON_RESUME together; the library sends ON_RESUME only when an activity resumes.
                if (INSTANCE.started++ == 0) {
                    INSTANCE.handler.removeCallbacks(INSTANCE.stop);
                    INSTANCE.registry.moveTo(Lifecycle.State.RESUMED);
                }
            }

            @Override public void onActivityStopped(Activity activity) {
                // ON_PAUSE and ON_STOP both come 700 ms after the last stop here; the library
                // starts its 700 ms wait at the last pause.
                if (--INSTANCE.started == 0) INSTANCE.handler.postDelayed(INSTANCE.stop, 700);
            }

            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    /** The lifecycle: observers follow the state through each event in between. */
    private final class Registry extends Lifecycle {
        private final Map<Object, LifecycleEventObserver> observers = new LinkedHashMap<>();
        private final Map<Object, State> states = new LinkedHashMap<>();
        private State state = State.INITIALIZED;

        @Override
        public void addObserver(LifecycleObserver observer) {
            // Adding an observer that is already present resets it to INITIALIZED and sends its
            // events again, while the library's LifecycleRegistry ignores a repeated add.
            observers.put(observer, Lifecycling.lifecycleEventObserver(observer));
            states.put(observer, State.INITIALIZED);
            sync(observer);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
            states.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        void moveTo(State next) {
            state = next;
            for (Object observer : new ArrayList<>(observers.keySet())) sync(observer);
        }

        private void sync(Object observer) {
            while (observers.containsKey(observer) && states.get(observer) != state) {
                State at = states.get(observer);
                Event event = at.compareTo(state) < 0 ? Event.upFrom(at) : Event.downFrom(at);
                states.put(observer, event.getTargetState());
                observers.get(observer).onStateChanged(ProcessLifecycleOwner.this, event);
            }
        }
    }
}
