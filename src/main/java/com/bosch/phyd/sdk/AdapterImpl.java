/*
 * Wraps the platform Bluetooth adapter to run a low-energy scan filtered to the Connection service
 * UUID and to report Bluetooth on/off changes. The constructor looks up the adapter and registers
 * a state-change receiver on the application context. startLeScan installs one platform scan
 * callback that turns each strong enough result into a PeripheralImpl and passes it to the client
 * callback on the main thread. When Bluetooth turns off, the receiver stops that scan and clears
 * the platform callback so a later startLeScan can begin again, and both transitions notify the
 * availability callback on the main thread.
 */
package com.bosch.phyd.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

class AdapterImpl implements Adapter {
  private static final String TAG = "Adapter";

  /**
   * Null when the device has no Bluetooth support, which is why isEnabled and startLeScan check it
   * before use.
   */
  private BluetoothAdapter mAdapter;
  /**
   * Non-null while a platform scan is believed to be running; it makes startLeScan return early,
   * and it is cleared when starting the scan fails or Bluetooth turns off.
   */
  private BluetoothAdapter.LeScanCallback mAdapterScanCallback;
  private Context mContext;
  private LeScanCallback mLeScanCallback;
  private LogAbstract mLog;
  private BlAvailabilityCallback mBlAvailabilityCallback;

  AdapterImpl(Context context, LogAbstract log) {
    mContext = context;
    BluetoothManager btManager =
        (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    mAdapter = btManager.getAdapter();
    mLog = log;
    // mBroadcastReceiver comes from a field initializer, so it is already built when this runs
    // inside the constructor.
    registerBluetoothStateChangeReceiver(context);
  }

  // ############
  // Adapter API
  // ############

  @Override
  public boolean isEnabled() {
    return mAdapter != null && mAdapter.isEnabled();
  }

  @Override
  public void setBlAvailabilityCallback(BlAvailabilityCallback callback) {
    this.mBlAvailabilityCallback = callback;
  }

  @Override
  public void registerPeripheral(Peripheral peripheral) {
  }

  @Override
  public void startLeScan(LeScanCallback callback) {
    if (mAdapter != null) {
      // Stored before the early return, so a repeated call swaps in the new client callback and
      // the running platform scan delivers to it.
      mLeScanCallback = callback;
      // Attempt to prevent scan overrides
      if (mAdapterScanCallback != null) {
        return;
      }
      mAdapterScanCallback =
          new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
              // Results weaker than -80 are dropped; for example rssi -85 is ignored and -70 is
              // forwarded.
              if (bluetoothDevice != null && rssi >= -80) {
                // Reposted to the main looper so the client callback runs on the main thread,
                // whatever thread the platform scan callback uses.
                new Handler(Looper.getMainLooper())
                    .post(
                        new Runnable() {
                          @Override
                          public void run() {
                            mLeScanCallback.onLeScan(
                                new PeripheralImpl(mContext, bluetoothDevice, mLog));
                          }
                        });
              }
            }
          };

      if (!mAdapter.startLeScan(new UUID[] { Connection.SERVICE_UUID }, mAdapterScanCallback)) {
        mLog.appendLog("Scanning attempt failed -> removing scanning callback");
        // Cleared so the next startLeScan call does not return early and can try again.
        mAdapterScanCallback = null;
      }
    }
  }

  // #################
  // Private methods
  // #################
  private boolean validateDevice(byte[] data) {
    return DataUtils.hexEncodedString(data).contains("58d79b40bc2e11e4b2050002a5d5c51b");
  }

  private void registerBluetoothStateChangeReceiver(Context context) {
    IntentFilter stateChange = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    context.getApplicationContext().registerReceiver(mBroadcastReceiver, stateChange);
  }

  // #################
  // BroadcastReceiver
  // #################

  private final BroadcastReceiver mBroadcastReceiver =
      new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
          final String action = intent.getAction();

          if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            final int state =
                intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            final Handler handler = new Handler(Looper.getMainLooper());
            switch (state) {
              case BluetoothAdapter.STATE_OFF:
                handler.post(
                    new Runnable() {
                      @Override
                      public void run() {
                        mLog.appendLog("Bluetooth state change off");
                        // Stopping the scan and clearing the platform callback lets startLeScan
                        // start a fresh scan once Bluetooth is back on.
                        if (mAdapterScanCallback != null) {
                          mAdapter.stopLeScan(mAdapterScanCallback);
                          mAdapterScanCallback = null;
                        }
                        mBlAvailabilityCallback.onBluetoothAvailabilityChanged();
                      }
                    });

                break;
              case BluetoothAdapter.STATE_ON:
                // Logged on the receiver's thread, unlike the off case, which logs inside the
                // posted task.
                mLog.appendLog("Bluetooth state change on");
                handler.post(
                    new Runnable() {
                      @Override
                      public void run() {
                        mBlAvailabilityCallback.onBluetoothAvailabilityChanged();
                      }
                    });

                break;
              default:
                break;
            }
          }
        }
      };
}
