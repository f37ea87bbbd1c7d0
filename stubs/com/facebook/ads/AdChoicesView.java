package com.facebook.ads;

/** Stand-in for Audience Network's AdChoices view, only a field type here. */
public class AdChoicesView {
}
