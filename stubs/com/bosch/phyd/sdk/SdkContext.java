package com.bosch.phyd.sdk;

import android.util.Log;

/**
 * Stand-in for the vendor SDK's entry point (the dongle's driver can't be had). One instance, there
 * before init, so getInstance() never returns null.
 */
public final class SdkContext {
  private static final SdkContext sInstance = new SdkContext();
  private static SdkConfiguration sConfiguration;

  private final DeviceManager mDeviceManager = new DeviceManager();

  private SdkContext() { }

  public static boolean isInitialized() {
    return sConfiguration != null;
  }

  /** Keeps the configuration and hands the device manager the SDK's Bluetooth adapter. */
  public static void init(SdkConfiguration configuration) {
    sConfiguration = configuration;
    sInstance.mDeviceManager.setAdapter(new AdapterImpl(configuration.mContext, new LogAbstract() {
      @Override
      void appendLog(String message) {
        Log.d("PhydSdk", message);
      }
    }));
  }

  public static SdkContext getInstance() {
    return sInstance;
  }

  public DeviceManager getDeviceManager() {
    return mDeviceManager;
  }
}
