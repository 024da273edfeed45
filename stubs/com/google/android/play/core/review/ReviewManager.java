// Stand-in for Play's in-app review manager (the library is an AAR): the review flow completes
// without showing anything, as Play does when it decides not to show the sheet.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    public Task<ReviewInfo> requestReviewFlow() {
        // Completes at once with a new token, whereas Play asks the Play Store asynchronously.
        return new Task<>(new ReviewInfo(), null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (activity == null || reviewInfo == null) {
            return new Task<>(null, new IllegalArgumentException("no activity or review info"));
        }
        Log.i("ReviewManager", "review flow done on " + activity.getClass().getSimpleName());
        return new Task<>(null, null);
    }
}
