/*
 * Screen for writing a monthly report with a title and a body, or, when the launching intent sets
 * FormList, for showing a passed-in title and body read-only. onCreate reads the intent extras
 * before binding views because the view setup switches on them. A publish tap checks both fields,
 * starts the refresh spinner and posts them as JSON to AddUserMonthTips, with the user's sign in
 * the ASPXAUTH header. The response type then picks between a login-out dialog, closing the
 * screen, or showing the server message.
 */
package com.sytanix.ynjz.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.base.BaseActivity;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.UrlConfigs;
import com.sytanix.ynjz.bean.HttpResult;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.LogUtils;
import com.sytanix.ynjz.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddThoughtActivity extends BaseActivity{
    private RelativeLayout ralBack;
    private TextView thoughtTitleTV;
    private Button publish;
    private EditText titleTV ,contentTV;
    private String content, title;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True puts the screen in read-only mode: publish is hidden, and both fields are disabled and
     * prefilled.
     */
    private boolean FormList = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addthought);

        // Must run before initview, which reads FormList, title and content to choose the mode.
        initDatas();
        initview();
        initListener();
    }



    private void initDatas() {
        FormList = getIntent().getBooleanExtra("FormList", false);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        // Missing or empty extras become empty strings, so the read-only fields get blank text
        // rather than null.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
    }

    private void initview() {
        ralBack = (RelativeLayout) findViewById(R.id.ralBack);
        thoughtTitleTV = (TextView) findViewById(R.id.thoughtTitleTV);
        titleTV = (EditText) findViewById(R.id.titleTV);
        contentTV = (EditText) findViewById(R.id.contentTV);
        publish = (Button) findViewById(R.id.publish);



        swipeRefreshLayout =  findViewById(R.id.feedback_swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout.setRefreshing(false);
        // The layout serves only as a busy indicator, turned on in the publish handler and off in
        // both callbacks; disabling it stops the user's pull gesture from starting a refresh.
        swipeRefreshLayout.setEnabled(false);

        if(FormList){
            publish.setVisibility(View.GONE);
            titleTV.setEnabled(false);
            titleTV.setText(title);
            contentTV.setEnabled(false);
            contentTV.setText(content);
            thoughtTitleTV.setText("详情");
        }else{
            thoughtTitleTV.setText("新增思想汇报");
        }
    }

    private void initListener() {
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These locals shadow the title and content fields, which hold only the intent
                // values. Input is not trimmed, so text made only of spaces passes both checks.
                String content = contentTV.getText().toString();
                String title = titleTV.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.showToast("请输入汇报标题");
                }else if(TextUtils.isEmpty(content)){
                    ToastUtil.showToast("请输入汇报内容");
                }else {
                    swipeRefreshLayout.setRefreshing(true);
                    addMessage(title, content);
                }
            }
        });
    }

    public void addMessage(String Title,String Content) {
        String url = UrlConfigs.AddUserMonthTips;
        Map<String, String> map = new HashMap<String, String>();
        // The sign from the User singleton goes in the ASPXAUTH header; the concatenation turns a
        // null sign into the text null rather than throwing.
        map.put("ASPXAUTH", "" + User.getInstance().getSign());
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("Title",Title);
            jsonObject.put("Content",Content);
        } catch (JSONException e) {
            // If a put fails, the error is only printed and the request still goes out with
            // whatever keys were added.
            e.printStackTrace();
        }
        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(map).addParamJson(jsonObject.toString()).build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception
                    {
                        swipeRefreshLayout.setRefreshing(false);
                        String result = info.getRetDetail();
                        LogUtils.e("AddMessage",result + "ppp");
                        HttpResult httpResult = JsonUitl.stringToObject(
                                info.getRetDetail(), HttpResult.class);
                        // A type of 401 opens the login-out dialog, and 1 means saved and closes
                        // the screen. Any other type shows the server message only when one is
                        // present; otherwise nothing happens.
                        if (401 == (httpResult.getType())) {
                            DialogShowUtils.showLoginOutDialog(AddThoughtActivity.this);
                        } else if (httpResult.getType() == 1) {

                            AddThoughtActivity.this.showToast("提交成功");
                            finish();
                        } else if (httpResult.getMessage() != null) {
                            String message = httpResult.getMessage();
                            Toast.makeText(AddThoughtActivity.this,
                                    message, Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException
                    {
                        // A network failure only stops the spinner: no message is shown and the
                        // typed text stays for another try.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }
}
