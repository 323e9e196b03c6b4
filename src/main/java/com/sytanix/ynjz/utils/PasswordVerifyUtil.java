package com.sytanix.ynjz.utils;

/**
 * Accepts a password of 6 to 16 characters inclusive. On failure, a toast is the only report of
 * the reason.
 */
public class PasswordVerifyUtil {

    /**
     * 新密码须为 6~16 位（与登录页的检查一致）；不符合时提示原因
     */
    public static boolean isPasswordOk(String password) {
        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.showToast("密码长度必须为 6~16个字符");
            return false;
        }
        return true;
    }
}
