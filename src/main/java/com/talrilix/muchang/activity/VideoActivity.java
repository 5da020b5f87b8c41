/*
 * Lists the videos fetched from the server and opens a player for the one tapped. onCreate styles
 * the action bar, binds the ListView, requests the list and registers a click listener. The list
 * response is parsed into Videos (id, name) and given to a new adapter. A tap looks up that row's
 * Videos in listData and sends a second request with its id as manId. On success it starts
 * VideoPlayActivity with the returned RESULT string as the "path" extra. listData is the state
 * shared by the list response, the adapter and the click handler.
 */
package com.talrilix.muchang.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.activity.VideoPlayActivity;
import com.talrilix.adapter.McxBaseAdapter;
import com.talrilix.application.SysConstants;
import com.talrilix.model.Videos;
import com.talrilix.utils.JSONUtil;
import com.talrilix.zhihuimuchangm.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends Activity {

	private ListView lv_video;
	/**
	 * Starts as an empty list, so the click handler never reads null. Each successful list
	 * response replaces it with a new list.
	 */
	private List<Videos> listData = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		
		//设置Actionbar背景颜色
		getActionBar().setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.ationbar_bg));
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setDisplayShowHomeEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setLogo(getResources().getDrawable(R.drawable.icon_back));
		getActionBar().setTitle("牧场实时视频");
		//修改actionbar 标题文字颜色
		int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView title = this.findViewById(titleId);
		title.setTextColor(getResources().getColor(R.color.white));
		title.setTextSize(20);
		
		initView();
		initData();
		
		// position indexes listData directly. This relies on the adapter being filled from
		// listData, as initListviewAdapter does.
		lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View parent, int position, long arg3) {
				Videos videos = listData.get(position);
				String id = videos.getId();
				getPlayPath(id);
			}
		});
	}
 
	private void initData() {
		getVideoListData();
		
	}

	/**
	 * Sends GET to SERVER + GET_VIDEO_LIST with no parameters. Success is signalled by STATUS "0"
	 * rather than errorCode.
	 */
	private void getVideoListData() {
		String url = SysConstants.SERVER + SysConstants.GET_VIDEO_LIST;
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				Toast.makeText(VideoActivity.this, "遇到网络错误！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

			@Override
			public void onResponse(String resultInfo) {
				String errorCode = JSONUtil.getString(resultInfo, "STATUS", "");
				if (errorCode.equals("0")) {
					try {
						// The payload is nested twice: RESULT holds an object whose own RESULT key
						// holds the array. For example, a RESULT of
						// {"RESULT":[{"id":"7","name":"Pen 1"}]} yields one Videos with id "7".
						String info = JSONUtil.getString(resultInfo, "RESULT", "");
						JSONObject object = new JSONObject(info);
						listData = new ArrayList<Videos>();
						JSONArray jsonArray = JSONUtil.getJSONArray(object, "RESULT", null);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.optJSONObject(i);
							Videos videos = new Videos();
							String id = JSONUtil.getString(jsonObject, "id", "");
							String name = JSONUtil.getString(jsonObject, "name", "");
							videos.setId(id);
							videos.setName(name);
							listData.add(videos);
						}
						// A JSONException from new JSONObject(info) skips both the list
						// replacement and the adapter. The screen then stays as it was, with only
						// a stack trace printed.
						initListviewAdapter();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// 获取信息失败
					Toast.makeText(VideoActivity.this, "视频列表获取失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 根据视频id获取播放地址
	 * @param id
	 */
	private void getPlayPath(String id) {
		// Sends GET to SERVER + GET_VIDEO_PLAY_PATH with the tapped video's id as manId. Every tap
		// sends its own request, and every success starts a new player activity.
		String url = SysConstants.SERVER + SysConstants.GET_VIDEO_PLAY_PATH;
		OkHttpUtils.get().addParams("manId", id).url(url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				Toast.makeText(VideoActivity.this, "遇到网络错误！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

			@Override
			public void onResponse(String resultInfo) {
				String errorCode = JSONUtil.getString(resultInfo, "STATUS", "");
				if (errorCode.equals("0")) {
					// Logs the full response and the extracted path at error level under tag "lp".
					Log.e("lp", "data " + resultInfo);
					String info = JSONUtil.getString(resultInfo, "RESULT", "");
					Log.e("lp", "播放地址 " + info);
					// The RESULT string is passed on unchanged as the "path" extra for
					// VideoPlayActivity.
					Intent intent = new Intent(VideoActivity.this, VideoPlayActivity.class);
					intent.putExtra("path", info);
					startActivity(intent);
				} else {
					// 获取信息失败
					Toast.makeText(VideoActivity.this, "视频播放失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Uses the activity as context and the video_item row layout. Every row gets the same
	 * icon_video_bg2 background and shows only the video name.
	 */
	private void initListviewAdapter() {
		McxBaseAdapter<Videos> listviewAdapter = new McxBaseAdapter<Videos>(this, R.layout.video_item) {
			
			@Override
			protected void initListCell(int position, View listCell, ViewGroup parent) {
				Videos videos = getItem(position);
				
				ImageView iv_video_content = listCell.findViewById(R.id.iv_video_content);
				TextView tv_video_desc = listCell.findViewById(R.id.tv_video_desc);
				
				iv_video_content.setBackgroundResource(R.drawable.icon_video_bg2);
				tv_video_desc.setText(videos.getName());
			}
		};
		// The adapter is filled from listData before it is attached, so row positions line up with
		// the indexes the click handler uses.
		listviewAdapter.addAll(listData);
		lv_video.setAdapter(listviewAdapter);
		listviewAdapter.notifyDataSetChanged();
	}
	
	private void initView() {
		lv_video = findViewById(R.id.lv_video);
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
	 * The home id from the logo button finishes this activity; other ids go to the superclass.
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
