package com.bosch.phyd.sdk;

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

  public static void init(SdkConfiguration configuration) {
    sConfiguration = configuration;
  }

  public static SdkContext getInstance() {
    return sInstance;
  }

  public DeviceManager getDeviceManager() {
    return mDeviceManager;
  }
}
