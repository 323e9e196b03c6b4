/*
 * Talks to the course service for the video player: it loads course detail, reports playback
 * progress in two formats, and keeps unsent progress in local DAOs so it can be resent later.
 * Every request carries the User sign as an ASPXAUTH header. Every reply is JSON whose "Type" is
 * "1" for success, "401" for an expired login, which opens the logout dialog, and anything else
 * for failure. uploadTimeNode and postUserStudyData fall back to saveMp4Progress and
 * saveJYAiccProgress when there is no network or the send fails. UploadOfflineTimeNode and
 * postOfflineUserStudyData resend saved data and update or delete the stored record on success.
 * The constructor chosen decides which of callBack and the two DAOs are set.
 */
package com.sytanix.ynjz.presenter;

import android.content.Context;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.bean.NodeBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.ChnnelCallBack;
import com.sytanix.ynjz.contract.SyncStudySuccessListener;
import com.sytanix.ynjz.db.NodeSaveDao;
import com.sytanix.ynjz.db.NstdcProgressDao;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ImeiUtils;
import com.sytanix.ynjz.utils.LogUtils;
import com.sytanix.ynjz.utils.NetworkStatus;
import com.sytanix.ynjz.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayVideoPresenter {
    private ChnnelCallBack.CourseDetailCallBack callBack;
    private Context mContext;
    private CourseInfo courseInfo;
    private NstdcProgressDao nstdcProgressDao;
    /**
     * This listener is optional. postUserStudyData tells it true or false after each report, and
     * every use is null-checked.
     */
    SyncStudySuccessListener syncStudySuccessListener;
     /**
      * Holds the JSON array built by the latest postUserStudyData call. The courseId wrapper is
      * not included, because postOfflineUserStudyData adds it again on resend.
      */
     String studyData="";
    private NodeSaveDao nodeSaveDao;


    /**
     * Leaves callBack and both DAOs null. Methods that use them need one of the other
     * constructors.
     */
    public PlayVideoPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The only constructor that supplies both DAOs, which uploadTimeNode, saveMp4Progress,
     * postUserStudyData and saveJYAiccProgress dereference.
     */
    public PlayVideoPresenter(Context mContext, ChnnelCallBack.CourseDetailCallBack callBack, NstdcProgressDao nstdcProgressDao,NodeSaveDao nodeSaveDao) {
        this.callBack = callBack;
        this.mContext = mContext;
        this.nstdcProgressDao = nstdcProgressDao;
        this.nodeSaveDao = nodeSaveDao;
    }

    /**
     * Supplies callBack but no DAOs. This is enough for GetCourseDetail, which only reports
     * through callBack.
     */
    public PlayVideoPresenter(Context mContext, ChnnelCallBack.CourseDetailCallBack callBack) {
        this.mContext = mContext;
        this.callBack = callBack;
    }

    //获取课程详情
    public void GetCourseDetail(String courseId) {
        String url = "https://service.example/api/mobile/GetCourseDetail?";
        Map<String, String> params = new HashMap<>();
        params.put("Id", courseId);
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", "" + User.getInstance().getSign());
        HttpInfo httpInfo = HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).setRequestType(HttpInfo.POST).build();
        OkHttpUtil.Builder().setCacheSurvivalTime(10).setCacheType(OkHttpUtil.CACHE_THEN_NETWORK).build(this).doAsync(httpInfo, new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                ToastUtil.showToast("获取课程信息失败");
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException, JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                // Type "1" parses Data into CourseInfo and passes it to onCourseDetail. Type "0"
                // passes Message to onCourseCourseFail. Any other value besides 401 produces no
                // callback.
                String type = jsonObject.optString("Type");
                if ("401".equals(type)) {
                    DialogShowUtils.showLoginOutDialog(mContext);
                } else {
                    String Type = jsonObject.optString("Type");
                    if("401".equals(Type)){
                        DialogShowUtils.showLoginOutDialog(mContext);
                    }else if ("1".equals(Type)) {
                        JSONObject object = jsonObject.getJSONObject("Data");
                        courseInfo = JsonUitl.stringToObject(object.toString(), CourseInfo.class);
                        callBack.onCourseDetail(courseInfo);
                    }else if ("0".equals(Type)) {
                            callBack.onCourseCourseFail(jsonObject.optString("Message"));
                    }

                }
            }
        });
    }

    //上传播放视频时间节点
    public void uploadTimeNode(String TimeNode, String CourseId, int ms) {
        // A TimeNode equal to "000000" is neither sent nor saved.
        if (!TimeNode.equals("000000")) {
            String netStatus="offline";
            // The status becomes "online" only when NetworkStatus reports a value above 0. Only
            // then is the upload attempted.
            if (NetworkStatus.getNetWorkStatus(mContext) > 0) {
                netStatus="online";
                String url = "https://service.example/api/mobile/UploadTimeNode?";
                Map<String, String> params = new HashMap<>();
                params.put("TimeNode", TimeNode);
                params.put("CourseId", CourseId);
                Map<String, String> map = new HashMap<>();
                map.put("ASPXAUTH", "" + User.getInstance().getSign());
                HttpInfo httpInfo = HttpInfo.Builder().setUrl(url).
                        addParams(params).addHeads(map).setRequestType(HttpInfo.POST).build();
                OkHttpUtil.getDefault(this).doAsync(httpInfo, new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        // On a transport failure the local record is written again, this time
                        // marked "offline".
                        saveMp4Progress(TimeNode, CourseId, ms,"offline");
                        ToastUtil.showToast("进度提交失败");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, JSONException {
                        String result = info.getRetDetail();
                        JSONObject jsonObject = new JSONObject(result);
                        String type = jsonObject.optString("Type");
                        // On success, Data.CurrentProgress is shown with a percent sign, for
                        // example "45" → "45%".
                        if ("1".equals(type)) {
                            JSONObject data = jsonObject.getJSONObject("Data");
                            String CurrentProgress = data.getString("CurrentProgress");
                            callBack.onCourseProgress(CurrentProgress + "%");
                            ToastUtil.showToast("进度提交成功");
                        } else {
                            if ("401".equals(type)) {
                                DialogShowUtils.showLoginOutDialog(mContext);
                            }
                            saveMp4Progress(TimeNode, CourseId, ms,"offline");
                            ToastUtil.showToast("进度提交失败");
                        }
                    }
                });
            }

            // The position is saved locally on every call, tagged with netStatus. The callback's
            // failure paths write the same record again with "offline".
            saveMp4Progress(TimeNode,CourseId,ms,netStatus);
        }
    }

    public void setIsUploadSuccessListener(SyncStudySuccessListener syncStudySuccessListener) {
        this.syncStudySuccessListener = syncStudySuccessListener;
    }

    /**
     * Upsert keyed by CourseId. findProgress returning -1 is treated as no row, which inserts a
     * new one under the current username; otherwise the existing row is updated with the new
     * position, TimeNode and status.
     */
    public void saveMp4Progress(String TimeNode,String CourseId,int ms,String status) {
        if (nstdcProgressDao.findProgress(CourseId)!=-1) {

            nstdcProgressDao.updateProgress(CourseId,ms,TimeNode, status);
        }else{
            nstdcProgressDao.addNstdcProgress(User.getInstance().getUsername(),CourseId,ms,TimeNode, status);
        }
    }

    //上传课程离线视频时间节点
    public void UploadOfflineTimeNode(String CourseId, String TimeNode) {
        // Resends a stored TimeNode. On failure nothing is saved or shown, so the stored record
        // stays as it was.
        String url = "https://service.example/api/mobile/UploadTimeNode?";
        Map<String, String> params = new HashMap<>();
        params.put("CourseId", CourseId);
        params.put("TimeNode", TimeNode);
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", "" + User.getInstance().getSign());
        HttpInfo httpInfo = HttpInfo.Builder().setUrl(url).
                addParams(params).addHeads(map)
                .setRequestType(HttpInfo.POST).build();
        OkHttpUtil.getDefault(this).doAsync(httpInfo, new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException, JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.optString("Type");
                if("401".equals(type)){
                    DialogShowUtils.showLoginOutDialog(mContext);
                }else if ("1".equals(type)) {
                    // The DAO is null-checked because two constructors leave it unset. On success
                    // the course row gets the status string passed here.
                    if (nstdcProgressDao != null){
                        nstdcProgressDao.updateProgress(CourseId, "onliine");
                    }
                } else {
                    ToastUtil.showToast("离线进度提交失败");
                }
            }
        });
    }

    //JY在线视听数据汇报
    public void postUserStudyData(final String courseId, final NodeBean node, int ms, final int nodePosition) {
        // Builds a body of the form {"courseId":…, "Data":[{"NodeId":…, "Time":seconds,
        // "Status":…}]}. Time is ms divided by 1000 with integer division, for example 125400 →
        // 125.
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject jsonnode = new JSONObject();
            jsonnode.put("NodeId", node.getNodeId());
            jsonnode.put("Time", ms / 1000);
            // A node whose status is "C" in any letter case keeps that value. Every other status
            // is sent as "S".
            if ("C".equalsIgnoreCase(node.getStatus())) {
                jsonnode.put("Status", node.getStatus());
            } else {
                jsonnode.put("Status", "S");
            }
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(0, jsonnode);

            jsonObject.put("courseId", courseId);
            jsonObject.put("Data", jsonArray);
            LogUtils.e("date",jsonArray.toString());
            studyData = jsonArray.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The array is captured in a final local so the callbacks save this call's data even if a
        // later call changes studyData before they run.
        final String nodeData = studyData;
        if (NetworkStatus.getNetWorkStatus(mContext) > 0) {
            String url = "https://service.example/api/mobile/SyncUserStudyData?";
            Map<String, String> map = new HashMap<>();
            map.put("ASPXAUTH", "" + User.getInstance().getSign());
            HttpInfo httpInfo = HttpInfo.Builder().setUrl(url).
                    addParamJson(jsonObject.toString()).addHeads(map)
                    .setRequestType(HttpInfo.POST).build();
            OkHttpUtil.getDefault(this).doAsync(httpInfo, new Callback() {
                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    //保存进度
                    saveJYAiccProgress(courseId, node, nodePosition,nodeData);
                }

                @Override
                public void onSuccess(HttpInfo info) throws IOException, JSONException {
                    String result = info.getRetDetail();
                    JSONObject jsonObject = new JSONObject(result);
                    String type = jsonObject.optString("Type");
                    // A 401 reports false and opens the logout dialog but does not save the
                    // progress locally.
                    if ("401".equals(type)) {
                        if (syncStudySuccessListener!=null){
                            //进度提交失败
                            syncStudySuccessListener.isSuccess(false);
                        }
                        DialogShowUtils.showLoginOutDialog(mContext);
                    } else {
                        String resultType = jsonObject.optString("Type");
                        // A non-"1" reply reports false, saves the node offline, shows a toast and
                        // returns before Data is read.
                        if (!"1".equals(resultType)) {
                            if (syncStudySuccessListener!=null){
                                //进度提交失败
                                syncStudySuccessListener.isSuccess(false);
                            }
                            saveJYAiccProgress(courseId, node, nodePosition,nodeData);
                            ToastUtil.showToast("进度提交失败");
                            return;
                        }
                        // The listener hears true before Data is parsed. The percentage then goes
                        // to callBack the same way as in uploadTimeNode.
                        if (syncStudySuccessListener!=null){
                            //进度提交成功
                            syncStudySuccessListener.isSuccess(true);
                        }
                        JSONObject data = jsonObject.getJSONObject("Data");
                        String CurrentProgress = data.getString("CurrentProgress");
                        callBack.onCourseProgress(CurrentProgress + "%");
                    }
                }
            });

            }else {
            //网络不可用
            //保存进度
            saveJYAiccProgress(courseId, node, nodePosition,studyData);
            if (syncStudySuccessListener!=null){
                //进度提交失败
                syncStudySuccessListener.isSuccess(false);
            }
            }
    }

    /**
     * Upsert keyed by courseId and NodeId. The record always carries status "offline", the node's
     * list position and the JSON array string.
     */
    private void saveJYAiccProgress(String courseId, NodeBean node,int nodePosition,String data) {
      if (nodeSaveDao.isExite(courseId,node.getNodeId())){
          //更新
          nodeSaveDao.updateVedioProgress(courseId,node.getNodeId(),nodePosition,data,"offline");
      }else {
          nodeSaveDao.insertVedioProgress(User.getInstance().getUsername(),courseId,node.getNodeId(),nodePosition,data,"offline");
      }
    }

    //离线JY在线视听数据汇报
    public void postOfflineUserStudyData(final String courseId, final String nodeId, String Data, final NodeSaveDao nodeSaveDao) {
        String url = "https://service.example/api/mobile/SyncUserStudyData?";
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray(Data);
            jsonObject.put("courseId", courseId);
            jsonObject.put("Data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", "" + User.getInstance().getSign());
        HttpInfo httpInfo = HttpInfo.Builder().setUrl(url).
                addParamJson(jsonObject.toString()).addHeads(map)
                .setRequestType(HttpInfo.POST).build();
        OkHttpUtil.getDefault(this).doAsync(httpInfo, new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException, JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.optString("Type");
                if ("401".equals(type)) {
                    DialogShowUtils.showLoginOutDialog(mContext);
                    return;
                }
                if ("1".equals(type)) {
                    nodeSaveDao.deleteofflineInfo(courseId, nodeId);
                } else{
                    ToastUtil.showToast("进度提交失败");
                }
            }
        });
    }

    //检测是否在线状态
    public String CheckLoginStatus() {
        // A one-element array is used so the anonymous callback can assign the status, since
        // captured locals must be effectively final.
        final String[] status = {null};
        String url = "https://service.example/api/mobile/CheckLoginStatus?";
        Map<String, String> params = new HashMap<>();
        params.put("Mac", ImeiUtils.getImei(mContext));
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", "" + User.getInstance().getSign());
        HttpInfo httpInfo = HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).setRequestType(HttpInfo.POST).build();
        OkHttpUtil.getDefault(this).doAsync(httpInfo, new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();

            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException, JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.optString("Type");
                if ("401".equals(type)) {
                    DialogShowUtils.showLoginOutDialog(mContext);
                } else {
                    // Data.OnlineFlag true maps to "online" and anything else to "offline". The
                    // result is logged.
                    JSONObject data = jsonObject.getJSONObject("Data");
                    boolean onlineFlag = data.optBoolean("OnlineFlag");
                    if (onlineFlag) {
                        status[0] = "online";
                    } else {
                        status[0] = "offline";
                    }
                    LogUtils.e("CheckLoginStatus", status[0]);
                }
            }
        });
        return status[0];
    }

    public void LoginOut() {

        // Posts the same CheckLoginStatus request with the device Mac and sign, and discards the
        // reply in both outcomes.
        String url = "https://service.example/api/mobile/CheckLoginStatus?";
        Map<String, String> params = new HashMap<>();
        params.put("Mac", ImeiUtils.getImei(mContext));
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", "" + User.getInstance().getSign());
        HttpInfo httpInfo = HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).setRequestType(HttpInfo.POST).build();
        OkHttpUtil.getDefault(this).doAsync(httpInfo, new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {

                String retDetail = info.getRetDetail();
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException, JSONException {
                info.getRetDetail();
            }
        });
    }
}
