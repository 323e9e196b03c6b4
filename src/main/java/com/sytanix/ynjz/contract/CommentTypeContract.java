/*
 * Contract for loading comment types. The Presenter's call takes no arguments and goes to the
 * Model, whose callback reports one of three outcomes that the View mirrors method for method.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.CommentTypeBean;

import java.util.List;

public interface CommentTypeContract {
    interface Model{
        interface CommentTypeCallback{
            void getCommentTypeSuccess(List<CommentTypeBean> data);
            /**
             * Failure passes a numeric code with a message, while error passes only a text.
             */
            void getCommentTypeFailure(int code, String msg);
            void getCommentTypeError(String error);
        }
        void getCommentType(CommentTypeCallback callback);
    }

    interface View{
        void getCommentTypeSuccess(List<CommentTypeBean> data);
        void getCommentTypeFailure(int code, String msg);
        void getCommentTypeError(String error);
    }

    interface Presenter{
        void getCommentType();
    }
}
