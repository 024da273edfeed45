/*
 * Feeds hand-built subtitle segments to DvbDecoder and compares the cue rectangles of the returned
 * subtitle. The first call passes the region and page segments together, and the second passes a
 * page alone with the reset flag set.
 */
package dvb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DvbDecoderTest {
  // Segments: sync 0x0F, type, page id (2 bytes), length (2 bytes), payload.
  private static final byte[] REGION = {0x0F, 0x11, 0, 1, 0, 6, 3, 0, 0x02, (byte) 0xD0, 0, 0x50};
  private static final byte[] PAGE = {0x0F, 0x10, 0, 1, 0, 8, 5, 0, 3, 0, 0, 0x10, 0x01, (byte) 0xF4};
  private static final byte[] OTHER_PAGE = {0x0F, 0x10, 0, 7, 0, 8, 5, 0, 3, 0, 0, 0, 0, 0};

  @Test
  public void decodesRegionsOfItsCompositionPage() {
    DvbDecoder decoder = new DvbDecoder(Collections.singletonList(new byte[] {0, 1, 0, 2}));
    byte[] data = concat(REGION, PAGE, OTHER_PAGE);

    DvbSubtitle subtitle = decoder.a(data, data.length, false);

    assertEquals(Collections.singletonList(new Rect(16, 500, 16 + 720, 500 + 80)), subtitle.getCues());
    // A reset forgets the region sizes, so the page alone shows nothing.
    assertTrue(decoder.a(PAGE, PAGE.length, true).getCues().isEmpty());
  }

  /**
   * Joins the arrays in argument order into one buffer sized by the sum of their lengths. With no
   * arguments it returns an empty array.
   */
  private static byte[] concat(byte[]... parts) {
    int length = 0;
    for (byte[] part : parts) {
      length += part.length;
    }
    byte[] all = new byte[length];
    int at = 0;
    for (byte[] part : parts) {
      System.arraycopy(part, 0, all, at, part.length);
      at += part.length;
    }
    return all;
  }
}
