/*
 * Registers one animal. On start, three independent GET requests run: one for the next serial
 * number, one for the area list, and one for dictionary entries of type mc_zoon_source. Their
 * replies fill zoon_no and the two spinners. Spinner selections copy an id or value into areaId
 * and dictId, and a tag read delivered through MainHandler sets str_rfid_no. The submit button
 * sends those fields with the serial number, and a success reply makes getNO fetch a fresh number.
 * The requests are asynchronous, so a submit made before the replies arrive sends whatever the
 * fields hold at that moment.
 */
package com.talrilix.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.hardware.uhf.magic.reader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.application.SysConstants;
import com.talrilix.model.Area;
import com.talrilix.model.Dict;
import com.talrilix.utils.JSONUtil;
import com.talrilix.zhihuimuchangm.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddAnimalActivity extends Activity {

	private Spinner spinnerQuyu;
	private Spinner spinnerLaiyuan;
	/**
	 * Areas parsed from the getArea reply, in reversed order; index i matches position i in
	 * spinnerQuyu.
	 */
	private List<Area> listData;
	/**
	 * Dictionary entries parsed by getLaiyuan, reversed like listData so that spinner positions
	 * index into it directly.
	 */
	private List<Dict> listDataDict;
	private List<String> data_list;
	private List<String> data_list_dict;
	private ArrayAdapter<String> arr_adapter;
	private ArrayAdapter<String> arr_adapter_dict;
	/**
	 * Value of the entry selected in spinnerLaiyuan, sent as the source parameter; null until the
	 * spinner reports a selection.
	 */
	private String dictId;
	private ImageView m_readepc;
	private TextView rfid_no;
	private TextView zoon_no;
	private Button btn_submit_zoon_info;
	private String areaId;
	/**
	 * Serial number from the last getNO reply, shown in zoon_no and sent as the no parameter.
	 */
	private String no;

	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that constructs the
	 * activity; onCreate hands it to reader.m_handler.
	 */
	private Handler mHandler = new MainHandler();
	private String m_strresult = "";
	/**
	 * Sent as the rfid parameter; it stays noid until MainHandler receives a read.
	 */
	private String str_rfid_no = "noid";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_animal);
		// 配置ActionBar
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.ationbar_bg));
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setLogo(this.getResources().getDrawable(R.drawable.icon_back));
		actionBar.setTitle("牧畜入圈");

		// The title view belongs to the platform, so its id is looked up by name in the android
		// package rather than through R.
		int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView title = findViewById(titleId);

		title.setTextColor(this.getResources().getColor(R.color.white));
		title.setTextSize(20);
		// listData must exist before the getArea reply appends to it; listDataDict is instead
		// created inside getLaiyuan.
		listData = new ArrayList<Area>();
		// Views and listeners are wired first so that the requests started next have zoon_no and
		// the spinners to fill.
		initview();
		getNO();
		getArea();
		getLaiyuan();

		// mHandler is handed over before the click listener is set, so reader.msgreadepc messages
		// for this screen reach MainHandler.
		reader.m_handler = mHandler;
		m_readepc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is read here; rfid_no and str_rfid_no change only when MainHandler gets
				// a reader.msgreadepc message.
				reader.InventoryLables();
			}
		});
	}

	private void initview() {
		m_readepc = findViewById(R.id.readepc);
		rfid_no = findViewById(R.id.rfid_no);
		zoon_no = findViewById(R.id.zoon_no);
		btn_submit_zoon_info = findViewById(R.id.btn_submit_zoon_info);
		btn_submit_zoon_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitZoonData();
			}
		});
		spinnerLaiyuan = findViewById(R.id.spinner_laiyuan);
		spinnerLaiyuan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position indexes listDataDict directly because the adapter labels were built
				// from the same reversed list. For example, server order [a, b, c] becomes [c, b,
				// a], so position 0 yields c's value.
				dictId = listDataDict.get(position).getValue();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spinnerQuyu = findViewById(R.id.spinner_quyu);
		spinnerQuyu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// data_list was built from listData after the reverse, so position maps to the
				// matching Area.
				areaId = listData.get(position).getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void submitZoonData() {
		// 提交牧畜入圈数据
		String url = SysConstants.SERVER + SysConstants.ADD_ZOON_INFO;
		// Every parameter is read at tap time and uid is always 1. areaId, dictId or no may still
		// be null if their requests have not answered or no item was selected.
		OkHttpUtils.get().addParams("rid", areaId).addParams("rfid", str_rfid_no).addParams("uid", "1")
				.addParams("source", dictId).addParams("no", no).url(url).build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						Toast.makeText(getApplication(), "遇到网络错误！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}

					@Override
					public void onResponse(String data) {
						System.out.println(data);
						// This endpoint reports success with errorCode 0, while the read endpoints
						// use successCode 1. A missing key yields an empty string and takes the
						// failure branch.
						String errorCode = JSONUtil.getString(data, "errorCode", "");
						if (errorCode.equals("0")) {
							Toast.makeText(getApplication(), "牧畜添加成功！", Toast.LENGTH_SHORT).show();
							// A saved animal uses up the number, so a new one is fetched for the
							// next entry.
							getNO();
						} else {
							Toast.makeText(getApplication(), "牧畜添加失败！", Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	private void getNO() {
		String url = SysConstants.SERVER + SysConstants.GET_NEXT_NO;
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				Toast.makeText(getApplication(), "遇到网络错误！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

			@Override
			public void onResponse(String data) {
				System.out.println("获取编码：" + data);
				String code = JSONUtil.getString(data, "successCode", "");
				// no is assigned before the code check, so a failed reply still replaces it with
				// its no field, or with an empty string when that field is missing.
				no = JSONUtil.getString(data, "no", "");
				if (code.equals("1")) {
					Toast.makeText(getApplication(), no, Toast.LENGTH_SHORT).show();
					zoon_no.setText(no);
				} else {
					Toast.makeText(getApplication(), "牧畜编码获取失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private void getLaiyuan() {
		// A fresh list on each call, so entries from an earlier call are not kept.
		listDataDict = new ArrayList<Dict>();
		String url = SysConstants.SERVER + SysConstants.FIND_DICT_LIST;
		OkHttpUtils.get().addParams("type", "mc_zoon_source").url(url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				Toast.makeText(AddAnimalActivity.this, "遇到网络错误！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

			@Override
			public void onResponse(String data) {
				System.out.println(data);
				String code = JSONUtil.getString(data, "successCode", "");
				// A missing info key gives an empty array; the length check then skips parsing and
				// leaves the spinner without an adapter.
				JSONArray arr = JSONUtil.getJSONArray(data, "info", new JSONArray());
				Dict dict;
				if (code.equals("1")) {
					if (arr.length() != 0) {
						// 存入字典列表
						for (int i = 0; i < arr.length(); i++) {
							// Each element must be a JSON object, since any other type fails this
							// cast.
							JSONObject jsonData = (JSONObject) arr.opt(i);
							dict = new Dict();
							dict.setId(JSONUtil.getString(jsonData, "id", ""));
							dict.setLabel(JSONUtil.getString(jsonData, "label", ""));
							dict.setParentId(JSONUtil.getString(jsonData, "parentId", ""));
							dict.setValue(JSONUtil.getString(jsonData, "value", ""));
							listDataDict.add(dict);
						}

						// 获取字典名称
						Collections.reverse(listDataDict);
						System.out.println("字典长度：" + listDataDict.size());
						data_list_dict = new ArrayList<String>();
						for (Dict dictv : listDataDict) {
							data_list_dict.add(dictv.getLabel());
						}
						// 装载下拉列表
						arr_adapter_dict = new ArrayAdapter<String>(AddAnimalActivity.this,
								android.R.layout.simple_spinner_item, data_list_dict);
						arr_adapter_dict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						// Once the adapter is set, the spinner can report a selection and so fill
						// dictId.
						spinnerLaiyuan.setAdapter(arr_adapter_dict);
					}
				} else {
					Toast.makeText(AddAnimalActivity.this, "字典获取失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	// 获取牧场区域列表
	private void getArea() {

		String url = SysConstants.SERVER + SysConstants.GET_AREA_LIST;
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				Toast.makeText(getApplication(), "遇到网络错误！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

			@Override
			public void onResponse(String data) {
				String code = JSONUtil.getString(data, "successCode", "");
				Area area;
				// Parsed the same way as in getLaiyuan, but results are appended to the listData
				// created in onCreate.
				JSONArray arr = JSONUtil.getJSONArray(data, "info", new JSONArray());
				if (code.equals("1")) {
					if (arr.length() != 0) {
						// 存入区域列表
						for (int i = 0; i < arr.length(); i++) {
							JSONObject jsonData = (JSONObject) arr.opt(i);
							area = new Area();
							area.setId(JSONUtil.getString(jsonData, "id", ""));
							area.setName(JSONUtil.getString(jsonData, "name", ""));
							area.setParentId(JSONUtil.getString(jsonData, "parentId", ""));
							area.setLevel(JSONUtil.getString(jsonData, "level", ""));
							listData.add(area);
						}
						// 获取区域名称
						Collections.reverse(listData);
						System.out.println("区域长度：" + listData.size());
						data_list = new ArrayList<String>();
						for (Area areav : listData) {
							data_list.add(areav.getName());
						}
						// 装载下拉列表
						arr_adapter = new ArrayAdapter<String>(AddAnimalActivity.this,
								android.R.layout.simple_spinner_item, data_list);
						arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinnerQuyu.setAdapter(arr_adapter);
					}
				} else {
					Toast.makeText(getApplication(), "牧畜区域获取失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.empty, menu);
		// Inflates R.menu.empty and returns true so the menu is shown.
		return true;
	}

	/**
	 * 动作条事件处理
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The logo set in onCreate acts as the home item, so tapping it closes the screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@SuppressLint("HandlerLeak")
	public class MainHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Only reader.msgreadepc messages are handled; any other what value is ignored.
			if (msg.what == reader.msgreadepc) {
				String readerdata = (String) msg.obj;
				rfid_no.setText(readerdata);
				// The read string is shown in rfid_no, kept for the next submit, and written back
				// to reader.m_strPCEPC.
				str_rfid_no = readerdata;
				reader.m_strPCEPC = readerdata;
			}
		}
	}

}
