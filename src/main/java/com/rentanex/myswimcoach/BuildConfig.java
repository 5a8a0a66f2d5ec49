package com.rentanex.myswimcoach;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.rentanex.myswimcoach";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "6.59.0";
    public static final int VERSION_CODE = 65900;
}
