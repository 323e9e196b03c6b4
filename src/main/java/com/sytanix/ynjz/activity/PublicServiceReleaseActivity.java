/*
 * Form for publishing a new activity. It reads eight fields (name, address, start and end time,
 * days, hours, description and organizer) into a key map. Submission is refused unless every value
 * is non-empty. Valid input is turned into a JSON object and sent through
 * PublicServiceAddPresenter, with a blocking progress dialog. The presenter's success callback
 * closes the screen; its failure and error callbacks only show a message and leave the form for
 * another try. Start and end times are picked from a date-time picker rather than typed.
 */
package com.sytanix.ynjz.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jylib.base.BaseActivity;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.contract.PublicServiceAddContract;
import com.sytanix.ynjz.presenter.PublicServiceAddPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.PickerUtil;
import com.sytanix.ynjz.utils.TimeUtil;
import com.sytanix.ynjz.utils.ToastUtil;
import com.lvfq.pickerview.TimePickerView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the add contract's view, so the presenter reports the result through the three
 * addTraining callbacks.
 */
public class PublicServiceReleaseActivity extends BaseActivity implements PublicServiceAddContract.View {
    private RelativeLayout ralBack;
    private TextView tvActivityStart;
    private TextView tvActivityEnd;
    private EditText activityName;
    private EditText activityAddress;
    private EditText activityDay;
    private EditText activityHour;
    private EditText activityIntroduction;
    private EditText activitySponsor;
    private Button btSubmit;
    /**
     * Created in loadData after the listeners are set; a submit click before onCreate finishes
     * cannot occur, so it is never null when used.
     */
    private PublicServiceAddContract.Presenter trainingAddPresenter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_service_release);
        initView();
        initListener();
        loadData();
    }

    private void loadData() {
        trainingAddPresenter = new PublicServiceAddPresenter(this);
    }

    private void initView() {
        ralBack = (RelativeLayout) findViewById(R.id.ralBack);
        activityName = (EditText) findViewById(R.id.activity_name);
        activityAddress = (EditText) findViewById(R.id.activity_address);
        tvActivityStart = (TextView) findViewById(R.id.tv_activity_start);
        tvActivityEnd = (TextView) findViewById(R.id.tv_activity_end);
        activityDay = (EditText) findViewById(R.id.activity_day);
        activityHour = (EditText) findViewById(R.id.activity_hour);
        activityIntroduction = (EditText) findViewById(R.id.activity_introduction);
        activitySponsor = (EditText) findViewById(R.id.activity_Sponsor);
        btSubmit = (Button) findViewById(R.id.bt_submit);
    }

    private void initListener() {
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //开始时间
        tvActivityStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertTimerPicker(view);
            }
        });
        //结束时间
        tvActivityEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertTimerPicker(view);
            }
        });
        //提交
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

    }

    //手机时间选择器
    private void alertTimerPicker(View v) {
        // Hides the soft keyboard left open from an earlier field so it does not cover the picker.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // The picker starts at the current time and formats the result as "yyyy-MM-dd HH:mm:ss",
        // the text the submit step sends as StartTime or EndTime.
        PickerUtil.alertAllTimerPicker(PublicServiceReleaseActivity.this, TimePickerView.Type.ALL, "yyyy-MM-dd HH:mm:ss", TimeUtil.getNowTime(), new PickerUtil.TimerPickerCallBack() {
            @Override
            public void onTimeSelect(String time) {
                // Writes the picked time into whichever of the two time views was tapped, so one
                // method serves both.
                if (v instanceof TextView) {
                    ((TextView) v).setText(time);
                } else if (v instanceof EditText) {
                    ((EditText) v).setText(time);
                }
            }
        });
    }

    /**
     * Returns false as soon as any value is empty or null. For example, an empty Address makes the
     * whole form invalid, even if every other field is filled.
     */
    private boolean checkInfoValidity(Map<String, String> addtraininfo) {
        boolean bool = true;
        Set<String> set = addtraininfo.keySet();
        for (String key : set) {
            String value = addtraininfo.get(key);
            if (TextUtils.isEmpty(value)) {
                bool = false;
                break;
            }
        }
        return bool;
    }

    private void submit() {
        String name = activityName.getText().toString();
        String address = activityAddress.getText().toString();
        String activityStart = tvActivityStart.getText().toString();
        String activityEnd = tvActivityEnd.getText().toString();
        String day = activityDay.getText().toString();
        String hour = activityHour.getText().toString();
        String introduction = activityIntroduction.getText().toString();
        String sponsor = activitySponsor.getText().toString();

        // These keys become the JSON field names sent to the server, so the keys must stay as they
        // are.
        Map<String, String> addtraininfo = new HashMap<String, String>();
        addtraininfo.put("Name", name);
        addtraininfo.put("Address", address);
        addtraininfo.put("StartTime", activityStart);
        addtraininfo.put("EndTime", activityEnd);
        addtraininfo.put("Days", day);
        // The hours field is sent under the Score key.
        addtraininfo.put("Score", hour);
        addtraininfo.put("Description", introduction);
        addtraininfo.put("Organization", sponsor);
        // Every field is required; the form is only sent when none of the eight values is empty.
        boolean isValidity = checkInfoValidity(addtraininfo);
        if (isValidity) {
            createTrain(addtraininfo);
        } else {
            ToastUtil.showToast("请填写完整");
        }
    }

    private void createTrain(Map<String, String> addtraininfo) {
        // Avoids showing a dialog on an activity that is closing. This is why the callbacks check
        // progressDialog for null.
        if (!isFinishing()) {
            // Not cancelable, so the user cannot send again while this request is running.
            progressDialog = ProgressDialog.show(PublicServiceReleaseActivity.this, "", "提交中", true, false);
        }
        JSONObject addtrainjson = new JSONObject();
        try {
            // Copies every map entry into the JSON body.
            for (Map.Entry<String, String> entry : addtraininfo.entrySet()) {
                addtrainjson.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The outcome arrives on one of the three callbacks below, and each of them closes the
        // progress dialog.
        trainingAddPresenter.addTraining(addtrainjson);
    }


    @Override
    public void addTrainingSuccess() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtil.showToast("新增活动提交成功");
        // Closes the form after a successful submit.
        finish();
    }

    @Override
    public void addTrainingFailure(int code, String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // 401 means the session has ended, so the logout dialog is shown as well as the server's
        // message.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void addTrainingError(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtil.showToast(msg);
    }
}
