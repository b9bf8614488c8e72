/*
 * RSA PKCS#1 v1.5 encryption in 1024-bit blocks, carried as Base64 text. encrypt parses an X.509
 * public key from an asset file and encrypts the plaintext bytes in chunks of at most 117 bytes.
 * It joins the 128-byte cipher blocks and Base64-encodes them. decrypt reverses this with a PKCS#8
 * private key held in the class, then decodes the joined result as UTF-8. Both parse their key on
 * every call, and errors are turned into return values: "" from encrypt, null from decrypt.
 */
package com.ralreno.im.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 非对称加密
 *
 */

public class RsaUtils {

    /**
     * Base64 text of a PKCS#8-encoded RSA private key, parsed by parsePrivateKey on every decrypt
     * call.
     */
    private static final String privateKeyPkcs8 = "YOUR_RSA_PRIVATE_KEY_PKCS8_BASE64";


    /**
     * RSA解密
     *
     * @param data 待解密的数据
     * @return 解密后的字符串
     */
    public static String decrypt(Context context, String data) {
        try {
            PrivateKey privateKey = parsePrivateKey(privateKeyPkcs8);
            // Input must be Base64 of a whole number of 128-byte blocks, as encrypt produces; any
            // failure in decoding, key parsing or decryption yields null.
            return new String(decryptChunked(Base64Utils.decodeBase64(data), privateKey,  1024, 11, "RSA/ECB/PKCS1Padding"),"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * RSA加密
     *
     * @param
     * @return 加密并经base64后的字符串
     */
    public static String encrypt(Context context, String str) {
        try {
            // readAssetFile joins the asset's lines without separators before Base64 decoding. If
            // the asset cannot be read, its "" makes key parsing fail, and "" is returned.
            // str.getBytes uses the platform charset, which is UTF-8 on Android and matches
            // decrypt.
            PublicKey publicKey = parsePublicKey(CommonUtils.readAssetFile(context,"ralreno_pwd.pub"));
            return Base64Utils.encodeBytes(encryptChunked(str.getBytes(),publicKey,  1024, 11, "RSA/ECB/PKCS1Padding"));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static byte[] encryptChunked(byte[] data, PublicKey publicKey, int keyLength, int reserveSize, String cipherAlgorithm)
            throws Exception {
        ByteArrayOutputStream baos = null;
        try {
            // 1024 bits gives 128 bytes per cipher block, and PKCS#1 padding reserves 11, leaving
            // 117 plaintext bytes. Ceiling division: 300 bytes gives 2 full blocks plus 66 bytes,
            // so 3 blocks and 384 output bytes, 512 Base64 characters. Empty input gives 0 blocks
            // and empty output.
            int keyByteSize = keyLength / 8;
            int encryptBlockSize = keyByteSize - reserveSize;
            int nBlock = (data.length / encryptBlockSize);
            if ((data.length % encryptBlockSize) != 0) {
                nBlock += 1;
            }

            Cipher cipher = Cipher.getInstance(cipherAlgorithm);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            baos = new ByteArrayOutputStream(nBlock * keyByteSize);
            int offset = 0;
            byte[] encryptedBlock;

            // 加密每一段数据，并合并加密结果
            for (int i = 0; i < nBlock; i++) {
                int inputLen = (data.length - offset);
                if (inputLen > encryptBlockSize) {
                    inputLen = encryptBlockSize;
                }

                encryptedBlock = cipher.doFinal(data, offset,
                        inputLen);
                baos.write(encryptedBlock);
                // Steps by the full block size; only the last chunk is shortened, by the inputLen
                // clamp above.
                offset += encryptBlockSize;
            }

            baos.flush();
            return baos.toByteArray();
        } catch (Exception e) {
            // Any cipher or key failure is rethrown with the original exception as its cause.
            throw new Exception("ENCRYPT ERROR:", e);
        } finally {
            if (baos != null)
                try {
                    baos.close();
                } catch (Exception e) {
                    throw new Exception("CLOSE ByteArrayOutputStream ERROR:", e);
                }
        }
    }

    private static String getPublicKeyString(KeyPair keyPair)
            throws Exception {
        PublicKey publicKey = keyPair.getPublic();
        return Base64Utils.encodeBytes(publicKey.getEncoded());
    }

    private static PublicKey parsePublicKey(String publicKeyString)
            throws Exception {
        byte[] keyBytes = Base64Utils.decodeBase64(publicKeyString);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    private static byte[] decryptChunked(byte[] encryptedData, PrivateKey privateKey, int keyLength, int reserveSize, String cipherAlgorithm)
            throws Exception {
        ByteArrayOutputStream baos = null;
        try {
            int keyByteSize = keyLength / 8;
            int decryptBlockSize = keyByteSize - reserveSize;
            // nBlock only sizes the buffer; the loop below is driven by offset and covers trailing
            // bytes too.
            int nBlock = (encryptedData.length / keyByteSize);
            Cipher cipher = Cipher.getInstance(cipherAlgorithm);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            baos = new ByteArrayOutputStream(nBlock * decryptBlockSize);

            int offset = 0;
            byte[] decryptedBlock;

            // 解密每一段数据，并合并解密结果
            while (offset < encryptedData.length) {
                int inputLen = (encryptedData.length - offset);
                if (inputLen > keyByteSize) {
                    inputLen = keyByteSize;
                }

                // Each 128-byte slice decrypts to at most 117 bytes. A trailing slice shorter than
                // 128 bytes is passed as-is, and doFinal throws on it, so decrypt ends with null.
                decryptedBlock = cipher.doFinal(encryptedData, offset,
                        inputLen);
                baos.write(decryptedBlock);
                offset += keyByteSize;
            }

            baos.flush();
            return baos.toByteArray();
        } catch (Exception e) {
            throw new Exception("DEENCRYPT ERROR:", e);
        } finally {
            if (baos != null)
                try {
                    baos.close();
                } catch (Exception e) {
                    throw new Exception("CLOSE ByteArrayOutputStream ERROR:", e);
                }
        }
    }

    /**
     * 随机生成密钥对
     */
    private static KeyPair generateKeyPair() throws Exception {
        // A 1024-bit size matches the keyLength the chunked helpers assume. getPublicKeyString and
        // getPrivateKeyString write its halves in the Base64 X.509 and PKCS#8 forms that
        // parsePublicKey and parsePrivateKey read.
        KeyPairGenerator keyPairGen = KeyPairGenerator
                .getInstance("RSA");
        // 初始化密钥对生成器，密钥大小为1024位
        keyPairGen.initialize(1024);
        // 生成一个密钥对，保存在keyPair中
        KeyPair keyPair = keyPairGen.generateKeyPair();

        return keyPair;
    }

    /**
     * 由密钥对获取私钥字符串
     *
     * @return 私钥字符串
     */
    private static String getPrivateKeyString(KeyPair keyPair)
            throws Exception {
        PrivateKey privateKey = keyPair.getPrivate();
        return Base64Utils.encodeBytes(privateKey.getEncoded());
    }


    /**
     * 将base64密文字符串解析成私钥
     */
    private static PrivateKey parsePrivateKey(String privateKeyString)
            throws Exception {
        byte[] keyBytes = Base64Utils.decodeBase64(privateKeyString);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(keySpec);
    }


    /**
     * 通过公钥加密
     */
    private static byte[] encryptRsa(byte[] data, PublicKey publicKey)
            throws Exception {
        // A single doFinal call, so unlike encryptChunked the whole input must fit in one RSA
        // block.
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    /**
     * 通过私钥解密
     */
    private static byte[] decryptRsa(byte[] encryptedData, PrivateKey privateKey)
            throws Exception {
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(encryptedData);
    }
}
