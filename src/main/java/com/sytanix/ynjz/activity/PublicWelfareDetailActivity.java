/*
 * Shows one public-welfare activity, loaded by its trainId, and drives three actions from it:
 * signing up, uploading photos and signing in by location. onCreate reads the id, loadData
 * requests the detail, and getTrainDetailSuccess stores pxbInfo and sets the bottom button from
 * the activity's status and end date; the click handlers read pxbInfo, so most of them do nothing
 * until it arrives. Sign-in runs from tvSign, either straight to a location fix for "Admin" users
 * or through a face capture and face match for "User" users, then a confirm dialog, TrainIn, and a
 * result dialog. Photo upload runs from the popup through the camera or gallery, onActivityResult,
 * compression and a multipart upload, then GetPhotoUpFilePresenter, with loadingDialog open the
 * whole way.
 */
package com.sytanix.ynjz.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.ImageView;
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
import com.sytanix.ynjz.bean.PxbInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.GetPhotoUpFileContract;
import com.sytanix.ynjz.contract.TrainDetailContract;
import com.sytanix.ynjz.contract.TrainSignContract;
import com.sytanix.ynjz.contract.TrainSignInContract;
import com.sytanix.ynjz.face.facematch.FaceCallBack;
import com.sytanix.ynjz.face.facematch.FaceMatchPresenter;
import com.sytanix.ynjz.presenter.GetPhotoUpFilePresenter;
import com.sytanix.ynjz.presenter.TrainDetailPresenter;
import com.sytanix.ynjz.presenter.TrainSignInPresenter;
import com.sytanix.ynjz.presenter.TrainSignPresenter;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callback interfaces of the detail, sign-up, photo-record, face-match and sign-in
 * presenters, so every presenter reports its result back into this one screen.
 */
public class PublicWelfareDetailActivity extends BaseActivity implements TrainDetailContract.View, TrainSignContract.View, GetPhotoUpFileContract.View, FaceCallBack.FaceMatchCallBack, TrainSignInContract.View {

    private TextView tvSign, tvWelfareDetailTitle, tvWelfareDetailLimitNumber, tvWelfareDetailContent,
            tvWelfareDetailServiceTime, tvWelfareDetailClassHour, tvWelfareDetailContract,
            tvWelfareDetailAddress, tvWelfareDetailOrganizer, tvCameraUpload;
    private RelativeLayout ralBack;
    private LinearLayout llBottomBtn, llSignToday, llActivityAlbum;
    private ImageView ivCamera;
    /**
     * Compares the enrolled face image with a new capture and answers through faceMatchResult.
     */
    public FaceMatchPresenter faceMatchPresenter;
    private String trainId;
    /**
     * Stays null until the first detail response arrives, and is replaced on each reload, such as
     * the one after a successful sign-up.
     */
    private PxbInfo pxbInfo;
    private TrainDetailPresenter trainDetailPresenter;
    private TrainSignPresenter trainSignPresenter;
    private GetPhotoUpFilePresenter getPhotoUpFilePresenter;
    private PopupWindow mPopWindow;
    /**
     * Request codes CHOOSE_PICTURE 0, TAKE_PICTURE 1 and REQUEST_CODE_MATCH 100 are distinct, so
     * onActivityResult can route each result to its own branch.
     */
    public static final int TAKE_PICTURE = 1;
    public static final int CHOOSE_PICTURE = 0;

    /**
     * Set by takePhoto before the camera starts, because the camera branch of onActivityResult
     * finds the photo only through this file; the gallery branch overwrites it with the picked
     * file.
     */
    private File uploadImageFile;
    /**
     * Shown before each upload and dismissed at every point where the upload chain ends, whether
     * it succeeds or fails.
     */
    private LoadingDialog loadingDialog;
    /**
     * Shown while a face match runs and cancelled in faceMatchResult.
     */
    private ProgressDialog progressDialog;
    private SharedPreferences sharedPreferences;
    private static final int REQUEST_CODE_MATCH = 100;
    private TrainSignInPresenter trainSignInPresenter;
    /**
     * Shown before initLocation, and dismissed by the location listener whether the fix succeeds
     * or fails.
     */
    private ProgressDialog progressDialoglocation;
    public AMapLocationClient mLocationClient = null; //声明AMapLocationClient类对象
    public AMapLocationClientOption mLocationOption = null;//声明AMapLocationClientOption对象

