package com.bosch.phyd.sdk;

import android.content.Context;

/**
 * Stand-in for the vendor SDK's configuration. The stand-in needs neither value; the boolean's
 * meaning is the vendor's (the app passes true).
 */
public class SdkConfiguration {
  public SdkConfiguration(Context context, boolean flag) {
  }
}
