package com.bosch.phyd.sdk;

/** Stand-in for the vendor SDK's scanned Bluetooth peripheral type. */
interface Peripheral {
}
