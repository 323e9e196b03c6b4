/*
 * Robolectric tests of the exam screens, where each question sits on its own ViewPager page. A
 * question is answered by tapping options in the page's flow layout and is submitted through a
 * confirm dialog that leads to a result dialog. pager waits for the adapter, page finds a question
 * by its counter text, answer taps the options and then the next or submit button, confirmSubmit
 * checks and accepts the confirm, and result waits for the dialog that follows it. Exams are
 * reached from the player for a finished course, or by starting NewExamContentActivity with an
 * ExamId.
 */
package com.sytanix.ynjz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytanix.ynjz.activity.ExamContentActivity;
import com.sytanix.ynjz.activity.NewExamContentActivity;
import com.sytanix.ynjz.activity.PlayVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9, exams: questions, answers, submission (C14) and the result the stand-in scores. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @After
    public void tearDown() {
        CoursePlayerTest.closeAll();
    }

    private static ViewPager pager(ExamContentActivity a) throws Exception {
        ViewPager pager = a.findViewById(R.id.examViewPager);
        // The adapter is set once the questions arrive; until then the pager has no pages.
        TestHost.idleUntil(() -> pager.getAdapter() != null);
        return pager;
    }

    /** The page of question i (its counter reads "i+1/n"). */
    private static View page(ViewPager pager, int i) {
        // Only the pages the ViewPager currently holds as children are searched; a question
        // outside them raises the AssertionError.
        for (int c = 0; c < pager.getChildCount(); c++) {
            View v = pager.getChildAt(c);
            // The counter prefix is matched, so for example question 1 looks for text starting
            // with "2/".
            if (((TextView) v.findViewById(R.id.totalTv)).getText().toString().startsWith((i + 1) + "/")) {
                return v;
            }
        }
        throw new AssertionError("no page " + i);
    }

    /** Taps the options of question i, then its next (or submit) button. */
    private static void answer(ViewPager pager, int i, int... options) {
        View page = page(pager, i);
        ViewGroup tags = page.findViewById(R.id.id_flowlayout);
        for (int option : options) {
            // Options are clicked in the order given, so a repeated index clicks that option
            // twice.
            tags.getChildAt(option).performClick();
        }
        // On the last question this button submits and opens the confirm dialog.
        page.findViewById(R.id.nextBtn).performClick();
    }

    private static AlertDialog confirmSubmit() {
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is the confirm with exactly this message.
        assertEquals("是否确认提交考试", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return confirm;
    }

    private static String result(AlertDialog confirm) throws Exception {
        // Waits for any dialog newer than the confirm, then returns its message.
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != confirm);
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void courseExamFromThePlayerIsAnsweredSubmittedAndScored() throws Exception {
        TestHost.login("zhangsan", "123456");
        CoursePlayerTest.network(ConnectivityManager.TYPE_WIFI);
        PlayVideoActivity player = CoursePlayerTest.openLoaded("101");
        // Course 101 is finished, and confirming the dialog shown on opening starts the exam.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confim).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        ExamContentActivity exam = CoursePlayerTest.start(ExamContentActivity.class, intent);
        ViewPager pager = pager(exam);
        assertEquals("宪法基础知识考试", ((TextView) exam.findViewById(R.id.examTitleTv)).getText().toString());
        assertEquals("[单选题]   我国的根本大法是？",
                ((TextView) page(pager, 0).findViewById(R.id.activity_prepare_test_question)).getText().toString());
        answer(pager, 0, 0);
        // Question 1 takes options 0 and 1. The result expected is 70 of 100, with 2 of 3 right
        // and a pass.
        answer(pager, 1, 0, 1);
        answer(pager, 2, 0);
        String result = result(confirmSubmit());
        assertTrue(result, result.contains("得分：70 / 100") && result.contains("答对：2 / 3 题") && result.contains("结果：合格"));
    }

    @Test
    public void eachQuestionSubmitsTheChoiceShownOnItsPage() throws Exception {
        TestHost.login("lisi", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewExamContentActivity.class).putExtra("ExamId", "1");
        ViewPager pager = pager(CoursePlayerTest.start(NewExamContentActivity.class, intent));
        answer(pager, 0, 0);
        answer(pager, 1, 3, 3, 0, 1, 2); // D taken back (an empty choice), then A, B, C
        // Going back two pages checks that question 0 still shows option 0 selected. The questions
        // are then passed again with no new taps, so the choices submitted are those kept on each
        // page, scoring 100.
        page(pager, 2).findViewById(R.id.previousBtn).performClick();
        page(pager, 1).findViewById(R.id.previousBtn).performClick();
        assertTrue(((ViewGroup) page(pager, 0).findViewById(R.id.id_flowlayout)).getChildAt(0).isSelected());
        answer(pager, 0);
        answer(pager, 1);
        answer(pager, 2, 0);
        String result = result(confirmSubmit());
        assertTrue(result, result.contains("得分：100 / 100"));
    }

    @Test
    public void unansweredQuestionsStopTheNextPageAndTheSubmission() throws Exception {
        TestHost.login("zhangsan", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewExamContentActivity.class).putExtra("ExamId", "3");
        ExamContentActivity exam = CoursePlayerTest.start(NewExamContentActivity.class, intent);
        ViewPager pager = pager(exam);
        // Exam 3 has two questions.
        assertEquals(2, pager.getAdapter().getCount());
        // Next with nothing chosen shows a toast and leaves the pager on page 0.
        page(pager, 0).findViewById(R.id.nextBtn).performClick();
        assertEquals("请选择选项", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());

        // Jumping straight to the last page and submitting is refused, after the confirm, by a
        // toast about unanswered questions.
        pager.setCurrentItem(1);
        answer(pager, 1, 1);
        confirmSubmit();
        // 300 ms lets the refusal toast appear.
        TestHost.idleFor(300);
        assertEquals("还有题目未作答", ShadowToast.getTextOfLatestToast());

        // With question 0 answered, submitting from page 1, whose earlier choice is kept, gives a
        // result starting with the exam title and reading 100 of 100.
        pager.setCurrentItem(0);
        answer(pager, 0, 1);
        page(pager, 1).findViewById(R.id.nextBtn).performClick();
        String result = result(confirmSubmit());
        assertTrue(result, result.startsWith("安全知识现场考试") && result.contains("得分：100 / 100"));
    }
}
