/*
 * Registers an organisation end to end, starting from the login screen's register button. A submit
 * without a licence photo is refused. A camera capture whose file is not a picture sets the
 * licence label to a failure text, and a real JPEG sets it to success. The submit then finishes
 * the screen, and logging in with the new account is refused while it awaits review. LEGACY
 * graphics mode lets Bitmap.compress write real JPEG bytes for the decoder to read back.
 */
package com.sytanix.ynjz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.sytanix.ynjz.activity.LoginActivity;
import com.sytanix.ynjz.activity.RegisterOtherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J4: organisation registration, licence photo (B3) and register (B2). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class OrganisationRegisterTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    /**
     * Used for both the register form and the login form, since both take plain EditText ids.
     */
    private static void fill(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void organisationRegistersWithItsLicenceAndAwaitsReview() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.registerBtn).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterOtherActivity.class.getName(), next.getComponent().getClassName());
        final RegisterOtherActivity register = Robolectric.buildActivity(RegisterOtherActivity.class, next).setup().get();

        fill(register, R.id.et_username, "hsjd2025");
        fill(register, R.id.et_password, "abc12345");
        fill(register, R.id.et_organization, "华山街道社区服务中心");
        fill(register, R.id.et_address, "五华区华山街道1号");
        fill(register, R.id.et_phone, "13800000099");
        fill(register, R.id.et_code, "91530102MA6K000001");
        register.findViewById(R.id.bt_submit).performClick();
        // All six text fields are filled, so this refusal can only come from the missing licence
        // photo.
        TestHost.idleUntil(() -> "请填写完整".equals(ShadowToast.getTextOfLatestToast()));

        register.findViewById(R.id.bt_upload).performClick();
        // The upload button opens a dialog whose camera item starts the capture; Robolectric only
        // records that intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test writes the capture's output itself, at temp.jpg under external storage, before
        // answering the camera.
        File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        Files.write(temp.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
        // With invalid data refused, decoding these ten text bytes gives null as on a device, and
        // the screen shows the failure label.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(register).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals("机构资质上传失败", ((TextView) register.findViewById(R.id.tv_license)).getText().toString());
        // The flag is static in ShadowBitmapFactory, so it is turned back on before the real photo
        // is written.
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        // An 80 by 60 bitmap of one colour, compressed as JPEG at quality 90 over the same
        // temp.jpg, so the next answer carries a decodable picture.
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(temp)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The same capture intent is answered again with null data, so the picture reaches the
        // screen only through the file.
        shadowOf(register).receiveResult(camera.intent, Activity.RESULT_OK, null);
        TestHost.idleUntil(() -> "上传成功".equals(((TextView) register.findViewById(R.id.tv_license)).getText().toString()));

        register.findViewById(R.id.bt_submit).performClick();
        // Finishing is the sign that the register call came back, so the toast is read only after
        // it.
        TestHost.idleUntil(register::isFinishing);
        assertEquals("注册成功，等待审核", ShadowToast.getTextOfLatestToast());

        // A fresh login screen with the new credentials; this toast shows the account exists but
        // is not yet approved.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, R.id.loginAccountEt, "hsjd2025");
        fill(login, R.id.loginPwEt, "abc12345");
        login.findViewById(R.id.loginBtn).performClick();
        TestHost.idleUntil(() -> "账号正在审核中，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
    }
}
