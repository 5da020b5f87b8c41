/*
 * Resolves the package's launch intent through the package manager, drives that activity through
 * Robolectric's setup lifecycle, then walks its content view depth-first. The server property
 * printed is the one AppTest's static initializer sets before any test runs.
 */
package com.talrilix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app: the ranch server stand-in, then the launcher activity that the manifest declares,
 * under Robolectric; prints the texts that its screen shows. README: mvn -q test -Dtest=AppStart
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Throws ClassCastException if the launcher component is not an Activity subclass.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, launch).setup().get();
        System.out.println("server: " + System.getProperty("wisdomranch.server"));
        System.out.println("screen: " + type.getSimpleName() + " \u2014 " + screen.getTitle());
        print(screen.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the hint in brackets, so an empty field hinted "name" shows as "
            // [name]"; buttons and edit fields are TextViews and print too.
            System.out.println(text.length() > 0 ? "  " + text.getText() : "  [" + text.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
