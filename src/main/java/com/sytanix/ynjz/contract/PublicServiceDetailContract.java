/*
 * Declares the roles for loading one PublicServiceInfo by its String id, so success delivers a
 * single object rather than a list.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.PublicServiceInfo;

public interface PublicServiceDetailContract {
    /**
     * Model层
     */
    interface Model{
        interface TrainDetailCallback{
            void getTrainDetailSuccess(PublicServiceInfo info);
            void getTrainDetailFailure(int code, String msg);
            void getTrainDetailError(String error);
        }

        /**
         * Uses the same method and callback names as TrainDetailContract but yields
         * PublicServiceInfo, so the outer interface name decides which one is meant.
         */
        void getTrainDetail(String id, TrainDetailCallback callback);
    }
    /**
     * View层
     */
    interface View{
        void getTrainDetailSuccess(PublicServiceInfo info);
        void getTrainDetailFailure(int code, String msg);
        void getTrainDetailError(String error);
    }
    /**
     * Presenter层
     */
    interface Presenter{
        void getTrainDetail(String id);
    }
}
