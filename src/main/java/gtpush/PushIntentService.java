/*
 * Receives push SDK callbacks in a service and turns them into app actions. The client id is
 * forwarded to the application through a Message. Each pass-through payload is parsed as JSON into
 * a PushMsg and, if the user is logged in, opens either a notice page or a course video; otherwise
 * it opens the login screen. Command results are cast by action code and logged.
 */
package gtpush;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.activity.InfoDetailActivity;
import com.sytanix.ynjz.activity.LoginActivity;
import com.sytanix.ynjz.activity.PlayH5Activity;
import com.sytanix.ynjz.activity.PlayVideoActivity;
import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.bean.PushMsg;
import com.sytanix.ynjz.bean.User;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */

public class PushIntentService extends GTIntentService {

    /**
     * Android creates services through a public no-argument constructor, so this one must stay.
     */
    public PushIntentService() {

    }

    private static int cnt;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d("GTIntentService", "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.d("GTIntentService", "onReceiveClientId -> " + clientid);
        // Passes the client id to the application as a Message with what code 1; see sendMessage.
        sendMessage(clientid, 1);
    }


    public void goToLogin(Context context) {
        Intent mIntent = new Intent(context, LoginActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Log.e("mag",new String(msg.getPayload()));
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // The payload bytes are decoded with the platform default charset and parsed as JSON into
        // PushMsg. The null check below covers a parse that returns null.
        PushMsg pushMsg = (PushMsg) JsonUitl.stringToObject(new String(msg.getPayload()), PushMsg.class);

        // Every push depends on login: a logged-out user is sent to the login screen whatever the
        // payload holds, and the message is dropped.
        if (User.getInstance().isLogin()) {
            // With a null PushMsg or a type other than Notice or Course, neither branch matches
            // and nothing is opened.
            String type = pushMsg == null ? null : pushMsg.getType();
            if ("Notice".equals(type)) {
                Intent intent = new Intent(context, InfoDetailActivity.class);
                intent.putExtra("URL", "https://portal.example/api/mobile/GetNoticeInfoContent?id=" + pushMsg.getId());
                intent.putExtra("Title", pushMsg.getTitle());
                // NEW_TASK is needed because the activity is started from a service context, not
                // from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);


            } else if ("Course".equals(type)) {


                // A Course push always becomes an Mp4 CourseInfo, so toplayVideo takes its
                // PlayVideoActivity branch. For example, id 42 gives CourseId "42".
                CourseInfo courseInfo = new CourseInfo();
                courseInfo.setCourseId("" + pushMsg.getId());
                courseInfo.setCourseType("Mp4");
                toplayVideo(courseInfo, context);


            }
        } else {
            goToLogin(context);
        }

        Log.d("GTIntentService", "----------------------------------------------------------------------------------------------");

    }

    /**
     * Chooses the player by course type. Mp4 and JYAicc open PlayVideoActivity with the course id.
     * h5 opens PlayH5Activity with a url that is used as it is when it contains "http" and is
     * otherwise prefixed with the portal base.
     */
    private void toplayVideo(CourseInfo courseInfo, Context mContext) {
        String courseType = courseInfo.getCourseType();
        Intent intent = null;
        if ("Mp4".equals(courseType) || "JYAicc".equals(courseType)) {
            // 播放mp4
            intent = new Intent(mContext, PlayVideoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("CourseId", courseInfo.getCourseId());
        }
        if ("h5".equals(courseType)) {
            // 播放h5
            intent = new Intent(mContext, PlayH5Activity.class);
            if (courseInfo.getOnlineUrl().contains("http")) {
                intent.putExtra("url", courseInfo.getOnlineUrl());
            } else {
                intent.putExtra("url", "http://portal.example/" + courseInfo.getOnlineUrl());
            }
            intent.putExtra("CourseId", courseInfo.getCourseId());
            mContext.startActivity(intent);
        }
        startActivity(intent);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d("GTIntentService", "onReceiveOnlineState ->" + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e("GTIntentService", "onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        // The action code decides which subclass the command message is cast to; any other code is
        // only logged above.
        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();
    }

    /**
     * Only logs the feedback fields, one per line; nothing is stored.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.e("GTIntentService", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid
                + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }


    /**
     * Wraps data in a pooled Message with the given what code and posts it through MyApplication's
     * static sendMessage.
     */
    private void sendMessage(String data, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
        MyApplication.sendMessage(msg);
    }
}
