/*
 * Exercises the home screen: the four tabs, the overview totals and notice list, the image
 * carousel, and the screens its tiles open. Most tests log in through home(), which stores the
 * user, then follow each started activity with next. Because the server lives as long as the JVM,
 * a value other tests change, such as the animal total, is checked against a pattern rather than a
 * number.
 */
package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talrilix.activity.NotifyActivity;
import com.talrilix.activity.NotifyConActivity;
import com.talrilix.activity.VideoPlayActivity;
import com.talrilix.muchang.activity.FangyiDetialActivity;
import com.talrilix.muchang.activity.FanzhiDetialActivity;
import com.talrilix.muchang.activity.HomeActivity;
import com.talrilix.muchang.activity.SendNotifyActivity;
import com.talrilix.muchang.activity.SheepDetialActivity;
import com.talrilix.muchang.activity.SiliaoDetialActivity;
import com.talrilix.muchang.activity.SitaoDetialActivity;
import com.talrilix.muchang.activity.VideoActivity;
import com.talrilix.muchang.activity.ZongzhongDetialActivity;
import com.talrilix.zhihuimuchangm.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class OverviewTest extends AppTest {

    @Test
    public void fourTabsShowTheirFragmentsInTurn() {
        // Logging in stores the user; a separately built controller is then used, as only a
        // controller can recreate the activity.
        home();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // For each tab index, a view id found only in that tab's fragment.
        int[] shown = {R.id.vp, R.id.lv_fragment_huanjing, R.id.lv_fragment_yujing, R.id.user_name};
        // the phone is turned with the 预警 tab shown, once the tabs opened so far have their data
        tab(home.get(), 2);
        // Waits for the overview's totals and notice list and the warning list, so recreation
        // happens with those replies already handled.
        waitUntil(() -> text(home.get(), R.id.tv_siliao).length() > 0
                && ((ListView) home.get().findViewById(R.id.lv_tongzhi)).getAdapter() != null
                && ((ListView) home.get().findViewById(R.id.lv_fragment_yujing)).getAdapter() != null);
        // Recreation acts as a rotation; afterwards the warning tab, not the first one, must still
        // be the one shown.
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertOnlyShown(home.get(), shown[2]);
        for (int i = 0; i < shown.length; i++) {
            tab(home.get(), i);
            assertOnlyShown(home.get(), shown[i]);
        }
    }

    @Test
    public void homeLeftWhileItsTabsLoadStopsTheirRepliesAndTheCarousel() {
        home();
        // Only created: tabs 1 to 3 are opened before start, so their requests are in flight when
        // the activity stops.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).create();
        for (int i = 1; i < 4; i++) {
            tab(home.get(), i);
        }
        home.start();
        ViewPager pager = (ViewPager) home.get().findViewById(R.id.vp);
        // Destroyed before the replies come back; settle then lets them arrive, and an exception
        // thrown while handling one on the main looper would fail the test.
        home.stop().destroy();
        settle();
        // Four seconds of looper time give a running carousel the chance to turn; staying on page
        // 0 shows it was stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Exactly one child of the tab container may be visible and it must hold the given view; two
     * fragments shown at once make visible 2 and fail.
     */
    private static void assertOnlyShown(HomeActivity home, int id) {
        ViewGroup content = (ViewGroup) home.findViewById(R.id.realtabcontent);
        int visible = 0;
        for (int c = 0; c < content.getChildCount(); c++) {
            View child = content.getChildAt(c);
            if (child.getVisibility() == View.VISIBLE) {
                visible++;
                assertTrue(child.findViewById(id) != null);
            }
        }
        assertEquals(1, visible);
    }

    @Test
    public void overviewShowsTotalsNoticesAndCarousel() {
        HomeActivity home = home();
        waitUntil(() -> text(home, R.id.tv_siliao).length() > 0);
        // Only the shape is checked because adding an animal elsewhere changes the number.
        assertTrue(text(home, R.id.tv_zongshu).matches("\\d+只"));
        assertEquals("245.5KG", text(home, R.id.tv_siliao));
        assertEquals("375.5KG", text(home, R.id.tv_zongzhong));
        assertEquals("1只", text(home, R.id.tv_sitao));
        assertEquals("3只", text(home, R.id.tv_fanzhi));
        assertEquals("6只", text(home, R.id.tv_fangyi));
        assertEquals("春季防疫安排", text(row((ListView) home.findViewById(R.id.lv_tongzhi), 0), R.id.tv_notify_title));

        ViewPager pager = (ViewPager) home.findViewById(R.id.vp);
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // After moving to page 2, dot 2 must use the focused drawable and dot 0 the normal one.
        assertEquals(R.drawable.dot_focused, shadowOf(home.findViewById(R.id.dot_2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.dot_normal, shadowOf(home.findViewById(R.id.dot_0).getBackground()).getCreatedFromResId());
    }

    @Test
    public void eachTileListsOneRowPerPen() {
        HomeActivity home = home();
        int[] tiles = {R.id.ll_sheep_amount, R.id.ll_siliao_amount, R.id.ll_sheep_zongzhong,
                R.id.ll_sitao_amount, R.id.ll_fanzhi_amount, R.id.ll_fangyi_amount};
        Class<?>[] pages = {SheepDetialActivity.class, SiliaoDetialActivity.class, ZongzhongDetialActivity.class,
                SitaoDetialActivity.class, FanzhiDetialActivity.class, FangyiDetialActivity.class};
        // first pen's row: its count or amount, then its kind (a count that job 14 changes is left out)
        String[][] firstRows = {{null, "羊只种类：小尾寒羊"}, {"饲料用量：120KG", "饲料种类：青贮玉米"},
                {"羊只总重：186.5Kg", null}, {"死亡数量：1只", "死亡原因：肺炎"}, {"繁殖数量：2只", "编号：YZ0101"},
                {"疫苗种类：口蹄疫疫苗", "防疫数量：3"}};
        for (int i = 0; i < tiles.length; i++) {
            // Each tile opens its own detail screen, and all of them use the lv_sheep_detial list
            // with the same row ids.
            home.findViewById(tiles[i]).performClick();
            Activity page = next(pages[i].asSubclass(Activity.class));
            ListView list = (ListView) page.findViewById(R.id.lv_sheep_detial);
            View first = row(list, 0);
            // Every detail list has one row per pen, three in all.
            assertEquals(3, list.getAdapter().getCount());
            assertEquals("羊圈号码：1号羊圈", text(first, R.id.tv_yangjuan_no));
            int[] views = {R.id.tv_yangzhi_acount, R.id.tv_yangzhi_kind};
            for (int v = 0; v < views.length; v++) {
                // A null entry skips that view for that page.
                if (firstRows[i][v] != null) {
                    assertEquals(firstRows[i][v], text(first, views[v]));
                }
            }
        }
    }

    @Test
    public void aTappedNoticeShowsItsTitleAndContent() {
        HomeActivity home = home();
        ListView notices = (ListView) home.findViewById(R.id.lv_tongzhi);
        // Waits until row 1 exists before tapping it.
        row(notices, 1);
        notices.performItemClick(null, 1, 1);
        NotifyConActivity fromOverview = next(NotifyConActivity.class);
        assertEquals("饲料入库通知", fromOverview.getActionBar().getTitle());
        assertEquals("青贮玉米二十吨已入库，请按计划领取。", text(fromOverview, R.id.textView1));

        home.findViewById(R.id.ll_tongzhi).performClick();
        NotifyActivity list = next(NotifyActivity.class);
        // The pull-to-refresh list puts a header at position 0, so position 1 here is the first
        // notice, which is why it shows the notice that is row 0 on the overview.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_notify)).getRefreshableView();
        row(rows, 1);
        rows.performItemClick(null, 1, 0);
        NotifyConActivity fromList = next(NotifyConActivity.class);
        assertEquals("春季防疫安排", fromList.getActionBar().getTitle());
    }

    @Test
    public void aSentNoticeIsInTheList() {
        home().findViewById(R.id.ll_tongzhi).performClick();
        NotifyActivity list = next(NotifyActivity.class);
        shadowOf(list).clickMenuItem(R.id.menu_send);
        SendNotifyActivity send = next(SendNotifyActivity.class);
        // Content and title carry &, + and %, which a query string misreads unless they are
        // encoded, so the round trip checks the encoding.
        type(send, R.id.et_send_notify_content, "x+y 完成 100%");
        send.findViewById(R.id.btn_send_notify).performClick();
        // A notice with no title must be refused on the spot; settle gives a wrongly sent request
        // time to answer.
        settle();
        assertEquals("请输入通知标题！", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());

        type(send, R.id.et_send_notify_title, "A&B 剪毛 50%");
        send.findViewById(R.id.btn_send_notify).performClick();
        waitUntil(send::isFinishing);
        assertEquals("通知发送成功！", ShadowToast.getTextOfLatestToast());

        home().findViewById(R.id.ll_tongzhi).performClick();
        ListView rows = ((PullToRefreshListView) next(NotifyActivity.class).findViewById(R.id.lv_notify)).getRefreshableView();
        // With the header at position 0 the three notices sit at positions 1 to 3, the sent one
        // last.
        assertEquals("A&B 剪毛 50%", text(row(rows, 3), R.id.tv_notify_title));
        // the two notices of the data file and the one sent: the one with no title was not sent
        assertEquals(3, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
        // Position 3 is the sent notice; opening it must show the content exactly as typed.
        rows.performItemClick(null, 3, 2);
        assertEquals("x+y 完成 100%", text(next(NotifyConActivity.class), R.id.textView1));
    }

    @Test
    public void aTappedCameraPlaysItsStream() {
        home().findViewById(R.id.ll_video).performClick();
        VideoActivity videos = next(VideoActivity.class);
        ListView list = (ListView) videos.findViewById(R.id.lv_video);
        assertEquals("饲料库摄像头", text(row(list, 1), R.id.tv_video_desc));
        list.performItemClick(null, 0, 0);
        // The player may be started only after the tap has been handled further, so its start is
        // awaited before next.
        waitUntil(() -> shadowOf(videos).peekNextStartedActivity() != null);
        VideoPlayActivity play = next(VideoPlayActivity.class);
        // The player screen's content holds the VideoView as its first child.
        VideoView video = (VideoView) ((ViewGroup) play.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("rtsp://127.0.0.1:8554/pen1", shadowOf(video).getVideoURIString());
    }
}
