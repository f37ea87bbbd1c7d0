package com.facebook.ads;

/** Stand-in for Audience Network's native ad: only its media cache flags are used. */
public class NativeAd {
	public enum MediaCacheFlag {
		ALL
	}
}
