package com.welnemex.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.welnemex.sdk";
    /**
     * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
     */
    @Deprecated
    public static final String APPLICATION_ID = "com.welnemex.sdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "UnlockGameSDK";
    public static final int VERSION_CODE = 8612;
    public static final String VERSION_NAME = "8.6.12-UnlockGameSDK";
    public static final String VERSION_DATE = "2020-05-15 15:00:00";
    public static final String BUNDLE_DATE = "2020-05-15 15:17:22";
}
