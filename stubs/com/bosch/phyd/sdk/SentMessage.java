package com.bosch.phyd.sdk;

/** Stand-in for the vendor SDK's interface of a message sent to the dongle. */
interface SentMessage {
  byte[] serializeData();
}
