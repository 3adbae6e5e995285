package com.bosch.phyd.sdk;

/** Stand-in for the vendor SDK's dongle version data, as CONNACK carries it. */
class VersionInformation {
  private final int mHardwareVersion;
  private final int mSoftwareVersionMajor;
  private final int mSoftwareVersionMinor;
  private final int mCommunicationProtocolVersion;

  VersionInformation(int hardwareVersion, int softwareVersionMajor, int softwareVersionMinor,
      int communicationProtocolVersion) {
    mHardwareVersion = hardwareVersion;
    mSoftwareVersionMajor = softwareVersionMajor;
    mSoftwareVersionMinor = softwareVersionMinor;
    mCommunicationProtocolVersion = communicationProtocolVersion;
  }

  int getHardwareVersion() {
    return mHardwareVersion;
  }

  int getSoftwareVersionMajor() {
    return mSoftwareVersionMajor;
  }

  int getSoftwareVersionMinor() {
    return mSoftwareVersionMinor;
  }

  int getCommunicationProtocolVersion() {
    return mCommunicationProtocolVersion;
  }
}
