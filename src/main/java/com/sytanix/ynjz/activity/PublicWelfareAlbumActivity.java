/*
 * Shows the photos attached to the item given by the intent extra "PxId" in a two-column grid, and
 * lets the user add photos (up to five) or delete them. A new photo comes from the camera, written
 * to a fixed file under AppConstants.downrootPath, or from the gallery. onActivityResult points
 * imageFile at it, uploadChosenImage shows the progress dialog, and uploadImg compresses a copy
 * into the cache directory and uploads it. When the upload response carries Type "1", the returned
 * Data name goes to getPhotoUpFile, and that call's success reloads the list. Each list result
 * also refills thumbnailImageList, which the Transferee viewer uses to show a tapped photo full
 * screen; a long press asks for confirmation before deleting.
 */
package com.sytanix.ynjz.activity;

import android.app.AlertDialog;
import android.content.Intent;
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
import com.sytanix.ynjz.adapter.AlbumListAdapter;
import com.sytanix.ynjz.bean.TrainingPhotoBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.GetPhotoUpFileContract;
import com.sytanix.ynjz.contract.TrainPhotoListContract;
import com.sytanix.ynjz.presenter.GetPhotoUpFilePresenter;
import com.sytanix.ynjz.presenter.TrainPhotoListPresenter;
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

