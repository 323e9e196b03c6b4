/*
 * Contract for a paged exam list. The Presenter hands type id, exam type, page and rows to the
 * Model in that order, and the View mirrors the callback's three results.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.ExamListInfo;

import java.util.List;

public interface ExamListContract {
    interface Model{
        interface ExamListCallback{
            void getExamListSuccess(List<ExamListInfo> datas);
            void getExamListFailure(int code, String msg);
            void getExamListError(String error);
        }
        /**
         * Page and rows are passed as Strings, not ints.
         */
        void getExamList(String typeId, String examType, String page, String rows, ExamListCallback callback);
    }

    interface View{
        void getExamListSuccess(List<ExamListInfo> datas);
        void getExamListFailure(int code, String msg);
        void getExamListError(String error);
    }

    interface Presenter{
        void getExamList(String typeId, String examType, String page, String rows);
    }
}
