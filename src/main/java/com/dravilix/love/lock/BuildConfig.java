package com.dravilix.love.lock;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
