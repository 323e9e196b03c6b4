/*
 * Defines the roles for a face check tied to an account and the device's location. The Model
 * reports through its callback, the Presenter takes the same arguments without the callback, and
 * the View receives the same three outcomes by the same names.
 */
package com.sytanix.ynjz.contract;

public interface CheckFaceWithPcContract {
    interface Model{
        interface CheckFaceWithPcCallback{
            /**
             * Success passes no data, so the view learns only that the check went through.
             */
            void onCheckFaceWithPcSuccess();
            void onCheckFaceWithPcFailure(int code, String msg);
            void onCheckFaceWithPcError(String error);
        }
        /**
         * Coordinates are strings, not doubles, so nothing at this interface parses them or checks
         * their range.
         */
        void checkFaceWithPc(String account, String longitude, String latitude, String address, String mobileToken, CheckFaceWithPcCallback callback);
    }

    interface View{
        void onCheckFaceWithPcSuccess();
        void onCheckFaceWithPcFailure(int code, String msg);
        void onCheckFaceWithPcError(String error);
    }

    interface Presenter{
        void checkFaceWithPc(String account, String longitude, String latitude, String address, String mobileToken);
    }
}
