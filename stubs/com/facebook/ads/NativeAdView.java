package com.facebook.ads;

/** Stand-in for Audience Network's native ad view: only its template heights are used. */
public class NativeAdView {
	public enum Type {
		HEIGHT_100, HEIGHT_300, HEIGHT_400
	}
}
