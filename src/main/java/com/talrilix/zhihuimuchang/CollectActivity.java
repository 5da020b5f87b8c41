/*
 * Builds a data-collection form from column definitions fetched from the server, then submits the
 * entered values together with an RFID tag number. onCreate binds the fixed widgets and requests
 * the column list for the item id passed in the intent. It also gives the UHF reader a handler, so
 * tag reads update the screen. The response fills listData, which createView walks to reveal up to
 * five dropdown rows and five text rows; getAttrs walks the same list in the same order to read
 * those rows back. Dropdown choices are kept in the SpinnerValu fields, and the last tag read is
 * kept in str_rfid_no, until the submit button sends them.
 */
package com.talrilix.zhihuimuchang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.uhf.magic.reader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.application.SysConstants;
import com.talrilix.model.ItemCol;
import com.talrilix.model.ItemColSelect;
import com.talrilix.utils.JSONUtil;
import com.talrilix.utils.StringUtil;
import com.talrilix.zhihuimuchangm.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行业参数采集,从接口获取数据
 */
public class CollectActivity extends Activity {
	/**
	 * There are five fixed row slots of each kind: the s rows hold dropdowns and the e rows hold
	 * text fields. createView reveals only the slots that the server's columns use.
	 */
	private LinearLayout lin_root,
			linear_s_one,linear_s_two,linear_s_three,linear_s_four,linear_s_five,
			linear_e_one,linear_e_two,linear_e_three,linear_e_four,linear_e_five;
	private Spinner spinner_s_one,spinner_s_two,spinner_s_three,spinner_s_four,spinner_s_five;
	private TextView textView_s_one,textView_s_two,textView_s_three,textView_s_four,textView_s_five,
	textView_e_one,textView_e_two,textView_e_three,textView_e_four,textView_e_five;
	private EditText editText_e_one,editText_e_two,editText_e_three,editText_e_four,editText_e_five;
	private Button btn_submit_info;
	/**
	 * Column definitions in display order, after the server order has been reversed. createView
	 * and getAttrs both rely on this list not changing between the two calls.
	 */
	private List<ItemCol> listData;
	/**
	 * Parsed option lists, one per dropdown slot. A spinner position indexes straight into the
	 * matching list, because the labels shown are built from it in the same order.
	 */
	private List<ItemColSelect> listSeltctdataOne,listSeltctdataTwo,listSeltctdataThree,
	listSeltctdataFour,listSeltctdataFive;
	private String itemId;
	/**
	 * The option value chosen in each dropdown slot, set by that slot's selection listener. It
	 * stays null while no selection has been reported.
	 */
	private String SpinnerValuOne,SpinnerValuTwo,SpinnerValuThree,SpinnerValuFour,SpinnerValuFive;
	private SharedPreferences sp;
	/**
	 * Built during construction, so the no-argument Handler binds to the looper of the thread that
	 * creates the activity; the reader posts tag reads to it.
	 */
	private Handler mHandler = new MainHandler();
	/**
	 * Sent as zoon.id on submit. It keeps this placeholder until a tag read arrives through
	 * MainHandler.
	 */
	private String str_rfid_no = "norfid";
	private TextView rfid_no;
	private ImageView m_readepc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		getActionBar().setBackgroundDrawable(
				getBaseContext().getResources().getDrawable(
						R.drawable.ationbar_bg));
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setDisplayShowHomeEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setLogo(getResources().getDrawable(R.drawable.icon_back));
		getActionBar().setTitle("溯源采集");
		// Finds the platform's own action bar title view by its resource name, so that its colour,
		// size and text can be changed directly.
		int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView title = findViewById(titleId);
        title.setTextColor(getResources().getColor(R.color.white));
        title.setTextSize(20);
        
        
        // The launching intent must carry extras with id and title. Without extras the bundle is
        // null and the next line throws.
        Bundle bundle = this.getIntent().getExtras();
        itemId = bundle.getString("id");
        String titleSub = bundle.getString("title");
        // Replaces the text that setTitle set above with the passed title followed by the
        // collection suffix.
        title.setText(titleSub + "信息采集");
		listData = new ArrayList<ItemCol>();
		listSeltctdataOne = new ArrayList<ItemColSelect>();
		listSeltctdataTwo = new ArrayList<ItemColSelect>();
		listSeltctdataThree = new ArrayList<ItemColSelect>();
		listSeltctdataFour = new ArrayList<ItemColSelect>();
		listSeltctdataFive = new ArrayList<ItemColSelect>();
		// initView must run before getItemData, because the response handler fills the widgets
		// that initView looks up.
		initView();
		getItemData();

