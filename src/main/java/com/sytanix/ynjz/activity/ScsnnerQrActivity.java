/*
 * Polls the camera on the main thread every CHECK_INTERVAL milliseconds. checkFrame grabs a frame,
 * shows it and hands it to decode, then reschedules itself until a code is read or the activity
 * goes away. onCreate starts the loop with one post, and onDestroy clears the handler's queue so
 * no check runs afterwards.
 */
package com.sytanix.ynjz.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jylib.base.BaseActivity;
import com.sytanix.ynjz.R;

import java.util.Collections;

import device.camera.Camera;

/**
 * QR scan: reads the camera's frame until it holds a QR code, then returns RESULT_OK with the
 * code's text in extra "result". Backing out gives RESULT_CANCELED.
 */
public class ScsnnerQrActivity extends BaseActivity {

    private static final long CHECK_INTERVAL = 500;

    private ImageView previewIv;
    private TextView hintTv;
    /**
     * Created with the activity on the main thread, so checkFrame runs there and may update the
     * views directly.
     */
    private final Handler handler = new Handler();

    private final Runnable checkFrame = new Runnable() {
        @Override
        public void run() {
            Bitmap frame = Camera.takeFrame();
            if (frame == null) {
                hintTv.setText("没有画面，请将摄像头对准二维码");
            } else {
                previewIv.setImageBitmap(frame);
                String text = decode(frame);
                if (text != null) {
                    Intent data = new Intent();
                    data.putExtra("result", text);
                    setResult(RESULT_OK, data);
                    finish();
                    // Returning here skips the postDelayed below, which ends the polling loop once
                    // a result is delivered.
                    return;
                }
                hintTv.setText("未识别到二维码，请对准二维码");
            }
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr);
        previewIv = (ImageView) findViewById(R.id.scan_preview);
        hintTv = (TextView) findViewById(R.id.scan_hint);
        findViewById(R.id.ralBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        handler.post(checkFrame);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending post on this handler, so a queued checkFrame cannot
        // touch the views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /** The text of the QR code in the frame, or null if none is found. */
    private static String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // Holds one ARGB int per pixel; a 640 by 480 frame needs 307200 entries.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(bitmap, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
