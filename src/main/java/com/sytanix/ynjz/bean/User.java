/*
 * Holds one shared User object with the logged-in user's profile, credit figures, face-login flags
 * and service-fee data, and mirrors it to a serialized cache file so it can be recovered after the
 * app restarts. getInstance is the entry point: its first call restores the object through
 * BaseUtils from that file, or creates an empty one and writes it out. copyObject then fills the
 * object from a UserInfo, and save writes it back, because setters, copyObject and reset change
 * memory only. reset clears everything except the stored password.
 */
package com.sytanix.ynjz.bean;

import com.sytanix.ynjz.utils.BaseUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * 用户信息,单例模式,在本地缓存中存放一份(用于APP重启时从缓存中恢复)
 * 用户信息在用户登录过后,直接获取到getInstance().getXXX的方式进行获取 
 */
public class User implements Serializable,Cloneable{
	
	/**
	 * Log tag; getSimpleName gives the bare class name without the package.
	 */
	public static final String TAG=User.class.getSimpleName();
	
	/**
	 * Java serialization checks this against the value stored in the cache file, so changing it
	 * makes files written earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * None of the instance fields is transient, so default serialization writes every one of them
	 * to the cache file.
	 */
	private String UserId;//用户标识
	private String Username;//用户名称
	private String UserAccount;//用户帐号
	private String UserPhoto;//用户头像
	private String Roles;//角色
	private String Portal;//公司标识id
	private String PortalName;//公司名称
	private String GroupName;//部门名称
	private String GroupId;//部门id
	private String Grade;//职务标识
	private String GradeName;//职务
	private String UserZW;//职称
	private String Mobile;//用户手机
	private String Tel;//用户电话
	private String Email;
	private String DepartmentName;//所属部门名称
	private String Birthday;//生日
	private String Sex;//性别
	private String Nation;//民族
	private String Degree;//学历
	private String DegreeName;//学历名
	private String IdCard;//身份证号
	private String Party;//政治面貌
	/**
	 * Credit, count and rank values are plain strings copied from UserInfo; nothing in this class
	 * parses them, so null or non-numeric text is kept as is.
	 */
	private String TotalCredit;//总学分
	private String Learncount;//在学课程数
	private String ScoreRank;//考试排名
	private String NeedCredit;//所需学分
	private String NeedRequiredCredit;
	private String RequiredCredit;//当前学分
	private String ElectiveCredit;//选修学分
	private String ExamCredit;//已考试学分
	private boolean IsFirstLogin;//是否第一次登陆
	private String PcCredit;//电脑端学分
	private String MobileCredit;//移动端学分
	private String TotalUserCount;//第几名
	private String TrainningCredit;//培训端学分
	private boolean PassFlag;//默认标识
	private boolean IsFaceRegister;//是否刷过脸
	private String Face;//用户人脸信息
	private String ServeDuration;//刑期
	private String CrimeName;//罪名
	/**
	 * Numeric amounts start at 0, the same value reset restores; no rounding or range check is
	 * applied anywhere in this class.
	 */
	private double AccountAmount;//账户余额(人脸定位服务费余额)
	private String DueDate;//服务费到期日
	private boolean PaymentFlag;//是否有服务费的显示
	private int BindingCount;//绑定设备的个数
	private double MonthUseFee;//月使用费
	private boolean TrainingOpenFlag;//是否有培训体系
	private boolean NoFaceLogin;//是否刷脸失败后有其他操作
	private String LastFaceLoginDate;
	
	/**
	 * copyObject never touches this field and reset keeps it, so it survives both a reset and a
	 * refresh from UserInfo; only setPassword changes it.
	 */
	private String Password;//本地登陆密码,缓存下,方便再次获取使用.
	/**
	 * Set only through setLogin; copyObject leaves it unchanged and reset puts it back to false.
	 */
	private boolean IsLogin;
	private String UserMonthCredit;//非常规线路(非必修和选修等)月度考试学分
    private String UserTrainCredit;//培训体系学分
    private String UserType;
   
    /**
     * Like IsLogin, it is not filled by copyObject, so it has to be set with setSign; reset clears
     * it.
     */
    private String Sign;//验证用户的phone和sign是否发送给服务器验证码的验证字符串
	
	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getUserAccount() {
		return UserAccount;
	}

	public void setUserAccount(String userAccount) {
		UserAccount = userAccount;
	}

	public String getUserPhoto() {
		return UserPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}

	public String getRoles() {
		return Roles;
	}

	public void setRoles(String roles) {
		Roles = roles;
	}

	public String getPortal() {
		return Portal;
	}

	public void setPortal(String portal) {
		Portal = portal;
	}

	public String getPortalName() {
		return PortalName;
	}

