/*
 * Looks up records for a tag read by the handheld reader and lists them. onCreate takes an id and
 * a title from the intent extras and styles the action bar, then binds the views before wiring up
 * the reader. Tapping the read image calls reader.InventoryLables. MainHandler is installed as
 * reader.m_handler and takes each msgreadepc message: it shows the EPC string and stores it in
 * str_rfid_no. getProjData then sends the intent id and that EPC to the server. On success it
 * rebuilds selectInfoData and a fresh list adapter.
 */
package com.talrilix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.hardware.uhf.magic.reader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.adapter.McxBaseAdapter;
import com.talrilix.application.SysConstants;
import com.talrilix.model.SelectInfo;
import com.talrilix.utils.JSONUtil;
import com.talrilix.zhihuimuchangm.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectDetialActivity extends Activity{
	private ImageView readNFC;
	private TextView rfid_no;
	private ListView listview;
	/**
	 * Sent as the tid query parameter and taken from the launching intent, which must carry extras
	 * for onCreate to read it.
	 */
	private String id;
	private Handler mHandler = new MainHandler();
	/**
	 * EPC of the last read tag, sent as the id query parameter; it stays "noid" until the first
	 * read message arrives.
	 */
	private String str_rfid_no = "noid";
	/**
	 * Shared by the network callback, which refills it, and the adapter cells, which read from it
	 * by position.
	 */
	private List<SelectInfo> selectInfoData = new ArrayList<SelectInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_detial);
		
		Bundle bundle = this.getIntent().getExtras();
		id = bundle.getString("id");
		String title = bundle.getString("title");
		
		
		// 设置ActionBar颜色和背景
		getActionBar().setBackgroundDrawable(
				getBaseContext().getResources().getDrawable(
						R.drawable.ationbar_bg));
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setDisplayShowHomeEnabled(true);// 设置是否显示应用的图标
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setLogo(getResources().getDrawable(R.drawable.icon_back));
		getActionBar().setTitle(title);
		
	
		// The action bar title view has no public id, so its id is looked up by name in the
		// platform resources, then used to recolour and enlarge the title.
		int titleId = Resources.getSystem().getIdentifier("action_bar_title",
				"id", "android");
		
		TextView mTitle = this.findViewById(titleId);
		mTitle.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextSize(20.0f);
		
		// initView must run first because initData sets a listener on readNFC, which stays null
		// until initView assigns it.
		initView();
		initData();
	}



	private void initData() {
		// Hands mHandler to the reader through its static field before any tap can start a read.
		reader.m_handler = mHandler;
		readNFC.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reader.InventoryLables();
				
			}
		});
		
	}



	protected void getProjData() {
		String url = SysConstants.SERVER + SysConstants.GET_MC_PROJ_INFO;
		
		// Example: after reading EPC E1, the request carries tid set to the intent id and id=E1;
		// before any read, id is "noid".
		OkHttpUtils.get().addParams("tid", id).addParams("id", str_rfid_no).url(url).build().execute(new StringCallback() {
			
			@Override
			public void onError(Call call, Exception e) {
				Toast.makeText(SelectDetialActivity.this.getApplication(), "遇到网络错误！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			
			@Override
			public void onResponse(String data) {
				
				System.out.println("111111"+data);
				
				// The defaults passed here are an empty string and an empty array.
				String successCode = JSONUtil.getString(data, "successCode", "");
				JSONArray infoArr = JSONUtil.getJSONArray(data, "info", new JSONArray());
				// Only a successCode of "1" counts as success; any other value shows the failure
				// toast and leaves the current list untouched.
				if (successCode.equals("1")) {
					// Cleared before refilling so that each successful response replaces the
					// earlier rows instead of appending to them.
					selectInfoData.clear();
					for (int i = 0; i < infoArr.length(); i++) {
						// opt returns the raw element, and the cast expects every info entry to be
						// a JSON object.
						JSONObject job = (JSONObject) infoArr.opt(i);
						SelectInfo info = new SelectInfo();
						info.setId(JSONUtil.getString(job, "id", ""));
						info.setZoon(JSONUtil.getString(job, "zoon", ""));
						String attr = JSONUtil.getString(job, "attr", "");
						info.setAttr(attr);
						info.setCreateDate(JSONUtil.getString(job, "createDate", ""));
						info.setUpdateDate(JSONUtil.getString(job, "updateDate", ""));
						selectInfoData.add(info);
					}
					initAdapter();
				} else {
					
					Toast.makeText(SelectDetialActivity.this.getApplication(), "获取溯源信息失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	
	protected void initAdapter() {
		// A new adapter is built for every successful response, using the
		// activity_select_detial_item row layout.
		McxBaseAdapter<SelectInfo> adapter = new McxBaseAdapter<SelectInfo>(this, R.layout.activity_select_detial_item) {

			@Override
			protected void initListCell(int position, View listCell, ViewGroup parent) {
				SelectInfo item = getItem(position);
				TextView itemId = listCell.findViewById(R.id.item_id);
				TextView weight = listCell.findViewById(R.id.weight);
				TextView itemCreateTime = listCell.findViewById(R.id.item_createtime);
				TextView itemUpdateTime = listCell.findViewById(R.id.item_updatetime);
				
				// Cell text is read from selectInfoData at the same position, so that list must
				// line up with the adapter's contents.
				itemId.setText("ID:"+selectInfoData.get(position).getId());
				weight.setText(selectInfoData.get(position).getAttr());
				itemCreateTime.setText("创建时间："+selectInfoData.get(position).getCreateDate());
				itemUpdateTime.setText("更新时间："+selectInfoData.get(position).getUpdateDate());
			}
		};
		
		// The adapter gets the current rows before it is attached to the list view.
		adapter.addAll(selectInfoData);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}



	private void initView() {
		readNFC = findViewById(R.id.iv_readnfc);
		rfid_no = findViewById(R.id.rfid_no);
		listview = findViewById(R.id.listview);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.empty, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		
		boolean flag;
		switch (item.getItemId()) {
		
		// The logo is set to a back icon and the home button is enabled, so tapping it closes this
		// screen.
		case android.R.id.home:
			this.finish();
			flag = true;
			break;
		
		default:
			// Other items fall through to the default handling.
			flag = super.onOptionsItemSelected(item);
			break;
		}
		
		return flag;
	}
	
	@SuppressLint("HandlerLeak")
	public class MainHandler extends Handler {
		@SuppressWarnings("static-access")
		@Override
		public void handleMessage(Message msg) {
			// A tag read by the UHF reader: show its EPC and load its records
			if (msg.what == reader.msgreadepc) {
				// msg.obj is expected to hold the EPC as a String.
				String readerdata = (String) msg.obj;
				rfid_no.setText(readerdata);
				// Kept so that getProjData below sends this EPC; the same value is also written to
				// reader.m_strPCEPC.
				str_rfid_no = readerdata;
				
				reader.m_strPCEPC = readerdata;
				// Each read starts a new request, so reading a different tag replaces the list
				// with that tag's records.
				getProjData();
			}
		}
	}
}
