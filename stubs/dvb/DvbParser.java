// Plain stand-in for the media library's DVB subtitle parser (ETSI EN 300 743): a full parser,
// with its pixel, CLUT and object decoding, would outgrow its one caller. This one reads the
// subtitling segments of its two pages and keeps only the page layout: which regions the page
// shows, where, and how big. Each cue is the screen area of one shown region; no pixels are drawn.
package dvb;

import android.graphics.Rect;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

final class DvbParser {
    private static final int SYNC_BYTE = 0x0F;
    private static final int SEGMENT_PAGE_COMPOSITION = 0x10;
    private static final int SEGMENT_REGION_COMPOSITION = 0x11;

    private final int compositionPageId;
    private final int ancillaryPageId;
    /** Region sizes by region id: {width, height}. */
    private final SparseArray<int[]> regionSizes = new SparseArray<>();
    /** The page's shown regions, in order: {region id, x, y}. */
    private final List<int[]> pageRegions = new ArrayList<>();

    DvbParser(int compositionPageId, int ancillaryPageId) {
        this.compositionPageId = compositionPageId;
        this.ancillaryPageId = ancillaryPageId;
    }

    void reset() {
        regionSizes.clear();
        pageRegions.clear();
    }

    /** Parses the segments in {@code data[0, limit)} and returns the page's regions as cues. */
    List<Rect> parse(byte[] data, int limit) {
        int position = 0;
        while (limit - position >= 6 && (data[position] & 0xFF) == SYNC_BYTE) {
            int type = data[position + 1] & 0xFF;
            int pageId = readShort(data, position + 2);
            int length = readShort(data, position + 4);
            int start = position + 6;
            int end = Math.min(start + length, limit);
            if (pageId == compositionPageId || pageId == ancillaryPageId) {
                if (type == SEGMENT_PAGE_COMPOSITION && pageId == compositionPageId) {
                    // page time-out (1 byte), version and state (1 byte), then 6 bytes a region.
                    pageRegions.clear();
                    for (int i = start + 2; i + 6 <= end; i += 6) {
                        pageRegions.add(new int[] {
                                data[i] & 0xFF, readShort(data, i + 2), readShort(data, i + 4)});
                    }
                } else if (type == SEGMENT_REGION_COMPOSITION && end - start >= 6) {
                    // region id, version and flags, then width and height.
                    regionSizes.put(data[start] & 0xFF,
                            new int[] {readShort(data, start + 2), readShort(data, start + 4)});
                }
            }
            position = start + length;
        }
        // Cues are pixel rectangles in page coordinates, whereas the library's cues are bitmaps
        // placed as fractions of the display definition size, which is 720x576 by default.
        List<Rect> cues = new ArrayList<>();
        for (int[] region : pageRegions) {
            int[] size = regionSizes.get(region[0]);
            if (size != null) {
                cues.add(new Rect(region[1], region[2], region[1] + size[0], region[2] + size[1]));
            }
        }
        return cues;
    }

    private static int readShort(byte[] data, int offset) {
        return (data[offset] & 0xFF) << 8 | (data[offset + 1] & 0xFF);
    }
}