public class PublicWelfareAlbumActivity extends BaseActivity implements GetPhotoUpFileContract.View, TrainPhotoListContract.View {
    private RelativeLayout backRat;
    private RelativeLayout uploadImageRat;
    private RefreshLoadLayout refreshLoadLayout;
    private RecyclerView albumList;
    /**
     * Id of the item whose photos are shown, or 0 when the intent lacks it. It is sent as a string
     * with every list and attach request.
     */
    private int PxId;
    private AlbumListAdapter albumListAdapter;
    private GetPhotoUpFilePresenter getPhotoUpFilePresenter;
    private TrainPhotoListPresenter trainPhotoListPresenter;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    public static final int CHOOSE_PICTURE = 0;
    public static final int TAKE_PICTURE = 1;
    public static final int CROP_SMALL_PICTURE = 2;
    /**
     * Holds the download root directory after onCreate. It then holds the file to upload: the
     * fixed camera file after takePhoto, or the resolved path of a gallery pick.
     */
    public File imageFile;
    public LoadingDialog dialog;
    public PopupWindow mPopWindow;
    /**
     * Passed to the viewer config in initTransferee, then cleared and refilled in place on each
     * list success. It is filled in the same order as the adapter data, so a tapped position is
     * also the index of that photo's URL.
     */
    private List<String> thumbnailImageList = new ArrayList<>();
    private Transferee transferee;
    private TransferConfig config;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_welfare_album);
        // Creates the download root so the camera has a directory to write its output file into.
        imageFile = new File(AppConstants.downrootPath);
        if (!imageFile.exists()) {
            imageFile.mkdirs();
        }
        if (getIntent() != null) {
            PxId = getIntent().getIntExtra("PxId", 0);
        }
        // initViews comes before initTransferee because the config binds albumList. initListener
        // comes after both because it uses albumListAdapter, config and transferee.
        initViews();
        initTransferee();
        initData();
        initListener();
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        backRat = findViewById(R.id.backRat);
        uploadImageRat = findViewById(R.id.uploadImageRat);
        refreshLoadLayout = findViewById(R.id.refreshLoadLayout);
        albumList = findViewById(R.id.albumList);
        // Only the first page of up to 10 photos is ever requested, so load-more is turned off and
        // every refresh asks for page 1.
        refreshLoadLayout.getSmartRefreshLayout().setEnableLoadMore(false);
        refreshLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLoadLayout refreshLoadLayout) {
                trainPhotoListPresenter.getTrainPhotoList(PxId + "", "1", "10");
            }
        });

        albumListAdapter = new AlbumListAdapter(this);
        albumList.setLayoutManager(new GridLayoutManager(this, 2));
        albumList.setAdapter(albumListAdapter);

        LoadingDialog.Builder loadBuilder = new LoadingDialog.Builder(this)
                .setCancelOutside(false)
                .setShowMessage(true)
                .setMessage("图片上传中，请稍候...");
        // One dialog is reused for every upload. Each failure branch in uploadImg and the attach
        // callbacks dismisses it.
        dialog = loadBuilder.create();
        dialog.setBuilder(loadBuilder);
    }

    /**
     * 网络请求并显示数据
     */
    public void initData() {
        getPhotoUpFilePresenter = new GetPhotoUpFilePresenter(this);
        trainPhotoListPresenter = new TrainPhotoListPresenter(this);
        refreshLoadLayout.initialLoad();
    }

    /**
     * 点击事件
     */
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
                // The limit is counted on the adapter's current data. For example, with 4 photos
                // the chooser opens, and with 5 the limit toast is shown instead.
                if (albumListAdapter.getData().size() < 5) {
                    showPopupWindow();
                } else {
                    ToastUtil.showToast("活动图片最多可上传5张");
                }
            }
        });
        albumListAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<TrainingPhotoBean>() {
            @Override
            public void onItemClick(int position, TrainingPhotoBean trainingPhotoBean) {
                // The tapped position selects the start image in thumbnailImageList, which lines
                // up with the adapter because both are filled from the same list.
                config.setNowThumbnailIndex(position);
                transferee.apply(config).show();
            }
        });

        albumListAdapter.setOnItemLongClickListener(new BaseRecyclerViewAdapter.OnItemLongClickListener<TrainingPhotoBean>() {
            @Override
            public boolean onItemLongClick(int position, TrainingPhotoBean trainingPhotoBean) {
                dialogDeleteFile(trainingPhotoBean);
                return true;
            }
        });
    }

    /**
     * 照片上传
     */
    public void uploadImg(File image) {
        if (!image.exists()) {
            ToastUtil.showToast("照片不存在");
        } else {
            String url = "https://api.example/api/AppMFile/ToLead?";
            // Takes the extension after the last dot of the path, so the compressed copy keeps it;
            // for example, "photo.png" gives "png".
            String fileExtension = ext(image.getAbsolutePath());
            // Only the compressed copy in the cache directory is uploaded. A null result means
            // nothing was written, and the dialog shown by uploadChosenImage is closed.
            File newFile = compressImage(image, "coverPic", fileExtension);
            if (newFile == null) {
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
                    .addUploadFile("fileToUpload", newFile.getAbsolutePath(),
                            new ProgressCallback() {
                                @Override
                                public void onResponseMain(String filePath, HttpInfo info) {
                                    // Only the camera's file is the app's own; a photo picked from the gallery is kept.
                                    if (imageFile != null && imageFile.exists() && imageFile.equals(new File(AppConstants.downrootPath + "offlineimage.jpg"))) {
                                        imageFile.delete();
                                    }
                                    try {
                                        // After HTTP 200, the JSON field "Type" decides the
                                        // outcome. "401" opens the logout dialog. "1" means "Data"
                                        // holds the stored file name, which is then attached to
                                        // the item through the presenter; the dialog stays up
                                        // until that call's callbacks dismiss it. Any other type
                                        // is shown as an upload failure.
                                        if (info.getNetCode() == 200) {
                                            JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                            String type = jsonObject.optString("Type");
                                            if ("401".equals(type)) {
                                                DialogShowUtils.showLoginOutDialog(PublicWelfareAlbumActivity.this);
                                                dialog.dismiss();
                                            } else if ("1".equals(type)) {
                                                String name = jsonObject.optString("Data");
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
                                        e.printStackTrace();
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                                }
                            })
                    .build();
            OkHttpUtil.getDefault(this).doUploadFileAsync(info);
        }
    }

    public void initTransferee() {
        transferee = Transferee.getDefault(this);
        // Built once. Only the start index changes per tap, set in the item click listener.
        config = TransferConfig.build()
                .setSourceImageList(thumbnailImageList)
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .bindRecyclerView(albumList, R.id.photoDetailIv);
    }

    /**
     * 选择照片
     */
    public void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_select_photo, null);
        //显示PopupWindow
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
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_public_welfare_album, null);
        mPopWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // Dims the activity window to 0.7 alpha while the popup shows. The dismiss listener
        // restores it to 1, so closing by any of the three buttons undoes the dim.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        Uri uri;
        // The name is fixed, so each capture overwrites the previous one; the upload callback
        // deletes exactly this file afterwards.
        imageFile = new File(AppConstants.downrootPath + "offlineimage.jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.sytanix.ynjz.fileProvider", imageFile);
        } else {
            uri = Uri.fromFile(imageFile);
        }
        Intent intent = new Intent();
        // Lets the camera app access the content URI it writes to.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, TAKE_PICTURE);

    }

    /**
     * 从相册中选择图片
     */
    public void selectAlbum() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        // 如果朋友们要限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intentFromGallery, CHOOSE_PICTURE);
    }

    void uploadChosenImage() {
        // For the camera, the file exists only if the capture wrote it. For the gallery, it exists
        // only if the resolved path points at a readable file.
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
        // Cancelled results are ignored. The camera case does not read data, because its output
        // already went to the URI passed in EXTRA_OUTPUT.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PICTURE:
                    if (data != null) {
                        // FileUtil.getPath turns the picked content URI into a file path. The
                        // original gallery file is not deleted after upload.
                        imageFile = new File(FileUtil.getPath(this, data.getData()));
                        uploadChosenImage();
                    }

                    break;
                case TAKE_PICTURE:
                    uploadChosenImage();
                    break;
            }
        }
    }

    //照片压缩
    private File compressImage(File oldImage, String fileName, String fileExtension) {
        // The name is "coverPic" plus a time stamp plus the extension, inside the app cache
        // directory, so uploads a second or more apart do not overwrite each other.
        String filePath = getCacheDir() +
                "/" + fileName +
                TimeUtil.getNowTime("yyyyMMddhhmmss") +
                "." +
                fileExtension;
        // Decodes the full image and re-encodes it with a quality argument of 50 into filePath.
        BitmapUtils.compressToFile(BitmapFactory.decodeFile(oldImage.getPath()), 50, filePath);
        File file = new File(filePath);
        // Existence is the only success check; null tells uploadImg to stop.
        return file.exists() ? file : null;
    }

    public String ext(String filename) {
        int at = filename.lastIndexOf(".");
        // A name without any dot gives null; "photo.jpg" gives "jpg".
        if (at == -1) return null;
        return filename.substring(at + 1);
    }

    public void dialogDeleteFile(final TrainingPhotoBean photo) {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        // The custom layout is set on the window after show(), because the dialog builds its own
        // content when first shown and would otherwise replace it.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_deleteimage);
        Button btn_cancel = window.findViewById(R.id.btn_cancel);
        Button btn_confirm = window.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Deletes the photo by its id. On success deleteTrainPhotoSuccess reloads the
                // list, so the grid and the viewer URLs update together.
                trainPhotoListPresenter.deleteTrainPhoto(photo.getId() + "");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the app-wide list, and closes the open dialogs so none
        // outlives the activity window.
        MyApplication.activityList.remove(this);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void getPhotoUpSuccess() {
        ToastUtil.showToast("照片上传成功");
        dialog.dismiss();
        // Reloads the list so the new photo and its URL show up, and the five-photo count includes
        // it.
        trainPhotoListPresenter.getTrainPhotoList(PxId + "", "1", "10");
    }

    @Override
    public void getPhotoUpFailure(int code, String msg) {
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

    @Override
    public void getTrainPhotoListSuccess(List<TrainingPhotoBean> datas) {
        // Rebuilds the URL list in the same order as the adapter data that is set just below.
        thumbnailImageList.clear();
        for (TrainingPhotoBean bean : datas) {
            thumbnailImageList.add(bean.getImgUrl());
        }
        albumListAdapter.addAllAfterClear(datas);
        // Whether the list is empty goes to finishRefresh along with the success flag.
        refreshLoadLayout.finishRefresh(true, datas.isEmpty());
    }

    @Override
    public void getTrainPhotoListFailure(int code, String msg) {
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        // The refresh indicator is stopped on failure as well, and the grid keeps its previous
        // contents.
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
        // Reloads so the deleted photo leaves both the grid and the viewer's URL list.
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
        // Shows a fixed message instead of msg.
        ToastUtil.showToast("删除失败");
    }
}
