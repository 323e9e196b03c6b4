/*
 * Holds one record covering names, a sign-up window, start and end dates, organizers, credits and
 * user counts, with a getter and setter for each field and no logic between them. It implements
 * Serializable, and every field is a String, int or double, so the whole instance can go through
 * standard Java serialization.
 */
package com.sytanix.ynjz.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the shape of the class. Adding,
 * removing or retyping a field changes that value, and bytes written before the change will no
 * longer read back.
 */
public class PxbInfo implements Serializable {

    private int Id;
    private String Name;
    /**
     * The four date fields are plain Strings, and nothing here checks that SignStartDate comes
     * before SignEndDate or that StartDate comes before EndDate.
     */
    private String SignStartDate;
    private String SignEndDate;
    private String StartDate;
    private String EndDate;
    private String Organizers;
    private String Address;
    private String Img;
    private String TeachingPlan;
    private String Description;
    /**
     * ClassCredits, CourseTotalCredit and Credit are three independent doubles. None is computed
     * from the others, so updating one leaves the rest unchanged.
     */
    private double ClassCredits;
    private double CourseTotalCredit;
    private String Teacher;
    private String TrainingObject;
    /**
     * UserCount is a String while ApplyUserCount is an int, so comparing them means parsing
     * UserCount first, and that fails if it holds non-numeric text.
     */
    private String UserCount;
    private int ApplyUserCount;
    /**
     * Status is free text, and this class enforces no set of allowed values for it.
     */
    private String Status;
    private String TrainTel;
    private double Credit;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSignStartDate() {
        return SignStartDate;
    }

    public void setSignStartDate(String signStartDate) {
        SignStartDate = signStartDate;
    }

    public String getSignEndDate() {
        return SignEndDate;
    }

    public void setSignEndDate(String signEndDate) {
        SignEndDate = signEndDate;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getOrganizers() {
        return Organizers;
    }

    public void setOrganizers(String organizers) {
        Organizers = organizers;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public String getTeachingPlan() {
        return TeachingPlan;
    }

    public void setTeachingPlan(String teachingPlan) {
        TeachingPlan = teachingPlan;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public double getClassCredits() {
        return ClassCredits;
    }

    public void setClassCredits(double classCredits) {
        ClassCredits = classCredits;
    }

    public double getCourseTotalCredit() {
        return CourseTotalCredit;
    }

    public void setCourseTotalCredit(double courseTotalCredit) {
        CourseTotalCredit = courseTotalCredit;
    }

    public String getTeacher() {
        return Teacher;
    }

    public void setTeacher(String teacher) {
        Teacher = teacher;
    }

    public String getTrainingObject() {
        return TrainingObject;
    }

    public void setTrainingObject(String trainingObject) {
        TrainingObject = trainingObject;
    }

    public String getUserCount() {
        return UserCount;
    }

    public void setUserCount(String userCount) {
        UserCount = userCount;
    }

    public int getApplyUserCount() {
        return ApplyUserCount;
    }

    public void setApplyUserCount(int applyUserCount) {
        ApplyUserCount = applyUserCount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTrainTel() {
        return TrainTel;
    }

    public void setTrainTel(String trainTel) {
        TrainTel = trainTel;
    }

    public double getCredit() {
        return Credit;
    }

    public void setCredit(double credit) {
        Credit = credit;
    }
}
