/*
 * Fetches region records from a remote JSON endpoint when the view is created, keeps only those
 * whose level is "3", and shows their names in a grid. onCreateView inflates the layout, finds the
 * grid, then starts the request and attaches the click handler. The asynchronous response fills
 * listData and only then installs the adapter. listData is the state shared between the response
 * and the click handler: a tapped grid position indexes straight into it, and that item's remarks
 * value is sent to EvnActivity under the "id" key.
 */
package com.talrilix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.activity.EvnActivity;
import com.talrilix.adapter.McxBaseAdapter;
import com.talrilix.application.SysConstants;
import com.talrilix.model.Area;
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

public class HuanjingFragment extends Fragment {

    private GridView lv_fragment_huanjing;
    private ArrayAdapter<String> arr_adapter;
    private List<String> data_list ;
    private View view;
    /**
     * Filled only by the network response, in the same order the adapter shows, so grid positions
     * map one to one onto indices here.
     */
    private List<Area> listData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_huanjing,container,false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        lv_fragment_huanjing = view.findViewById(R.id.lv_fragment_huanjing);
    }

    private void initData() {
        // Cleared before each request so that a recreated view does not append a second copy of
        // the regions to what an earlier response left behind.
        listData.clear();
        getHunajingData();
        // Attached before any data arrives; until the adapter is set the grid has no items, so no
        // click can index into listData early.
        lv_fragment_huanjing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),EvnActivity.class);
                Bundle bundle = new Bundle();
                // The extra is named "id" but carries the region's remarks field, not its id.
                bundle.putString("id", listData.get(position).getRemarks());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }
    private void getHunajingData() {
        String url = SysConstants.SERVER + SysConstants.GET_AREA_LIST;

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(),"遇到网络错误！",Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String data) {
                if (getActivity() == null) return;

                // Missing fields fall back to defaults: an absent successCode gives "" and fails
                // the check below, and an absent info gives an empty array.
                String successCode = JSONUtil.getString(data,"successCode","");
                JSONArray infoArr = JSONUtil.getJSONArray(data,"info", new JSONArray());
                if(successCode.equals("1")){
                    // With an empty info array no adapter is ever set, so the grid keeps whatever
                    // it showed before.
                    if(infoArr.length()!=0){
                        for (int i = 0; i < infoArr.length(); i++) {
                            JSONObject temp = (JSONObject) infoArr.opt(i);
                            Area item = new Area();
                            item.setId(JSONUtil.getString(temp,"id",""));
                            item.setRemarks(JSONUtil.getString(temp,"remarks",""));
                            item.setName(JSONUtil.getString(temp,"name",""));
                            item.setParentId(JSONUtil.getString(temp,"parentId",""));
                            item.setLevel(JSONUtil.getString(temp,"level",""));
                            // Only level "3" records are kept; with levels 1, 2, 3, 3 in the
                            // response, just the last two reach the grid.
                            if(item.getLevel().equals("3")){
                                listData.add(item);
                            }
                        }


                        // Kept items A, B, C display as C, B, A, and click positions follow this
                        // reversed order.
                        Collections.reverse(listData);
                        initAdapter();

                    }
                }else {
                    Toast.makeText(getActivity(),"牧畜区域获取失败！",Toast.LENGTH_SHORT).show();
                }

            }

            private void initAdapter() {
                McxBaseAdapter<Area> adapter = new McxBaseAdapter<Area>(
                        getActivity(), R.layout.area_item) {
                    @Override
                    protected void initListCell(int position, View listCell,
                                                ViewGroup parent) {
                        Area areaData = getItem(position);

                        TextView tv_yangjuan_name = listCell.findViewById(R.id.tv_yangjuan_name);

                        tv_yangjuan_name.setText(areaData.getName());

                    }

                };

                // A new adapter is built on every successful response from the whole of listData.
                adapter.addAll(listData);
                lv_fragment_huanjing.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

        });



    }
}
