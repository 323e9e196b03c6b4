/*
 * Declares the roles for loading one UserInfo without any arguments, so which user is loaded is
 * decided outside this interface. Success delivers a single object, and the view mirrors the
 * callback's three methods.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.UserInfo;

public interface UserInfoContract {
    /**
     * Model层
     */
    interface Model{
        interface UserInfoCallback{
            void getUserInfoSuccess(UserInfo bean);
            void getUserInfoFailure(int code, String msg);
            void getUserInfoError(String error);
        }

        void getUserInfo(UserInfoCallback callback);
    }
    /**
     * View层
     */
    interface View{
        void getUserInfoSuccess(UserInfo bean);
        void getUserInfoFailure(int code, String msg);
        void getUserInfoError(String error);
    }
    /**
     * Presenter层
     */
    interface Presenter{
        void getUserInfo();
    }
}
