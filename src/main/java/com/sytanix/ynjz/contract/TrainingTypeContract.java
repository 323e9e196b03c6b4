/*
 * Declares the roles for loading a list of TrainClass entries without any arguments, so there is
 * no paging or filter.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.TrainClass;

import java.util.List;

public interface TrainingTypeContract {
    /**
     * Model层
     */
    interface Model{
        interface TrainTypeCallback{
            /**
             * The request is named getTrainingType while its outcomes are named getTrainType, so
             * search for both names when tracing a call.
             */
            void getTrainTypeSuccess(List<TrainClass> arrayData);
            void getTrainTypeFailure(int code, String msg);
            void getTrainTypeError(String error);
        }
        void getTrainingType(TrainTypeCallback callback);
    }
    /**
     * View层
     */
    interface View{
        void getTrainTypeSuccess(List<TrainClass> arrayData);
        void getTrainTypeFailure(int code, String msg);
        void getTrainTypeError(String error);
    }
    /**
     * Presenter层
     */
    interface Presenter{
        void getTrainingType();
    }
}
