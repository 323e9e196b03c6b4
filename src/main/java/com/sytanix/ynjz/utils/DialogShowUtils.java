/*
 * Shows at most one "login expired" dialog at a time, tracked in a static field. Its confirm
 * button clears and saves the user, opens the login screen and then closes the app's other
 * activities.
 */
package com.sytanix.ynjz.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.activity.LoginActivity;
import com.sytanix.ynjz.bean.User;

public class DialogShowUtils {

    /**
     * Shared across calls so that a later call can see a dialog that is already showing. It also
     * keeps a reference to the context of the last dialog.
     */
    private static AlertDialog loginOutDialog;

    /**
     * 服务器返回 401（登录失效）时的提示框：确定后清除本地用户，打开登录界面
     */
    public static void showLoginOutDialog(final Context context) {
        // 同时有几个请求返回 401 时只弹一个
        if (loginOutDialog != null && loginOutDialog.isShowing()) {
            return;
        }
        loginOutDialog = new AlertDialog.Builder(context).create();
        loginOutDialog.setCancelable(false);
        // The custom layout is set after show(), because AlertDialog installs its own content on
        // first show, which would replace a layout set earlier.
        loginOutDialog.show();
        Window window = loginOutDialog.getWindow();
        window.setContentView(R.layout.dialog_401);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginOutDialog.dismiss();
                // The user is reset and saved before the login screen starts.
                User.getInstance().reset();
                User.getInstance().save();
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("NeedCallback", false);
                context.startActivity(intent);
                MyApplication.getInstance().removeAllActivity();
            }
        });
    }
}
