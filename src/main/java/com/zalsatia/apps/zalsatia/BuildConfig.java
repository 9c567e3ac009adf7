package com.zalsatia.apps.zalsatia;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
