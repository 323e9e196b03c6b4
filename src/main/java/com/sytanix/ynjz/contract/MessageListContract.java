/*
 * Contract for a filtered, paged and sorted MessageListBean list. The Presenter forwards its eight
 * arguments to the Model in the same order, and the View mirrors the callback's three outcomes.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.MessageListBean;

import java.util.List;

public interface MessageListContract {
    interface Model{
        interface MessageListCallback{
            void getMessageListSuccess(List<MessageListBean> listData);
            void getMessageListFailure(int code, String msg);
            void getMessageListError(String error);
        }
        /**
         * isMy is the only boolean; the other seven arguments are Strings bound by position.
         */
        void getMessageList(String mainId, String classCode, boolean isMy, String finishStatus, String page, String rows, String sort, String order, MessageListCallback callback);
    }

    interface View{
        void getMessageListSuccess(List<MessageListBean> listData);
        void getMessageListFailure(int code, String msg);
        void getMessageListError(String error);
    }

    interface Presenter{
        void getMessageList(String mainId, String classCode, boolean isMy, String finishStatus, String page, String rows, String sort, String order);
    }
}
