package com.sytanix.ynjz.contract;

/**
 * @describe 同步成功 回调
 */

public interface SyncStudySuccessListener {
    /**
     * One method covers both outcomes, so always check the flag, since false also arrives here.
     */
    void isSuccess(boolean success);
}
