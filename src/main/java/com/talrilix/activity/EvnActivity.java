/*
 * Shows environment readings for one area. onCreate styles the action bar, reads the id extra,
 * binds three text views, and then requests the device data endpoint with that id as the no
 * parameter. On a reply with successCode 1, three values from its info object are written with
 * their labels and units; otherwise a toast is shown.
 */
package com.talrilix.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.application.SysConstants;
import com.talrilix.utils.JSONUtil;
import com.talrilix.zhihuimuchangm.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class EvnActivity extends Activity {

	private TextView tv_evn_wendu;

	private TextView tv_evn_shidu;
	private TextView tv_evn_anqi;

	/**
	 * Id from the launching intent's id extra, sent as the no query parameter.
	 */
	private String areaId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evn);
		// 配置ActionBar
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.ationbar_bg));
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setLogo(this.getResources().getDrawable(R.drawable.icon_back));
		actionBar.setTitle("牧场环境");

		int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView title = findViewById(titleId);

		title.setTextColor(this.getResources().getColor(R.color.white));
		title.setTextSize(20);

		Bundle bundle = getIntent().getExtras();
		// Read before initData so that getEvnInfo has it when building the request.
		areaId = bundle.getString("id");
		initView();
		initData();

	}

	private void initView() {
		tv_evn_wendu = findViewById(R.id.tv_evn_wendu);
		tv_evn_shidu = findViewById(R.id.tv_evn_shidu);
		tv_evn_anqi = findViewById(R.id.tv_evn_anqi);
	}

	private void initData() {
		// 数据初始化
		getEvnInfo();
	}

	private void getEvnInfo() {
		String url = SysConstants.SERVER + SysConstants.GET_DEVICE_DATA;
		OkHttpUtils.get().addParams("no", areaId).url(url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				Toast.makeText(getApplication(), "遇到网络错误！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

			@Override
			public void onResponse(String data) {
				String code = JSONUtil.getString(data, "successCode", "");
				// info is read as a string, and each value is then looked up in that string with
				// an empty default.
				String info = JSONUtil.getString(data, "info", "");
				if (code.equals("1")) {
					System.out.println("环境信息：" + data);
					String value1 = JSONUtil.getString(info, "value1", "");
					String value2 = JSONUtil.getString(info, "value2", "");
					String value3 = JSONUtil.getString(info, "value3", "");

					// value1, value2 and value3 go to the three views in that order, each after
					// its own label and with its unit appended. For example, a value2 of 65 is
					// shown as 65%.
					tv_evn_wendu.setText("温度：" + value1 + "度");
					tv_evn_shidu.setText("湿度：" + value2 + "%");
					tv_evn_anqi.setText("氨气浓度\n" + value3 + "ppm");
				} else {
					Toast.makeText(getApplication(), "获取设备信息失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.empty, menu);
		return true;
	}

	/**
	 * 动作条事件处理
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home is the tap on the logo enabled in onCreate; it closes this screen, and
		// any other item goes to the default handling.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
