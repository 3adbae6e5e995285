/*
 * Shows the end of an accident report and offers one button that opens the my-page screen. This
 * screen finishes itself right after it starts that screen.
 */
package jp.co.brasato.connectedcarapp.activities.trouble.accident;

import android.content.Intent;
import android.os.Bundle;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.activities.main.MyPageActivity;

/**
 * 事故報告完了画面
 */
public class AccidentCompleteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityLayout(R.layout.activity_trouble_accident_complete, R.string.activity_accident_complete_text_title, false, true);
        enableTelButton();

        // ホーム画面へ戻る
        findViewById(R.id.activity_accident_complete_button_home).setOnClickListener(v -> {
            Intent intent = new Intent(AccidentCompleteActivity.this, MyPageActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is set before MyPageActivity starts, and the finish() call
            // below then drops this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        });
    }

}
