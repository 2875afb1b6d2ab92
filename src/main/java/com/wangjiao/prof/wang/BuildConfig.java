package com.wangjiao.prof.wang;

/**
 * The build's constants that the code reads.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.wangjiao.prof.wang";
    public static final String FLAVOR = "prodPublish";
}