	public void setPortalName(String portalName) {
		PortalName = portalName;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public String getGroupId() {
		return GroupId;
	}

	public void setGroupId(String groupId) {
		GroupId = groupId;
	}

	public String getGrade() {
		return Grade;
	}

	public void setGrade(String grade) {
		Grade = grade;
	}

	public String getGradeName() {
		return GradeName;
	}

	public void setGradeName(String gradeName) {
		GradeName = gradeName;
	}

	public String getUserZW() {
		return UserZW;
	}

	public void setUserZW(String userZW) {
		UserZW = userZW;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getDepartmentName() {
		return DepartmentName;
	}

	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getNation() {
		return Nation;
	}

	public void setNation(String nation) {
		Nation = nation;
	}

	public String getDegree() {
		return Degree;
	}

	public void setDegree(String degree) {
		Degree = degree;
	}

	public String getDegreeName() {
		return DegreeName;
	}

	public void setDegreeName(String degreeName) {
		DegreeName = degreeName;
	}

	public String getIdCard() {
		return IdCard;
	}

	public void setIdCard(String idCard) {
		IdCard = idCard;
	}

	public String getParty() {
		return Party;
	}

	public void setParty(String party) {
		Party = party;
	}

	public String getTotalCredit() {
		return TotalCredit;
	}

	public void setTotalCredit(String totalCredit) {
		TotalCredit = totalCredit;
	}

	public String getLearncount() {
		return Learncount;
	}

	public void setLearncount(String learncount) {
		Learncount = learncount;
	}

	public String getScoreRank() {
		return ScoreRank;
	}

	public void setScoreRank(String scoreRank) {
		ScoreRank = scoreRank;
	}

	public String getNeedCredit() {
		return NeedCredit;
	}

	public void setNeedCredit(String needCredit) {
		NeedCredit = needCredit;
	}

	public String getNeedRequiredCredit() {
		return NeedRequiredCredit;
	}

	public void setNeedRequiredCredit(String needRequiredCredit) {
		NeedRequiredCredit = needRequiredCredit;
	}

	public String getRequiredCredit() {
		return RequiredCredit;
	}

	public void setRequiredCredit(String requiredCredit) {
		RequiredCredit = requiredCredit;
	}

	public String getElectiveCredit() {
		return ElectiveCredit;
	}

	public void setElectiveCredit(String electiveCredit) {
		ElectiveCredit = electiveCredit;
	}

	public String getExamCredit() {
		return ExamCredit;
	}

	public void setExamCredit(String examCredit) {
		ExamCredit = examCredit;
	}

	public String getPcCredit() {
		return PcCredit;
	}

	public void setPcCredit(String pcCredit) {
		PcCredit = pcCredit;
	}

	/**
	 * Boolean accessors drop the Is prefix of their field: IsFirstLogin is read by isFirstLogin
	 * and written by setFirstLogin, and IsFaceRegister and IsLogin follow the same pattern.
	 */
	public boolean isFirstLogin() {
		return IsFirstLogin;
	}

	public void setFirstLogin(boolean firstLogin) {
		IsFirstLogin = firstLogin;
	}

	public String getMobileCredit() {
		return MobileCredit;
	}

	public void setMobileCredit(String mobileCredit) {
		MobileCredit = mobileCredit;
	}

	public String getTotalUserCount() {
		return TotalUserCount;
	}

	public void setTotalUserCount(String totalUserCount) {
		TotalUserCount = totalUserCount;
	}

	public String getTrainningCredit() {
		return TrainningCredit;
	}

	public void setTrainningCredit(String trainningCredit) {
		TrainningCredit = trainningCredit;
	}

	public boolean isPassFlag() {
		return PassFlag;
	}

	public void setPassFlag(boolean passFlag) {
		PassFlag = passFlag;
	}

	public boolean isFaceRegister() {
		return IsFaceRegister;
	}

	public void setFaceRegister(boolean faceRegister) {
		IsFaceRegister = faceRegister;
	}

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		Face = face;
	}

	public String getServeDuration() {
		return ServeDuration;
	}

	public void setServeDuration(String serveDuration) {
		ServeDuration = serveDuration;
	}

	public String getCrimeName() {
		return CrimeName;
	}

	public void setCrimeName(String crimeName) {
		CrimeName = crimeName;
	}

	public double getAccountAmount() {
		return AccountAmount;
	}

	public void setAccountAmount(double accountAmount) {
		AccountAmount = accountAmount;
	}

	public String getDueDate() {
		return DueDate;
	}

	public void setDueDate(String dueDate) {
		DueDate = dueDate;
	}

	public boolean isPaymentFlag() {
		return PaymentFlag;
	}

	public void setPaymentFlag(boolean paymentFlag) {
		PaymentFlag = paymentFlag;
	}

	public int getBindingCount() {
		return BindingCount;
	}

	public void setBindingCount(int bindingCount) {
		BindingCount = bindingCount;
	}

	public double getMonthUseFee() {
		return MonthUseFee;
	}

	public void setMonthUseFee(double monthUseFee) {
		MonthUseFee = monthUseFee;
	}

	public boolean isTrainingOpenFlag() {
		return TrainingOpenFlag;
	}

	public void setTrainingOpenFlag(boolean trainingOpenFlag) {
		TrainingOpenFlag = trainingOpenFlag;
	}

	public boolean isNoFaceLogin() {
		return NoFaceLogin;
	}

	public void setNoFaceLogin(boolean noFaceLogin) {
		NoFaceLogin = noFaceLogin;
	}
	
	/**
	 * The date is stored as the string it was given; no format is enforced here.
	 */
	public String getLastFaceLoginDate() {
		return LastFaceLoginDate;
	}

	public void setLastFaceLoginDate(String lastFaceLoginDate) {
		this.LastFaceLoginDate = lastFaceLoginDate;
	}
	
	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}
	
