/*
 * Password-change page. The confirm button checks that all three fields are filled and that the
 * two new entries match. modifyPwd then sends the user id from the "userInfo" preferences, the old
 * password and the new password as parameters of a GET. A reply with successCode "1" updates the
 * saved password and closes the page; any other reply, or a network error, only shows a toast and
 * leaves the page open.
 */
package com.talrilix.muchang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
 * 修改密码
 */
public class ModifypwdActivity extends Activity {

    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etConfirm;
    private Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypwd);
        getActionBar().setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.ationbar_bg));
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setLogo(getResources().getDrawable(R.drawable.icon_back));
        getActionBar().setTitle("修改密码");
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView title = findViewById(titleId);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setTextSize(20);

        etOldPwd = findViewById(R.id.et_old_pwd);
        etNewPwd = findViewById(R.id.et_new_pwd);
        etConfirm = findViewById(R.id.et_confirm);
        btnConfirm = findViewById(R.id.btn_modify_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns the Editable into a String. The text is not trimmed, so
                // spaces count as input.
                String oldPwd = etOldPwd.getText() + "";
                String newPwd = etNewPwd.getText() + "";
                String confirm = etConfirm.getText() + "";
                // The checks run in order, empty fields first and then the match, so an empty
                // confirm field gets the completeness message rather than the mismatch message.
                if (StringUtil.isEmpty(oldPwd) || StringUtil.isEmpty(newPwd) || StringUtil.isEmpty(confirm)) {
                    ToastUtil.show(ModifypwdActivity.this, "请输入完整的密码信息！");
                } else if (!newPwd.equals(confirm)) {
                    ToastUtil.show(ModifypwdActivity.this, "两次输入的新密码不一致！");
                } else {
                    modifyPwd(oldPwd, newPwd);
                }
            }
        });
    }

    private void modifyPwd(String oldPwd, final String newPwd) {
        final SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // With the empty default, a missing stored id is still sent, as an empty parameter.
        String userId = sp.getString("USER_ID", "");
        String url = SysConstants.SERVER + SysConstants.SET_USER_PASS;
        // Parameter names come from SysConstants. The request runs asynchronously, and one of the
        // two callbacks fires once the server answers or the call fails.
        OkHttpUtils.get().addParams(SysConstants.USER_ID, userId)
                .addParams(SysConstants.USER_PASSWORD, oldPwd)
                .addParams(SysConstants.NEW_PASSWORD, newPwd)
                .url(url).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.show(getApplicationContext(), "遇到网络错误！");
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String data) {
                        // A missing or unparsable reply falls back to "", which counts as a
                        // failure.
                        String successCode = JSONUtil.getString(data, "successCode", "");
                        if (successCode.equals("1")) {
                            // When the ISCHECK preference is true, the new password replaces the
                            // saved PASSWORD; otherwise PASSWORD is set to "", so the old password
                            // is not kept. commit writes synchronously before the page closes.
                            sp.edit().putString("PASSWORD", sp.getBoolean("ISCHECK", false) ? newPwd : "").commit();
                            ToastUtil.show(getApplicationContext(), "密码修改成功！");
                            finish();
                        } else {
                            ToastUtil.show(getApplicationContext(), "密码修改失败，请检查原密码！");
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
        // A logo tap arrives as android.R.id.home and closes the page without sending any request.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
