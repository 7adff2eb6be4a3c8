package com.landalin.rotflower;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
