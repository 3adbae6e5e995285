/*
 * Shows a maintenance notice with only an OK button, which closes the app's task and then ends the
 * process.
 */
package jp.co.brasato.connectedcarapp.activities.common;

import android.os.Bundle;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.LogUtil;

import timber.log.Timber;

/**
 * メンテナンス画面クラス
 */
public class MaintenanceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 画面とタイトルバーの初期化
        setActivityLayout(R.layout.activity_common_maintenance, R.string.activity_maintenance_text_title, false, false);

        // OKボタン
        findViewById(R.id.activity_maintenance_button_ok).setOnClickListener(v -> {
            Timber.i(makeLog(LogUtil.LOG_TYPE.USER_ACTION, LogUtil.LOG_ACTION.PRESSED, "ボタン；OK"));
            // finishAffinity closes this screen and the activities below it in the same task.
            finishAffinity();
            // Then ends the whole process with exit status 0.
            System.exit(0);
        });
    }
}
