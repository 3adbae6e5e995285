package com.bosch.phyd.sdk;

/** Stand-in for the vendor SDK's beacon major/minor pair carried by the dongle's messages. */
public class BeaconValues {
  private final int mMajor;
  private final int mMinor;

  BeaconValues(int major, int minor) {
    mMajor = major;
    mMinor = minor;
  }

  public int getMajor() {
    return mMajor;
  }

  public int getMinor() {
    return mMinor;
  }
}
