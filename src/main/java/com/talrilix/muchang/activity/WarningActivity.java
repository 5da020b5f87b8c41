/*
 * Shows five identical alarm rows built locally, with no network request. onCreate binds the
 * ListView, then getData fills listData and builds the adapter. The adapter shows each TestModel's
 * number, storeName and distance strings in three text views beside a fixed icon.
 */
package com.talrilix.muchang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilix.adapter.McxBaseAdapter;
import com.talrilix.model.TestModel;
import com.talrilix.zhihuimuchangm.R;

import java.util.ArrayList;
import java.util.List;

public class WarningActivity extends Activity {

	private ListView lv_activity_warning;
	private List<TestModel> listData = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warning);
		
		// initView must run first, because initData builds the adapter synchronously and sets it
		// on lv_activity_warning.
		initView();
		initData();
	}

	private void initData() {
		getData();

	}

	private void getData() {
		// Clearing first keeps the list at exactly five rows if getData runs again.
		listData.clear();
		for (int i = 0; i < 5; i++) {
			TestModel test = new TestModel();
			test.setNumber("报警类型：温度高报警！");
			test.setStoreName("温度：40摄氏度");
			test.setDistance("位置：1号羊圈");
			listData.add(test);
		}
		initAdapter();
	}

	private void initAdapter() {
		// Uses the warning_item row layout; every row gets the icon_gaowen background.
		McxBaseAdapter<TestModel> adapter = new McxBaseAdapter<TestModel>(this, R.layout.warning_item) {
			@Override
			protected void initListCell(int position, View listCell, ViewGroup parent) {
				TestModel testData = getItem(position);

				ImageView iv_warning_item = listCell.findViewById(R.id.iv_warning_item);
				TextView tv_warning_info = listCell.findViewById(R.id.tv_warning_info);
				TextView tv_warning_temper = listCell.findViewById(R.id.tv_warning_temper);
				TextView tv_warning_position = listCell.findViewById(R.id.tv_warning_position);
				
				iv_warning_item.setBackgroundResource(R.drawable.icon_gaowen);
				tv_warning_info.setText(testData.getNumber());
				tv_warning_temper.setText(testData.getStoreName());
				tv_warning_position.setText(testData.getDistance());
				
			}
		};
		// Rows are added before the adapter is attached, so the list shows all five at once.
		adapter.addAll(listData);
		lv_activity_warning.setAdapter(adapter);
		
		adapter.notifyDataSetChanged();
	}
	
	private void initView() {
		lv_activity_warning = findViewById(R.id.lv_activity_warning);	
	}

}
