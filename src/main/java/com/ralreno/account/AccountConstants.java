/*
 * Build-time constants for the account module: application id, release build type, empty flavor,
 * version 100 / 1.0.0, debug off.
 */
package com.ralreno.account;

public final class AccountConstants {
  public static final String applicationId = "com.ralreno.account";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 100;
  public static final String versionName = "1.0.0";
  public static final boolean DEBUG = false;
}
