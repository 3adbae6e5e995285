/*
 * Runs a tap-driven questionnaire that narrows down a roadside trouble report. One ListView shows
 * the answers to one question at a time, and each tap is routed by currentCategory and
 * currentLevel. The tap records the answer, then either loads the next question into the same
 * list, opens a dialog, or ends the screen. Three outputs grow side by side: question and answer
 * texts as extras on the result intent, a code per answer in the 20-slot qnaResult array, and a
 * ■/▲ marked text in troubleDetailSb. Modal dialogs handle the tire multi-select, the
 * accident/other checklist and free-text detail, and their save buttons carry the flow on. Every
 * completed path ends in finishDetail, which sets RESULT_OK, copies the codes and text into the
 * shared request object and finishes.
 */
package jp.co.brasato.connectedcarapp.activities.trouble.roadservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ibm.icu.text.Transliterator;

import java.util.Arrays;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.EntryActivity;
import jp.co.brasato.connectedcarapp.common.LogUtil;
import jp.co.brasato.connectedcarapp.common.request.SendServiceCallTaskRequest;

import timber.log.Timber;

/**
 * ロードサービスタブ - サービス選択 - トラブル画面
 */
public class ServiceSelectDetailActivity extends EntryActivity {

    /**
     * Keys of the result-intent extras: Q0 to Q4 hold question texts and A0 to A4 the matching
     * answer texts, with A0 the root category. The index follows the depth of the step, not the
     * question itself. So the same question can land under different keys: the key-shape question
     * is put under Q3 when it comes right after the engine-running question, and under Q4 when it
     * follows the remaining-amount question.
     */
    public static final String RESULT_DETAIL_STRING_Q0 = "resultdtlstrq0";
    public static final String RESULT_DETAIL_STRING_Q1 = "resultdtlstrq1";
    public static final String RESULT_DETAIL_STRING_Q2 = "resultdtlstrq2";
    public static final String RESULT_DETAIL_STRING_Q3 = "resultdtlstrq3";
    public static final String RESULT_DETAIL_STRING_Q4 = "resultdtlstrq4";
    public static final String RESULT_DETAIL_STRING_A0 = "resultdtlstra0";
    public static final String RESULT_DETAIL_STRING_A1 = "resultdtlstra1";
    public static final String RESULT_DETAIL_STRING_A2 = "resultdtlstra2";
    public static final String RESULT_DETAIL_STRING_A3 = "resultdtlstra3";
    public static final String RESULT_DETAIL_STRING_A4 = "resultdtlstra4";

    /**
     * Prompt texts for the steps. Most are set into textView when their step begins; the tire and
     * accident/other checklist questions are used as dialog titles instead. Each one reached is
     * also put under a Q extra and, except the root question, appended to troubleDetailSb after a
     * ■.
     */
    public static final String TROUBLE_ROOT_QUESTION = "トラブルの内容を選択してください";
    public static final String TROUBLE_CATEGORY_KEY_LV1_QUESTION = "鍵はどこにありますか？";
    public static final String TROUBLE_CATEGORY_KEY_LV2A_QUESTION = "車内にトランクを開けるボタンやレバーはついていますか？";
    public static final String TROUBLE_CATEGORY_KEY_LV2B_QUESTION = "現在、エンジンはかかっていますか？";
    public static final String TROUBLE_CATEGORY_KEY_LV3_QUESTION = "残量は、残っていますか？";
    public static final String TROUBLE_CATEGORY_KEY_LV4_QUESTION = "鍵の形を選んでください";
    public static final String TROUBLE_CATEGORY_ENGINE_LV1_QUESTION = "走行中エンジンが止まりましたか？";
    public static final String TROUBLE_CATEGORY_ENGINE_LV2_QUESTION = "キーは、回りますか？\n※スマートキーの方は「はい」をご選択ください。";
    public static final String TROUBLE_CATEGORY_ENGINE_LV3_QUESTION = "エンジンをかけようとした際、音がしますか？";
    public static final String TROUBLE_CATEGORY_ENGINE_LV4_QUESTION = "最近、以下のようなことがありましたか？";
    public static final String TROUBLE_CATEGORY_PUNCTURE_LV1_QUESTION = "何かにぶつけましたか？";
    public static final String TROUBLE_CATEGORY_PUNCTURE_LV2_QUESTION = "どのタイヤがパンクしていますか？※複数選択可";
    public static final String TROUBLE_CATEGORY_PUNCTURE_LV3_QUESTION = "スペアタイヤはありますか？";
    public static final String TROUBLE_CATEGORY_PUNCTURE_LV4_QUESTION = "以下に当てはまるものがありますか？";
    public static final String TROUBLE_CATEGORY_GAS_LV1_QUESTION = "燃料計の針は、どうなっていますか？";
    public static final String TROUBLE_CATEGORY_GAS_LV2_QUESTION = "燃料の種類を教えてください";
    public static final String TROUBLE_CATEGORY_ETC_LV1_QUESTION = "事故か故障かを選択してください";
    public static final String TROUBLE_CATEGORY_ETC_LV3_QUESTION = "以下に当てはまるものがありますか？";

    /**
     * Counts the taps answered so far and picks which block of the click listener decodes the next
     * tap. 0 expects a root category and 1 to 4 expect answers at that depth. Besides the
     * listener, only the tire dialog's save sets it, jumping to 3.
     */
    private int currentLevel = 0;
    /**
     * Sub-path marker within a category. In the key flow, 5 is set when the key is inside the car,
     * and the remaining-amount answer turns it into 5, 6 or 7. The values 8 and 9 mean the
     * key-shape question follows directly. The level 2, 3 and 4 handlers compare it against 5, 8
     * and 3 to choose which enum decodes a tapped row.
     */
    private int currentBranch = 0;
    /**
     * Index in qnaResult where the next answer code is written. Each category starts at its own
     * block: 0 for engine, 4 for puncture, 8 for key, 12 for gas and 15 for accident/other.
     * Handlers write the code first and then advance this before showing the follow-up question.
     * Stack writes slot 14 directly without using it.
     */
    private int qnaPosition = 0;
    /**
     * Set once by the level 0 tap and kept for the rest of the screen; every later level switches
     * on it.
     */
    private TROUBLE_ROOT_ANSWER currentCategory;
    /**
     * Texts currently shown in the list. CustomAdapter reads this field in getCount and getView,
     * so a step switches the choices by replacing this array and calling notifyDataSetChanged. The
     * row position of a tap indexes values() of the enum whose getTextArray filled it, so the two
     * must have the same order and count.
     */
    private String[] items;
    /**
     * Twenty answer-code slots, all starting as empty strings. Only the slots on the path actually
     * taken get a code, so untouched slots are still "" when finishDetail hands the array on.
     */
    private String[] qnaResult;
    /**
     * Check state for the tire dialog, used by setMultiChoiceItems as its initial state and
     * updated by its listener. The length of four must match TROUBLE_CATEGORY_PUNCTURE_LV2_ANSWER,
     * because the save loop maps index i to values()[i].
     */
    private boolean[] checkedItemsArray = {false, false, false, false};
    /**
     * Same role for the accident/other checklist dialog; its six entries line up with
     * TROUBLE_CATEGORY_ETC_LV3_ANSWER.values().
     */
    private boolean[] checkedItemsArrayOthers = {false, false, false, false, false, false};
    private CustomAdapter customAdapter;
    private TextView textView;
    private ListView listView;
    /**
     * Collects extras for the whole session and is handed to setResult only in finishDetail.
     */
    private Intent result;
    /**
     * Request object fetched from the application in onCreate; finishDetail writes the answer
     * codes and the marked text into it.
     */
    private SendServiceCallTaskRequest requestParams;
    /**
     * Marked trail of the session: ■ precedes the category and each question, ▲ precedes each
     * answer. For example, the engine path "stopped while driving" yields
     * ■エンジンがかからない■走行中エンジンが止まりましたか？▲はい.
     */
    private StringBuffer troubleDetailSb;

