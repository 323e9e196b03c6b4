/*
 * Opens each of the three web screens the way its callers do. The address goes under that screen's
 * extra key: "url" for one, "URL" for the other two. An optional "Title" extra goes with it. The
 * test then checks that the WebView's last loaded address and the title label match.
 */
package com.sytanix.ynjz;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytanix.ynjz.activity.InfoDetailActivity;
import com.sytanix.ynjz.activity.PlayH5Activity;
import com.sytanix.ynjz.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: the three web screens load the address they are given (with the extras their callers put). */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * When title is null no "Title" extra is sent, and shownTitle is the label the screen shows on
     * its own.
     */
    private static Activity load(Class<? extends Activity> type, String key, String url, String title, String shownTitle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, url);
        if (title != null) {
            intent.putExtra("Title", title);
        }
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(shownTitle, ((TextView) screen.findViewById(R.id.titleTV)).getText().toString());
        return screen;
    }

    @Test
    public void eachWebScreenLoadsTheAddressItIsGiven() {
        load(PlayH5Activity.class, "url", "http://learning.example/Content/H5/103/index.html", null, "课程学习");
        load(WebActivity.class, "URL", "http://www.psyyt.com/PsyApi/userLogin.html?user_id=2", "心理测评", "心理测评");
        Activity notice = load(InfoDetailActivity.class, "URL", "http://portal.example/api/mobile/GetNoticeInfoContent?id=1", "公告详情", "公告详情");
        // Tapping the back area must finish the screen.
        notice.findViewById(R.id.ralBack).performClick();
        assertTrue(notice.isFinishing());
    }
}
