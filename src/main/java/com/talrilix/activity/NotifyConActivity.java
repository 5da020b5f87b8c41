/*
 * Shows one notice: the starting intent's extras supply "title", shown in the action bar, and
 * "content", shown in the page's text view. The action-bar logo is a back icon, and tapping it
 * closes the page.
 */
package com.talrilix.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.talrilix.zhihuimuchangm.R;

/**
 * 通知详情：标题显示在标题栏，内容显示在页面中
 */
public class NotifyConActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_content);
        // The extras are read without a null check, so the starting intent must carry a bundle
        // holding both keys.
        Bundle bundle = getIntent().getExtras();

        getActionBar().setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.ationbar_bg));
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setLogo(getResources().getDrawable(R.drawable.icon_back));
        getActionBar().setTitle(bundle.getString("title"));
        // The platform's own action-bar title view is found by its resource name so that its
        // colour and size can be changed; setTextSize(20) is in scaled pixels.
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView title = findViewById(titleId);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setTextSize(20);

        TextView content = findViewById(R.id.textView1);
        content.setText(bundle.getString("content"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.empty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Because setHomeButtonEnabled(true) was called, a logo tap arrives as android.R.id.home,
        // and the page then just finishes.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
