package com.bosch.phyd.sdk;

/** Stand-in for the vendor SDK's error for data a message class can't parse. */
class InvalidInputException extends RuntimeException {
  InvalidInputException(String message) {
    super(message);
  }
}
