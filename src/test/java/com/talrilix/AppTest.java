package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilix.activity.LoginActivity;
import com.talrilix.muchang.activity.HomeActivity;
import com.talrilix.zhihuimuchangm.R;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ranchserver.RanchServer;

/** Runs the app against the ranch server stand-in, started once for the test JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static {
        if (System.getProperty("wisdomranch.server") == null) {
            try {
                System.setProperty("wisdomranch.server", new RanchServer(0).url());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Gives a request that should not have been sent the time to come back. */
    static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Opens the activity that the app started last, as the app started it. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A row of a list as its adapter builds it. */
    static View row(ListView list, int position) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }

    /** Fills in LoginActivity, ticks the check boxes given (cb_pass, cb_auto) and taps 登录. */
    static LoginActivity submitLogin(String name, String password, int... ticked) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int box : ticked) {
            login.findViewById(box).performClick();
        }
        type(login, R.id.email, name);
        type(login, R.id.password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    static HomeActivity login(String name, String password, int... ticked) {
        LoginActivity login = submitLogin(name, password, ticked);
        waitUntil(login::isFinishing);
        return next(HomeActivity.class);
    }

    static HomeActivity home() {
        return login("admin", "123456");
    }

    static void tab(HomeActivity home, int index) {
        ((ViewGroup) home.findViewById(android.R.id.tabs)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
