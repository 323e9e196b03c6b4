package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.GetDegreeBean;
import com.sytanix.ynjz.contract.GroupListContract;
import com.sytanix.ynjz.model.GroupListModel;

import java.util.List;

/**
 * Fetches groups for a given parent id and title through its own model instance.
 */
public class GroupListPresenter implements GroupListContract.Presenter {
    private GroupListContract.Model model;
    private GroupListContract.View mView;

    public GroupListPresenter(GroupListContract.View view) {
        mView = view;
        model = new GroupListModel();
    }

    @Override
    public void getGroupList(String parentId, String titleName) {
        model.getGroupList(parentId, titleName, new GroupListContract.Model.GroupListCallback() {
            // parentId and titleName come from the model alongside the list and are passed on unchanged, in
            // the same order.
            @Override
            public void getGroupListSuccess(String parentId, String titleName, List<GetDegreeBean> data) {
                mView.getGroupListSuccess(parentId, titleName, data);
            }

            @Override
            public void getGroupListFailure(int errorCode, String msg) {
                mView.getGroupListFailure(errorCode, msg);
            }

            @Override
            public void getGroupListError(String msg) {
                mView.getGroupListError(msg);
            }
        });
    }
}