	public String getSign() {
		return Sign;
	}

	public void setSign(String sign) {
		Sign = sign;
	}

	public boolean isLogin() {
		return IsLogin;
	}

	public void setLogin(boolean isLogin) {
		IsLogin = isLogin;
	}

	public String getUserMonthCredit() {
		return UserMonthCredit;
	}

	public void setUserMonthCredit(String userMonthCredit) {
		UserMonthCredit = userMonthCredit;
	}
	
	public String getUserTrainCredit() {
		return UserTrainCredit;
	}

	public void setUserTrainCredit(String userTrainCredit) {
		UserTrainCredit = userTrainCredit;
	}
	
	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

	/**
	 * 重置当前登陆用户的信息(本地登陆密码保留);
	 */
	public void reset() {
		// Each field other than Password goes back to its Java default (null, false or 0). The
		// object itself is kept, so references taken from getInstance stay valid, and nothing is
		// written to disk, so the cache file still holds the old profile until save is called.
		this.UserId = null;
		this.Username = null;
		this.UserAccount = null;
		this.UserPhoto = null;
		this.Roles = null;
		this.Portal = null;
		this.PortalName = null;
		this.GroupName = null;
		this.GroupId = null;
		this.Grade = null;
		this.GradeName = null;
		this.UserZW = null;
		this.Mobile = null;
		this.Tel = null;
		this.Email = null;
		this.DepartmentName = null;
		this.Birthday = null;
		this.Sex = null;
		this.Nation = null;
		this.Degree = null;
		this.DegreeName = null;
		this.IdCard = null;
		this.Party = null;
		this.TotalCredit = null;
		this.Learncount = null;
		this.ScoreRank = null;
		this.NeedCredit = null;
		this.NeedRequiredCredit = null;
		this.RequiredCredit = null;
		this.ElectiveCredit = null;
		this.ExamCredit = null;
		this.IsFirstLogin = false;
		this.PcCredit = null;
		this.MobileCredit = null;
		this.TotalUserCount = null;
		this.TrainningCredit = null;
		this.PassFlag = false;
		this.IsFaceRegister = false;
		this.Face = null;
		this.ServeDuration = null;
		this.CrimeName = null;
		this.AccountAmount = 0;
		this.DueDate = null;
		this.PaymentFlag = false;
		this.BindingCount = 0;
		this.MonthUseFee = 0;
		this.TrainingOpenFlag = false;
		this.NoFaceLogin = false;
		this.LastFaceLoginDate = null;
		this.UserMonthCredit=null;
		this.UserTrainCredit=null;
		this.UserType=null;
		this.Sign=null;
		this.IsLogin=false;
	}

	/**
	 * Private, so outside code cannot call new; instances come from getInstance, from cloning, or
	 * from deserializing the cache file, which does not run this constructor.
	 */
	private User(){
		super();
	}
	
	/**
	 * Shared object; null until the first getInstance call, and reassigned whenever readResolve
	 * runs.
	 */
	private static User instance;
	
	public static User getInstance() {
		
		// Only the first call reads the file; later calls return the in-memory object even if the
		// file has changed since.
		if (instance == null) {
			// A null result is taken to mean nothing usable was cached at this path.
			Object obj = BaseUtils.restoreObject("/data/data/com.sytanix.ynjz/cache/User");
			
			if (obj == null) {
				// The new object has every field at its default and is written to the same path at
				// once, before any login data exists.
				instance = new User();
				BaseUtils.saveObject("/data/data/com.sytanix.ynjz/cache/User",instance);
			} else {
				// The cast throws ClassCastException if the file holds an object of another type.
				instance = (User) obj;
			}
		}
		return instance;
	}
	
