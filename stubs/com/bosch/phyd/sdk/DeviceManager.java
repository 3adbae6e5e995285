package com.bosch.phyd.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor SDK's device manager: the paired dongles, a connection to one of them, and
 * what the connected dongle reports, handed to one listener on the main thread. The dongle itself is
 * simulated: SimulatedDongle (the host side) pairs it and drives it.
 */
public class DeviceManager {
  private static final String TAG = "DeviceManager";

  /** What the connected dongle reports. */
  public interface DeviceListener {
    void onConnected(Device device);

    void onDisconnected(Device device);

    void onCalibrationChanged(Device device, boolean calibrated);

    /**
     * A driving event: its kind as the dongle numbers it (1 stop, 2 start, 3 acceleration,
     * 4 braking, 5 lateral left, 6 lateral right) and its strength.
     */
    void onDrivingEvent(Device device, int eventType, int strength);

    /** One fragment of a crash event, parsed from the dongle's bytes. */
    void onCrash(Device device, CrashMessage crashMessage);
  }

  private final List<Device> mKnownDevices = new ArrayList<>();
  private DeviceListener mListener;
  private Device mTarget;
  private Device mConnected;

  DeviceManager() { }

  public List<Device> getKnownDevices() {
    return mKnownDevices;
  }

  /** True from connect() until the dongle is connected, and again while it is out of range. */
  public boolean isConnecting() {
    return mTarget != null && mConnected == null;
  }

  public void setDeviceListener(DeviceListener listener) {
    mListener = listener;
  }

  /** Connects to a known dongle as soon as it is in range, and again each time it comes back. */
  public void connect(Device device) {
    mTarget = device;
    mConnected = null;
    connected(device);
  }

  // ##########################################
  // The dongle's side (SimulatedDongle)
  // ##########################################

  Device pair(String macAddress) {
    for (Device device : mKnownDevices) {
      if (device.getMacAddress().equals(macAddress)) {
        return device;
      }
    }
    Device device = new Device(macAddress);
    mKnownDevices.add(device);
    return device;
  }

  void connected(final Device device) {
    if (device == mTarget && device.mInRange && mConnected == null) {
      mConnected = device;
      deliver(() -> mListener.onConnected(device));
    }
  }

  void disconnected(final Device device) {
    if (device == mConnected) {
      mConnected = null;
      deliver(() -> mListener.onDisconnected(device));
    }
  }

  void calibrationChanged(final Device device, final boolean calibrated) {
    if (device == mConnected) {
      deliver(() -> mListener.onCalibrationChanged(device, calibrated));
    }
  }

  void drivingEvent(final Device device, final int eventType, final int strength) {
    if (device == mConnected) {
      deliver(() -> mListener.onDrivingEvent(device, eventType, strength));
    }
  }

  void crashData(final Device device, byte[] data) {
    if (device != mConnected) {
      return;
    }
    final CrashMessage message;
    try {
      message = new CrashMessage(data);
    } catch (InvalidInputException | IndexOutOfBoundsException e) {
      Log.w(TAG, "Crash data dropped: " + e.getMessage());
      return;
    }
    deliver(() -> mListener.onCrash(device, message));
  }

  /** Delivered on the main thread, to the listener set at that time. */
  private void deliver(final Runnable call) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (mListener != null) {
        call.run();
      }
    });
  }
}
