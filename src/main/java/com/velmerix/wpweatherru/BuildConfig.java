package com.velmerix.wpweatherru;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
