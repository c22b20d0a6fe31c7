package cn.net.melrevik.portal.mobile.zyygdxx;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
