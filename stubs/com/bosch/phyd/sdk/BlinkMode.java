package com.bosch.phyd.sdk;

/** Stand-in for the vendor SDK's blink modes of the dongle's light. */
public enum BlinkMode {
  NONE,
  LONG,
  SHORT
}
