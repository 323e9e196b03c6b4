/*
 * Declares the roles for sending exam data as one JSONObject and getting back an ExamResultInfo.
 * The presenter takes the same JSONObject that the model needs, minus the callback, and the view's
 * three methods mirror the callback's.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.ExamResultInfo;

import org.json.JSONObject;

public interface UpdateUserExamContract {
    /**
     * Model层
     */
    interface Model{
        interface UpdateUserExamCallback{
            void updateUserExamSuccess(ExamResultInfo result);
            void updateUserExamFailure(int code, String msg);
            void updateUserExamError(String error);
        }
        void updateUserExam(JSONObject params, UpdateUserExamCallback callback);
    }
    /**
     * View层
     */
    interface View{
        void updateUserExamSuccess(ExamResultInfo result);
        void updateUserExamFailure(int code, String msg);
        void updateUserExamError(String error);
    }
    /**
     * Presenter层
     */
    interface Presenter{
        void updateUserExam(JSONObject params);
    }
}
