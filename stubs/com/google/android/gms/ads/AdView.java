/*
 * Stand-in for the ads SDK's banner view, which no registry here serves: an empty view that
 * layouts can hold. loadAd makes no network call and shows no ad, so destroy has nothing to
 * release.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
