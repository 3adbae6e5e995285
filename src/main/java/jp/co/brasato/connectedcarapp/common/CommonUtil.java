/*
 * Static helpers used across the app, holding no state of their own apart from the fixed
 * permission lists. The date helpers turn yyyyMMdd strings into Date values through
 * getDateFromString, and the three certificate filters combine those comparisons with status codes
 * to select Keiyaku entries. getPermissions picks one permission list by API level, and both
 * permission checks read that same list. Most methods that catch a checked exception record it to
 * Crashlytics and return null or an empty string rather than throwing, so callers must check the
 * result; RSAEncrypt and getFileAsBytes are the exceptions and let errors propagate.
 */
package jp.co.brasato.connectedcarapp.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.core.app.ActivityCompat;

import com.bosch.phyd.sdk.BlinkMode;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ibm.icu.text.Transliterator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.common.dto.ApiResult;
import jp.co.brasato.connectedcarapp.common.dto.Keiyaku;
import jp.co.brasato.connectedcarapp.common.result.BaseTaskResult;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;

public class CommonUtil {


    /**
     * Used above API 33. Unlike the S lists, it has no storage permissions and it adds
     * POST_NOTIFICATIONS.
     */
    private static final String[] uPermissions = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.POST_NOTIFICATIONS,
    };

    /**
     * Used only on API 33 itself. It has the same entries as the list above.
     */
    private static final String[] tiramisuPermissions = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.POST_NOTIFICATIONS,
    };

    /**
     * Used on API 31 and 32. It adds the runtime Bluetooth scan, connect and advertise permissions
     * and keeps the storage permissions.
     */
    private static final String[] sPermissions = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE
    };

    /**
     * Used below API 31. It has only the legacy Bluetooth permissions, so the scan, connect and
     * advertise permissions are never requested there.
     */
    private static final String[] sLessThanSPermissions = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE
    };

    /**
     * Builds the dialog but does not show it, so the caller must call show() and later dismiss().
     * Because it is not cancelable, back presses and outside taps cannot close it.
     */
    public static Dialog displayProgress(Activity activity, int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View layout = activity.getLayoutInflater().inflate(R.layout.common_progress, null);
        TextView progressMessage = layout.findViewById(R.id.progress_text_view);

        // -1 hides the message text
        if (messageId != -1) {
            progressMessage.setText(activity.getString(messageId));
        } else {
            progressMessage.setVisibility(View.GONE);
        }

        builder.setView(layout);
        builder.setCancelable(false);

        return builder.create();
    }

    /**
     * Reformats a date string, for example "20240105" with formats yyyyMMdd and yyyy/MM/dd. Both
     * formatters use the default locale, and an unparsable input returns null after the exception
     * is recorded.
     */
    public static String getStringFromDate(String inputDate, String beforeFormat, String afterFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(beforeFormat);
        try {
            Date date = sdf.parse(inputDate);
            SimpleDateFormat sdf2 = new SimpleDateFormat(afterFormat);
            return sdf2.format(date);
        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * Parses with Locale.JAPAN in the default time zone, so a yyyyMMdd string becomes local
     * midnight of that day. A parse failure yields null, and every isDate* helper and certificate
     * filter below relies on this method.
     */
    public static Date getDateFromString(String dateAsString, String format) {
        Date date = null;
        SimpleDateFormat formatForm = new SimpleDateFormat(format, Locale.JAPAN);

        try {
            date = formatForm.parse(dateAsString);
        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return date;
    }

    /**
     * Formats with the default locale. A null date is not checked here.
     */
    public static String getStringFromDate(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public static String generateIv() {
        // Eight bytes match the DES block size that encrypt's IvParameterSpec receives.
        byte[] result = new byte[8];
        new SecureRandom().nextBytes(result);
        for (int i = 0; i < result.length; i++) {
            // Clearing the top bit keeps every byte in 0..127. The String built from them
            // therefore turns back into the same eight bytes when encrypt calls getBytes on it.
            result[i] &= 0x7f;
        }
        return new String(result);
    }

    // Folds the source bytes into an array of the given length by XOR
    public static byte[] resizeArray(byte[] source, int lenResized) {
        byte[] res = new byte[lenResized];
        int lenBase = 0;
        // Bytes wrap around the result and are XORed in. For example, {1,2,3} resized to 2 gives
        // res[0] = 1^3 = 2 and res[1] = 2. An empty source gives all zeros, and lenResized must be
        // positive whenever source is non-empty.
        for (int i = 0; i < source.length; i++) {
            res[lenBase] ^= source[i];
            lenBase++;
            if (res.length <= lenBase) {
                lenBase = 0;
            }
        }
        return res;
    }

    /**
     * The key string's bytes form the DES key, and cipherType is the full transformation passed to
     * Cipher.getInstance. Any checked crypto failure, such as a key of the wrong length, is
     * recorded and returns null. The Base64.DEFAULT output includes line breaks.
     */
    public static String encrypt(String input, String key, String iv, String cipherType) {
        try {
            byte[] crypted;
            byte[] keyByte = key.getBytes();
            byte[] ivByte = iv.getBytes();

            // US_ASCII encoding replaces any non-ASCII character with '?', so only ASCII input
            // survives encryption unchanged.
            byte[] inputByte = input.getBytes(StandardCharsets.US_ASCII);

            SecretKeySpec skey = new SecretKeySpec(keyByte, "DES");
            IvParameterSpec param = new IvParameterSpec(ivByte);
            Cipher cipher = Cipher.getInstance(cipherType);
            cipher.init(Cipher.ENCRYPT_MODE, skey, param);
            crypted = cipher.doFinal(inputByte);

            return Base64.encodeToString(crypted, Base64.DEFAULT);
        } catch(NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * The key must be Base64 text of an X.509 SubjectPublicKeyInfo. Under PKCS#1 v1.5 padding the
     * input can be at most the modulus length minus 11 bytes. Unlike encrypt, every failure
     * propagates to the caller.
     */
    public static byte[] RSAEncrypt(String input, String key)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidKeySpecException {
        byte[] decoded = Base64.decode(key, Base64.DEFAULT);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decoded);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // getBytes() uses the platform default charset here, not ASCII as in encrypt.
        return cipher.doFinal(input.getBytes());
    }

    /*
        AES鍵を作成する
     */
    private static Key genKey() {
        // Produces a 128-bit key seeded from SHA1PRNG. If either algorithm is unavailable, it
        // returns null after recording the error.
        KeyGenerator generator;
        SecureRandom random;
        try {
            generator = KeyGenerator.getInstance("AES");
            random = SecureRandom.getInstance("SHA1PRNG");
            generator.init(128, random);
            return generator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    public static String cNumber(int number) {
        // Groups digits per the default locale. In a Japanese or English locale, 1234567 becomes
        // "1,234,567".
        NumberFormat nf = NumberFormat.getNumberInstance();
        return nf.format(number);
    }

    /**
     * Left-pads the decimal form with zeros. For example, (42, 5) gives "00042", and a number
     * already at least requiredLength long is returned unchanged.
     */
    public static String zPadding(int number, int requiredLength) {
        StringBuffer padded = new StringBuffer();
        String initialValue = String.valueOf(number);
        int initialLength = initialValue.length();
        if (requiredLength > initialLength) {
            for (int i = 0; i < requiredLength - initialLength; i++) {
                padded.append("0");
            }
            padded.append(initialValue);
            initialValue = padded.toString();
        }
        return initialValue;
    }

    /**
     * Offsets the current moment by differenceSeconds, which may be negative. For example, -90
     * with HH:mm:ss at 10:00:00 gives "09:58:30".
     */
    public static String getCurrentTimeString(int differenceSeconds, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));

        calendar.add(Calendar.SECOND, differenceSeconds);
        return sdf.format(calendar.getTime());
    }

    // Great-circle distance by the spherical law of cosines, truncated to tens of metres
    public static int getDistanceFromTo(double fromLat, double fromLongi, double toLat, double toLongi) {
        // A zero start latitude or longitude is treated as unknown and returns -1. The destination
        // coordinates are not checked.
        if (fromLat == 0.0 || fromLongi == 0.0) {
            return -1;
        }

        // The acos gives the angle in radians. Converting it to degrees and multiplying by 60,
        // 1.1515 and 1.609344 takes it through nautical miles and statute miles to kilometres.
        double distanceKm = Math.acos(Math.sin(fromLat * Math.PI / 180) * Math.sin(toLat * Math.PI / 180)
                + Math.cos(fromLat * Math.PI / 180) * Math.cos(toLat * Math.PI / 180)
                * Math.cos((fromLongi - toLongi) * Math.PI / 180)) * 180 / Math.PI * 60 * 1.1515 * 1.609344;

        double distance = distanceKm * 100;

        // The cast binds before the multiplication. So 1.2345 km becomes 123.45, is truncated to
        // 123, and returns 1230 metres.
        return (int) distance * 10;
    }

    public static String getElapsedTime(String firstTime, String secondTime) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDateTime first = LocalDateTime.parse(firstTime, DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            LocalDateTime second = LocalDateTime.parse(secondTime, DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            // Only the time of day is compared, so the date part of both strings is ignored. An
            // end that appears earlier than the start is treated as falling on the next day.
            Duration duration = Duration.between(first.toLocalTime(), second.toLocalTime());
            if (duration.isNegative()) {
                // For example, a start of 23:50:00 and an end of 00:15:00 give -23h35m, which
                // becomes 25 minutes and returns "25分".
                duration = duration.plusDays(1);
            }
            if (duration.toHours() == 0) {
                // Under one hour only minutes are shown. Otherwise the result is hours, a space,
                // then minutes modulo 60, such as "1時間 5分".
                return duration.toMinutes() % 60 + "分";
            } else {
                return duration.toHours() + "時間" + " " + duration.toMinutes() % 60 + "分";
            }
        } else {
            Date first = getDateFromString(firstTime, "yyyyMMddHHmmss");
            Date second = getDateFromString(secondTime, "yyyyMMddHHmmss");

            // On older APIs an end that is not strictly after the start falls through and returns
            // an empty string.
            if (second.getTime() - first.getTime() > 0) {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    Date date_2400 = simpleDateFormat.parse("24:00");
                    Date date_0000 = simpleDateFormat.parse("00:00");
                    // SimpleDateFormat is lenient by default, so "24:00" parses to one day after
                    // "00:00". This makes msec equal second − first plus one day.
                    long msec = (date_2400.getTime() - first.getTime()) + (second.getTime() - date_0000.getTime());
                    // Removes whole days, so msec2 is the elapsed time modulo 24 hours, matching
                    // the time-of-day result of the newer branch.
                    long msec2 = msec - (int)(msec / (1000 * 60 * 60 * 24)) * 1000 * 60 * 60 * 24;
                    int hour = (int) (msec2 / (1000 * 60 * 60));
                    int min = (int) (msec2 - hour * 1000 * 60 * 60) / (1000 * 60);
                    if (hour == 0) {
                        return min + "分";
                    } else {
                        return hour + "時間" + " " + min + "分";
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
        return "";
    }

    public static String getHashString(String input) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            // getBytes() uses the default charset, so the same text always yields the same digest
            // on a given platform.
            md.update(input.getBytes());
            byte[] digest = md.digest();
            StringBuffer sb = new StringBuffer();
            for(int i=0; i<digest.length; i++){
                // Masking with 0xff turns negative bytes into 0..255, and the loop adds a leading
                // zero. Each byte therefore gives exactly two hex digits, 32 lowercase characters
                // in all.
                String hex = Integer.toHexString(digest[i] & 0xff);
                while (hex.length() < 2) hex = "0" + hex;
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return "";
    }

    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        String fullVersionName = "";

        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // Returns "" only when the package lookup fails. Otherwise it is whatever versionName
            // the package declares.
            fullVersionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return fullVersionName;
    }

    /**
     * A certificate is kept when four conditions hold: both dates are present; its start date
     * shifted 75 days earlier has passed, or the start is today; its end date is today or later;
     * and either it has no status or its change date is after now. A null list returns an empty
     * list.
     */
    public static ArrayList<Keiyaku> makeValidCertList(ArrayList<Keiyaku> certList) {
        ArrayList<Keiyaku> validCert = new ArrayList<>();
        Date current = Calendar.getInstance().getTime();

        if (certList != null) {
            for (Keiyaku cert : certList) {
                if (cert.getkShikiYmd() != null && cert.getkShukiDate() != null) {
                    // The -75 lets a certificate whose start is up to 75 days away already count.
                    // The equality check inside uses the unshifted start string.
                    if (isDateBeforeOrEquals(current, cert.getkShikiYmd(), -75)) {
                        if (isDateAfterOrEquals(current, cert.getkShukiDate())) {
                            if (cert.getkKeiJokyoSts() == null ||
                                    (cert.getkIdoHasseiYmd() != null && getDateFromString(cert.getkIdoHasseiYmd(), "yyyyMMdd").after(current))) {
                                validCert.add(cert);
                            }
                        }
                    }
                }
            }
        }
        return validCert;
    }

    /**
     * Keeps certificates that have started and whose end falls within the last year or later, when
     * their process status is in the listed set. A null certList is not checked here, unlike the
     * other two filters.
     */
    public static ArrayList<Keiyaku> makeAccidentCertList(ArrayList<Keiyaku> certList) {
        ArrayList<Keiyaku> validCert = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        Date current = calendar.getTime();
        calendar.add(Calendar.YEAR, -1);
        Date oneYearBefore = calendar.getTime();

        for (Keiyaku cert : certList) {
            // A certificate with a status outside 02, 06 and 07 is skipped, while a null status
            // passes this step.
            if (cert.getkKeiJokyoSts() != null && !("02".equals(cert.getkKeiJokyoSts()) || "06".equals(cert.getkKeiJokyoSts()) || "07".equals(cert.getkKeiJokyoSts()))) {
                continue;
            }
            if (cert.getkShikiYmd() != null && cert.getkShukiDate() != null) {
                if (isDateBeforeOrEquals(current, cert.getkShikiYmd())) {
                    if (isDateAfterOrEquals(oneYearBefore, cert.getkShukiDate())) {
                        // Code 80 qualifies only together with the sub-status 96.
                        if ("30".equals(cert.getkKeiKouteiSts()) || "40".equals(cert.getkKeiKouteiSts()) || "50".equals(cert.getkKeiKouteiSts()) || "60".equals(cert.getkKeiKouteiSts()) || "70".equals(cert.getkKeiKouteiSts())
                                || ("80".equals(cert.getkKeiKouteiSts()) && "96".equals(cert.getkKeiKouteiStsSub1()))) {
                            validCert.add(cert);
                        }
                    }
                }
            }
        }
        return validCert;
    }

    /**
     * Uses the same rules as makeValidCertList except that the start date gets no 75-day
     * allowance. A certificate counts only from its start day onward.
     */
    public static ArrayList<Keiyaku> makeServiceCertList(ArrayList<Keiyaku> certList) {
        ArrayList<Keiyaku> validCert = new ArrayList<>();
        Date current = Calendar.getInstance().getTime();

        if (certList != null) {
            for (Keiyaku cert : certList) {
                if (cert.getkShikiYmd() != null && cert.getkShukiDate() != null) {
                    if (isDateBeforeOrEquals(current, cert.getkShikiYmd())) {
                        if (isDateAfterOrEquals(current, cert.getkShukiDate())) {
                            if (cert.getkKeiJokyoSts() == null ||
                                    (cert.getkIdoHasseiYmd() != null && getDateFromString(cert.getkIdoHasseiYmd(), "yyyyMMdd").after(current))) {
                                validCert.add(cert);
                            }
                        }
                    }
                }
            }
        }
        return validCert;
    }

    public static boolean isDateBefore(Date date1, String date2) {
        // Strict comparison: the string day's local midnight must precede date1. With date1 set to
        // the current moment, this is true for today as well as earlier days.
        return getDateFromString(date2, "yyyyMMdd").before(date1);
    }

    public static boolean isDateBeforeOrEquals(Date date1, String date2) {
        // String equality with date1's yyyyMMdd form catches the same day. Otherwise, that day's
        // midnight is before any later time on the same day and would be misread.
        if (isDateEqual(date1, date2)) {
            return true;
        }
        return getDateFromString(date2, "yyyyMMdd").before(date1);
    }

    /**
     * Shifts the parsed day by dateAdded days before comparing. A negative value widens the
     * window, so with -75 a day up to 75 days ahead of date1 still returns true.
     */
    public static boolean isDateBeforeOrEquals(Date date1, String date2, int dateAdded) {
        if (isDateEqual(date1, date2)) {
            return true;
        }
        Date aa = getDateFromString(date2, "yyyyMMdd");
        Calendar c = Calendar.getInstance();
        c.setTime(aa);
        c.add(Calendar.DATE, dateAdded);
        return c.getTime().before(date1);
    }

    /**
     * Because the string parses to midnight, after(date1) is true only for later days when date1
     * is the current moment. The equality check is what lets today count.
     */
    public static boolean isDateAfterOrEquals(Date date1, String date2) {
        if (isDateEqual(date1, date2)) {
            return true;
        }
        return getDateFromString(date2, "yyyyMMdd").after(date1);
    }

    public static boolean isDateEqual(Date date1, String date2) {
        // Compares the formatted day against date2 exactly, so date2 must be an 8-digit yyyyMMdd
        // string with no separators.
        return getStringFromDate(date1, "yyyyMMdd").equals(date2);
    }

    /**
     * Returns true while now is still before baseTime plus minutesAdded units of field. For
     * example, base 10:00:00, MINUTE, 30 and now 10:20 gives true, while 10:31 gives false. The
     * locale affects only the calendar system, not the time zone.
     */
    public static boolean checkTimeLimit(String baseTime, int field, int minutesAdded) {
        Calendar calendar = Calendar.getInstance(Locale.JAPAN);
        Date current = calendar.getTime();
        calendar.setTime(getDateFromString(baseTime, "yyyyMMddHHmmss"));
        calendar.add(field, minutesAdded);

        return current.before(calendar.getTime());
    }

    public static boolean checkTimeLimit(String baseTime, int minutesAdded) {
        // Convenience form that applies the amount as minutes.
        return checkTimeLimit(baseTime, Calendar.MINUTE, minutesAdded);
    }

    /**
     * True if any certificate's policy number equals policyNo, and a null policyNo always gives
     * false. The list is scanned to the end even after a match, and it must be non-null when
     * policyNo is not null.
     */
    public static boolean checkCertificateValid(String policyNo, ArrayList<Keiyaku> validCertificates) {
        boolean isValid = false;
        if (policyNo != null) {
            for (Keiyaku cert : validCertificates) {
                if (policyNo.equals(cert.getkPolNo())) {
                    isValid = true;
                }
            }
        }

        return isValid;
    }

    public static boolean isBleEnabled(Context context) {
        final BluetoothManager bluetoothManager = context.getSystemService(BluetoothManager.class);
        // A device with no Bluetooth adapter gets null here and is reported as disabled.
        final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled();
        }
        return false;
    }

    public static boolean isLocationEnabled(Context context) {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network-based location being on does not count.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Stops at the first permission from getPermissions that is not granted. It returns true only
     * when the whole version-specific list is granted.
     */
    public static boolean arePermissionsGranted(Context context) {
        String[] requiredPermissions = getPermissions();
        for (String permission : requiredPermissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * shouldShowRequestPermissionRationale is true for a permission that was denied before. Any
     * such permission makes this return false, so a true result does not mean the permissions are
     * granted.
     */
    public static boolean arePermissionRequestsAllowed(Activity context) {
        String[] requiredPermissions = getPermissions();
        for (String permission : requiredPermissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static void startPermissionsSettingActivity(Context context) {
        Intent intent = new Intent();
        // Opens this app's details screen in system settings, where the user can grant permissions
        // by hand.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets a non-Activity context start the screen, and the other two flags keep it
        // out of the back stack and the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * Maps 1 to LONG and 2 to SHORT. Both 0 and any other value fall back to NONE.
     */
    public static BlinkMode getBlinkModeFromInt(int blinkModeInt) {
        switch (blinkModeInt) {
            case 0:
                return BlinkMode.NONE;
            case 1:
                return BlinkMode.LONG;
            case 2:
                return BlinkMode.SHORT;
            default:
                return BlinkMode.NONE;
        }
    }

    public static String[] getPermissions()  {
        // The list is picked as follows: above API 33 uses uPermissions, exactly 33 uses
        // tiramisuPermissions, 31 and 32 use sPermissions, and anything older uses
        // sLessThanSPermissions. The same array instance is returned each time, so callers must
        // not modify it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU){
            return uPermissions;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU){
            return tiramisuPermissions;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return sPermissions;
        }
        return sLessThanSPermissions;
    }

    public static byte[] getFileAsBytes(Context context, String filePath) throws IOException {
        // Reads from the app's assets, not the file system. The stream is closed only when the
        // loop finishes normally.
        InputStream inputStream = context.getAssets().open(filePath);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Log.i("Utils", "Firmware " + filePath +" file size: " + inputStream.available());

        // The buffer is sized to available(), so a typical asset is copied in a single read before
        // -1 ends the loop.
        byte[] buf = new byte[inputStream.available()];
        int n;
        while ((n = inputStream.read(buf)) != -1) {
            outputStream.write(buf, 0, n);
        }
        inputStream.close();
        return outputStream.toByteArray();
    }

    /**
     * Creates an empty file named log-<timestamp>.csv in the external cache directory. Any
     * existing file with that name is deleted first. A failed create is recorded, and the File is
     * still returned.
     */
    private static File createTempFile(Context context) throws IOException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        String currentDateTime = sdf.format(new Date());
        String fileName = "log-" + currentDateTime + ".csv";

        File tempFile = new File(context.getExternalCacheDir(), fileName);
        if (tempFile.exists()) {
            tempFile.delete();
        }

        try {
            tempFile.createNewFile();
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return tempFile;
    }

    public static String bytesToHex(byte[] byteArray) {
        StringBuilder sb = new StringBuilder();
        for (byte realByte : byteArray) {
            // Formatter treats a negative byte as unsigned. For example, {0x0a, -1} becomes
            // "0aff".
            sb.append(String.format("%02x", realByte));
        }

        return sb.toString();
    }
    /**
     * Turns a server result code into an app-level category. A null result or code becomes
     * SERVER_ERROR with error code 9999, and its message keeps the %s placeholder unfilled.
     */
    public static ApiResult parseResultCode(BaseTaskResult result) {
        ApiResult apiResult = new ApiResult();
        if (result == null || result.getCode() == null) {
            apiResult.setCode(NetworkConst.API_RESULT_CODE.SERVER_ERROR);
            apiResult.setMessage("サーバーからの応答を受け取れませんでした。エラーコード(%s)");
            apiResult.setErrorCode("9999");
            return apiResult;
        }

        // Each listed code is copied as the error code under its category. Any code not listed,
        // including an empty or unexpected one, counts as OK with error code "0".
        switch (result.getCode()) {
            case "10":
            case "815":
            case "12":
            case "816":
            case "102":
            case "121":
            case "905":
            case "1606":
            case "1205":
            case "1305":
            case "1706":
            case "1005":
            case "1105":
            case "1405":
                apiResult.setCode(NetworkConst.API_RESULT_CODE.AUTHENTICATION_ERROR);
                apiResult.setErrorCode(result.getCode());
                break;
            case "13":
            case "COREAUTHERROR":
                apiResult.setCode(NetworkConst.API_RESULT_CODE.TOKEN_EXPIRED);
                apiResult.setErrorCode(result.getCode());
                break;
            case "21":
            case "805":
            case "803":
            case "806":
            case "807":
            case "808":
            case "809":
            case "810":
            case "819":
            case "1803":
            case "101":
            case "1502":
            case "1503":
            case "103":
            case "801":
            case "1401":
            case "1402":
            case "1406":
            case "1501":
            case "1601":
            case "1603":
            case "1604":
            case "1605":
            case "1607":
            case "1611":
            case "1612":
            case "1701":
            case "1702":
            case "1707":
            case "1711":
            case "1712":
            case "1801":
            case "1802":
            case "1804":
            case "1805":
            case "1807":
            case "1811":
            case "1812":
            case "111":
            case "112":
                apiResult.setCode(NetworkConst.API_RESULT_CODE.PARAMETER_ERROR);
                apiResult.setErrorCode(result.getCode());
                break;
            case "31":
            case "901":
            case "906":
            case "32":
            case "1006":
            case "1007":
            case "1107":
            case "821":
            case "824":
            case "823":
            case "822":
            case "59":
            case "61":
            case "1102":
            case "151":
            case "1301":
            case "123":
            case "122":
            case "1106":
            case "1001":
            case "1002":
            case "1101":
            case "1201":
            case "1206":
            case "1207":
            case "1407":
            case "1631":
            case "1632":
            case "1633":
            case "1731":
            case "1732":
            case "1733":
            case "1806":
            case "1831":
            case "1832":
            case "1833":
                apiResult.setCode(NetworkConst.API_RESULT_CODE.SERVER_ERROR);
                apiResult.setErrorCode(result.getCode());
                break;
            default:
                apiResult.setCode(NetworkConst.API_RESULT_CODE.OK);
                apiResult.setErrorCode("0");
                break;
        }

        // The server's message replaces the default only when it is non-empty. For OK results with
        // no message, the message stays unset.
        if (result.getMessage() != null && result.getMessage().length() > 0) {
            apiResult.setMessage(result.getMessage());
        }
        return apiResult;
    }

    public static Boolean checkBiometricSupport(Context context) {
        BiometricManager biometricManager = BiometricManager.from(context);
        // Only BIOMETRIC_SUCCESS returns true. Every error or unknown status, including ones added
        // later, falls to false.
        switch (biometricManager.canAuthenticate())
        {
            case BiometricManager.BIOMETRIC_SUCCESS:
                return true;

            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
            case BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED:
            case BiometricManager.BIOMETRIC_STATUS_UNKNOWN:
            case BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED:
            default:
                return false;

        }
    }

    /**
     * Turns a full prefecture name into its two-digit code. The name must match exactly, suffix
     * included, such as 東京都 rather than 東京. A null or unknown name returns "".
     */
    public static String getTodofukenCode(String todofuken) {
        if (todofuken == null) {
            return "";
        }
        switch (todofuken) {
            case "北海道":
                return "01";
            case "青森県":
                return "02";
            case "岩手県":
                return "03";
            case "宮城県":
                return "04";
            case "秋田県":
                return "10";
            case "山形県":
                return "11";
            case "福島県":
                return "12";
            case "茨城県":
                return "20";
            case "栃木県":
                return "21";
            case "群馬県":
                return "22";
            case "埼玉県":
                return "23";
            case "千葉県":
                return "24";
            case "東京都":
                return "25";
            case "神奈川県":
                return "26";
            case "新潟県":
                return "30";
            case "富山県":
                return "31";
            case "石川県":
                return "32";
            case "福井県":
                return "33";
            case "山梨県":
                return "34";
            case "長野県":
                return "40";
            case "岐阜県":
                return "41";
            case "静岡県":
                return "42";
            case "愛知県":
                return "43";
            case "三重県":
                return "44";
            case "滋賀県":
                return "50";
            case "京都府":
                return "57";
            case "大阪府":
                return "58";
            case "兵庫県":
                return "59";
            case "奈良県":
                return "60";
            case "和歌山県":
                return "61";
            case "鳥取県":
                return "62";
            case "島根県":
                return "63";
            case "岡山県":
                return "64";
            case "広島県":
                return "70";
            case "山口県":
                return "71";
            case "徳島県":
                return "72";
            case "香川県":
                return "73";
            case "愛媛県":
                return "74";
            case "高知県":
                return "80";
            case "福岡県":
                return "81";
            case "佐賀県":
                return "82";
            case "長崎県":
                return "83";
            case "熊本県":
                return "84";
            case "大分県":
                return "90";
            case "宮崎県":
                return "91";
            case "鹿児島県":
                return "92";
            case "沖縄県":
                return "93";
            default:
                return "";
        }
    }

    public static String transFullnDelEmoji(String str) {
        String result = str;
        // Null or empty input is returned unchanged.
        if (str != null && str.length() > 0) {
            result = str;

            // Halfwidth ASCII and katakana become fullwidth first, so letters and digits land in
            // the allowed fullwidth ranges below and survive the filter.
            Transliterator icuTrans = Transliterator.getInstance("Halfwidth-Fullwidth");
            result = icuTrans.transliterate(result);

            // Deletes every character outside the listed ranges. Emoji and other supplementary
            // characters are made of surrogates outside all the ranges, so they are removed, and
            // "abc😀" ends as "ａｂｃ".
            result = result.replaceAll("[^"
                    + "\u3000-\u301c"    // Japanese-style punctuation（句読点記号）
                    + "\u3041-\u3093"    // Japanese hiragana（平仮名）
                    + "\u309b-\u309e"    // Voiced and repetition marks（濁点・繰り返し記号）
                    + "\u30a1-\u30f6"    // Japanese katakana（片仮名）
                    + "\u30fb-\u30fe"    // Katakana middle dot, prolonged sound and repetition marks
                    + "\u3400-\u4db5"    // Extended CJK unified ideographs（CJK統合漢字拡張A）
                    + "\u4e00-\u9fc0"    // Unified ideographs（CJK統合漢字）
                    + "\uf900-\ufa6d"    // Compatibility ideographs（互換用漢字）
                    + "\u00a2-\u00f7"    // Latin-1 symbols（記号）
                    + "\u0391-\u03c9"    // Greek characters（ギリシャ文字）
                    + "\u0401-\u0451"    // Cyrillic characters（キリル文字）
                    + "\u2010-\u201d"    // General punctuation（一般句読点）
                    + "\u2190-\u2312"    // Arrows and mathematical symbols（矢印・数学記号）
                    + "\u2500-\u254b"    // Box drawings（罫線）
                    + "\u25a0-\u266f"    // Geometric shapes/Miscellaneous symbols（その他の記号）
                    + "\uff01-\uff0f"    // Fullwidth symbols（全角記号）
                    + "\uff10-\uff19"    // Fullwidth 数字
                    + "\uff1a-\uff20"    // Fullwidth symbols（全角記号）
                    + "\uff21-\uff5a"    // Fullwidth Latin characters（全角英数）
                    + "\uff5b-\uff5e"    // Fullwidth punctuation（全角句読点）
                    + "\uffe0-\uffe6"    // Fullwidth ASCII symbols（全角ASCII記号類）
                    + "]+", "");
        }
        return result;
    }

    /**
     * Converts hiragana to katakana by adding 96 (0x60), the offset between the two blocks. For
     * example, あ U+3042 becomes ア U+30A2, and every other character is copied unchanged. search
     * must be non-null.
     */
    public static String transKana(String search) {
        StringBuilder return_str = new StringBuilder(search.length());
        for (int ii = 0; ii < search.length(); ii++) {
            int charCode = search.charAt(ii);
            // The test covers the whole HIRAGANA block. Its sound and iteration marks are shifted
            // too, so U+309D becomes the katakana mark U+30FD.
            if (Character.UnicodeBlock.HIRAGANA.equals(Character.UnicodeBlock.of((char) charCode))) {
                charCode += 96;
                return_str.append((char) charCode);
            } else {
                return_str.append((char) charCode);
            }
        }
        return return_str.toString();
    }

}
