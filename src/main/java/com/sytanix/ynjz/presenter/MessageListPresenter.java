package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.MessageListBean;
import com.sytanix.ynjz.contract.MessageListContract;
import com.sytanix.ynjz.model.MessageListModel;

import java.util.List;

public class MessageListPresenter implements MessageListContract.Presenter {
    private MessageListContract.Model model;
    private MessageListContract.View mView;

    public MessageListPresenter(MessageListContract.View view) {
        mView = view;
        model = new MessageListModel();
    }

    @Override
    public void getMessageList(String mainId, String classCode, boolean isMy, String finishStatus, String page, String rows, String sort, String order) {
        // Arguments are passed through in the same order, including the boolean isMy
        // between classCode and finishStatus.
        model.getMessageList(mainId, classCode, isMy, finishStatus, page, rows, sort, order, new MessageListContract.Model.MessageListCallback() {
            @Override
            public void getMessageListSuccess(List<MessageListBean> listData) {
                mView.getMessageListSuccess(listData);
            }

            @Override
            public void getMessageListFailure(int errorCode, String msg) {
                mView.getMessageListFailure(errorCode, msg);
            }

            @Override
            public void getMessageListError(String msg) {
                mView.getMessageListError(msg);
            }
        });
    }

    /**
     * 获取求助列表
     */
    public void getOnlineHelpList(String finishStatus, String page, String rows) {
        // Fills the general query with empty mainId and classCode, isMy set to true, and
        // sorting by CreateDate descending. Results come back through the same view callbacks as
        // getMessageList.
        getMessageList("", "", true, finishStatus, page, rows, "CreateDate", "desc");
    }
}
