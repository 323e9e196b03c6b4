/*
 * Contract for updating the user's profile. The Presenter forwards twelve Strings to the Model in
 * the same order, and the View mirrors the callback, whose success returns no data.
 */
package com.sytanix.ynjz.contract;

public interface UpdateUserInfoContract {
    interface Model{
        interface UpdateUserInfoCallback{
            void onUpdateUserInfoSuccess();
            void onUpdateUserInfoFailure(int code, String msg);
            void onUpdateUserInfoError(String error);
        }
        /**
         * The twelve strings are bound by position only; keep call sites in this order.
         */
        void updateUserInfo(String name, String groupId, String idCard, String email, String grade, String business, String sex, String nation, String degree, String party, String birthday, String tel, UpdateUserInfoCallback callback);
    }

    interface View{
        void onUpdateUserInfoSuccess();
        void onUpdateUserInfoFailure(int code, String msg);
        void onUpdateUserInfoError(String error);
    }

    interface Presenter{
        /**
         * These are the same twelve Strings in the same order as the Model method, minus the
         * callback. Every value is a String, including birthday and sex.
         */
        void updateUserInfo(String name, String groupId, String idCard, String email, String grade, String business, String sex, String nation, String degree, String party, String birthday, String tel);
    }
}
