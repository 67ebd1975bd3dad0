// Stand-in for Play's in-app review manager: no review is on offer unless a test offers one.
package com.google.android.play.core.review;

import android.app.Activity;

import f.c.a.e.a.e.e;

public class ReviewManager {
    // Test-facing: true offers a review; false makes requestReviewFlow fail.
    public static boolean offered;
    // Test-facing: how many times the review flow was launched.
    public static int launched;

    public e<ReviewInfo> requestReviewFlow() {
        return new e<>(offered ? new ReviewInfo() : null);
    }

    public void launchReviewFlow(Activity activity, ReviewInfo info) {
        launched++;
    }
}
