package com.sytanix.ynjz.utils;

public class PasswordVerifyUtil {

    /**
     * 新密码须为 6~16 位，且同时含有字母和数字；不符合时提示原因
     */
    public static boolean isPasswordOk(String password) {
        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.showToast("密码长度必须为 6~16个字符");
            return false;
        }
        boolean hasLetter = false;
        boolean hasDigit = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                hasLetter = true;
            } else if (c >= '0' && c <= '9') {
                hasDigit = true;
            }
        }
        if (!hasLetter || !hasDigit) {
            ToastUtil.showToast("密码必须同时包含字母和数字");
            return false;
        }
        return true;
    }
}
