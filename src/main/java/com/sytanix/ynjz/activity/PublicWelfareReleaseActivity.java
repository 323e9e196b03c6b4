/*
 * Runs a form screen for publishing a public-welfare activity. On creation it binds the views,
 * attaches click handlers and asks a type presenter for the list of activity types, which arrives
 * later in getTrainTypeSuccess and feeds the type picker. Date fields are filled from a wheel time
 * picker. A picked gallery image is compressed into the cache directory and uploaded, and the
 * returned address is kept in coverUrl. On submit the form values go into a map and are rejected
 * if any is empty; otherwise they become JSON for the add presenter while a progress dialog shows,
 * and the presenter's callbacks close that dialog.
 */
package com.sytanix.ynjz.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.BitmapUtils;
import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.base.BaseActivity;
import com.jylib.callback.ProgressCallback;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.TrainClass;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.TrainingAddContract;
import com.sytanix.ynjz.contract.TrainingTypeContract;
import com.sytanix.ynjz.presenter.TrainingAddPresenter;
import com.sytanix.ynjz.presenter.TrainingTypePresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.PhotoUtil;
import com.sytanix.ynjz.utils.PickerUtil;
import com.sytanix.ynjz.utils.TimeUtil;
import com.sytanix.ynjz.utils.ToastUtil;
import com.lvfq.pickerview.TimePickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公益活动发布
 */
public class PublicWelfareReleaseActivity extends BaseActivity implements TrainingTypeContract.View ,TrainingAddContract.View{

    private RelativeLayout ralBack;
    private EditText activityName;
    private TextView tvSignUpStart;
    private TextView tvSignUpEnd;
    private EditText activityAddress;
    private TextView tvActivityStart;
    private TextView tvActivityEnd;
    private EditText activityTarget;
    private EditText activityDay;
    private TextView activityType;
    private EditText activityHour;
    private EditText activityIntroduction;
    private EditText activityLimit;
    private EditText activitySignRange;
    private RadioGroup rgExamine;
    private RadioButton rbExamineYes;
    private RadioButton rbExamineNo;
    private EditText activityPhone;
    private EditText activitySponsor;
    private TextView tvFileName;
    private TextView btUpload;
    private Button btSubmit;

    /**
     * Stays null until the type request succeeds; while it is null or empty, tapping the type
     * field opens no picker.
     */
    private List<TrainClass> types;
    private TrainingTypeContract.Presenter trainingTypePresenter;
    private TrainingAddContract.Presenter trainingAddPresenter;
    /**
     * The type chosen in the picker; while it is null, submit sends an empty TrainingTypeId, which
     * fails validation.
     */
    private TrainClass type;
    /**
     * Set only when an upload response carries Type "1"; otherwise it stays null.
     */
    private String coverUrl;
    /**
     * Created in createTrain and dismissed by whichever add-training callback fires.
     */
    private ProgressDialog progressDialog;

    /**
     * initView must run before initListener, because the listeners are attached to the fields it
     * fills in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_welfare_release);
        initView();
        initListener();
        loadData();
    }

    //页面初始化加载数据
    private void loadData() {
        // The presenter receives this activity as its view, so the result of getTrainingType comes
        // back through getTrainTypeSuccess, getTrainTypeFailure or getTrainTypeError.
        trainingTypePresenter = new TrainingTypePresenter(this);
        trainingTypePresenter.getTrainingType();
        // Created now but used only when the form is submitted, through createTrain.
        trainingAddPresenter = new TrainingAddPresenter(this);
    }

    /**
     * Looks up every form widget by its layout id into the fields that submit and the listeners
     * later read.
     */
    private void initView() {
        ralBack = findViewById(R.id.ralBack);
        activityName = findViewById(R.id.activity_name);
        tvSignUpStart = findViewById(R.id.tv_sign_up_start);
        tvSignUpEnd = findViewById(R.id.tv_sign_up_end);
        activityAddress = findViewById(R.id.activity_address);
        tvActivityStart = findViewById(R.id.tv_activity_start);
        tvActivityEnd = findViewById(R.id.tv_activity_end);
        activityTarget = findViewById(R.id.activity_target);
        activityDay = findViewById(R.id.activity_day);
        activityType = findViewById(R.id.activity_type);
        activityHour = findViewById(R.id.activity_hour);
        activityIntroduction = findViewById(R.id.activity_introduction);
        activityLimit = findViewById(R.id.activity_limit);
        activitySignRange = findViewById(R.id.activity_sign_range);
        rgExamine = findViewById(R.id.rg_examine);
        rbExamineYes = findViewById(R.id.rb_examine_yes);
        rbExamineNo = findViewById(R.id.rb_examine_no);
        activityPhone = findViewById(R.id.activity_phone);
        activitySponsor = findViewById(R.id.activity_Sponsor);
        tvFileName = findViewById(R.id.tv_file_name);
        btUpload = findViewById(R.id.bt_upload);
        btSubmit = findViewById(R.id.bt_submit);
    }

