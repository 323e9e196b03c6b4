/*
 * Lazily builds one instance whose AES key is derived once, in the constructor. Each encrypt call
 * then draws a fresh random IV, so encrypting the same text twice gives different output. Failures
 * in the key lookup or cipher setup reach the caller as exceptions. A failed constructor leaves
 * instance null, so the next getInstance tries again.
 */
package com.sytanix.ynjz.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.sytanix.ynjz.MyApplication;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 电脑端人脸核验的令牌加密：AES/CBC/PKCS5Padding，密钥为 meta-data PC_FACE_TOKEN_KEY 的 SHA-256，
 * 结果为 Base64(16 字节随机 IV + 密文)
 */
public class Operator {

    private static Operator instance;
    private byte[] key;

    private Operator() throws Exception {
        Context context = MyApplication.getContext();
        // Fallback text used when the meta-data entry is absent or empty of a string value.
        String keyText = "PC_FACE_TOKEN_KEY";
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);
        if (appInfo.metaData != null && appInfo.metaData.getString("PC_FACE_TOKEN_KEY") != null) {
            keyText = appInfo.metaData.getString("PC_FACE_TOKEN_KEY");
        }
        // SHA-256 yields 32 bytes, so the cipher runs as AES-256.
        key = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes("UTF-8"));
    }

    public static Operator getInstance() throws Exception {
        if (instance == null) {
            instance = new Operator();
        }
        return instance;
    }

    public String encrypt(String text) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] data = cipher.doFinal(text.getBytes("UTF-8"));
        // Bytes 0–15 are the IV and the rest is ciphertext. For example, 20 bytes of UTF-8 pad to
        // 32 bytes of ciphertext, giving 48 bytes, which become 64 Base64 characters.
        byte[] out = new byte[iv.length + data.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(data, 0, out, iv.length, data.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
