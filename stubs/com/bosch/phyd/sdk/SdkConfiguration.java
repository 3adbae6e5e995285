package com.bosch.phyd.sdk;

import android.content.Context;

/**
 * Stand-in for the vendor SDK's configuration: the context the SDK's Bluetooth adapter works in.
 * The boolean's meaning is the vendor's (the app passes true); the stand-in doesn't need it.
 */
public class SdkConfiguration {
  final Context mContext;

  public SdkConfiguration(Context context, boolean flag) {
    mContext = context;
  }
}
