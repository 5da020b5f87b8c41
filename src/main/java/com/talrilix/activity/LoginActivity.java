/*
 * Logs a user in against the server and can remember the password and log in automatically,
 * keeping its state in the "userInfo" preferences. onCreate binds the views, then initEvent sets
 * the login button handler and calls getSp. getSp restores saved credentials and may call login
 * before the checkbox listeners exist. Checkbox changes write ISCHECK and AUTO_ISCHECK at once,
 * while the user name, password and USER_ID are written only after a successful login. On success,
 * HomeActivity opens and this screen finishes.
 */
package com.talrilix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.talrilix.application.SysConstants;
import com.talrilix.muchang.activity.HomeActivity;
import com.talrilix.utils.DebugLogUtil;
import com.talrilix.utils.JSONUtil;
import com.talrilix.utils.StringUtil;
import com.talrilix.utils.ToastUtil;
import com.talrilix.zhihuimuchangm.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 登陆activity
 * 1.登陆功能实现
 * 2.记住密码功能实现
 * 3.自动登陆实现
 *
 */
public class LoginActivity extends Activity {

    // UI references.
    private EditText mEmailView;
    /**
     * name and pwd are shared by the click handler, getSp and the login call, so the latest values
     * set by either path are the ones sent.
     */
    private EditText mPasswordView;
    private Button btnLogin;
    private CheckBox cbPass,cbAuto;
    /**
     * Assigned in initView, which must run before initEvent because getSp reads from it.
     */
    private SharedPreferences sp;
    private String name;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initEvent();
    }

    private void initView() {
        mEmailView = findViewById(R.id.email);
        mPasswordView = findViewById(R.id.password);
        btnLogin = findViewById(R.id.btn_login);
        cbPass = findViewById(R.id.cb_pass);
        cbAuto = findViewById(R.id.cb_auto);
        sp = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
    }

    private void initEvent() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取用户名和密码
                name = mEmailView.getText() + "";
                pwd = mPasswordView.getText() + "";

                //验证用户名和密码格式
                if (StringUtil.isEmpty(name)) {
                    ToastUtil.show(LoginActivity.this,"请输入账号！");
                }else if(name.equals("")){
                    ToastUtil.show(LoginActivity.this,"请输入账号！");
                } else if (StringUtil.isEmpty(pwd)) {
                    ToastUtil.show(LoginActivity.this,"请输入密码！");
                }else if(pwd.equals("")){
                    mEmailView.setError("请输入密码！");
                } else{

                    // Reached only when both fields are non-empty.
                    login(name,pwd);
                }
            }
        });
        // Called after the button handler is set, so auto-login can start while onCreate is still
        // running.
        getSp();
    }

    private void getSp() {
        //首先从sp中获取checkbox的值
        boolean isChecked = sp.getBoolean("ISCHECK", false);
        if (isChecked){
            // These checkboxes are set before their listeners are attached below, so restoring
            // state does not write back to preferences.
            cbPass.setChecked(true);
            name = sp.getString("USER_NAME", "");
            pwd = sp.getString("PASSWORD", "");
            mEmailView.setText(name);
            mPasswordView.setText(pwd);
            //判断是自动登陆多选框状态
            boolean isAuto = sp.getBoolean("AUTO_ISCHECK", true);
            if (isAuto){
                cbAuto.setChecked(true);
                // PASSWORD is saved as "" when remember-password was off at the last successful
                // login. A saved name with an empty password therefore shows this toast instead of
                // sending a request.
                if(StringUtil.isBlank(name)||StringUtil.isBlank(pwd)){
                    ToastUtil.show(LoginActivity.this,"用户名或密码不正确！");
                }else {
                    login(name,pwd);
                }
            }
        }
        // Each change is committed synchronously to preferences, so the flag survives even if the
        // app is closed right after.
        cbPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cbPass.isChecked()){
                    DebugLogUtil.logd("记住密码被勾选！");
                    sp.edit().putBoolean("ISCHECK",true).commit();
                }else {
                    DebugLogUtil.logd("记住密码没有被勾选！");
                    sp.edit().putBoolean("ISCHECK", false).commit();
                }
            }
        });
        //设置自动登陆多选框状态监听器
        cbAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cbAuto.isChecked()){
                    DebugLogUtil.logd("自动登录已勾选！");
                    sp.edit().putBoolean("AUTO_ISCHECK",true).commit();
                }else {
                    DebugLogUtil.logd("自动登录没有被勾选！");
                    sp.edit().putBoolean("AUTO_ISCHECK", false).commit();
                }
            }
        });
    }
    /**
     * The parameters are final so the response callback can store them after the request finishes.
     */
    private  void login(final String name, final String password) {
        String url = SysConstants.SERVER + SysConstants.LOGIN;

        // The name and password are sent as query parameters of a GET request to the login path.
        OkHttpUtils.get().addParams("loginName",name)
                .addParams("password",password)
                .url(url).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(LoginActivity.this.getApplication(), "遇到网络错误！", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String data) {

                        // "1" means success. "user" is itself a JSON string, parsed again for
                        // loginFlag.
                        String successCode = JSONUtil.getString(data, "successCode", "");
                        String user = JSONUtil.getString(data, "user", "");
                        System.out.println("用户信息：" + user);

                        if (successCode.equals("1")) {
                            // loginFlag is stored under the USER_ID key.
                            String loginFlag = JSONUtil.getString(user, "loginFlag", "");
                            sp.edit().putString("USER_NAME", name).commit();
                            // Stores the password only if remember-password is ticked when the
                            // response arrives; otherwise it stores "", which blocks later
                            // automatic login.
                            sp.edit().putString("PASSWORD", cbPass.isChecked() ? password : "").commit();
                            sp.edit().putString("USER_ID",loginFlag).commit();
                            Toast.makeText(LoginActivity.this.getApplication(), "登录成功！", Toast.LENGTH_SHORT).show();

                            Intent intent=new Intent(LoginActivity.this,HomeActivity.class);
                            startActivity(intent);
                            // Finishing removes the login screen from the back stack, so Back from
                            // HomeActivity does not return here.
                            finish();
                        } else {
                            // Any other code, including a missing successCode read as "", ends
                            // here.
                            Toast.makeText(LoginActivity.this.getApplication(), "登录失败，请检查用户名或密码！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
}
