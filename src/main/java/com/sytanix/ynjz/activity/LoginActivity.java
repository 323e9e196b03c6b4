/*
 * Drives sign-in in three ways: account and password, a face check against a stored photo, and a
 * face check whose pass is reported to the server for a PC session. Password login hands off
 * through presenter callbacks to face capture, a confirmation dialog, photo upload and face
 * binding, while face login runs a comparison and then a face-login request. State is shared
 * through the "share" preferences (UserAccount, face_image, update flags), the User singleton, and
 * latitude, longitude and address fields that the AMap listener fills in. Views must be bound
 * before listeners and saved data are loaded.
 */
package com.sytanix.ynjz.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.base.BaseActivity;
import com.jylib.callback.ProgressCallback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.APIService;
import com.sytanix.ynjz.Config;
import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.bean.UserInfo;
import com.sytanix.ynjz.contract.CheckFaceWithPcContract;
import com.sytanix.ynjz.contract.FaceLoginContract;
import com.sytanix.ynjz.contract.FaceRegisterContract;
import com.sytanix.ynjz.contract.LoginContract;
import com.sytanix.ynjz.db.BaseDBHelper;
import com.sytanix.ynjz.exception.FaceError;
import com.sytanix.ynjz.face.facematch.Base64Util;
import com.sytanix.ynjz.face.facematch.FaceCallBack;
import com.sytanix.ynjz.face.facematch.FaceMatchPresenter;
import com.sytanix.ynjz.face.facematch.FileUtil;
import com.sytanix.ynjz.face.facematch.HttpUtil;
import com.sytanix.ynjz.face.model.AccessToken;
import com.sytanix.ynjz.presenter.CheckFaceWithPcPresenter;
import com.sytanix.ynjz.presenter.FaceLoginPresenter;
import com.sytanix.ynjz.presenter.FaceRegisterPresenter;
import com.sytanix.ynjz.presenter.LoginPresenter;
import com.sytanix.ynjz.utils.BaseUtils;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.Filehelper;
import com.sytanix.ynjz.utils.GpsUtil;
import com.sytanix.ynjz.utils.ImeiUtils;
import com.sytanix.ynjz.utils.LogUtils;
import com.sytanix.ynjz.utils.OnResultListener;
import com.sytanix.ynjz.utils.ProgressDlgUtil;
import com.sytanix.ynjz.utils.SaveDataUtil;
import com.sytanix.ynjz.utils.ToastUtil;

