/*
 * Shows the photo album of one item (identified by the "PxId" extra) as a two-column grid, opens a
 * full-screen viewer on tap, and lets the album's owner add or delete photos. A pull-to-refresh
 * loads the list through PublicServicePhotoListPresenter. Each list result refills both the
 * adapter and the URL list that the viewer config reads. An upload chooses an image from the
 * camera or the gallery through startActivityForResult, compresses it into the cache directory and
 * posts it as a multipart file. The name the server returns is then registered through
 * GetPhotoUpFilePresenter, and that callback reloads the list. The loading dialog opened before an
 * upload is closed on every path that ends the upload.
 */
package com.sytanix.ynjz.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.BitmapUtils;
import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.base.BaseActivity;
import com.jylib.base.BaseRecyclerViewAdapter;
import com.jylib.callback.ProgressCallback;
import com.jylib.refresh.OnRefreshListener;
import com.jylib.refresh.RefreshLoadLayout;
import com.sytanix.ynjz.AppConstants;
import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.adapter.PublicServicePhotoListAdapter;
import com.sytanix.ynjz.bean.PublicServicePhotoInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.GetPhotoUpFileContract;
import com.sytanix.ynjz.contract.PublicServicePhotoListContract;
import com.sytanix.ynjz.presenter.GetPhotoUpFilePresenter;
import com.sytanix.ynjz.presenter.PublicServicePhotoListPresenter;
import com.sytanix.ynjz.transferee.style.index.NumberIndexIndicator;
import com.sytanix.ynjz.transferee.style.progress.ProgressPieIndicator;
import com.sytanix.ynjz.transferee.transfer.TransferConfig;
import com.sytanix.ynjz.transferee.transfer.Transferee;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.FileUtil;
import com.sytanix.ynjz.utils.TimeUtil;
import com.sytanix.ynjz.utils.ToastUtil;
import com.sytanix.ynjz.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for both presenters, so the upload-registration results and the list/delete
 * results all come back to this one screen.
 */
public class PublicServiceAlbumActivity extends BaseActivity implements GetPhotoUpFileContract.View, PublicServicePhotoListContract.View {

    /**
     * Request codes for startActivityForResult; onActivityResult switches on TAKE_PICTURE and
     * CHOOSE_PICTURE.
     */
    public static final int TAKE_PICTURE = 1;
    public static final int CHOOSE_PICTURE = 0;
    public static final int CROP_SMALL_PICTURE = 2;
    private RelativeLayout backRat;
    private RelativeLayout uploadImageRat;
    private RefreshLoadLayout refreshLoadLayout;
    private RecyclerView albumList;
    private PublicServicePhotoListAdapter albumListAdapter;

    /**
     * Starts as the cache directory and is then reassigned to the camera output file or the picked
     * gallery file, so it always names the image about to be uploaded.
     */
    public File imageFile;
    public LoadingDialog dialog;
    public PopupWindow mPopWindow;
    AlertDialog alertDialog;
    private GetPhotoUpFilePresenter getPhotoUpFilePresenter;
    private PublicServicePhotoListPresenter trainPhotoListPresenter;

    /**
     * PxId identifies the album and is sent with every list, upload and delete request. UserId is
     * the album owner, compared with the logged-in user to decide whether editing is allowed.
     */
    private int PxId, UserId;

