package com.zalrinex.colorblind;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
