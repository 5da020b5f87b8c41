/*
 * Form for sending a pasture notice. The send button requires a non-empty title and then non-empty
 * content; sendNotify then passes both, URL-encoded, as the "title" and "context" parameters of a
 * GET. A reply whose errorCode is "0" closes the page with a success toast. Any other reply,
 * including one that cannot be parsed, or a network error, shows a toast and keeps the form filled
 * so the user can retry.
 */
package com.talrilix.muchang.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilix.application.SysConstants;
import com.talrilix.utils.JSONUtil;
import com.talrilix.utils.StringUtil;
import com.talrilix.utils.ToastUtil;
import com.talrilix.zhihuimuchangm.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 发送牧场通知
 */
public class SendNotifyActivity extends Activity {

    private EditText etTitle;
    private EditText etContent;
    private Button btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notify);
        getActionBar().setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.ationbar_bg));
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setLogo(getResources().getDrawable(R.drawable.icon_back));
        getActionBar().setTitle("发送通知");
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView title = findViewById(titleId);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setTextSize(20);

        etTitle = findViewById(R.id.et_send_notify_title);
        etContent = findViewById(R.id.et_send_notify_content);
        btnSend = findViewById(R.id.btn_send_notify);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is taken exactly as typed, and only a completely empty field is rejected,
                // so a title made only of spaces passes.
                String title = etTitle.getText() + "";
                String content = etContent.getText() + "";
                // The title is checked first, so when both fields are empty only the title message
                // appears.
                if (StringUtil.isEmpty(title)) {
                    ToastUtil.show(SendNotifyActivity.this, "请输入通知标题！");
                } else if (StringUtil.isEmpty(content)) {
                    ToastUtil.show(SendNotifyActivity.this, "请输入通知内容！");
                } else {
                    sendNotify(title, content);
                }
            }
        });
    }

    private void sendNotify(String title, String content) {
        String url = SysConstants.SERVER + SysConstants.SEND_NOTICE;
        // Each value goes through StringUtil.urlEncode before addParams. For example, a space
        // becomes "+" and each Chinese character becomes three %XX groups from its UTF-8 bytes.
        // The body is sent under the key "context".
        OkHttpUtils.get().addParams("title", StringUtil.urlEncode(title))
                .addParams("context", StringUtil.urlEncode(content)).url(url).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.show(getApplicationContext(), "遇到网络错误！");
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String data) {
                        // errorCode defaults to "" when it is absent, so only an explicit "0"
                        // counts as success.
                        String errorCode = JSONUtil.getString(data, "errorCode", "");
                        if (errorCode.equals("0")) {
                            ToastUtil.show(getApplicationContext(), "通知发送成功！");
                            finish();
                        } else {
                            ToastUtil.show(getApplicationContext(), "通知发送失败！");
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.empty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A logo tap arrives as android.R.id.home and closes the form without sending anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
