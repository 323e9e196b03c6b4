/*
 * Lets the user change the password by entering the old one and the new one twice, then hands the
 * old and new pair to UpdatePwdPresenter. The checks run in a fixed order and stop at the first
 * problem, and the PasswordVerifyUtil rule is applied before the confirmation field is read. On
 * success the password on the User singleton is replaced and saved. The screen adds itself to
 * MyApplication.activityList when created and removes itself when destroyed.
 */
package com.sytanix.ynjz.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jylib.base.BaseActivity;
import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.UpdatePwdContract;
import com.sytanix.ynjz.presenter.UpdatePwdPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.PasswordVerifyUtil;
import com.sytanix.ynjz.utils.ToastUtil;

public class ChangePasswordActivity extends BaseActivity implements UpdatePwdContract.View {

    private RelativeLayout ralBack;
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etNewPwdAgain;
    private Button btnSubmit;
    private UpdatePwdContract.Presenter updatePwdPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        // Registered here and removed in onDestroy, so the shared activity list holds this screen
        // only while it is alive.
        MyApplication.activityList.add(this);
        updatePwdPresenter = new UpdatePwdPresenter(this);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
    }

    private void initView() {
        ralBack = (RelativeLayout) findViewById(R.id.ralBack);
        etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        etNewPwdAgain = (EditText) findViewById(R.id.et_new_pwd_again);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    private void initListener() {
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPwd = etOldPwd.getText().toString();
                String newPwd = etNewPwd.getText().toString();
                String reNewPwd = etNewPwdAgain.getText().toString();
                if (TextUtils.isEmpty(oldPwd)) {
                    ToastUtil.showToast("请输入原始密码");
                    return;
                }

                if (TextUtils.isEmpty(newPwd)) {
                    ToastUtil.showToast("请输入新密码");
                    return;
                }

                // When isPasswordOk returns false, this handler itself shows no message and sends
                // nothing.
                if (PasswordVerifyUtil.isPasswordOk(newPwd)) {
                    if (TextUtils.isEmpty(reNewPwd)) {
                        ToastUtil.showToast("请再次输入新密码");
                    }else {
                        if (!newPwd.equals(reNewPwd)) {
                            ToastUtil.showToast("两次密码不一致");
                        }else {
                            // Only the old and new passwords are sent; the confirmation serves
                            // just the equality check above.
                            updatePwdPresenter.updatePwd(oldPwd,newPwd);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void updatePwdSuccess(String pwd) {
        ToastUtil.showToast("修改成功");
        // Stores the password string the presenter passes back, then calls save on the User
        // object.
        User.getInstance().setPassword(pwd);
        User.getInstance().save();
        finish();
    }

    @Override
    public void updatePwdFailure(int code, String msg) {
        // A 401 opens the login-out dialog, and the message is toasted as well.
        if (401 == code) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void updatePwdError(String msg) {
        ToastUtil.showToast(msg);
    }
}
