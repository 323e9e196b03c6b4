/*
 * Holds the server endpoint addresses the app calls, as string constants built by joining a host
 * root, an API prefix and an endpoint path. Most entries hang off the mobile prefix, the order,
 * payment and refund entries hang off the shop prefix, and a few point at other hosts. Callers
 * take a constant and either append query parameters or send a body; AddThoughtActivity, for
 * example, posts a JSON body to AddUserMonthTips. Every field is a static final String built only
 * from literals, so Java inlines the values into callers at compile time, and changing one means
 * recompiling the callers too.
 */
package com.sytanix.ynjz;

/**
 * 链接配置
 */

public class UrlConfigs {

    /**
     * Root shared by the two prefixes below and by UPLOAD_ATTACHMENT. Changing it moves every
     * endpoint in this class except UPDATEURL and PSYCHOLOGICAL_ASSESS_FORM, which carry their own
     * hosts.
     */
    public static final String URLHEAD = "https://yn.portal.example/";
    /**
     * Prefix for the general mobile API; for example GetUserInfo below resolves to URLHEAD
     * followed by api/mobile/GetUserInfo?.
     */
    public static final String DEFAULTPREFIX = URLHEAD + "api/mobile/";
    /**
     * Prefix for the shop API, used only by ADD_ORDER, BEGIN_PAY, GET_MY_ORDER, GET_ORDER_DETAIL
     * and REFOUNDMENT.
     */
    public static final String PAYDEFAULTPREFIX = URLHEAD + "api/AppShop/";
    public static final String PORTAL = "1";
    /**
     * Absolute address on a separate host and not derived from URLHEAD, so moving the API root
     * leaves it unchanged.
     */
    public static final String UPDATEURL = "https://book.update.example/update/app/androidupdate.ini";
    /**
     * Also outside URLHEAD; it ends in ? so callers append the query string directly.
     */
    public static final String PSYCHOLOGICAL_ASSESS_FORM = "http://www.psyyt.com/PsyApi/userLogin.html?";
    public static final String PSYCHOLOGICAL_COM_ID = "YOUR_PSYCHOLOGICAL_COM_ID";

    /**
     * Entries ending in ? expect the caller to append a query string straight after them, because
     * no separator is added here.
     */
    public static final String GetUserInfo = DEFAULTPREFIX + "GetUserInfo?";
    /**
     * This entry and the next two have no trailing ?. They suit requests that carry their
     * parameters in the body, as AddThoughtActivity does with AddUserMonthTips, or else the caller
     * must add the ? itself.
     */
    public static final String ReportEveryMonthCreditSummaryPageList = DEFAULTPREFIX + "ReportEveryMonthCreditSummaryPageList";//单月统计分析
    public static final String UserMonthTipsPageList = DEFAULTPREFIX + "UserMonthTipsPageList";//月度上报汇总查询

    public static final String AddUserMonthTips = DEFAULTPREFIX + "AddUserMonthTips";

    /**
     * Ends in id=, so the caller appends only the id value: an id of 42 yields
     * GetNoticeInfoContent?id=42 under the mobile prefix. GET_ARTICLEDETAIL works the same way.
     */
    public static final String Get_NoticeInfoContent = DEFAULTPREFIX + "GetNoticeInfoContent?id=";
    public static final String GET_NOTICE_LIST = DEFAULTPREFIX + "GetNoticeInfoList?";

