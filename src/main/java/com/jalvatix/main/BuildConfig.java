package com.jalvatix.main;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
