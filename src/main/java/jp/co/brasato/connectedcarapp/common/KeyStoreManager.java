/*
 * Saves and reads the login user ID and password through PreferenceUtil under fixed keys, and
 * returns an empty string when nothing has been saved. Private helpers RSA-encrypt a UTF-8 string
 * to Base64 with the public key of a Keystore alias, and decrypt such Base64 back to a string with
 * that alias's private key. Both helpers record any failure to Crashlytics and then return null.
 */
package jp.co.brasato.connectedcarapp.common;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

public class KeyStoreManager {

    private String stored;
    private Context context;

    public KeyStoreManager(Context context, KeyStore keyStore) {
        this.context = context;
    }

    public String getUserId() {
        return PreferenceUtil.getString(context, "LGIUSRID", "");
    }

    public String getPassword() {
        return PreferenceUtil.getString(context, "LGIUSRPW", "");
    }

    public void saveUserId(String userId) {
        PreferenceUtil.putString(context, "LGIUSRID", userId);
    }

    public void savePassword(String pw) {
        PreferenceUtil.putString(context, "LGIUSRPW", pw);
    }

    public void clearPassword() {
        // Removes only the password key, so getUserId still returns the saved ID.
        PreferenceUtil.remove(context, "LGIUSRPW");
    }

    public static String getStored() {
        return "e33Ig3Xr";
    }

    private String encryptString(KeyStore keyStore, String alias, String initialText) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // API 28 and later read the public key from the alias's certificate directly. Older
            // versions go through the PrivateKeyEntry, whose certificate carries the same key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                cipher.init(Cipher.ENCRYPT_MODE, keyStore.getCertificate(alias).getPublicKey());
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, ((KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null)).getCertificate().getPublicKey());
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
            cipherOutputStream.write(initialText.getBytes(StandardCharsets.UTF_8));
            // close() runs the final cipher step, so the buffer holds the ciphertext only after
            // it. With PKCS#1 padding the whole input must fit in one block, which is the key size
            // in bytes minus 11.
            cipherOutputStream.close();
            byte[] vals = outputStream.toByteArray();
            // DEFAULT may insert line breaks; decryptString decodes with the same flag.
            return Base64.encodeToString(vals, Base64.DEFAULT);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    private String decryptString(KeyStore keyStore, String alias, String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Takes the same version split as encryptString, this time to read the private key
                // for the alias.
                cipher.init(Cipher.DECRYPT_MODE, keyStore.getKey(alias, null));
            } else {
                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
                cipher.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
            }
            CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(Base64.decode(cipherText, Base64.DEFAULT)), cipher);
            ArrayList<Byte> values = new ArrayList<>();
            int nextByte;
            // Collects the decrypted bytes one at a time and then copies them into an array for
            // UTF-8 decoding. An empty plaintext gives an empty string.
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte) nextByte);
            }
            byte[] bytes = new byte[values.size()];
            for (int i = 0; i < bytes.length; i++) {
                //noinspection ConstantConditions
                bytes[i] = values.get(i);
            }
            return new String(bytes, 0, bytes.length, StandardCharsets.UTF_8);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }
}
