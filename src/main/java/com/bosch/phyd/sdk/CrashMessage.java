package com.bosch.phyd.sdk;

import java.util.Arrays;

/**
 * The CrashMessage class represents a crash event fragment. A crash event may consist of multiple
 * CrashMessage.
 */
public final class CrashMessage implements ReceivedMessage {

  /**
   * CrashMessage fields are read as unsigned bytes, so each lies in the range 0-255.
   */
  private int mEventId;
  private int mNumberInCrashEvent;
  private int mCrashIndex;
  private CrashSeverity mCrashStatus;
  private byte[] mRawData;

  /**
   * Gets the crash index.
   *
   * @return the crash index number in the crash event.
   */
  public int getCrashIndex() {
    return mCrashIndex;
  }

  /**
   * Gets the severity of the crash.
   *
   * @return the severity of the crash.
   */
  public CrashSeverity getCrashSeverity() {
    return mCrashStatus;
  }

  /**
   * Gets the crash event Id.
   *
   * @return the id of the crash event.
   */
  public int getEventId() {
    return mEventId;
  }

  /**
   * Gets the number in the crash event.
   *
   * @return the number in the crash event.
   */
  public int getNumberInCrashEvent() {
    return mNumberInCrashEvent;
  }

  /**
   * A crash message is exactly 7 bytes: header 0x30, 0x05, 0x43, then event ID, number in event,
   * crash index and status. 0x05 is the count of bytes after the first two.
   */
  static boolean canHandleData(byte[] data) {
    byte[] headerData = new byte[] { 0x30, 0x05, 0x43 };
    return (data.length == 7 && DataUtils.hasPrefix(data, headerData));
  }

  CrashMessage(byte[] rawData) {
    if (rawData == null || !canHandleData(rawData)) {
      throw new InvalidInputException("CrashMessage cannot handle data.");
    }
    mRawData = rawData;
    mEventId = DataUtils.unsignedByteAtIndex(3, rawData);
    mNumberInCrashEvent = DataUtils.unsignedByteAtIndex(4, rawData);
    mCrashIndex = DataUtils.unsignedByteAtIndex(5, rawData);
    mCrashStatus = CrashSeverity.getValue(DataUtils.unsignedByteAtIndex(6, rawData));
    // Crash index must be 0-100. A larger value rejects the whole message, and the exception text
    // includes the raw bytes.
    if (mCrashIndex > 100) {
      throw new IndexOutOfBoundsException("Crash index above 100.\nRawMessageData" + Arrays.toString(rawData) + ".");
    }
  }

  /**
   * LEN and type are printed as fixed values rather than read from bytes 1 and 2.
   */
  @Override public String getDataBreakDown() {
    StringBuilder message = new StringBuilder("30\t\t\t");
    message.append("Publish\n");
    message.append(String.format("%02x\t\t\t", (byte) 0x05));
    message.append("LEN").append("\n");
    message.append(String.format("%02x\t\t\t", (byte) 0x43));
    message.append("'C' Crash Event").append("\n");
    message.append(String.format("%02x\t\t\t", (byte) DataUtils.byteAtIndex(3, mRawData)));
    message.append("Event ID").append("\n");
    message.append(String.format("%02x\t\t\t", DataUtils.byteAtIndex(4, mRawData)));
    message.append("Number in crash event").append("\n");
    message.append(String.format("%02x\t\t\t", DataUtils.byteAtIndex(5, mRawData)));
    message.append("Crash Index").append("\n");
    message.append(String.format("%02x\t\t\t", DataUtils.byteAtIndex(6, mRawData)));
    message.append("Crash Status");
    return message.toString();
  }
}