    private MyAMapLocationListener mAMapLocationListener;  //声明定位回调监听器

    /**
     * Latitude and longitude both at 0 mean no location fix has arrived yet, and TrainIn refuses
     * to submit in that case.
     */
    private double latitude = 0;
    private double longitude = 0;
    private String address;    //地址
    /**
     * Shared by dialogSign and showResult, so that showResult can dismiss the confirm dialog
     * before it replaces it.
     */
    private AlertDialog alertDialog;

    /**
     * Callers must supply the trainId, which onCreate reads back under the same "trainId" key.
     */
    public static void startActivity(Context context, String trainId) {
        Intent intent = new Intent(context, PublicWelfareDetailActivity.class);
        intent.putExtra("trainId", trainId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_welfare_detail);
        trainId = getIntent().getStringExtra("trainId");
        // The "share" file holds the enrolled face image path under "face_image", which
        // facematch_match and onActivityResult read and showFaceImgDialog clears.
        sharedPreferences = getSharedPreferences("share", Context.MODE_PRIVATE);
        faceMatchPresenter = new FaceMatchPresenter(this);
        // initView must run before initListener, because the listeners attach to the views it
        // looks up.
        initView();
        initListener();
        loadData();
    }

    private void loadData() {
        // Only the detail is requested now; the other presenters are created here too, so they
        // already exist before any click can use them.
        trainDetailPresenter = new TrainDetailPresenter(this);
        trainDetailPresenter.getTrainDetail(trainId);
        trainSignPresenter = new TrainSignPresenter(this);
        getPhotoUpFilePresenter = new GetPhotoUpFilePresenter(this);
        trainSignInPresenter = new TrainSignInPresenter(this);
    }

    private void initView() {
        ralBack = findViewById(R.id.ralBack);
        tvSign = findViewById(R.id.tv_sign);
        tvWelfareDetailTitle = findViewById(R.id.tv_welfare_detail_title);
        tvWelfareDetailLimitNumber = findViewById(R.id.tv_welfare_detail_limit_number);
        tvWelfareDetailContent = findViewById(R.id.tv_welfare_detail_content);
        llSignToday = findViewById(R.id.ll_sign_today);
        llActivityAlbum = findViewById(R.id.ll_activity_album);
        tvWelfareDetailServiceTime = findViewById(R.id.tv_welfare_detail_service_time);
        tvWelfareDetailClassHour = findViewById(R.id.tv_welfare_detail_class_hour);
        tvWelfareDetailContract = findViewById(R.id.tv_welfare_detail_contract);
        tvWelfareDetailAddress = findViewById(R.id.tv_welfare_detail_address);
        tvWelfareDetailOrganizer = findViewById(R.id.tv_welfare_detail_organizer);
        llBottomBtn = findViewById(R.id.ll_bottom_btn);
        ivCamera = findViewById(R.id.iv_camera);
        tvCameraUpload = findViewById(R.id.tv_camera_upload);
        // The dialog can't be closed by touching outside it, so it stays open until an upload
        // callback dismisses it.
        loadingDialog = new LoadingDialog.Builder(this)
                .setCancelOutside(false)
                .setShowMessage(true)
                .setMessage("图片上传中，请稍候...")
                .create();
        //默认UnJoin，不显示活动相册和拍照上传，显示的底部按钮为立即报名
        llActivityAlbum.setVisibility(View.GONE);
        ivCamera.setVisibility(View.GONE);
        llBottomBtn.setBackgroundColor(Color.parseColor("#f9ac6c"));
        tvCameraUpload.setText("立即报名");
    }

