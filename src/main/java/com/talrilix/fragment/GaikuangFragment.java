/*
 * Builds an overview screen: an auto-advancing five-image carousel with dot indicators, six
 * summary figures, a notification list, and tappable tiles that open detail, video and
 * notification activities. onCreateView inflates the layout and then runs initView, initViewpager,
 * initData and setListener in that order, because the later steps read the view fields that
 * initView fills. The carousel is driven by a Handler that re-posts itself every 3 seconds;
 * onDestroyView stops and discards it. Two GET requests fill the list and the figures later, on
 * callbacks. Each callback returns early once the fragment has no activity.
 */
package com.talrilix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.activity.NotifyActivity;
import com.talrilix.activity.NotifyConActivity;
import com.talrilix.adapter.McxBaseAdapter;
import com.talrilix.application.SysConstants;
import com.talrilix.model.NotifyInfo;
import com.talrilix.muchang.activity.FangyiDetialActivity;
import com.talrilix.muchang.activity.FanzhiDetialActivity;
import com.talrilix.muchang.activity.SheepDetialActivity;
import com.talrilix.muchang.activity.SiliaoDetialActivity;
import com.talrilix.muchang.activity.SitaoDetialActivity;
import com.talrilix.muchang.activity.VideoActivity;
import com.talrilix.muchang.activity.ZongzhongDetialActivity;
import com.talrilix.utils.JSONUtil;
import com.talrilix.view.CustomListView;
import com.talrilix.zhihuimuchangm.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GaikuangFragment extends Fragment {


    /**
     * Root of the inflated layout. Every findViewById in this class searches it, so it must be
     * assigned before initView and initViewpager run.
     */
    private View view;
    private TextView tv_zongshu, tv_siliao, tv_zongzhong, tv_sitao, tv_fanzhi, tv_fangyi;
    private CustomListView lv_tongzhi;
    private LinearLayout ll_video;
    private ViewPager mViewPaper;
    private LinearLayout ll_tongzhi;
    private ViewPagerAdapter viewpagerAdapter;
    private List<ImageView> images;
    private List<View> dots;//圆点
    private int oldPosition; //记录上一次点的位置
    private Handler handler;
    /**
     * Mirrors the selected page, written only by the page listener; the carousel tick reads
     * mViewPaper.getCurrentItem() instead.
     */
    private int currentItem;
    /**
     * Notifications from the last successful response. It is null until then, and each response
     * replaces it rather than appending. Row clicks index into it by list position.
     */
    private List<NotifyInfo> listData;
    /**
     * Holds only the most recently parsed notification; each loop iteration overwrites it.
     */
    private NotifyInfo notifyInfo;
    private McxBaseAdapter<NotifyInfo> adapter;
    private LinearLayout ll_sheep_amount, ll_siliao_amount, ll_sheep_zongzhong, ll_sitao_amount, ll_fanzhi_amount, ll_fangyi_amount;

    //图片资源id
    private int[] imageIds = {
            R.drawable.header_img,
            R.drawable.icon_img_loop2,
            R.drawable.icon_img_loop3,
            R.drawable.icon_img_loop4,
            R.drawable.header_img
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_gaikuang, container, false);


        initView();

        initViewpager();

        initData();

        setListener();


        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // stop the carousel with its view; the next view starts it again
        handler.removeCallbacksAndMessages(null);
        // Nulling the field is what lets initViewpager build and start a fresh Handler for the
        // recreated view, since it only creates one when the field is null.
        handler = null;
    }

    /**
     * Binds each of the six summary tiles to its own detail activity; none of the intents carry
     * extras.
     */
    private void setListener() {
        ll_sheep_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SheepDetialActivity.class);
                startActivity(intent);
            }
        });

        ll_siliao_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SiliaoDetialActivity.class);
                startActivity(intent);
            }
        });

        ll_sheep_zongzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZongzhongDetialActivity.class);
                startActivity(intent);
            }
        });

        ll_sitao_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SitaoDetialActivity.class);
                startActivity(intent);
            }
        });
        ll_fanzhi_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FanzhiDetialActivity.class);
                startActivity(intent);
            }
        });
        ll_fangyi_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FangyiDetialActivity.class);
                startActivity(intent);
            }
        });

    }


    private void initView() {

        tv_zongshu = view.findViewById(R.id.tv_zongshu);
        tv_siliao = view.findViewById(R.id.tv_siliao);
        tv_zongzhong = view.findViewById(R.id.tv_zongzhong);
        tv_sitao = view.findViewById(R.id.tv_sitao);
        tv_fanzhi = view.findViewById(R.id.tv_fanzhi);
        tv_fangyi = view.findViewById(R.id.tv_fangyi);
        lv_tongzhi = view.findViewById(R.id.lv_tongzhi);
        ll_video = view.findViewById(R.id.ll_video);
        ll_tongzhi = view.findViewById(R.id.ll_tongzhi);
        mViewPaper = view.findViewById(R.id.vp);
        ll_sheep_amount = view.findViewById(R.id.ll_sheep_amount);
        ll_siliao_amount = view.findViewById(R.id.ll_siliao_amount);
        ll_sheep_zongzhong = view.findViewById(R.id.ll_sheep_zongzhong);
        ll_sitao_amount = view.findViewById(R.id.ll_sitao_amount);
        ll_fanzhi_amount = view.findViewById(R.id.ll_fanzhi_amount);
        ll_fangyi_amount = view.findViewById(R.id.ll_fangyi_amount);

    }

    private void initViewpager() {
        //准备被填充的数据
        images = new ArrayList<ImageView>();
        // One ImageView per drawable, created once per view. The adapter hands out these same
        // instances rather than building pages on demand.
        for (int i = 0; i < imageIds.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setBackgroundResource(imageIds[i]);
            images.add(imageView);

        }

        //图片下面的小圆点
        dots = new ArrayList<View>();
        // onPageSelected indexes dots by page number, so there must be at least as many dots as
        // entries in imageIds (five each here).
        dots.add(view.findViewById(R.id.dot_0));
        dots.add(view.findViewById(R.id.dot_1));
        dots.add(view.findViewById(R.id.dot_2));
        dots.add(view.findViewById(R.id.dot_3));
        dots.add(view.findViewById(R.id.dot_4));

        viewpagerAdapter = new ViewPagerAdapter();
        mViewPaper.setAdapter(viewpagerAdapter);


        // The field is null both on first creation and after onDestroyView, so each new view gets
        // a newly started Handler.
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    System.out.println("handler");
                    int item = mViewPaper.getCurrentItem();
                    // Advances one page and wraps after the last. With five images the order is 0,
                    // 1, 2, 3, 4, then back to 0.
                    if (item < imageIds.length - 1) {
                        item++;
                    } else {
                        item = 0;
                    }
                    mViewPaper.setCurrentItem(item);
                    // Re-posting from inside the handler keeps the 3000 ms loop going until
                    // onDestroyView removes the pending message.
                    handler.sendEmptyMessageDelayed(0, 3000);
                }
            };
            // Sends the first tick; after this, only the handler's own re-post keeps the loop
            // going.
            handler.sendEmptyMessageDelayed(0, 3000);
        }

        //绑定监听器
        mViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                //设置小圆点的状态
                dots.get(i).setBackgroundResource(R.drawable.dot_focused);
                // Focuses the new dot and resets the previous one. oldPosition starts at 0, so the
                // first page change clears dot 0.
                dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
                //记录上一次点的位置
                oldPosition = i;
                currentItem = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Starts both network loads and wires the list, video and notification clicks. The loads
     * complete later on callbacks, so nothing here waits for data.
     */
    private void initData() {
        getTongzhiData();
        lv_tongzhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), NotifyConActivity.class);
                Bundle bundle = new Bundle();
                // listData is the same list the adapter was filled from, so the clicked position
                // maps to the same NotifyInfo. The list has no adapter, and so no rows to click,
                // before the first successful response.
                bundle.putString("content", listData.get(position).getContext());
                bundle.putString("title", listData.get(position).getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        getShikuangData();
        ll_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), VideoActivity.class);
                startActivity(intent);

            }
        });
        ll_tongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), NotifyActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * Serves the prebuilt ImageViews from images, and each page's view also serves as the key
     * object ViewPager tracks.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // key.
            return view == o;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The exact instance must be removed before the pager can add it again, since an
            // Android View can have only one parent.
            container.removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(images.get(position));
            return images.get(position);
        }


    }

    /**
     * Fetches the notification list. Success is signalled by errorCode "0", and info holds a JSON
     * array as a string.
     */
    private void getTongzhiData() {

        String url = SysConstants.SERVER + SysConstants.GET_NOTIFY_LIST;

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // getActivity() is null once the fragment is detached, and the Toast needs a
                // context, so late callbacks are dropped.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "遇到网络错误！", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String s) {
                if (getActivity() == null) return;

                String errorCode = JSONUtil.getString(s, "errorCode", "");
                if (errorCode.equals("0")) {
                    String info = JSONUtil.getString(s, "info", "");
                    JSONArray jsonArray = null;
                    listData = new ArrayList<NotifyInfo>();
                    try {
                        // If info is not a valid array, the exception is only printed and
                        // jsonArray stays null. The loop is then skipped, and an empty list is
                        // shown.
                        jsonArray = new JSONArray(info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // Missing keys read as empty strings, so an incomplete item is still added
                        // rather than dropped.
                        String id = JSONUtil.getString(jsonObject, "id", "");
                        String title = JSONUtil.getString(jsonObject, "title", "");
                        String context = JSONUtil.getString(jsonObject, "context", "");
                        String isNewRecord = JSONUtil.getString(jsonObject, "isNewRecord", "");
                        String createDate = JSONUtil.getString(jsonObject, "createDate", "");
                        String updateDate = JSONUtil.getString(jsonObject, "updateDate", "");

                        // Arguments follow the constructor's order: id, isNewRecord, createDate,
                        // updateDate, title, context. This differs from the order the fields are
                        // read above.
                        notifyInfo = new NotifyInfo(id, isNewRecord, createDate, updateDate, title, context);
                        listData.add(notifyInfo);


                    }

                    // Rebuilds the adapter from scratch on every successful response.
                    initAdapter();
                } else {
                    Toast.makeText(getActivity(), "牧畜添加失败！", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }


    /**
     * Creates a fresh adapter over listData, so it must run only after listData is assigned. Each
     * row shows the title and creation date.
     */
    protected void initAdapter() {

        adapter = new McxBaseAdapter<NotifyInfo>(getActivity(), R.layout.activity_notify_list_item) {

            @Override
            protected void initListCell(int position, View listCell, ViewGroup parent) {

                NotifyInfo data = getItem(position);
                TextView tv_notify_title = listCell.findViewById(R.id.tv_notify_title);
                TextView tv_creattime = listCell.findViewById(R.id.tv_creattime);


                tv_notify_title.setText(data.getTitle());
                tv_creattime.setText(data.getCreateDate());


            }


        };

        adapter.addAll(listData);
        lv_tongzhi.setAdapter(adapter);

    }

    /**
     * Fetches the six summary figures. Unlike the notification request, this endpoint reports
     * success as successCode "1", and info is a JSON object string read field by field.
     */
    private void getShikuangData() {

        String url = SysConstants.SERVER + SysConstants.GET_MC_LIVE;

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null) return;

                Toast.makeText(getActivity(), "遇到网络错误！", Toast.LENGTH_SHORT).show();
                e.printStackTrace();

            }

            @Override
            public void onResponse(String s) {
                if (getActivity() == null) return;
                String successCode = JSONUtil.getString(s, "successCode", "");
                String info = JSONUtil.getString(s, "info", "");
                if (successCode.equals("1")) {


                    String zongshu = JSONUtil.getString(info, "zongshu", "");
                    String sitao = JSONUtil.getString(info, "sitao", "");
                    String fanzhi = JSONUtil.getString(info, "fanzhi", "");
                    String zongzhong = JSONUtil.getString(info, "zongzhong", "");
                    String fangyi = JSONUtil.getString(info, "fangyi", "");
                    String siliao = JSONUtil.getString(info, "siliao", "");

                    // Missing fields become empty strings, so a tile then shows only its unit
                    // suffix. siliao and zongzhong get KG; the other four get a count suffix.
                    tv_zongshu.setText(zongshu + "只");
                    tv_siliao.setText(siliao + "KG");
                    tv_zongzhong.setText(zongzhong + "KG");
                    tv_sitao.setText(sitao + "只");
                    tv_fanzhi.setText(fanzhi + "只");
                    tv_fangyi.setText(fangyi + "只");

                } else {

                    Toast.makeText(getActivity(), "获取信息失败！", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }
}
