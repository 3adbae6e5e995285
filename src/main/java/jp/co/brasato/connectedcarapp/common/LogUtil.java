/*
 * Builds log lines that hide a certificate number, and routes tagged messages to Android Logcat.
 * It also provides a Timber tree that copies messages into Crashlytics. makeLog masks the number
 * with maskString and joins it with the LOG_TYPE and LOG_ACTION labels. The d, e, i, v and w
 * methods build a tag from a class or object. Variants with a Throwable then call Log directly,
 * and the rest go through output, which splits long text into 2000-character pieces before
 * outputExecute picks the Log level. Both paths first ask isOutput, which returns false, so
 * neither reaches Log.
 */
package jp.co.brasato.connectedcarapp.common;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

public class LogUtil {

    /**
     * ログの種別
     */
    public enum LOG_TYPE {

        /** ユーザー操作 */
        USER_ACTION {
            // Each constant overrides toString so that makeLog prints its Japanese label rather
            // than the enum name, and the LOG_ACTION constants below do the same.
            @Override
            public String toString() {
                return "ユーザー操作";
            }
        },
        /** Bluetooth通信 */
        BLUETOOTH {
            @Override
            public String toString() {
                return "Bluetooth通信";
            }
        },
        /** クラウド通信 */
        CLOUD {
            @Override
            public String toString() {
                return "クラウド通信";
            }
        },
        /** ハンドルされたエラー */
        ERROR {
            @Override
            public String toString() {
                return "ハンドルされたエラー";
            }
        },
        /** システム */
        SYSTEM{
            @Override
            public String toString() {
                return "システム";
            }
        },
        /** データベース */
        DATABASE{
            @Override
            public String toString() {
                return "データベース";
            }
        },
        ;
    }

    /**
     * ログの活動内容
     */
    public enum LOG_ACTION {

        /** 押下     */
        PRESSED {
            @Override
            public String toString() {
                return "押下";
            }
        },
        /** スワイプ */
        SWIPED {
            @Override
            public String toString() {
                return "スワイプ";
            }
        },
        /** 接続 */
        CONNECTED {
            @Override
            public String toString() {
                return "接続";
            }
        },
        /** 切断 */
        DISCONNECTED {
            @Override
            public String toString() {
                return "切断";
            }
        },

        /** 成功 */
        SUCCEED {
            @Override
            public String toString() {
                return "成功";
            }
        },
        /** 失敗 */
        FAILED {
            @Override
            public String toString() {
                return "失敗";
            }
        },
        /** 開始 */
        START {
            @Override
            public String toString() {
                return "開始";
            }
        },
        /** 停止 */
        STOP {
            @Override
            public String toString() {
                return "停止";
            }
        },
        /** 情報 */
        INFO {
            @Override
            public String toString() {
                return "情報";
            }
        },
        /** クエリー */
        SQL {
            @Override
            public String toString() {
                return "クエリー";
            }
        },
        ;
    }

    /**
     * Shared prefix of every tag; createTag appends the caller's simple class name in parentheses.
     */
    private static final String TAG = "SBIConnectedCar";
    /**
     * 最大表示文字数
     */
    private static final int LONG_MEG_NUM = 2000;

    /**
     * Joins the number, type, action and message with " : ", masking the first 8 characters of
     * certno in its own field and wherever it appears in message. For example, certno "1234567890"
     * becomes "********90", and "id=1234567890" in the message becomes "id=********90". logType
     * and action must not be null.
     */
    public static String makeLog(String certno, LOG_TYPE logType, LOG_ACTION action,String message){
        // 証券番号が存在すれば秘匿化
        String strFCertno = maskString(certno,8);

        // メッセージに証券番号が含まれていたら秘匿化
        String strFMessage;
        // With no number, or with an empty or null message, there is nothing to replace. A null
        // certno still prints as an empty field because maskString returns "".
        if(message!=null && message.length() >0 && certno!=null){
            strFMessage = message.replace(certno,strFCertno);
        }else{
            strFMessage = message;
        }

        return "証券番号 : "+strFCertno  + " : " + logType.toString() + " : " +action.toString() +" : "+strFMessage;
    }

    /**
     * 先頭から%maskStLimit%文字までを「*」でマスクする
     * @param sourceStr   マスキング対象文字列
     * @param maskStLimit マスキング範囲
     * @return マスクの実施結果
     */
    public static String maskString(String sourceStr, int maskStLimit){
        if(sourceStr == null){
            return"";
        }

        // マスキング範囲決定
        int maskLimit = Math.min(sourceStr.length(), maskStLimit);

        // マスキング文字列作成
        StringBuffer sbMaskStr = new StringBuffer();

        // One asterisk is written per masked character, capped at the string length, so "ABC" with
        // a limit of 8 gives "***" and an empty tail. A negative limit skips the loop but makes
        // the substring below throw.
        for (int i = 0; i < maskLimit; i++) {
            sbMaskStr.append("*");
        }

        sbMaskStr.append(sourceStr.substring(maskLimit));

        return sbMaskStr.toString();
    }


