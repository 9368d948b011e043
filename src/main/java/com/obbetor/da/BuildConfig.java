package com.obbetor.da;

public final class BuildConfig {

	public static final boolean DEBUG = false;
}