import org.xutils.common.Callback;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import version.DownloadThread;
import version.NotifyHandler;
import version.NotifyThread;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements FaceCallBack.FaceMatchCallBack, FaceRegisterContract.View, FaceLoginContract.View, CheckFaceWithPcContract.View, LoginContract.View{
    /**
     * Request code for the face capture that binds a face after a password login; an OK result
     * opens the photo confirmation dialog, and a cancel clears the stored face path.
     */
    private static final int REQUEST_CODE_DETECT = 100;
    /**
     * Request code for the face-login capture, whose photo is compared with the one saved under
     * face_image.
     */
    private static final int REQUEST_CODE_MATCH = 101;
    /**
     * Request code for the PC-check capture, whose photo is compared by ImageResultTaskForPC.
     */
    private static final int REQUEST_CODE_PC = 104;
    /**
     * Request code for the QR scan offered to staff users; the decoded result must start with a
     * numeric exam id.
     */
    private static final int SCAN_REQUEST_CODE = 105;//扫一扫
    EditText accountEt, passWordEt;
    Button loginButton, registerButton, face_for_PC;
    /**
     * Preferences file "share"; the keys read and written here are UserAccount, face_image,
     * face_first_in and the version-update keys.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    RelativeLayout icon_back;
    SaveDataUtil saveDataUtil;
    /**
     * Mirrors SaveDataUtil's saved-password flag; loadDatas uses it to prefill the form, and a
     * successful password login sets it to true.
     */
    boolean isSavePw = false;
    /**
     * progressDialog is reused by every login, upload and check request and is dismissed in the
     * matching callback; progressDialoglocation covers only location fixes and is dismissed by the
     * location listener.
     */
    private ProgressDialog progressDialog, progressDialoglocation;
    private FaceRegisterContract.Presenter faceRegisterPresenter;
    private FaceLoginContract.Presenter faceLoginPresenter;
    private CheckFaceWithPcContract.Presenter checkFacePresenter;
    private LoginContract.Presenter loginPresenter;
    /**
     * Path of the photo returned by the binding capture, decoded into the bitmap shown for
     * confirmation.
     */
    private String facePath;
    public FaceMatchPresenter faceMatchPresenter;
    /**
     * Holds only the most recent dialog; each dialog method overwrites it, and onDestroy dismisses
     * whatever it holds at that time.
     */
    private AlertDialog alertDialog;
    boolean VersionUpdate;
    /**
     * Account text captured in checkLogin without trimming; later passed to face binding and
     * stored as UserAccount once binding succeeds.
     */
    String uaccount = null;
    LinearLayout linearaccount, linearpassword;
    String systemVerName;
    /**
     * Face image path returned by the binding capture; it is compared, uploaded and, after
     * binding, saved as face_image.
     */
    String faceImagePath = null;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    //声明mListener对象，定位监听器
    private MyAMapLocationListener mAMapLocationListener;
    /**
     * Filled only by a successful location callback; while it is empty, onResume starts another
     * fix.
     */
    private String address;
    /**
     * Latitude and longitude stay 0.0 until the first successful fix; faceMatchResult treats a
     * zero value as having no location.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Creates the presenters with this activity as their view, shows the pending update prompt if
     * VersionUpdate is set in preferences, then binds views, listeners and saved data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The transparent status bar and the layout flags need API 21 or later, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        sharedPreferences = getSharedPreferences("share", Context.MODE_PRIVATE);
        faceMatchPresenter = new FaceMatchPresenter(this);
        faceRegisterPresenter = new FaceRegisterPresenter(this);
        faceLoginPresenter = new FaceLoginPresenter(this);
        checkFacePresenter = new CheckFaceWithPcPresenter(this);
        loginPresenter = new LoginPresenter(this);

        // A true VersionUpdate means an update is pending; the version names and APK link come
        // from the same preferences, and the flag is cleared only when the user taps update in
        // showDialog.
        VersionUpdate = sharedPreferences.getBoolean("VersionUpdate", false);
        if (VersionUpdate){
            systemVerName = sharedPreferences.getString("systemVerName",null);
            String ver = sharedPreferences.getString("ver",null);
            String apkURL = sharedPreferences.getString("apkURL",null);
            showDialog(ver,apkURL);
        }

        // Order matters: listeners and loadDatas read the views found in initViews, and loadDatas
        // checks the button label that initViews may have changed.
        initViews();// 初始化控件
        initListener();// 初始化监听
        loadDatas();// 加载数据

    }

    /**
     * Runs on every return to the screen: prompts to enable GPS when it is off; otherwise, while
     * no address is known, starts a one-shot location fix.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!GpsUtil.isGPSOpen()) {
            GpsUtil.showGPsDialog(this);
        } else {
            if (TextUtils.isEmpty(address)){
                int coarseLocationCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                int fineLocationCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                // The progress dialog appears only when both location permissions are granted, but
                // initLocation below is called either way.
                if (coarseLocationCheck == PackageManager.PERMISSION_GRANTED && fineLocationCheck == PackageManager.PERMISSION_GRANTED) {
                    // Showing a dialog on an activity that is finishing would fail, so it is
                    // skipped then.
                    if (!isFinishing()) {
                        this.progressDialoglocation = ProgressDialog.show(LoginActivity.this, "", "正在获取定位...", true, false);
                        progressDialoglocation.setCancelable(false);
                    }
                }

                initLocation();
            }
        }
    }

    /**
     * 加载控件数据
     *
     */
    public void loadDatas() {
        // Prefills the form: the account and password from the User singleton only in password
        // mode (button text "登录"), then the account saved as UserAccount, which replaces the
        // account prefill whenever it exists.
        saveDataUtil = new SaveDataUtil(this);
        this.isSavePw = saveDataUtil.getIsSavePw();
        if (isSavePw) {
            if("登录".equals(loginButton.getText())){
                accountEt.setText(User.getInstance().getUserAccount());
                passWordEt.setText(User.getInstance().getPassword());
            }
        }
        String account = sharedPreferences.getString("UserAccount", null);
        if (account != null) {
            accountEt.setText(account);
            accountEt.setFocusable(true);
        } else {
            accountEt.setFocusable(true);
        }
    }


    /**
     * 初始化View
     *
     */
    public void initViews() {
        // Binds views and picks the mode: if a face image path is saved and the user has not
        // turned on no-face login, the button becomes face login, the PC button shows and the
        // account and password rows hide. It is called again after a staff user's face binding so
        // the screen switches to face mode in place.
        sharedPreferences = getSharedPreferences("share", Context.MODE_PRIVATE);
        accountEt = (EditText) findViewById(R.id.loginAccountEt);
        passWordEt = (EditText) findViewById(R.id.loginPwEt);
        loginButton = (Button) findViewById(R.id.loginBtn);
        registerButton = (Button) findViewById(R.id.registerBtn);
        face_for_PC = (Button) findViewById(R.id.face_for_PC);
        linearaccount = (LinearLayout) findViewById(R.id.linearaccount);
        linearpassword = (LinearLayout) findViewById(R.id.linearpassword);


        if (sharedPreferences.getString("face_image", null) != null && !User.getInstance().isNoFaceLogin()) {
            loginButton.setText("刷脸登录");
            face_for_PC.setVisibility(View.VISIBLE);
            // The account row is made INVISIBLE, keeping its space, while the password row is GONE
            // and removes its space.
            linearaccount.setVisibility(View.INVISIBLE);
            linearpassword.setVisibility(View.GONE);
        }

        // Every call clears face_first_in; commit writes to disk before returning.
        editor = sharedPreferences.edit();
        editor.putString("face_first_in", null);
        editor.commit();

        icon_back = (RelativeLayout) findViewById(R.id.icon_back);
        icon_back.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.titie)).setText("登录");

    }

    public void initListener() {

        //face for PC
        face_for_PC.setOnClickListener(new View.OnClickListener() {
            // Starts a capture whose photo ImageResultTaskForPC compares with the saved face; no
            // account or password is needed on this path.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, FaceDetectExpActivity.class);
                startActivityForResult(intent, REQUEST_CODE_PC);
            }
        });


        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String locationPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                String cameraPermission = Manifest.permission.CAMERA;
                // checkCallingOrSelfPermission returns 0 when granted and -1 when denied, so the
                // sum is 0 only when both are granted; for example a denied camera gives 0 + -1 =
                // -1 and opens the permission dialog.
                int locationCheck = getApplicationContext().checkCallingOrSelfPermission(locationPermission);
                int cameraCheck = getApplicationContext().checkCallingOrSelfPermission(cameraPermission);
                if (locationCheck + cameraCheck != 0) {
                    showMissingPermissionDialog();
                } else {
                    // The button label doubles as the mode flag, so the texts set in initViews and
                    // the dialogs must match these literals exactly.
                    if ("刷脸登录".equals(loginButton.getText())) {
                        faceMatchCompare();
                    } else if ("登录".equals(loginButton.getText())) {
                        checkLogin();
                    }
                }

            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this,RegisterOtherActivity.class));
            }
        });
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * 检查登录输入的 用户名 及 密码 是否符合规则
     *
     */
    public void checkLogin() {
        // Validates input before any request: the trimmed account must be non-empty ASCII letters
        // or digits, and the trimmed password non-empty and 6 to 16 characters long.
        String account = accountEt.getText().toString().trim();
        String password = passWordEt.getText().toString().trim();
        if(!TextUtils.isEmpty(account)){
            for (int i=0;i<account.length();i++){
                // Upper-casing lets one range cover both letter cases: 48–57 are '0'–'9' and 65–90
                // are 'A'–'Z'. For "ab_1" the characters become A, B, _, 1, and '_' (95) fails, so
                // the toast shows and nothing is sent.
                char acc = account.toUpperCase().charAt(i);
                if (!(acc >= 48 && acc <=57)&& !(acc >= 65 && acc <= 90)){
                    showToast("用户名只能是数字或者字母");
                    return;
                }
            }
        }else {
            showToast("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(password)){
            showToast("请输入密码");
            return;
        }
        // For example a 5-character password is rejected and a 16-character one accepted; length
        // is measured after trimming.
        if (password.length() < 6 || password.length() > 16) {
            showToast("密码长度必须为 6~16个字符");
            return;
        }

        // Unlike the account sent below, this copy is untrimmed; it is what face binding and the
        // saved UserAccount use later.
        uaccount = accountEt.getText().toString();
        if (!isFinishing()) {
            progressDialog = ProgressDialog.show(this, "", "正在登录...", true, false);
        }
        String imei = ImeiUtils.getImei(this);// 获取IMEI
        // The IMEI fills both the device and token arguments, and the location values are whatever
        // the last fix left, 0.0 if none arrived. The outcome comes back through onLoginSuccess,
        // onLoginFailure or onLoginError.
        loginPresenter.login(account, password,imei,longitude+"", latitude+"",address,imei);
    }

    /**
     * 人脸注册
     */
    public void faceMatchRegister() {
        //随机启动FaceDetectExpActivity或FaceLivenessExpActivity
        Random rnd = new Random();
        // nextInt(10) yields 0 to 9, five of them even, so each capture screen is chosen about
        // half the time; both report under REQUEST_CODE_DETECT and are handled alike.
        int rndint = rnd.nextInt(10);
        if (rndint % 2 == 0) {
            Intent intent = new Intent(LoginActivity.this, FaceDetectExpActivity.class);
            startActivityForResult(intent, REQUEST_CODE_DETECT);
        } else {
            Intent intent = new Intent(LoginActivity.this, FaceLivenessExpActivity.class);
            startActivityForResult(intent, REQUEST_CODE_DETECT);
        }
    }


    /**
     * 人脸登陆 后 人脸验证
     */
    public void faceMatchCompare() {
        // Reached only in face mode, where initViews found a non-null face_image. If the file at
        // that path is gone, the dialog returns the user to password mode; otherwise a capture
        // starts and onActivityResult compares its photo.
        String face_image = sharedPreferences.getString("face_image", null);
        LogUtils.e("match_face_image", face_image);
        File file = new File(face_image);
        if (!file.exists()) {
            showFaceImgDialog(this);
            LogUtils.e("match_face_image1", face_image);
        } else {
            //随机启动FaceDetectExpActivity或FaceLivenessExpActivity
            Random rnd = new Random();
            // Same even/odd choice as in faceMatchRegister, but reported under REQUEST_CODE_MATCH.
            int rndint = rnd.nextInt(10);
            if (rndint % 2 == 0) {
                Intent intent = new Intent(LoginActivity.this, FaceDetectExpActivity.class);
                startActivityForResult(intent, REQUEST_CODE_MATCH);
            } else {
                Intent intent = new Intent(LoginActivity.this, FaceLivenessExpActivity.class);
                startActivityForResult(intent, REQUEST_CODE_MATCH);
            }
        }
    }

    /**
     * 人脸登录后请求登录
     * @param account
     * @param longitude
     * @param latitude
     * @param address
     * @param mobileToken
     */
    public void faceLoginRequest(String account, double longitude, double latitude, String address, String mobileToken) {
        // The dialog is closed by onFaceLoginSuccess, onFaceLoginFailure or onFaceLoginError; the
        // coordinates go as strings, so no fix yet sends "0.0".
        if (!isFinishing()) {
            progressDialog = ProgressDialog.show(this, "", "正在登录...", true, false);
        }
        faceLoginPresenter.faceLogin(account, longitude+"", latitude+"", address, mobileToken);
    }

    /**
     * Sends the PC verification; its outcome only shows a toast, and the user stays on this
     * screen.
     */
    public void PcFaceCheck(String account, double longitude, double latitude, String address, String mobileToken) {
        progressDialog = ProgressDialog.show(this, "", "验证中...", true, false);
        checkFacePresenter.checkFaceWithPc(account, longitude+"", latitude+"", address, mobileToken);
    }

    /**
     * Binds the captured face to the account on the server; onFaceRegisterSuccess then saves the
     * account and face path locally.
     */
    public void face_Register(String account, String mobileToken) {
        if (!isFinishing()) {
            progressDialog = ProgressDialog.show(this, "", "人脸绑定中...", true, false);
        }
        faceRegisterPresenter.faceRegister(account, mobileToken);
    }

    /**
     * Used when the server already holds a face for the user: compares the new capture with the
     * server copy on a background thread before anything is uploaded.
     */
    public void isUserImgRight() {
        new ImageResultTaskForUpload().execute(faceImagePath, User.getInstance().getFace());
    }

    /**
     * 上传用户人脸照片
     * @param type
     */
    public void updateUserFaceImage(final int type) {
        // Uploads a face photo named after the account with a .jpg suffix, with the session sign
        // in the ASPXAUTH header. Type 1 sends the binding capture and, on success, binds it via
        // face_Register; type 0 sends the stored face_image after a face login and then moves on
        // to the exam prompt or the main screen.
        String url = "https://app-server.example/api/mobile/UploadUserFaceImg?";
        String imgFilePath;
        if (type == 1) {
            imgFilePath = faceImagePath;
        } else {
            imgFilePath = sharedPreferences.getString("face_image", null);
        }
        if (TextUtils.isEmpty(imgFilePath)) {
            ToastUtil.showToast("照片文件不存在");
        } else {
            Map<String, String> header = new HashMap<>();
            header.put("ASPXAUTH", User.getInstance().getSign() + "");
            OkHttpUtil.Builder().build(this).doUploadFileAsync(
                    HttpInfo.Builder().setUrl(url)
                            .addHeads(header)
                            .addUploadFile("files",
                                    User.getInstance().getUserAccount() + ".jpg", imgFilePath, new ProgressCallback() {
                                        @Override
                                        public void onResponseMain(String filePath, HttpInfo info) {
                                            super.onResponseMain(filePath, info);
                                            // Only HTTP 200 bodies are parsed; the JSON "Type"
                                            // field carries the outcome, 1 for success and 401 for
                                            // an ended session.
                                            if (info.getNetCode() == 200) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                                    int code = jsonObject.optInt("Type");
                                                    if (code == 1) {
                                                        if (type == 1) {
                                                            face_Register(uaccount, ImeiUtils.getImei(LoginActivity.this));
                                                        }else {
                                                            if (User.getInstance().getRoles().contains("staff")) {
                                                                DialogExamStart("是否开启扫码获取考试？");
                                                            } else {
                                                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                                startActivity(intent);
                                                                finish();
                                                            }
                                                        }


                                                    } else if (code == 401) {
                                                        DialogShowUtils.showLoginOutDialog(LoginActivity.this);
                                                    }else {
                                                        // For other Type values a face-login upload (type 0)
                                                        // only shows a toast, while a binding upload (type
                                                        // 1) moves on to the staff prompt or the main screen
                                                        // without calling face_Register.
                                                        if (type == 0) {
                                                            ToastUtil.showToast("人脸照片上传失败，请重试");
                                                        } else {
                                                            if (User.getInstance().getRoles().contains("staff")) {
                                                                DialogExamStart("是否开启扫码获取考试？");
                                                            } else {
                                                                Intent intent = new Intent(LoginActivity.this,
                                                                        MainActivity.class);
                                                                startActivity(intent);
                                                                finish();
                                                            }
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // Any non-200 response ends the flow with a toast
                                                // and leaves the user here.
                                                ToastUtil.showToast("人脸照片上传失败");
                                            }
                                        }
                                    }
                            )
                            .build());
        }


    }

    /**
     * Runs matchV3 off the main thread with the new capture path and the server face file name,
     * then acts on the score on the main thread.
     */
    class ImageResultTaskForUpload extends AsyncTask<String, Void, Double> {
        @Override
        protected Double doInBackground(String... strings) {
            return matchV3(strings[0], strings[1]);
        }

        @Override
        protected void onPostExecute(Double score) {
            super.onPostExecute(score);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Scores 70 to 100 count as the same person, so the capture is uploaded and bound. 110
            // and 111 are the token-expired markers from the match methods and start a token
            // refresh, 101 marks a network or parse failure, and anything else, such as 45.5, is
            // treated as a different face.
            if (score >= 70 && score <= 100) {
                updateUserFaceImage(1);
            } else if (score == 110 || score == 111) {
                getFacetoken();

            } else if (score == 101) {
                showToast("网络连接失败");
            } else {
                DialogFaceLimit("验证失败,与首次绑定的人脸不一致！", 1);
            }

        }
    }


    /**
     * Runs match off the main thread, comparing the saved face file with the PC capture, then acts
     * on the score with the same bands as ImageResultTaskForUpload.
     */
    class ImageResultTaskForPC extends AsyncTask<String, Void, Double> {
        @Override
        protected Double doInBackground(String... strings) {
            return match(strings[0], strings[1]);
        }

        @Override
        protected void onPostExecute(Double score) {
            super.onPostExecute(score);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // A pass sends the PC check with the stored account and current location; on an
            // expired token the dialog's confirm button fetches a new token instead of refreshing
            // at once.
            if (score >= 70 && score <= 100) {
                PcFaceCheck(sharedPreferences.getString("UserAccount", null),longitude,latitude,address, ImeiUtils.getImei(LoginActivity.this));
            } else if (score == 110 || score == 111) {
                DialogFaceLimit("令牌过期，正在获取，请重新验证", 0);
            } else if (score == 101) {
                showToast("网络连接失败");
            } else {
                DialogFaceLimit("人脸验证失败，请重试！", 1);
            }

        }
    }

    /**
     * 百度API_V2人脸识别
     */
    public Double match(String filePath1, String filePath2) {
        // 请求url
        String url = "https://aip.baidubce.com/rest/2.0/face/v2/match";
        // Reads both image files, Base64- and URL-encodes each, and posts them as one "images"
        // form field joined by a comma with the cached access token. Returns the first result's
        // score, 110 when error_code is 110 or 111, and 101 for any exception, such as a missing
        // file, a failed post or a reply without a result array.
        Double score = 0.00;
        try {
            LogUtils.e("match_filePath1", filePath1);
            LogUtils.e("match_filePath2", filePath2);
            byte[] imgData = FileUtil.readFileByBytes(filePath1);
            String imgStr = Base64Util.encode(imgData);
            String imgParam = URLEncoder.encode(imgStr, "UTF-8");
            byte[] imgData2 = FileUtil.readFileByBytes(filePath2);
            String imgStr2 = Base64Util.encode(imgData2);
            String imgParam2 = URLEncoder.encode(imgStr2, "UTF-8");
            String param = "images=" + imgParam + "," + imgParam2;
            String accessToken = APIService.getInstance().getAccessToken();

            String result = HttpUtil.post(url, accessToken, param);

            Log.e("match_result", result);
            JSONObject jsonObject = new JSONObject(result);
            // Checking the text first keeps getInt from throwing on a reply with no error_code,
            // which would otherwise land in the catch and read as a network failure.
            if (result.contains("error_code")){
                if (jsonObject.getInt("error_code")==110 || jsonObject.getInt("error_code")==111){
                    return 110d;
                }
            }
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            Log.e("match_result", jsonArray.toString());
            // Only the first comparison entry's score is used.
            JSONObject childObj = jsonArray.getJSONObject(0);
            score = childObj.getDouble("score");

        } catch (Exception e) {
            e.printStackTrace();
            return 101d;
        }
        return score;
    }

    /**
     * 百度API_V3人脸识别
     */
    public Double matchV3(String filePath1, String faceFileName) {
        // Compares a local capture with the face stored on the app server: the server copy is
        // referenced by URL in an admin or user folder, the local one is sent inline as Base64,
        // both marked LIVE, in a JSON array posted with the access token. Returns the score, 110
        // for error_code 110 or 111, and 101 on any exception.
        String img2url = "http://app-server.example/Content/Upload/Image/UserFace/" + faceFileName;
        //    请求url
        String url = "https://aip.baidubce.com/rest/2.0/face/v3/match";
        // Only a roles value equal to exactly "admin" selects the admin folder.
        if (User.getInstance().getRoles()!=null && User.getInstance().getRoles().equals("admin")){
            img2url = "http://app-server.example/AdminContent/Upload/Image/UserFace/" + faceFileName;
        }
        Double score = 0.00;


        try {
            byte[] bytes1 = FileUtil.readFileByBytes(filePath1);
            String image1 = Base64Util.encode(bytes1);
            List<Map<String, Object>> images = new ArrayList<>();

            Map<String, Object> map1 = new HashMap<>();
            map1.put("image", image1);
            map1.put("image_type", "BASE64");
            map1.put("face_type", "LIVE");

            Map<String, Object> map2 = new HashMap<>();
            map2.put("image", img2url);
            map2.put("image_type", "URL");
            map2.put("face_type", "LIVE");

            images.add(map1);
            images.add(map2);
            String param = JsonUitl.objectToString(images);

            String accessToken = APIService.getInstance().getAccessToken();

            String result = HttpUtil.post(url, accessToken, "application/json", param);

            Log.e("matchV3_result", result);
            JSONObject jsonObject;

            jsonObject = new JSONObject(result);
            // getInt throws when error_code is absent, and that exception becomes the 101 return.
            Log.e("matchV3_result", jsonObject.getInt("error_code") + "");
            if (jsonObject.getInt("error_code") == 110||jsonObject.getInt("error_code") == 111){
                return 110d;
            }
            JSONObject childObj = jsonObject.getJSONObject("result");
            Log.e("matchV3_result", childObj.getDouble("score") + "");
            score = childObj.getDouble("score");

        } catch (Exception e) {
            e.printStackTrace();
            return 101d;
        }
        return score;
    }

    /**
     * 初始化定位
     */
    private void initLocation(){
        //初始化client
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        // Each call builds a new client and listener and starts a single fix; the result reaches
        // MyAMapLocationListener, which fills the location fields and closes
        // progressDialoglocation.
        mAMapLocationListener = new MyAMapLocationListener();
        //设置定位监听
        mLocationClient.setLocationListener(mAMapLocationListener);
        //设置定位参数
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //获取最近3s内精度最高的一次定位结果：
        //设置setOnceLocationLatest(boolean b)接口为true，启动定位时SDK会返回最近3s内精度最高的一次定位结果。如果设置其为true，setOnceLocation(boolean b)接口也会被设置为true，反之不会，默认为false。
        mLocationOption.setOnceLocationLatest(true);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

    }

    /**
     * Last step of binding: saves the account and captured face path so the next initViews enters
     * face mode. Staff users stay here and initViews switches the screen to face login at once;
     * others go to the main screen.
     */
    @Override
    public void onFaceRegisterSuccess() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // commit writes before returning, so the initViews call just below already sees the new
        // face_image.
        SharedPreferences.Editor myeditor = sharedPreferences.edit();
        myeditor.putString("UserAccount", uaccount);
        myeditor.putString("face_image", faceImagePath);
        myeditor.commit();
        if (User.getInstance().getRoles().contains("staff")){
            initViews();
        }else {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Code 0 shows the server's message; any other code shows a generic failure toast.
     */
    @Override
    public void onFaceRegisterFailure(int code, String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (code==0){
            ToastUtil.showToast(msg);
        }else {
            ToastUtil.showToast("人脸注册失败...");
        }

    }

    @Override
    public void onFaceRegisterError( String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtil.showToast(msg);

    }

    /**
     * Clears the database helper and the User singleton, then stores the sign, the login flag and
     * the user info and saves them. If the server has no face on file, the local photo is uploaded
     * (type 0) and navigation continues in that upload's callback; otherwise staff get the
     * exam-scan prompt and others go to the main screen.
     */
    @Override
    public void onFaceLoginSuccess(String aspxauth, UserInfo userInfo) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        BaseDBHelper.clearInstance();
        User.getInstance().reset();
        User.getInstance().setSign(aspxauth);
        User.getInstance().setLogin(true);
        User.getInstance().copyObject(userInfo);
        User.getInstance().save();

        // 判断是否存在人脸图片
        if (TextUtils.isEmpty(User.getInstance().getFace())) {
            updateUserFaceImage(0);
        } else {
            if (User.getInstance().getRoles().contains("staff")){
                DialogExamStart("是否开启扫码获取考试？");
            }else {
                Intent intent = new Intent(LoginActivity.this,
                        MainActivity.class);
                startActivity(intent);
                finish();
            }

        }

    }

    /**
     * Code 0 with the exact unregistered-face message opens a dialog offering password login;
     * other code-0 messages are toasted, and non-zero codes only close the progress dialog.
     */
    @Override
    public void onFaceLoginFailure(int code, String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (code == 0) {
            if ("请先注册脸部识别".equals(msg)){
                faceNeedRegDialog();
            }else {
                ToastUtil.showToast(msg);
            }


        }

    }

    @Override
    public void onFaceLoginError(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtil.showToast(msg);

    }

    /**
     * The PC check has no navigation; the user remains on this screen after the toast.
     */
    @Override
    public void onCheckFaceWithPcSuccess() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtil.showToast("验证通过");
    }

    /**
     * Only code 0 surfaces a message; other codes just close the progress dialog.
     */
    @Override
    public void onCheckFaceWithPcFailure(int code, String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (code == 0) {
            ToastUtil.showToast(msg);
        }

    }

    @Override
    public void onCheckFaceWithPcError(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtil.showToast(msg);

    }

    /**
     * Saves UserAccount, turns on the saved-password flag and loads the User singleton including
     * the password. With no-face login on, a caller that set NeedCallback gets RESULT_OK and this
     * screen closes; otherwise the main screen opens with isPWLogin. Without it, face binding
     * starts with a capture.
     */
    @Override
    public void onLoginSuccess(String aspxauth, String password, UserInfo userInfo) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        saveDataUtil.setIsSavePw(true);
        isSavePw = true;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("UserAccount", userInfo.getUserAccount());
        editor.commit();
        BaseDBHelper.clearInstance();
        User.getInstance().reset();
        User.getInstance().setSign(aspxauth);
        User.getInstance().setPassword(password);
        User.getInstance().setLogin(true);
        User.getInstance().copyObject(userInfo);
        User.getInstance().save();

        // 判断是否开启的免人脸登陆
        if (User.getInstance().isNoFaceLogin()) {

            if (getIntent().getBooleanExtra("NeedCallback", false)) {
                setResult(RESULT_OK);
                finish();
                return;
            }
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra("isPWLogin", true);
            startActivity(intent);
            finish();
        } else {
            // 进行人脸注册
            faceMatchRegister();
        }
    }

    /**
     * Only code 0 shows the server message.
     */
    @Override
    public void onLoginFailure(int code, String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (code == 0) {
            ToastUtil.showToast(msg);
        }

    }

    @Override
    public void onLoginError(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtil.showToast(msg);
    }

    /**
     * if_facedialog
     *
     * @param context 上下文
     */
    public void showFaceImgDialog(Context context) {
        // Shown when the saved face file is missing; touching outside does not close it, and
        // confirm clears face_image and switches the form to password mode.
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_if_faceimg_exist);

        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("face_image", null);
                editor.commit();
                // Setting the label to "登录" is what switches the login button to password login.
                loginButton.setText("登录");
                face_for_PC.setVisibility(View.GONE);
                linearaccount.setVisibility(View.VISIBLE);
                linearpassword.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Cancel keeps face mode; confirm does the same switch to password mode as showFaceImgDialog,
     * after which a password login starts face binding again unless no-face login is on.
     */
    protected void faceNeedRegDialog(){
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_facecancel);

        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("face_image", null);
                editor.commit();
                loginButton.setText("登录");
                face_for_PC.setVisibility(View.GONE);
                linearaccount.setVisibility(View.VISIBLE);
                linearpassword.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Shows the captured photo for approval and cannot be cancelled. Confirm uploads and binds
     * directly when the server has no face for the user, otherwise first compares the capture with
     * the server copy; cancel clears face_image and restarts capture.
     */
    public void dialog_ConfirmFace(Bitmap bitmap) {
        ImageView img = new ImageView(this);
        img.setImageBitmap(bitmap);
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_confirmface);

        ImageView iv_face_image = (ImageView) window.findViewById(R.id.iv_face_image);
        iv_face_image.setImageBitmap(bitmap);

        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);

        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (TextUtils.isEmpty(User.getInstance().getFace())) {
                    updateUserFaceImage(1);
                } else {
                    isUserImgRight();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("face_image", null);
                editor.commit();
                faceMatchRegister();
            }
        });

    }

    /**
     * Exit confirmation opened by the back key; confirm cancels each non-null download in
     * MyApplication.downloadInfoMap before finishing.
     */
    protected void dialog(String msg) {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_exitapp);

        TextView dialog_content = (TextView) window.findViewById(R.id.dialog_content);
        dialog_content.setText(msg);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                for (Callback.Cancelable value : MyApplication.downloadInfoMap.values()) {
                    if (value != null) {
                        value.cancel();
                    }
                }
                finish();
            }
        });
    }

    /**
     * Type 1 only closes the dialog; any other type also requests a new access token with the
     * configured key pair and reports the result with a toast.
     */
    public void DialogFaceLimit(String message, final int type) {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_playnextnode);

        TextView dialog_content = (TextView) window.findViewById(R.id.dialog_content);
        dialog_content.setText(message);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);

        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    alertDialog.dismiss();
                } else {
                    alertDialog.dismiss();
                    APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
                        @Override
                        public void onResult(AccessToken result) {
                            LogUtils.i("wtf", "AccessToken obtained");
                            // Looper.prepare gives the callback's thread a message queue so the
                            // toast can be shown there; Looper.loop then keeps processing messages
                            // and does not return until that looper quits.
                            Looper.prepare();
                            ToastUtil.showToast("获取验证令牌成功！");
                            Looper.loop();
                        }

                        @Override
                        public void onError(FaceError error) {
                            LogUtils.e("xx", "AccessTokenError:" + error);
                            Looper.prepare();
                            ToastUtil.showToast("获取验证令牌失败！请检查网络");
                            Looper.loop();
                            error.printStackTrace();
                        }
                    }, LoginActivity.this, Config.apiKey, Config.secretKey);
                }
            }
        });

    }

    /**
     * Used when the upload comparison finds an expired token: shows a non-cancelable progress
     * dialog, requests a new token and reports the outcome in a type-1 dialog; the comparison
     * itself is not rerun here.
     */
    public void getFacetoken() {
        progressDialog = ProgressDialog.show(this, "", "令牌过期，正在重新获取...", true, false);
        progressDialog.setCancelable(false);
        APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                LogUtils.i("wtf", "AccessToken obtained");
                // Same Looper pattern as in DialogFaceLimit; anything after Looper.loop runs only
                // once the looper quits.
                Looper.prepare();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                DialogFaceLimit("获取验证令牌成功！", 1);
                Looper.loop();
            }

            @Override
            public void onError(FaceError error) {
                LogUtils.e("xx", "AccessTokenError:" + error);
                Looper.prepare();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                DialogFaceLimit("获取验证令牌失败！请检查网络", 1);
                Looper.loop();
                error.printStackTrace();
            }
        }, this, Config.apiKey, Config.secretKey);
    }

    /**
     * Offered to staff users after login; cancel only closes it, leaving them on this screen, and
     * confirm opens the QR scanner, whose result comes back under SCAN_REQUEST_CODE.
     */
    public void DialogExamStart(String message) {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_exitapp);

        TextView dialog_content = (TextView) window.findViewById(R.id.dialog_content);
        dialog_content.setText(message);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, ScsnnerQrActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCAN_REQUEST_CODE);
            }
        });
    }

    /**
     * Update prompt built from preferences in onCreate; it cannot be cancelled, and its confirm
     * button is labelled update.
     */
    public void showDialog(String ver,final String apkURL){
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();

        window.setContentView(R.layout.dialog_playnextnode);

        TextView dialog_title = (TextView) window.findViewById(R.id.dialog_title);
        dialog_title.setText("版本更新提示");
        TextView content = (TextView) window.findViewById(R.id.dialog_content);
        content.setText("有新版本"+ver+"(当前系统版本是"+systemVerName+")");

        Button btn_confim = (Button)window.findViewById(R.id.btn_confim);
        btn_confim.setText("更新");
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Clearing the flag stops onCreate from showing this prompt again; message 0 goes
                // to the handler before the download and notify threads start sharing it.
                sharedPreferences.edit().putBoolean("VersionUpdate",false).commit();
                NotifyHandler lNotifyHandler = new NotifyHandler(getBaseContext(),LoginActivity.this);
                Filehelper.sendMsg(0,lNotifyHandler);
                new DownloadThread(getBaseContext(),lNotifyHandler,apkURL).start();
                new NotifyThread(getBaseContext(),lNotifyHandler).start();
            }
        });


    }


    /**
     * Called by FaceMatchPresenter with "success", "fail" or "tokenExpired"; any other value is
     * treated as a network failure.
     */
    @Override
    public void faceMatchResult(String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (result.equals("success")) {
            // With no location (for example longitude still 0.0), a new fix starts, but the
            // face-login request below is sent right away with the current field values; the fix
            // updates the fields only when it arrives.
            if (longitude==0||latitude==0||TextUtils.isEmpty(address)){
                if (!isFinishing()){
                    this.progressDialoglocation = ProgressDialog.show(LoginActivity.this, "", "当前无定位，正重新获取定位...", true, false);
                    progressDialoglocation.setCancelable(false);
                }
                initLocation();
            }
            faceLoginRequest(sharedPreferences.getString("UserAccount", null), longitude, latitude, address, ImeiUtils.getImei(this));
        }else if (result.equals("fail")){
            DialogFaceLimit("人脸验证失败，请重试！", 1);
        }else if (result.equals("tokenExpired")){
            DialogFaceLimit("令牌过期，正在获取，请重新验证", 0);
        }else{
            showToast("网络连接失败..");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Binding capture: file_path is the photo shown for confirmation, and faceImagePath is the
        // image later compared, uploaded and saved.
        if (requestCode == REQUEST_CODE_DETECT && resultCode == Activity.RESULT_OK) {
            facePath = data.getStringExtra("file_path");//拍照的图片
            faceImagePath = data.getStringExtra("faceImagePath");
            Bitmap bitmap = BitmapFactory.decodeFile(facePath);
            dialog_ConfirmFace(bitmap);


        } else if (requestCode == REQUEST_CODE_DETECT && resultCode == Activity.RESULT_CANCELED) {
            // A cancelled binding capture clears face_image, so the next initViews stays in
            // password mode.
            editor = sharedPreferences.edit();
            editor.putString("face_image", null);
            editor.commit();
        } else if (requestCode == REQUEST_CODE_MATCH && data != null && resultCode == Activity.RESULT_OK) {

            // Face-login capture: the presenter compares it with the saved face and reports
            // through faceMatchResult.
            if (!isFinishing()) {
                progressDialog = ProgressDlgUtil.showPD(this, "   验证中，请稍候......");
            }
            String filePath = data.getStringExtra("file_path");//拍照的图片
            LogUtils.e("e");
            String savedFacePath = sharedPreferences.getString("face_image", null);//首次采集获取的图片
            faceMatchPresenter.face_match(savedFacePath, filePath);

        } else if (requestCode == REQUEST_CODE_MATCH && data != null && resultCode == Activity.RESULT_CANCELED) {


        } else if (requestCode == REQUEST_CODE_PC && resultCode == Activity.RESULT_OK && data != null) {
            // PC capture: the saved face and the new photo are compared on a background task.
            String filePath = data.getStringExtra("file_path");
            String savedFacePath = sharedPreferences.getString("face_image", null);
            LogUtils.e("onActivityResult", "filePath=" + filePath + "=imagepath1=" + savedFacePath);
            new ImageResultTaskForPC().execute(savedFacePath, filePath);
        } else if (requestCode == REQUEST_CODE_PC && resultCode == Activity.RESULT_CANCELED) {
            LogUtils.e("onActivityResult", "取消检测");
        } else if (resultCode == FaceDetectExpActivity.RESULT_TIMEOUT) {
            LogUtils.e("onActivityResult", "检测超时");
            DialogFaceLimit("人脸采集超时，请重试！", 1);
        } else if (requestCode == SCAN_REQUEST_CODE && resultCode == RESULT_OK) {
            // The scan result is Base64-decoded and split on commas; the first field must parse as
            // an int to be used as the exam id, so decoded "123,abc" opens exam "123" while
            // "abc,1" shows the error toast.
            String scanResult = data.getExtras().getString("result");
            String[] sourceStrArray = BaseUtils.getFromBase64(scanResult).split(",");
            Log.e("scanResult",sourceStrArray[0]);
            if (sourceStrArray[0] != null){
                try {
                    Integer.parseInt(sourceStrArray[0]);
                    Intent intent = new Intent();
                    intent.setClass(this, NewExamContentActivity.class);
                    intent.putExtra("ExamId",""+sourceStrArray[0]);
                    startActivity(intent);
                }catch (NumberFormatException e){
                    showToast("请扫描正确的考试二维码");
                }
            }else {
                showToast("请扫描正确的考试二维码");
            }

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the exit dialog; skipping the superclass call stops the default back
        // handling, so leaving happens only through the dialog's confirm button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog("确定退出应用吗?");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Dismisses any dialog still showing so none stays attached to the destroyed window.
        super.onDestroy();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (progressDialoglocation != null) {
            progressDialoglocation.dismiss();
        }

    }

    /**
     * Receives the one-shot fix started by initLocation and is created anew on each call to it.
     */
    class MyAMapLocationListener implements AMapLocationListener{

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null location is ignored; on error code 0 the latitude, longitude and address used
            // by later login requests are stored, and either way the location progress dialog
            // closes.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    latitude = amapLocation.getLatitude();//获取纬度
                    longitude = amapLocation.getLongitude();//获取经度
                    amapLocation.getAccuracy();//获取精度信息
                    address = amapLocation.getAddress();
                    LogUtils.e("高德经纬度信息：", amapLocation.getLatitude()+"-->"+amapLocation.getLongitude());
                    LogUtils.e("高德经纬度信息：", "address-->"+address);
                    if (progressDialoglocation != null){
                        progressDialoglocation.dismiss();
                    }
                } else {
                    // On failure the fields keep their previous values, and the toast shows the
                    // SDK's error code and message.
                    if (progressDialoglocation != null){
                        progressDialoglocation.dismiss();
                    }
                    //定位失败,获取高德Android定位错误码amapLocation.getErrorCode()，并参考错误码信息解决问题。
                    ToastUtil.showToast("定位失败：失败代码"+amapLocation.getErrorCode()+"失败信息"+(amapLocation.getErrorInfo()));
                    LogUtils.e("AmapError","location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    }
}
