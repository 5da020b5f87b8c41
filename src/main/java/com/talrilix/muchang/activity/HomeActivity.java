/*
 * Main screen: builds a custom bar of four tabs, each with an icon and a title. showTab swaps the
 * tabs' fragments in one container by hiding the current one and then showing or adding the chosen
 * one. The index in current is saved when the activity is recreated and restored on start.
 * Options-menu items map by position to three activities, so tabTitles, tabIcons and fragments
 * must stay the same length, and so must menuTitles and menuActivities.
 */
package com.talrilix.muchang.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilix.activity.AddAnimalActivity;
import com.talrilix.activity.InsertActicity;
import com.talrilix.activity.SelectActivity;
import com.talrilix.fragment.GaikuangFragment;
import com.talrilix.fragment.GerenFragment;
import com.talrilix.fragment.HuanjingFragment;
import com.talrilix.fragment.YujingFragment;
import com.talrilix.zhihuimuchangm.R;

/**
 * 主界面：概况、环境、预警、个人四个标签，动作条菜单进入牧畜入圈、溯源录入、溯源查询
 */
public class HomeActivity extends FragmentActivity {

	private String[] tabTitles = {"概况", "环境", "预警", "个人"};
	private int[] tabIcons = {R.drawable.icon_shikuang, R.drawable.icon_huanjing, R.drawable.icon_yujing, R.drawable.icon_person};
	/**
	 * Each fragment is created once per activity instance and reused; isAdded decides whether
	 * showTab adds it or only shows it.
	 */
	private Fragment[] fragments = {new GaikuangFragment(), new HuanjingFragment(), new YujingFragment(), new GerenFragment()};
	private String[] menuTitles = {"牧畜入圈", "溯源录入", "溯源查询"};
	private Class<?>[] menuActivities = {AddAnimalActivity.class, InsertActicity.class, SelectActivity.class};
	private ViewGroup tabs;
	/**
	 * A value of -1 means no tab is shown yet, so the first showTab has nothing to hide.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 标签的fragment每次新建，不恢复旋转前的fragment，以免与新的叠在一起
		super.onCreate(null);
		setContentView(R.layout.activity_home);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ationbar_bg));
		int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView title = findViewById(titleId);
		title.setTextColor(getResources().getColor(R.color.white));
		title.setTextSize(20);

		tabs = findViewById(android.R.id.tabs);
		for (int i = 0; i < tabTitles.length; i++) {
			View tab = getLayoutInflater().inflate(R.layout.tab_item_view, tabs, false);
			((ImageView) tab.findViewById(R.id.iv_tab_item)).setImageResource(tabIcons[i]);
			((TextView) tab.findViewById(R.id.tv_tab_item)).setText(tabTitles[i]);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
			tabs.addView(tab);
		}
		// Restores the tab saved under "tab". Because the fragments are rebuilt, that tab is added
		// fresh, since current starts at -1.
		showTab(savedInstanceState == null ? 0 : savedInstanceState.getInt("tab"));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab", current);
	}

	/**
	 * 显示选中标签的fragment，其余隐藏
	 */
	private void showTab(int index) {
		// Reselecting the tab already shown does nothing, so no transaction is built.
		if (index == current) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			transaction.hide(fragments[current]);
			tabs.getChildAt(current).setSelected(false);
		}
		if (fragments[index].isAdded()) {
			transaction.show(fragments[index]);
		} else {
			transaction.add(R.id.realtabcontent, fragments[index]);
		}
		transaction.commit();
		// Only the chosen tab stays selected, because the previous tab was deselected above.
		tabs.getChildAt(index).setSelected(true);
		current = index;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (int i = 0; i < menuTitles.length; i++) {
			menu.add(Menu.NONE, Menu.FIRST + i, i, menuTitles[i]);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids were assigned as Menu.FIRST plus the position, so subtracting Menu.FIRST recovers
		// the index. For example, the second item, Menu.FIRST + 1, opens InsertActicity; any other
		// id falls through to the default handling.
		int index = item.getItemId() - Menu.FIRST;
		if (index >= 0 && index < menuActivities.length) {
			startActivity(new Intent(this, menuActivities[index]));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
