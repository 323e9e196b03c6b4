/*
 * Form for submitting a help request with a theme and a description through
 * GetMessageAddPresenter, which answers through the three View callbacks. Both fields are trimmed
 * and must be non-empty before the presenter is called. Success closes the screen, while failures
 * and errors only show a toast.
 */
package com.sytanix.ynjz.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jylib.base.BaseActivity;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.contract.GetMessageAddContract;
import com.sytanix.ynjz.presenter.GetMessageAddPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;

/**
 * 申请互助界面
 */

public class ApplyHelpActivity extends BaseActivity implements GetMessageAddContract.View {

    private RelativeLayout ralBack;
    private EditText etTheme;
    private EditText etDescribe;
    private Button btnApply;
    private GetMessageAddContract.Presenter mPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_help);

        initView();
        initListener();
        // The presenter is created after the listeners are set. This works because the click
        // handler reads mPresenter only when tapped.
        loadData();
    }

    private void loadData() {
        mPresenter = new GetMessageAddPresenter(this);
    }

    private void initView() {
        ralBack = findViewById(R.id.ralBack);
        etTheme = findViewById(R.id.et_theme);
        etDescribe = findViewById(R.id.et_describe);
        btnApply = findViewById(R.id.btn_apply);
    }

    private void initListener() {
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String theme = etTheme.getText().toString().trim();
                String describe = etDescribe.getText().toString().trim();
                // Trimming first means input made only of spaces is rejected as empty.
                if (TextUtils.isEmpty(theme)) {
                    ToastUtil.showToast("主题不能为空");
                }else if (TextUtils.isEmpty(describe)) {
                    ToastUtil.showToast("描述不能为空");
                }else {
                    mPresenter.addMessage(theme,describe);
                }
            }
        });
    }

    @Override
    public void addMessageSuccess() {
        ToastUtil.showToast("申请成功，等待审核");
        finish();
    }

    @Override
    public void addMessageFailure(int code, String msg) {
        // A 401 shows the login-out dialog and still toasts msg, so both appear.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void addMessageError(String msg) {
        // Errors carry no code, so no login check is made here.
        ToastUtil.showToast(msg);
    }
}
