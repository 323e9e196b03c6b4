/*
 * Shows one volunteer-activity record, fetched by the id passed to startActivity, and lets the
 * record's owner sign in with their location and upload photos to it. onCreate reads the id, and
 * getTrainDetailSuccess stores the record in pxbInfo, fills the views and shows the sign and
 * upload controls only when the record belongs to the current user. Signing in runs in a chain: an
 * Admin goes straight to a one-shot location fix, while a User first goes through a face-capture
 * activity, then a face match, then the location fix. MyAMapLocationListener then stores latitude,
 * longitude and address, dialogSign asks for confirmation, and TrainIn sends the sign-in and ends
 * in showResult. Photo upload goes from the popup to the camera or gallery, back through
 * onActivityResult to uploadImage, and on to getPhotoUpFilePresenter, whose callbacks close the
 * loading dialog.
 */
package com.sytanix.ynjz.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.idl.face.platform.utils.BitmapUtils;
import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.base.BaseActivity;
import com.jylib.callback.ProgressCallback;
import com.sytanix.ynjz.AppConstants;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.PublicServiceInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.GetPhotoUpFileContract;
import com.sytanix.ynjz.contract.PublicServiceDetailContract;
import com.sytanix.ynjz.contract.PublicServiceSignInContract;
import com.sytanix.ynjz.face.facematch.FaceCallBack;
import com.sytanix.ynjz.face.facematch.FaceMatchPresenter;
import com.sytanix.ynjz.presenter.GetPhotoUpFilePresenter;
import com.sytanix.ynjz.presenter.PublicServiceDetailPresenter;
import com.sytanix.ynjz.presenter.PublicServiceSignInPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.FileUtil;
import com.sytanix.ynjz.utils.LogUtils;
import com.sytanix.ynjz.utils.ProgressDlgUtil;
import com.sytanix.ynjz.utils.TimeUtil;
import com.sytanix.ynjz.utils.ToastUtil;
import com.sytanix.ynjz.widget.LoadingDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 活动详情
 */

public class PublicServiceDetailActivity extends BaseActivity implements PublicServiceDetailContract.View, GetPhotoUpFileContract.View, FaceCallBack.FaceMatchCallBack, PublicServiceSignInContract.View {

    /**
     * Request code for the camera intent; onActivityResult tells results apart by matching it
     * against CHOOSE_PICTURE (0) and REQUEST_CODE_MATCH (100).
     */
    public static final int TAKE_PICTURE = 1;
    public static final int CHOOSE_PICTURE = 0;
    private RelativeLayout ralBack;
    private PublicServiceDetailPresenter trainDetailPresenter;
    private TextView tvSign;
    private GetPhotoUpFilePresenter getPhotoUpFilePresenter;
    /**
     * Stays null until getTrainDetailSuccess runs; the bottom button, sign-detail and album
     * handlers check it before use.
     */
    private PublicServiceInfo pxbInfo;
    private LoadingDialog loadingDialog;
    /**
     * For the camera, takePhoto sets this before launching, because the camera result intent does
     * not carry the path; for the gallery, onActivityResult sets it from the returned Uri.
     */
    private File uploadImageFile;

    private PopupWindow mPopWindow;

    private String trainId;
    private TextView tvWelfareDetailTitle;
    private TextView tvWelfareDetailContent;
    private TextView tvWelfareDetailPerson;
    private LinearLayout llSignToday;
    private LinearLayout llActivityAlbum;
    private TextView tvWelfareDetailServiceTime;
    private TextView tvWelfareDetailClassHour;
    private TextView tvWelfareDetailAddress;
    private TextView tvWelfareDetailOrganizer;
    /**
     * The "trainId" extra key must match the one onCreate reads back.
     */
    public static void startActivity(Context context, String trainId) {
        Intent intent = new Intent(context, PublicServiceDetailActivity.class);
        intent.putExtra("trainId", trainId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_service_detail);
        // May be null if the activity was started without going through startActivity; the value
        // is passed as-is to the detail request.
        trainId = getIntent().getStringExtra("trainId");
        // Must be set before any face step, because facematch_match and the face-match result both
        // read the stored "face_image" path from it.
        sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
        faceMatchPresenter = new FaceMatchPresenter(this);
        initView();
        initListener();
        // Runs after initView, because the detail callback writes into the views found there.
        loadData();
    }

