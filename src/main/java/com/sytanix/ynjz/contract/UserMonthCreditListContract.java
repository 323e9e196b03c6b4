/*
 * Declares the roles for two argument-free loads that both yield LearnRecordBean lists, each with
 * its own callback type.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.LearnRecordBean;

import java.util.List;

public interface UserMonthCreditListContract {
    /**
     * Model层
     */
    interface Model{
        interface UserMonthCreditListCallback{
            void getUserMonthCreditListSuccess(List<LearnRecordBean> creditList);
            void getUserMonthCreditListFailure(int code, String msg);
            void getUserMonthCreditListError(String error);
        }
        interface PubServiceCreditListCallback{
            void getPubServiceCreditListSuccess(List<LearnRecordBean> creditList);
            void getPubServiceCreditListFailure(int code, String msg);
            void getPubServiceCreditListError(String error);
        }
        void getUserMonthCreditList(UserMonthCreditListCallback callback);
        /**
         * Each request reports only to the callback passed with it, so the two lists arrive
         * through separate types even though both hold LearnRecordBean.
         */
        void getPubServiceCreditList(PubServiceCreditListCallback callback);
    }
    /**
     * View层
     */
    interface View{
        /**
         * These three methods have the same names and argument types as
         * UserMonthCreditListCallback.
         */
        void getUserMonthCreditListSuccess(List<LearnRecordBean> creditList);
        void getUserMonthCreditListFailure(int code, String msg);
        void getUserMonthCreditListError(String error);
    }
    /**
     * Presenter层
     */
    interface Presenter{
        void getUserMonthCreditList();
        void getPubServiceCreditList();
    }
}
