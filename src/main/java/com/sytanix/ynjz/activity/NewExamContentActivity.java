/*
 * Opens an exam from the ExamId extra alone; typeId and examType stay empty.
 */
package com.sytanix.ynjz.activity;

/**
 * 扫码考试：LoginActivity 扫描考试二维码后按 ExamId 打开，答题与交卷同 ExamContentActivity
 */
public class NewExamContentActivity extends ExamContentActivity {

    @Override
    protected void readExam() {
        examId = getIntent().getStringExtra("ExamId");
    }
}
