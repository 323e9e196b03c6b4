/*
 * Declares the roles for creating an account from eight String fields, including isFaceRegister.
 * No data is returned on success.
 */
package com.sytanix.ynjz.contract;

public interface RegisterContract {
    /**
     * Model层
     */
    interface Model{
        interface RegisterCallback{
            void onRegisterSuccess();
            void onRegisterFailure(int code,String msg);
            void onRegisterError(String error);
        }
        /**
         * All eight fields are Strings bound by position, so swapping any two still compiles. The
         * presenter's register takes them in the same order.
         */
        void register(String account, String password,String name,String groupId,
                      String idCard,String level,String phone,String isFaceRegister,
                      RegisterCallback registerCallback);
    }

    /**
     * View层
     */
    interface View{
        void onRegisterSuccess();
        void onRegisterFailure(int code,String msg);
        void onRegisterError(String error);
    }

    /**
     * Presenter层
     */
    interface Presenter{
        void register(String account, String password,String name,String groupId,
                      String idCard,String level,String phone,String isFaceRegister);
    }
}
