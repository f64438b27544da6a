package com.daltetix.jcy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final boolean LOG_DEBUG =false;
    public static final String URL_HOME = "http://app.webshop.example/";
    public static final String APPLICATION_ID = "com.daltetix.jcy";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "release_jcy_flavor";
    public static final int VERSION_CODE = 11;
    public static final String VERSION_NAME = "1.1.7";
}
