/*
 * Contract for loading degree entries as GetDegreeBean items. The Presenter's request takes no
 * arguments and reaches the Model, and the View mirrors the callback's success, failure and error
 * methods.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.GetDegreeBean;

import java.util.List;

public interface DegreeListContract {
    interface Model{
        interface DegreeListCallback{
            void getDegreeListSuccess(List<GetDegreeBean> data);
            void getDegreeListFailure(int code, String msg);
            /**
             * Error carries only a text, with no code.
             */
            void getDegreeListError(String error);
        }
        void getDegreeList(DegreeListCallback callback);
    }

    interface View{
        void getDegreeListSuccess(List<GetDegreeBean> data);
        void getDegreeListFailure(int code, String msg);
        void getDegreeListError(String error);
    }

    interface Presenter{
        void getDegreeList();
    }
}