    /**
     * デバッグログを出力する
     * @param classOrObj タグに使うクラスまたはオブジェクト
     * @param msg 出力ログ
     */
    public static void d(Object classOrObj, String msg) {
        output(createTag(classOrObj), msg, Log.DEBUG);
    }

    /**
     * The Throwable variants call Log directly, so their message is never split into pieces the
     * way output splits the two-argument variants.
     */
    public static void d(Object classOrObj, String msg, Throwable e) {
        if(!isOutput()) {
            return;
        }
        Log.d(createTag(classOrObj), msg, e);
    }

    public static void e(Object classOrObj, String msg) {
        output(createTag(classOrObj), msg, Log.ERROR);
    }

    public static void e(Object classOrObj, String msg, Throwable e) {
        if(!isOutput()) {
            return;
        }
        Log.e(createTag(classOrObj), msg, e);
    }

    public static void i(Object classOrObj, String msg) {
        output(createTag(classOrObj), msg, Log.INFO);
    }

    public static void i(Object classOrObj, String msg, Throwable e) {
        if(!isOutput()) {
            return;
        }
        Log.i(createTag(classOrObj), msg, e);
    }

    public static void v(Object classOrObj, String msg) {
        output(createTag(classOrObj), msg, Log.VERBOSE);
    }

    public static void v(Object classOrObj, String msg, Throwable e) {
        if(!isOutput()) {
            return;
        }
        Log.v(createTag(classOrObj), msg, e);
    }

    public static void w(Object classOrObj, String msg) {
        output(createTag(classOrObj), msg, Log.WARN);
    }

    public static void w(Object classOrObj, String msg, Throwable e) {
        if(!isOutput()) {
            return;
        }
        Log.w(createTag(classOrObj), msg, e);
    }

    /**
     * A Class argument gives its own simple name and any other object gives its runtime class
     * name, so LogUtil.class and a LogUtil instance both yield "SBIConnectedCar(LogUtil)". A null
     * argument throws at getClass, and an anonymous class yields empty parentheses.
     */
    private static String createTag(Object classOrObj) {
        String className;
        if (classOrObj instanceof Class<?>) {
            className = ((Class<?>) classOrObj).getSimpleName();
        } else {
            className = classOrObj.getClass().getSimpleName();
        }
        return TAG + "(" + className + ")";
    }

    private static void output(String tag, String msg, int level) {
        if(!isOutput()) {
            return;
        }

        // Pieces are numbered from 0 in the tag. A 4500-character message goes out as [0] with
        // 2000 characters, [1] with 2000 and [2] with the last 500. A message of 2000 characters
        // or fewer keeps the plain tag.
        int msgCount = 0;

        // 長いメッセージは分割して出力する
        while (msg.length() > LONG_MEG_NUM) {
            outputExecute(tag + "[" + msgCount + "]", msg.substring(0, LONG_MEG_NUM), level);
            msg = msg.substring(LONG_MEG_NUM);
            msgCount++;
        }

        if(msgCount > 0) {
            tag = tag + "[" + msgCount + "]";
        }

        outputExecute(tag, msg, level);
    }

    private static void outputExecute(String tag, String msg, int level) {
        switch (level) {
            case Log.DEBUG:
                Log.d(tag, msg);
                break;
            case Log.ERROR:
                Log.e(tag, msg);
                break;
            case Log.INFO:
                Log.i(tag, msg);
                break;
            case Log.VERBOSE:
                Log.v(tag, msg);
                break;
            case Log.WARN:
                Log.w(tag, msg);
                break;
            default:
                break;
        }
    }

    /**
     * Gate checked at the start of output and of each Throwable variant; because it returns false,
     * the d, e, i, v and w methods write nothing.
     */
    private static boolean isOutput() {
        return false;
    }

    /**
     * Timber tree that writes each message to Logcat at debug level whatever the priority, and
     * appends it to the Crashlytics log. The Throwable t is passed to neither, and isOutput is not
     * consulted.
     */
    public static class CrashlyticsLogTree extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String msg, Throwable t) {
            Log.d(tag, msg);
            FirebaseCrashlytics.getInstance().log(msg);
        }
    }
}