    /**
     * The detail request starts first; the upload and sign-in presenters are only created here and
     * used later, after user actions.
     */
    private void loadData() {
        trainDetailPresenter = new PublicServiceDetailPresenter(this);
        trainDetailPresenter.getTrainDetail(trainId);

        getPhotoUpFilePresenter = new GetPhotoUpFilePresenter(this);
        trainSignInPresenter = new PublicServiceSignInPresenter(this);
    }

    /**
     * llBottomBtn is declared near the end of the class but is looked up here together with the
     * other views.
     */
    private void initView() {
        ralBack = findViewById(R.id.ralBack);
        tvSign = findViewById(R.id.tv_sign);
        tvWelfareDetailTitle = findViewById(R.id.tv_welfare_detail_title);
        tvWelfareDetailContent = findViewById(R.id.tv_welfare_detail_content);
        tvWelfareDetailPerson = findViewById(R.id.tv_welfare_detail_person);
        llSignToday = findViewById(R.id.ll_sign_today);
        llActivityAlbum = findViewById(R.id.ll_activity_album);
        tvWelfareDetailServiceTime = findViewById(R.id.tv_welfare_detail_service_time);
        tvWelfareDetailClassHour = findViewById(R.id.tv_welfare_detail_class_hour);
        tvWelfareDetailAddress = findViewById(R.id.tv_welfare_detail_address);
        tvWelfareDetailOrganizer = findViewById(R.id.tv_welfare_detail_organizer);
        llBottomBtn = findViewById(R.id.ll_bottom_btn);


        //上传照片的加载框
        loadingDialog = new LoadingDialog.Builder(PublicServiceDetailActivity.this)
                .setCancelOutside(false)
                .setShowMessage(true)
                .setMessage("图片上传中，请稍候...")
                .create();
    }

