/*
 * Parses and formats a calibration frame that starts with 0x30, has 0x56 ('V') at index 2 and is
 * at least 28 bytes long, with a calibration flag at byte 27. serializeData returns the same raw
 * bytes the message was built from, so the frame can be sent back unchanged. getDataBreakDown lays
 * the frame out field by field: the header, the length byte, two 12-byte vectors at 3–14 and
 * 15–26, and the flag. An optional buffer-size and oldest-index pair at 28–29 follows, then
 * 12-byte buffered values from index 30.
 */
package com.bosch.phyd.sdk;

import java.util.Locale;

class AutocalibrationMessage implements ReceivedMessage, SentMessage {
  private byte[] mRawData;
  private boolean mIsCalibrated;

  static boolean canHandleData(byte[] data) {
    // 28 bytes covers indexes 0 through 27, so the flag read at index 27 in the constructor lies
    // inside the array.
    if (data.length < 28) {
      return false;
    }
    return DataUtils.byteAtIndex(0, data) == 0x30 && DataUtils.byteAtIndex(2, data) == 0x56;
  }

  protected AutocalibrationMessage(byte[] rawData) {
    if (rawData == null || !canHandleData(rawData)) {
      throw new InvalidInputException("AutocalibrationMessage cannot handle data.");
    }
    mRawData = rawData;
    // Any non-zero flag byte counts as calibrated, not only 1.
    mIsCalibrated = DataUtils.byteAtIndex(27, rawData) != 0;
  }

  boolean isCalibrated() {
    return mIsCalibrated;
  }

  @Override
  public byte[] serializeData() {
    return mRawData;
  }

  public String getDataBreakDown() {
    StringBuilder message = new StringBuilder("30\t\t\t");
    message.append("MQTT Publish\n");
    // Casting to byte makes %02x print a negative value as two hex digits, for example -1 as ff.
    message.append(String.format("%02x\t\t\t", (byte) DataUtils.byteAtIndex(1, mRawData)));
    message.append("LEN").append("\n");
    message.append("56\t\t\t");
    message.append("'V' Calibration <V>alues\n");
    message.append(String.format("%02x " + "%02x " + "%02x " + "%02x " + "%02x " + "%02x " +
            "%02x " + "%02x " + "%02x " + "%02x " + "%02x " + "%02x" + "\t",
        (byte) DataUtils.byteAtIndex(3, mRawData), (byte) DataUtils.byteAtIndex(4, mRawData),
        (byte) DataUtils.byteAtIndex(5, mRawData), (byte) DataUtils.byteAtIndex(6, mRawData),
        (byte) DataUtils.byteAtIndex(7, mRawData), (byte) DataUtils.byteAtIndex(8, mRawData),
        (byte) DataUtils.byteAtIndex(9, mRawData), (byte) DataUtils.byteAtIndex(10, mRawData),
        (byte) DataUtils.byteAtIndex(11, mRawData), (byte) DataUtils.byteAtIndex(12, mRawData),
        (byte) DataUtils.byteAtIndex(13, mRawData), (byte) DataUtils.byteAtIndex(14, mRawData)));
    message.append("Gravity Vector IEEE754").append("\n");
    message.append(String.format("%02x " + "%02x " + "%02x " + "%02x " + "%02x " + "%02x " +
            "%02x " + "%02x " + "%02x " + "%02x " + "%02x " + "%02x" + "\t",
        (byte) DataUtils.byteAtIndex(15, mRawData), (byte) DataUtils.byteAtIndex(16, mRawData),
        (byte) DataUtils.byteAtIndex(17, mRawData), (byte) DataUtils.byteAtIndex(18, mRawData),
        (byte) DataUtils.byteAtIndex(19, mRawData), (byte) DataUtils.byteAtIndex(20, mRawData),
        (byte) DataUtils.byteAtIndex(21, mRawData), (byte) DataUtils.byteAtIndex(22, mRawData),
        (byte) DataUtils.byteAtIndex(23, mRawData), (byte) DataUtils.byteAtIndex(24, mRawData),
        (byte) DataUtils.byteAtIndex(25, mRawData), (byte) DataUtils.byteAtIndex(26, mRawData)));
    message.append("Longitudinal Vector IEEE754").append("\n");
    message.append(String.format("%02x", (byte) DataUtils.byteAtIndex(27, mRawData)));
    message.append("\t\t\t").append("Calibration flag");
    message.append("\n");

    // Buffered values begin after the bytes at 28 and 29. With exactly 28 bytes, the loop and the
    // remainder check below both find index 30 past the end and print nothing.
    int offset = 30;
    if (mRawData.length > 28) {
      // Buffer size & index of oldest vector
      message.append(String.format("%02x", (byte) DataUtils.byteAtIndex(28, mRawData)));
      message.append("\t\t\t").append("Buffer size");
      message.append("\n");
      message.append(String.format("%02x", (byte) DataUtils.byteAtIndex(29, mRawData)));
      message.append("\t\t\t").append("Index of oldest Vector in buffer");
      message.append("\n");
    }

    int index = offset;
    int valueNum = 1;
    // Only whole 12-byte groups print here; for a 58-byte frame, values 1 and 2 cover indexes
    // 30–41 and 42–53, and index ends at 54.
    while (index + 12 <= mRawData.length) {
      message.append(
          String.format(Locale.getDefault(),
              "%02x " + "%02x " + "%02x " + "%02x " + "%02x " + "%02x " +
                  "%02x " + "%02x " + "%02x " + "%02x " + "%02x " + "%02x\t" +
                  "Buffered Value %d IEEE754",
              (byte) DataUtils.byteAtIndex(index, mRawData),
              (byte) DataUtils.byteAtIndex(index + 1, mRawData),
              (byte) DataUtils.byteAtIndex(index + 2, mRawData),
              (byte) DataUtils.byteAtIndex(index + 3, mRawData),
              (byte) DataUtils.byteAtIndex(index + 4, mRawData),
              (byte) DataUtils.byteAtIndex(index + 5, mRawData),
              (byte) DataUtils.byteAtIndex(index + 6, mRawData),
              (byte) DataUtils.byteAtIndex(index + 7, mRawData),
              (byte) DataUtils.byteAtIndex(index + 8, mRawData),
              (byte) DataUtils.byteAtIndex(index + 9, mRawData),
              (byte) DataUtils.byteAtIndex(index + 10, mRawData),
              (byte) DataUtils.byteAtIndex(index + 11, mRawData), valueNum));
      message.append("\n");
      valueNum++;
      index = index + 12;
    }

    // Leftover bytes that do not fill a 12-byte group, such as indexes 54–57 in the 58-byte case,
    // go on one line separated by single spaces with no trailing space.
    if (index < mRawData.length) {
      StringBuilder remainder = new StringBuilder();
      while (index < mRawData.length) {
        remainder.append(
            String.format("%02x", DataUtils.byteAtIndex(index, mRawData)));
        if (index == mRawData.length - 1) {
          remainder.append("");
        } else {
          remainder.append(" ");
        }
        index++;
      }
      message.append("\t\t").append("Remainder of data: ")
          .append(remainder.toString());
    }

    return message.toString();
  }
}
