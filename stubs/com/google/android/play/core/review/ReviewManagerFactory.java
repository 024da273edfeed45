// Stand-in for Play's in-app review manager factory (the library is an AAR).
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        // The context is unused, unlike in Play's factory.
        return new ReviewManager();
    }
}
