package com.bosch.phyd.sdk;

/** Stand-in for the vendor SDK's log sink. */
abstract class LogAbstract {
  abstract void appendLog(String message);
}
