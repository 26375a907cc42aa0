package com.branetia.photo.suit;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.branetia.navy.photo.suit.maker";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "NavyPhoto";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "2.0.0";
}
