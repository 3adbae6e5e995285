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

  /** The car is switched on: the dongle is in range and connects if the app asked for it. */
  public void connect() {
    mDevice.mInRange = true;
    mManager.connected(mDevice);
  }

  /** Calibration state: false while calibrating, true once calibrated. */
  public void calibrate(boolean calibrated) {
    mManager.calibrationChanged(mDevice, calibrated);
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
    mDevice.mInRange = false;
    mManager.disconnected(mDevice);
  }
}
