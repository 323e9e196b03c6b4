/*
 * Persists one "remember password" flag in a private SharedPreferences file named SAVE_PW, written
 * by setIsSavePw and read back by getIsSavePw.
 */
package com.sytanix.ynjz.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能:存取数据
 */
public class SaveDataUtil
{
    private SharedPreferences sp;
    public SaveDataUtil(Context context)
    {
        this.sp=context.getSharedPreferences("SAVE_PW",Context.MODE_PRIVATE);
    }
    public void setIsSavePw(boolean isSave)
    {
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean("isSavePw",isSave);
        // commit writes synchronously, so a read right after this call sees the new value.
        editor.commit();
    }
    public boolean getIsSavePw()
    {
        boolean isSave;
        isSave=sp.getBoolean("isSavePw",false);
        return isSave;
    }
}
