package com.google.android.gms.ads;

/** Stand-in for AdMob's ad size, in dp. */
public class AdSize {
	public AdSize(int width, int height) {
	}
}
