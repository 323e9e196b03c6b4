package com.sytanix.ynjz.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jylib.base.BaseActivity;
import com.sytanix.ynjz.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import device.camera.Camera;

/**
 * Face capture: waits for the camera's frame and captures the first one that comes. Returns
 * RESULT_OK with "file_path" (the photo, in the cache dir) and "faceImagePath" (a copy of its own
 * in the files dir, which registration keeps), RESULT_CANCELED when the user backs out, or 500
 * when no frame came within the time limit.
 */
public class FaceDetectExpActivity extends BaseActivity {

    public static final int RESULT_TIMEOUT = 500;
    private static final long TIME_LIMIT = 20000;
    private static final long CHECK_INTERVAL = 500;

    private ImageView previewIv;
    private TextView hintTv;
    private final Handler handler = new Handler();
    private long startTime;

    private final Runnable checkFrame = new Runnable() {
        @Override
        public void run() {
            Bitmap frame = Camera.takeFrame();
            if (frame != null) {
                previewIv.setImageBitmap(frame);
                if (capture(frame)) {
                    return;
                }
            }
            if (SystemClock.uptimeMillis() - startTime >= TIME_LIMIT) {
                setResult(RESULT_TIMEOUT);
                finish();
            } else {
                handler.postDelayed(this, CHECK_INTERVAL);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_capture);
        previewIv = (ImageView) findViewById(R.id.face_preview);
        hintTv = (TextView) findViewById(R.id.face_hint);
        hintTv.setText(getHint());
        findViewById(R.id.ralBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(checkFrame, getFirstCheckDelay());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /** The hint shown while waiting for the face. */
    protected String getHint() {
        return "请把脸移入取景框内，保持不动";
    }

    /** How long to wait before the first frame is taken. */
    protected long getFirstCheckDelay() {
        return 0;
    }

    /** Saves the frame and returns it to the caller; false if it could not be saved. */
    private boolean capture(Bitmap frame) {
        try {
            File filePath = new File(getCacheDir(), "face_capture.jpg");
            File faceImagePath = File.createTempFile("face_", ".jpg", getFilesDir());
            saveJpeg(frame, filePath);
            saveJpeg(frame, faceImagePath);
            Intent data = new Intent();
            data.putExtra("file_path", filePath.getAbsolutePath());
            data.putExtra("faceImagePath", faceImagePath.getAbsolutePath());
            setResult(RESULT_OK, data);
            finish();
            return true;
        } catch (IOException e) {
            hintTv.setText("照片保存失败，请重试");
            return false;
        }
    }

    private static void saveJpeg(Bitmap frame, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
