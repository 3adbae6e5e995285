package com.bosch.phyd.sdk;

/** Stand-in for the vendor SDK's CONNACK return code: 0 accepts the connection. */
enum ConnectionReturnCode {
  ACCEPTED,
  REFUSED;

  static ConnectionReturnCode getByValue(int value) {
    return value == 0 ? ACCEPTED : REFUSED;
  }
}
