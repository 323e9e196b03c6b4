/*
 * Declares the roles for loading a page of PxbInfo items filtered by train name, type id, join
 * status and month. It has the same method and callback names as PublicServiceContract, which
 * returns PublicServiceInfo, so the enclosing interface decides which list type arrives.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.PxbInfo;

import java.util.List;

public interface TrainClassContract {
    /**
     * Model层
     */
    interface Model{
        interface TrainClassCallback{
            void getTrainClassSuccess(List<PxbInfo> infoList);
            void getTrainClassFailure(int code, String msg);
            void getTrainClassError(String error);
        }
        /**
         * These six Strings are positional, and page and rows are Strings here, unlike the ints
         * in ReportListContract.
         */
        void getTrainClass(String trainName, String typeId, String joinStatus, String month, String page, String rows, TrainClassCallback callback);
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
        /**
         * The presenter drops only the callback and keeps the model's argument order.
         */
        void getTrainClass(String trainName, String typeId, String joinStatus, String month, String page, String rows);
    }
}