	/**
	 * Overwrites the cache file with the current state; the path has to match the one getInstance
	 * reads, or the next start would restore an older object.
	 */
	public void save(){
		BaseUtils.saveObject("/data/data/com.sytanix.ynjz/cache/User",this);
	}
	
    /**
     * 反序列化时,将克隆出的对象设为单例并返回
     * 
     * @return
     * @throws ObjectStreamException
     * @throws CloneNotSupportedException 
     */
    public User readResolve() throws ObjectStreamException, CloneNotSupportedException {
        // When called, replaces the shared instance with a shallow copy from Object.clone, which
        // works because User implements Cloneable, and returns that copy; the copy shares its
        // String values with this object.
        return instance = (User) clone();
    }
 
    /**
     * 默认的反序列化
     * 
     * @param ois
     * @throws IOException
     * @throws ClassNotFoundException 
     */
    private void readObject(ObjectInputStream ois) throws IOException,ClassNotFoundException {          
        // Restores every non-static, non-transient field from the stream; any extra per-field
        // handling would have to follow this call.
        ois.defaultReadObject();// 反序列化
    }
    
    /** 
     * 调用Object的clone实现克隆(浅拷贝)
     * @see java.lang.Object#clone()
     */  
    public Object Clone() throws CloneNotSupportedException {  
        // Separate from clone because of the capital C; it returns a shallow copy typed as Object,
        // so callers cast it to User.
        return super.clone();  
    }
    
    /**
     * Overwrites this object's profile fields with those of userInfo and returns this, so calling
     * it on getInstance() updates the shared object in place. Password, Sign and IsLogin are left
     * unchanged, and UserInfo's three course counts are not carried over. A null userInfo throws
     * NullPointerException at the first getter, before anything has been changed.
     */
    public User copyObject(UserInfo userInfo){
    	
    	setUserId(userInfo.getUserId());
    	setUsername(userInfo.getUsername());
    	setUserAccount(userInfo.getUserAccount());
    	setUserPhoto(userInfo.getUserPhoto());
    	setRoles(userInfo.getRoles());
    	setPortal(userInfo.getPortal());
    	setPortalName(userInfo.getPortalName());
    	setGroupName(userInfo.getGroupName());
    	setGroupId(userInfo.getGroupId());
    	setGrade(userInfo.getGrade());
    	setGradeName(userInfo.getGradeName());
    	setUserZW(userInfo.getUserZW());
    	setMobile(userInfo.getMobile());
    	setTel(userInfo.getTel());
    	setEmail(userInfo.getEmail());
    	setDepartmentName(userInfo.getDepartmentName());
    	setBirthday(userInfo.getBirthday());
    	setSex(userInfo.getSex());
    	setNation(userInfo.getNation());
    	setDegree(userInfo.getDegree());
    	setDegreeName(userInfo.getDegreeName());
    	setIdCard(userInfo.getIdCard());
    	setParty(userInfo.getParty());
    	setTotalCredit(userInfo.getTotalCredit());
    	setLearncount(userInfo.getLearncount());
    	setScoreRank(userInfo.getScoreRank());
    	setNeedCredit(userInfo.getNeedCredit());
    	setNeedRequiredCredit(userInfo.getNeedRequiredCredit());
    	setRequiredCredit(userInfo.getRequiredCredit());
    	setElectiveCredit(userInfo.getElectiveCredit());
    	setExamCredit(userInfo.getExamCredit());
    	// Primitive values are copied directly, so a UserInfo that never had them set passes false
    	// or 0 into this object.
    	setFirstLogin(userInfo.isFirstLogin());
    	setPcCredit(userInfo.getPcCredit());
    	setMobileCredit(userInfo.getMobileCredit());
    	setTotalUserCount(userInfo.getTotalUserCount());
    	setTrainningCredit(userInfo.getTrainningCredit());
    	setPassFlag(userInfo.isPassFlag());
    	setFaceRegister(userInfo.isFaceRegister());
    	setFace(userInfo.getFace());
    	setServeDuration(userInfo.getServeDuration());
    	setCrimeName(userInfo.getCrimeName());
    	setAccountAmount(userInfo.getAccountAmount());
    	setDueDate(userInfo.getDueDate());
    	setPaymentFlag(userInfo.isPaymentFlag());
    	setBindingCount(userInfo.getBindingCount());
    	setMonthUseFee(userInfo.getMonthUseFee());
    	setTrainingOpenFlag(userInfo.isTrainingOpenFlag());
    	setNoFaceLogin(userInfo.isNoFaceLogin());
    	setLastFaceLoginDate(userInfo.getLastFaceLoginDate());
    	setUserMonthCredit(userInfo.getUserMonthCredit());
    	setUserTrainCredit(userInfo.getUserTrainCredit());
    	setUserType(userInfo.getUserType());
    	return this;
    }
}
