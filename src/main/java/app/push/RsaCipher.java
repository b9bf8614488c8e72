/*
 * Encrypts a string with an RSA public key read from an asset file, and decrypts with the private
 * key in PRIVATE_KEY, both with RSA/ECB/PKCS1Padding and a 1024-bit modulus. That padding lets one
 * 128-byte block carry at most 117 data bytes, so the input is cut into chunks and the cipher
 * blocks are concatenated, then read back 128 bytes at a time. The public methods Base64-wrap the
 * data and swallow errors.
 */
package app.push;

import android.content.Context;

import com.ralreno.im.utils.Base64Utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {

    /**
     * Parsed again on each decrypt call, so it must hold Base64 of a PKCS#8-encoded RSA key.
     */
    private static final String PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY_BASE64";

    /**
     * The key asset is read and parsed on every call. getBytes uses the platform default charset,
     * UTF-8 on Android, which matches the UTF-8 decoding on the decrypt side. Any failure returns
     * an empty string.
     */
    public static String encryptWithPublicKey(Context context, String s) {
        String encryptData = "";

        try {
            String publicKey = AppUtil.readAssetFile(context, "ralreno_pwd.pub");
            PublicKey key = parsePublicKey(publicKey);
            byte[] data = s.getBytes();
            // 11 is the PKCS#1 v1.5 padding overhead, and 1024 must equal the key's modulus size
            // or the chunk sizes are wrong.
            byte[] b3 = encryptBlocks(data, key, 1024, 11, "RSA/ECB/PKCS1Padding");
            encryptData = Base64Utils.encodeBytes(b3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptData;
    }

    /**
     * Example with 300 bytes: encryptSize is 128 - 11 = 117, and 300 / 117 = 2 with remainder 66,
     * so blocksSize becomes 3. The chunks are 117, 117 and 66 bytes, and the output is 3 * 128 =
     * 384 bytes, the size the buffer starts with.
     */
    private static byte[] encryptBlocks(byte[] plainData,
                                        PublicKey key, int keySize, int reserveSize, String cipherAlgorithm)
            throws Exception {
        int blockSize = keySize / 8;
        int encryptSize = blockSize - reserveSize;
        int blocksSize = plainData.length / encryptSize;
        if (plainData.length % encryptSize != 0) {
            blocksSize += 1;
        }
        Cipher cipher = null;
        ByteArrayOutputStream bos = null;
        byte[] encryptedData = null;
        try {
            cipher = Cipher.getInstance(cipherAlgorithm);
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, key);

            bos = new ByteArrayOutputStream(blocksSize * blockSize);
            int encrypted = 0;
            while (encrypted < plainData.length) {
                int size = plainData.length - encrypted;
                if (size > encryptSize) {
                    size = encryptSize;
                }
                byte[] item = cipher.doFinal(plainData, encrypted, size);
                bos.write(item);

                // Stepping a full chunk after the shorter last chunk is harmless, because the
                // counter then passes the length and the loop ends.
                encrypted += encryptSize;
            }
            bos.flush();

            encryptedData = bos.toByteArray();
        } catch (Exception e) {
            // Any failure, a bad key included, is rethrown wrapped and ends in the public caller's
            // catch.
            throw new Exception("ENCRYPT ERROR:", e);
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                throw new Exception("CLOSE ByteArrayOutputStream ERROR:", e);
            }
        }
        return encryptedData;
    }

    /**
     * Base64 of the X.509 encoding, the form parsePublicKey reads.
     */
    private static String encodePublicKey(KeyPair keyPair) throws Exception {
        return Base64Utils.encodeBytes(keyPair.getPublic().getEncoded());
    }

    private static PublicKey parsePublicKey(String base64PublicKey) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        byte EncodedKey[] = Base64Utils.decodeBase64(base64PublicKey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(EncodedKey);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    /**
     * Reverses encryptWithPublicKey by Base64 decoding, block decryption and UTF-8 decoding. Any
     * failure yields null, not an empty string.
     */
    public static String decryptWithPrivateKey(Context context, String s) {
        String decryptData = null;
        try {
            PrivateKey key = parsePrivateKey(PRIVATE_KEY);
            byte[] data = Base64Utils.decodeBase64(s);
            byte[] b3 = decryptBlocks(data, key, 1024, 11, "RSA/ECB/PKCS1Padding");
            decryptData = new String(b3, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptData;
    }

    /**
     * Expects whole 128-byte blocks. The 384-byte example gives three slices and a buffer sized 3
     * * 117 = 351, and each slice yields its original chunk, restoring 300 bytes.
     */
    private static byte[] decryptBlocks(byte[] plainData,
                                        PrivateKey key, int keySize, int reserveSize, String cipherAlgorithm)
            throws Exception {
        int blockSize = keySize / 8;
        int encryptSize = blockSize - reserveSize;
        int blocksSize = plainData.length / blockSize;
        Cipher cipher = null;
        ByteArrayOutputStream bos = null;
        byte[] encryptedData = null;
        try {
            cipher = Cipher.getInstance(cipherAlgorithm);
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, key);

            bos = new ByteArrayOutputStream(blocksSize * encryptSize);
            int encrypted = 0;
            while (encrypted < plainData.length) {
                int size = plainData.length - encrypted;
                if (size > blockSize) {
                    size = blockSize;
                }
                byte[] item = cipher.doFinal(plainData, encrypted, size);
                bos.write(item);

                encrypted += blockSize;
            }
            bos.flush();

            encryptedData = bos.toByteArray();
        } catch (Exception e) {
            throw new Exception("DEENCRYPT ERROR:", e);
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                throw new Exception("CLOSE ByteArrayOutputStream ERROR:", e);
            }
        }
        return encryptedData;
    }

    /**
     * Expects Base64 of a PKCS#8 key, the form encodePrivateKey writes.
     */
    private static PrivateKey parsePrivateKey(String base64PrivateKey) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        byte EncodedKey[] = Base64Utils.decodeBase64(base64PrivateKey);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(EncodedKey);
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }

    private static String encodePrivateKey(KeyPair keyPair) throws Exception {
        return Base64Utils.encodeBytes(keyPair.getPrivate().getEncoded());
    }

    /**
     * 1024 bits matches the key size both block methods are called with.
     */
    private static KeyPair generateKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        int KEY_SIZE = 1024;
        generator.initialize(KEY_SIZE);
        KeyPair keyPair = generator.generateKeyPair();
        return keyPair;
    }

    /**
     * A single doFinal with no chunking, so the input must fit one block. The padding is the
     * provider's default for plain "RSA".
     */
    private static byte[] rsaEncrypt(byte rawKey[], PublicKey publicKey)
            throws Exception {
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(1, publicKey);
        byte[] encryptData = cipher.doFinal(rawKey);
        return encryptData;
    }

    private static byte[] rsaDecrypt(byte encryptData[], PrivateKey privateKey)
            throws Exception {
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(2, privateKey);
        byte decryptData[] = cipher.doFinal(encryptData);
        return decryptData;
    }
}
