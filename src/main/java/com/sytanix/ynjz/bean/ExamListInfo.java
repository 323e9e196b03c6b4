package com.sytanix.ynjz.bean;

import java.io.Serializable;

/**
 * Serializable, since it travels as an Intent extra; every field must stay serializable.
 *
 * EndTime is "yyyy-MM-dd HH:mm:ss"; Status "合格" means passed.
 */
public class ExamListInfo implements Serializable {
    private String EndTime;
    private String Status;

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
