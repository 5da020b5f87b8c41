/*
 * Adapts a list of WarningInfo objects to rows built from warn_info_item, showing the name, level,
 * value and time of each warning. A recycled row keeps its TextView lookups in a ViewHolder stored
 * as the view tag, so findViewById runs only when a row is first inflated.
 */
package com.talrilix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrilix.model.WarningInfo;
import com.talrilix.zhihuimuchangm.R;

import java.util.List;

public class WarningInfoAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, as passed to the constructor; getCount and getView read it directly.
	 */
	private List<WarningInfo> list;
	
	
	public WarningInfoAdapter(Context context, List<WarningInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to reuse, so one is inflated and its views are
		// cached in a holder set as its tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.warn_info_item, null);
			
			holder.tvWarnName = convertView.findViewById(R.id.tv_wran_name);
			holder.tvWarnLel = convertView.findViewById(R.id.tv_warn_level);
			holder.tvWarnVal = convertView.findViewById(R.id.tv_warn_val);
			holder.tvWarnTime = convertView.findViewById(R.id.tv_warn_time);
			
			convertView.setTag(holder);
		}else{
			// A reused row already carries the holder from its first inflation.
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvWarnName.setText("警报类型："+list.get(position).getName());
		holder.tvWarnLel.setText("警报等级："+list.get(position).getWarLevel());
		// The value is shown bare, with no label prefix.
		holder.tvWarnVal.setText(list.get(position).getWarVal());
		holder.tvWarnTime.setText("报警时间："+list.get(position).getCreateDate());
		
		return convertView;
	}
	
	class ViewHolder{
		
		private TextView tvWarnName;
		private TextView tvWarnLel;
		private TextView tvWarnVal;
		private TextView tvWarnTime;
		
	}
	
}