    private void initListener() {
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All four date fields share alertTimerPicker, which writes the chosen time back into
        // whichever view was tapped.
        tvSignUpStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                alertTimerPicker(v);
            }
        });

        tvSignUpEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                alertTimerPicker(v);
            }
        });

        tvActivityStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                alertTimerPicker(v);
            }
        });

        tvActivityEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                alertTimerPicker(v);
            }
        });

        activityType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard first so it does not cover the bottom wheel picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (types != null && !types.isEmpty()) {
                    PickerUtil.alertBottomWheelOption(PublicWelfareReleaseActivity.this, (ArrayList<TrainClass>) types, new PickerUtil.OnWheelViewClick() {
                        @Override
                        public void onClick(View view, int postion) {
                            // The wheel position indexes the same types list the picker was built
                            // from, so the selected object and its displayed name stay in step.
                            type = types.get(postion);
                            activityType.setText(type.getTypeName());
                        }
                    });
                }
            }
        });
        
        
        btUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery for images only; request code 1000 is the value
                // onActivityResult matches.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1000);
            }
        });

        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });


    }

    /**
     * Opens a full date-and-time wheel that starts at the current time; the picked value is
     * formatted as yyyy-MM-dd HH:mm:ss and set as the view's text.
     */
    private void alertTimerPicker(final View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        PickerUtil.alertAllTimerPicker(PublicWelfareReleaseActivity.this,
                TimePickerView.Type.ALL,
                "yyyy-MM-dd HH:mm:ss",
                TimeUtil.getNowTime(), new PickerUtil.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String date) {
                        // EditText extends TextView, so the first branch already handles both
                        // kinds of view.
                        if (v instanceof TextView) {
                            ((TextView) v).setText(date);
                        } else if (v instanceof EditText) {
                            ((EditText) v).setText(date);
                        }
                    }
                });
    }

    //检查输入的信息
    private boolean checkInfoValidity(Map<String, String> params) {
        // Returns false at the first null or empty value, so one blank field blocks the whole
        // submit; an empty map would pass.
        boolean result = true;
        Set<String> keys = params.keySet();
        for (String key : keys) {
            String value = params.get(key);
            if (TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return result;
    }

    //检查参数，提交数据
    private void submit() {
        // Reads the current text of each field; nothing is trimmed, so a value of only spaces
        // counts as filled.
        String name = activityName.getText().toString();
        String signUpStart = tvSignUpStart.getText().toString();
        String signUpEnd = tvSignUpEnd.getText().toString();
        String address = activityAddress.getText().toString();
        String activityStart = tvActivityStart.getText().toString();
        String activityEnd = tvActivityEnd.getText().toString();
        String target = activityTarget.getText().toString();
        String day = activityDay.getText().toString();
        String hour = activityHour.getText().toString();
        String introduction = activityIntroduction.getText().toString();
        String limit = activityLimit.getText().toString();
        String signRange = activitySignRange.getText().toString();
        // Only the yes button is read, so when neither button is checked the flag is false.
        boolean isExamine = rbExamineYes.isChecked();
        String phone = activityPhone.getText().toString();
        String sponsor = activitySponsor.getText().toString();

        Map<String, String> params = new HashMap<>();

        params.put("Name", name);
        params.put("SignStartTime", signUpStart);
        params.put("SignEnd", signUpEnd);
        params.put("Address", address);
        params.put("StartDate", activityStart);
        params.put("EndDate", activityEnd);
        params.put("TrainingObject", target);
        params.put("StudyDay", day);
        // Appending "" turns the numeric id into a string, for example 3 becomes "3"; with no type
        // picked the value is "" and validation fails.
        params.put("TrainingTypeId", type != null ? type.getTypeId()+"" : "");
        params.put("Score", hour);
        params.put("TrainingDescription", introduction);
        params.put("UserLimit", limit);
        params.put("AreaRange", signRange);
        // Always "true" or "false", never empty, so this entry can never block validation.
        params.put("AuditFlag", isExamine + "");
        params.put("TrainTel", phone);
        params.put("Organizers", sponsor);

        if (checkInfoValidity(params)) {
            // Added after validation, so the cover image is not a required field.
            params.put("Image", coverUrl);
            createTrain(params);
        } else {
            ToastUtil.showToast("请填写完整");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            Log.e("imageUrl", PhotoUtil.getAbsoluteUrl(this, data.getData()));
            // PhotoUtil turns the content Uri returned by the picker into a file path.
            File image = new File(PhotoUtil.getAbsoluteUrl(this, data.getData()));
            uploadImage(image);
        }
    }

    //创建培训
    private void createTrain(Map<String, String> params) {
        // The dialog is skipped when the activity is finishing. Because it cannot be cancelled,
        // only the add-training callbacks close it.
        if (!isFinishing()) {
            progressDialog = ProgressDialog.show(this, "", "提交中", true, false);
        }
        JSONObject json = new JSONObject();

        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The audit flag travels through the map as text and is turned back into a JSON
                // boolean here, so "true" becomes true and "false" becomes false.
                if ("AuditFlag".equalsIgnoreCase(entry.getKey())) {
                    json.put(entry.getKey(), "true".equals(entry.getValue()));
                    continue;
                }
                // Every other value stays a JSON string, including numeric ones such as UserLimit
                // "30".
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        trainingAddPresenter.addTraining(json);
    }

    //上传图片
    private void uploadImage(File image) {
        // Stops with a toast before anything is shown as uploading if the picked path no longer
        // points to a file.
        if (!image.exists()) {
            ToastUtil.showToast("照片不存在");
            return;
        }
        tvFileName.setText("上传中...");
        String url = "https://yn.example/api/AppMFile/ToLead?";
        // Takes the extension from the original path, for example "/a/b.jpg" gives "jpg", so the
        // compressed copy keeps the same suffix.
        final String fileExtension = ext(image.getAbsolutePath());
        // The compressed copy, not the original file, is what gets uploaded.
        File newFile = compressImage(image, "coverPic", fileExtension);
        if (newFile == null) {
            tvFileName.setText("上传失败");
            ToastUtil.showToast("封面上传失败");
            return;
        }
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("fileType", "ImageTraining");
        // The request carries a fileType parameter, the signed-in user's sign as the ASPXAUTH
        // header, and the file as the fileToUpload part.
        HttpInfo info = HttpInfo.Builder()
                .addParams(stringMap)
                .setUrl(url)
                .addHead("ASPXAUTH", User.getInstance().getSign())
                .addUploadFile("fileToUpload", newFile.getAbsolutePath(), new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        Log.e("uploadImg", fileExtension + "    " + info.getRetDetail());
                        // With HTTP 200 the body's Type field decides the outcome: "401" shows the
                        // logged-out dialog, "1" stores Data as the cover address, and anything
                        // else is reported as a failure.
                        if (info.getNetCode() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                String type = jsonObject.optString("Type");
                                if ("401".equals(type)) {
                                    DialogShowUtils.showLoginOutDialog(PublicWelfareReleaseActivity.this);
                                } else if ("1".equals(type)) {
                                    ToastUtil.showToast("封面上传成功");
                                    coverUrl = jsonObject.getString("Data");
                                    tvFileName.setText("上传成功");
                                } else {
                                    tvFileName.setText("上传失败");
                                    ToastUtil.showToast("封面上传失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            ToastUtil.showToast("网络连接失败，请检查网络");
                            tvFileName.setText("上传失败");
                        }
                    }
                }).build();

        // The upload runs asynchronously; the result arrives only through the ProgressCallback
        // above.
        OkHttpUtil.getDefault(this).doUploadFileAsync(info);
    }

    //压缩图片
    private File compressImage(File oldImage, String fileName, String fileExtension) {
        // Builds a cache path from the name, a timestamp and the extension, for example coverPic
        // plus 14 digits plus ".jpg", so repeated uploads get different files.
        String compressedNewImagePath = getCacheDir() + "/" + fileName + TimeUtil.getNowTime("yyyyMMddhhmmss") + "." + fileExtension;
        Bitmap bitmap = BitmapFactory.decodeFile(oldImage.getPath());
        // Writes the decoded bitmap to the new path at quality 50.
        BitmapUtils.compressToFile(bitmap, 50, compressedNewImagePath);

        File newFile = new File(compressedNewImagePath);
        // If nothing was written, null is returned, and uploadImage reports that as an upload
        // failure.
        if (!newFile.exists()) newFile = null;

        return newFile;
    }

    /**
     * Returns the text after the last dot, so "a.b.png" gives "png"; a name with no dot gives
     * null.
     */
    public String ext(String filename) {
        int indexDot = filename.lastIndexOf(".");
        if (indexDot == -1) {
            return null;
        } else {
            return filename.substring(indexDot + 1);
        }
    }

    @Override
    public void getTrainTypeSuccess(List<TrainClass> data) {
        // Stored for the type picker; the list is requested only once, in loadData.
        types = data;
    }

    @Override
    public void getTrainTypeFailure(int code, String msg) {
        // Both failure paths show the same toast and leave types null, so the type picker stays
        // inert.
        ToastUtil.showToast("活动类型请求失败");
    }

    @Override
    public void getTrainTypeError(String msg) {
        ToastUtil.showToast("活动类型请求失败");
    }

    //新增活动提交成功返回
    @Override
    public void addTrainingSuccess() {
        // The null check covers the case where createTrain skipped the dialog because the activity
        // was finishing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtil.showToast("新增活动提交成功");
        // Closes the form after a successful submit, returning to the previous screen.
        finish();
    }

    @Override
    public void addTrainingFailure(int code, String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // A 401 code also shows the logged-out dialog, and the server message is still shown as a
        // toast after it.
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
