/*
 * Decides how a face check starts, based on the "face_image" path stored in the "share"
 * preferences. If no path is stored or the file is gone, it shows a dialog whose confirm button
 * clears that key and opens LoginActivity. Otherwise it launches FaceDetectExpActivity or
 * FaceLivenessExpActivity, picked at random. The context handles both the dialog and the activity
 * launches and can be swapped with setContext, but the preferences stay bound to the context given
 * to the constructor.
 */
package com.sytanix.ynjz.face.facematch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.sytanix.ynjz.R;
import com.sytanix.ynjz.activity.FaceDetectExpActivity;
import com.sytanix.ynjz.activity.FaceLivenessExpActivity;
import com.sytanix.ynjz.activity.LoginActivity;

import java.io.File;
import java.util.Random;

public class FaceMatchUtil {

    Context context;
    SharedPreferences sharedPreferences;
    private static final int REQUEST_CODE_MATCH = 100;


    public FaceMatchUtil(Context context) {

        this.context = context;
        sharedPreferences = context.getSharedPreferences("share", android.content.Context.MODE_PRIVATE);

    }


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void facematch_match() {
        String face_image = sharedPreferences.getString("face_image", null);
        File file = face_image == null ? null : new File(face_image);
        if (file == null || !file.exists()) {
            showFaceImgDialog();
        } else {
            Random rnd = new Random();
            // nextInt(10) yields 0 to 9; the five even values open the detect screen and the five
            // odd ones the liveness screen, so each is chosen about half the time (for example, 4
            // leads to detection).
            int rndint = rnd.nextInt(10);
            if (rndint % 2 == 0) {
                Intent intent = new Intent(context, FaceDetectExpActivity.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, FaceLivenessExpActivity.class);
                context.startActivity(intent);
            }

        }

    }

    public void showFaceImgDialog() {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
        // Touches outside the dialog do not close it, which leaves the confirm button as the way
        // out.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        //注意：必须放在show方法后面
        android.view.Window window = alertDialog.getWindow();
        //加载自定义布局文件
        window.setContentView(R.layout.dialog_if_faceimg_exist);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Putting null removes the key in SharedPreferences, so the next facematch_match
                // call sees no image and shows this dialog again; commit writes synchronously
                // before LoginActivity starts.
                editor.putString("face_image", null);
                editor.commit();
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        });

    }

}
