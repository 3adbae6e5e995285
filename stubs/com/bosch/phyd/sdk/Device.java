package com.bosch.phyd.sdk;

/** Stand-in for the vendor SDK's paired dongle, known by its MAC address. */
public class Device {
  private final String mMacAddress;
  /**
   * Set by the simulated dongle while it is in range (the car is on): the connection acknowledgment
   * (CONNACK) it answers a connection with; null out of range.
   */
  byte[] mAcknowledgment;

  Device(String macAddress) {
    mMacAddress = macAddress;
  }

  public String getMacAddress() {
    return mMacAddress;
  }
}