    public static final String ADDPUBSERVICEPHOTO = DEFAULTPREFIX + "AddPubServicePhoto?";
    public static final String ADD_DISCUSS = DEFAULTPREFIX + "AddDiscuss?";
    public static final String ADD_ORDER = PAYDEFAULTPREFIX + "AddOrder?";
    public static final String ADD_PUBSERVICE = DEFAULTPREFIX + "AddPubService?";
    public static final String ADD_TRAINING = DEFAULTPREFIX + "AddTraining?";
    public static final String AddCourseComment = DEFAULTPREFIX + "AddCourseComment?";
    public static final String AddMessage = DEFAULTPREFIX + "AddMessage?";
    public static final String BEGIN_PAY = PAYDEFAULTPREFIX + "BeginPay?";
    public static final String CheckLoginStatus = DEFAULTPREFIX + "CheckLoginStatus?";
    public static final String CommentType = DEFAULTPREFIX + "CommentType?";
    public static final String DELETE_TRAINING_PHOTO = DEFAULTPREFIX + "DeleteTrainingPhoto?";
    public static final String DELPUBSERVICEPHOTO = DEFAULTPREFIX + "DelPubServicePhoto?";
    /**
     * The path segment is sent exactly as written, including its upper case, so the string and not
     * the constant name decides which server route is hit; LOGIN_BY_FACE below is the same.
     */
    public static final String FACE_REGISTER = DEFAULTPREFIX + "FACE_REGISTER?";
    public static final String GETPUBSERVICEPHOTO = DEFAULTPREFIX + "GetPubServicePhoto?";
    public static final String GET_ARTICLEDETAIL = DEFAULTPREFIX + "GetArticleDetail?id=";
    public static final String GET_ARTICLE_LIST = DEFAULTPREFIX + "GetArticleInfoList?";
    public static final String GET_CHANNEL_COURSE_LIST = DEFAULTPREFIX + "GetChannelCourseList?";
    public static final String GET_COURSEDETAIL_TEST = DEFAULTPREFIX + "GetCourseDetailTest?";
    public static final String GET_COURSEINFO_LIST_TEST = DEFAULTPREFIX + "GetCourseInfoListTest?";
    public static final String GET_COURSE_INFO_LIST = DEFAULTPREFIX + "GetCourseInfoList?";
    public static final String GET_EXAM = DEFAULTPREFIX + "GetExam?";
    public static final String GET_EXAM_LIST = DEFAULTPREFIX + "GetExamList?";
    public static final String GET_GROUP_TREE_LIST = DEFAULTPREFIX + "GetGroupTreeList?";
    public static final String GET_LINK = DEFAULTPREFIX + "getlink?";
    public static final String GET_MESSAGE_ADD = DEFAULTPREFIX + "GetMessageAdd";
    public static final String GET_MONTH_COURSE_LIST = DEFAULTPREFIX + "GetMonthCourseList?";
    public static final String GET_MONTH_SUMMARY = DEFAULTPREFIX + "GetMonthSummary?";
    public static final String GET_MY_COURSE = DEFAULTPREFIX + "GetUserCourseInfoList?";
    public static final String GET_MY_ORDER = PAYDEFAULTPREFIX + "GetMyOrder?";
    public static final String GET_ORDER_DETAIL = PAYDEFAULTPREFIX + "GetOrderDetail?";
    public static final String GET_PHOTO_UP_FILE = DEFAULTPREFIX + "GetPhotoUpFile?";
    public static final String GET_PSYCHOLOGICAL_LIST = DEFAULTPREFIX + "GetPsychologicalList?";
    public static final String GET_PUB_DETAIL = DEFAULTPREFIX + "PubServiceDetail?";
    public static final String GET_PUB_SERVICE = DEFAULTPREFIX + "PubServicePageList?";
    public static final String GET_PWD_OK = DEFAULTPREFIX + "GetPwdOk?";
    public static final String GET_PX_SIGN_LIST = DEFAULTPREFIX + "GetClassUserSignList?";
    public static final String GET_QREXAM = DEFAULTPREFIX + "GetQRCodeExam?";
    public static final String GET_RANKINFO_LIST = DEFAULTPREFIX + "GetRankInfoList?";
    public static final String GET_TRAIN_CLASS = DEFAULTPREFIX + "GetTrainingClass?";
    public static final String GET_TRAIN_DETAIL = DEFAULTPREFIX + "GetTrainingDetail?";
    public static final String GET_TRAIN_PHOTO = DEFAULTPREFIX + "GetTrainPhoto?";
    public static final String GET_USERDETAILPOSITIONPAGELIST = DEFAULTPREFIX + "UserDetailPositionPageList";
    public static final String GET_USERPOSITION = DEFAULTPREFIX + "GetUserPosition";
    public static final String GET_USER_SKILL = DEFAULTPREFIX + "GetUserSkill?";
    public static final String GetCourseDetail = DEFAULTPREFIX + "GetCourseDetail?";
    public static final String GetDegreeList = DEFAULTPREFIX + "GetDegreeList?";
    public static final String GetGradeList = DEFAULTPREFIX + "GetGradeList?";
    public static final String GetGroupList = DEFAULTPREFIX + "GetGroupList?";
    public static final String GetMessageCenter = DEFAULTPREFIX + "GetMessageCenter?";
    public static final String GetMessageUnreadCount = DEFAULTPREFIX + "GetMessageUnreadCount?";
    public static final String GetUserMonthCreditList = DEFAULTPREFIX + "GetUserMonthCreditList?";
    public static final String GetUserMonthPubServices = DEFAULTPREFIX + "GetUserMonthPubServices?";
    public static final String Get_ArticleChannelInfo_List = DEFAULTPREFIX + "GetArticleChannelInfoList?";
    public static final String Intelligence = DEFAULTPREFIX + "RecommendCourse?";
    /**
     * Constant names do not always echo their paths: LOGIN calls ValidateUser, Intelligence above
     * calls RecommendCourse and GET_MY_COURSE calls GetUserCourseInfoList. Match server routes by
     * the path string.
     */
    public static final String LOGIN = DEFAULTPREFIX + "ValidateUser?";
    public static final String LOGIN_BY_FACE = DEFAULTPREFIX + "LOGIN_BY_FACE?";
    public static final String LOGIN_OUT = DEFAULTPREFIX + "LoginOut?";
    public static final String MESSAGELIST = DEFAULTPREFIX + "MessageList?";
    public static final String MESSAGE_DETAIL = DEFAULTPREFIX + "MessageDetail?";
    public static final String OTHER_REGISTER_USER = DEFAULTPREFIX + "OtherRegister?";
    public static final String PC_COURSE_FACE_CHECK = DEFAULTPREFIX + "PcCourseFaceCheck?";
    public static final String PUBSERVICESIGNIN = DEFAULTPREFIX + "PubServiceSignIn?";
    public static final String PUBSERVICESIGNINPAGELIST = DEFAULTPREFIX + "PubServiceSignInPageList?";
    public static final String REFOUNDMENT = PAYDEFAULTPREFIX + "Refundment?";
    public static final String REGISTER = DEFAULTPREFIX + "Register?";
    public static final String SYNCUSERSTUDYDATA = DEFAULTPREFIX + "SyncUserStudyData?";
    public static final String SendMsg = DEFAULTPREFIX + "SendMsg?";
    public static final String SetUserPassword = DEFAULTPREFIX + "SetUserPassword?";
    public static final String TRAIN_SIGN = DEFAULTPREFIX + "TrainingSign?";
    public static final String TRAIN_SIGN_IN = DEFAULTPREFIX + "TrainingSignIn?";
    public static final String TRAIN_TYPE_LIST = DEFAULTPREFIX + "GetTrainingTypeList?";
    public static final String UPDATE_TRAINING_STUDENTDOWN = DEFAULTPREFIX + "UpdateTrainingStudentdown?";
    public static final String UPDATE_TRAINING_STUDENTUP = DEFAULTPREFIX + "UpdateTrainingStudentup?";
    public static final String UPDATE_USER_EXAM = DEFAULTPREFIX + "UpdateUserExam?";
    /**
     * Built from URLHEAD with its own api/AppMFile path rather than from either prefix, so editing
     * DEFAULTPREFIX does not move it.
     */
    public static final String UPLOAD_ATTACHMENT = URLHEAD + "api/AppMFile/ToLead?";
    public static final String UPLOAD_USER_FACE_IMG = DEFAULTPREFIX + "UploadUserFaceImg?";
    public static final String UpdateMobile = DEFAULTPREFIX + "UpdateMobile?";
    public static final String UpdateUserInfo = DEFAULTPREFIX + "UpdateUserInfo?";
    public static final String UploadTimeNode = DEFAULTPREFIX + "UploadTimeNode?";
    public static final String getCourseCommentList = DEFAULTPREFIX + "getCourseCommentList?";
}
