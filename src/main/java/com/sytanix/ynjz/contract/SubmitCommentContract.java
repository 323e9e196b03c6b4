package com.sytanix.ynjz.contract;

public interface SubmitCommentContract {
    /**
     * Model层
     */
    interface Model{
        interface SubmitCommentCallback{
            /**
             * Success passes a message string back.
             */
            void submitCommentSuccess(String msg);
            void submitCommentFailure(int code,String msg);
            void submitCommentError(String error);
        }
        /**
         * The comment text goes as a plain form value, unlike the JSONObject taken by
         * the add and exam contracts.
         */
        void submitComment(String content,SubmitCommentCallback submitCommentCallback);
    }

    /**
     * View层
     */
    interface View{

        void submitCommentSuccess(String msg);
        void submitCommentFailure(int code,String msg);
        void submitCommentError(String error);
    }

    /**
     * Presenter层
     */
    interface Presenter{
        void submitComment(String content);
    }
}
