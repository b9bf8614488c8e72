package app.security;

import android.content.Context;

import com.ralreno.account.model.ServiceTimeBean;

import app.push.RsaCipher;

/**
 * Signs a secret (a password) for the account server: the value followed by the server's
 * timestamp and salt, RSA-encrypted with the public key asset (see RsaCipher). Gives "" when the
 * key can't be read.
 */
public class SignUtils {

    public static String sign(Context context, String value, String timestamp, String salt) {
        return RsaCipher.encryptWithPublicKey(context, value + timestamp + salt);
    }

    public static String signWithServerTime(Context context, String value, ServiceTimeBean serviceTime) {
        return sign(context, value, serviceTime.getTimestamp(), serviceTime.getSalt());
    }

    public static String encrypt(Context context, String value, ServiceTimeBean serviceTime) {
        return signWithServerTime(context, value, serviceTime);
    }
}
