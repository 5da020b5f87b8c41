/*
 * Covers the login screen: a good login, a rejected password, empty fields caught before any
 * request, and the remember-password and auto-login boxes. Each test builds its own LoginActivity
 * through submitLogin or login, and what is kept lands in the userInfo preferences.
 */
package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.talrilix.activity.LoginActivity;
import com.talrilix.muchang.activity.HomeActivity;
import com.talrilix.zhihuimuchangm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void goodLoginKeepsTheUserAndOpensHome() {
        login("admin", "123456");
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        assertEquals("admin", sp.getString("USER_NAME", ""));
        // With the remember box left unticked, the password is stored empty.
        assertEquals("", sp.getString("PASSWORD", ""));
        assertEquals("1", sp.getString("USER_ID", ""));
    }

    @Test
    public void wrongPasswordFails() {
        LoginActivity login = submitLogin("admin", "wrong");
        // The reply comes back asynchronously, so the toast is awaited before its text is checked.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录失败，请检查用户名或密码！", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyAccountOrPasswordSendsNothing() {
        submitLogin("", "123456");
        // settle gives a request that should not exist the time to answer before the toast is
        // read.
        settle();
        assertEquals("请输入账号！", ShadowToast.getTextOfLatestToast());
        submitLogin("admin", "");
        settle();
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        // Two toasts in all means no reply added a third, and no started activity means home never
        // opened.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void rememberedPasswordLogsInByItself() {
        login("admin", "123456", R.id.cb_pass, R.id.cb_auto);

        // A new screen fills in the saved name and password and, with auto-login ticked, finishes
        // on its own.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("admin", text(again, R.id.email));
        assertEquals("123456", text(again, R.id.password));
        waitUntil(again::isFinishing);
        next(HomeActivity.class);
        assertTrue(((CheckBox) again.findViewById(R.id.cb_auto)).isChecked());
    }
}
