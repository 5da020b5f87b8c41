/*
 * Shows notices loaded from the server in a pull-to-refresh list, opens a detail screen for a
 * tapped notice, and offers a menu entry for sending a new notice. onCreate styles the action bar,
 * initView binds the list, and initData starts the first load and attaches the refresh and click
 * listeners. Each load, first or pulled, replaces listData with a fresh list and builds a fresh
 * adapter, so rows are not duplicated across refreshes. Every response path stops the refresh
 * indicator through onRefreshComplete, either directly or via initAdapter.
 */
package com.talrilix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.adapter.McxBaseAdapter;
import com.talrilix.application.SysConstants;
import com.talrilix.model.NotifyInfo;
import com.talrilix.muchang.activity.SendNotifyActivity;
import com.talrilix.utils.JSONUtil;
import com.talrilix.zhihuimuchangm.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：
 * 1.查看通知列表
 * 2.点击通知列表查看详情
 */
public class NotifyActivity extends Activity {
    /**
     * 消息列表
     */
    private PullToRefreshListView listview;
    //列表适配器
    private McxBaseAdapter<NotifyInfo> adapter;

    //数据
    private List<NotifyInfo> listData;
    //数据对象
    private NotifyInfo notifyInfo;

    /**
     * The title setup below matches the other list screens; only the title text and layout differ.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        //设置自定义样式的标题栏
        getActionBar().setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.ationbar_bg));
        getActionBar().setDisplayHomeAsUpEnabled(false); // 设置一些属性方便于自定义
        getActionBar().setDisplayShowHomeEnabled(true); //显示应用程序图标
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setLogo(getResources().getDrawable(R.drawable.icon_back));
        //设置标题
        getActionBar().setTitle("牧场通知");
        // Finds the framework's own action bar title view by its resource name so its color and
        // size can be set.
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView title = findViewById(titleId);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setTextSize(20);

        // initView must run first because initData uses listview right away.
        initView();//控件初始化
        initData();
    }

    /**
     * 数据初始化
     */
    private void initData() {
        //1.加载通知数据 网络访问
        loadNotifyData();
        //设置下拉刷新状态监听器
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull re-fetches the full list, and the response replaces the current rows.
                loadNotifyData();
            }
        });
        //设置listView点击条目事件监听器
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent(NotifyActivity.this,NotifyConActivity.class);
                Bundle bundle=new Bundle();
                // The pull-to-refresh list puts its refresh header at position 0, so rows start at
                // position 1. For example, tapping the first notice gives position 1, which is
                // listData index 0. The notice's "context" field is passed under the key
                // "content".
                bundle.putString("content",listData.get(position-1).getContext());
                bundle.putString("title",listData.get(position-1).getTitle());

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 加载通知数据
     */
    private void loadNotifyData() {
        // Server base plus the notice-list path.
        String url = SysConstants.SERVER + SysConstants.GET_NOTIFY_LIST;

        OkHttpUtils.get().url(url).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(NotifyActivity.this.getApplication(), "遇到网络错误！", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        // Stops the refresh indicator even on failure, so a pull does not spin
                        // forever.
                        listview.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String data) {
                        // This endpoint signals success with errorCode "0", unlike the successCode
                        // "1" used by the login and project endpoints.
                        String errorCode = JSONUtil.getString(data, "errorCode", "");
                        if (errorCode.equals("0")) {
                            // "info" is read as a string and parsed separately. If parsing fails,
                            // the exception is printed and the empty array remains, so the list
                            // shows no rows.
                            String info = JSONUtil.getString(data, "info", "");
                            JSONArray jsonArray = new JSONArray();
                            // A new list on every load means refreshes replace the old rows rather
                            // than append to them.
                            listData = new ArrayList<NotifyInfo>();
                            try {
                                jsonArray = new JSONArray(info);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                String id=JSONUtil.getString(jsonObject,"id","");
                                String title=JSONUtil.getString(jsonObject,"title","");
                                String context=JSONUtil.getString(jsonObject,"context","");
                                String isNewRecord=JSONUtil.getString(jsonObject,"isNewRecord","");
                                String createDate=JSONUtil.getString(jsonObject,"createDate","");
                                String updateDate=JSONUtil.getString(jsonObject,"updateDate","");
                                // Constructor order is id, isNewRecord, createDate, updateDate,
                                // title, context, which differs from the order the fields are read
                                // in.
                                notifyInfo=new NotifyInfo(id,isNewRecord,createDate,updateDate ,title,context);

                                listData.add(notifyInfo);
                            }
                            //初始化adapter
                            initAdapter();
                        } else {
                            // On failure the previous adapter and rows stay visible; only the
                            // indicator is stopped.
                            Toast.makeText(NotifyActivity.this.getApplication(), "通知失败！", Toast.LENGTH_SHORT).show();
                            listview.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     *
     * adapter初始化
     */
    protected void initAdapter() {
        // A new adapter is built per load; rows show title and creation date as the raw strings
        // from the server.
        adapter = new McxBaseAdapter<NotifyInfo>(this, R.layout.activity_notify_list_item) {//通知列表适配器
            @Override
            protected void initListCell(int position, View listCell, ViewGroup parent) {
                //1.获取界面中控件
                NotifyInfo data= getItem(position);
                // Debug print of each row's model as it is bound.
                System.out.println("data:"+data);

                TextView tvNotifyTitle=listCell.findViewById(R.id.tv_notify_title);
                TextView tvCreateTime=listCell.findViewById(R.id.tv_creattime);
                //2.更新控件内容
                tvNotifyTitle.setText(data.getTitle());
                tvCreateTime.setText(data.getCreateDate());
            }
        };
        // Fills the adapter from the freshly built listData, attaches it, then ends the refresh
        // state.
        adapter.addAll(listData);
        listview.setAdapter(adapter);//设置adapter
        listview.onRefreshComplete();//更新完成
    }

    /**
     * 初始化控件
     */
    private void initView() {
        listview=findViewById(R.id.lv_notify);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.send_message, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()){
            // The back-style home icon closes this screen.
            case android.R.id.home:
                finish();
                ret = true;
                break;
            // The send menu entry opens SendNotifyActivity on top of this list; the list is not
            // reloaded when it returns.
            case R.id.menu_send:
                Intent intent = new Intent(getApplicationContext(),SendNotifyActivity.class);
                startActivity(intent);
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
}
