package com.pelnofen.colorsmage;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
