/*
 * Builds the settings screen: buttons that open other screens or web pages, a logout flow, and two
 * linked switches for auto-login and biometric login that are stored through getAppInfo(). The
 * biometric switch can be used only while auto-login is on, and toggleBioSwitch keeps that rule
 * after every auto-login change, clearing biometric login whenever auto-login is turned off.
 * Logout picks one of two dialogs depending on whether preference "SEVCANUM" holds a value. Only
 * the plain logout dialog clears tokens and stored data and restarts at LoginActivity; the other
 * dialog offers a call instead.
 */
package jp.co.brasato.connectedcarapp.activities.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.activities.initialize.GuideActivity;
import jp.co.brasato.connectedcarapp.activities.initialize.LoginActivity;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.CustomDialogBuilder;
import jp.co.brasato.connectedcarapp.common.PreferenceUtil;

/**
 * クラス名：設定画面(TOP画面のフッターメニュー)<br/>
 * 説明 : 設定画面<br/>
 */
public class SettingsActivity extends BaseActivity {

    // 自動ログインのチェックボックス
    private Switch useAutoSwitch;
    // 生体自動ログインのチェックボックス
    private Switch useBioSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // レイアウトをセットする
        setActivityLayout(R.layout.activity_common_settings, R.string.activity_settings_text_title, false, true);

        Button logoutButton = findViewById(R.id.activity_settings_button_logout);
        logoutButton.setOnClickListener(v -> {
            // Any non-null stored value counts as a service in progress, and then logout is not
            // offered.
            if (PreferenceUtil.getString(this, "SEVCANUM", null) != null) {
                showLogoutRemainServiceDialog();
            } else {
                showLogoutDialog();
            }
        });
        // 証券選択画面に遷移するボタン
        Button buttonMore = findViewById(R.id.activity_settings_button_edit);
        // The selection button shows only with more than one valid certificate; with a list of
        // one, zero or null it is hidden.
        if (getMyApp().getValidCertList() != null && getMyApp().getValidCertList().size() > 1) {
            buttonMore.setVisibility(View.VISIBLE);
            buttonMore.setOnClickListener((view) -> {
                Intent intent = new Intent(this, SelectCertificateActivity.class);
                // Passing PROCESS_FLAG_SETTINGS makes the selection screen show its confirm button
                // and go to MyPageActivity after saving.
                intent.putExtra(SelectCertificateActivity.PROCESS_FLAG_NAME, SelectCertificateActivity.PROCESS_FLAG_SETTINGS);
                startActivity(intent);
            });
        } else {
            buttonMore.setVisibility(View.GONE);
        }

