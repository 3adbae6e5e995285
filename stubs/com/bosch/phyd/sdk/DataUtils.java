package com.bosch.phyd.sdk;

/** Stand-in for the vendor SDK's byte helpers that the message classes read the dongle's data with. */
final class DataUtils {
  static byte byteAtIndex(int index, byte[] data) {
    return data[index];
  }

  static int unsignedByteAtIndex(int index, byte[] data) {
    return data[index] & 0xff;
  }

  /** Big-endian, bytes index to index + 3. */
  static long unsigned32BitIntegerStartingAtIndex(int index, byte[] data) {
    long value = 0;
    for (int i = index; i < index + 4; i++) {
      value = (value << 8) | unsignedByteAtIndex(i, data);
    }
    return value;
  }

  static boolean hasPrefix(byte[] data, byte[] prefix) {
    if (data.length < prefix.length) {
      return false;
    }
    for (int i = 0; i < prefix.length; i++) {
      if (data[i] != prefix[i]) {
        return false;
      }
    }
    return true;
  }

  static String hexEncodedString(byte[] data) {
    StringBuilder hex = new StringBuilder();
    for (byte b : data) {
      hex.append(String.format("%02x", b));
    }
    return hex.toString();
  }
}
