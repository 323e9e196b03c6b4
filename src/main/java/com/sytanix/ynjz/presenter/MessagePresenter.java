/*
 * Searches the message center one page at a time and reports the result to a view. The constructor
 * binds the view and creates the model. getMessageCenter forwards the search text, page index and
 * page size as strings. Its callback passes a list of MessageContentBean, a coded failure or an
 * error message to the view.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.MessageContentBean;
import com.sytanix.ynjz.contract.MessageContract;
import com.sytanix.ynjz.model.MessageModel;

import java.util.List;

public class MessagePresenter implements MessageContract.Presenter {
    private MessageContract.Model model;
    private MessageContract.View mView;

    public MessagePresenter(MessageContract.View view) {
        mView = view;
        model = new MessageModel();
    }

    @Override
    public void getMessageCenter(String SearchContent, String pageIndex, String pageSize) {
        // The search text and paging strings pass through unchanged; an empty search string is
        // still forwarded.
        model.getMessageCenter(SearchContent, pageIndex, pageSize, new MessageContract.Model.MessageCallback() {
            @Override
            public void getMessageSuccess(List<MessageContentBean> listData) {
                mView.getMessageSuccess(listData);
            }

            @Override
            public void getMessageFailure(int errorCode, String msg) {
                mView.getMessageFailure(errorCode, msg);
            }

            @Override
            public void getMessageError(String msg) {
                mView.getMessageError(msg);
            }
        });
    }
}
