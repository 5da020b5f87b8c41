/*
 * Drives the field-work screens against the shared ranch server: putting a tagged animal into a
 * pen, storing a feeding entry and querying records by tag. Tag reads go through the uhf.epc
 * system property, which the reader class reports as the tag held up; readTag sets it, taps a
 * reader button and waits for the tag to show, and takeTagAway clears it after each test. Server
 * state outlives each test, so the count checks compare before and after values rather than fixed
 * numbers.
 */
package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.talrilix.activity.AddAnimalActivity;
import com.talrilix.activity.InsertActicity;
import com.talrilix.activity.SelectActivity;
import com.talrilix.activity.SelectDetialActivity;
import com.talrilix.muchang.activity.AreaDetial;
import com.talrilix.muchang.activity.HomeActivity;
import com.talrilix.muchang.activity.SheepDetialActivity;
import com.talrilix.muchang.activity.WarningActivity;
import com.talrilix.zhihuimuchang.CollectActivity;
import com.talrilix.zhihuimuchangm.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FieldWorkTest extends AppTest {

    /**
     * An EPC the server already holds exactly one feeding record for, as
     * aReadTagShowsOnlyThatAnimalsRecords asserts.
     */
    private static final String TAG = "E2000017221101230001";

    @After
    public void takeTagAway() {
        // Without this a tag set in one test would still be held in the next, and any reader tap
        // there would report it.
        System.clearProperty("uhf.epc");
    }

    private static void readTag(Activity activity, int readerId, String tag) {
        System.setProperty("uhf.epc", tag);
        activity.findViewById(readerId).performClick();
        // The wait proves the read reached the screen; every screen passed in has its tag field
        // under rfid_no.
        waitUntil(() -> text(activity, R.id.rfid_no).equals(tag));
    }

    private static void choose(Activity activity, int spinnerId, int position) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        // setSelection means nothing until an adapter is attached, so that wait comes first; the
        // second wait lets the change reach the spinner before callers read it.
        waitUntil(() -> spinner.getAdapter() != null);
        spinner.setSelection(position);
        waitUntil(() -> spinner.getSelectedItemPosition() == position);
    }

    private static String sheepInFirstPen(HomeActivity home) {
        home.findViewById(R.id.ll_sheep_amount).performClick();
        // next consumes the started activity, so each call must follow exactly one tile tap.
        ListView list = (ListView) next(SheepDetialActivity.class).findViewById(R.id.lv_sheep_detial);
        return text(row(list, 0), R.id.tv_yangzhi_acount);
    }

    /** The menu's 牧畜入圈 screen with a new tag read, a source and the region at that place chosen. */
    private static AddAnimalActivity fillAddAnimal(HomeActivity home, int region) {
        shadowOf(home).clickMenuItem(Menu.FIRST);
        AddAnimalActivity add = next(AddAnimalActivity.class);
        waitUntil(() -> text(add, R.id.zoon_no).length() > 0);
        // Appending the region digit gives each test its own tag, e.g. region 2 reads
        // "E2000017221101239992".
        readTag(add, R.id.readepc, "E200001722110123999" + region);
        choose(add, R.id.spinner_laiyuan, 1);
        choose(add, R.id.spinner_quyu, region);
        return add;
    }

    @Test
    public void anAnimalPutIntoAPenIsCounted() {
        HomeActivity home = home();
        waitUntil(() -> text(home, R.id.tv_zongshu).length() > 0);
        // The total reads like "12只", so dropping the suffix leaves a plain number.
        int total = Integer.parseInt(text(home, R.id.tv_zongshu).replace("只", ""));
        String before = sheepInFirstPen(home);

        AddAnimalActivity add = fillAddAnimal(home, 2);
        String no = text(add, R.id.zoon_no);
        add.findViewById(R.id.btn_submit_zoon_info).performClick();
        // A changed animal number is the sign the submission went through and the form was reset
        // for the next animal.
        waitUntil(() -> !text(add, R.id.zoon_no).equals(no));
        assertTrue(ShadowToast.showedToast("牧畜添加成功！"));
        // Past the first two characters the number is parsed; a value ending in 0041 must be
        // followed by one ending in 0042, leading zeros not counted.
        assertEquals(Integer.parseInt(no.substring(2)) + 1, Integer.parseInt(text(add, R.id.zoon_no).substring(2)));

        String after = sheepInFirstPen(home);
        // Stripping every non-digit turns a row text such as "死亡数量：1只" into 1.
        assertEquals(Integer.parseInt(before.replaceAll("\\D", "")) + 1, Integer.parseInt(after.replaceAll("\\D", "")));
        // A fresh login loads the overview again, so its total reflects the animal just added.
        HomeActivity again = home();
        waitUntil(() -> text(again, R.id.tv_zongshu).length() > 0);
        assertEquals((total + 1) + "只", text(again, R.id.tv_zongshu));
    }

    @Test
    public void aPenThatIsNoPenTakesNoAnimal() {
        // Region position 4 is one the server refuses, as the failure toast shows.
        AddAnimalActivity add = fillAddAnimal(home(), 4);
        String no = text(add, R.id.zoon_no);
        add.findViewById(R.id.btn_submit_zoon_info).performClick();
        waitUntil(() -> ShadowToast.showedToast("牧畜添加失败！"));
        // Gives any late success reply time to arrive before checking the number stayed the same.
        settle();
        assertEquals(no, text(add, R.id.zoon_no));
    }

    private static SelectDetialActivity queryScreen(HomeActivity home) {
        shadowOf(home).clickMenuItem(Menu.FIRST + 2);
        SelectActivity projects = next(SelectActivity.class);
        ListView list = (ListView) projects.findViewById(R.id.lv_select);
        // Checking the label first makes sure position 1 is the feeding project before it is
        // tapped.
        assertEquals("饲喂记录", text(row(list, 1), R.id.item_name));
        list.performItemClick(null, 1, 1);
        return next(SelectDetialActivity.class);
    }

    @Test
    public void aTraceabilityEntryIsStoredWithItsValues() {
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(Menu.FIRST + 1);
        InsertActicity projects = next(InsertActicity.class);
        ListView list = (ListView) projects.findViewById(R.id.lv_insert);
        assertEquals("饲喂记录", text(row(list, 1), R.id.item_name));
        list.performItemClick(null, 1, 1);
        CollectActivity collect = next(CollectActivity.class);
        // The form fields show only once the project's layout is applied; before that the label
        // checks would read empty views.
        waitUntil(() -> collect.findViewById(R.id.linear_s_one).getVisibility() == View.VISIBLE);
        assertEquals("喂量(KG)：", text(collect, R.id.textView_e_one));
        assertEquals("饲料种类：", text(collect, R.id.textView_s_one));
        // The feeding project uses one spinner and one input, so the second input row stays
        // hidden.
        assertEquals(View.GONE, collect.findViewById(R.id.linear_e_two).getVisibility());

        choose(collect, R.id.spinner_s_one, 1);
        type(collect, R.id.editText_e_one, "3.5");
        collect.findViewById(R.id.btn_submit_info).performClick();
        // no tag read: the entry names no animal
        waitUntil(() -> ShadowToast.showedToast("溯源信息录入失败，请查看信息是否完整！"));

        // A tag other than TAG, so the query at the end finds only this entry's record.
        String tag = "E2000017221101230005";
        readTag(collect, R.id.m_readepc, tag);
        collect.findViewById(R.id.btn_submit_info).performClick();
        waitUntil(() -> ShadowToast.showedToast("溯源信息录入成功！"));

        SelectDetialActivity query = queryScreen(home);
        readTag(query, R.id.iv_readnfc, tag);
        View record = row((ListView) query.findViewById(R.id.listview), 0);
        assertEquals("饲料种类：苜蓿干草；喂量(KG)：3.5", text(record, R.id.weight));
    }

    @Test
    public void aReadTagShowsOnlyThatAnimalsRecords() {
        SelectDetialActivity query = queryScreen(home());
        readTag(query, R.id.iv_readnfc, TAG);
        ListView records = (ListView) query.findViewById(R.id.listview);
        assertEquals("饲料种类：青贮玉米；喂量(KG)：2.5", text(row(records, 0), R.id.weight));
        // Exactly one row proves the list holds only this tag's records.
        assertEquals(1, records.getAdapter().getCount());

        readTag(query, R.id.iv_readnfc, "E2000017221101230006");
        // A tag with no records must empty the list rather than leave the previous tag's row.
        waitUntil(() -> records.getAdapter().getCount() == 0);
    }

    @Test
    public void sampleWarningAndAreaScreensOpen() {
        WarningActivity warnings = Robolectric.buildActivity(WarningActivity.class).setup().get();
        ListView list = (ListView) warnings.findViewById(R.id.lv_activity_warning);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("位置：1号羊圈", text(row(list, 4), R.id.tv_warning_position));
        // Both screens open without a login; for the area screen only that it builds is checked.
        assertTrue(Robolectric.buildActivity(AreaDetial.class).setup().get().findViewById(android.R.id.content) != null);
    }
}