        // マイページボタン
        Button buttonMyPage = findViewById(R.id.activity_settings_button_mypage);
        buttonMyPage.setOnClickListener((view) -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mypage.example/cs/GCWS206CControl")));
        });
        // 提携先一覧ボタン
        Button buttonLink = findViewById(R.id.activity_settings_button_link);
        buttonLink.setOnClickListener((view) -> {
            startActivity(new Intent(this, LinkPageActivity.class));
        });
        // 利用規約ボタン
        Button buttonTermsOfService = findViewById(R.id.activity_settings_button_terms);
        buttonTermsOfService.setOnClickListener((view) -> {
            Intent intent = new Intent(this, AgreementActivity.class);
            intent.putExtra(AgreementActivity.PROCESS_FLAG_NAME, AgreementActivity.PROCESS_FLAG_SETTINGS);
            startActivity(intent);
        });
        // 操作ガイドボタン
        Button buttonGuide = findViewById(R.id.activity_settings_button_howto);
        buttonGuide.setOnClickListener((view) -> {
            Intent intent = new Intent(this, GuideActivity.class);
            intent.putExtra(GuideActivity.PROCESS_FLAG_NAME, GuideActivity.PROCESS_FLAG_SETTINGS);
            startActivity(intent);
        });

        // チェックボックスの状態を含めて自動ログイン
        // 自動ログインのチェックボックスを表示する
        useAutoSwitch = findViewById(R.id.activity_settings_switch_auto);
        // The switch starts from the stored auto-login setting, and its value is also used below
        // to enable or disable the biometric switch.
        useAutoSwitch.setChecked(getAppInfo().isCheckedBoxAutoLogin());

        // By the time onClick runs the Switch has already flipped itself, so isChecked() is the
        // new value that gets stored.
        useAutoSwitch.setOnClickListener(view -> {
            getAppInfo().setCheckBoxAutoLogin(useAutoSwitch.isChecked());
            // 生体認証も変更する
            toggleBioSwitch();
        });
        // Tapping the row flips the switch by hand and then follows the same store-and-toggle path
        // as a direct tap on the switch.
        findViewById(R.id.activity_settings_layout_auto).setOnClickListener(view -> {
            useAutoSwitch.setChecked(!useAutoSwitch.isChecked());
            getAppInfo().setCheckBoxAutoLogin(useAutoSwitch.isChecked());
            toggleBioSwitch();
        });
        // 生体自動ログインのチェックボックス
        // サポートしていれば表示する。
        if (CommonUtil.checkBiometricSupport(this)) {
            // useBioSwitch is assigned only on this path, which is why toggleBioSwitch checks
            // support again before touching it.
            useBioSwitch = findViewById(R.id.activity_settings_switch_bio);
            useBioSwitch.setChecked(getAppInfo().isEnabledBiometricLogin());
            // The switch is enabled only while auto-login is on.
            useBioSwitch.setEnabled(useAutoSwitch.isChecked());

            useBioSwitch.setOnClickListener(view -> {
                getAppInfo().setEnabledBiometricLogin(useBioSwitch.isChecked());
            });
            findViewById(R.id.activity_settings_layout_bio).setOnClickListener(view -> {
                // A row tap is ignored while the switch is disabled, so biometric login cannot be
                // turned on with auto-login off.
                if (useBioSwitch.isEnabled()) {
                    useBioSwitch.setChecked(!useBioSwitch.isChecked());
                    getAppInfo().setEnabledBiometricLogin(useBioSwitch.isChecked());
                }
            });

        } else {
            // Without biometric support the whole row is hidden and useBioSwitch stays unassigned.
            findViewById(R.id.activity_settings_layout_bio).setVisibility(View.GONE);
        }
        //アプリの権限画面
        Button buttonRight = findViewById(R.id.activity_settings_button_app_right);
        buttonRight.setOnClickListener((view) -> {
            startActivity(new Intent(this, AppRightsActivity.class));
        });

        // 個人情報保護方針ページ
        Button buttonPrivacyPolicy = findViewById(R.id.activity_settings_button_privacy_policy);
        buttonPrivacyPolicy.setOnClickListener((view) -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://insurer.example/car/app/policy/privacypolicy.html")));
        });
    }

    /**
     * ログアウトダイアログを表示する
     */
    private void showLogoutDialog() {
        // The dialog has an empty title, and only the OK button logs out.
        CustomDialogBuilder builder = new CustomDialogBuilder(this, "", getString(R.string.activity_setting_logout_dialog_message), R.string.common_dialog_button_ok, R.string.common_dialog_button_no);
        builder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                // ログアウト確認ダイアログの「はい」が押された場合のログアウト処理
                // Token情報を消す
                getLoginInfo().setcToken(null);
                // Both tokens are cleared before the biometric setting and the recorded
                // certificate are reset.
                getLoginInfo().setlToken(null);
                // 生体認証ログインを無効化する
                getAppInfo().setEnabledBiometricLogin(false);
                // 前回保存していた証券を消す
                getAppInfo().removeRecordCertNumber();

                // プリファレンスに保存した情報を消す
                PreferenceUtil.remove(SettingsActivity.this, "SEVCANUM");
                PreferenceUtil.remove(SettingsActivity.this, "APDCSTNM");
                // ログイン画面に遷移する
                Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                // ログアウトしたことを伝える
                intent.putExtra("LOGOUTFLAG", true);
                // NEW_TASK with CLEAR_TASK empties the back stack, so back from the login screen
                // cannot return to logged-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onNegativePressed() {
                //何もしないでダイアログを閉じる
            }
        });
        builder.showDialog(this);
    }

    /**
     * 生体自動ログイン/自動ログインを切り替えた場合
     * 生体自動ログインのチェックボックスの状態を変更する
     */
    private void toggleBioSwitch() {
        if (CommonUtil.checkBiometricSupport(this)) {
            if (!useAutoSwitch.isChecked()) {
                // Example: turning auto-login off disables the biometric switch, unchecks it, and
                // stores false.
                useBioSwitch.setEnabled(false);
                useBioSwitch.setChecked(false);
                getAppInfo().setEnabledBiometricLogin(useBioSwitch.isChecked());
            } else {
                // Turning auto-login back on only re-enables the switch; biometric login stays off
                // until the user checks it again.
                useBioSwitch.setEnabled(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //メニュー：設定
        Menu naviMenu = navigationView.getMenu();
        MenuItem settingsMenuItem = naviMenu.findItem(R.id.navigation_setting);
        // The settings item is marked checked on every resume so the navigation menu highlights
        // this screen again after returning from others.
        settingsMenuItem.setChecked(true);
    }

    /**
     * サービス利用中のログアウト確認ダイアログを表示する
     */
    private void showLogoutRemainServiceDialog() {
        // This dialog offers a call or a return, and neither button logs the user out.
        CustomDialogBuilder builder = new CustomDialogBuilder(this, R.string.activity_settings_logout_remainservice_title, R.string.activity_settings_logout_remainservice_message, R.string.common_dialog_button_call, R.string.common_dialog_button_return);
        builder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                //お問い合わせ先に発信。
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0120000000"));
                // ACTION_DIAL only prefills the dialer.
                startActivity(intent);
            }

            @Override
            public void onNegativePressed() {
                //ダイアログを閉じる
            }
        });
        builder.showDialog(this);
    }
}
