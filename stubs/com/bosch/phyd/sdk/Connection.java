package com.bosch.phyd.sdk;

import java.util.UUID;

/**
 * Stand-in for the vendor SDK's dongle connection: only the service UUID a scan filters on, the one
 * AdapterImpl.validateDevice looks for.
 */
final class Connection {
  static final UUID SERVICE_UUID = UUID.fromString("58d79b40-bc2e-11e4-b205-0002a5d5c51b");
}
