package com.telnevel.photocollage;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
