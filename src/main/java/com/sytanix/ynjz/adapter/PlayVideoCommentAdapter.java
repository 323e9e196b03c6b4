/*
 * Shows course comments under a video: each row gets the commenter's name, the comment text, the
 * post date exactly as the bean gives it, and the score drawn as stars on the custom rating bar.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jylib.base.BaseRecyclerViewAdapter;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.CourseCommentBean;
import com.sytanix.ynjz.widget.MyRatingBar;

public class PlayVideoCommentAdapter extends BaseRecyclerViewAdapter<CourseCommentBean> {
    public PlayVideoCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_commect;
    }

    @Override
    public void loadData(BaseViewHolder holder, CourseCommentBean itemData, final int position) {
        TextView comment_name=(TextView)holder.findViewById(R.id.comment_name);
        TextView comment_date=(TextView)holder.findViewById(R.id.comment_date);
        TextView comment_content=(TextView)holder.findViewById(R.id.comment_content);
        ImageView comment_image=(ImageView)holder.findViewById(R.id.comment_image);
        MyRatingBar comment_RatingBar=(MyRatingBar)holder.findViewById(R.id.comment_RatingBar);

        comment_name.setText(itemData.getUserName());
        comment_content.setText(itemData.getContent());
        comment_date.setText(itemData.getPostDate());
        comment_RatingBar.setStar(itemData.getScore());
    }

}
