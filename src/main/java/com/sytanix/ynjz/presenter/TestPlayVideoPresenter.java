/*
 * Fetches course details and sends a learner's video position and per-node study time to the
 * server, keeping local copies through two DAOs when the device is offline or the server rejects
 * an upload, so they can be resent later. GetCourseDetail hands the parsed course to the callback.
 * uploadTimeNode and postUserStudyData post live progress and fall back to saveMp4Progress or
 * saveJYAiccProgress, which write rows flagged "offline". UploadOfflineTimeNode and
 * postOfflineUserStudyData resend saved values and update or delete the local row when the server
 * answers Type "1". Every request carries the current user's sign as the ASPXAUTH header, and most
 * replies with Type "401" open the logged-out dialog.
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

public class TestPlayVideoPresenter {

    /**
     * Receives the parsed course, the progress percentage and course failure messages; it stays
     * null with the Context-only constructor.
     */
    private ChnnelCallBack.CourseDetailCallBack callBack;
    private Context mContext;
    /**
     * Local store of the last video time node and duration per course, written by saveMp4Progress
     * and updated after an offline resend.
     */
    private NstdcProgressDao nstdcProgressDao;
    /**
     * Local store of per-node study data as JSON array text, keyed by course and node id, written
     * only by saveJYAiccProgress.
     */
    private NodeSaveDao nodeSaveDao;
    /**
     * Holds the course from the most recent Type "1" reply to GetCourseDetail; each such reply
     * overwrites it.
     */
    private CourseInfo courseInfo;

    /**
     * Sets the callback and both DAOs; it is the only constructor that does, so the saving paths
     * of uploadTimeNode and postUserStudyData need an instance built here.
     */
    public TestPlayVideoPresenter(Context context, ChnnelCallBack.CourseDetailCallBack callback, NstdcProgressDao dao, NodeSaveDao nodeSaveDao) {
        this.callBack = callback;
        this.mContext = context;
        this.nstdcProgressDao = dao;
        this.nodeSaveDao = nodeSaveDao;
    }

    /**
     * Leaves the callback and both DAOs null; among the methods here, CheckLoginStatus, LoginOut,
     * UploadOfflineTimeNode and postOfflineUserStudyData reach neither field.
     */
    public TestPlayVideoPresenter(Context context) {
        this.mContext = context;
    }


    /**
     * Sets the callback but no DAOs, which is enough for GetCourseDetail but not for the local
     * saves made by uploadTimeNode or postUserStudyData.
     */
    public TestPlayVideoPresenter(Context context, ChnnelCallBack.CourseDetailCallBack callBack) {
        this.mContext = context;
        this.callBack = callBack;
    }

    //获取课程详情
    public void GetCourseDetail(final String courseId) {
        String url = "https://course.example/api/mobile/GetCourseDetailTest?";
        Map<String, String> params = new HashMap<>();
        // The course id is sent as the form parameter Id, and the sign goes in the ASPXAUTH
        // header; a null sign is sent as the text "null" because of the string concatenation.
        params.put("Id", courseId);
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", User.getInstance().getSign() + "");
        // Unlike the other requests, this one uses a client built with a cache type and a survival
        // time of 10 rather than the default client.
        OkHttpUtil.Builder().setCacheSurvivalTime(10).setCacheType(OkHttpUtil.CACHE_THEN_NETWORK).build(this).doAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(heads).setRequestType(HttpInfo.POST).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                info.getRetDetail();
                // A failed request only shows a toast; the callback is not called.
                ToastUtil.showToast("获取课程信息失败");
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException, JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.optString("Type");
                if ("401".equals(type)) {
                    DialogShowUtils.showLoginOutDialog(mContext);
                } else {
                    String Type = jsonObject.optString("Type");
                    if ("401".equals(Type)) {
                        DialogShowUtils.showLoginOutDialog(mContext);
                    } else if ("1".equals(Type)) {
                        JSONObject object = jsonObject.getJSONObject("Data");
                        courseInfo = JsonUitl.stringToObject(object.toString(), CourseInfo.class);
                        callBack.onCourseDetail(courseInfo);
                    } else if ("0".equals(Type)) {
                        callBack.onCourseCourseFail(jsonObject.optString("Message"));
                    }
                }
            }
        });
    }

    //        timeNode 到时分秒    /courseID 课程ID  /?ms时长
    public void uploadTimeNode(final String TimeNode, final String courseId, final int ms) {
        // A zero time node of "000000" is neither sent nor saved.
        if (TimeNode.equals("000000")) {
            return;
        }
        String Flag;
        int netWorkStatus = NetworkStatus.getNetWorkStatus(mContext);
        // Any network status above 0 counts as online; otherwise no request is made and the
        // progress is saved with the flag "offline".
        if (netWorkStatus > 0) {
            Flag = "online";

            String url = "https://course.example/api/mobile/UploadTimeNode?";
            Map<String, String> params = new HashMap<>();
            params.put("TimeNode", TimeNode);
            params.put("CourseId", courseId);
            Map<String, String> heads = new HashMap<>();
            heads.put("ASPXAUTH", User.getInstance().getSign() + "");
            OkHttpUtil.getDefault(this).doAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(heads).setRequestType(HttpInfo.POST).build(), new Callback() {
                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    info.getRetDetail();
                    // A network failure rewrites the local row as "offline" so the position can be
                    // resent later.
                    saveMp4Progress(TimeNode, courseId, ms, "offline");
                    ToastUtil.showToast("进度提交失败");
                }

                @Override
                public void onSuccess(HttpInfo info) throws IOException, JSONException {
                    String result = info.getRetDetail();
                    JSONObject jsonObject = new JSONObject(result);
                    String type = jsonObject.optString("Type");
                    if ("1".equals(type)) {
                        JSONObject data = jsonObject.getJSONObject("Data");
                        // Data.CurrentProgress is passed on with a percent sign, so "35" reaches
                        // the callback as "35%".
                        String CurrentProgress = data.getString("CurrentProgress");
                        callBack.onCourseProgress(CurrentProgress + "%");
                        ToastUtil.showToast("进度提交成功");
                    } else {
                        if ("401".equals(type)) {
                            DialogShowUtils.showLoginOutDialog(mContext);
                        }
                        // Every Type other than "1", including "401", also saves the position as
                        // "offline".
                        saveMp4Progress(TimeNode, courseId, ms, "offline");
                        ToastUtil.showToast("进度提交失败");
                    }
                }
            });
        } else {
            Flag = "offline";
        }
        // This runs as soon as the request is queued, before any reply, so the row is first saved
        // with the flag chosen above; a failed or rejected upload later rewrites it as "offline".
        saveMp4Progress(TimeNode, courseId, ms, Flag);
    }


    /**
     * Told the outcome of postUserStudyData: true only for a Type "1" reply and false for offline,
     * "401" or other rejections; it may be null, and every call site checks for that.
     */
    SyncStudySuccessListener syncStudySuccessListener;

    /**
     * 设置是否上次成功的接口
     *
     * @param syncStudySuccessListener
     */
    public void setIsUploadSuccessListener(SyncStudySuccessListener syncStudySuccessListener) {
        this.syncStudySuccessListener = syncStudySuccessListener;
    }

    /**
     * A findProgress result of -1 means the course has no row, so a new one is added under the
     * current username; any other value updates the existing row with the new duration, time node
     * and flag.
     */
    public void saveMp4Progress(String timeNode, String courseId, int ms, String Flag) {
        int progress = nstdcProgressDao.findProgress(courseId);
        if (progress != -1) {
            nstdcProgressDao.updateProgress(courseId, ms, timeNode, Flag);
        } else {
            nstdcProgressDao.addNstdcProgress(User.getInstance().getUsername(), courseId, ms, timeNode, Flag);
        }
    }

    //    离线后提交的时间节点
    public void UploadOfflineTimeNode(final String CourseId, final String TimeNode) {
        // Posts to the same endpoint as uploadTimeNode, but for a time node saved earlier, and
        // does no offline fallback of its own.
        String url = "https://course.example/api/mobile/UploadTimeNode?";
        Map<String, String> params = new HashMap<>();
        params.put("CourseId", CourseId);
        params.put("TimeNode", TimeNode);
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.getDefault(this).doAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(heads).setRequestType(HttpInfo.POST).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On failure nothing changes, so the saved row stays as it is and can be sent
                // again.
                info.getRetDetail();
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException, JSONException {
                String detail = info.getRetDetail();
                LogUtils.e("UploadOfflineTimeNode", detail);
                JSONObject jsonObject = new JSONObject(detail);
                String type = jsonObject.optString("Type");
                if ("401".equals(type)) {
                    DialogShowUtils.showLoginOutDialog(mContext);
                } else if ("1".equals(type)) {
                    // The null check lets an instance built without DAOs resend a node; the row
                    // flag is then left unchanged.
                    if (nstdcProgressDao != null) {
                        nstdcProgressDao.updateProgress(CourseId, "onliine");
                    }
                } else {
                    // Any Type other than "401" or "1" only shows a toast and leaves the saved row
                    // untouched.
                    ToastUtil.showToast("离线进度提交失败");
                }

            }
        });


    }

    /**
     * Text of the last JSON array built by postUserStudyData; it is the payload stored locally
     * when that upload cannot be completed.
     */
    String studyData = "";

    //   时长提交 NodeId : 节点ID ,time: 时间 秒 Status: 学习 状态 ,courseId: 课程Id
    public void postUserStudyData(final String courseId, final NodeBean node, final int ms, final int nodePosition) {
        // Whole seconds are sent, so 65999 ms becomes 65.
        int time = ms / 1000;
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonnode = new JSONObject();
            jsonnode.put("NodeId", node.getNodeId());
            jsonnode.put("Time", time);
            // A status of "C" in any letter case is sent as given; every other status, including
            // null, is sent as "S".
            if ("C".equalsIgnoreCase(node.getStatus())) {
                jsonnode.put("Status", node.getStatus());
            } else {
                jsonnode.put("Status", "S");
            }
            JSONArray jsonArray = new JSONArray();
            // The array holds this single node at index 0, so the body is {"courseId": id, "Data":
            // [{"NodeId", "Time", "Status"}]}.
            jsonArray.put(0, jsonnode);
            jsonObject.put("courseId", courseId);
            jsonObject.put("Data", jsonArray);
            LogUtils.e("date", jsonArray.toString());
            studyData = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Copied into a final local so the callbacks below save this call's payload even if a
        // later call changes studyData first.
        final String nodeData = studyData;
        int netWorkStatus = NetworkStatus.getNetWorkStatus(mContext);
        if (netWorkStatus > 0) {
//            在线提交时长
            String url = "https://course.example/api/mobile/SyncUserStudyData?";
            Map<String, String> heads = new HashMap<>();
            heads.put("ASPXAUTH", User.getInstance().getSign() + "");
            // The body goes as JSON rather than as form parameters, unlike the time-node uploads.
            OkHttpUtil.getDefault(this).doAsync(HttpInfo.Builder().setUrl(url).addParamJson(jsonObject.toString()).addHeads(heads).setRequestType(HttpInfo.POST).build(), new Callback() {
                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    // A network failure stores the node offline but does not call the success
                    // listener.
                    saveJYAiccProgress(courseId, node, nodePosition, nodeData);
                }

                @Override
                public void onSuccess(HttpInfo info) throws IOException, JSONException {
                    String result = info.getRetDetail();
                    JSONObject jsonObject = new JSONObject(result);
                    String type = jsonObject.optString("Type");
                    if ("401".equals(type)) {
                        if (syncStudySuccessListener != null) {
                            syncStudySuccessListener.isSuccess(false);
                        }
                        DialogShowUtils.showLoginOutDialog(mContext);
                    } else {
                        String resultType = jsonObject.optString("Type");
                        // Any reply other than "1" reports false, stores the node offline and
                        // shows a toast; the return keeps the progress update below from running.
                        if (!"1".equals(resultType)) {
                            if (syncStudySuccessListener != null) {
                                syncStudySuccessListener.isSuccess(false);
                            }
                            saveJYAiccProgress(courseId, node, nodePosition, nodeData);
                            ToastUtil.showToast("进度提交失败");
                            return;
                        }
                        if (syncStudySuccessListener != null) {
                            syncStudySuccessListener.isSuccess(true);
                        }
                        JSONObject data = jsonObject.getJSONObject("Data");
                        String CurrentProgress = data.getString("CurrentProgress");
                        // Data.CurrentProgress reaches the callback with a percent sign appended,
                        // as in uploadTimeNode.
                        callBack.onCourseProgress(CurrentProgress + "%");
                    }
                }
            });
        } else {
            // Without a network the payload is stored at once and the listener hears false; no
            // request is made.
            saveJYAiccProgress(courseId, node, nodePosition, studyData);
            if (syncStudySuccessListener != null) {
                syncStudySuccessListener.isSuccess(false);
            }
        }
    }


    private void saveJYAiccProgress(String courseId, NodeBean node, int nodePosition, String data) {
//        保存离线时间时长
        boolean exite = nodeSaveDao.isExite(courseId, node.getNodeId());
        if (exite) {
            nodeSaveDao.updateVedioProgress(courseId, node.getNodeId(), nodePosition, data, "offline");
        } else {
            nodeSaveDao.insertVedioProgress(User.getInstance().getUsername(), courseId, node.getNodeId(), nodePosition, data, "offline");
        }
    }

    //    上传离线的时长
    public void postOfflineUserStudyData(final String courseId, final String nodeId, String Data, final NodeSaveDao nodeSaveDao) {
        // Data is the JSON array text that saveJYAiccProgress stored; it is wrapped with courseId
        // into the same body shape postUserStudyData sends.
        String url = "https://course.example/api/mobile/SyncUserStudyData?";
        JSONArray jsonArray;
        JSONObject jsonObject = new JSONObject();

        try {
            jsonArray = new JSONArray(Data);
            jsonObject.put("courseId", courseId);
            jsonObject.put("Data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.getDefault(this).doAsync(HttpInfo.Builder().setUrl(url).addParamJson(jsonObject.toString()).addHeads(heads).setRequestType(HttpInfo.POST).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                String detail = info.getRetDetail();
                // A failure is only logged, so the saved row is kept for another attempt.
                LogUtils.e("postOfflineUserStudyData", detail);
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException, JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.optString("Type");
                if ("401".equals(type)) {
                    DialogShowUtils.showLoginOutDialog(mContext);
                } else if ("1".equals(type)) {
                    // Type "1" deletes the saved row for this course and node through the DAO
                    // passed in, not the field.
                    nodeSaveDao.deleteofflineInfo(courseId, nodeId);
                } else {
                    // Other rejections keep the row and only show a toast.
                    ToastUtil.showToast("进度提交失败");
                }

            }

        });

    }

    //    查询用户是否登录
    public String CheckLoginStatus() {
        String url = "https://course.example/api/mobile/CheckLoginStatus?";
        Map<String, String> params = new HashMap<String, String>();
        // The device identifier from ImeiUtils is sent as the Mac parameter.
        params.put("Mac", ImeiUtils.getImei(mContext));
        Map<String, String> heads = new HashMap<String, String>();
        heads.put("ASPXAUTH", User.getInstance().getSign() + "");
        String LoginDetail = null;
        OkHttpUtil.getDefault(this).doAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(heads).setRequestType(HttpInfo.POST).build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        info.getRetDetail();
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, JSONException {
                        String result = info.getRetDetail();
                        JSONObject jsonObject = new JSONObject(result);
                        String type = jsonObject.optString("Type");

                        // A "401" reply opens the logged-out dialog; any other reply is read for
                        // Data.OnlineFlag, which is not stored.
                        if ("401".equals(type)) {
                            DialogShowUtils.showLoginOutDialog(mContext);
                        } else {
                            JSONObject data = jsonObject.getJSONObject("Data");
                            data.optBoolean("OnlineFlag");
                        }
                    }
                });

        return LoginDetail;
    }

    public void LoginOut() {
        // Sends the same Mac parameter and auth header to the same endpoint as CheckLoginStatus;
        // neither outcome changes any state here.
        String url = "https://course.example/api/mobile/CheckLoginStatus?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("Mac", ImeiUtils.getImei(mContext));
        Map<String, String> heads = new HashMap<String, String>();
        heads.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.getDefault(this).doAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(heads).setRequestType(HttpInfo.POST).build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        info.getRetDetail();
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, JSONException {
                        info.getRetDetail();

                    }
                });
    }


}
