package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** Stand-in for Audience Network's scroll view of a manager's ads, a plain view. */
public class NativeAdScrollView extends LinearLayout {
	public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
		super(context);
	}
}