    private void initListener() {
        //返回
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //签到
        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pxbInfo == null) {
                    return;
                }
                //验证当前时间是否过了活动结束时间
                if (TimeUtil.compare_date(TimeUtil.getNowTime(), pxbInfo.getEndDate()) == 1) {
                    //已过活动结束时间
                    ToastUtil.showToast("活动已结束");
                } else {
                    //用户为管理员可直接定位签到，不需要人脸验证
                    if ("Admin".equals(User.getInstance().getUserType())){
                        //定位
                        progressDialoglocation = ProgressDialog.show(PublicWelfareDetailActivity.this,
                                "", "正在获取定位...", true, false);
                        progressDialoglocation.setCancelable(false);
                        initLocation();
                    } else if ("User".equals(User.getInstance().getUserType())){
                        // "UnAudit" means the sign-up is awaiting review and "UnJoin" means the
                        // user has not signed up; both stop here with a toast.
                        if ("UnAudit".equals(pxbInfo.getStatus())){
                            //待审核
                            ToastUtil.showToast("当前公益服务报名审核中，暂不能签到或签退");
                        } else if ("UnJoin".equals(pxbInfo.getStatus())){
                            //未报名
                            ToastUtil.showToast("请先报名");
                        } else {
                            //判断人脸是否录入
                            facematch_match();
                        }
                    }
                }
            }
        });
        //立即报名/拍照上传
        llBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pxbInfo != null) {
                    // The same button means "take or upload a photo" when the status is Join and
                    // "sign up" when it is UnJoin; for any other status a click does nothing, and
                    // getTrainDetailSuccess also disables it.
                    if ("Join".equals(pxbInfo.getStatus())) {
                        //已报名，此时为拍照上传
                        showPopupWindow();
                    } else if ("UnJoin".equals(pxbInfo.getStatus())) {
                        //未报名，此时为立即报名
                        List<String> ids = new ArrayList<>();
                        // signTrain takes a list of ids; here it holds this one activity.
                        ids.add(trainId);
                        trainSignPresenter.signTrain(ids);
                    }
                }
            }
        });
        //今日签到
        llSignToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pxbInfo == null) {
                    return;
                }
                //已报名才可进行跳转
                if ("Join".equals(pxbInfo.getStatus())) {
                    Intent intent = new Intent(PublicWelfareDetailActivity.this, SignDetailActivity.class);
                    intent.putExtra("PxbInfo", pxbInfo);
                    // Passes the current location fields, which stay 0, 0 and null unless a
                    // location fix has arrived in this screen.
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("address", address);

                    startActivity(intent);
                } else {
                    showToast("请先报名");
                }
            }
        });
        //活动相册
        llActivityAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PublicWelfareDetailActivity.this, PublicWelfareAlbumActivity.class);
                // The album row is made visible only in the Join state, which is set after the
                // detail has loaded.
                intent.putExtra("PxId", pxbInfo.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void getTrainDetailSuccess(PxbInfo data) {
        // Stores the detail for the click handlers, fills the text fields, then sets the bottom
        // button; the end-date check overrides any status.
        this.pxbInfo = data;
        tvWelfareDetailTitle.setText(data.getName());
        // Builds text such as "5人已参与 / 限制名额20人" from an applied count of 5 and a limit of 20.
        tvWelfareDetailLimitNumber.setText(data.getApplyUserCount() + "人已参与 / 限制名额" + data.getUserCount() + "人");
        tvWelfareDetailContent.setText(data.getDescription());
        tvWelfareDetailServiceTime.setText(formatDate(data.getStartDate()) + "~" + formatDate(data.getEndDate()));
        // Appending an empty string turns the value into text before setText gets it.
        tvWelfareDetailClassHour.setText(data.getClassCredits() + "");
        tvWelfareDetailContract.setText(data.getTrainTel() + "  " + data.getTeacher());
        tvWelfareDetailAddress.setText(data.getAddress());
        tvWelfareDetailOrganizer.setText(data.getOrganizers());

        //验证当前时间是否过了活动结束时间
        if (TimeUtil.compare_date(TimeUtil.getNowTime(), data.getEndDate()) == 1) {
            //已过活动结束时间
            llBottomBtn.setBackgroundColor(Color.parseColor("#dd6b6b"));
            tvCameraUpload.setText("已结束");
            llBottomBtn.setEnabled(false);
            llActivityAlbum.setVisibility(View.GONE);
            ivCamera.setVisibility(View.GONE);
        } else {
            // A status other than the three handled here leaves the button as it was before.
            if ("UnJoin".equals(data.getStatus())) {
                llBottomBtn.setBackgroundColor(Color.parseColor("#f9ac6c"));
                tvCameraUpload.setText("立即报名");
                llBottomBtn.setEnabled(true);
                llActivityAlbum.setVisibility(View.GONE);
                ivCamera.setVisibility(View.GONE);
            } else if ("UnAudit".equals(data.getStatus())) {
                llBottomBtn.setBackgroundColor(Color.parseColor("#24428d"));
                tvCameraUpload.setText("待审核");
                llBottomBtn.setEnabled(false);
                llActivityAlbum.setVisibility(View.GONE);
                ivCamera.setVisibility(View.GONE);
            } else if ("Join".equals(data.getStatus())) {
                llBottomBtn.setEnabled(true);
                llActivityAlbum.setVisibility(View.VISIBLE);
                llBottomBtn.setBackgroundColor(Color.parseColor("#46a8e6"));
                ivCamera.setVisibility(View.VISIBLE);
                tvCameraUpload.setText("拍照上传");
            }
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and reformats it without seconds, so a time of 08:30:15 shows
     * as 08:30; on a parse failure it returns an empty string, leaving one side of the "~" range
     * blank.
     */
    private String formatDate(String date) {
        String format = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date time = sdf.parse(date);
            SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            format = displayFormat.format(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format;
    }

    @Override
    public void getTrainDetailFailure(int code, String msg) {
        // A 401 opens the logged-out dialog and still shows the server message.
        if (code == 401) DialogShowUtils.showLoginOutDialog(this);
        ToastUtil.showToast(msg);
    }

    @Override
    public void getTrainDetailError(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            //获取到用于保存图片的文件
            if (uploadImageFile != null && uploadImageFile.exists()) {
                loadingDialog.show();
                uploadImage(uploadImageFile);
            }
        } else if (requestCode == CHOOSE_PICTURE && resultCode == RESULT_OK) {
            if (data != null) {
                // FileUtil converts the gallery content URI into a file path, so uploadImage can
                // work on a File.
                String path = FileUtil.getPath(this, data.getData());
                uploadImageFile = new File(path);
                loadingDialog.show();
                uploadImage(uploadImageFile);
            }
        } else if (requestCode == REQUEST_CODE_MATCH && resultCode == RESULT_OK) {
            if (data != null) {
                // The progress dialog opens before the match starts, and faceMatchResult cancels
                // it when the result comes back.
                progressDialog = ProgressDlgUtil.showPD(PublicWelfareDetailActivity.this, "验证中...");
                String filePath = data.getStringExtra("file_path");
                // Compares the enrolled face image path stored in preferences with the path of the
                // newly captured image.
                String savedFacePath = sharedPreferences.getString("face_image", null);

                faceMatchPresenter.face_match(savedFacePath, filePath);
            }
        } else if (requestCode == REQUEST_CODE_MATCH && resultCode == RESULT_CANCELED) {
            // A cancelled or timed-out capture is only logged or toasted, and no location fix
            // follows.
            LogUtils.e("onActivityResult", "取消检测");
        } else if (requestCode == REQUEST_CODE_MATCH && resultCode == FaceDetectExpActivity.RESULT_TIMEOUT) {
            LogUtils.e("onActivityResult", "检测超时");
            ToastUtil.showToast("人脸采集超时");
        }
    }

    public void showPopupWindow() {
        // Builds a focusable popup with camera, album and cancel options; each option dismisses
        // the popup, which fires the dismiss listener that restores the window's brightness.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popup_select_photo, null);
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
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
        View rootView = LayoutInflater.from(this).inflate(
                R.layout.activity_public_welfare_album, null);
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 70 percent alpha while the popup is open.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        // 添加pop窗口关闭事件
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        Uri imageUri;
        // Always the same file name under downrootPath, so each new camera photo overwrites the
        // last one.
        uploadImageFile = new File(AppConstants.downrootPath + "offlineimage.jpg");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // "com.sytanix.ynjz.fileProvider"即是在清单文件中配置的authorities
            imageUri = FileProvider.getUriForFile(this, "com.sytanix.ynjz.fileProvider", uploadImageFile);
        } else {
            imageUri = Uri.fromFile(uploadImageFile);
        }
        //启动拍照,并保存到临时文件
        Intent m_intent = new Intent();
        // Lets the camera app access the content URI it writes the image into.
        m_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        m_intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        m_intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The result comes back in onActivityResult under TAKE_PICTURE.
        startActivityForResult(m_intent, TAKE_PICTURE);
    }


    /**
     * 选择相册
     */
    public void selectAlbum() {
        // Picks one image from external storage; the chosen URI comes back in the result Intent
        // under CHOOSE_PICTURE.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        intentFromGallery.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentFromGallery, CHOOSE_PICTURE);
    }


    /**
     * 图片上传接口
     */
    private void uploadImage(File image) {
        // Compresses the image, uploads it as a multipart request with the session header, and
        // reads the JSON "Type" field: "401" opens the logged-out dialog, "1" records the returned
        // "Data" against the activity, and anything else counts as a failure.
        if (!image.exists()) {
            ToastUtil.showToast("照片不存在");
            loadingDialog.dismiss();
        } else {
            String url = "https://api.example/api/AppMFile/ToLead?";

            final String fileExtension = ext(image.getAbsolutePath());
            // A null result means the compressed file was never written, so the upload stops
            // before any request is sent.
            File newFile = compressImage(image, "coverPic", fileExtension);
            if (newFile == null) {
                ToastUtil.showToast("照片上传失败");
                loadingDialog.dismiss();
                return;
            }

            Map<String, String> stringMap = new HashMap<>();
            // Sends the fileType parameter, the ASPXAUTH header taken from the user's sign value,
            // and the compressed file under the "fileToUpload" part.
            stringMap.put("fileType", "ImageTraining");

            HttpInfo info = HttpInfo.Builder().addParams(stringMap)
                    .setUrl(url)
                    .addHead("ASPXAUTH", User.getInstance().getSign())
                    .addUploadFile("fileToUpload", newFile.getAbsolutePath(), new ProgressCallback() {
                        @Override
                        public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {

                        }

                        @Override
                        public void onResponseMain(String filePath, HttpInfo info) {
                            Log.e("uploadImg", fileExtension + "    " + info.getRetDetail());
                            JSONObject jsonObject;
                            try {
                                // Any network code other than 200 is reported as a connection
                                // failure.
                                if (info.getNetCode() == 200) {
                                    jsonObject = new JSONObject(info.getRetDetail());
                                    String type = jsonObject.optString("Type");

                                    if ("401".equals(type)) {
                                        DialogShowUtils.showLoginOutDialog(PublicWelfareDetailActivity.this);
                                        loadingDialog.dismiss();
                                    } else if ("1".equals(type)) {
                                        // The loading dialog stays open here, and the getPhotoUp
                                        // callbacks close it once the photo has been recorded
                                        // against this activity.
                                        getPhotoUpFilePresenter.getPhotoUpFile(pxbInfo.getId() + "", jsonObject.optString("Data"));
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

            // Sends the request asynchronously; the result arrives through onResponseMain.
            OkHttpUtil.getDefault(this).doUploadFileAsync(info);
        }
    }


    /**
     * 压缩图片
     *
     * @param oldImage     需要压缩的img文件
     * @param fileName     文件名，如coverPic
     * @param fileExtension 图片文件的后缀，如png，jpg
     * @return 压缩后的文件
     */
    private File compressImage(final File oldImage, String fileName, String fileExtension) {
        // Writes to the cache directory under a name made from fileName, a timestamp and the
        // extension, such as "coverPic" plus a 14-digit time plus ".jpg".
        String compressPath = getCacheDir() + "/" + fileName + TimeUtil.getNowTime("yyyyMMddhhmmss") + "." + fileExtension;
        Bitmap compressedBitmap = BitmapFactory.decodeFile(oldImage.getPath());

        // Decodes the whole file into a Bitmap and passes 50 to BitmapUtils as the compression
        // setting.
        BitmapUtils.compressToFile(compressedBitmap, 50, compressPath);

        File file = new File(compressPath);

        // Returns null when nothing was written, which uploadImage reports as an upload failure.
        if (!file.exists()) {
            file = null;
        }

        return file;
    }


    /**
     * 获取图片格式后缀
     */
    public String ext(String filename) {
        // Takes the text after the last dot, so "/sdcard/offlineimage.jpg" gives "jpg", and
        // returns null when there is no dot.
        int index = filename.lastIndexOf("."); //读取最后一个.的索引

        if (index == -1) {
            return null;
        } else {
            return filename.substring(index + 1);
        }
    }


    @Override
    public void onSignTrainSuccess() {
        ToastUtil.showToast("报名成功");
        // Reloads the detail so the new status changes the bottom button and the album row.
        trainDetailPresenter.getTrainDetail(trainId);
    }

    @Override
    public void onSignTrainFailure(int code, String msg) {
        if (code == 401) DialogShowUtils.showLoginOutDialog(this);
        ToastUtil.showToast(msg);
    }

    @Override
    public void onSignTrainError(String msg) {
        ToastUtil.showToast(msg);
    }

    //定位
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //创建定位监听器
        mAMapLocationListener = new MyAMapLocationListener();
        //设置定位监听
        mLocationClient.setLocationListener(mAMapLocationListener);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式，Battery_Saving为低功耗，Device_Sensors是仅设备定位，Hight_Accuracy是高精度定位
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        // Asks for one fix, preferring the latest result; a new client is created on each sign-in
        // attempt.
        mLocationOption.setOnceLocationLatest(true);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void getPhotoUpSuccess() {
        // Ends the upload chain that uploadImage started.
        ToastUtil.showToast("照片上传成功");
        loadingDialog.dismiss();
    }

    @Override
    public void getPhotoUpFailure(int code, String msg) {
        if (code == 401) DialogShowUtils.showLoginOutDialog(this);
        ToastUtil.showToast("照片上传失败");
        loadingDialog.dismiss();
    }

    @Override
    public void getPhotoUpError(String msg) {
        ToastUtil.showToast("照片上传失败");
        loadingDialog.dismiss();
    }

    /*=============================================人脸验证来的所有方法====================================================*/
    @Override
    public void faceMatchResult(String result) {
        // Only the exact string "success" counts as a match; anything else shows a failure toast
        // and no location fix is taken.
        progressDialog.cancel();
        //判断人脸是否验证通过
        if (result.equals("success")) {
            //验证通过后定位
            progressDialoglocation = ProgressDialog.show(PublicWelfareDetailActivity.this,
                    "", "正在获取定位...", true, false);
            progressDialoglocation.setCancelable(false);
            // Follows the same location path that admins take directly.
            initLocation();

        } else {
            ToastUtil.showToast("人脸验证失败");
        }
    }

    @Override
    public void trainSignInSuccess(String signType) {
        //返回值AMIn  AMOut  PMIn  PMOut
        //AMIn 为上午签到成功   AMOut 为上午签退成功  PMIn 为下午签到成功   PMOut 为下午签退成功
        if (signType.equals("AMIn")) {
            showResult("签到成功");
        } else if (signType.equals("AMOut")) {
            showResult("签退成功");
        } else if (signType.equals("PMIn")) {
            showResult("签到成功"); //下午签到成功
        } else if (signType.equals("PMOut")) {
            showResult("签退成功");//下午签退成功
        }
    }

    @Override
    public void trainSignInFailure(int code, String msg) {
        // A 401 opens only the logged-out dialog and shows no result dialog.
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

    //二次确认弹框
    private void dialogSign(String msg) {

        // Cancel only closes the dialog, and confirm submits the sign-in with the coordinates
        // stored by the location listener.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_exitapp);
        TextView dialog_content = window.findViewById(R.id.dialog_content);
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
                //请求签到接口
                TrainIn(pxbInfo.getId(), longitude, latitude);
            }
        });
    }

    //判断人脸是否录入
    public void facematch_match() {
        // When no enrolled face file exists, the user is sent toward re-enrolling; otherwise one
        // of two capture screens opens, and both return under REQUEST_CODE_MATCH.
        String face_image = sharedPreferences.getString("face_image", null);
        File file = face_image == null ? null : new File(face_image);
        if (file == null || !file.exists()) {
            //这里弹窗，提示请先去登录页面录入人脸库
            showFaceImgDialog(this);
        } else {
            // nextInt(10) gives 0 to 9; the five even values open FaceDetectExpActivity and the
            // five odd values open FaceLivenessExpActivity.
            int rndint = new Random().nextInt(10);//随机产生0-9
            if (rndint % 2 == 0) {
                Intent intent = new Intent(this, FaceDetectExpActivity.class);
                startActivityForResult(intent, REQUEST_CODE_MATCH);
            } else {
                Intent intent = new Intent(this, FaceLivenessExpActivity.class);
                startActivityForResult(intent, REQUEST_CODE_MATCH);
            }

        }
    }


    public void showFaceImgDialog(Context context) {

        // This local dialog hides the alertDialog field, so showResult never dismisses it.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_if_faceimg_exist);

        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);

        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                //去登录页面重新录入人脸
                //退出登录
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Clears the stored face path before opening LoginActivity; this screen is not
                // finished and stays on the back stack.
                editor.putString("face_image", null);
                editor.commit();
                Intent intent = new Intent(PublicWelfareDetailActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    public void TrainIn(int TrainingId, double longitude, double latitude) {
        //判断定位是否为空 为空的话 从新扫码
        if (longitude == 0 && latitude == 0) {

            ToastUtil.showToast("位置信息获取失败，请重新扫描二维码");
        } else {

            // Sends the coordinates as strings, so 25.04 becomes "25.04", with the fixed type
            // "Other" and the stored address.
            trainSignInPresenter.trainSignIn(TrainingId + "", "Other", longitude + "", latitude + "", address);
        }

    }


    private void showResult(String text) {

        // Closes the previous dialog held in the field, such as the confirm dialog, before the
        // field is replaced.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        // The dialog can't be cancelled, so only its button closes it.
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_confirm);
        TextView content = window.findViewById(R.id.textView);

        content.setText(text);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }


    //监听器
    class MyAMapLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // An error code of 0 means success: the fix is stored into the fields that TrainIn and
            // the sign-today screen read, the progress dialog closes, and the confirm dialog
            // opens.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    latitude = amapLocation.getLatitude();//获取纬度
                    longitude = amapLocation.getLongitude();//获取经度
                    amapLocation.getAccuracy();//获取精度信息
                    address = amapLocation.getAddress();    //获取地址
                    if (progressDialoglocation != null) {
                        progressDialoglocation.dismiss();
                    }

                    //确认后再提交签到
                    if (User.getInstance().getRoles().contains("admin")) {
                        dialogSign("是否使用当前位置作为签到地址？");
                    } else {
                        dialogSign("是否使用当前定位签到？");
                    }


                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。

                    if (progressDialoglocation != null) {
                        // On failure the stored coordinates keep their earlier values.
                        progressDialoglocation.dismiss();
                    }
                    ToastUtil.showToast("获取定位失败，请重试");
                }
            }
        }
    }
}
