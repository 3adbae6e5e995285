package com.bosch.phyd.sdk;

/**
 * Stand-in for the vendor SDK's Bluetooth adapter interface (the dongle's driver can't be had):
 * only the members that AdapterImpl implements.
 */
interface Adapter {
  boolean isEnabled();

  void setBlAvailabilityCallback(BlAvailabilityCallback callback);

  void registerPeripheral(Peripheral peripheral);

  void startLeScan(LeScanCallback callback);

  interface LeScanCallback {
    void onLeScan(Peripheral peripheral);
  }

  interface BlAvailabilityCallback {
    void onBluetoothAvailabilityChanged();
  }
}
