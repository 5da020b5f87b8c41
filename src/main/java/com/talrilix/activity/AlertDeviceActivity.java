/*
 * Shows one device's details: it takes the WarningInfo passed under deviceInfo, parses its device
 * string as JSON, and puts the id and name into two text views.
 */
package com.talrilix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.talrilix.model.WarningInfo;
import com.talrilix.utils.JSONUtil;
import com.talrilix.zhihuimuchangm.R;

/**
 * 设备预警详细信息
 */
public class AlertDeviceActivity extends Activity {

	private TextView tvDeviceName;
	private TextView tvDeviceId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert_device);
		initView();
		initData();
	}

	private void initData() {
		// 获取设备详细信息
		Bundle bundle = getIntent().getExtras();
		WarningInfo data = (WarningInfo) bundle.getSerializable("deviceInfo");
		String strDevice = data.getDevice();
		String id = JSONUtil.getString(strDevice, "id", "");
		String name = JSONUtil.getString(strDevice, "name", "");
		System.out.println("------"+id);
		// 显示
		tvDeviceName.setText(name);
		tvDeviceId.setText(id);
	}

	private void initView() {
		tvDeviceName = findViewById(R.id.tv_device_name);
		tvDeviceId = findViewById(R.id.tv_device_id);
	}
}
