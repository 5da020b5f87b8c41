/*
 * Fetches the list of projects from the server, shows their titles, and opens the collection
 * screen for the project the user taps. onCreate styles the action bar, creates an empty listData
 * and starts getData, which returns at once. The response callback later fills listData, reverses
 * it and only then builds the adapter in initmAdapter. The click listener and the adapter both
 * read the same listData, so its order after reversal is both the row order and the index used on
 * a click.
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
import com.talrilix.model.Item;
import com.talrilix.utils.JSONUtil;
import com.talrilix.zhihuimuchang.CollectActivity;
import com.talrilix.zhihuimuchangm.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：追溯录入模块
 */
public class InsertActicity extends Activity {
    //追溯录入listview
    private ListView listview;
    /**
     * Filled only by the response callback. A click's row position indexes straight into it, so it
     * must keep the same order as the adapter's contents.
     */
    private List<Item> listData;
    /**
     * Created only after a non-empty successful response; until then the list view has no adapter
     * and shows no rows.
     */
    private McxBaseAdapter<Item> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_acticity);

        //设置自定义样式的标题栏
        getActionBar().setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.ationbar_bg));
        // Together with the next three calls: the up arrow is hidden, the app icon is shown and
        // clickable, and the logo becomes a back icon. Tapping it arrives as android.R.id.home in
        // onOptionsItemSelected.
        getActionBar().setDisplayHomeAsUpEnabled(false); // 设置一些属性方便于自定义
        getActionBar().setDisplayShowHomeEnabled(true); //显示应用程序图标
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setLogo(getResources().getDrawable(R.drawable.icon_back));
        //设置标题
        getActionBar().setTitle("溯源录入");
        // Finds the framework's own action bar title view by its resource name, so its color and
        // size can be changed like a normal TextView.
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView title = findViewById(titleId);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setTextSize(20);

		/*
		 * 列表初始化
		 */

        listview = findViewById(R.id.lv_insert);//追溯录入listview
        //追溯录入listview数据
        listData = new ArrayList<Item>();

        // The request runs asynchronously, so the click listener below is attached while the list
        // is still empty.
        getData();
        //点击跳转到添加采集详情界面
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent(InsertActicity.this,CollectActivity.class);
                Bundle bundle=new Bundle();
                // A plain ListView has no header rows here, so position maps directly to a
                // listData index. The id and title travel as string extras under the keys "id" and
                // "title".
                bundle.putString("id",listData.get(position).getId());
                bundle.putString("title",listData.get(position).getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
                System.out.println("******执行到此******"+listData.get(position).getTitle());
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Server base plus the project-list path; SelectActivity uses the same endpoint.
        String url = SysConstants.SERVER + SysConstants.GET_MC_PROJ;
        OkHttpUtils.get().url(url).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(InsertActicity.this.getApplication(), "遇到网络错误！", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String data) {

                        // Missing keys fall back to "" and an empty JSONArray, so a body without
                        // successCode goes to the failure toast instead of throwing.
                        String successCode = JSONUtil.getString(data, "successCode", "");
                        JSONArray infoArr = JSONUtil.getJSONArray(data,"info",new JSONArray());

                        if (successCode.equals("1")) {
                            // A successful but empty result creates no adapter and shows no
                            // message, so the screen stays blank.
                            if(infoArr.length()==0){
                            }else {
                                for(int i=0 ;i<infoArr.length();i++){
                                    System.out.println(infoArr.toString());
                                    // Each entry is cast to JSONObject; desc, title and id fall
                                    // back to "" when absent.
                                    JSONObject temp=(JSONObject)infoArr.opt(i);
                                    Item item=new Item();
                                    item.setDesc(JSONUtil.getString(temp,"desc",""));
                                    item.setTitle(JSONUtil.getString(temp,"title",""));
                                    item.setId(JSONUtil.getString(temp,"id",""));
                                    listData.add(item);
                                }
                                // Reverses the server order. For example, the server sends [A, B,
                                // C], the rows read C, B, A, and tapping row 0 sends C's id.
                                Collections.reverse(listData);
                                // Runs only after the whole list is parsed and reversed, so the
                                // adapter never sees a partial list.
                                initmAdapter();
                            }
                        } else {
                            Toast.makeText(InsertActicity.this.getApplication(), "登录失败，请检查用户名或密码！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    private void initmAdapter() {

        // Each row inflates the shared list-cell layout, and initListCell fills it.
        mAdapter = new McxBaseAdapter<Item>(this,
                R.layout.activity_item_listview_cell) {

            @Override
            protected void initListCell(int position, View convertView, ViewGroup parent) {
                final Item data = getItem(position);

                // Only the title is shown; desc is stored in Item but not displayed.
                TextView item_name=convertView.findViewById(R.id.item_name);

                item_name.setText(data.getTitle());
            }
        };

        // Copies the already reversed items into the adapter before it is attached to the list
        // view.
        mAdapter.addAll(listData);
        listview.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.empty, menu);
        // Returning true makes the action bar show the items from R.menu.empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()){
            // The back-style home icon closes this screen and returns to the previous one.
            case android.R.id.home:
                finish();
                ret = true;
                break;
            default:
                // Any other item falls back to the platform's default handling.
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
}
