package com.bosch.phyd.sdk;

/**
 * Host side of the vendor SDK stand-in: a simulated dongle for a test or the start example, as no
 * real dongle can be had. Creating one pairs it (it becomes a known device); its methods act as the
 * dongle in the car would. The app hears of each through DeviceManager's listener on the main
 * thread.
 */
public class SimulatedDongle {
  private final DeviceManager mManager = SdkContext.getInstance().getDeviceManager();
  private final Device mDevice;

  /** Pairs the dongle with this MAC address, e.g. "0A:1B:2C:3D:4E:5F". */
  public SimulatedDongle(String macAddress) {
    mDevice = mManager.pair(macAddress);
  }

  /** The car is switched on: the dongle is in range and connects, accepting, if the app asked for it. */
  public void connect() {
    connect(0);
  }

  /**
   * The car is switched on, the dongle answering a connection with this return code (0 accepts,
   * anything else refuses) in its CONNACK: 23 bytes 0x20 0x15, mode, customer id (4 bytes), return
   * code, hardware, software major and minor and protocol versions, its MAC address (6 bytes),
   * beacon major and minor (2 bytes each), offline events flag.
   */
  public void connect(int returnCode) {
    byte[] ack = {0x20, 0x15, 0, 0, 0, 0, 1, (byte) returnCode, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1};
    String[] mac = mDevice.getMacAddress().split(":");
    for (int i = 0; i < mac.length; i++) {
      ack[12 + i] = (byte) Integer.parseInt(mac[i], 16);
    }
    mDevice.mAcknowledgment = ack;
    mManager.connected(mDevice);
  }

  /**
   * Calibration values as the dongle sends them: 28 bytes 0x30 0x1a 0x56, the gravity and the
   * longitudinal vectors (12 bytes each, left zero here), and the flag: 0 while calibrating, 1 once
   * calibrated.
   */
  public void calibrate(boolean calibrated) {
    byte[] values = new byte[28];
    values[0] = 0x30;
    values[1] = 0x1a;
    values[2] = 0x56;
    values[27] = (byte) (calibrated ? 1 : 0);
    mManager.calibrationData(mDevice, values);
  }

  /** A driving event (1 stop, 2 start, 3 acceleration, 4 braking, 5 lateral left, 6 lateral right). */
  public void drivingEvent(int eventType, int strength) {
    mManager.drivingEvent(mDevice, eventType, strength);
  }

  /**
   * A crash fragment as the dongle sends it: 7 bytes 0x30 0x05 0x43, event id, number in the
   * event, crash index (0-100), status (CrashSeverity).
   */
  public void crash(byte[] fragment) {
    mManager.crashData(mDevice, fragment);
  }

  /** The car is switched off: the dongle goes out of range. */
  public void disconnect() {
    mDevice.mAcknowledgment = null;
    mManager.disconnected(mDevice);
  }
}
