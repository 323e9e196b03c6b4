package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.contract.CourseInfoListContract;
import com.sytanix.ynjz.model.CourseInfoListModel;

import java.util.List;

public class CourseInfoListPresenter implements CourseInfoListContract.Presenter {
    private CourseInfoListContract.View mView;
    private CourseInfoListContract.Model model;

    public CourseInfoListPresenter(CourseInfoListContract.View mView) {
        this.mView = mView;
        this.model = new CourseInfoListModel();
    }

    @Override
    public void getCourseList(String tearcherId, String cateId, String cateCode, String courseName, String pageIndex, String pageSize, String orderBy, String sortBy) {
        model.getCourseList(tearcherId, cateId, cateCode, courseName, pageIndex, pageSize, orderBy, sortBy, new CourseInfoListContract.Model.CourseInfoListCallback() {
            @Override
            public void getCourseListSuccess(List<CourseInfo> data) {
                mView.getCourseListSuccess(data);
            }

            @Override
            public void getCourseListFailure(int type, String msg) {
                mView.getCourseListFailure(type, msg);
            }

            @Override
            public void getCourseListError(String jsonStr) {
                mView.getCourseListError(jsonStr);
            }
        });
    }
}
