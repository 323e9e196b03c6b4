/*
 * Contract for loading a list of UserSkill items. The Presenter starts the request with no
 * arguments, the Model reports through its callback, and the View has one method for each callback
 * outcome.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.UserSkill;

import java.util.List;

public interface GetUserSkillContract {
    interface Model{
        interface UserSkillCallback{
            void getUserSkillSuccess(List<UserSkill> datas);
            void getUserSkillFailure(int code, String msg);
            void getUserSkillError(String error);
        }
        void getUserSkill(UserSkillCallback callback);
    }

    interface View{
        void getUserSkillSuccess(List<UserSkill> datas);
        void getUserSkillFailure(int code, String msg);
        void getUserSkillError(String error);
    }

    interface Presenter{
        void getUserSkill();
    }
}
