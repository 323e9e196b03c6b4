package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.PxbInfo;

import java.util.List;

public interface TrainClassContract {
    /**
     * Model层
     */
    interface Model{
        interface TrainClassCallback{
            /**
             * Success delivers PxbInfo, the same bean TrainDetailContract returns.
             */
            void getTrainClassSuccess(List<PxbInfo> infoList);
            void getTrainClassFailure(int code, String msg);
            void getTrainClassError(String error);
        }
        /**
         * These six String filters are positional, and isPub is a String here, unlike the boolean
         * in SignInListContract.
         */
        void getTrainClass(String userID, String typeID, String traintypeId, String trainclassId, String year, String isPub, TrainClassCallback callback);
    }
    /**
     * View层
     */
    interface View{
        void getTrainClassSuccess(List<PxbInfo> infoList);
        void getTrainClassFailure(int code, String msg);
        void getTrainClassError(String error);
    }
    /**
     * Presenter层
     */
    interface Presenter{
        void getTrainClass(String userID, String typeID, String traintypeId, String trainclassId, String year, String isPub);
    }
}
