/*
 * Holds one report row for a user in a given year and month, covering identity, group, credit
 * totals and flags, each with a direct getter and setter and no computation. Three fields are
 * typed Object, so whatever was stored in them must be cast when read back.
 */
package com.sytanix.ynjz.bean;

public class ReportInfo {

    private boolean RankFlag;
    private int Year;
    /**
     * Month is an int with no range check, so any value is stored as given, including 0 for a row
     * where it was never set.
     */
    private int Month;
    /**
     * UserId is an int here, but LocationInfo stores UserId as a String, so matching the two needs
     * a conversion.
     */
    private int UserId;
    private String Account;
    private String UserName;
    private int PortalId;
    private String PortalName;
    private int GroupId;
    private int UserGroupId;
    /**
     * GroupIdHistory, IsAll and UpList are typed Object. Their getters return them unchanged, and
     * a cast to the wrong type fails only at run time.
     */
    private Object GroupIdHistory;
    /**
     * GroupNameHistory is a String while GroupIdHistory is an Object, and this class does not keep
     * the two in any fixed pairing.
     */
    private String GroupNameHistory;
    private int ParentId;
    private String GroupName;
    /**
     * RequiredCredit, Credit and TrainCredit are stored independently, and no method adds them or
     * compares Credit against RequiredCredit.
     */
    private double RequiredCredit;
    private double Credit;
    private String CrimeName;
    private String ServeBegin;
    private String ServeEnd;
    /**
     * IsPassFlag is stored as it was set and is not derived from the credit fields, so changing
     * Credit or RequiredCredit leaves it as it was.
     */
    private boolean IsPassFlag;
    /**
     * Rate is a plain double with no range enforced, so nothing here limits it to a 0 to 1 or 0 to
     * 100 scale.
     */
    private double Rate;
    private String Description;
    private String HalfMonth;
    private Object IsAll;
    private String UserType;
    private double TrainCredit;
    private boolean IsSolution;
    private Object UpList;

    public boolean isRankFlag() {
        return RankFlag;
    }

    /**
     * Each setter assigns through this. because its parameter has the same name as its field. A
     * bare assignment would only rewrite the parameter.
     */
    public void setRankFlag(boolean RankFlag) {
        this.RankFlag = RankFlag;
    }

    public int getYear() {
        return Year;
    }

    public void setYear(int Year) {
        this.Year = Year;
    }

    public int getMonth() {
        return Month;
    }

    public void setMonth(int Month) {
        this.Month = Month;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public int getPortalId() {
        return PortalId;
    }

    public void setPortalId(int PortalId) {
        this.PortalId = PortalId;
    }

    public String getPortalName() {
        return PortalName;
    }

    public void setPortalName(String PortalName) {
        this.PortalName = PortalName;
    }

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int GroupId) {
        this.GroupId = GroupId;
    }

    public int getUserGroupId() {
        return UserGroupId;
    }

    public void setUserGroupId(int UserGroupId) {
        this.UserGroupId = UserGroupId;
    }

    public Object getGroupIdHistory() {
        return GroupIdHistory;
    }

    public void setGroupIdHistory(Object GroupIdHistory) {
        this.GroupIdHistory = GroupIdHistory;
    }

    public String getGroupNameHistory() {
        return GroupNameHistory;
    }

    public void setGroupNameHistory(String GroupNameHistory) {
        this.GroupNameHistory = GroupNameHistory;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int ParentId) {
        this.ParentId = ParentId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public double getRequiredCredit() {
        return RequiredCredit;
    }

    public void setRequiredCredit(double RequiredCredit) {
        this.RequiredCredit = RequiredCredit;
    }

    public double getCredit() {
        return Credit;
    }

    public void setCredit(double Credit) {
        this.Credit = Credit;
    }

    public String getCrimeName() {
        return CrimeName;
    }

    public void setCrimeName(String CrimeName) {
        this.CrimeName = CrimeName;
    }

    public String getServeBegin() {
        return ServeBegin;
    }

    public void setServeBegin(String ServeBegin) {
        this.ServeBegin = ServeBegin;
    }

    public String getServeEnd() {
        return ServeEnd;
    }

    public void setServeEnd(String ServeEnd) {
        this.ServeEnd = ServeEnd;
    }

    /**
     * The field name already starts with Is, so the boolean getter becomes isIsPassFlag, and
     * likewise isIsSolution.
     */
    public boolean isIsPassFlag() {
        return IsPassFlag;
    }

    public void setIsPassFlag(boolean IsPassFlag) {
        this.IsPassFlag = IsPassFlag;
    }

    public double getRate() {
        return Rate;
    }

    public void setRate(double Rate) {
        this.Rate = Rate;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getHalfMonth() {
        return HalfMonth;
    }

    public void setHalfMonth(String HalfMonth) {
        this.HalfMonth = HalfMonth;
    }

    public Object getIsAll() {
        return IsAll;
    }

    public void setIsAll(Object IsAll) {
        this.IsAll = IsAll;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String UserType) {
        this.UserType = UserType;
    }

    public double getTrainCredit() {
        return TrainCredit;
    }

    public void setTrainCredit(double TrainCredit) {
        this.TrainCredit = TrainCredit;
    }

    public boolean isIsSolution() {
        return IsSolution;
    }

    public void setIsSolution(boolean IsSolution) {
        this.IsSolution = IsSolution;
    }

    public Object getUpList() {
        return UpList;
    }

    public void setUpList(Object UpList) {
        this.UpList = UpList;
    }
}
