/*
 * Contract for adding a message from a title and content. The Presenter forwards both to the
 * Model, and the View mirrors the callback's data-free success, plus failure and error.
 */
package com.sytanix.ynjz.contract;

public interface MessageAddContract {
    interface Model{
        interface MessageAddCallback{
            void addMessageSuccess();
            void addMessageFailure(int code, String msg);
            void addMessageError(String error);
        }
        void addMessage(String title, String content, MessageAddCallback callback);
    }

    interface View{
        void addMessageSuccess();
        void addMessageFailure(int code, String msg);
        void addMessageError(String error);
    }

    interface Presenter{
        void addMessage(String title, String content);
    }
}
