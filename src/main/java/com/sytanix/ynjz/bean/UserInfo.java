/*
 * Plain data holder for one user record: one private field and one getter/setter pair per value,
 * with no validation or conversion. User.copyObject reads every value here except the three course
 * counts at the end to fill the cached User singleton. The class is not Serializable, so only the
 * User copy is written to the cache file.
 */
package com.sytanix.ynjz.bean;

/**
 * 用户接口中,userinfo实体类
 *
 */
public class UserInfo{
	
	/**
	 * Each field except the three counts at the end has a field of the same name and type in User,
	 * so a value added here is not kept after login unless User and copyObject gain the same
	 * field.
	 */
	private String UserId;//用户标识
	private String Username;//姓名
	private String UserAccount;//帐号
	private String UserPhoto;//头像
	/**
	 * These two credit strings and the user type are listed first here but copied last in
	 * copyObject; field order has no effect on copying.
	 */
	private String UserMonthCredit;//非常规线路(非必修和选修等)月度考试学分
	private String UserTrainCredit;//培训体系学分
	private String UserType;//用户类型
	private String Roles;//用户的角色
	private String Portal;//公司标识id
	private String PortalName;//公司名称
	private String GroupName;//部门名称
	private String GroupId;//部门id
	private String Grade;//职务标识
	private String GradeName;//职务
	private String UserZW;//职称
	private String Mobile;//用户手机
	private String Tel;//用户电话
	private String Email;//电子邮箱
	private String DepartmentName;//所属部门名称
	private String Birthday;//生日
	private String Sex;//性别
	private String Nation;//民族
	private String Degree;//学历
	private String DegreeName;//学历名
	private String IdCard;//身份证号
	private String Party;//政治面貌
	/**
	 * Credits, course counts and rank arrive as strings; nothing here parses them, so null or
	 * non-numeric text passes straight through to User.
	 */
	private String TotalCredit;//总学分
	private String Learncount;//在学课程数
	private String ScoreRank;//考试排名
	private String NeedCredit;//所需学分
	private String NeedRequiredCredit;
	private String RequiredCredit;//当前学分
	private String ElectiveCredit;//选修学分
	private String ExamCredit;//已考试学分
	/**
	 * Unset booleans read as false and are copied into User as that value, not as missing.
	 */
	private boolean IsFirstLogin;//是否第一次登陆
	private String PcCredit;//电脑端学分
	private String MobileCredit;//移动端学分
	/**
	 * Copied into User's TotalUserCount unchanged; the string is not interpreted in either class.
	 */
	private String TotalUserCount;//总用户数
	private String TrainningCredit;//培训体系学分
	private boolean PassFlag;//默认标识
	private boolean IsFaceRegister;//是否刷过脸
	/**
	 * Face data travels as a string, is copied into User as is, and is written to the cache file
	 * when User.save runs.
	 */
	private String Face;//用户人脸信息
	private String ServeDuration;//刑期
	private String CrimeName;//罪名
	/**
	 * Doubles default to 0.0 when never set, which looks the same as a real zero balance or fee.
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
	 * These three ints exist only in this class; copyObject does not carry them into User, so code
	 * that needs them has to read this object directly.
	 */
	private int RequiredCourseCount;//我的学分 必修课数
	private int FinishCourseCount;//我的学分 已修课数
	private int TrainCount;//我的学分 培训课数

	/**
	 * Getters return the stored reference as is, so a String field that was never set yields null.
	 */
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

	public void setFaceRegister(boolean isFaceRegister) {
		IsFaceRegister = isFaceRegister;
	}

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		Face = face;
	}

	/**
	 * Named without the Is prefix, matching User's isFirstLogin and setFirstLogin so each
	 * copyObject line pairs the same names.
	 */
	public boolean isFirstLogin() {
		return IsFirstLogin;
	}

	public void setFirstLogin(boolean isFirstLogin) {
		IsFirstLogin = isFirstLogin;
	}

	public String getServeDuration() {
		return ServeDuration;
	}

	public void setServeDuration(String serveDuration) {
		ServeDuration = serveDuration;
	}

	/**
	 * Returns the raw double with no rounding; copyObject passes it to User unchanged.
	 */
	public double getAccountAmount() {
		return AccountAmount;
	}

	public void setAccountAmount(double accountAmount) {
		AccountAmount = accountAmount;
	}

	public String getCrimeName() {
		return CrimeName;
	}

	public void setCrimeName(String crimeName) {
		CrimeName = crimeName;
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

	/**
	 * No range check; any int, negative included, is stored and later copied to User.
	 */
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
	 * A string date, stored and returned without format checks.
	 */
	public String getLastFaceLoginDate() {
		return LastFaceLoginDate;
	}

	public void setLastFaceLoginDate(String lastFaceLoginDate) {
		this.LastFaceLoginDate = lastFaceLoginDate;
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
	 * Returns 0 when the value was never set, which cannot be told apart from a real count of
	 * zero.
	 */
	public int getRequiredCourseCount() {
		return RequiredCourseCount;
	}

	public void setRequiredCourseCount(int requiredCourseCount) {
		RequiredCourseCount = requiredCourseCount;
	}

	public int getFinishCourseCount() {
		return FinishCourseCount;
	}

	public void setFinishCourseCount(int finishCourseCount) {
		FinishCourseCount = finishCourseCount;
	}

	/**
	 * Same default of 0 as the other two counts; like them, it can be read only from this object,
	 * since User has no matching field.
	 */
	public int getTrainCount() {
		return TrainCount;
	}

	public void setTrainCount(int trainCount) {
		TrainCount = trainCount;
	}
}
