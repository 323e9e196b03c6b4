/*
 * Declares the roles for loading one PxbInfo by String id. The names match
 * PublicServiceDetailContract, which returns PublicServiceInfo, so code using both nested
 * TrainDetailCallback types must qualify them by their outer interface.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.PxbInfo;

public interface TrainDetailContract {
    /**
     * Model层
     */
    interface Model{
        interface TrainDetailCallback{
            void getTrainDetailSuccess(PxbInfo info);
            void getTrainDetailFailure(int code, String msg);
            void getTrainDetailError(String error);
        }
        void getTrainDetail(String id, TrainDetailCallback callback);
    }
    /**
     * View层
     */
    interface View{
        void getTrainDetailSuccess(PxbInfo info);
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
