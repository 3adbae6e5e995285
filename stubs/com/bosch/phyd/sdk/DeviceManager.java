package com.bosch.phyd.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor SDK's device manager: the paired dongles, a connection to one of them, and
 * what the connected dongle reports, handed to one listener on the main thread. Bluetooth's state comes
 * through the SDK's adapter (AdapterImpl, from SdkContext.init). The dongle itself is simulated:
 * SimulatedDongle (the host side) pairs it and drives it, sending its messages as the dongle's bytes.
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
  private Adapter mAdapter;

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

  void setAdapter(Adapter adapter) {
    mAdapter = adapter;
    adapter.setBlAvailabilityCallback(this::bluetoothAvailabilityChanged);
  }

  /** Bluetooth off drops the connected dongle; Bluetooth on connects the target again if it is in range. */
  private void bluetoothAvailabilityChanged() {
    if (!mAdapter.isEnabled() && mConnected != null) {
      disconnected(mConnected);
    } else if (mTarget != null) {
      connected(mTarget);
    }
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

  /**
   * The target connects while Bluetooth is on and the dongle in range acknowledges the connection:
   * an accepted return code, from the target's MAC address.
   */
  void connected(final Device device) {
    if (device == mTarget && device.mAcknowledgment != null && mConnected == null && mAdapter.isEnabled()
        && accepted(device)) {
      mConnected = device;
      deliver(() -> mListener.onConnected(device));
    }
  }

  private static boolean accepted(Device device) {
    try {
      ConnectionAcknowledgmentMessage ack = ConnectionAcknowledgmentMessage.create(device.mAcknowledgment);
      return ack.getReturnCode() == ConnectionReturnCode.ACCEPTED && device.getMacAddress().equals(ack.getMacAddress());
    } catch (InvalidInputException e) {
      Log.w(TAG, "Connection acknowledgment dropped: " + e.getMessage());
      return false;
    }
  }

  void disconnected(final Device device) {
    if (device == mConnected) {
      mConnected = null;
      deliver(() -> mListener.onDisconnected(device));
    }
  }

  void calibrationData(final Device device, byte[] data) {
    if (device != mConnected) {
      return;
    }
    final AutocalibrationMessage message;
    try {
      message = new AutocalibrationMessage(data);
    } catch (InvalidInputException e) {
      Log.w(TAG, "Calibration data dropped: " + e.getMessage());
      return;
    }
    deliver(() -> mListener.onCalibrationChanged(device, message.isCalibrated()));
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
