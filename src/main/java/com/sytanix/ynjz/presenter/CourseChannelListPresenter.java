/*
 * Presenter that loads the course channel list through its model and forwards the three outcomes,
 * list, failure type with message, or raw error string, to the view under matching method names.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.CourseChannelBean;
import com.sytanix.ynjz.contract.CourseChannelListContract;
import com.sytanix.ynjz.model.CourseChannelListModel;

import java.util.List;

public class CourseChannelListPresenter implements CourseChannelListContract.Presenter {
    private CourseChannelListContract.View mView;
    private CourseChannelListContract.Model model;

    public CourseChannelListPresenter(CourseChannelListContract.View mView) {
        this.mView = mView;
        this.model = new CourseChannelListModel();
    }

    @Override
    public void getChannelCourseList() {
        // No paging or filter values are passed from here; the model call takes only the callback.
        model.getChannelCourseList(new CourseChannelListContract.Model.CourseChannelListCallback() {
            @Override
            public void getChannelSuccess(List<CourseChannelBean> datas) {
                // The list reference is handed to the view as received.
                mView.getChannelSuccess(datas);
            }

            @Override
            public void getChannelFailure(int type, String message) {
                mView.getChannelFailure(type, message);
            }

            @Override
            public void getChannelError(String jsonStr) {
                mView.getChannelError(jsonStr);
            }
        });
    }
}
