/*
 * Encodes a beacon major/minor pair into a 7-byte command frame, with each value written as two
 * big-endian bytes.
 */
package com.bosch.phyd.sdk;

class ChangeBeaconValuesMessage implements SentMessage {
  private BeaconValues mBeaconValues;

  ChangeBeaconValuesMessage(BeaconValues beaconValues) {
    if (beaconValues == null) {
      throw new InvalidInputException("BeaconValues cannot be null");
    }
    mBeaconValues = beaconValues;
  }

  BeaconValues getBeaconValues() {
    return mBeaconValues;
  }

  @Override
  public byte[] serializeData() {
    int majorValue = getBeaconValues().getMajor();
    int minorValue = getBeaconValues().getMinor();
    // Only the low 16 bits are kept; major 0x1234 becomes 0x12 then 0x34, and 0x12345 would lose
    // its top bits.
    byte majorLow = (byte) (majorValue & 0x00ff);
    byte majorHigh = (byte) ((majorValue & 0xff00) >> 8);
    byte minorLow = (byte) (minorValue & 0x00ff);
    byte minorHigh = (byte) ((minorValue & 0xff00) >> 8);
    // 0x30 command code, 0x05 data size, 0x42 specify beacon change
    return new byte[] {0x30, 0x05, 0x42, majorHigh, majorLow, minorHigh, minorLow };
  }
}