    /**
     * 初期表示処理
     *
     * @param savedInstanceState 保存された状態
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityLayout(R.layout.activity_trouble_service_select_detail, R.string.activity_service_select_detail_text_title, true, true);
        enableTelButton();

        // インテントインスタンス生成
        result = new Intent();
        // グローバル変数取得
        requestParams = getMyApp().getSendServiceCallTaskRequest();

        // トラブル内容項目初期化
        items = TROUBLE_ROOT_ANSWER.getTextArray();
        // The array passed here only seeds ArrayAdapter. The overridden getCount and getView read
        // the activity's items field instead, which is what lets later steps swap the rows.
        customAdapter = new CustomAdapter(this, items);

        // 取得した質問全てを含めて全て20項目
        qnaResult = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        // A fresh buffer per screen. Nothing is appended for the root question, so the text starts
        // with the category.
        troubleDetailSb = new StringBuffer();

        // レイアウト関連定義
        textView = findViewById(R.id.activity_service_select_detail_text);
        // The root question is shown and stored under Q0 before any tap, since no answer precedes
        // it.
        textView.setText(TROUBLE_ROOT_QUESTION);
        result.putExtra(RESULT_DETAIL_STRING_Q0, TROUBLE_ROOT_QUESTION);
        listView = findViewById(R.id.activity_service_select_detail_list);
        listView.setAdapter(customAdapter);
        // Handles every row tap for the whole questionnaire. It decodes the tapped position
        // through the enum that matches the list currently shown, then records the answer text
        // under an A extra and after a ▲. It stores a code in qnaResult where the path defines
        // one, then moves on. Levels 0 to 3 end by clearing choices and incrementing currentLevel,
        // even when they have just called finishDetail or opened a dialog. Level 4 always calls
        // finishDetail.
        listView.setOnItemClickListener((adapterView, view, position, l) -> {
            if (currentLevel == 0) {
                // トラブル内容決定　A1: エンジンがかからない A2: パンク A3: キー閉じ込み A4: ガス欠・電欠 A5: スタック A6: 事故・その他故障
                currentCategory = TROUBLE_ROOT_ANSWER.values()[position];
                // values()[position] relies on the list showing TROUBLE_ROOT_ANSWER texts in
                // declaration order; tapping row 2 selects A3, the key-lock-in category.
                result.putExtra(RESULT_DETAIL_STRING_A0, currentCategory.getText());
                troubleDetailSb.append("■" + currentCategory.getText());
                switch (currentCategory) {
                    // Engine category: its codes go to slots 0 to 3, starting with the
                    // stopped-while-driving question.
                    case A1:
                        // エンジンがかからない選択時のLv1項目表示
                        qnaPosition = 0;
                        textView.setText(TROUBLE_CATEGORY_ENGINE_LV1_QUESTION);
                        result.putExtra(RESULT_DETAIL_STRING_Q1, TROUBLE_CATEGORY_ENGINE_LV1_QUESTION);
                        troubleDetailSb.append("■" + TROUBLE_CATEGORY_ENGINE_LV1_QUESTION);
                        items = TROUBLE_CATEGORY_ENGINE_LV1_ANSWER.getTextArray();
                        // Makes the list re-read items so the new answers replace the category
                        // rows.
                        customAdapter.notifyDataSetChanged();
                        break;
                    // Puncture category: codes go to slots 4 to 7, and slot 5 holds the
                    // comma-joined tire ids from the dialog.
                    case A2:
                        // パンク選択時のLv1項目表示
                        qnaPosition = 4;
                        textView.setText(TROUBLE_CATEGORY_PUNCTURE_LV1_QUESTION);
                        result.putExtra(RESULT_DETAIL_STRING_Q1, TROUBLE_CATEGORY_PUNCTURE_LV1_QUESTION);
                        troubleDetailSb.append("■" + TROUBLE_CATEGORY_PUNCTURE_LV1_QUESTION);
                        items = TROUBLE_CATEGORY_PUNCTURE_LV1_ANSWER.getTextArray();
                        customAdapter.notifyDataSetChanged();
                        break;
                    // Key-lock-in category: codes go to slots 8 to 11, starting with where the key
                    // is.
                    case A3:
                        // キー閉じ込み選択時のLv1項目表示
                        qnaPosition = 8;
                        textView.setText(TROUBLE_CATEGORY_KEY_LV1_QUESTION);
                        result.putExtra(RESULT_DETAIL_STRING_Q1, TROUBLE_CATEGORY_KEY_LV1_QUESTION);
                        troubleDetailSb.append("■" + TROUBLE_CATEGORY_KEY_LV1_QUESTION);
                        items = TROUBLE_CATEGORY_KEY_LV1_ANSWER.getTextArray();
                        customAdapter.notifyDataSetChanged();
                        break;
                    // Gas/battery category: codes go to slots 12 and 13.
                    case A4:
                        // ガス欠・電欠選択時のLv1項目表示
                        qnaPosition = 12;
                        textView.setText(TROUBLE_CATEGORY_GAS_LV1_QUESTION);
                        result.putExtra(RESULT_DETAIL_STRING_Q1, TROUBLE_CATEGORY_GAS_LV1_QUESTION);
                        troubleDetailSb.append("■" + TROUBLE_CATEGORY_GAS_LV1_QUESTION);
                        items = TROUBLE_CATEGORY_GAS_LV1_ANSWER.getTextArray();
                        customAdapter.notifyDataSetChanged();
                        break;
                    // Stack asks no list questions. Slot 14 gets "1" and the free-text dialog
                    // opens. Its save calls finishDetail because the category is not A6.
                    case A5:
                        // スタック選択時のLv1項目表示
                        qnaResult[14] = "1";
                        showDetailInputDialog();
                        break;
                    // Accident/other: the accident-or-failure code goes to slot 15, and the
                    // checklist codes later go to slot 17.
                    case A6:
                        // 事故・その他故障選択時のLv1項目表示
                        qnaPosition = 15;
                        textView.setText(TROUBLE_CATEGORY_ETC_LV1_QUESTION);
                        result.putExtra(RESULT_DETAIL_STRING_Q1, TROUBLE_CATEGORY_ETC_LV1_QUESTION);
                        troubleDetailSb.append("■" + TROUBLE_CATEGORY_ETC_LV1_QUESTION);
                        items = TROUBLE_CATEGORY_ETC_LV1_ANSWER.getTextArray();
                        customAdapter.notifyDataSetChanged();
                        break;
                }
                // These also run right after a dialog is shown, because AlertDialog.show returns
                // without waiting for the user; the dialog callbacks take the flow on from the
                // state set here.
                listView.clearChoices();
                currentLevel = 1;
            } else if (currentLevel == 1) {
                // Level 1: currentCategory decides which first-question enum decodes the tap.
                switch (currentCategory) {
                    case A1:// エンジンがかからない選択時のLv2項目表示
                        //  A1: はい A2: いいえ
                        TROUBLE_CATEGORY_ENGINE_LV1_ANSWER engineAnswer1 = TROUBLE_CATEGORY_ENGINE_LV1_ANSWER.values()[position];
                        // The answer text goes under A1 and after a ▲ before the branch is chosen,
                        // so it is recorded even when the branch ends the screen.
                        result.putExtra(RESULT_DETAIL_STRING_A1, engineAnswer1.getText());
                        troubleDetailSb.append("▲" + engineAnswer1.getText());
                        switch (engineAnswer1) {
                            // Engine stopped while driving ends the questionnaire at once with
                            // slot 0 = "1".
                            case A1:// エンジンが止まった
                                qnaResult[qnaPosition] = "1";
                                finishDetail();
                                break;
                            case A2:// エンジンがかからない
                                // The code is written to slot 0 before qnaPosition moves to 1,
                                // where the key-turns answer will go.
                                qnaResult[qnaPosition] = "8";
                                qnaPosition = 1;
                                textView.setText(TROUBLE_CATEGORY_ENGINE_LV2_QUESTION);
                                result.putExtra(RESULT_DETAIL_STRING_Q2, TROUBLE_CATEGORY_ENGINE_LV2_QUESTION);
                                troubleDetailSb.append("■" + TROUBLE_CATEGORY_ENGINE_LV2_QUESTION);
                                items = TROUBLE_CATEGORY_ENGINE_LV2_ANSWER.getTextArray();
                                customAdapter.notifyDataSetChanged();
                                break;
                        }
                        break;
                    case A2:// パンク選択時のLv2項目表示  A1: はい A2: いいえ
                        // Puncture level 1 always leads to the tire dialog, whichever answer is
                        // tapped.
                        TROUBLE_CATEGORY_PUNCTURE_LV1_ANSWER penc1Answer = TROUBLE_CATEGORY_PUNCTURE_LV1_ANSWER.values()[position];
                        result.putExtra(RESULT_DETAIL_STRING_A1, penc1Answer.getText());
                        troubleDetailSb.append("▲" + penc1Answer.getText());
                        // Slot 4 gets "1" for yes or "8" for no, and currentBranch records the
                        // same choice as 0 or 1.
                        switch (penc1Answer) {
                            case A1:// はい
                                qnaResult[qnaPosition] = "1";
                                currentBranch = 0;
                                break;
                            case A2:// いいえ
                                qnaResult[qnaPosition] = "8";
                                currentBranch = 1;
                                break;
                        }
                        // チェックボックスのダイアログを表示
                        showTireCheckboxDialog();
                        break;
                    case A3://キー閉じ込み選択時のLv2項目表示　A1: トランク A2: 車内
                        // Key level 1: trunk ends the flow, while inside the car opens the
                        // engine-running question.
                        TROUBLE_CATEGORY_KEY_LV1_ANSWER keylv1Answer = TROUBLE_CATEGORY_KEY_LV1_ANSWER.values()[position];
                        result.putExtra(RESULT_DETAIL_STRING_A1, keylv1Answer.getText());
                        troubleDetailSb.append("▲" + keylv1Answer.getText());
                        switch (keylv1Answer) {
                            case A1://トランク
                                // Key in the trunk: slot 8 = "1" and the screen ends.
                                qnaResult[qnaPosition] = "1";
                                finishDetail();
                                break;
                            case A2://車内
                                // Key inside the car: slot 8 = "2", the next code goes to slot 9,
                                // and currentBranch 5 tells the level 2 handler to take its
                                // engine-running branch.
                                qnaResult[qnaPosition] = "2";
                                qnaPosition = 9;
                                currentBranch = 5;
                                // エンジンの状態についてのフロー
                                textView.setText(TROUBLE_CATEGORY_KEY_LV2B_QUESTION);
                                result.putExtra(RESULT_DETAIL_STRING_Q2, TROUBLE_CATEGORY_KEY_LV2B_QUESTION);
                                troubleDetailSb.append("■" + TROUBLE_CATEGORY_KEY_LV2B_QUESTION);
                                // The engine-running question reuses the texts of
                                // TROUBLE_CATEGORY_PUNCTURE_LV3_ANSWER. The level 2 handler
                                // decodes the tap with TROUBLE_CATEGORY_KEY_LV2_ANSWER, which
                                // lines up because both enums list yes, no, unknown in that order.
                                items = TROUBLE_CATEGORY_PUNCTURE_LV3_ANSWER.getTextArray();
                                customAdapter.notifyDataSetChanged();
                                break;
                        }
                        break;
                    case A4://ガス欠・電欠選択時のLv2項目表示　A1: 燃料系の針がEを指している A2: 残っている A3: わからない
                        // Gas level 1: only needle-at-E continues, to the fuel-type question.
                        TROUBLE_CATEGORY_GAS_LV1_ANSWER gaslv1Answer = TROUBLE_CATEGORY_GAS_LV1_ANSWER.values()[position];
                        result.putExtra(RESULT_DETAIL_STRING_A1, gaslv1Answer.getText());
                        troubleDetailSb.append("▲" + gaslv1Answer.getText());
                        switch (gaslv1Answer) {
                            case A1:
                                // Needle at E writes "1" to slot 12 and moves to slot 13. Fuel
                                // remaining and unknown end the screen with "8" or "9" in slot 12.
                                qnaResult[qnaPosition] = "1";
                                // 燃料の種類を教えてくださいの確認へ進む
                                qnaPosition = 13;
                                textView.setText(TROUBLE_CATEGORY_GAS_LV2_QUESTION);
                                result.putExtra(RESULT_DETAIL_STRING_Q2, TROUBLE_CATEGORY_GAS_LV2_QUESTION);
                                troubleDetailSb.append("■" + TROUBLE_CATEGORY_GAS_LV2_QUESTION);
                                items = TROUBLE_CATEGORY_GAS_LV2_ANSWER.getTextArray();
                                customAdapter.notifyDataSetChanged();
                                break;
                            case A2:
                                qnaResult[qnaPosition] = "8";
                                finishDetail();
                                break;
                            case A3:
                                qnaResult[qnaPosition] = "9";
                                finishDetail();
                                break;
                        }
                        break;
                    case A6://事故・その他故障選択時のLv2項目表示　A1: 事故 A2: 故障
                        // Accident/other level 1: the free-text dialog follows either answer.
                        TROUBLE_CATEGORY_ETC_LV1_ANSWER etcAnswer = TROUBLE_CATEGORY_ETC_LV1_ANSWER.values()[position];
                        result.putExtra(RESULT_DETAIL_STRING_A1, etcAnswer.getText());
                        troubleDetailSb.append("▲" + etcAnswer.getText());
                        // Slot 15 gets "1" for accident or "2" for failure before the free-text
                        // dialog opens. That dialog then leads on to the checklist dialog.
                        switch (etcAnswer) {
                            case A1:
                                qnaResult[qnaPosition] = "1";
                                break;
                            case A2:
                                qnaResult[qnaPosition] = "2";
                                break;
                        }
                        // 事故・その他故障の場合は、詳細入力へ
                        showDetailInputDialog();
                        break;
                }
                listView.clearChoices();
                // For dialog-driven categories this value is set before the user has answered the
                // dialog.
                currentLevel = 2;
            } else if (currentLevel == 2) {
                // Level 2: the second answer of each list-driven path.
                switch (currentCategory) {
                    case A1:// エンジンがかからない選択時のLv3項目表示
                        //  A1: はい A2: いいえ
                        TROUBLE_CATEGORY_ENGINE_LV2_ANSWER engineAnswer2 = TROUBLE_CATEGORY_ENGINE_LV2_ANSWER.values()[position];
                        result.putExtra(RESULT_DETAIL_STRING_A2, engineAnswer2.getText());
                        troubleDetailSb.append("▲" + engineAnswer2.getText());
                        // Key turns: slot 1 = "1", and the sound question follows with its code
                        // going to slot 2. Key does not turn: slot 1 = "8" and the screen ends.
                        switch (engineAnswer2) {
                            case A1:// キーは、回る
                                qnaResult[qnaPosition] = "1";
                                qnaPosition = 2;
                                textView.setText(TROUBLE_CATEGORY_ENGINE_LV3_QUESTION);
                                result.putExtra(RESULT_DETAIL_STRING_Q3, TROUBLE_CATEGORY_ENGINE_LV3_QUESTION);
                                troubleDetailSb.append("■" + TROUBLE_CATEGORY_ENGINE_LV3_QUESTION);
                                items = TROUBLE_CATEGORY_ENGINE_LV3_ANSWER.getTextArray();
                                customAdapter.notifyDataSetChanged();
                                break;
                            case A2:// キーは、回らない
                                qnaResult[qnaPosition] = "8";
                                finishDetail();
                                break;
                        }
                        break;
                    case A3://キー閉じ込み選択時のLv3項目表示　A1: はい A2: いいえ A3: わからない
                        // Decodes the key path's three-choice answers. After the inside-the-car
                        // answer at level 1, currentBranch is 5, so this tap is the engine-running
                        // answer handled in the else part.
                        TROUBLE_CATEGORY_KEY_LV2_ANSWER keylv2Answer = TROUBLE_CATEGORY_KEY_LV2_ANSWER.values()[position];
                        result.putExtra(RESULT_DETAIL_STRING_A2, keylv2Answer.getText());
                        troubleDetailSb.append("▲" + keylv2Answer.getText());
                        // When currentBranch is below 5, a yes shows the engine-running question
                        // with the same reused texts, and no or unknown end the screen. No code is
                        // written to qnaResult in this part.
                        if (currentBranch < 5) {
                            switch (keylv2Answer) {
                                case A1:
                                    textView.setText(TROUBLE_CATEGORY_KEY_LV2B_QUESTION);
                                    result.putExtra(RESULT_DETAIL_STRING_Q3, TROUBLE_CATEGORY_KEY_LV2B_QUESTION);
                                    troubleDetailSb.append("■" + TROUBLE_CATEGORY_KEY_LV2B_QUESTION);
                                    items = TROUBLE_CATEGORY_PUNCTURE_LV3_ANSWER.getTextArray();
                                    customAdapter.notifyDataSetChanged();
                                    break;
                                case A2:
                                case A3:
                                    finishDetail();
                                    break;
                            }
                        } else {
                            // Engine running writes "1" to slot 9 and leads to the
                            // remaining-amount question for slot 10. Not running or unknown write
                            // "8" or "9" and go straight to key shape at slot 11. They set
                            // currentBranch to 8 or 9 so the level 3 handler decodes the next tap
                            // as a key shape.
                            switch (keylv2Answer) {
                                case A1:// エンジンはかかっている
                                    qnaResult[qnaPosition] = "1";
                                    qnaPosition = 10;
                                    textView.setText(TROUBLE_CATEGORY_KEY_LV3_QUESTION);
                                    result.putExtra(RESULT_DETAIL_STRING_Q3, TROUBLE_CATEGORY_KEY_LV3_QUESTION);
                                    troubleDetailSb.append("■" + TROUBLE_CATEGORY_KEY_LV3_QUESTION);
                                    items = TROUBLE_CATEGORY_KEY_LV3_ANSWER.getTextArray();
                                    customAdapter.notifyDataSetChanged();
                                    break;
                                case A2:// エンジンはかかっていない
                                    qnaResult[qnaPosition] = "8";
                                    qnaPosition = 11;
                                    currentBranch = 8;
                                    // 鍵の形の確認に進む
                                    textView.setText(TROUBLE_CATEGORY_KEY_LV4_QUESTION);
                                    result.putExtra(RESULT_DETAIL_STRING_Q3, TROUBLE_CATEGORY_KEY_LV4_QUESTION);
                                    troubleDetailSb.append("■" + TROUBLE_CATEGORY_KEY_LV4_QUESTION);
                                    items = TROUBLE_CATEGORY_KEY_LV4_ANSWER.getTextArray();
                                    customAdapter.notifyDataSetChanged();
                                    break;
                                case A3:// わからない
                                    qnaResult[qnaPosition] = "9";
                                    qnaPosition = 11;
                                    currentBranch = 9;
                                    // 鍵の形の確認に進む
                                    textView.setText(TROUBLE_CATEGORY_KEY_LV4_QUESTION);
                                    result.putExtra(RESULT_DETAIL_STRING_Q3, TROUBLE_CATEGORY_KEY_LV4_QUESTION);
                                    troubleDetailSb.append("■" + TROUBLE_CATEGORY_KEY_LV4_QUESTION);
                                    items = TROUBLE_CATEGORY_KEY_LV4_ANSWER.getTextArray();
                                    customAdapter.notifyDataSetChanged();
                                    break;
                            }
                        }
                        break;
                    case A4://ガス欠・電欠選択時のLv3項目表示　A1: レギュラーガソリン A2: ハイオクガソリン A3: 軽油 A4: 電気 A5: わからない
                        // Fuel type is the last gas question. For example, tapping electric (row
                        // 3) gives A4 and slot 13 = "4", and the screen always ends after this
                        // switch.
                        TROUBLE_CATEGORY_GAS_LV2_ANSWER gasLv2Answer = TROUBLE_CATEGORY_GAS_LV2_ANSWER.values()[position];
                        result.putExtra(RESULT_DETAIL_STRING_A2, gasLv2Answer.getText());
                        troubleDetailSb.append("▲" + gasLv2Answer.getText());
                        switch (gasLv2Answer) {
                            case A1:
                                qnaResult[qnaPosition] = "1";
                                break;
                            case A2:
                                qnaResult[qnaPosition] = "2";
                                break;
                            case A3:
                                qnaResult[qnaPosition] = "3";
                                break;
                            case A4:
                                qnaResult[qnaPosition] = "4";
                                break;
                            case A5:
                                qnaResult[qnaPosition] = "9";
                                break;
                        }
                        // 第3問の表示無し
                        finishDetail();
                        break;
                    case A6://事故・その他故障選択時のLv3項目表示　A1: ローダウン A2: タイヤのインチアップ A3: エアロ装備あり A4: ロックナット使用あり A5: 特になし A6: わからない
                        // Decodes one tap as a checklist entry, records its code at the current
                        // qnaPosition and text under A3, then ends the screen.
                        TROUBLE_CATEGORY_ETC_LV3_ANSWER etcLv3Answer = TROUBLE_CATEGORY_ETC_LV3_ANSWER.values()[position];
                        result.putExtra(RESULT_DETAIL_STRING_A3, etcLv3Answer.getText());
                        troubleDetailSb.append("▲" + etcLv3Answer.getText());
                        switch (etcLv3Answer) {
                            case A1:
                                qnaResult[qnaPosition] = "1";
                                break;
                            case A2:
                                qnaResult[qnaPosition] = "2";
                                break;
                            case A3:
                                qnaResult[qnaPosition] = "3";
                                break;
                            case A4:
                                qnaResult[qnaPosition] = "4";
                                break;
                            case A5:
                                qnaResult[qnaPosition] = "5";
                                break;
                            case A6:
                                qnaResult[qnaPosition] = "9";
                                break;
                        }
                        finishDetail();
                        break;
                }
                // Level 3: the third answer of each list-driven path, plus the puncture spare-tire
                // answer reached through the tire dialog.
                listView.clearChoices();
                currentLevel = 3;
            } else if (currentLevel == 3) {
                switch (currentCategory) {
                    case A1:// エンジンがかからない選択時のLv4項目表示
                        //  A1: 「キュルキュル」モーターの回るような音 A2: 「カチカチ」モーターは回っていない音 A3: 音がしない A4: わからない
                        TROUBLE_CATEGORY_ENGINE_LV3_ANSWER engineAnswer3 = TROUBLE_CATEGORY_ENGINE_LV3_ANSWER.values()[position];
                        result.putExtra(RESULT_DETAIL_STRING_A3, engineAnswer3.getText());
                        troubleDetailSb.append("▲" + engineAnswer3.getText());
                        // A motor-turning sound (A1) or unknown (A4) both go on to the
                        // recent-events question at slot 3, with slot 2 = "1" or "9". A clicking
                        // sound or no sound end the screen with "2" or "3".
                        switch (engineAnswer3) {
                            case A1:
                                qnaResult[qnaPosition] = "1";
                                qnaPosition = 3;
                                textView.setText(TROUBLE_CATEGORY_ENGINE_LV4_QUESTION);
                                result.putExtra(RESULT_DETAIL_STRING_Q4, TROUBLE_CATEGORY_ENGINE_LV4_QUESTION);
                                troubleDetailSb.append("■" + TROUBLE_CATEGORY_ENGINE_LV4_QUESTION);
                                items = TROUBLE_CATEGORY_ENGINE_LV4_ANSWER.getTextArray();
                                customAdapter.notifyDataSetChanged();
                                break;
                            case A2:
                                qnaResult[qnaPosition] = "2";
                                finishDetail();
                                break;
                            case A3:
                                qnaResult[qnaPosition] = "3";
                                finishDetail();
                                break;
                            case A4:
                                qnaResult[qnaPosition] = "9";
                                qnaPosition = 3;
                                textView.setText(TROUBLE_CATEGORY_ENGINE_LV4_QUESTION);
                                result.putExtra(RESULT_DETAIL_STRING_Q4, TROUBLE_CATEGORY_ENGINE_LV4_QUESTION);
                                troubleDetailSb.append("■" + TROUBLE_CATEGORY_ENGINE_LV4_QUESTION);
                                items = TROUBLE_CATEGORY_ENGINE_LV4_ANSWER.getTextArray();
                                customAdapter.notifyDataSetChanged();
                                break;
                        }
                        break;
                    case A2://パンク選択時のLv4項目表示　A1: はい A2: いいえ A3: わからない
                        TROUBLE_CATEGORY_PUNCTURE_LV3_ANSWER pencLv3Answer = TROUBLE_CATEGORY_PUNCTURE_LV3_ANSWER.values()[position];
                        result.putExtra(RESULT_DETAIL_STRING_A3, pencLv3Answer.getText());
                        troubleDetailSb.append("▲" + pencLv3Answer.getText());
                        // Spare tire yes: slot 6 = "1" and the modifications question follows at
                        // slot 7. No or unknown end with "8" or "9" in slot 6.
                        switch (pencLv3Answer) {
                            case A1:
                                qnaResult[qnaPosition] = "1";
                                qnaPosition = 7;
                                // 以下に当てはまるものがありますか？の表示へ進む
                                textView.setText(TROUBLE_CATEGORY_PUNCTURE_LV4_QUESTION);
                                result.putExtra(RESULT_DETAIL_STRING_Q4, TROUBLE_CATEGORY_PUNCTURE_LV4_QUESTION);
                                troubleDetailSb.append("■" + TROUBLE_CATEGORY_PUNCTURE_LV4_QUESTION);
                                items = TROUBLE_CATEGORY_PUNCTURE_LV4_ANSWER.getTextArray();
                                customAdapter.notifyDataSetChanged();
                                break;
                            case A2:
                                qnaResult[qnaPosition] = "8";
                                finishDetail();
                                break;
                            case A3:
                                qnaResult[qnaPosition] = "9";
                                finishDetail();
                                break;
                        }
                        break;
                    case A3://キー閉じ込み選択時のLv4項目表示
                        // currentBranch decides which question this tap answers. A value of 5
                        // means remaining amount, 8 or 9 mean key shape, and values below 5 belong
                        // to the sequence begun in the below-5 part of level 2.
                        if (currentBranch < 5) {
                            TROUBLE_CATEGORY_KEY_LV2_ANSWER keyLv2Answer = TROUBLE_CATEGORY_KEY_LV2_ANSWER.values()[position];
                            result.putExtra(RESULT_DETAIL_STRING_A3, keyLv2Answer.getText());
                            troubleDetailSb.append("▲" + keyLv2Answer.getText());
                            switch (keyLv2Answer) {
                                case A1:
                                    textView.setText(TROUBLE_CATEGORY_KEY_LV3_QUESTION);
                                    result.putExtra(RESULT_DETAIL_STRING_Q4, TROUBLE_CATEGORY_KEY_LV3_QUESTION);
                                    troubleDetailSb.append("■" + TROUBLE_CATEGORY_KEY_LV3_QUESTION);
                                    items = TROUBLE_CATEGORY_KEY_LV3_ANSWER.getTextArray();
                                    customAdapter.notifyDataSetChanged();
                                    break;
                                case A2:
                                    // currentBranch 3 or 4 sends the level 4 tap to the key-shape
                                    // decoder, since level 4 decodes a remaining-amount answer
                                    // only below 3.
                                    currentBranch = 3;
                                    textView.setText(TROUBLE_CATEGORY_KEY_LV4_QUESTION);
                                    result.putExtra(RESULT_DETAIL_STRING_Q4, TROUBLE_CATEGORY_KEY_LV4_QUESTION);
                                    troubleDetailSb.append("■" + TROUBLE_CATEGORY_KEY_LV4_QUESTION);
                                    items = TROUBLE_CATEGORY_KEY_LV4_ANSWER.getTextArray();
                                    customAdapter.notifyDataSetChanged();
                                    break;
                                case A3:
                                    currentBranch = 4;
                                    textView.setText(TROUBLE_CATEGORY_KEY_LV4_QUESTION);
                                    result.putExtra(RESULT_DETAIL_STRING_Q4, TROUBLE_CATEGORY_KEY_LV4_QUESTION);
                                    troubleDetailSb.append("■" + TROUBLE_CATEGORY_KEY_LV4_QUESTION);
                                    items = TROUBLE_CATEGORY_KEY_LV4_ANSWER.getTextArray();
                                    customAdapter.notifyDataSetChanged();
                                    break;
                            }
                        } else if (currentBranch < 8) {
                            // 残量の回答後、鍵の形の確認へ
                            TROUBLE_CATEGORY_KEY_LV3_ANSWER keylv3Answer = TROUBLE_CATEGORY_KEY_LV3_ANSWER.values()[position];
                            result.putExtra(RESULT_DETAIL_STRING_A3, keylv3Answer.getText());
                            troubleDetailSb.append("▲" + keylv3Answer.getText());
                            switch (keylv3Answer) {
                                case A1:// 余裕がある
                                    qnaResult[qnaPosition] = "1";
                                    currentBranch = 5;
                                    break;
                                case A2:// あまりない
                                    qnaResult[qnaPosition] = "2";
                                    currentBranch = 6;
                                    break;
                                case A3:// わからない
                                    qnaResult[qnaPosition] = "9";
                                    currentBranch = 7;
                                    break;
                            }
                            // qnaPosition moves only after the switch, so the code above lands in
                            // slot 10 and the coming key shape in slot 11.
                            qnaPosition = 11;
                            textView.setText(TROUBLE_CATEGORY_KEY_LV4_QUESTION);
                            result.putExtra(RESULT_DETAIL_STRING_Q4, TROUBLE_CATEGORY_KEY_LV4_QUESTION);
                            troubleDetailSb.append("■" + TROUBLE_CATEGORY_KEY_LV4_QUESTION);
                            items = TROUBLE_CATEGORY_KEY_LV4_ANSWER.getTextArray();
                            customAdapter.notifyDataSetChanged();
                        } else {
                            // 鍵の形の確認(外溝内溝その他)
                            TROUBLE_CATEGORY_KEY_LV4_ANSWER keyLv4Answer = TROUBLE_CATEGORY_KEY_LV4_ANSWER.values()[position];
                            // Key shape answered right after engine not running or unknown: the
                            // code goes into slot 11 and the screen ends. Example: inside the car,
                            // no, inner groove gives slots 8, 9, 11 as "2", "8", "2", with slot 10
                            // left "".
                            switch (keyLv4Answer) {
                                case A1:// 外溝
                                    qnaResult[qnaPosition] = "1";
                                    break;
                                case A2:// 内溝
                                    qnaResult[qnaPosition] = "2";
                                    break;
                                case A3:
                                    qnaResult[qnaPosition] = "3";
                                    break;
                                case A4:
                                    qnaResult[qnaPosition] = "9";
                                    break;
                            }
                            result.putExtra(RESULT_DETAIL_STRING_A3, keyLv4Answer.getText());
                            troubleDetailSb.append("▲" + keyLv4Answer.getText());
                            finishDetail();
                        }
                        break;
                }
                listView.clearChoices();
                currentLevel = 4;
            } else if (currentLevel == 4) {
                // Level 4 only records the final answer; finishDetail after the switch ends the
                // screen for every category.
                switch (currentCategory) {
                    case A1:// エンジンがかからない選択時の最終回答
                        TROUBLE_CATEGORY_ENGINE_LV4_ANSWER engineAnswer4 = TROUBLE_CATEGORY_ENGINE_LV4_ANSWER.values()[position];
                        // Recent-events code goes to slot 3, for example "5" for using the stereo
                        // with the engine off, or "9" for unknown.
                        result.putExtra(RESULT_DETAIL_STRING_A4, engineAnswer4.getText());
                        troubleDetailSb.append("▲" + engineAnswer4.getText());
                        switch (engineAnswer4) {
                            case A1:
                                qnaResult[qnaPosition] = "1";
                                break;
                            case A2:
                                qnaResult[qnaPosition] = "2";
                                break;
                            case A3:
                                qnaResult[qnaPosition] = "3";
                                break;
                            case A4:
                                qnaResult[qnaPosition] = "4";
                                break;
                            case A5:
                                qnaResult[qnaPosition] = "5";
                                break;
                            case A6:
                                qnaResult[qnaPosition] = "9";
                                break;
                        }
                        break;
                    case A2://パンク選択時の最終回答
                        TROUBLE_CATEGORY_PUNCTURE_LV4_ANSWER pencLv4Answer = TROUBLE_CATEGORY_PUNCTURE_LV4_ANSWER.values()[position];
                        // Modification code goes to slot 7 with ids 1 to 5, or "9" for unknown.
                        result.putExtra(RESULT_DETAIL_STRING_A4, pencLv4Answer.getText());
                        troubleDetailSb.append("▲" + pencLv4Answer.getText());
                        switch (pencLv4Answer) {
                            case A1:
                                qnaResult[qnaPosition] = "1";
                                break;
                            case A2:
                                qnaResult[qnaPosition] = "2";
                                break;
                            case A3:
                                qnaResult[qnaPosition] = "3";
                                break;
                            case A4:
                                qnaResult[qnaPosition] = "4";
                                break;
                            case A5:
                                qnaResult[qnaPosition] = "5";
                                break;
                            case A6:
                                qnaResult[qnaPosition] = "9";
                                break;
                        }
                        break;
                    case A3://キー閉じ込み選択時の最終回答
                        // Below 3 the tap is a remaining-amount answer, and only its text is
                        // recorded. Otherwise it is a key shape whose code goes to slot 11.
                        // Example: inside the car, yes, plenty left, outer groove gives slots 8 to
                        // 11 as "2", "1", "1", "1".
                        if (currentBranch < 3) {
                            TROUBLE_CATEGORY_KEY_LV3_ANSWER keylv3Answer = TROUBLE_CATEGORY_KEY_LV3_ANSWER.values()[position];
                            result.putExtra(RESULT_DETAIL_STRING_A4, keylv3Answer.getText());
                            troubleDetailSb.append("▲" + keylv3Answer.getText());
                            switch (keylv3Answer) {
                                case A1:
                                    break;
                                case A2:
                                    break;
                                case A3:
                                    break;
                            }
                        } else {
                            TROUBLE_CATEGORY_KEY_LV4_ANSWER keyLv4Answer = TROUBLE_CATEGORY_KEY_LV4_ANSWER.values()[position];
                            result.putExtra(RESULT_DETAIL_STRING_A4, keyLv4Answer.getText());
                            troubleDetailSb.append("▲" + keyLv4Answer.getText());
                            switch (keyLv4Answer) {
                                case A1://外溝
                                    qnaResult[qnaPosition] = "1";
                                    break;
                                case A2://内溝
                                    qnaResult[qnaPosition] = "2";
                                    break;
                                case A3://その他
                                    qnaResult[qnaPosition] = "3";
                                    break;
                                case A4://わからない。
                                    qnaResult[qnaPosition] = "9";
                                    break;
                            }
                        }
                        break;
                }
                // Reached for every level 4 tap, whatever the category.
                finishDetail();
            }
        });
    }

    /**
     * パンクしているタイヤのチェックボックス表示
     */
    private void showTireCheckboxDialog() {
        // パンク対象のセット
        items = TROUBLE_CATEGORY_PUNCTURE_LV2_ANSWER.getTextArray();
        // items now holds the four tire names that the dialog lists. Each call, including every
        // reopen after an empty save, puts Q2 again and appends another copy of the question to
        // troubleDetailSb.
        result.putExtra(RESULT_DETAIL_STRING_Q2, TROUBLE_CATEGORY_PUNCTURE_LV2_QUESTION);
        troubleDetailSb.append("■" + TROUBLE_CATEGORY_PUNCTURE_LV2_QUESTION);
        // チェックボックスのダイアログを表示
        new AlertDialog.Builder(ServiceSelectDetailActivity.this)
                .setTitle(TROUBLE_CATEGORY_PUNCTURE_LV2_QUESTION)
                .setMultiChoiceItems(items, checkedItemsArray,
                        (dialog, which, isChecked) -> {
                            // Writes into the field that the save loop reads, so the loop sees the
                            // user's final ticks.
                            checkedItemsArray[which] = isChecked;
                        })
                .setPositiveButton("保存", (dialog, id) -> {
                    // Collects checked tires in index order into a comma-joined text and a
                    // comma-joined id list, where each id is index + 1. Example: left front and
                    // left rear checked give "左前輪,左後輪" and "1,3".
                    int loop;
                    boolean checkedFlag = false;
                    StringBuffer sb = new StringBuffer();
                    StringBuffer idSb = new StringBuffer();
                    for (loop = 0; loop < checkedItemsArray.length; loop++) {
                        if (checkedItemsArray[loop]) {
                            TROUBLE_CATEGORY_PUNCTURE_LV2_ANSWER tireAnswer = TROUBLE_CATEGORY_PUNCTURE_LV2_ANSWER.values()[loop];
                            sb.append(tireAnswer.getText() + ",");
                            idSb.append((loop + 1) + ",");
                            checkedFlag = true;
                        }
                    }
                    // The trailing comma is removed only when something was appended. With no tire
                    // checked, the dialog is opened again, so the flow cannot move on without a
                    // selection.
                    if (checkedFlag) {
                        sb.deleteCharAt(sb.length() - 1);
                        idSb.deleteCharAt(idSb.length() - 1);
                        result.putExtra(RESULT_DETAIL_STRING_A2, sb.toString());
                        troubleDetailSb.append("▲" + sb.toString());
                        // The id list always goes to slot 5, right after the hit-something code in
                        // slot 4.
                        qnaResult[5] = idSb.toString();
                        // ここで選択肢の一覧が変わる
                        qnaPosition = 6;
                        // Spare-tire codes go to slot 6, and the list now shows the question that
                        // the level 3 puncture block expects.
                        textView.setText(TROUBLE_CATEGORY_PUNCTURE_LV3_QUESTION);
                        result.putExtra(RESULT_DETAIL_STRING_Q3, TROUBLE_CATEGORY_PUNCTURE_LV3_QUESTION);
                        troubleDetailSb.append("■" + TROUBLE_CATEGORY_PUNCTURE_LV3_QUESTION);
                        items = TROUBLE_CATEGORY_PUNCTURE_LV3_ANSWER.getTextArray();
                        customAdapter.notifyDataSetChanged();
                        //question 3に到達
                        listView.clearChoices();
                        // Set explicitly because the listener already moved currentLevel to 2
                        // right after this dialog was shown. The next list tap must reach the
                        // level 3 puncture block.
                        currentLevel = 3;
                    } else {
                        // Reopens through this same method, which resets items and repeats the Q2
                        // and troubleDetailSb steps.
                        showTireCheckboxDialog();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 詳細入力ダイアログ表示
     */
    private void showDetailInputDialog() {
        // レイアウトを設定
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_input_dialog, null);
        // The field is final so the save callback below can read it.
        final EditText editText = layout.findViewById(R.id.common_input_dialog_edit);
        // Both stack and accident/other put the detail prompt under Q2. Stack sets no Q1, because
        // it asks no list question before this dialog.
        result.putExtra(RESULT_DETAIL_STRING_Q2, "詳細を入力してください");
        troubleDetailSb.append("■詳細を入力してください");
        // 詳細入力のダイアログを表示
        new AlertDialog.Builder(ServiceSelectDetailActivity.this)
                .setTitle("詳細を入力してください")
                .setView(layout)
                .setPositiveButton("保存", (dialog, id) -> {
                            // Hides the soft keyboard tied to the input before its text is read.
                            hideSoftKeyboard(editText);
                            String inputText = editText.getText().toString();
                            // Only non-empty input is normalised. An empty entry is still stored,
                            // as "" under A2 and as a bare ▲ in troubleDetailSb.
                            if ((inputText != null) && inputText.length() > 0) {
                                inputText = transFullnDelEmoji(inputText);
                            }
                            result.putExtra(RESULT_DETAIL_STRING_A2, inputText);
                            troubleDetailSb.append("▲" + inputText);
                            // Accident/other continues to the checklist dialog; stack ends here.
                            if (currentCategory == TROUBLE_ROOT_ANSWER.A6) {
                                // 事故・その他故障は例外で、チェックボックス表示を行う。
                                showOtherCheckboxDialog();
                            } else {
                                finishDetail();
                            }
                        }
                )
                .setCancelable(false)
                .show();
    }

    /**
     * 事故・その他故障のチェックボックス表示
     */
    private void showOtherCheckboxDialog() {
        // Checklist codes go to slot 17, while slot 15 already holds the accident or failure code.
        qnaPosition = 17;
        // 事故・その他故障の選択肢のセット
        items = TROUBLE_CATEGORY_ETC_LV3_ANSWER.getTextArray();
        // Like the tire dialog, every reopen after an empty save repeats this Q3 extra and appends
        // the question to troubleDetailSb again.
        result.putExtra(RESULT_DETAIL_STRING_Q3, TROUBLE_CATEGORY_ETC_LV3_QUESTION);
        troubleDetailSb.append("■" + TROUBLE_CATEGORY_ETC_LV3_QUESTION);

        // チェックボックスのダイアログを表示
        new AlertDialog.Builder(ServiceSelectDetailActivity.this)
                .setTitle(TROUBLE_CATEGORY_ETC_LV3_QUESTION)
                .setMultiChoiceItems(items, checkedItemsArrayOthers,
                        (dialog, which, isChecked) -> {
                            // Keeps the field in step with the ticks so the save loop reads the
                            // final state.
                            checkedItemsArrayOthers[which] = isChecked;
                        })
                .setPositiveButton("保存", (dialog, id) -> {
                    int loop;
                    boolean checkedFlag = false;
                    StringBuffer sb = new StringBuffer();
                    StringBuffer idSb = new StringBuffer();
                    for (loop = 0; loop < checkedItemsArrayOthers.length; loop++) {
                        if (checkedItemsArrayOthers[loop]) {
                            sb.append(TROUBLE_CATEGORY_ETC_LV3_ANSWER.values()[loop].getText() + ",");
                            // Unlike the tire dialog, ids come from getId(), so the unknown entry
                            // yields "9" rather than its position. Example: lowered suspension and
                            // unknown checked give "ローダウン,わからない" and "1,9".
                            idSb.append(TROUBLE_CATEGORY_ETC_LV3_ANSWER.values()[loop].getId() + ",");
                            checkedFlag = true;
                        }
                    }
                    // Same empty-selection rule as the tire dialog: nothing checked reopens the
                    // dialog instead of finishing.
                    if (checkedFlag) {
                        sb.deleteCharAt(sb.length() - 1);
                        idSb.deleteCharAt(idSb.length() - 1);
                        result.putExtra(RESULT_DETAIL_STRING_A3, sb.toString());
                        troubleDetailSb.append("▲" + sb.toString());
                        qnaResult[qnaPosition] = idSb.toString();
                        finishDetail();
                    } else {
                        showOtherCheckboxDialog();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 選択完了後、結果をセットして画面を終了
     */
    private void finishDetail() {
        // setResult has to run before finish() for the caller to receive RESULT_OK together with
        // the collected extras.
        setResult(RESULT_OK, result);
        // Arrays.asList wraps qnaResult in a fixed-size list backed by the array rather than a
        // copy. All 20 slots are sent, with unanswered ones as "".
        requestParams.setQuestionans(Arrays.asList(qnaResult));
        requestParams.setTroubledetail(troubleDetailSb.toString());
        // Logs the answer-code list as a system info entry just before the screen closes.
        Timber.i(makeLog(LogUtil.LOG_TYPE.SYSTEM, LogUtil.LOG_ACTION.INFO, requestParams.getQuestionans().toString()));
        finish();
    }

    /**
     * 半角を全角に変換してから、許可された文字以外(絵文字等)を削除する
     *
     * @param str 入力文字列
     * @return 変換後の文字列
     */
    public static String transFullnDelEmoji(String str) {
        // Null and empty input are returned unchanged.
        if ((str != null) && str.length() > 0) {
            // ICU's Halfwidth-Fullwidth transform maps half-width characters such as ASCII letters
            // and digits to their full-width forms; for example, "ab1" becomes "ａｂ１".
            str = Transliterator.getInstance("Halfwidth-Fullwidth").transliterate(str);
            // Deletes every run of characters outside the listed ranges, which cover full-width
            // alphanumerics and symbols, kana, CJK ideographs, Greek, Cyrillic, Latin-1 signs,
            // arrows, box drawing and geometric symbols. The conversion above must come first,
            // since a half-width "a" lies in no range and would be dropped. Emoji, which lie
            // outside these ranges, and control characters such as a line break are removed.
            str = str.replaceAll("[^\u3000-\u301c\u3041-\u3093\u309b-\u309e\u30a1-\u30f6\u30fb-\u30fe\u3400-\u4db5\u4e00-\u9fc0\uf900-\ufa6d\u00a2-\u00f7\u0391-\u03c9\u0401-\u0451\u2010-\u201d\u2190-\u2312\u2500-\u254b\u25a0-\u266f\uff01-\uff0f\uff10-\uff19\uff1a-\uff20\uff21-\uff5a\uff5b-\uff5e\uffe0-\uffe6]+", "");
        }
        return str;
    }

    /**
     * ロードサービスタブ - サービス選択 - トラブル画面 トラブル内容定義用Enum
     * ➀ A1: エンジンがかからない
     * ➀ A2: パンク
     * ➀ A3: キー閉じ込み
     * ➀ A4: ガス欠・電欠
     * ➀ A5: スタック
     * ➀ A6: 事故・その他故障
     */
    public enum TROUBLE_ROOT_ANSWER {
        /**
         * Root categories in list order. The listener maps the tapped row to one of these, stores
         * its text under A0, and starts that category's codes at its own qnaResult block.
         */
        A1("1", "エンジンがかからない"),
        A2("2", "パンク"),
        A3("3", "キー閉じ込み"),
        A4("4", "ガス欠・電欠"),
        A5("5", "スタック"),
        A6("6", "事故・その他故障");

        /**
         * Each constant pairs a code string (id) with the label shown in the list and copied into
         * extras.
         */
        private String id;
        private String text;

        TROUBLE_ROOT_ANSWER(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns labels in declaration order. The click listener relies on this order when it
         * maps a tapped row p back to values()[p], and each enum below repeats the same pattern.
         */
        public static String[] getTextArray() {
            TROUBLE_ROOT_ANSWER[] arrays = TROUBLE_ROOT_ANSWER.values();
            String[] results = new String[arrays.length];
            for (int i = 0; i < arrays.length; i++) {
                results[i] = arrays[i].getText();
            }
            return results;
        }
    }

    /**
     * ロードサービスタブ - サービス選択 - トラブル画面 エンジン Lv1回答定義用Enum
     */
    public enum TROUBLE_CATEGORY_ENGINE_LV1_ANSWER {
        /**
         * Stopped-while-driving answers. Yes ("1") ends the engine flow, and no ("8") leads to the
         * key-turns question; the listener writes these same codes to slot 0.
         */
        A1("1", "はい"),
        A2("8", "いいえ");

        private String id;
        private String text;

        TROUBLE_CATEGORY_ENGINE_LV1_ANSWER(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public static String[] getTextArray() {
            TROUBLE_CATEGORY_ENGINE_LV1_ANSWER[] arrays = TROUBLE_CATEGORY_ENGINE_LV1_ANSWER.values();
            String[] results = new String[arrays.length];
            for (int i = 0; i < arrays.length; i++) {
                results[i] = arrays[i].getText();
            }
            return results;
        }
    }

    /**
     * ロードサービスタブ - サービス選択 - トラブル画面 キー閉じ込み Lv1回答定義用Enum
     */
    public enum TROUBLE_CATEGORY_KEY_LV1_ANSWER {
        /**
         * Key location answers. Trunk ("1") ends the flow, and inside the car ("2") leads to the
         * engine-running question; the same codes go to slot 8.
         */
        A1("1", "トランク"),
        A2("2", "車内");

        private String id;
        private String text;

        TROUBLE_CATEGORY_KEY_LV1_ANSWER(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public static String[] getTextArray() {
            TROUBLE_CATEGORY_KEY_LV1_ANSWER[] arrays = TROUBLE_CATEGORY_KEY_LV1_ANSWER.values();
            String[] results = new String[arrays.length];
            for (int i = 0; i < arrays.length; i++) {
                results[i] = arrays[i].getText();
            }
            return results;
        }
    }

    /**
     * ロードサービスタブ - サービス選択 - トラブル画面 パンク Lv1回答定義用Enum
     */
    public enum TROUBLE_CATEGORY_PUNCTURE_LV1_ANSWER {
        /**
         * Hit-something answers for the puncture flow. The listener writes the literals "1" and
         * "8" into slot 4 rather than reading getId, and either answer opens the tire dialog.
         */
        A1("1", "はい"),
        A2("2", "いいえ");

        private String id;
        private String text;

        TROUBLE_CATEGORY_PUNCTURE_LV1_ANSWER(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public static String[] getTextArray() {
            TROUBLE_CATEGORY_PUNCTURE_LV1_ANSWER[] arrays = TROUBLE_CATEGORY_PUNCTURE_LV1_ANSWER.values();
            String[] results = new String[arrays.length];
            for (int i = 0; i < arrays.length; i++) {
                results[i] = arrays[i].getText();
            }
            return results;
        }
    }

    /**
     * ロードサービスタブ - サービス選択 - トラブル画面 ガス欠・電欠 Lv1回答定義用Enum
     */
    public enum TROUBLE_CATEGORY_GAS_LV1_ANSWER {
        /**
         * Fuel-gauge answers. Only the first ("1") continues to fuel type, while "8" and "9" end
         * the gas flow; the code goes to slot 12.
         */
        A1("1", "燃料系の針がEを指している"),
        A2("8", "残っている"),
        A3("9", "わからない");

        private String id;
        private String text;

        TROUBLE_CATEGORY_GAS_LV1_ANSWER(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public static String[] getTextArray() {
            TROUBLE_CATEGORY_GAS_LV1_ANSWER[] arrays = TROUBLE_CATEGORY_GAS_LV1_ANSWER.values();
            String[] results = new String[arrays.length];
            for (int i = 0; i < arrays.length; i++) {
                results[i] = arrays[i].getText();
            }
            return results;
        }
    }

    /**
     * ロードサービスタブ - サービス選択 - トラブル画面 事故・その他故障 Lv1回答定義用Enum
     */
    public enum TROUBLE_CATEGORY_ETC_LV1_ANSWER {
        /**
         * Accident-or-failure answers; the code ("1" or "2") goes to slot 15 before the free-text
         * dialog opens.
         */
        A1("1", "事故"),
        A2("2", "故障");

        private String id;
        private String text;

        TROUBLE_CATEGORY_ETC_LV1_ANSWER(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public static String[] getTextArray() {
            TROUBLE_CATEGORY_ETC_LV1_ANSWER[] arrays = TROUBLE_CATEGORY_ETC_LV1_ANSWER.values();
            String[] results = new String[arrays.length];
            for (int i = 0; i < arrays.length; i++) {
                results[i] = arrays[i].getText();
            }
            return results;
        }
    }

    /**
     * ロードサービスタブ - サービス選択 - トラブル画面 エンジン Lv2回答定義用Enum
     */
    public enum TROUBLE_CATEGORY_ENGINE_LV2_ANSWER {
        /**
         * Key-turns answers for the engine flow. Yes ("1") leads to the sound question, and no
         * ("8") ends the flow; the code goes to slot 1.
         */
        A1("1", "はい"),
        A2("8", "いいえ");

        private String id;
        private String text;

        TROUBLE_CATEGORY_ENGINE_LV2_ANSWER(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public static String[] getTextArray() {
            TROUBLE_CATEGORY_ENGINE_LV2_ANSWER[] arrays = TROUBLE_CATEGORY_ENGINE_LV2_ANSWER.values();
            String[] results = new String[arrays.length];
            for (int i = 0; i < arrays.length; i++) {
                results[i] = arrays[i].getText();
            }
            return results;
        }
    }

    /**
     * ロードサービスタブ - サービス選択 - トラブル画面 キー閉じ込み Lv2回答定義用Enum
     */
    public enum TROUBLE_CATEGORY_KEY_LV2_ANSWER {
        /**
         * Decodes the key path's three-choice taps, including the engine-running question whose
         * rows come from TROUBLE_CATEGORY_PUNCTURE_LV3_ANSWER. Both enums have three entries in
         * the same yes, no, unknown order with ids 1, 8, 9.
         */
        A1("1", "はい"),
        A2("8", "いいえ"),
        A3("9", "わからない");

        private String id;
        private String text;

        TROUBLE_CATEGORY_KEY_LV2_ANSWER(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public static String[] getTextArray() {
            TROUBLE_CATEGORY_KEY_LV2_ANSWER[] arrays = TROUBLE_CATEGORY_KEY_LV2_ANSWER.values();
            String[] results = new String[arrays.length];
            for (int i = 0; i < arrays.length; i++) {
                results[i] = arrays[i].getText();
            }
            return results;
        }
    }

    /**
     * ロードサービスタブ - サービス選択 - トラブル画面 パンク Lv2回答定義用Enum
     */
    public enum TROUBLE_CATEGORY_PUNCTURE_LV2_ANSWER {
        /**
         * Tire positions for the multi-select dialog. The save code derives each id as index + 1,
         * which matches these ids, and checkedItemsArray's length of four must equal the entry
         * count.
         */
        A1("1", "左前輪"),
        A2("2", "右前輪"),
        A3("3", "左後輪"),
        A4("4", "右後輪");

        private String id;
        private String text;

        TROUBLE_CATEGORY_PUNCTURE_LV2_ANSWER(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public static String[] getTextArray() {
            TROUBLE_CATEGORY_PUNCTURE_LV2_ANSWER[] arrays = TROUBLE_CATEGORY_PUNCTURE_LV2_ANSWER.values();
            String[] results = new String[arrays.length];
            for (int i = 0; i < arrays.length; i++) {
                results[i] = arrays[i].getText();
            }
            return results;
        }
    }

    /**
     * ロードサービスタブ - サービス選択 - トラブル画面 パンク Lv3回答定義用Enum
     */
    public enum TROUBLE_CATEGORY_PUNCTURE_LV3_ANSWER {
        /**
         * Spare-tire answers, decoded at level 3 into slot 6. Their labels are also shown for the
         * key flow's engine-running question.
         */
        A1("1", "はい"),
        A2("8", "いいえ"),
        A3("9", "わからない");

        private String id;
        private String text;

        TROUBLE_CATEGORY_PUNCTURE_LV3_ANSWER(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public static String[] getTextArray() {
            TROUBLE_CATEGORY_PUNCTURE_LV3_ANSWER[] arrays = TROUBLE_CATEGORY_PUNCTURE_LV3_ANSWER.values();
            String[] results = new String[arrays.length];
            for (int i = 0; i < arrays.length; i++) {
                results[i] = arrays[i].getText();
            }
            return results;
        }
    }

    /**
     * ロードサービスタブ - サービス選択 - トラブル画面 ガス欠・電欠 Lv2回答定義用Enum
     */
    public enum TROUBLE_CATEGORY_GAS_LV2_ANSWER {
        /**
         * Fuel types, with the code written to slot 13; unknown uses "9" rather than its position.
         */
        A1("1", "レギュラーガソリン"),
        A2("2", "ハイオクガソリン"),
        A3("3", "軽油"),
        A4("4", "電気"),
        A5("9", "わからない");

        private String id;
        private String text;

        TROUBLE_CATEGORY_GAS_LV2_ANSWER(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public static String[] getTextArray() {
            TROUBLE_CATEGORY_GAS_LV2_ANSWER[] arrays = TROUBLE_CATEGORY_GAS_LV2_ANSWER.values();
            String[] results = new String[arrays.length];
            for (int i = 0; i < arrays.length; i++) {
                results[i] = arrays[i].getText();
            }
            return results;
        }
    }

    /**
     * ロードサービスタブ - サービス選択 - トラブル画面 事故・その他故障 Lv3回答定義用Enum
     */
    public enum TROUBLE_CATEGORY_ETC_LV3_ANSWER {
        /**
         * Checklist options for the accident/other dialog, six entries matching
         * checkedItemsArrayOthers. The save code reads getId, so the last entry contributes "9" to
         * slot 17.
         */
        A1("1", "ローダウン"),
        A2("2", "タイヤのインチアップ"),
        A3("3", "エアロ装備あり"),
        A4("4", "ロックナット使用あり"),
        A5("5", "特になし"),
        A6("9", "わからない");

        private String id;
        private String text;

        TROUBLE_CATEGORY_ETC_LV3_ANSWER(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public static String[] getTextArray() {
            TROUBLE_CATEGORY_ETC_LV3_ANSWER[] arrays = TROUBLE_CATEGORY_ETC_LV3_ANSWER.values();
            String[] results = new String[arrays.length];
            for (int i = 0; i < arrays.length; i++) {
                results[i] = arrays[i].getText();
            }
            return results;
        }
    }

    /**
     * ロードサービスタブ - サービス選択 - トラブル画面 エンジン Lv3回答定義用Enum
     */
    public enum TROUBLE_CATEGORY_ENGINE_LV3_ANSWER {
        /**
         * Sound answers for the engine flow. The first and last lead on to the recent-events
         * question, and the middle two end the flow; the code goes to slot 2.
         */
        A1("1", "「キュルキュル」モーターの回るような音"),
        A2("2", "「カチカチ」モーターは回っていない音"),
        A3("3", "音がしない"),
        A4("9", "わからない");

        private String id;
        private String text;

        TROUBLE_CATEGORY_ENGINE_LV3_ANSWER(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public static String[] getTextArray() {
            TROUBLE_CATEGORY_ENGINE_LV3_ANSWER[] arrays = TROUBLE_CATEGORY_ENGINE_LV3_ANSWER.values();
            String[] results = new String[arrays.length];
            for (int i = 0; i < arrays.length; i++) {
                results[i] = arrays[i].getText();
            }
            return results;
        }
    }

    /**
     * ロードサービスタブ - サービス選択 - トラブル画面 キー閉じ込み Lv3回答定義用Enum
     */
    public enum TROUBLE_CATEGORY_KEY_LV3_ANSWER {
        /**
         * Remaining-amount answers in the key flow. The code goes to slot 10, and currentBranch
         * becomes 5, 6 or 7 before the key-shape question.
         */
        A1("1", "余裕がある"),
        A2("2", "あまりない"),
        A3("9", "わからない");

        private String id;
        private String text;

        TROUBLE_CATEGORY_KEY_LV3_ANSWER(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public static String[] getTextArray() {
            TROUBLE_CATEGORY_KEY_LV3_ANSWER[] arrays = TROUBLE_CATEGORY_KEY_LV3_ANSWER.values();
            String[] results = new String[arrays.length];
            for (int i = 0; i < arrays.length; i++) {
                results[i] = arrays[i].getText();
            }
            return results;
        }
    }

    /**
     * ロードサービスタブ - サービス選択 - トラブル画面 キー閉じ込み Lv4回答定義用Enum
     */
    public enum TROUBLE_CATEGORY_KEY_LV4_ANSWER {
        /**
         * Key-shape answers, with the code written to slot 11 from either the level 3 or the level
         * 4 handler depending on the path.
         */
        A1("1", "外溝"),
        A2("2", "内溝"),
        A3("3", "その他"),
        A4("9", "わからない");

        private String id;
        private String text;

        TROUBLE_CATEGORY_KEY_LV4_ANSWER(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public static String[] getTextArray() {
            TROUBLE_CATEGORY_KEY_LV4_ANSWER[] arrays = TROUBLE_CATEGORY_KEY_LV4_ANSWER.values();
            String[] results = new String[arrays.length];
            for (int i = 0; i < arrays.length; i++) {
                results[i] = arrays[i].getText();
            }
            return results;
        }
    }

    /**
     * ロードサービスタブ - サービス選択 - トラブル画面 エンジン Lv4回答定義用Enum
     */
    public enum TROUBLE_CATEGORY_ENGINE_LV4_ANSWER {
        /**
         * Recent-events answers, the last engine question; the code goes to slot 3.
         */
        A1("1", "しばらく車に乗っていなかった"),
        A2("2", "バッテリーが古い"),
        A3("3", "ヘッドライトや室内灯を消し忘れた"),
        A4("4", "半ドアになっていた"),
        A5("5", "エンジンを切ったままステレオなどを使っていた"),
        A6("9", "わからない");

        private String id;
        private String text;

        TROUBLE_CATEGORY_ENGINE_LV4_ANSWER(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public static String[] getTextArray() {
            TROUBLE_CATEGORY_ENGINE_LV4_ANSWER[] arrays = TROUBLE_CATEGORY_ENGINE_LV4_ANSWER.values();
            String[] results = new String[arrays.length];
            for (int i = 0; i < arrays.length; i++) {
                results[i] = arrays[i].getText();
            }
            return results;
        }
    }

    /**
     * ロードサービスタブ - サービス選択 - トラブル画面 パンク Lv4回答定義用Enum
     */
    public enum TROUBLE_CATEGORY_PUNCTURE_LV4_ANSWER {
        /**
         * Same texts and ids as TROUBLE_CATEGORY_ETC_LV3_ANSWER, but answered with a single list
         * tap. The level 4 puncture block writes the code to slot 7.
         */
        A1("1", "ローダウン"),
        A2("2", "タイヤのインチアップ"),
        A3("3", "エアロ装備あり"),
        A4("4", "ロックナット使用あり"),
        A5("5", "特になし"),
        A6("9", "わからない");

        private String id;
        private String text;

        TROUBLE_CATEGORY_PUNCTURE_LV4_ANSWER(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public static String[] getTextArray() {
            TROUBLE_CATEGORY_PUNCTURE_LV4_ANSWER[] arrays = TROUBLE_CATEGORY_PUNCTURE_LV4_ANSWER.values();
            String[] results = new String[arrays.length];
            for (int i = 0; i < arrays.length; i++) {
                results[i] = arrays[i].getText();
            }
            return results;
        }
    }

    /**
     * ロードサービスタブ - サービス選択　トラブル画面用　CustomAdapter
     */
    class CustomAdapter extends ArrayAdapter<String> {
        /**
         * The items parameter shadows the activity field only inside this constructor; getCount
         * and getView below resolve items to the activity's field.
         */
        public CustomAdapter(Context context, String[] items) {
            super(context, 0, items);
        }

        @Override
        public int getCount() {
            // The row count follows the activity's current items, so after a step replaces that
            // array the list shows the new number of rows.
            return items.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 指定された position の行ビューを返す
            if (convertView == null) {
                // A row view is inflated only when the list offers no recycled one; recycled rows
                // just get new text.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.listview_cell_service_select_detail, parent, false);
            }

            TextView cellText = convertView.findViewById(R.id.cell_service_select_detail_text);
            // The text is taken from the activity's items at this position, not from the array
            // given to the ArrayAdapter constructor.
            cellText.setText(items[position]);
            return convertView;
        }
    }


}
