/*
 * Clears the files directly inside the ad_downloads folder of the cache directory. listFiles gives
 * null when that folder is missing, and then nothing happens.
 */
package app.ads;

import java.io.File;

import com.appsflyer.b;

// The ad creatives downloaded for the ad networks; reset() drops them before the networks start
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    public void reset() {
        File[] files = new File(b.c().getCacheDir(), "ad_downloads").listFiles();
        if (files != null) {
            for (File file : files) {
                // The result of delete() is ignored, and a subfolder that still holds files stays
                // in place.
                file.delete();
            }
        }
    }
}
