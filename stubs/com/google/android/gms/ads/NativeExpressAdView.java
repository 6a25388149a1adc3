/*
 * Stand-in for the ads SDK's native express view, which no registry here serves: an empty view
 * that layouts can hold. loadAd makes no network call and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