		// Registering the handler lets results from the reader's inventory reach MainHandler; the
		// image button below starts a read on demand.
		reader.m_handler = mHandler;
		rfid_no = findViewById(R.id.rfid_no);
		m_readepc = findViewById(R.id.m_readepc);
		m_readepc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reader.InventoryLables();
			}
		});
	}

	// 获取参数信息
	private void getItemData() {
		// Requests the column definitions of the current item. On success they are parsed into
		// listData and laid out by createView.
		String url = SysConstants.SERVER + SysConstants.GET_MC_TABLE_INFO;
		OkHttpUtils.get().addParams("id", itemId).url(url).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						Toast.makeText(getApplication(), "遇到网络错误！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}

					@Override
					public void onResponse(String data) {
						// 获取并解析JSON数据
						String successCode = JSONUtil.getString(data, "successCode",	"");
						// info is itself a JSON string. Its mcColumnsList array falls back to an
						// empty array when missing, so no columns are parsed in that case.
						String info = JSONUtil.getString(data, "info", "");
						JSONArray list = JSONUtil.getJSONArray(info, "mcColumnsList", new JSONArray());

						System.out.println("mcColumnsList" + list);
						// Only successCode 1 is treated as success, and any other code shows the
						// failure toast. A success with an empty list leaves every row hidden and
						// shows no message.
						if (successCode.equals("1")) {
							// 解析结果，并存入listData
							if (list.length() != 0) {
								JSONObject temp;
								for (int i = 0; i < list.length(); i++) {
									// Each entry is taken as a JSON object, and missing fields
									// become empty strings. A column without a type therefore
									// matches neither SEL nor TXT and gets no row later.
									temp = (JSONObject) list.opt(i);
									ItemCol item = new ItemCol();
									item.setId(JSONUtil.getString(temp, "id", ""));
									item.setTitle(JSONUtil.getString(temp,
											"title", ""));
									item.setType(JSONUtil.getString(temp,
											"type", ""));
									item.setColName(JSONUtil.getString(temp,
											"colName", ""));
									item.setOption(JSONUtil.getString(temp,
											"option", ""));
									item.setOptionJson(JSONUtil
											.getString(temp,"optionJson", ""));
									// listData is only appended to, so each response adds to
									// whatever an earlier one left.
									listData.add(item);
								}
								// Collections反转list
								Collections.reverse(listData);
								System.out.println("参数列表：" + listData);
								createView();
								return;
							}
						} else {
							Toast.makeText(getApplication(), "登录失败，请检查用户名或密码！",
									Toast.LENGTH_SHORT).show();
						}
						
						
						
					}
				});
	}
	
	//生成view界面
	private void createView(){
		// i counts TXT columns and j counts SEL columns separately, and the nth column of a kind
		// goes to slot n. For types TXT, SEL, TXT, the text columns fill e_one and e_two and the
		// dropdown fills s_one. A sixth column of either kind matches no branch and gets no row.
		int i=0;
		int j=0;
		for (ItemCol item : listData) {
			if(item.getType().equals("SEL")){
				j++;
				if(j==1){
					linear_s_one.setVisibility(View.VISIBLE);
					textView_s_one.setText(item.getTitle() + "：");
					// The column name is stored on the widget tag; getAttrs takes the name from
					// listData instead.
					spinner_s_one.setTag(item.getColName());
					// 下拉数据
					String selectStr = item.getOptionJson();
					System.out.println("下拉选项数据：" + selectStr);
					Gson gson = new Gson();
					// Gson parses optionJson into label/value pairs. The adapter shows the labels,
					// and the listener maps the picked position back to its value.
					listSeltctdataOne = gson.fromJson(selectStr, new TypeToken<List<ItemColSelect>>() {}.getType());
					List<String> strList = new ArrayList<String>();
					for (ItemColSelect select : listSeltctdataOne) {
						strList.add(select.getLabel());
					}
					ArrayAdapter<String> arr_adapter_dict = new ArrayAdapter<String>(this,
							android.R.layout.simple_spinner_item, strList);
					arr_adapter_dict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_s_one.setAdapter(arr_adapter_dict);
					spinner_s_one
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									// position indexes listSeltctdataOne because strList was built
									// from that list in the same order.
									SpinnerValuOne = listSeltctdataOne.get(position).getValue();
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {
								}
							});
				}
				// Slots two to five repeat the first slot's steps, each with its own widgets,
				// option list and value field.
				if(j==2){
					linear_s_two.setVisibility(View.VISIBLE);
					textView_s_two.setText(item.getTitle() + "：");
					spinner_s_two.setTag(item.getColName());
					// 下拉数据
					String selectStr = item.getOptionJson();
					System.out.println("下拉选项数据：" + selectStr);
					Gson gson = new Gson();
					listSeltctdataTwo = gson.fromJson(selectStr, new TypeToken<List<ItemColSelect>>() {}.getType());
					List<String> strList = new ArrayList<String>();
					for (ItemColSelect select : listSeltctdataTwo) {
						strList.add(select.getLabel());
					}
					ArrayAdapter<String> arr_adapter_dict = new ArrayAdapter<String>(this,
							android.R.layout.simple_spinner_item, strList);
					arr_adapter_dict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_s_two.setAdapter(arr_adapter_dict);
					spinner_s_two
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									SpinnerValuTwo = listSeltctdataTwo.get(position).getValue();
								}
								@Override
								public void onNothingSelected(AdapterView<?> parent) {}
							});
				}
				if(j==3){
					linear_s_three.setVisibility(View.VISIBLE);
					textView_s_three.setText(item.getTitle() + "：");
					spinner_s_three.setTag(item.getColName());
					// 下拉数据
					String selectStr = item.getOptionJson();
					System.out.println("下拉选项数据：" + selectStr);
					Gson gson = new Gson();
					listSeltctdataThree = gson.fromJson(selectStr, new TypeToken<List<ItemColSelect>>() {}.getType());
					List<String> strList = new ArrayList<String>();
					for (ItemColSelect select : listSeltctdataThree) {
						strList.add(select.getLabel());
					}
					ArrayAdapter<String> arr_adapter_dict = new ArrayAdapter<String>(this,
							android.R.layout.simple_spinner_item, strList);
					arr_adapter_dict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_s_three.setAdapter(arr_adapter_dict);
					spinner_s_three.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view, int position, long id) {
									SpinnerValuThree = listSeltctdataThree.get(position).getValue();
								}
								@Override
								public void onNothingSelected(AdapterView<?> parent) {}
							});
				}
				if(j==4){
					linear_s_four.setVisibility(View.VISIBLE);
					textView_s_four.setText(item.getTitle() + "：");
					spinner_s_four.setTag(item.getColName());
					// 下拉数据
					String selectStr = item.getOptionJson();
					System.out.println("下拉选项数据：" + selectStr);
					Gson gson = new Gson();
					listSeltctdataFour = gson.fromJson(selectStr, new TypeToken<List<ItemColSelect>>() {}.getType());
					List<String> strList = new ArrayList<String>();
					for (ItemColSelect select : listSeltctdataFour) {
						strList.add(select.getLabel());
					}
					ArrayAdapter<String> arr_adapter_dict = new ArrayAdapter<String>(this,
							android.R.layout.simple_spinner_item, strList);
					arr_adapter_dict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_s_four.setAdapter(arr_adapter_dict);
					spinner_s_four
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									SpinnerValuFour = listSeltctdataFour.get(position).getValue();
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {
								}
							});
				}
				if(j==5){
					linear_s_five.setVisibility(View.VISIBLE);
					textView_s_five.setText(item.getTitle() + "：");
					spinner_s_five.setTag(item.getColName());
					// 下拉数据
					String selectStr = item.getOptionJson();
					System.out.println("下拉选项数据：" + selectStr);
					Gson gson = new Gson();
					listSeltctdataFive = gson.fromJson(selectStr, new TypeToken<List<ItemColSelect>>() {}.getType());
					List<String> strList = new ArrayList<String>();
					for (ItemColSelect select : listSeltctdataFive) {
						strList.add(select.getLabel());
					}
					ArrayAdapter<String> arr_adapter_dict = new ArrayAdapter<String>(this,
							android.R.layout.simple_spinner_item, strList);
					arr_adapter_dict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner_s_five.setAdapter(arr_adapter_dict);
					spinner_s_five
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									SpinnerValuFive = listSeltctdataFive.get(position).getValue();
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {
								}
							});
				}

			}
			// Text columns only reveal a row, label it and tag the field; their values are read at
			// submit time in getAttrs.
			if(item.getType().equals("TXT")){
				i++;
				if(i==1){
					linear_e_one.setVisibility(View.VISIBLE);
					textView_e_one.setText(item.getTitle() + "：");
					editText_e_one.setTag(item.getColName());
				}
					
				if(i==2){
					linear_e_two.setVisibility(View.VISIBLE);
					textView_e_two.setText(item.getTitle() + "：");
					editText_e_two.setTag(item.getColName());
				}
				if(i==3){
					linear_e_three.setVisibility(View.VISIBLE);
					textView_e_three.setText(item.getTitle() + "：");
					editText_e_three.setTag(item.getColName());
				}
				if(i==4){
					linear_e_four.setVisibility(View.VISIBLE);
					textView_e_four.setText(item.getTitle() + "：");
					editText_e_four.setTag(item.getColName());
				}	
				if(i==5){
					linear_e_five.setVisibility(View.VISIBLE);
					textView_e_five.setText(item.getTitle() + "：");
					editText_e_five.setTag(item.getColName());
				}
			}
		}
	}

	// 初始化控件
	private void initView() {
		lin_root = findViewById(R.id.lin_root);
		// Slot rows are made visible only by createView, so any slot it does not reach keeps the
		// state the layout gives it.
		linear_s_one = findViewById(R.id.linear_s_one);
		linear_s_two = findViewById(R.id.linear_s_two);
		linear_s_three = findViewById(R.id.linear_s_three);
		linear_s_four = findViewById(R.id.linear_s_four);
		linear_s_five = findViewById(R.id.linear_s_five);
		
		linear_e_one = findViewById(R.id.linear_e_one);
		linear_e_two = findViewById(R.id.linear_e_two);
		linear_e_three = findViewById(R.id.linear_e_three);
		linear_e_four = findViewById(R.id.linear_e_four);
		linear_e_five = findViewById(R.id.linear_e_five);
		
		
		textView_s_one = findViewById(R.id.textView_s_one);
		textView_s_two = findViewById(R.id.textView_s_two);
		textView_s_three = findViewById(R.id.textView_s_three);
		textView_s_four = findViewById(R.id.textView_s_four);
		textView_s_five = findViewById(R.id.textView_s_five);
		
		textView_e_one = findViewById(R.id.textView_e_one);
		textView_e_two = findViewById(R.id.textView_e_two);
		textView_e_three = findViewById(R.id.textView_e_three);
		textView_e_four = findViewById(R.id.textView_e_four);
		textView_e_five = findViewById(R.id.textView_e_five);
		
		editText_e_one = findViewById(R.id.editText_e_one);
		editText_e_two = findViewById(R.id.editText_e_two);
		editText_e_three = findViewById(R.id.editText_e_three);
		editText_e_four = findViewById(R.id.editText_e_four);
		editText_e_five = findViewById(R.id.editText_e_five);

		spinner_s_one = findViewById(R.id.spinner_s_one);
		spinner_s_two = findViewById(R.id.spinner_s_two);
		spinner_s_three = findViewById(R.id.spinner_s_three);
		spinner_s_four = findViewById(R.id.spinner_s_four);
		spinner_s_five = findViewById(R.id.spinner_s_five);
		
		btn_submit_info = findViewById(R.id.btn_submit_info);
		// Builds the attribute string from the widgets' state at the moment of the click, then
		// submits it.
		btn_submit_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String attrs = getAttrs();
				submitData(attrs);
			}
		});
	}

	// 对手动采集数据提交
	private void submitData(String attrs) {
		// Reads the user id stored under USER_ID in the userInfo preferences; a missing entry
		// gives an empty string.
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		String userId = sp.getString("USER_ID", "");
		System.out.println("用户ID：" + userId);
		// The request carries the item id as tid, the tag number as zoon.id, and the user id
		// immediately followed by the attribute string as user.id. For example, user 7 with one
		// attribute gives a user.id value that starts with 7&attr[ and contains that column's name
		// and value.
		String url = SysConstants.SERVER + SysConstants.ADD_MC_PROJ_INFO;
		// 属性参数拼接在user.id值之后一起发送
		OkHttpUtils.get().addParams("tid", itemId).addParams("zoon.id",str_rfid_no)
		.addParams("user.id", userId + attrs)
				.url(url).build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						Toast.makeText(getApplication(), "遇到网络错误！",
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}

					@Override
					public void onResponse(String data) {
						System.out.println("溯源信息提交结果：" + data);
						// 获取并解析JSON数据
						String successCode = JSONUtil.getString(data,
								"successCode", "");
						
						// Only successCode 1 counts as a saved record. The form is left as it is
						// in either case.
						if (successCode.equals("1")) {
							Toast.makeText(getApplication(), "溯源信息录入成功！",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplication(), "溯源信息录入失败，请查看信息是否完整！",
									Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	//获取需提交的属性
	private String getAttrs(){
		// Walks listData with the same two counters as createView, so each column reads back from
		// the slot it was given there. Each column appends &attr[ + encoded name + ]= + encoded
		// value, so two columns give two such pieces back to back. An empty listData returns an
		// empty string.
		String result = "";
		int i=0;
		int j=0;
		for (ItemCol item : listData) {
			if(item.getType().equals("SEL")){
				j++;
				// Dropdown values come from the fields that the selection listeners set, not from
				// the spinners themselves.
				if(j==1)
					result += "&attr["+StringUtil.urlEncode(item.getColName())+"]="+ StringUtil.urlEncode(SpinnerValuOne);
				if(j==2)
					result += "&attr["+StringUtil.urlEncode(item.getColName())+"]="+ StringUtil.urlEncode(SpinnerValuTwo);
				if(j==3)
					result += "&attr["+StringUtil.urlEncode(item.getColName())+"]="+ StringUtil.urlEncode(SpinnerValuThree);
				if(j==4)
					result += "&attr["+StringUtil.urlEncode(item.getColName())+"]="+ StringUtil.urlEncode(SpinnerValuFour);
				if(j==5)
					result += "&attr["+StringUtil.urlEncode(item.getColName())+"]="+ StringUtil.urlEncode(SpinnerValuFive);
			}
			if(item.getType().equals("TXT")){
				i++;
				if(i==1)
					result += "&attr["+StringUtil.urlEncode(item.getColName())+"]="+ StringUtil.urlEncode(editText_e_one.getText());
				if(i==2)
					result += "&attr["+StringUtil.urlEncode(item.getColName())+"]="+ StringUtil.urlEncode(editText_e_two.getText());
				if(i==3)
					result += "&attr["+StringUtil.urlEncode(item.getColName())+"]="+ StringUtil.urlEncode(editText_e_three.getText());
				if(i==4)
					result += "&attr["+StringUtil.urlEncode(item.getColName())+"]="+ StringUtil.urlEncode(editText_e_four.getText());
				if(i==5)
					result += "&attr["+StringUtil.urlEncode(item.getColName())+"]="+ StringUtil.urlEncode(editText_e_five.getText());
			}
		}
		return result;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the options menu be shown.
		getMenuInflater().inflate(R.menu.empty, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar's home button, given the back icon as its logo in onCreate, closes this
		// screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Receives messages posted by the reader on this handler's looper. Only messages whose what
	 * equals reader.msgreadepc are acted on; all others are ignored.
	 */
	@SuppressLint("HandlerLeak")
	public class MainHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == reader.msgreadepc)
            {
                // The payload is cast to String. The read value is shown, kept for submission as
                // zoon.id, and written back to the reader's m_strPCEPC field.
                String readerdata = (String)msg.obj;
                rfid_no.setText(readerdata);
                str_rfid_no = readerdata;
                reader.m_strPCEPC=readerdata;
            }
        }
    }
		
}
