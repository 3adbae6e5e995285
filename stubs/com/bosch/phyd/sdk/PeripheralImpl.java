package com.bosch.phyd.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * Stand-in for the vendor SDK's scanned Bluetooth peripheral. Nothing scans here: the simulated
 * dongle (SimulatedDongle) takes the place of a scanned one.
 */
class PeripheralImpl implements Peripheral {
  PeripheralImpl(Context context, BluetoothDevice device, LogAbstract log) {
  }
}