    private TransferConfig config;
    private Transferee transferee;
    /**
     * Holds the image URLs in the same order as the adapter's items, so a grid position can be
     * used directly as the viewer's index.
     */
    private List<String> thumbnailImageList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_welfare_album);
        //图片缓存的文件
        imageFile = new File(AppConstants.downrootPath);
        // The camera writes its output file into this directory, so the directory must exist
        // before takePhoto runs.
        if (!imageFile.exists()) {
            imageFile.mkdirs();  //创建目录，目录中的照片不去删除
        }
        // If either extra is missing, it defaults to 0; the owner check then only passes if the
        // logged-in id is "0".
        if (getIntent() != null) {
            PxId = getIntent().getIntExtra("PxId", 0);
            UserId = getIntent().getIntExtra("UserId", 0);
        }
        initViews();
        initTransferee();
        initData();
        initListener();
    }

    public void initViews() {
        backRat = (RelativeLayout) findViewById(R.id.backRat);
        uploadImageRat = (RelativeLayout) findViewById(R.id.uploadImageRat);
        // Only the album owner gets the upload button. The user id is a string, so UserId is
        // turned into a string before comparing.
        if (User.getInstance().getUserId().equals("" + UserId)) {
            uploadImageRat.setVisibility(View.VISIBLE);
        } else {
            uploadImageRat.setVisibility(View.GONE);
        }
        refreshLoadLayout = (RefreshLoadLayout) findViewById(R.id.refreshLoadLayout);
        albumList = (RecyclerView) findViewById(R.id.albumList);

        // Only the first page is ever requested, so load-more is turned off and pull-to-refresh is
        // the only way to reload.
        refreshLoadLayout.getSmartRefreshLayout().setEnableLoadMore(false);
        refreshLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
                // Always asks for page 1 with 10 items, which covers the 5-photo upload limit.
                trainPhotoListPresenter.getTrainPhotoList(PxId + "", "1", "10");
            }
        });

        albumListAdapter = new PublicServicePhotoListAdapter(this);
        albumList.setLayoutManager(new GridLayoutManager(this, 2));
        albumList.setAdapter(albumListAdapter);

        // Built once and reused for every upload; it cannot be cancelled by touching outside, so
        // it stays up until a callback dismisses it.
        LoadingDialog.Builder loadBuilder = new LoadingDialog.Builder(this)
                .setCancelOutside(false)
                .setShowMessage(true)
                .setMessage("图片上传中，请稍候...");
        dialog = loadBuilder.create();
        dialog.setBuilder(loadBuilder);
    }

    public void initData() {
        getPhotoUpFilePresenter = new GetPhotoUpFilePresenter(this);
        trainPhotoListPresenter = new PublicServicePhotoListPresenter(this);
        // The refresh listener calls trainPhotoListPresenter, so both presenters are created
        // before the first load starts here.
        refreshLoadLayout.initialLoad();
    }

    public void initListener() {
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        uploadImageRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the photos already loaded. For example, with 4 photos the picker opens,
                // and with 5 a toast refuses the upload.
                if (albumListAdapter.getData().size() < 5) {
                    showPopupWindow();
                } else {
                    ToastUtil.showToast("活动图片最多可上传5张");
                }
            }
        });

        albumListAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<PublicServicePhotoInfo>() {
            @Override
            public void onItemClick(int position, PublicServicePhotoInfo photo) {
                // The position also indexes thumbnailImageList, because both are filled from the
                // same list in getTrainPhotoListSuccess.
                config.setNowThumbnailIndex(position);
                transferee.apply(config)
                        .show();
            }
        });

        albumListAdapter.setOnItemLongClickListener(new BaseRecyclerViewAdapter.OnItemLongClickListener<PublicServicePhotoInfo>() {
            @Override
            public boolean onItemLongClick(int position, PublicServicePhotoInfo photo) {
                // The delete dialog only opens for the owner. Returning true consumes the long
                // press in every case, so it never also counts as a tap.
                if (User.getInstance().getUserId().equals("" + UserId)) {  //自己的相册，允许进行删除操作
                    dialogDeleteFile(photo);
                }
                return true;
            }
        });
    }

    public void uploadImg(File yuan) {
        if (!yuan.exists()) {
            ToastUtil.showToast("照片不存在");
        } else {
            // Upload endpoint; the compressed file, a fileType form field and the auth header are
            // posted to it.
            final String url = "https://upload.example/api/AppMFile/ToLead?";

            // Gives null for a path with no dot; the result becomes the compressed file's
            // extension.
            String extension = ext(yuan.getAbsolutePath());
            File yaSuoFile = compressImage(yuan, "coverPic", extension);
            // Decoding or compressing failed. The dialog opened in uploadChosenImage is closed
            // here because no callback will come.
            if (yaSuoFile == null) {
                ToastUtil.showToast("图片上传失败");
                dialog.dismiss();
                return;
            }
            Map<String, String> stringMap = new HashMap<>();

            stringMap.put("fileType", "ImageTraining");

            HttpInfo info = HttpInfo.Builder()
                    .addParams(stringMap)
                    .setUrl(url)
                    .addHead("ASPXAUTH", User.getInstance().getSign())
                    .addUploadFile("fileToUpload", yaSuoFile.getAbsolutePath(), new ProgressCallback() {
                        @Override
                        public void onProgressMain(int percent, long bytesWritten, long totalBytes, boolean done) {

                        }

                        @Override
                        public void onResponseMain(String filePath, HttpInfo info) {
                            // Only the fixed camera output file is deleted. A file picked from the
                            // gallery is the user's own original and is kept.
                            if (imageFile != null && imageFile.exists() && imageFile.equals(new File(AppConstants.downrootPath + "offlineimage.jpg"))) {
                                //上传完成后删除拍照的imageFile，相册里选的原图不删
                                imageFile.delete();
                            }
                            try {
                                // A non-200 status means a network failure. A body Type of "401"
                                // means the session has ended, "1" means success, and any other
                                // value is a failed upload.
                                if (info.getNetCode() == 200) {
                                    JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                    String type = jsonObject.optString("Type");
                                    if ("401".equals(type)) {
                                        DialogShowUtils.showLoginOutDialog(PublicServiceAlbumActivity.this);
                                        dialog.dismiss();
                                    } else if ("1".equals(type)) {
                                        String name = jsonObject.optString("Data");
                                        // Data holds the name the server gave the stored file. A
                                        // second request links it to album PxId, so the dialog
                                        // stays open until a getPhotoUp callback closes it.
                                        getPhotoUpFilePresenter.getPhotoUpFile(PxId + "", name);
                                    } else {
                                        ToastUtil.showToast("图片上传失败");
                                        dialog.dismiss();
                                    }
                                } else {
                                    ToastUtil.showToast("网络连接失败，请检查网络");
                                    dialog.dismiss();
                                }
                            } catch (JSONException e) {
                                // A body that is not valid JSON gives no message, but the dialog
                                // is still closed so the screen is not blocked.
                                e.printStackTrace();
                                dialog.dismiss();
                            }
                        }
                    })
                    .build();
            // Runs asynchronously; the "Main" callbacks above run on the main thread, which is why
            // they can touch views.
            OkHttpUtil.getDefault(PublicServiceAlbumActivity.this).doUploadFileAsync(info);
        }
    }

    public void initTransferee() {
        transferee = Transferee.getDefault(this);
        // Gets the same list object that getTrainPhotoListSuccess clears and refills in place, so
        // the config is never handed a new list.
        config = TransferConfig.build()
                .setSourceImageList(thumbnailImageList)
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .bindRecyclerView(albumList, R.id.photoDetailIv);
    }


    /**
     * 弹出Popupwindow
     */
    public void showPopupWindow() {
        // Inflate the layout of the popup window
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_select_photo, null);

        // Creating a popup window
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The constructor's final true makes the popup focusable, so touches outside it or the
        // back key dismiss it.
        mPopWindow.setContentView(contentView);

        TextView cameraTv = contentView.findViewById(R.id.pop_cameraTv);
        TextView albumTv = contentView.findViewById(R.id.pop_albumTv);
        TextView cancelTv = contentView.findViewById(R.id.pop_cancelTv);
        // 选择拍照时的操作
        cameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 激活系统的照相程序
                takePhoto();
                // 隐藏弹出窗口
                mPopWindow.dismiss();
            }
        });
        // 选择相册时的操作
        albumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 激活系统的相册程序
                selectAlbum();
                // 隐藏弹出窗口
                mPopWindow.dismiss();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏弹出窗口
                mPopWindow.dismiss();
            }
        });

        // A newly inflated copy of the activity layout is used as the parent passed to
        // showAtLocation for bottom placement.
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_public_welfare_album, null);
        // Show the popup window at the bottom
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);

        //设置背景半透明
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window while the popup is open; the dismiss listener below sets
        // it back.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every kind of dismiss (camera, gallery, cancel, outside touch), so the
                // dimming is always undone.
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
        //用于保存调用相机拍照后所生成的文件
        imageFile = new File(AppConstants.downrootPath + "offlineimage.jpg");
        // The camera always writes to the same fixed file name, overwriting the previous shot.
        // onResponseMain compares against this exact path to know it may delete the file.
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(PublicServiceAlbumActivity.this, "com.sytanix.ynjz.fileProvider", imageFile);
        } else {
            imageUri = Uri.fromFile(imageFile);
        }
        Intent intent = new Intent();
        // Lets the camera app use the content URI it has been given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PICTURE);
    }


    /**
     * 从相册中选取
     */
    public void selectAlbum() {
        //激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The chosen image's content URI comes back in data.getData(), which onActivityResult
        // handles under CHOOSE_PICTURE.
        startActivityForResult(intent, CHOOSE_PICTURE);


    }


    void uploadChosenImage() {
        // After TAKE_PICTURE, RESULT_OK alone does not prove the camera wrote the file, so its
        // existence is checked before the dialog opens.
        if (imageFile.exists()) {
            dialog.show();
            uploadImg(imageFile);
        } else {
            ToastUtil.showToast("图片选择失败，请重试");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery returns a result other than RESULT_OK, and nothing is
        // uploaded.
        if (resultCode != RESULT_OK) { //系统取消进入图片选择页面，直接返回
            return;
        } else {
            switch (requestCode) {
                case TAKE_PICTURE:
                    uploadChosenImage();
                    break;
                case CHOOSE_PICTURE:
                    if (data != null) {
                        // The gallery returns a content URI. FileUtil turns it into a file path so
                        // uploadImg can read it as a File.
                        imageFile = new File(FileUtil.getPath(this, data.getData()));
                        uploadChosenImage();
                    }
                    break;

            }
        }
    }


    /**
     * 把大的原图压缩，并存到缓存目录
     *
     * @param file     原图
     * @param newName  新的文件名
     * @param fileType jpg/png
     * @return 压缩后的文件，不存在时为null
     */
    private File compressImage(File file, String newName, String fileType) {
        // The name is built from newName plus the current time and the extension, so each upload
        // gets its own file in getCacheDir().
        String newPath = getCacheDir() + "/" + newName + TimeUtil.getNowTime("yyyyMMddhhmmss") + "." + fileType;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // Re-encodes at quality 50 into newPath.
        BitmapUtils.compressToFile(bitmap, 50, newPath);
        File f = new File(newPath);
        // Whether newPath now exists decides success; null tells uploadImg to stop.
        if (f.exists()) {
            return f;
        } else {
            return null;
        }

    }

    /**
     * 返回文件的后缀名
     *
     * @param filename
     * @return
     */
    public String ext(String filename) {
        // Uses the last dot in the whole path. For example, "/x/pic.photo.jpg" gives "jpg", and a
        // path with no dot gives null.
        int k = filename.lastIndexOf(".");
        if (k == -1) {
            return null;
        } else {
            return filename.substring(k + 1);
        }
    }


    /**
     * 长按进行删除时需要确认
     */
    public void dialogDeleteFile(PublicServicePhotoInfo photo) {
        // A plain dialog whose window content is replaced with a custom layout after show(). Its
        // buttons are then looked up in that window.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_deleteimage);

        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Deletes the photo by id. deleteTrainPhotoSuccess then reloads the list, so the
                // grid and viewer URLs update.
                trainPhotoListPresenter.deleteTrainPhoto(photo.getId() + "");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the application's list of open activities.
        MyApplication.activityList.remove(this);
        // Dialogs still showing when the activity ends are dismissed so they are not left attached
        // to a destroyed window.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }


    //上传图片是否成功
    @Override
    public void getPhotoUpSuccess() {
        ToastUtil.showToast("照片上传成功");
        dialog.dismiss();
        // Reloads the first page so the new photo appears in both the grid and the viewer list.
        trainPhotoListPresenter.getTrainPhotoList(PxId + "", "1", "10");
    }

    @Override
    public void getPhotoUpFailure(int code, String msg) {
        // 401 means the session has ended and the logout dialog is shown. In every failure case
        // the message is shown and the upload dialog closed.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        ToastUtil.showToast(msg);
        dialog.dismiss();
    }

    @Override
    public void getPhotoUpError(String msg) {
        ToastUtil.showToast(msg);
        dialog.dismiss();
    }

    //列表数据的回调
    @Override
    public void getTrainPhotoListSuccess(List<PublicServicePhotoInfo> list) {
        //实现图片预览效果时，需要对他的地址集合进行修改
        thumbnailImageList.clear();
        // The URLs are rebuilt in list order so that viewer indexes match grid positions.
        for (PublicServicePhotoInfo bean : list) {
            thumbnailImageList.add(bean.getImgUrl());
        }


        // Replaces the whole grid, which matches the single-page loading.
        albumListAdapter.addAllAfterClear(list);
        // The second argument reports whether the result was empty.
        refreshLoadLayout.finishRefresh(true, list.isEmpty());
    }

    @Override
    public void getTrainPhotoListFailure(int code, String msg) {
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        // Ends the refresh animation as failed so the layout does not stay in its loading state.
        refreshLoadLayout.finishRefresh(false);
        ToastUtil.showToast(msg);
    }

    @Override
    public void getTrainPhotoListError(String msg) {
        refreshLoadLayout.finishRefresh(false);
        ToastUtil.showToast(msg);
    }

    @Override
    public void deleteTrainPhotoSuccess() {
        ToastUtil.showToast("删除成功");
        // Reloads so the deleted photo leaves both the grid and the viewer list.
        trainPhotoListPresenter.getTrainPhotoList(PxId + "", "1", "10");
    }

    @Override
    public void deleteTrainPhotoFailure(int code, String msg) {
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void deleteTrainPhotoError(String msg) {
        // Shows a fixed failure text instead of msg.
        ToastUtil.showToast("删除失败");
    }
}
