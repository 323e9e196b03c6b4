/*
 * Registration screen for an organization account: the user fills six text fields, attaches a
 * license photo from the camera or the gallery, and submits. The photo path runs from
 * chooseImageWay to either the gallery pick or checkCameraPermiss and openCamera, then
 * onActivityResult, uploadImage, compressImage and an async multipart upload. A successful upload
 * stores the server's reply value in licenseImage. register later copies licenseImage into the
 * form map, so submission passes checkInfoValidity only after an upload has succeeded. The camera
 * path shares the licensePic field between openCamera and onActivityResult, so the capture target
 * is set before the result arrives.
 */
package com.sytanix.ynjz.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.BitmapUtils;
import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.base.BaseActivity;
import com.jylib.callback.Callback;
import com.jylib.callback.ProgressCallback;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.PhotoUtil;
import com.sytanix.ynjz.utils.TimeUtil;
import com.sytanix.ynjz.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterOtherActivity extends BaseActivity {

    private RelativeLayout ralBack;
    private EditText etUsername, etPassword, etOrganization, etAddress, etPhone, etCode;
    private Button btUpload, btSubmit;
    private TextView tvLicense;
    private ProgressDialog progressDialog;
    /**
     * Server value from the Data field of a successful upload reply; it stays null until then,
     * which makes register refuse to submit.
     */
    private String licenseImage;
    /**
     * Capture target set by openCamera and read back in onActivityResult once the camera returns.
     */
    private File licensePic;

    /**
     * Request codes that route results back: the first two arrive in onActivityResult, the third
     * in onRequestPermissionsResult.
     */
    private final int ABLUM_REQUEST = 1000;             //相册
    private final int CAMERA_REQUEST = 2000;            //拍照
    private final int CAMERA_PERMISS_REQUEST = 3000;    //拍照权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_other);
        initView();
        initListener();
    }

    private void initView() {
        ralBack = (RelativeLayout) findViewById(R.id.ralBack);
        etUsername = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        etOrganization = (EditText) findViewById(R.id.et_organization);
        etAddress = (EditText) findViewById(R.id.et_address);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        btUpload = (Button) findViewById(R.id.bt_upload);
        btSubmit = (Button) findViewById(R.id.bt_submit);
        tvLicense = (TextView) findViewById(R.id.tv_license);
    }

    private void initListener() {
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上传机构资质
                chooseImageWay();
            }
        });
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交注册信息
                register();
            }
        });
    }

    /**
     * 选择相册或者相机
     */
    private void chooseImageWay() {
        // Builds a bottom-anchored, full-width sheet with camera and gallery choices; each choice
        // dismisses the sheet after starting its flow.
        final Dialog dialog = new Dialog(RegisterOtherActivity.this);
        dialog.getWindow().addFlags(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_camera_or_photo);
        dialog.getWindow().setWindowAnimations(R.style.ExamSelectDialogAnimation);
        // The width and height only take effect when written back through setAttributes; zero
        // decor padding lets the white sheet reach both screen edges.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开相机
                checkCameraPermiss();
                // Dismissed right after the permission check; if permission is still pending, the
                // camera opens later from onRequestPermissionsResult.
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开相册
                Intent intent = new Intent(Intent.ACTION_PICK);
                //指定数据
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, ABLUM_REQUEST);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 检测拍照权限
     */
    private void checkCameraPermiss() {
        // Runtime permissions exist only from Android 6.0 (M); older versions grant the camera at
        // install, so it opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {Manifest.permission.CAMERA};
                // The user's answer arrives asynchronously in onRequestPermissionsResult with this
                // request code.
                ActivityCompat.requestPermissions(this, permissions, CAMERA_PERMISS_REQUEST);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    /**
     * 打开照相机
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //创建文件
        File floder = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        if (floder.exists() == false) {
            floder.mkdirs();
        }
        licensePic = new File(floder.getPath() + File.separator + "temp.jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.sytanix.ynjz.fileProvider", licensePic);
        } else {
            uri = Uri.fromFile(licensePic);
        }
        // With EXTRA_OUTPUT the camera app writes the full-size image into licensePic instead of
        // returning a thumbnail in the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: PhotoUtil resolves the picked content Uri to a filesystem path, and the
        // file at that path is uploaded.
        if (requestCode == ABLUM_REQUEST && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            //使用PhotoUtil类获取uri所在的较为完整的路径
            String imageUrl = PhotoUtil.getAbsoluteUrl(this, uri);
            Log.e("imageUrl", imageUrl);
            File image = new File(PhotoUtil.getAbsoluteUrl(this, uri));
            uploadImage(image);
        } else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            //上传照片
            if (licensePic != null) {
                uploadImage(licensePic);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is inspected, since only one permission is ever requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == CAMERA_PERMISS_REQUEST) {
                openCamera();
            }
        } else {
            // An empty or denied result shows this toast whatever the request code.
            ToastUtil.showToast("获取相机权限失败");
        }
    }

    /**
     * 提交注册信息
     */
    private void register() {
        String username = etUsername.getText().toString();
        String password = etPassword.getText().toString();
        String organization = etOrganization.getText().toString();
        String address = etAddress.getText().toString();
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();

        // Keys are the server's form field names; licenseImage is null here until an upload has
        // succeeded.
        Map<String, String> params = new HashMap<>();
        params.put("Account", username);
        params.put("Password", password);
        params.put("Name", organization);
        params.put("OtherAddress", address);
        params.put("Mobile", phone);
        params.put("OtherSocialCreditCode", code);
        params.put("OtherBusinessLicenseImage", licenseImage);
        // Every value, the license included, must be non-empty; a fully typed form without an
        // uploaded license fails here and shows the fill-in toast.
        boolean validity = checkInfoValidity(params);

        if (validity) {
            otherRegisterUser(params);
        } else {
            ToastUtil.showToast("请填写完整");
        }
    }

    private void otherRegisterUser(Map<String, String> params) {
        // The dialog is shown only while the activity is not finishing; the callbacks null-check
        // progressDialog before dismissing it.
        if (isFinishing() == false) {
            progressDialog = ProgressDialog.show(RegisterOtherActivity.this, "", "注册中", true, false);
        }
        // The map entries are sent as POST parameters to this endpoint.
        String userRegister = "https://portal.example/api/mobile/OtherRegister?";
        OkHttpUtil okHttpUtil = OkHttpUtil.Builder().build(RegisterOtherActivity.this);
        HttpInfo info = HttpInfo.Builder()
                .setUrl(userRegister)
                .addParams(params)
                .build();
        // Both callbacks dismiss the progress dialog before reacting to the reply.
        okHttpUtil.doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                String retDetail = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(retDetail);
                String type = jsonObject.optString("Type");
                // Type "1" means the registration was accepted and the screen closes; any other
                // Type shows the server's Message text and keeps the form open.
                if ("1".equals(type)) {
                    ToastUtil.showToast("注册成功，等待审核");
                    finish();
                } else {
                    String message = jsonObject.optString("Message");
                    ToastUtil.showToast(message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtil.showToast("注册失败");
            }
        });
    }

    /**
     * Returns false at the first key whose value is null or empty; an empty map returns true.
     */
    private boolean checkInfoValidity(Map<String, String> params) {
        boolean validity = true;
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            String value = params.get(key);
            if (TextUtils.isEmpty(value)) {
                validity = false;
                break;
            }
        }
        return validity;
    }

    /**
     * 上传图片
     */
    private void uploadImage(File image) {
        // A missing file stops here, before any status text changes or network call.
        if (!image.exists()) {
            ToastUtil.showToast("照片不存在");
            return;
        }
        tvLicense.setText("上传中...");
        String uploadImg = "https://portal.example/api/AppMFile/ToLead?";
        // Extension of the source path, for example "jpg" from ".../temp.jpg"; it names the
        // compressed copy and is logged with the reply.
        final String fileExtension = ext(image.getAbsolutePath());
        // Uploads a recompressed copy from the cache directory rather than the original; a null
        // return means the copy was not written.
        final File newFile = compressImage(image, "coverPic", fileExtension);
        if (newFile == null) {
            tvLicense.setText("机构资质上传失败");
            ToastUtil.showToast("机构资质上传失败");
            return;
        }
        Map<String, String> stringMap = new HashMap<>();
        // Sent as a form field alongside the multipart file part named fileToUpload.
        stringMap.put("fileType", "ImageUser");
        HttpInfo info = HttpInfo.Builder()
                .addParams(stringMap)
                .setUrl(uploadImg)
                .addUploadFile("fileToUpload", newFile.getAbsolutePath(), new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        Log.e("uploadImg", fileExtension + "    " + info.getRetDetail());
                        // Only an HTTP 200 body is parsed. Its Type then decides: 401 opens the
                        // login-expired dialog, 1 is success with the stored reference in Data,
                        // and anything else counts as failure.
                        if (info.getNetCode() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                String type = jsonObject.optString("Type");
                                if ("401".equals(type)) {
                                    //登录失效，去重新登录
                                    DialogShowUtils.showLoginOutDialog(RegisterOtherActivity.this);
                                } else if ("1".equals(type)) {
                                    ToastUtil.showToast("机构资质上传成功");
                                    // This value is what register later sends as
                                    // OtherBusinessLicenseImage.
                                    licenseImage = jsonObject.optString("Data");
                                    tvLicense.setText("上传成功");
                                } else {
                                    tvLicense.setText("机构资质上传失败");
                                    ToastUtil.showToast("机构资质上传失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showToast("网络连接失败，请检查网络");
                            tvLicense.setText("机构资质上传失败");
                        }
                    }
                })
                .build();
        OkHttpUtil.getDefault(this).doUploadFileAsync(info);
    }

    //将照片进行压缩
    private File compressImage(File oldImage, String fileName, String fileExtension) {
        // The name is the prefix, the current time digits and the extension, e.g. coverPic
        // followed by the time and ".jpg", inside the app's cache directory.
        String path = getCacheDir() + "/" + fileName + TimeUtil.getNowTime("yyyyMMddhhmmss") + "." + fileExtension;
        Bitmap bitmap = BitmapFactory.decodeFile(oldImage.getPath());
        // Quality 50 is passed to BitmapUtils; success is judged only by whether the output file
        // exists afterwards.
        BitmapUtils.compressToFile(bitmap, 50, path);
        File file = new File(path);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    public String ext(String filename) {
        // Uses the last dot in the whole path: "/storage/temp.jpg" gives "jpg", and a path with no
        // dot gives null.
        int index = filename.lastIndexOf(".");
        if (index == -1) {
            return null;
        }
        return filename.substring(index + 1);
    }

}
