package com.bosch.phyd.sdk;

/**
 * Stand-in for the vendor SDK's crash severity: the status byte of a crash fragment, 1 and 2 for
 * low and high, anything else none.
 */
public enum CrashSeverity {
  NONE,
  LOW,
  HIGH;

  static CrashSeverity getValue(int value) {
    return value > 0 && value < values().length ? values()[value] : NONE;
  }
}
