package com.mopub.common;

/** Stand-in for what a completed MoPub rewarded video carries. */
public class MoPubReward {
}
