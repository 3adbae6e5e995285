/*
 * Acts as the shared parent of the app's screens. It sends the user back to the splash screen when
 * login tokens are missing, builds the common toolbar and bottom navigation, and keeps a dongle
 * status icon in step with DongleConnectionService. onStart registers with the default EventBus
 * and onStop unregisters, so onMessageEvent receives DongleConnectEvent messages only while the
 * screen is visible; onResume restarts the connection service and redraws the icon from the
 * service's current status. Subclasses call setActivityLayout to set the flags and views that
 * onResume, onBackPressed and onMessageEvent read. The public isShowing flags keep the Bluetooth,
 * error and GPS alerts from stacking, and doPostProcess turns a task result into the message a
 * subclass should show.
 */
package jp.co.brasato.connectedcarapp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bosch.phyd.sdk.SdkContext;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.common.AgreementActivity;
import jp.co.brasato.connectedcarapp.activities.common.MaintenanceActivity;
import jp.co.brasato.connectedcarapp.activities.common.SettingsActivity;
import jp.co.brasato.connectedcarapp.activities.history.DrivingHistoryDetailActivity;
import jp.co.brasato.connectedcarapp.activities.history.DrivingHistorySummaryActivity;
import jp.co.brasato.connectedcarapp.activities.initialize.GuideActivity;
import jp.co.brasato.connectedcarapp.activities.initialize.LoginActivity;
import jp.co.brasato.connectedcarapp.activities.initialize.SplashActivity;
import jp.co.brasato.connectedcarapp.activities.main.MyPageActivity;
import jp.co.brasato.connectedcarapp.activities.trouble.TroubleMenuActivity;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.ConnectedCarApplication;
import jp.co.brasato.connectedcarapp.common.CustomDialogBuilder;
import jp.co.brasato.connectedcarapp.common.LogUtil;
import jp.co.brasato.connectedcarapp.common.PreferenceUtil;
import jp.co.brasato.connectedcarapp.common.datastore.AppInfo;
import jp.co.brasato.connectedcarapp.common.datastore.LoginInfo;
import jp.co.brasato.connectedcarapp.common.dto.ApiResult;
import jp.co.brasato.connectedcarapp.common.result.BaseTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;
import jp.co.brasato.connectedcarapp.eventbus.DongleConnectEvent;
import jp.co.brasato.connectedcarapp.service.DongleConnectionService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * 本アプリの各Activityの基底クラス。
 * <p>
 * ヘッダ・フッタを含む共通テンプレートや、アプリ内共通処理を提供する。
 * </p>
 *
 */
public abstract class BaseActivity extends AppCompatActivity {
	/** フッタ。 */
	protected BottomNavigationView navigationView;

	/** ヘッダ。 */
	@SuppressWarnings("WeakerAccess")
	protected Toolbar toolbar;

	/** 戻るボタン。 */
	@SuppressWarnings("WeakerAccess")
	protected Button backButton;

	/** 電話ボタン。 */
	protected ImageButton telButton;

	/** アプリケーション。 */
	private ConnectedCarApplication app;

	/** ドングルアイコン。 */
	private ImageView dongleIcon;

	/**
	 * Set by setActivityLayout. When it is false, onBackPressed ignores the back key entirely.
	 */
	private boolean isEnabledBackButton;
	/**
	 * Set by setActivityLayout. Only when it is true is dongleIcon looked up and refreshed in
	 * onResume; otherwise dongleIcon stays null.
	 */
	private boolean isEnabledDongleIcon;

	/** BTアラートダイアログ表示有無。 */
	public boolean isShowingBluetoothAlertDialog;

	/** ERRORメッセージダイアログ表示有無。 */
	public boolean isShowingErrorMessageDialog;

	/** GPSオフアラートダイアログ表示有無。 */
	public boolean isShowingGpsTurnToOffDialog;

	/** BTアラートダイアログ。 */
	public CustomDialogBuilder bluetoothAlertDialog;

