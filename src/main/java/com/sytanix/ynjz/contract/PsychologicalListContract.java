/*
 * Declares the model, view and presenter roles for loading one page of PsychologicalInfoBean
 * items. The view's methods repeat the callback's by name, so a presenter can pass each outcome
 * straight through.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.PsychologicalInfoBean;

import java.util.List;

public interface PsychologicalListContract {
    /**
     * Model层
     */
    interface Model{
        interface PsychologicalListCallback{
            void getPsychologicalListSuccess(List<PsychologicalInfoBean> psychologicalInfoBeanList);
            void getPsychologicalListFailure(int code, String msg);
            void getPsychologicalListError(String error);
        }

        /**
         * page is an int while rows is a String, so the two paging values take different types in
         * the same call.
         */
        void getPsychologicalList(String type,int page,String rows,PsychologicalListCallback callback);

    }
    /**
     * View层
     */
    interface View{
        void getPsychologicalListSuccess(List<PsychologicalInfoBean> psychologicalInfoBeanList);
        void getPsychologicalListFailure(int code, String msg);
        void getPsychologicalListError(String error);
    }
    /**
     * Presenter层
     */
    interface Presenter{
        void getPsychologicalList(String type,int page,String rows);

    }
}
