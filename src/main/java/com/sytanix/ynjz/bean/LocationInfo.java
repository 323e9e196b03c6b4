/*
 * Holds one location record as a plain mutable object, where each getter and setter reads or
 * writes its field directly, with no validation, conversion or link between fields. After the
 * no-argument constructor, any field not yet set stays at its default: 0 for numbers, false for
 * booleans and null for strings and LogModel.
 */
package com.sytanix.ynjz.bean;

/**
 * 定位
 */

public class LocationInfo {

    private int Id;
    private String UserId;
    /**
     * IsLogin is an int rather than a boolean, so callers compare it to a number, and a record
     * where it was never set reads 0.
     */
    private int IsLogin;
    /**
     * Longitude and Latitude default to 0.0, so from these fields alone a record whose coordinates
     * were never set looks the same as a real point at 0,0.
     */
    private double Longitude;
    private double Latitude;
    private String Position;
    /**
     * CreateTime is kept as a raw String, like the other time fields here. Nothing in this class
     * parses it, so a caller that orders or compares times must parse them first.
     */
    private String CreateTime;
    private String Ip;
    private String UserName;
    private String UserAccount;
    private String GroupName;
    private String Source;
    private String UserType;
    private boolean ReadFlag;
    /**
     * ReadUserIds is one String, not a collection, and this class never splits it into separate
     * ids.
     */
    private String ReadUserIds;
    private boolean ExceptionFlag;
    private int Sort;
    private String Ext_RowClass;
    private String Ext_ColumnClass;
    private String Tel;
    private String ServerDate;
    /**
     * LogModel is typed Object, so a reader must cast it to whatever type was given to the setter,
     * and a wrong cast fails only at run time.
     */
    private Object LogModel;
    /**
     * Unlike the other fields, serverbegin and serverend are lower-case, which gives the accessor
     * names getServerbegin and getServerend.
     */
    private String serverbegin;
    private String serverend;
    private int GroupId;
    /**
     * Account and Name are separate from UserAccount and UserName. No setter copies one into the
     * other, so each pair can hold different values.
     */
    private String Account;
    private String Name;
    private String Type;

    public int getId() {
        return Id;
    }

    /**
     * The parameter has the same name as the field, so this. is needed here and in every setter of
     * this class. A bare assignment would only rewrite the parameter and leave the field
     * unchanged.
     */
    public void setId(int Id) {
        this.Id = Id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String Position) {
        this.Position = Position;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getIp() {
        return Ip;
    }

    public void setIp(String Ip) {
        this.Ip = Ip;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserAccount() {
        return UserAccount;
    }

    public void setUserAccount(String UserAccount) {
        this.UserAccount = UserAccount;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String Source) {
        this.Source = Source;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String UserType) {
        this.UserType = UserType;
    }

    public boolean isReadFlag() {
        return ReadFlag;
    }

    public void setReadFlag(boolean ReadFlag) {
        this.ReadFlag = ReadFlag;
    }

    public String getReadUserIds() {
        return ReadUserIds;
    }

    public void setReadUserIds(String ReadUserIds) {
        this.ReadUserIds = ReadUserIds;
    }

    public boolean isExceptionFlag() {
        return ExceptionFlag;
    }

    public void setExceptionFlag(boolean ExceptionFlag) {
        this.ExceptionFlag = ExceptionFlag;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    /**
     * The accessor names keep the underscore from the field names, as in getExt_RowClass and
     * getExt_ColumnClass.
     */
    public String getExt_RowClass() {
        return Ext_RowClass;
    }

    public void setExt_RowClass(String Ext_RowClass) {
        this.Ext_RowClass = Ext_RowClass;
    }

    public String getExt_ColumnClass() {
        return Ext_ColumnClass;
    }

    public void setExt_ColumnClass(String Ext_ColumnClass) {
        this.Ext_ColumnClass = Ext_ColumnClass;
    }

    public int getIsLogin() {
        return IsLogin;
    }

    public void setIsLogin(int IsLogin) {
        this.IsLogin = IsLogin;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getServerDate() {
        return ServerDate;
    }

    public void setServerDate(String ServerDate) {
        this.ServerDate = ServerDate;
    }

    public Object getLogModel() {
        return LogModel;
    }

    public void setLogModel(Object LogModel) {
        this.LogModel = LogModel;
    }

    public String getServerbegin() {
        return serverbegin;
    }

    public void setServerbegin(String serverbegin) {
        this.serverbegin = serverbegin;
    }

    public String getServerend() {
        return serverend;
    }

    public void setServerend(String serverend) {
        this.serverend = serverend;
    }

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int GroupId) {
        this.GroupId = GroupId;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }
}
