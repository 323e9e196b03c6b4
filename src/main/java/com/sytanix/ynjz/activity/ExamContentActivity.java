/*
 * Runs an exam. readExam sets examId, typeId and examType; the exam list is then fetched, the exam
 * whose id matches is picked, and each of its questions gets one ViewPager page. Submitting first
 * checks that every question has a saved answer, then sends the answers as JSON through
 * UpdateUserExamPresenter and shows the score in a dialog whose confirm closes the screen.
 * readExam is the one step NewExamContentActivity replaces. It has to run before the list request,
 * because both the request and the later match use the values it sets.
 */
package com.sytanix.ynjz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jylib.base.BaseActivity;
import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.adapter.ExaminationSubmitAdapter;
import com.sytanix.ynjz.bean.AnSwerInfo;
import com.sytanix.ynjz.bean.ExamListInfo;
import com.sytanix.ynjz.bean.ExamResultInfo;
import com.sytanix.ynjz.bean.SaveQuestionInfo;
import com.sytanix.ynjz.contract.ExamListContract;
import com.sytanix.ynjz.contract.UpdateUserExamContract;
import com.sytanix.ynjz.presenter.ExamListPresenter;
import com.sytanix.ynjz.presenter.UpdateUserExamPresenter;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试答题：按考试 id 取题，一题一页（ExaminationSubmitAdapter），交卷后显示成绩
 */
public class ExamContentActivity extends BaseActivity implements ExamListContract.View, UpdateUserExamContract.View {

    /**
     * 已作答的题目，由 ExaminationSubmitAdapter 在离开每一页时写入
     */
    public List<SaveQuestionInfo> questionInfos = new ArrayList<>();

    protected String examId;
    /**
     * Empty rather than null, so the list request always gets strings when the exam info lacks
     * these values.
     */
    protected String typeId = "";
    protected String examType = "";

    private RelativeLayout ralBack;
    private TextView examTitleTv;
    private ViewPager examViewPager;
    private List<AnSwerInfo> answerList = new ArrayList<>();
    private ExamListContract.Presenter examListPresenter;
    private UpdateUserExamContract.Presenter updateUserExamPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_content);
        MyApplication.activityList.add(this);
        ralBack = (RelativeLayout) findViewById(R.id.ralBack);
        examTitleTv = (TextView) findViewById(R.id.examTitleTv);
        examViewPager = (ViewPager) findViewById(R.id.examViewPager);
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        examListPresenter = new ExamListPresenter(this);
        updateUserExamPresenter = new UpdateUserExamPresenter(this);
        readExam();
        // Requested with the fixed arguments "1" and "100". An exam that this request does not
        // return is reported as having no questions.
        examListPresenter.getExamList(typeId, examType, "1", "100");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityList.remove(this);
    }

    /**
     * 课程考试：PlayVideoActivity 传入的 examinfo
     */
    protected void readExam() {
        // The "examinfo" extra must be present; if it is missing, the call to getExamId throws.
        ExamListInfo examListInfo = (ExamListInfo) getIntent().getSerializableExtra("examinfo");
        examId = examListInfo.getExamId();
        if (examListInfo.getTypeId() != null) {
            typeId = examListInfo.getTypeId();
        }
        if (examListInfo.getExamType() != null) {
            examType = examListInfo.getExamType();
        }
        if (examListInfo.getExamName() != null) {
            examTitleTv.setText(examListInfo.getExamName());
        }
    }

    /**
     * 翻到指定的题，交卷时传入的位置超出最后一题，停在最后一题
     */
    public void setCurrentView(int position) {
        examViewPager.setCurrentItem(position);
    }

    /**
     * 提示框，type 为 2 时确定即交卷
     */
    public void SumbitExam(String title, String message, final int type) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (type == 2) {
                            submitExam();
                        }
                    }
                })
                .show();
    }

    private void submitExam() {
        // 滑动翻页时不经过按钮，该页答案不会保存
        if (questionInfos.size() < answerList.size()) {
            ToastUtil.showToast("还有题目未作答");
            return;
        }
        // The body has the shape {"ExamId": id, "Data": [{"QuestionId": ..., "Answer": ...},
        // ...]}, in the order the answers were saved.
        JSONObject json = new JSONObject();
        try {
            JSONArray data = new JSONArray();
            for (SaveQuestionInfo questionInfo : questionInfos) {
                JSONObject item = new JSONObject();
                item.put("QuestionId", questionInfo.getQuestionId());
                item.put("Answer", questionInfo.getAnswer());
                data.put(item);
            }
            json.put("ExamId", examId);
            json.put("Data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        updateUserExamPresenter.updateUserExam(json);
    }

    @Override
    public void getExamListSuccess(List<ExamListInfo> datas) {
        ExamListInfo exam = null;
        // There is no break, so if several exams share the id the last one wins; a null examId
        // matches nothing.
        for (ExamListInfo info : datas) {
            if (examId != null && examId.equals(info.getExamId())) {
                exam = info;
            }
        }
        // With no match or no questions, the pager gets no adapter and the screen shows only the
        // toast.
        if (exam == null || exam.getQuestionList() == null || exam.getQuestionList().size() == 0) {
            ToastUtil.showToast("暂无试题！");
            return;
        }
        examTitleTv.setText(exam.getExamName());
        // answerList is replaced here, so the completeness check in submitExam compares against
        // the loaded questions; before this it is empty.
        answerList = exam.getQuestionList();
        List<View> viewItems = new ArrayList<>();
        for (int i = 0; i < answerList.size(); i++) {
            // One page per question, inflated without attaching; the adapter receives the pages
            // and the questions as parallel lists.
            viewItems.add(getLayoutInflater().inflate(R.layout.item_exam_question, examViewPager, false));
        }
        examViewPager.setAdapter(new ExaminationSubmitAdapter(this, viewItems, answerList));
        examViewPager.setCurrentItem(0);
    }

    @Override
    public void getExamListFailure(int code, String msg) {
        // A 401 opens the logout dialog and still shows the server message.
        if (401 == code) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void getExamListError(String error) {
        ToastUtil.showToast(error);
    }

    @Override
    public void updateUserExamSuccess(ExamResultInfo result) {
        // Builds a five-line summary: exam name, score out of total, pass mark, right answers out
        // of the question count, and status.
        String message = result.getExamName()
                + "\n得分：" + result.getScore() + " / " + result.getTotalScore()
                + "\n及格分：" + result.getPassScore()
                + "\n答对：" + result.getRightCount() + " / " + result.getQuestionCount() + " 题"
                + "\n结果：" + result.getStatus();
        new AlertDialog.Builder(this)
                .setTitle("考试结果")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void updateUserExamFailure(int code, String msg) {
        if (401 == code) {
            DialogShowUtils.showLoginOutDialog(this);
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void updateUserExamError(String error) {
        ToastUtil.showToast(error);
    }
}