	/** プログレスダイアログ。 */
	@SuppressWarnings("WeakerAccess")
	private Dialog progressDialog;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing token of either kind counts as logged out. The five excluded classes are the
		// screens shown before or during login, so only other screens are redirected.
		this.app = (ConnectedCarApplication) this.getApplication();
		if (this.app.getLoginInfo().getcToken() == null || this.app.getLoginInfo().getlToken() == null) {
			Log.d("DEBUG", "Token cleared");

			if ((!(this.getClass() == SplashActivity.class)
					&& !(this.getClass() == GuideActivity.class)
					&& !(this.getClass() == LoginActivity.class)
					&& !(this.getClass() == AgreementActivity.class)
					&& !(this.getClass() == MaintenanceActivity.class))) {
				Log.d("DEBUG", "Restarting...");
				// NEW_TASK starts the splash screen as the root of a task, and finish removes this
				// screen so the user cannot return to it with the back key.
				final Intent intent = new Intent(this, SplashActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(intent);
				this.finish();
			}

		}

		// Cleared on every creation so a new instance can show each guarded dialog once.
		this.isShowingBluetoothAlertDialog = false;
		this.isShowingErrorMessageDialog = false;
		this.isShowingGpsTurnToOffDialog = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with the unregister in onStop so registrations stay balanced across visibility
		// changes.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null number and an empty number both leave the service untouched.
		if ((this.getAppInfo().getDefaultCertNumber() != null)
				&& (this.getAppInfo().getDefaultCertNumber().length() > 0)) {
			// 証明書の番号が設定されている場合のみサービスを再開する

			startConnectionService();

		}

		// Removes the touch block that showProgressDialog sets. onPause dismisses the dialog
		// without clearing the flag, so this is what makes the window touchable again.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

		if (this.isEnabledDongleIcon) {
			// 接続状態に応じてドングルアイコンを更新する

			if (DongleConnectionService.isRunning()) {
				// connectionStatus is static state kept by the service. Any value other than the
				// three named ones falls to the default branch, which asks the SDK device manager
				// whether a connection is in progress.
				switch (DongleConnectionService.connectionStatus) {
					case DISCONNECTED: // 未接続
						this.dongleIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.common_dongle_not_connected, null));
						break;
					case CALIBRATING: // キャリブレーション中
						this.dongleIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.common_dongle_init, null));
						break;
					case CALIBRATED: // キャリブレーション終了
						this.dongleIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.common_dongle_connected, null));
						break;
					default: // 初期値
						if (SdkContext.getInstance().getDeviceManager().isConnecting()) {
							this.dongleIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.common_dongle_init, null));
						} else {
							this.dongleIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.common_dongle_not_connected, null));
						}
						break;
				}
			} else {
				// When the service is not running, the dongle is shown as not connected whatever
				// the SDK reports.
				this.dongleIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.common_dongle_not_connected, null));
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here keeps a progress dialog from staying attached to a paused screen. The
		// reference is then dropped, so a later dismissProgressDialog call does nothing.
		if ((this.getProgressDialog() != null)
				&& this.getProgressDialog().isShowing()) {
			this.getProgressDialog().dismiss();
		}
		this.setProgressDialog(null);
	}

	@Override
	public void onStop() {
		super.onStop();
		// After this the screen gets no more dongle events until onStart runs again.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		// super is never called, so with the back button disabled the hardware back key does
		// nothing at all.
		if (this.isEnabledBackButton) {
			this.finish();
		}
	}

	/**
	 * DongleConnectionService(サービス)から通知された内容に応じてドングルアイコンを変更する。
	 * @param event 通知内容
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(final DongleConnectEvent event) {
		// The message strings come from the connection service. The icon cases check for null
		// because dongleIcon is only assigned when the icon is enabled; the crash case opens the
		// trouble menu whether or not the icon exists.
		switch (event.message) {
			case "ifbrreadytouse":
				// キャリブレーション終了
				if (this.dongleIcon != null) {
					this.dongleIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.common_dongle_connected, null));
				}
				break;
			case "ifbrcalibrating":
				// キャリブレーション中
				if (this.dongleIcon != null) {
					this.dongleIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.common_dongle_init, null));
				}
				break;
			case "ifbrdisconnected":
				// 未接続
				if (this.dongleIcon != null) {
					this.dongleIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.common_dongle_not_connected, null));
				}
				break;
			case "ifbrcrashaccident":
				// 追突クラッシュ通知
				callAccidentTopActivity();
				break;
			default:
				break;
		}
	}

	/**
	 * アプリケーションを取得する。
	 *
	 * @return アプリケーション
	 */
	public ConnectedCarApplication getMyApp() {
		return this.app;
	}

	/**
	 * ログイン情報を取得する。
	 *
	 * @return ログイン情報
	 */
	public LoginInfo getLoginInfo() {
		return this.getMyApp().getLoginInfo();
	}

	/**
	 * 共通情報を取得する。
	 *
	 * @return 共通情報
	 */
	public AppInfo getAppInfo() {
		return this.getMyApp().getAppInfo();
	}

	/**
	 * 共通テンプレートや、アプリ内共通処理等を設定する。
	 *
	 * @param layoutId      コンテンツ領域のレイアウトID
	 * @param title         タイトル文字列のリソースID
	 * @param enableBackButton TRUE:戻るボタンを有効にする FALSE:戻るボタンを無効にする
	 * @param enabledDongleIcon TRUE:ドングルアイコンを表示する FALSE:ドングルアイコンを表示しない
	 */
	protected void setActivityLayout(final int layoutId, final int title, final boolean enableBackButton,
									 final boolean enabledDongleIcon) {
		// The content view must be set before any findViewById below. The toolbar and the bottom
		// navigation are both optional in the layout, and each block is skipped when its view is
		// absent.
		this.setContentView(layoutId);
		this.isEnabledBackButton = enableBackButton;
		this.isEnabledDongleIcon = enabledDongleIcon;

		// ヘッダ
		this.toolbar = this.findViewById(R.id.toolbar);
		if (this.toolbar != null) {
			final TextView titleView = this.toolbar.findViewById(R.id.toolbar_title);
			// title is a string resource ID, not text.
			titleView.setText(title);

			if (this.isEnabledBackButton) {
				this.backButton = this.toolbar.findViewById(R.id.toolbar_back_button);
				// The click is logged as a user action before the screen closes, just as a back
				// key press would close it.
				this.backButton.setOnClickListener(view -> {
					Timber.i(BaseActivity.this.makeLog(LogUtil.LOG_TYPE.USER_ACTION,
							LogUtil.LOG_ACTION.PRESSED, "ボタン；戻る"));
					BaseActivity.this.finish();
				});
				this.backButton.setVisibility(View.VISIBLE);
			} else {
				// Looked up even when hidden, so backButton never stays null on screens that have
				// a toolbar.
				this.backButton = this.toolbar.findViewById(R.id.toolbar_back_button);
				this.backButton.setVisibility(View.INVISIBLE);
			}

			if (this.isEnabledDongleIcon) {
				this.dongleIcon = this.toolbar.findViewById(R.id.toolbar_dongle_icon);
				this.dongleIcon.setVisibility(View.VISIBLE);
			} else {
				// The icon is hidden without being stored, which leaves dongleIcon null for the
				// null checks in onMessageEvent.
				this.toolbar.findViewById(R.id.toolbar_dongle_icon)
						.setVisibility(View.INVISIBLE);
			}
		}

		// フッタ（ボトムナビゲーション）

		this.navigationView = findViewById(R.id.bottom_navigation_view);
		if (this.navigationView != null) {
			// Each tab starts its screen only when that tab is not already checked, so tapping the
			// current screen's tab does nothing.
			this.navigationView.setOnNavigationItemSelectedListener(item -> {
				switch (item.getItemId()) {
					case R.id.navigation_driving_history:
						if (!BaseActivity.this.navigationView.getMenu().findItem(R.id.navigation_driving_history).isChecked()) {
							BaseActivity.this.startActivity(new Intent(BaseActivity.this, DrivingHistorySummaryActivity.class));
						}
						break;
					case R.id.navigation_my_page:
						if (!BaseActivity.this.navigationView.getMenu().findItem(R.id.navigation_my_page).isChecked()) {
							BaseActivity.this.startActivity(new Intent(BaseActivity.this, MyPageActivity.class));
						}
						break;
					case R.id.navigation_setting:
						if (!BaseActivity.this.navigationView.getMenu().findItem(R.id.navigation_setting).isChecked()) {
							BaseActivity.this.startActivity(new Intent(BaseActivity.this, SettingsActivity.class));
						}
						break;
					case R.id.navigation_accident:
						if (!BaseActivity.this.navigationView.getMenu().findItem(R.id.navigation_accident).isChecked()) {
							BaseActivity.this.startActivity(new Intent(BaseActivity.this, TroubleMenuActivity.class));
						}
						break;
					default:
						break;
				}
				// Returning false tells BottomNavigationView not to mark the tapped item as
				// selected. The checked item therefore stays whatever the current screen set.
				return false;
			});
		}
	}

	/**
	 * ボタンを有効化する。
	 *
	 * @param button ボタン
	 */
	@SuppressWarnings("WeakerAccess")
	protected void enableButton(final Button button) {
		button.setEnabled(true);
	}

	/**
	 * ボタンを無効化する。
	 *
	 * @param button ボタン
	 */
	@SuppressWarnings("WeakerAccess")
	protected void disableButton(final Button button) {
		button.setEnabled(false);
	}

	/**
	 * 電話ボタンを有効化する。
	 */
	protected void enableTelButton() {
		// Does nothing on layouts without a toolbar. Otherwise it shows the spacers on both sides
		// of the button and wires the button.
		if (this.toolbar != null) {
			this.findViewById(R.id.toolbar_tel_space_left).setVisibility(View.VISIBLE);
			this.findViewById(R.id.toolbar_tel_space_right).setVisibility(View.VISIBLE);
			this.telButton = this.findViewById(R.id.toolbar_tel_button);
			this.telButton.setOnClickListener(view -> {
				Timber.i(BaseActivity.this.makeLog(LogUtil.LOG_TYPE.USER_ACTION,
						LogUtil.LOG_ACTION.PRESSED, "ボタン；電話"));
				// The button only opens a confirmation dialog. ACTION_DIAL then opens the dialer
				// with the number filled in, and the user still has to place the call.
				final CustomDialogBuilder builder = new CustomDialogBuilder(
						BaseActivity.this,
						R.string.common_dialog_telephone_1,
						R.string.common_dialog_telephone_2,
						R.string.common_dialog_button_ok,
						R.string.common_dialog_button_no);
				builder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
					@Override
					public void onPositivePressed() {
						// 電話アプリのダイヤル画面を開く
						final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:08000000000"));
						BaseActivity.this.startActivity(intent);
					}

					@Override
					public void onNegativePressed() {
						// 何もしない
					}
				});
				builder.showDialog(BaseActivity.this);
			});
		}
	}

	/**
	 * 自動ログインするか否かを返却します
	 *
	 * @return 自動ログインするか否か
	 */
	protected boolean isEnableAutoLogin() {
		// Reads a stored boolean and returns false when the key has never been saved.
		return PreferenceUtil.getBoolean(getApplicationContext(), "ATLGCKFG", false);
	}

	/**
	 * プログレスダイアログを表示する。
	 *
	 * @param message メッセージ文字列のリソースID
	 */
	public void showProgressDialog(final int message) {
		// Replaces any earlier dialog reference without dismissing it. The window then ignores
		// touches until dismissProgressDialog or onResume clears FLAG_NOT_TOUCHABLE.
		this.setProgressDialog(CommonUtil.displayProgress(this, message));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		this.getProgressDialog().show();
	}

	/**
	 * プログレスダイアログを取得する。
	 *
	 * @return プログレスダイアログ
	 */
	public Dialog getProgressDialog() {
		return this.progressDialog;
	}

	/**
	 * プログレスダイアログをセットする。
	 *
	 * @param progressDialog プログレスダイアログ
	 */
	public void setProgressDialog(final Dialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	/**
	 * プログレスダイアログを非表示にする。
	 */
	protected void dismissProgressDialog() {
		// The reference and the touch flag are cleared only when a dialog is actually showing.
		if ((this.progressDialog != null) && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
	}

	/**
	 * 事故報告画面を呼び出す。
	 */
	private void callAccidentTopActivity() {
		final Intent intent = new Intent(this, TroubleMenuActivity.class);
		// The crashedflg extra marks this launch as coming from the crash event rather than from
		// the navigation tab.
		intent.putExtra("crashedflg", true);
		this.startActivity(intent);
	}

	/**
	 * ダイアログを表示する（異常系共通用）
	 *
	 * @param errorMessage サーバエラーメッセージ
	 */
	public void showSimpleDialog(final String errorMessage) {
		// The title is left empty. Both buttons reset isShowingErrorMessageDialog so that
		// showErrorMessageDialog can show the next error.
		final CustomDialogBuilder builder = new CustomDialogBuilder(this,
				"",
				errorMessage,
				R.string.common_dialog_button_close);
		builder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
			@Override
			public void onPositivePressed() {
				isShowingErrorMessageDialog = false;
			}

			@Override
			public void onNegativePressed() {
				isShowingErrorMessageDialog = false;
			}
		});
		builder.showDialog(this);
	}

	/**
	 * アラートダイアログを表示する。
	 *
	 * @param title     タイトル文字列のリソースID
	 * @param message   メッセージ文字列のリソースID
	 * @param positiveKey ポジティブボタン文字列のリソースID
	 */
	public void showAlertDialog(final int title, final int message, final int positiveKey) {
		final CustomDialogBuilder builder = new CustomDialogBuilder(
				this, title, message, positiveKey);
		// Both callbacks are empty, so the dialog only closes when a button is pressed.
		builder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
			@Override
			public void onPositivePressed() {

			}

			@Override
			public void onNegativePressed() {

			}
		});
		builder.showDialog(this);
	}

	/**
	 * BTのアラートダイアログを表示する。
	 */
	public void showBluetoothAlertDialog() {
		// While one Bluetooth alert is open, further calls are ignored. The flag is reset only by
		// the dialog's buttons or by onCreate.
		if (!this.isShowingBluetoothAlertDialog) {
			this.isShowingBluetoothAlertDialog = true;

			this.bluetoothAlertDialog = new CustomDialogBuilder(this,
					R.string.common_dialog_alert_title,
					R.string.common_dialog_bluetooth_turn_to_off,
					R.string.common_dialog_button_close);
			this.bluetoothAlertDialog.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
				@Override
				public void onPositivePressed() {
					// OKボタン押下
					BaseActivity.this.isShowingBluetoothAlertDialog = false;
				}

				@Override
				public void onNegativePressed() {
					BaseActivity.this.isShowingBluetoothAlertDialog = false;
				}
			});
			this.bluetoothAlertDialog.showDialog(this);
		}
	}

	/**
	 * エラーメッセージダイアログを表示する。
	 *
	 * @param errorMessage エラーメッセージ
	 */
	public void showErrorMessageDialog(final String errorMessage) {
		// Sets the flag before delegating to showSimpleDialog, whose buttons clear it again.
		if (!this.isShowingErrorMessageDialog) {
			this.isShowingErrorMessageDialog = true;
			showSimpleDialog(errorMessage);
		}
	}

	/**
	 * アラートダイアログを表示する。
	 *
	 * @param title     タイトル文字列のリソースID
	 * @param message   メッセージ文字列のリソースID
	 * @param positiveKey ポジティブボタン文字列のリソースID
	 * @param callbacks コールバック実処理
	 */
	public void showAlertDialog(final int title, final int message, final int positiveKey, final CustomDialogBuilder.DialogCallbacks callbacks) {
		final CustomDialogBuilder builder = new CustomDialogBuilder(
				this, title, message, positiveKey);
		builder.setCallbacks(callbacks);
		builder.showDialog(this);
	}

	/**
	 * アラートダイアログを表示する。
	 *
	 * @param title     タイトル文字列
	 * @param message   メッセージ文字列
	 * @param positiveKey ポジティブボタン文字列のリソースID
	 * @param callbacks コールバック実処理
	 */
	public void showAlertDialog(final String title, final String message, final int positiveKey, final CustomDialogBuilder.DialogCallbacks callbacks) {
		final CustomDialogBuilder builder = new CustomDialogBuilder(this, title, message, positiveKey);
		builder.setCallbacks(callbacks);
		builder.showDialog(this);
	}

	/**
	 * 共通処理。
	 *
	 * @param result タスクの実行結果
	 * @return 表示するメッセージ（トークン期限切れの場合は "COREAUTHERROR"）
	 */
	protected String doPostProcess(final BaseTaskResult result) {
		// データ確認
		String messageString = null;
		// A null result yields the generic common_error_message_1. For example, SERVER_ERROR with
		// no error message and an empty message yields the fixed communication error text, but a
		// non-empty message such as "X" replaces it and "X" is returned. Any other code with no
		// message returns null, meaning there is nothing to show.
		if (result != null) {
			// データ有り
			final ApiResult apiResult = CommonUtil.parseResultCode(result);

			// Token expiry returns early, so the message override below never applies and callers
			// get the marker string while the dialog handles navigation.
			if (apiResult.getCode() == NetworkConst.API_RESULT_CODE.TOKEN_EXPIRED) {
				// トークン期限切れエラーの場合
				// ログイン画面に遷移

				final CustomDialogBuilder builder = new CustomDialogBuilder(this,
						"",
						getString(R.string.common_error_message_2),
						R.string.common_dialog_button_close);
				builder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
					@Override
					public void onPositivePressed() {
						// NEW_TASK is needed to start the login screen as a new task; this screen
						// is not finished here.
						final Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BaseActivity.this.startActivity(intent);
					}

					@Override
					public void onNegativePressed() {
						// 何もしない
					}
				});
				builder.showDialog(this);

				return "COREAUTHERROR";
			} else if ((apiResult.getCode() == NetworkConst.API_RESULT_CODE.AUTHENTICATION_ERROR)
					|| (apiResult.getCode() == NetworkConst.API_RESULT_CODE.PARAMETER_ERROR)
					|| (apiResult.getCode() == NetworkConst.API_RESULT_CODE.SERVER_ERROR)) {
				// 認証エラー・パラメータエラー・サーバエラー

				if (apiResult.getErrorMessage() != null) {
					messageString = apiResult.getErrorMessage();
				} else {
					messageString = "通信中にエラーが発生しました。";
				}
			}

			if (apiResult.getMessage() != null && apiResult.getMessage().length() > 0) {
				// メッセージがセットされている場合は優先して表示する
				messageString = apiResult.getMessage();
			}
		} else {
			// データ無し
			messageString = this.getString(R.string.common_error_message_1);
		}

		return messageString;
	}

	/**
	 * DongleConnectionServiceの開始処理。<br>
	 * ・アプリの権限・GPS・BLEの可否判定<br>
	 * ・許可されていない場合のダイアログ表示
	 */
	protected void startConnectionService() {
		// Starts the service only when permissions, location and BLE are all enabled. Otherwise
		// the Bluetooth alert appears only on the two driving history screens when BLE is off, and
		// the GPS alert appears on any screen when location is off.
		if (CommonUtil.arePermissionsGranted(this) && CommonUtil.isLocationEnabled(this) // アプリの権限，GPS，BLEの許可ステータスをチェック
				&& CommonUtil.isBleEnabled(this)) {
			// アプリの権限・GPS・BLEが全て許可されている時のみサービスを開始する

			if (!DongleConnectionService.isRunning()) {
				DongleConnectionService.startService(this);
			} else { // サービスが起動中の場合
				// A running service whose SDK context is not initialized is stopped and started
				// again. The three conditions are checked once more before the restart.
				if (!SdkContext.isInitialized()) {
					DongleConnectionService.stopService();

					// サービスを停止して、再び起動する
					if (CommonUtil.arePermissionsGranted(this) && CommonUtil.isLocationEnabled(this)
							&& CommonUtil.isBleEnabled(this)) {
						DongleConnectionService.startService(this);
					}
				}
			}
		} else {
			// いずれか1つでも許可されていない場合の処理

			if ((this.getClass().equals(DrivingHistoryDetailActivity.class)
					|| this.getClass().equals(DrivingHistorySummaryActivity.class))
					&& !CommonUtil.isBleEnabled(this)) {
				// 条件：運転履歴画面においてBTがオフの場合
				this.showBluetoothAlertDialog();

			}

			if (!CommonUtil.isLocationEnabled(this)) {
				// 条件：各種画面において本処理がコールされ、GPSがオフの場合のみ
				if (!this.isShowingGpsTurnToOffDialog) {
					// The flag is set before the dialog is shown, and both buttons clear it, so
					// repeated onResume calls do not stack GPS alerts.
					this.isShowingGpsTurnToOffDialog = true;

					this.showAlertDialog(
							R.string.common_dialog_alert_title,
							R.string.common_dialog_gps_turn_to_off,
							R.string.common_dialog_button_close,
							new CustomDialogBuilder.DialogCallbacks() {
								@Override
								public void onPositivePressed() {
									BaseActivity.this.isShowingGpsTurnToOffDialog = false;

								}

								@Override
								public void onNegativePressed() {
									BaseActivity.this.isShowingGpsTurnToOffDialog = false;

								}
							});
				}
			}
		}
	}

	/**
	 * ログ登録整形
	 *
	 * @param logType   ログタイプ
	 * @param logAction ログアクション
	 * @param logFree   ログフリー記述内容
	 * @return ログ
	 */
	public String makeLog(final LogUtil.LOG_TYPE logType, final LogUtil.LOG_ACTION logAction, final String logFree) {
		// Every log line is tagged with the current default certificate number, which can be null
		// before one is set.
		return LogUtil.makeLog(this.getAppInfo().getDefaultCertNumber(), logType, logAction, logFree);
	}

}
