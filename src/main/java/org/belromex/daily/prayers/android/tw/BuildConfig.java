package org.belromex.daily.prayers.android.tw;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
	public static final boolean DEBUG = Boolean.parseBoolean("false");
}