    /**
     * Each handler needs pxbInfo, so the sign, upload, sign-detail and album actions only make
     * sense after the detail has loaded.
     */
    private void initListener() {
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 1 from TimeUtil.compare_date, comparing the current time with the
                // record's end time, is taken to mean the activity has ended, and the sign-in
                // stops here.
                if (TimeUtil.compare_date(TimeUtil.getNowTime(), pxbInfo.getEndTime()) == 1) {
                    ToastUtil.showToast("活动已结束");
                    return;
                }
                //管理员直接定位签到
                if ("Admin".equals(User.getInstance().getUserType())) {
                    // This dialog cannot be cancelled, so it stays until MyAMapLocationListener
                    // dismisses it on success or failure.
                    progressDialoglocation = ProgressDialog.show(PublicServiceDetailActivity.this, "", "正在获取定位...", true, false);
                    progressDialoglocation.setCancelable(false);
                    initLocation();

                } else if ("User".equals(User.getInstance().getUserType())) {//普通用户(人脸识别、签到、定位、)
                    // The face check comes first; only its "success" result in faceMatchResult
                    // leads to the location fix. User types other than "Admin" and "User" get no
                    // action.
                    facematch_match();
                }
            }
        });
        llBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo popup is only offered once the record has loaded, because the upload
                // needs pxbInfo.getId().
                if (null != pxbInfo) {
                    showPopupWindow();
                }

            }
        });

        llSignToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == pxbInfo) {
                    return;
                }
                // Hands the whole loaded record to the sign-detail screen instead of just its id.
                Intent intent = new Intent(PublicServiceDetailActivity.this, PublicServiceSignDetailActivity.class);
                intent.putExtra("PxbInfo", pxbInfo);
                startActivity(intent);
            }
        });
        //相册
        llActivityAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == pxbInfo) {
                    return;
                }
                Intent intent = new Intent(PublicServiceDetailActivity.this, PublicServiceAlbumActivity.class);
                // The album screen gets both the record id and the owner's user id under the keys
                // "PxId" and "UserId".
                intent.putExtra("PxId", pxbInfo.getId());
                intent.putExtra("UserId",pxbInfo.getUserId());
                startActivity(intent);
            }
        });
    }

    /**
     * Stores the record for later clicks; all text fields are filled whether or not the controls
     * are shown.
     */
    @Override
    public void getTrainDetailSuccess(PublicServiceInfo data) {
        pxbInfo = data;

        // The record's user id is turned into a string so it can be compared with the user id
        // string; for example, 42 becomes "42". Only on an exact match are the sign and upload
        // controls shown.
        if (User.getInstance().getUserId().equals(data.getUserId()+"")) {
            tvSign.setVisibility(View.VISIBLE);
            llBottomBtn.setVisibility(View.VISIBLE);
        } else {
            tvSign.setVisibility(View.GONE);
            llBottomBtn.setVisibility(View.GONE);
        }
        tvWelfareDetailTitle.setText(data.getName());
        tvWelfareDetailContent.setText(data.getDescription());
        tvWelfareDetailPerson.setText(data.getUserName());
        // Start and end times are shown on two lines, each passed through formatDate.
        tvWelfareDetailServiceTime.setText(formatDate(data.getStartTime())+ "\n" +
                formatDate(data.getEndTime()));
        tvWelfareDetailClassHour.setText(data.getScore()+"");
        tvWelfareDetailAddress.setText(data.getAddress());
        tvWelfareDetailOrganizer.setText(data.getOrganization());
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and re-formats it without the seconds, so "… 08:30:15"
     * shows as "… 08:30".
     */
    private String formatDate(String str){
        String newStr = "";
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date time = sdf.parse(str);
            @SuppressLint("SimpleDateFormat") SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            newStr  = displayFormat.format(time);
        } catch (ParseException e) {
            // On a ParseException the stack trace is printed and an empty string is returned, so
            // the view shows a blank line instead of failing.
            e.printStackTrace();
        }
        return newStr;
    }
    /**
     * For code 401 the login-out dialog opens and the server message is still shown as a toast.
     */
    @Override
    public void getTrainDetailFailure(int code, String msg) {
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }

        ToastUtil.showToast(msg);
    }

    @Override
    public void getTrainDetailError(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * Three request codes share this method. For each one, only the expected result codes do
     * anything, and every other combination is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            // The camera writes into the file passed as EXTRA_OUTPUT, so the existence check
            // confirms that a photo was actually saved before the upload starts.
            if (uploadImageFile != null && uploadImageFile.exists()) {
                loadingDialog.show();
                uploadImage(uploadImageFile);
            }
        } else if (requestCode == CHOOSE_PICTURE && resultCode == RESULT_OK) {
            //选择照片
            if (data != null) {
                // The picked image's content Uri is turned into a file path by FileUtil.getPath;
                // the loading dialog is shown before the upload, and uploadImage is then
                // responsible for closing it.
                uploadImageFile = new File(FileUtil.getPath(this, data.getData()));
                loadingDialog.show();
                uploadImage(uploadImageFile);
            }
        } else if (requestCode == REQUEST_CODE_MATCH && resultCode == RESULT_OK) {
            if (null != data) {
                //跳转百度人脸检测成功
                progressDialog = ProgressDlgUtil.showPD(PublicServiceDetailActivity.this, "验证中...");
                //获取用户摄像的照片
                String filePath = data.getStringExtra("file_path");
                //本地加载头像
                String savedFacePath = sharedPreferences.getString("face_image", null);
                // Compares the face image saved at login with the photo just captured; the answer
                // comes back through faceMatchResult, which also closes progressDialog.
                faceMatchPresenter.face_match(savedFacePath, filePath);
            }
        } else if (requestCode == REQUEST_CODE_MATCH && resultCode == RESULT_CANCELED) {
            LogUtils.e("onActivityResult", "取消检测");
        } else if (requestCode == REQUEST_CODE_MATCH && resultCode == FaceDetectExpActivity.RESULT_TIMEOUT) {//人脸采集超时
            LogUtils.e("onActivityResult", "检测超时");
            ToastUtil.showToast("人脸采集超时");
        }
    }

    /**
     * Builds a new popup on each call, with camera, album and cancel entries; each entry closes
     * the popup after doing its work.
     */
    public void showPopupWindow() {

        View contentView = LayoutInflater.from(PublicServiceDetailActivity.this).inflate(R.layout.popup_select_photo, null);
        // The last argument, true, makes the popup focusable, so it takes touches and the back key
        // while it is open.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopWindow.setContentView(contentView);
        TextView cameraTv = contentView.findViewById(R.id.pop_cameraTv);
        TextView albumTv = contentView.findViewById(R.id.pop_albumTv);
        TextView cancelTv = contentView.findViewById(R.id.pop_cancelTv);
        cameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                mPopWindow.dismiss();
            }
        });

        albumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAlbum();
                mPopWindow.dismiss();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        View rootView = LayoutInflater.from(PublicServiceDetailActivity.this).inflate(R.layout.activity_public_welfare_album, null);
        // The popup is anchored at the bottom of the screen, with offsets of 0.
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 70% opacity while the popup is open; the dismiss listener
        // below sets it back to 1.0.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        // Restores full opacity however the popup closes, whether through one of its three
        // entries, the back key or an outside touch.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Every photo is written to the same fixed file name under AppConstants.downrootPath, so each
     * new photo replaces the last one.
     */
    public void takePhoto() {
        uploadImageFile = new File(AppConstants.downrootPath + "offlineimage.jpg");
        Uri imageUri = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //兼容android7.0 使用共享文件的形式
            imageUri = FileProvider.getUriForFile(this, "com.sytanix.ynjz.fileProvider", uploadImageFile);
        } else {
            imageUri = Uri.fromFile(uploadImageFile);
        }
        Intent intent = new Intent();
        // Grants the camera app read access to the content Uri given in EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);   //开始拍照activity
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);   //把要存放到的路径带到activity中

        // The result returns to onActivityResult as TAKE_PICTURE, and the photo is then found
        // through uploadImageFile.
        startActivityForResult(intent, TAKE_PICTURE);        //可以得到的返回值，requestCode所以就是这个TAKE_PICTURE值
    }

    /**
     * Opens a picker limited to images in external media storage; the chosen Uri returns in the
     * result intent's data under CHOOSE_PICTURE.
     */
    public void selectAlbum() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentFromGallery, CHOOSE_PICTURE);
    }

    /**
     * The caller has already shown loadingDialog. Each failure path in this method and in the
     * response callback dismisses it, while the success path leaves it open until a getPhotoUp
     * callback closes it.
     */
    private void uploadImage(File image) {
        if (!image.exists()) {
            ToastUtil.showToast("照片不存在");
            loadingDialog.dismiss();
            return;
        }

        String url = "https://upload.example/api/AppMFile/ToLead?";

        //压缩图片
        String fileExtension = ext(image.getAbsolutePath());
        // Uploads a compressed copy in the cache directory instead of the original file. The
        // extension is taken from the original path, so a file with no dot gets "null" in the
        // copy's name.
        File newFile = compressImage(image, "coverPic", fileExtension);
        if (newFile == null) {
            ToastUtil.showToast("照片上传失败");
            loadingDialog.dismiss();
            return;
        }

        Map<String, String> stringMap = new HashMap<>();
        // Sends the upload form parameter "fileType" with the value "ImageTraining".
        stringMap.put("fileType", "ImageTraining");

        // The request carries the user's sign in the "ASPXAUTH" header and sends the compressed
        // file in the form field "fileToUpload"; the response handler below runs in
        // onResponseMain.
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

                        try {
                            // Only an HTTP 200 response is parsed as JSON. The response's "Type"
                            // field is read as a string: "401" opens the login-out dialog, "1"
                            // means success, and any other value counts as a failure.
                            if (200 == info.getNetCode()) {
                                JSONObject jsonObject = new JSONObject(info.getRetDetail());

                                String type = jsonObject.optString("Type");

                                if ("401".equals(type)) {
                                    DialogShowUtils.showLoginOutDialog(PublicServiceDetailActivity.this);
                                    loadingDialog.dismiss();
                                } else if ("1".equals(type)) {
                                    // The server's "Data" value is linked to this record by
                                    // getPhotoUpFile, whose success, failure or error callback
                                    // then closes the loading dialog.
                                    getPhotoUpFilePresenter.getPhotoUpFile("" + pxbInfo.getId(), "" + jsonObject.optString("Data"));
                                } else {
                                    ToastUtil.showToast("照片上传失败");
                                    loadingDialog.dismiss();
                                }
                            } else {
                                ToastUtil.showToast("网络连接失败，请检查网络");
                                loadingDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }
                    }
                })
                .build();

        // The upload runs asynchronously, so this method returns at once and the result arrives
        // only in onResponseMain.
        OkHttpUtil.getDefault(this).doUploadFileAsync(info);
    }

    /**
     * Writes the copy as fileName plus the current time in "yyyyMMddhhmmss" form plus the
     * extension, so "coverPic" with "jpg" becomes "coverPic", then 14 digits, then ".jpg".
     */
    private File compressImage(File oldImage, String fileName, String fileExtension) {
        //压缩后的图片存放在应用缓存目录：coverPic+时间.ext
        String filePath = getCacheDir() + "/" + fileName + TimeUtil.getNowTime("yyyyMMddhhmmss") + "." + fileExtension;
        // The whole image is decoded into memory and written back out through
        // BitmapUtils.compressToFile with the value 50.
        Bitmap bitmap = BitmapFactory.decodeFile(oldImage.getPath());
        BitmapUtils.compressToFile(bitmap, 50, filePath);

        File file = new File(filePath);
        // Returning null when no file was written lets uploadImage report the failure and close
        // the dialog.
        if (!file.exists()) {
            file = null;
        }

        return file;
    }

    /**
     * Returns the text after the last dot, so "/a/b.photo.jpg" gives "jpg"; a name with no dot
     * gives null.
     */
    public String ext(String filename) {
        int index = filename.lastIndexOf(".");
        return index == -1 ? null : filename.substring(index + 1);
    }

    //开始定位
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // Each call creates a new client and listener, asks for a single fix in battery-saving
        // mode with the address included, and delivers the result to MyAMapLocationListener.
        mAMapLocationListener = new MyAMapLocationListener();
        mLocationClient.setLocationListener(mAMapLocationListener);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 只定位一次
        mLocationOption.setOnceLocation(true);
        //获取当前最新的定位，等待设备是否需要wifi列表和gps模块，详细参考setOnceLocationLatest定义和注释
        mLocationOption.setOnceLocationLatest(true);
        // 返回地址信息
        mLocationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    private ProgressDialog progressDialog;
    private SharedPreferences sharedPreferences;
    public FaceMatchPresenter faceMatchPresenter;
    /**
     * 100 keeps the face-capture results apart from TAKE_PICTURE (1) and CHOOSE_PICTURE (0) in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_MATCH = 100;

    /**
     * Last step of a successful upload; it closes the loading dialog that was opened in
     * onActivityResult.
     */
    @Override
    public void getPhotoUpSuccess() {
        ToastUtil.showToast("照片上传成功");
        loadingDialog.dismiss();
    }

    /**
     * For code 401 the login-out dialog opens, but the toast always shows a generic failure
     * message instead of msg.
     */
    @Override
    public void getPhotoUpFailure(int code, String msg) {

        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }

        ToastUtil.showToast("照片上传失败");
        loadingDialog.dismiss();
    }

    @Override
    public void getPhotoUpError(String msg) {
        ToastUtil.showToast("照片上传失败");
        loadingDialog.dismiss();
    }

    /**
     * Closes the "验证中..." dialog that onActivityResult opened before the match started.
     */
    @Override
    public void faceMatchResult(String result) {
        progressDialog.cancel();
        // Only the exact string "success" leads to the location fix; any other result ends the
        // sign-in with a toast.
        if (result.equals("success")) {
            //人脸验证通过后定位签到
            progressDialoglocation = ProgressDialog.show(PublicServiceDetailActivity.this, "", "正在获取定位...", true, false);
            progressDialoglocation.setCancelable(false);
            initLocation();
        } else {
            ToastUtil.showToast("人脸验证失败");
        }
    }

    private String address;
    /**
     * latitude and longitude start at 0.0, and TrainIn treats both being 0 as having no fix.
     */
    private double latitude = 0.0;
    private PublicServiceSignInPresenter trainSignInPresenter;
    /**
     * Shared by dialogSign and showResult, so showResult can dismiss whichever dialog is currently
     * held before it shows its own.
     */
    private AlertDialog alertDialog;//提示框对象
    /**
     * Shown by both sign-in paths before initLocation and dismissed by the location listener.
     */
    private ProgressDialog progressDialoglocation;
    private double longitude = 0.0;

    /**
     * The server message is shown in a confirmation dialog that cannot be cancelled, the same as
     * for failures and errors.
     */
    @Override
    public void trainSignInSuccess(String message) {
        showResult(message);
    }

    /**
     * A 401 opens only the login-out dialog; any other code shows msg through showResult.
     */
    @Override
    public void trainSignInFailure(int code, String msg) {
        if (401 == code) {
            DialogShowUtils.showLoginOutDialog(this);
        } else {
            showResult(msg);
        }
    }

    @Override
    public void trainSignInError(String msg) {
        showResult(msg);
    }


    /**
     * Asks for confirmation before signing in; confirming sends the longitude and latitude fields
     * as they are when the button is pressed.
     */
    private void dialogSign(String msg) {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_exitapp);
        TextView dialog_content = window.findViewById(R.id.dialog_content);
        dialog_content.setText(msg);
        Button btn_cancel = window.findViewById(R.id.btn_cancel);
        Button btn_confim = window.findViewById(R.id.btn_confim);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pxbInfo was loaded earlier, since the sign button that started this chain reads
                // its end time.
                alertDialog.dismiss();
                //签到
                TrainIn(pxbInfo.getId(), longitude, latitude);
            }
        });
    }

    /**
     * The container for the upload button; it is shown or hidden together with tvSign in
     * getTrainDetailSuccess.
     */
    private LinearLayout llBottomBtn;

    //人脸检测
    public void facematch_match() {
        //本地加载头像
        String face_image = sharedPreferences.getString("face_image", null);
        // A missing preference or a file that no longer exists both lead to the dialog that sends
        // the user back to log in.
        File file = face_image == null ? null : new File(face_image);
        if (file == null || !file.exists()) {
            showFaceImgDialog(this);
        } else {
            //随机启动活体or动作活体检测
            int rndint = new Random().nextInt(10);
            // nextInt(10) gives 0 to 9; the even values 0, 2, 4, 6 and 8 open
            // FaceDetectExpActivity and the odd ones open FaceLivenessExpActivity. Both use
            // REQUEST_CODE_MATCH, so their results are handled in the same branch.
            if (rndint % 2 == 0) {
                Intent intent = new Intent(this, FaceDetectExpActivity.class);
                startActivityForResult(intent, REQUEST_CODE_MATCH);
            } else {
                Intent intent = new Intent(this, FaceLivenessExpActivity.class);
                startActivityForResult(intent, REQUEST_CODE_MATCH);
            }
        }

    }

    //当前无人脸图片
    public void showFaceImgDialog(Context context) {
        // A local dialog, separate from the alertDialog field. Its one button clears the stored
        // "face_image" path and opens LoginActivity, and this activity stays in the back stack.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_if_faceimg_exist);
        Button btn_confim = window.findViewById(R.id.btn_confim);
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                //重新登录
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Writes the change with commit, which saves it synchronously before LoginActivity
                // starts.
                editor.putString("face_image", null).commit();

                Intent intent = new Intent(PublicServiceDetailActivity.this, LoginActivity.class);
                startActivity(intent);

            }
        });
    }

    //签到
    public void TrainIn(int TrainingId, double longitude, double latitude) {

        // The check needs both values to be exactly 0, as they are before any fix, when both
        // fields still hold 0.0.
        if (longitude == 0 && latitude == 0) {
            ToastUtil.showToast("位置信息获取失败，请重新签到");
            return;
        }

        // Coordinates are sent as strings, so 102.7 becomes "102.7". The address comes from the
        // last fix and may be null.
        trainSignInPresenter.trainSignIn(TrainingId + "", longitude + "", latitude + "", address);

    }

    /**
     * Replaces any held dialog with a result dialog that cannot be cancelled and that only its
     * confirm button closes.
     */
    private void showResult(String text) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        alertDialog = new AlertDialog.Builder(PublicServiceDetailActivity.this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_confirm);
        TextView content = window.findViewById(R.id.textView);
        content.setText(text);
        Button btn_confirm = window.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    //申明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    private MyAMapLocationListener mAMapLocationListener;
    //声明定位参数
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Receives the one-shot result from the client started in initLocation. On success it stores
     * the fix in the activity's fields and moves on to the confirmation dialog.
     */
    class MyAMapLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {

                // An error code of 0 means the fix succeeded; any other code dismisses the
                // progress dialog and shows a retry toast.
                if (amapLocation.getErrorCode() == 0) {//可在其中解析amapLocation获取相应内容。
                    amapLocation.getLocationType(); //获取当前定位结果来源，如网络定位结果，详见定位类型表
                    // These fields are what dialogSign later passes to TrainIn.
                    latitude = amapLocation.getLatitude();//获取纬度
                    longitude = amapLocation.getLongitude();//获取经度
                    amapLocation.getAccuracy();//获取精度信息
                    address = amapLocation.getAddress();//获取地址

                    // Closes the progress dialog opened before initLocation, in both the Admin
                    // path and the face-match path.
                    if (progressDialoglocation != null) {
                        progressDialoglocation.dismiss();
                    }


                    //确认是否使用当前定位签到
                    dialogSign("是否使用当前定位签到？");
                } else {
                    //定位失败
                    if (progressDialoglocation != null) {
                        progressDialoglocation.dismiss();
                    }
                    ToastUtil.showToast("获取定位失败，请重试");
                }
            }
        }
    }
}
