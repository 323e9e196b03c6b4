/*
 * Drives the face login of a staff account under Robolectric up to the prompt that offers a
 * QR-code exam, then feeds real QR images back through the scanner's result path. The qr helper
 * renders text into a PNG in the cache folder, and base64 wraps a payload the way a valid code
 * carries it. The scan helper confirms the prompt, checks that the scanner was started for a
 * result and hands the image back through FaceFlowsTest.capture. An id-and-name payload opens
 * NewExamContentActivity with that id, while a reordered or unencoded payload only shows an error
 * toast.
 */
package com.sytanix.ynjz;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sytanix.ynjz.activity.LoginActivity;
import com.sytanix.ynjz.activity.NewExamContentActivity;
import com.sytanix.ynjz.activity.ScsnnerQrActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J5: a staff user's face login offers the QR exam; the scanned code opens that exam. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class QrExamEntryTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestHost.start();
    }

    /**
     * Encodes the text as a 240x240 QR matrix and copies it pixel by pixel, set modules black and
     * the rest white, giving a two-tone image; every call overwrites the same qr.png.
     */
    private File qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                bitmap.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        File file = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * NO_WRAP keeps the encoded text on one line with no line breaks inside the QR code; the bytes
     * use the platform's default charset.
     */
    private static String base64(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    /** Confirms the offer, scans the code with the scanner screen and hands its result back. */
    private void scan(LoginActivity login, String code) throws Exception {
        // Call only while the exam prompt is the latest dialog, because the next line clicks that
        // dialog's confirm button.
        assertEquals("是否开启扫码获取考试？", FaceFlowsTest.dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confim).performClick();
        // Peek, unlike get, leaves the pending request queued for the capture step that answers
        // it.
        assertEquals(ScsnnerQrActivity.class.getName(), shadowOf(login).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        FaceFlowsTest.capture(login, qr(code));
    }

    @Test
    public void staffFaceLoginOffersTheQrExamAndTheCodeOpensIt() throws Exception {
        FaceFlowsTest.faceToken();
        File face = FaceFlowsTest.picture("face", 60, 180);
        // The account and the face image path are saved in the share preferences before the login
        // screen is built; the same picture is then returned as the camera capture.
        app.getSharedPreferences("share", 0).edit().putString("UserAccount", "sunqi").putString("face_image", face.getPath()).commit();
        LoginActivity login = FaceFlowsTest.loginScreen();
        login.findViewById(R.id.loginBtn).performClick();
        FaceFlowsTest.capture(login, face);
        TestHost.idleUntil(() -> "是否开启扫码获取考试？".equals(FaceFlowsTest.dialogText()));

        // The payload is the base64 of an id, a comma and the exam name: the part before the
        // comma, here 3, must arrive as the ExamId extra.
        scan(login, base64("3,安全知识现场考试"));
        Intent exam = shadowOf(login).getNextStartedActivity();
        assertEquals(NewExamContentActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("3", exam.getStringExtra("ExamId"));

        // The prompt is reopened directly for each bad code instead of repeating the face login.
        login.DialogExamStart("是否开启扫码获取考试？");
        // Putting the id second makes the code wrong, so only the error toast appears and no exam
        // opens.
        scan(login, base64("exam,3"));
        TestHost.idleUntil(() -> "请扫描正确的考试二维码".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast record makes the next wait see only the toast of the third scan.
        ShadowToast.reset();
        login.DialogExamStart("是否开启扫码获取考试？");
        // Plain text that is not base64 is rejected the same way.
        scan(login, "exam:3");
        TestHost.idleUntil(() -> "请扫描正确的考试二维码".equals(ShadowToast.getTextOfLatestToast()));
    }
}
