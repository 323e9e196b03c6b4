/*
 * Pages an exam one question per page: each page pairs the pre-built view in viewItems with the
 * question at the same index in dataItems. instantiateItem fills the page's header, counter and
 * option tags, and a selection listener records the picks in maps keyed by page position. The
 * previous and next buttons read those maps and reject a missing answer. They then replace the
 * question's entry in the activity's questionInfos list and ask the activity to show the target
 * page. Pressing next on the last page also opens the submit prompt.
 */
package com.sytanix.ynjz.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sytanix.ynjz.R;
import com.sytanix.ynjz.activity.ExamContentActivity;
import com.sytanix.ynjz.bean.AnSwerInfo;
import com.sytanix.ynjz.bean.AnswerItem;
import com.sytanix.ynjz.bean.SaveQuestionInfo;
import com.sytanix.ynjz.utils.LogUtils;
import com.sytanix.ynjz.widget.FlowLayout;
import com.sytanix.ynjz.widget.TagAdapter;
import com.sytanix.ynjz.widget.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExaminationSubmitAdapter extends PagerAdapter {
    /**
     * Indexed in step with viewItems. getCount uses viewItems, while the counter and the submit
     * check use this list's size, so both lists must be the same length.
     */
    List<AnSwerInfo> dataItems;
    /**
     * Overwritten by every instantiateItem call, so it only holds the page bound most recently.
     */
    View convertView;
    // 存储是否选中信息
    private Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    // 存储 多选答案
    static Map<Integer, List<String>> multiSelectMap;
    private Map<Integer, String> mapMultiSelect = new HashMap<Integer, String>();
    /**
     * Single choice and true/false answers (one flag each) by page position; an empty selection
     * clears that page's.
     */
    private Map<Integer, String> singleSelectMap = new HashMap<Integer, String>();
    /**
     * The saved-answer list questionInfos and the page switch setCurrentView are both reached
     * through this reference.
     */
    ExamContentActivity mContext;
    /**
     * Shared by every page's buttons: each click sets it from the direction of its own target
     * before the answer checks read it.
     */
    boolean isNext = false;

    List<View> viewItems;

    public ExaminationSubmitAdapter(ExamContentActivity context, List<View> viewItems, List<AnSwerInfo> dataItems) {
        this.mContext = context;
        this.viewItems = viewItems;
        this.dataItems = dataItems;
        multiSelectMap = new HashMap<>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. The same view object is added again by instantiateItem, which
        // binds its listeners anew.
        container.removeView(viewItems.get(position));
    }

    @Override
    public int getCount() {
        return viewItems == null ? 0 : viewItems.size();
    }

    /**
     * Returns the last position the set's iterator yields, or -1 for an empty set. The listener
     * only calls it with a non-empty set, where a single pick gives that pick's position.
     */
    private int getSingleSelectIndex(Set<Integer> selectPosSet) {
        Integer index = -1;
        for (Integer selectPos : selectPosSet) {
            index = selectPos;
        }
        return index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewHolder holder = new ViewHolder();
        final LayoutInflater mInflater = LayoutInflater.from(mContext);
        convertView = viewItems.get(position);
        final String questionType = dataItems.get(position).getQuestionType();
        holder.question = (TextView) convertView.findViewById(R.id.activity_prepare_test_question);
        holder.nextBtn = (Button) convertView.findViewById(R.id.nextBtn);
        holder.previousBtn = (Button) convertView.findViewById(R.id.previousBtn);
        holder.totalText = (TextView) convertView.findViewById(R.id.totalTv);
        holder.question = (TextView) convertView.findViewById(R.id.activity_prepare_test_question);
        holder.mFlowLayout = (TagFlowLayout) convertView.findViewById(R.id.id_flowlayout);
        final List<AnswerItem> answerItemList = dataItems.get(position).getAnswerItemList();
        // Shows a one-based counter, e.g. the third of ten questions reads 3/10.
        holder.totalText.setText((position + 1) + "/" + dataItems.size());
        String[] answerItemArrs = new String[answerItemList.size()];
        for (int i = 0; i < answerItemList.size(); i++) {
            // Each option reads as three spaces, its flag, a colon and the title. Tag positions
            // equal indexes into answerItemList.
            answerItemArrs[i] = "   " + answerItemList.get(i).getThemeItemFlag() + ":  " + answerItemList.get(i).getThemeItemTitle();
        }
        holder.mFlowLayout.setAdapter(new TagAdapter<String>(answerItemArrs) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.exam_tv,
                        holder.mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
        holder.mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                LogUtils.e("selectPosSet",selectPosSet.toString());
                // position here is the page position from instantiateItem; the getView parameter
                // of the same name only shadows it inside the tag adapter.
                if(selectPosSet.size() > 0){
                    if(questionType.equals("1")){//单选
                        selectedMap.put(position,true);
                        singleSelectMap.put(position, answerItemList.get(getSingleSelectIndex(selectPosSet)).getThemeItemFlag());
                    }else if(questionType.equals("2")){//多选
                        // Multiple choice stores the flags of every picked option in the set's
                        // iteration order and leaves selectedMap untouched.
                        List<String> stringList = new ArrayList<>();
                        Iterator<Integer> iterator = selectPosSet.iterator();
                        while(iterator.hasNext()){
                            Integer selectPos = iterator.next();
                            stringList.add(answerItemList.get(selectPos).getThemeItemFlag());
                        }
                        multiSelectMap.put(position,stringList);
                    }else{//判断
                        selectedMap.put(position,true);
                        singleSelectMap.put(position, answerItemList.get(getSingleSelectIndex(selectPosSet)).getThemeItemFlag());
                    }
                }else{
                    // Clearing the selection resets all three maps for this page, so a later
                    // forward click reports the question as unanswered.
                    selectedMap.put(position,false);
                    singleSelectMap.put(position, "");
                    List<String> stringList = new ArrayList<>();
                    multiSelectMap.put(position,stringList);
                }
            }
        });

        // Single choice and true/false allow one picked tag; multiple choice passes -1 to the flow
        // layout.
        if (dataItems.get(position).getQuestionType().equals("1")) {
            holder.question.setText("[单选题]   " + dataItems.get(position).getQuestionName());
            holder.mFlowLayout.setMaxSelectCount(1);
        } else if(dataItems.get(position).getQuestionType().equals("2")){
            holder.mFlowLayout.setMaxSelectCount(-1);
            holder.question.setText("[多选题]   " + dataItems.get(position).getQuestionName());
        } else {
            holder.mFlowLayout.setMaxSelectCount(1);
            holder.question.setText("[判断题]   " + dataItems.get(position).getQuestionName());
        }
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ec4747"));
        SpannableStringBuilder builder = new SpannableStringBuilder(holder.question.getText().toString());
        // Each label prefix, such as [单选题], is five characters long, so the span from 0 up to 5
        // colours exactly the bracketed label red.
        builder.setSpan(redSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.question.setText(builder);

        // Only the last page relabels its next button as the submit button.
        if (position == (viewItems.size() - 1)) {
            holder.nextBtn.setText("交卷");
        }
        // On the first page the previous target is -1, which onClick answers with a first-question
        // toast and no save.
        holder.previousBtn.setOnClickListener(new LinearOnClickListener(position - 1, false, position, holder));
        holder.nextBtn.setOnClickListener(new LinearOnClickListener(position + 1, true, position, holder));
        container.addView(viewItems.get(position));
        return viewItems.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    /**
     * Created anew for each instantiateItem call and kept only by that page's button listeners.
     */
    public class ViewHolder {
        TextView question;
        TagFlowLayout mFlowLayout;
        Button nextBtn;
        Button previousBtn;
        TextView totalText;
    }

    /**
     * mPosition is the target page and mCurrentPosition the page the button sits on. The current
     * page's answer is saved before the pager moves.
     */
    class LinearOnClickListener implements View.OnClickListener {
        private int mPosition;
        private int mCurrentPosition;
        private ViewHolder viewHolder;
        private boolean mIsNext;

        public LinearOnClickListener(int position, boolean isNext, int currentPosition, ViewHolder holder) {
            this.mPosition = position;
            this.mCurrentPosition = currentPosition;
            this.viewHolder = holder;
            this.mIsNext = isNext;
        }

        @Override
        public void onClick(View v) {
            // Sets the shared direction flag. The checks below only block forward moves for single
            // choice and true/false questions.
            if (mPosition == mCurrentPosition + 1) {
                isNext = true;
            } else if (mPosition == mCurrentPosition - 1) {
                isNext = false;
            }
            if (mPosition == -1) {
                Toast.makeText(mContext, "已经是第一题", Toast.LENGTH_SHORT).show();
            } else {
                if (dataItems.get(mCurrentPosition).getQuestionType().equals("1")) {
                    // Blocks a forward move when this page has no entry or was cleared to false. A
                    // backward move goes through and saves whatever singleSelectMap holds,
                    // possibly nothing.
                    if (((!selectedMap.containsKey(mCurrentPosition)) && isNext) || (selectedMap.get(mCurrentPosition) != null && (!selectedMap.get(mCurrentPosition)) && isNext)) {
                        Toast.makeText(mContext, "请选择选项", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Drops the question's earlier saved entry, matched by question id, before the
                    // new one is appended.
                    for(int i = 0; i < mContext.questionInfos.size(); i ++){
                        if (mContext.questionInfos.get(i).getQuestionId().equals(dataItems.get(mCurrentPosition).getQuestionId())) {
                            mContext.questionInfos.remove(mContext.questionInfos.get(i));
                        }
                    }
                    mContext.questionInfos.add(new SaveQuestionInfo(dataItems.get(mCurrentPosition).getQuestionId(), dataItems.get(mCurrentPosition).getQuestionType(), dataItems.get(mCurrentPosition).getQuestionName(), singleSelectMap.get(mCurrentPosition)));
                    mContext.setCurrentView(mPosition);
                } else if(dataItems.get(mCurrentPosition).getQuestionType().equals("2")){
                    // Multiple choice needs at least one pick in either direction, even when
                    // moving back.
                    if(multiSelectMap.get(mCurrentPosition) == null || multiSelectMap.get(mCurrentPosition).size() == 0){
                        Toast.makeText(mContext, "请选择选项", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Flags are joined with no separator, e.g. picks A and C are saved as AC.
                    StringBuilder stringBuilder = new StringBuilder();
                    for(String s:multiSelectMap.get(mCurrentPosition)){
                        stringBuilder.append(s);
                    }
                    SaveQuestionInfo saveQuestionInfo = new SaveQuestionInfo(dataItems.get(mCurrentPosition).getQuestionId(), dataItems.get(mCurrentPosition).getQuestionType(), dataItems.get(mCurrentPosition).getQuestionName(), stringBuilder.toString());
                    for(SaveQuestionInfo questionInfo : mContext.questionInfos){
                        if(questionInfo.getQuestionId().equals(saveQuestionInfo.getQuestionId())){
                            mContext.questionInfos.remove(questionInfo);
                            break;
                        }
                    }
                    mContext.questionInfos.add(saveQuestionInfo);
                    mContext.setCurrentView(mPosition);
                } else{
                    if (((!selectedMap.containsKey(mCurrentPosition)) && isNext) || (selectedMap.get(mCurrentPosition) != null && (!selectedMap.get(mCurrentPosition)) && isNext)) {
                        Toast.makeText(mContext, "请选择选项", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    for(int i = 0; i < mContext.questionInfos.size(); i ++){
                        if (mContext.questionInfos.get(i).getQuestionId().equals(dataItems.get(mCurrentPosition).getQuestionId())) {
                            mContext.questionInfos.remove(mContext.questionInfos.get(i));
                        }
                    }
                    mContext.questionInfos.add(new SaveQuestionInfo(dataItems.get(mCurrentPosition).getQuestionId(), dataItems.get(mCurrentPosition).getQuestionType(), dataItems.get(mCurrentPosition).getQuestionName(), singleSelectMap.get(mCurrentPosition)));
                    mContext.setCurrentView(mPosition);
                }
                // A next click on the last page targets dataItems.size(). After saving, the
                // activity is asked to show its submit confirmation, with 2 as the last argument.
                if (mPosition == dataItems.size()) {
                    mContext.SumbitExam("交卷提醒", "是否确认提交考试", 2);
                }
            }
        }
    }
}
