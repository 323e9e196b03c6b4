/*
 * Contract for loading grade entries, which reuse the GetDegreeBean type of the degree list. The
 * Presenter's call takes no arguments and reaches the Model, and the View mirrors the callback.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.GetDegreeBean;

import java.util.List;

public interface GradeListContract {
    interface Model{
        interface GradeListCallback{
            void getGradeListSuccess(List<GetDegreeBean> data);
            void getGradeListFailure(int code, String msg);
            void getGradeListError(String error);
        }
        void getGradeList(GradeListCallback callback);
    }

    interface View{
        void getGradeListSuccess(List<GetDegreeBean> data);
        void getGradeListFailure(int code, String msg);
        void getGradeListError(String error);
    }

    interface Presenter{
        void getGradeList();
    }
}
