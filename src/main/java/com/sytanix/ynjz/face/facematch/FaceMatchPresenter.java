/*
 * Compares two face image files through Baidu's face match REST endpoint on a background
 * AsyncTask, then reports a string outcome to the FaceMatchCallBack on the UI thread. match reads
 * each file, Base64-encodes and URL-encodes it, and posts both as one comma-joined images
 * parameter with an access token from APIService. It returns the first result's score, 110 when
 * the raw response holds "error_code" together with "110" or "111", or 0.0 on any exception.
 * onPostExecute maps that number to "success", "error", "tokenExpired" or "fail".
 */
package com.sytanix.ynjz.face.facematch;

import android.os.AsyncTask;
import android.util.Log;

import com.sytanix.ynjz.APIService;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaceMatchPresenter {


    public FaceCallBack.FaceMatchCallBack faceCallBack;

    public FaceMatchPresenter(FaceCallBack.FaceMatchCallBack faceCallBack) {
        this.faceCallBack = faceCallBack;

    }

    /**
     * Must be called on the UI thread, as AsyncTask.execute requires; the two paths arrive in
     * doInBackground as strings[0] and strings[1].
     */
    public void face_match(String filePath1, String filePath2) {
        new ImageResultTask().execute(filePath1, filePath2);

    }

    public Double match(String filePath1, String filePath2) {
        // 请求url
        String url = "https://aip.baidubce.com/rest/2.0/face/v2/match";
        try {
            double result = 0.0;
            byte[] imgData = FileUtil.readFileByBytes(filePath1);
            String imgStr = Base64Util.encode(imgData);

            String imgParam = URLEncoder.encode(imgStr, "UTF-8");


            byte[] imgData2 = FileUtil.readFileByBytes(filePath2);
            String imgStr2 = Base64Util.encode(imgData2);

            String imgParam2 = URLEncoder.encode(imgStr2, "UTF-8");

            // Both encoded images go in one form field, separated by a comma, so the server
            // receives them as a pair.
            String param = "images=" + imgParam + "," + imgParam2;

            // 获取accessToken
            String accessToken = APIService.getInstance().getAccessToken();
            String str = HttpUtil.post(url, accessToken, param);

            JSONObject jsonObject = new JSONObject(str);
            // This is a substring test on the raw response text, so "110" or "111" anywhere in a
            // body that also contains "error_code" yields 110.
            if ((str.contains("110") || str.contains("111")) && str.contains("error_code")) {
                result = 110;

            } else {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                Log.e("match_result", jsonArray.toString());
                // Only the first entry's score is used; an empty array throws, and the catch turns
                // that into 0.0.
                JSONObject childObj = jsonArray.getJSONObject(0);
                result = childObj.getDouble("score");

            }
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return 0.0;
        }
    }


    class ImageResultTask extends AsyncTask<String, Void, Double> {

        @Override
        protected Double doInBackground(String... strings) {
            return match(strings[0], strings[1]);
        }

        @Override
        protected void onPostExecute(Double result) {
            super.onPostExecute(result);

            // Worked cases: a score of 85 gives "success", 0.0 from a caught exception gives
            // "error", 110 gives "tokenExpired", and 50 gives "fail".
            if (result >= 70 && result <= 100) {
                Log.e("match_resultsuccess", result + "");
                faceCallBack.faceMatchResult("success");
            } else if (result == 101 || result == 0) {
                Log.e("match_resulterror", result + "");
                faceCallBack.faceMatchResult("error");
            } else if (result == 110) {
                Log.e("match_resulterror", result + "");
                faceCallBack.faceMatchResult("tokenExpired");
            } else {
                Log.e("match_resultfail", result + "");
                faceCallBack.faceMatchResult("fail");
            }

        }
    }
}
