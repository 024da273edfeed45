// Stand-in for Play's in-app review token (the library is an AAR).
package com.google.android.play.core.review;

public class ReviewInfo {
}
