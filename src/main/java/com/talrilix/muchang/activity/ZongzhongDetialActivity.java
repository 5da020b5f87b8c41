/*
 * Loads per-pen totals from the server with a GET request that carries type "3", and lists each
 * pen's weight and head count. onCreate styles the action bar, binds the ListView and starts the
 * request. The success callback parses total, name and wtotal from each JSON element into a Sheep,
 * then builds the adapter. Until that happens the list is empty. Tapping the action bar logo
 * closes the screen.
 */
package com.talrilix.muchang.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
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
import com.talrilix.model.Sheep;
import com.talrilix.utils.JSONUtil;
import com.talrilix.utils.ToastUtil;
import com.talrilix.zhihuimuchangm.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZongzhongDetialActivity extends Activity {

	private ListView lv_sheep_detial;
	/**
	 * Null until a successful response assigns a new list; initAdapter depends on that assignment
	 * having happened.
	 */
	private List<Sheep> listData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sheep_detial);
		
		//设置Actionbar背景颜色
		getActionBar().setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.ationbar_bg));
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setDisplayShowHomeEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setLogo(getResources().getDrawable(R.drawable.icon_back));
		getActionBar().setTitle("羊只总重");
		//修改actionbar 标题文字颜色
		int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView title = this.findViewById(titleId);
		title.setTextColor(getResources().getColor(R.color.white));
		title.setTextSize(20);
		
		// The list view is bound here, before the asynchronous response can reach initAdapter.
		initView();
		initData();
	}

	private void initView() {
		lv_sheep_detial = findViewById(R.id.lv_sheep_detial);
	}
 
	private void initData() {
		getData();
	}

	/**
	 * Same endpoint as the other detail screen, SERVER + GET_PAGE_TWO, but with type=3. The fields
	 * read below are wtotal instead of label.
	 */
	private void getData() {
		String url = SysConstants.SERVER + SysConstants.GET_PAGE_TWO;
		OkHttpUtils.get()
		        .url(url)
		        .addParams("type", "3")
		        .build()
		        .execute(new StringCallback(){
					@Override
					public void onError(Call call, Exception e) {
						// A network failure shows a toast and prints the trace; the list is not
						// touched.
						ToastUtil.show(getApplicationContext(),"遇到网络错误！");
						e.printStackTrace();
					}

					@Override
					public void onResponse(String data) {
						// A missing errorCode falls back to "" and goes to the failure toast.
						String errorCode = JSONUtil.getString(data, "errorCode", "");
						if(errorCode.equals("0")){
							String info = JSONUtil.getString(data, "info", "");
							System.out.println("羊圈详情信息："+info);
							JSONArray jsonArray = null;
							// Rebuilt on each success, so earlier rows are dropped.
							listData = new ArrayList<Sheep>();
							try {
								// A parse failure is only printed. jsonArray stays null and the
								// loop's null test gives zero rows, so an empty list is still
								// shown.
								jsonArray = new JSONArray(info);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.optJSONObject(i);
								String total = JSONUtil.getString(jsonObject, "total", "");
								String name = JSONUtil.getString(jsonObject, "name", "");
								// "" is passed as the fallback for each field, so a missing wtotal
								// shows as an empty number before Kg.
								String wtotal = JSONUtil.getString(jsonObject, "wtotal", "");
								
								Sheep sheep = new Sheep();
								sheep.setTotal(total);
								sheep.setName(name);
								sheep.setWtotal(wtotal);
								
								listData.add(sheep);
							}
							// Called only after the loop has filled listData.
							initAdapter();
						}else{
							Toast.makeText(getApplicationContext(), "获取数据失败！，请重新加载！", Toast.LENGTH_SHORT).show();
						}
					}});

	 
	}
	
	/**
	 * Builds a fresh adapter with the sheep_detial row layout. For example, name "B2", wtotal
	 * "420" and total "12" give rows reading 羊圈号码：B2, 羊只总重：420Kg and 羊只数量：12只, under the
	 * icon_zongzhong image.
	 */
	private void initAdapter() {
		McxBaseAdapter<Sheep> adapter = new McxBaseAdapter<Sheep>(getApplicationContext(), R.layout.sheep_detial) {
			@Override
			protected void initListCell(int position, View listCell, ViewGroup parent) {
				Sheep sheep = getItem(position);

				ImageView iv_warning_item = listCell.findViewById(R.id.iv_warning_item);
				TextView tv_yangjuan_no = listCell.findViewById(R.id.tv_yangjuan_no);
				TextView tv_yangzhi_acount = listCell.findViewById(R.id.tv_yangzhi_acount);
				TextView tv_yangzhi_kind = listCell.findViewById(R.id.tv_yangzhi_kind);
				
				
				iv_warning_item.setBackgroundResource(R.drawable.icon_zongzhong);
				tv_yangjuan_no.setText("羊圈号码："+sheep.getName());
				tv_yangzhi_acount.setText("羊只总重："+sheep.getWtotal()+"Kg");
				tv_yangzhi_kind.setText("羊只数量："+sheep.getTotal()+"只");
				
			}
		};
		// Items are added before the adapter is attached; notifyDataSetChanged asks the list to
		// redraw.
		adapter.addAll(listData);
		lv_sheep_detial.setAdapter(adapter);
		
		adapter.notifyDataSetChanged();
	}
 
	
	/**
	 * Returning true makes the inflated menu show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.empty, menu);
		return true;
	}

	/**
	 * The home id from the logo button finishes the activity; any other item goes to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch(item.getItemId()){
			case android.R.id.home:
				finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
