package com.zaltalor.mobileprint;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
