package com.bosch.phyd.sdk;

/** Stand-in for the vendor SDK's interface of a message received from the dongle. */
interface ReceivedMessage {
  String getDataBreakDown();
}
