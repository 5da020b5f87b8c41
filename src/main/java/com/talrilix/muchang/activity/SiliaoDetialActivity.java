/*
 * Feed-usage page: the per-pen list is requested with type "2" and amounts are shown in KG.
 */
package com.talrilix.muchang.activity;

import com.talrilix.zhihuimuchangm.R;

/**
 * 各羊圈的饲料用量与种类
 */
public class SiliaoDetialActivity extends SheepDetialActivity {

	public SiliaoDetialActivity() {
		super("饲料用量", "2", R.drawable.icon_siliao, "饲料用量", "KG", "饲料种类");
	}
}
