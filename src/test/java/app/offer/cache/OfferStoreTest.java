/*
 * Fills and reads the offer caches (splash, reward video and native) with offers fetched from
 * SdkTestServer. The fetchOffers helper stands in for a format loader: it dispatches a load for a
 * unit and collects the JSON bodies delivered to onDataReceived. Each test parses the first body
 * into an offer, saves it, reads it back through the cache singleton and removes it. Removal keeps
 * these shared singletons empty for the next test. The splash test also plants an aged offer to
 * show which read method honours the setting's cache time.
 */
package app.offer.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.dispatch.AdDispatchBase;
import app.offer.OfferNative;
import app.offer.OfferRewardVideo;
import app.offer.OfferSplash;
import app.offer.SettingEntity;
import com.alrebex.SdkTestServer;

@RunWith(RobolectricTestRunner.class)
public class OfferStoreTest {

    /** Plays a format loader: asks the ad server for a unit's offers. */
    private static List<String> fetchOffers(String unitId) throws Exception {
        // Filled from onDataReceived. Callers use only the first body.
        List<String> bodies = new ArrayList<>();
        // adType 3 and the 0.0 argument configure the base class for this fetch. Only the data
        // callback is needed here.
        new AdDispatchBase(unitId, 0.0) {
            @Override
            public int adType() {
                return 3;
            }

            @Override
            public void onDataReceived(String what, String json) {
                bodies.add(json);
            }
        }.dispatchLoad(String.valueOf(unitId));
        // Blocks until the server's answer has reached the callback, so callers never see an empty
        // list.
        SdkTestServer.await(() -> !bodies.isEmpty());
        return bodies;
    }

    @Test
    public void splashOffersAreSavedReadNewestUnexpiredAndRemoved() throws Exception {
        SdkTestServer.start();
        SettingEntity setting = new SettingEntity();
        setting.setCacheTime(3600);
        OfferSplash stale = OfferSplash.Companion.fromJson("12", "[{\"id\":\"old\",\"image_list\":[{\"url\":\"u\"}]}]");
        // Dates the planted offer 7,200,000 ms before now, so it is older than the fetched offer
        // that follows.
        stale.setCacheTime(System.currentTimeMillis() - 7200_000);
        OfferSplashCache.INSTANCE.saveOfferSplash(stale);

        OfferSplash offer = OfferSplash.Companion.fromJson("12", fetchOffers("12").get(0));
        OfferSplashCache.INSTANCE.saveOfferSplash(offer);

        // Of the two saved offers, the newer fetched one is returned.
        OfferSplash read = OfferSplashCache.INSTANCE.loadOfferSplash(setting, "12");
        assertEquals("offer-12a", read.getOfferId());
        assertEquals("http://localhost:18090/img/12a.png", read.getImageUrl());
        // The impression URLs are kept as a JSON array string, with slashes escaped the way
        // org.json writes them.
        assertEquals("[\"http:\\/\\/localhost:18090\\/ping\\/imp\\/12a\"]", read.getImpressionTrackUrls());
        OfferSplashCache.INSTANCE.removeOfferSplash("offer-12a", "12");
        // Only the aged offer is left, and loadOfferSplash rejects it under this setting, whereas
        // getOfferSplashForSetting on the next line still returns it.
        assertNull(OfferSplashCache.INSTANCE.loadOfferSplash(setting, "12"));
        assertEquals("old", OfferSplashCache.INSTANCE.getOfferSplashForSetting(setting, "12").getOfferId());
        // Cleans out the planted offer, so the singleton cache starts empty for other tests.
        OfferSplashCache.INSTANCE.removeOfferSplash("old", "12");
    }

    @Test
    public void aPlayedRewardVideoIsRemovedByItsUnitAndOffer() throws Exception {
        SdkTestServer.start();
        OfferRewardVideo video = new OfferRewardVideo();
        // The unit id is set before parse, and getVideo later finds the offer by this unit.
        video.setUnitId("34");
        video.parse(new JSONArray(fetchOffers("34").get(0)).getJSONObject(0));
        VideoCache.INSTANCE.saveVideo(video);

        OfferRewardVideo read = VideoCache.INSTANCE.getVideo("34");
        assertEquals("offer-34a", read.getOfferId());
        assertEquals("Play now", read.getEndCardCta());
        // Removes by the video object. Afterwards the unit has no video left.
        VideoCache.INSTANCE.removeVideo(read);
        assertNull(VideoCache.INSTANCE.getVideo("34"));
    }

    @Test
    public void aNativeOfferCachedAgainReplacesItsRow() throws Exception {
        SdkTestServer.start();
        // Two offers with the same unit and offer id but different unique ids. The second save
        // replaces the first row instead of adding one.
        for (String slot : new String[] {"slot-1", "slot-2"}) {
            OfferNative offer = new OfferNative(slot);
            offer.setUnitId("26");
            offer.setOfferId("offer-26a");
            OfferNativeCache.INSTANCE.saveNative(offer);
        }

        List<OfferNative> cached = OfferNativeCache.INSTANCE.getNativesForUnit("26");
        assertEquals(1, cached.size());
        assertEquals("slot-2", cached.get(0).getUniqueId());
        // Removes the remaining row so later tests start without it.
        OfferNativeCache.INSTANCE.removeNative("slot-2");
    }
}
