/*
 * Lets the user pick a city. initData loads the hot-city array and a raw text file of all cities,
 * and initWidget hooks the search box to showCities, which rebuilds the one list adapter on every
 * edit. Either a list tap or Done/Enter with text leads to selectCity, which stores the name and
 * closes the screen.
 */
package com.jalnovia.android.yuerexp.citylist;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 选择所在城市：先列热门城市，再列全部城市；输入文字过滤列表，输入列表中没有的城市名后按完成键直接使用输入的名称。
 * 选中后保存到 Var.setCityForLiving 并关闭。
 */
public class ActivityCityList extends KJActivity {

	@BindView(click = true, id = R.id.iv_toolbar_page_back)
	private ImageView pageBack_iv;
	@BindView(id = R.id.tv_toolbar_page_title)
	private TextView pageTitle_tv;
	@BindView(id = R.id.citylist_inputCityName)
	private EditText inputCityName_et;
	@BindView(id = R.id.city_list)
	private ListView city_lv;

	/** 热门城市 */
	private List<String> mHotCities;
	/** 全部城市 */
	private List<String> mAllCities = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	/** 列表头“热门城市”，过滤时去掉 */
	private TextView mHotCityHeader_tv;

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_city_list);
	}

	@Override
	public void initData() {
		super.initData();
		// Arrays.asList gives a fixed-size view of the resource array, which is only read when
		// copied into the adapter.
		mHotCities = Arrays.asList(getResources().getStringArray(R.array.citylist_hotCityArray));
		try {
			// Reads the file as UTF-8, one city per line, trimming each line and skipping blank
			// ones. On any error the stack trace is printed and the cities read so far are kept.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					getResources().openRawResource(R.raw.china_city_name), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0) {
					mAllCities.add(line.trim());
				}
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		pageBack_iv.setVisibility(View.VISIBLE);
		pageTitle_tv.setText(R.string.citylist_city_selected);

		// Inflated with the list as parent but not attached, so the row layout's params apply;
		// showCities adds it as a header.
		mHotCityHeader_tv = (TextView) getLayoutInflater().inflate(R.layout.city_list_item, city_lv, false);
		mHotCityHeader_tv.setText(R.string.citylist_hot_city_text);
		mHotCityHeader_tv.setTextColor(0xFF999999);

		mAdapter = new ArrayAdapter<String>(aty, R.layout.city_list_item);
		city_lv.setAdapter(mAdapter);
		// An empty query fills the full listing and also adds the header.
		showCities("");

		city_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition on the parent accounts for the header row, so position maps to
				// the right city. The header itself was added as non-selectable.
				selectCity((String) parent.getItemAtPosition(position));
			}
		});

		inputCityName_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showCities(s.toString().trim());
			}
		});

		// 按完成键使用输入的城市名
		inputCityName_et.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String city = inputCityName_et.getText().toString().trim();
				// Accepts either the Done action or an Enter key-down. Empty text returns false,
				// so the editor keeps its default handling.
				if (city.length() > 0 && (actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN))) {
					selectCity(city);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_toolbar_page_back:
			finish();
			break;
		}
	}

	/**
	 * 没有输入时列出热门城市和全部城市，有输入时列出名称包含输入文字的城市
	 */
	private void showCities(String key) {
		mAdapter.clear();
		if (key.length() == 0) {
			// Guards against adding the header a second time when the query is emptied again.
			if (city_lv.getHeaderViewsCount() == 0) {
				city_lv.addHeaderView(mHotCityHeader_tv, null, false);
			}
			mAdapter.addAll(mHotCities);
			mAdapter.addAll(mAllCities);
		} else {
			// Removing a header that is not attached has no effect, so repeated non-empty queries
			// are harmless.
			city_lv.removeHeaderView(mHotCityHeader_tv);
			for (String city : mAllCities) {
				// Plain substring match, so typing one character lists every city whose name
				// contains it.
				if (city.contains(key)) {
					mAdapter.add(city);
				}
			}
		}
	}

	private void selectCity(String city) {
		// Stores the name, whether it was tapped or typed freely, then closes the screen.
		Var.setCityForLiving(aty, city);
		finish();
	}
}
