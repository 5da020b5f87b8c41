/*
 * Shows the current user's profile. onCreateView inflates the layout, initView looks up its
 * widgets, and initData reads the stored user id, requests the profile and binds two rows to the
 * password-change and QR-scan activities. The profile arrives on a callback that parses the info
 * field with Gson into a UserInfo and fills four text views. Callbacks that arrive after the
 * fragment has lost its activity do nothing.
 */
package com.talrilix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.application.SysConstants;
import com.talrilix.model.UserInfo;
import com.talrilix.muchang.activity.ModifypwdActivity;
import com.talrilix.utils.DebugLogUtil;
import com.talrilix.utils.JSONUtil;
import com.talrilix.zhihuimuchangm.R;
import com.talrilix.zxing.CaptureActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class GerenFragment extends Fragment {


    private View view;
    private ImageView user_photo;
    private TextView user_name, user_no, user_email, user_mobile;
    private RelativeLayout ll_fragment_geren_mima, ll_fragment_geren_qrcode;
    /**
     * Last parsed profile; null until a successful response, or if parsing yields nothing.
     */
    private UserInfo userInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_geren, container, false);
        initView();
        initData();

        return view;
    }

    private void initView() {
        user_photo = view.findViewById(R.id.user_photo);
        user_name = view.findViewById(R.id.user_name);
        user_no = view.findViewById(R.id.user_no);
        user_email = view.findViewById(R.id.user_email);
        user_mobile = view.findViewById(R.id.user_mobile);
        ll_fragment_geren_mima = view.findViewById(R.id.ll_fragment_geren_mima);
        ll_fragment_geren_qrcode = view.findViewById(R.id.ll_fragment_geren_qrcode);


    }

    private void initData() {

        // Reads USER_ID from the private userInfo preferences. If it was never stored, the request
        // is sent with an empty id.
        String userId = getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE).getString("USER_ID", "");
        getUserInfo(userId);
        ll_fragment_geren_mima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), ModifypwdActivity.class);
                startActivity(intent);

            }
        });
        ll_fragment_geren_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);

            }
        });
    }

    private void getUserInfo(String id) {

        String url = SysConstants.SERVER + SysConstants.USERINFO;
        OkHttpUtils.get().addParams("id", id).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "获取用户信息时遇到网络错误！", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String s) {
                // A detached fragment has no context for a Toast, so a late response is ignored.
                if (getActivity() == null) return;

                DebugLogUtil.logd("网络数据" + s);
                String code = JSONUtil.getString(s, "successCode", "");
                // Success is signalled by successCode "1". Any other value, including a missing
                // key (which reads as empty), shows the failure toast.
                if (code.equals("1")) {
                    String info = JSONUtil.getString(s, "info", "");

                    Gson gson = new Gson();
                    // Gson returns null for an empty info string, which the check below skips.
                    userInfo = gson.fromJson(info, new TypeToken<UserInfo>() {
                    }.getType());

                    if (userInfo != null) {
                        // Number, email and mobile get a fixed label prefix, while the name is
                        // shown bare.
                        user_no.setText("用户编号：" + userInfo.getNo());
                        user_name.setText(userInfo.getName());
                        user_email.setText("邮箱地址：" + userInfo.getEmail());
                        user_mobile.setText("手机号码：" + userInfo.getMobile());

                    }


                } else {
                    Toast.makeText(getActivity(), "网络请求失败！", Toast.LENGTH_LONG).show();

                }
            }
        });

    }
}
