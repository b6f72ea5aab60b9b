package com.renlenix.mareaverde;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
