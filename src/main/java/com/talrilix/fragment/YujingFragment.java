/*
 * Loads a list of warnings from a remote JSON endpoint when the view is created and shows each
 * warning's name, level, value and creation time in a list. The request runs asynchronously. Its
 * response parses every entry into a WarningInfo and appends it to listData, and then initAdapter
 * builds a new adapter from that list and attaches it. On a network error, or an errorCode other
 * than "0", only a toast is shown and the list is left unchanged.
 */
package com.talrilix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilix.activity.AlertDeviceActivity;
import com.talrilix.adapter.McxBaseAdapter;
import com.talrilix.application.SysConstants;
import com.talrilix.model.WarningInfo;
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

public class YujingFragment extends Fragment {

    private ListView lv_activity_warning;
    private McxBaseAdapter<WarningInfo> adapter;
    private View view;
    /**
     * Cleared and refilled on each successful response, so it holds the latest list only.
     */
    private List<WarningInfo> listData = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_yujing,container,false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        lv_activity_warning = view.findViewById(R.id.lv_fragment_yujing);
    }

    private void initData() {
        getData();
        lv_activity_warning.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), AlertDeviceActivity.class);
                intent.putExtra("deviceInfo", adapter.getItem(position));
                startActivity(intent);
            }
        });
    }
    private void getData() {

        String url = SysConstants.SERVER + SysConstants.GET_WARNING_LIST;

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null) return;
                ToastUtil.show(getActivity(),"获取警告信息遇到网络错误！");
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return;
                String errorCode = JSONUtil.getString(response,"errorCode","");
                // info is taken as text here and parsed into an array separately below.
                String info = JSONUtil.getString(response,"info","");
                // Success is signalled by errorCode "0"; a missing errorCode defaults to "" and
                // falls into the failure toast.
                if(errorCode.equals("0")){

                    JSONArray jsonArray = new JSONArray();
                    // If info is not valid JSON array text, the exception is only printed and
                    // jsonArray stays the empty array made above. The loop is then skipped, and an
                    // empty adapter is still installed.
                    try {
                        jsonArray = new JSONArray(info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    listData.clear();
                    for(int i = 0 ; i < jsonArray.length();i++){
                       // optJSONObject returns null for an entry that is not an object, and that
                       // null is then passed to JSONUtil for every field below.
                       JSONObject jsonObject = jsonArray.optJSONObject(i);

                        String id =  JSONUtil.getString(jsonObject,"id","");
                       String isNewRecord =  JSONUtil.getString(jsonObject,"isNewRecord","");
                       String remarks =  JSONUtil.getString(jsonObject,"remarks","");
                       String createDate =  JSONUtil.getString(jsonObject,"createDate","");
                        String updateDate =  JSONUtil.getString(jsonObject,"updateDate","");
                        String name =  JSONUtil.getString(jsonObject,"name","");
                        String warLevel =  JSONUtil.getString(jsonObject,"warLevel","");
                        String warVal =  JSONUtil.getString(jsonObject,"warVal","");
                        String reservation =  JSONUtil.getString(jsonObject,"reservation","");
                        String device =  JSONUtil.getString(jsonObject,"device","");


                        // device is passed sixth, ahead of warLevel, warVal and reservation,
                        // unlike the order the fields are read in. Any change to this call must
                        // keep the argument order.
                        WarningInfo warningInfo = new WarningInfo(id,isNewRecord,remarks,createDate,updateDate,name,device,warLevel,warVal,reservation);
                        listData.add(warningInfo);
                    }
                    // Called once after every entry has been added, so the adapter receives the
                    // whole list in one step.
                    initAdapter();
                }else {

                    ToastUtil.show(getActivity(),"获取警告信息失败！");
                }
            }


        });

    }

    private void initAdapter() {
        // Each call replaces the field with a new adapter, and the previous adapter is dropped.
        adapter = new McxBaseAdapter<WarningInfo>(getActivity(),R.layout.warn_info_item) {
            @Override
            protected void initListCell(int position, View listCell, ViewGroup parent) {
                WarningInfo data = getItem(position);
                System.out.println("data:" +data);

                //     情况名称：
                TextView tv_wran_name = listCell.findViewById(R.id.tv_wran_name);
                TextView tv_warn_level = listCell.findViewById(R.id.tv_warn_level);
                //  触发值
                TextView tv_warn_val = listCell.findViewById(R.id.tv_warn_val);
                // 时间
                TextView tv_warn_time = listCell.findViewById(R.id.tv_warn_time);


                // Each row prefixes the raw string fields with a fixed label. A field whose key
                // was missing was defaulted to "", so it shows as the label alone.
                tv_wran_name.setText("警报类型："+data.getName());
                tv_warn_level.setText("警报等级："+data.getWarLevel());
                tv_warn_val.setText("警报类型："+data.getWarVal());
                tv_warn_time.setText("报警时间："+data.getCreateDate());

            }
        };

        // The adapter is filled from the whole of listData, the entries of the latest response.
        adapter.addAll(listData);
        lv_activity_warning.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


}
