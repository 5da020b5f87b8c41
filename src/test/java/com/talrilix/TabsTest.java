/*
 * Covers the other tabs of home: the pen environment grid, the warning list, the user's details,
 * password change, and the QR scanner fed a painted camera frame. Each flow logs in, switches tabs
 * with tab, and follows each started activity with next.
 */
package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talrilix.activity.AlertDeviceActivity;
import com.talrilix.activity.EvnActivity;
import com.talrilix.activity.LoginActivity;
import com.talrilix.muchang.activity.HomeActivity;
import com.talrilix.muchang.activity.ModifypwdActivity;
import com.talrilix.zhihuimuchangm.R;
import com.talrilix.zxing.CaptureActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

public class TabsTest extends AppTest {

    @Test
    public void aTappedPenShowsItsEnvironment() {
        HomeActivity home = home();
        tab(home, 1);
        GridView pens = (GridView) home.findViewById(R.id.lv_fragment_huanjing);
        waitUntil(() -> pens.getAdapter() != null);
        assertEquals(3, pens.getAdapter().getCount());
        // Grid order is not pen number order: position 2 holds pen 1.
        assertEquals("1号羊圈", text(pens.getAdapter().getView(2, null, pens), R.id.tv_yangjuan_name));
        // The tapped pen's device is looked up and its readings fill the environment screen.
        pens.performItemClick(null, 2, 2);
        EvnActivity evn = next(EvnActivity.class);
        waitUntil(() -> text(evn, R.id.tv_evn_wendu).length() > 0);
        assertEquals("温度：18.5度", text(evn, R.id.tv_evn_wendu));
        assertEquals("湿度：46%", text(evn, R.id.tv_evn_shidu));
        assertEquals("氨气浓度\n12ppm", text(evn, R.id.tv_evn_anqi));
    }

    @Test
    public void aPenWithoutItsDeviceGetsAFailureToast() {
        // Built with a device id the server does not know, so the lookup fails and the fields stay
        // empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvnActivity.class).putExtra("id", "HJ-404");
        EvnActivity evn = Robolectric.buildActivity(EvnActivity.class, intent).setup().get();
        waitUntil(() -> "获取设备信息失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(evn, R.id.tv_evn_wendu));
    }

    @Test
    public void aTappedWarningShowsItsDevice() {
        HomeActivity home = home();
        tab(home, 2);
        ListView warnings = (ListView) home.findViewById(R.id.lv_fragment_yujing);
        assertEquals("警报类型：氨气浓度过高", text(row(warnings, 1), R.id.tv_wran_name));
        assertEquals("警报等级：1", text(row(warnings, 1), R.id.tv_warn_level));
        assertEquals("报警时间：2026-03-07 06:10:00", text(row(warnings, 1), R.id.tv_warn_time));
        // Tapping a warning opens the device that raised it, here the one with id 2.
        warnings.performItemClick(null, 1, 1);
        AlertDeviceActivity device = next(AlertDeviceActivity.class);
        assertEquals("2号羊圈氨气传感器", text(device, R.id.tv_device_name));
        assertEquals("2", text(device, R.id.tv_device_id));
    }

    @Test
    public void myDetailsAreTheLoggedInUsers() {
        // Logging in as a second user checks that the details follow the account rather than
        // staying fixed.
        HomeActivity home = login("keeper", "keeper1");
        tab(home, 3);
        waitUntil(() -> text(home, R.id.user_name).length() > 0);
        assertEquals("饲养员", text(home, R.id.user_name));
        assertEquals("用户编号：M0002", text(home, R.id.user_no));
        assertEquals("邮箱地址：keeper@ranch.local", text(home, R.id.user_email));
        assertEquals("手机号码：13800000002", text(home, R.id.user_mobile));
    }

    @Test
    public void changedPasswordIsNeededForTheNextLogin() {
        HomeActivity home = login("keeper", "keeper1", R.id.cb_pass, R.id.cb_auto);
        tab(home, 3);
        home.findViewById(R.id.ll_fragment_geren_mima).performClick();
        ModifypwdActivity modify = next(ModifypwdActivity.class);
        type(modify, R.id.et_old_pwd, "keeper1");
        type(modify, R.id.et_new_pwd, "keeper2");
        // New and confirm differ, so the change is refused on the spot; the new field keeps
        // keeper2 through the later steps.
        type(modify, R.id.et_confirm, "keeper3");
        modify.findViewById(R.id.btn_modify_confirm).performClick();
        settle();
        assertEquals("两次输入的新密码不一致！", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());

        // Only the server can reject a wrong old password, hence waiting for its toast.
        type(modify, R.id.et_old_pwd, "wrong");
        type(modify, R.id.et_confirm, "keeper2");
        modify.findViewById(R.id.btn_modify_confirm).performClick();
        waitUntil(() -> "密码修改失败，请检查原密码！".equals(ShadowToast.getTextOfLatestToast()));

        type(modify, R.id.et_old_pwd, "keeper1");
        modify.findViewById(R.id.btn_modify_confirm).performClick();
        waitUntil(modify::isFinishing);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());

        // 记住密码 and 自动登录 are ticked: the next start logs in by itself with the new password
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The saved password follows the change, so auto-login uses the new one.
        assertEquals("keeper2", text(again, R.id.password));
        waitUntil(again::isFinishing);
        next(HomeActivity.class);
    }

    @Test
    public void aQrCodeInTheCameraFrameIsShown() throws WriterException {
        HomeActivity home = home();
        tab(home, 3);
        home.findViewById(R.id.ll_fragment_geren_qrcode).performClick();
        CaptureActivity capture = next(CaptureActivity.class);
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        // Robolectric's surface holder never reports a surface by itself, so each callback is
        // called to make the activity open the camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // Reads the activity's private camera field to learn the preview size.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The size of a 4:2:0 preview frame: width times height luminance bytes, then half as many
        // chroma bytes; filling with 255 makes the picture white.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        BitMatrix code = new QRCodeWriter().encode("PEN3-YZ0006", BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Dark modules become black luminance bytes at offset (170, 90); with a
                    // 640-wide preview, module (0, 0) lands at 90*640+170 = 57770. The preview
                    // must be at least 470 wide and 390 high for the code to fit unwrapped.
                    frame[(y + 90) * size.width + x + 170] = 0;
                }
            }
        }
        // Hands the frame to the activity's preview callback, whose decoded text must then show in
        // resultView.
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals("PEN3-YZ0006", text(capture, R.id.resultView));
    }
}
