/*
 * Decodes a connection acknowledgment frame in one of two layouts: a 12-byte form with prefix 0x20
 * 0x0a and a 23-byte form with prefix 0x20 0x15. create checks the frame and picks the parser from
 * byte 1. The longer layout first runs the short parser for the shared fields (status, return code
 * and four version bytes), then adds the MAC address, the beacon major/minor and the
 * offline-events flag. getDataBreakDown prints the shared fields and, only when a MAC address was
 * parsed, the extra ones.
 */
package com.bosch.phyd.sdk;

import java.util.Locale;

class ConnectionAcknowledgmentMessage implements ReceivedMessage {
  private ConnectionReturnCode mReturnCode;
  private int mStatus;
  private VersionInformation mVersionInformation;
  private byte[] mRawData;
  private boolean mOfflineEventsEnabled;
  private String mMacAddress;
  private BeaconValues mBeaconValues;

  static boolean canHandleData(byte[] data) {
    // The second byte equals the count of bytes after the two-byte header: 0x0a is 10 (12 in
    // total) and 0x15 is 21 (23 in total).
    byte[] motion10_3Prefix = { 0x20, 0x0a };
    byte[] motion10_4Prefix = { 0x20, 0x15 };
    return ((data.length == 12 && DataUtils.hasPrefix(data, motion10_3Prefix))
        || (data.length == 23 && DataUtils.hasPrefix(data, motion10_4Prefix)));
  }

  static ConnectionAcknowledgmentMessage create(byte[] rawData) {
    if (rawData == null || !canHandleData(rawData)) {
      throw new InvalidInputException("ConnectionAcknowledgementMessage cannot handle data.");
    }

    ConnectionAcknowledgmentMessage message = new ConnectionAcknowledgmentMessage();
    // canHandleData has already limited byte 1 to 0x0a or 0x15, so the else branch only sees the
    // 23-byte form.
    if (rawData[1] == 0x0a) {
      message.parse10_3MessageFromData(rawData);
    } else {
      message.parse10_4MessageFromData(rawData);
    }
    return message;
  }

  /**
   * Private, so instances come only from create, which validates the data before parsing.
   */
  private ConnectionAcknowledgmentMessage() { }

  void parse10_3MessageFromData(byte[] data) {
    mRawData = data;
    mReturnCode = ConnectionReturnCode.getByValue(DataUtils.unsignedByteAtIndex(7, data));
    mStatus = DataUtils.byteAtIndex(2, data);
    mVersionInformation = new VersionInformation(DataUtils.byteAtIndex(8, data),
        DataUtils.byteAtIndex(9, data), DataUtils.byteAtIndex(10, data),
        DataUtils.byteAtIndex(11, data));
    // The short form carries no flag, so offline events are reported as enabled; the long parser
    // overwrites this after calling here.
    mOfflineEventsEnabled = true;
  }

  void parse10_4MessageFromData(byte[] data) {
    parse10_3MessageFromData(data);
    mMacAddress = String.format(Locale.getDefault(),
                                  "%02x:%02x:%02x:%02x:%02x:%02x",
                                  DataUtils.unsignedByteAtIndex(12, data),
                                  DataUtils.unsignedByteAtIndex(13, data),
                                  DataUtils.unsignedByteAtIndex(14, data),
                                  DataUtils.unsignedByteAtIndex(15, data),
                                  DataUtils.unsignedByteAtIndex(16, data),
                                  DataUtils.unsignedByteAtIndex(17, data))
                                .toUpperCase();
    // Big-endian: bytes 0x01 then 0x02 give 258.
    int major = DataUtils.unsignedByteAtIndex(18, data) << 8 | DataUtils
      .unsignedByteAtIndex(19, data);
    int minor = DataUtils.unsignedByteAtIndex(20, data) << 8 | DataUtils
      .unsignedByteAtIndex(21, data);
    mBeaconValues = new BeaconValues(major, minor);
    // Only the value 1 enables offline events; any other byte, such as 2, disables them.
    mOfflineEventsEnabled = DataUtils.unsignedByteAtIndex(22, data) == 1;
  }

  public BeaconValues getBeaconValues() {
    return mBeaconValues;
  }

  public boolean isOfflineEventsEnabled() {
    return mOfflineEventsEnabled;
  }

  public String getMacAddress() {
    return mMacAddress;
  }

  ConnectionReturnCode getReturnCode() {
    return mReturnCode;
  }

  int getStatus() {
    return mStatus;
  }

  VersionInformation getVersionInformation() {
    return mVersionInformation;
  }

  public String getDataBreakDown() {
    StringBuilder message = new StringBuilder("20\t\t\t\t\tCONNACK\n");
    message.append(String.format("%02x\t\t\t\t\t", (byte) DataUtils.byteAtIndex(1, mRawData)));
    message.append("LEN").append("\n");
    message.append(String.format("%02x\t\t\t\t\t", (byte) DataUtils.byteAtIndex(2, mRawData)));
    message.append("Mode").append("\n");
    // Bytes 3 through 6, between the mode byte and the return code, print as one 32-bit hex value.
    message.append(String.format("%08x\t\t\t", DataUtils.unsigned32BitIntegerStartingAtIndex(3, mRawData)));
    message.append("Customer ID").append("\n");
    message.append(String.format("%02x\t\t\t\t\t", (byte) DataUtils.byteAtIndex(7, mRawData)));
    message.append("Return Code").append("\n");
    message.append(String.format(Locale.getDefault(), "%02d\t\t\t\t\t", mVersionInformation.getHardwareVersion()));
    message.append("HW Version").append("\n");
    message.append(String.format(Locale.getDefault(), "%d.%d\t\t\t\t", mVersionInformation.getSoftwareVersionMajor(), mVersionInformation.getSoftwareVersionMinor()));
    message.append("SW Version").append("\n");
    message.append(String.format(Locale.getDefault(), "%02d\t\t\t\t\t", mVersionInformation.getCommunicationProtocolVersion()));
    message.append("Protocol version").append("\n");
    // mMacAddress is set only by the 23-byte parser, together with mBeaconValues, so these lines
    // appear only for that layout.
    if (mMacAddress != null) {
      message.append(mMacAddress).append("\t");
      message.append("MAC Address\n");
      message.append(mBeaconValues.getMajor()).append("\t\t\t\t");
      message.append("Major Beacon Value\n");
      message.append(mBeaconValues.getMinor()).append("\t\t\t\t");
      message.append("Minor Beacon Value\n");
      message.append(mOfflineEventsEnabled ? "YES" : "NO").append("\t\t\t\t\t");
      message.append("Offline Events Enabled");
    }
    return message.toString();
  }
}
