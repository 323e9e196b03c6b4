package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.PublicServiceInfo;

import java.util.List;

public interface PublicServiceContract {
    /**
     * Model层
     */
    interface Model{
        interface TrainClassCallback{
            void getTrainClassSuccess(List<PublicServiceInfo> infoList);
            void getTrainClassFailure(int code, String msg);
            void getTrainClassError(String error);
        }
        /**
         * These six Strings are bound only by position, so the compiler cannot catch two
         * swapped ones. Keep call sites in this order.
         */
        void getTrainClass(String trainName, String typeId, String joinStatus, String month, String page, String rows, TrainClassCallback callback);
    }
    /**
     * View层
     */
    interface View{
        void getTrainClassSuccess(List<PublicServiceInfo> infoList);
        void getTrainClassFailure(int code, String msg);
        void getTrainClassError(String error);
    }
    /**
     * Presenter层
     */
    interface Presenter{
        /**
         * This takes the same arguments as the Model call minus the callback, and results arrive
         * through the View.
         */
        void getTrainClass(String trainName, String typeId, String joinStatus, String month, String page, String rows);
    }
}
