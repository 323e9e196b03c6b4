/*
 * Contract for loading GetDegreeBean entries for a given parentId and titleName. The Presenter
 * passes both to the Model, and the View mirrors the callback's three outcomes.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.GetDegreeBean;

import java.util.List;

public interface GroupListContract {
    interface Model{
        interface GroupListCallback{
            /**
             * parentId and titleName are the two arguments of the request, handed back unchanged.
             */
            void getGroupListSuccess(String parentId, String titleName, List<GetDegreeBean> data);
            void getGroupListFailure(int code, String msg);
            void getGroupListError(String error);
        }
        /**
         * The View gets these same two values back with the result, so it can use them without
         * keeping its own copy of the request.
         */
        void getGroupList(String parentId, String titleName, GroupListCallback callback);
    }

    interface View{
        void getGroupListSuccess(String parentId, String titleName, List<GetDegreeBean> data);
        void getGroupListFailure(int code, String msg);
        void getGroupListError(String error);
    }

    interface Presenter{
        void getGroupList(String parentId, String titleName);
    }
}
