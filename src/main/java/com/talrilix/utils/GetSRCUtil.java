/*
 * Fetches dictionary entries of one type with an asynchronous GET request and returns a new list
 * that the JSON reply fills in. Each element of the "info" array becomes a Dict. Network errors
 * and unsuccessful replies are reported only as short toasts on the given context.
 */
package com.talrilix.utils;

import android.content.Context;
import android.widget.Toast;

import com.talrilix.application.SysConstants;
import com.talrilix.model.Dict;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
* @ClassName: GetSRCUtil
* @Description:  获取字典数据
*/ 
public class GetSRCUtil {

	private static List<Dict> listData;
	
	public static List<Dict> getSrc(final Context context,String type){
		final List<Dict> list = listData = new ArrayList<Dict>();
		String url = SysConstants.SERVER + SysConstants.FIND_DICT_LIST;
		OkHttpUtils.get().addParams("type", type).url(url).build().execute(new StringCallback(){

			@Override
			public void onError(Call call, Exception e) {
				Toast.makeText(context, "遇到网络错误！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

			@Override
			public void onResponse(String data) {
				String successCode = JSONUtil.getString(data, "successCode", "");
				JSONArray infoArr = JSONUtil.getJSONArray(data, "info", new JSONArray());
				// A reply whose code is not "1" leaves this call's list empty.
				// Only the code "1" counts as success, and a missing successCode defaults to ""
				// and takes the toast branch.
				if(successCode.equals("1")){
					if(infoArr.length()!=0){
						for(int i=0;i<infoArr.length();i++){
							JSONObject temp = (JSONObject)infoArr.opt(i);
							Dict item = new Dict();
							// Absent fields become empty strings rather than null.
							item.setId(JSONUtil.getString(temp, "id", ""));
							item.setLabel(JSONUtil.getString(temp, "label", ""));
							item.setParentId(JSONUtil.getString(temp, "parentId", ""));
							item.setValue(JSONUtil.getString(temp, "value", ""));
							list.add(item);
						}
					}
				} else {
					Toast.makeText(context, "字典获取失败！", Toast.LENGTH_SHORT).show();
				}

			}
		});
		// The request is asynchronous: this call's list is filled when its reply comes
		return list;
	}
}
