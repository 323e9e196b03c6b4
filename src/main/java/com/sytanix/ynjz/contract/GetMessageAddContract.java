/*
 * Contract for adding a message from a theme and a description. The Presenter forwards both to the
 * Model, and the View mirrors the callback's data-free success, failure and error.
 */
package com.sytanix.ynjz.contract;

public interface GetMessageAddContract {
    interface Model{
        interface MessageAddCallback{
            void addMessageSuccess();
            void addMessageFailure(int code, String msg);
            void addMessageError(String error);
        }
        void addMessage(String theme, String describe, MessageAddCallback callback);
    }

    interface View{
        void addMessageSuccess();
        void addMessageFailure(int code, String msg);
        void addMessageError(String error);
    }

    interface Presenter{
        void addMessage(String theme, String describe);
    }
}
