/*
 * Shows the search page, with a key field, a search button and a list of past keys stored in the
 * local database through KJDB. Each resume reloads all saved keys, newest first, on a worker
 * thread and hands them to mHandler, which updates the footer and the SearchHistoryAdapter on the
 * UI thread. Typing runs a new query with a LIKE filter and refreshes the same adapter. Searching
 * or tapping a history row opens ActivitySearchResult with the key as an extra, and the search
 * button also saves the key in the background. Layout changes of the history frame shift it and
 * toggle the footer and tips.
 */
package com.jalnovia.android.yuerexp.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.classify.ActivitySearchResult;
import com.jalnovia.android.yuerexp.settings.ActivitySettingCenter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.RoundImageView;

/***********************************************
 *****************系统搜索页面********************
 ***********************************************/

public class ActivitySearch extends KJActivity implements View.OnLayoutChangeListener {

	@BindView(id = R.id.iv_toolbar_page_back, click = true)
    /** 返回按钮 **/
	private ImageView pageBack_iv;
	@BindView(id = R.id.tv_toolbar_page_title)
    /** 搜索结果 **/
	private TextView pageTitle_tv;
	@BindView(id = R.id.iv_user_icon, click = true)
    /** 去设置 头像图标 **/
	private RoundImageView userIcon_iv;
	@BindView(id = R.id.et_search_key)
    /** 搜索关键字文本框 **/
	private EditText searchKey_et;
	@BindView(id = R.id.btn_search, click = true)
    /** 搜索按钮 **/
	private Button search_btn;
	@BindView(id = R.id.lv_search_history)
    /** 搜索历史 **/
	private ListView searchHistory_lv;
    @BindView(id = R.id.frame_search_history)
    /** 搜索历史 **/
    private FrameLayout searchHistory_frame;
    @BindView(id = R.id.relative_search_history_tips)
    /** 搜索历史 提示 **/
    private RelativeLayout searchHisTips_relative;

	/**
	 * Assigned in initData; every database call below, including those on worker threads, goes
	 * through it.
	 */
	private KJDB kjdb = null;
	// 历史搜索记录
	private List<SearchHistoryDB> mHistoryDataList = null;

	/**
	 * Created by mHandler on the first load; after that, later loads, the text watcher and the
	 * footer only call reflash on it.
	 */
	private SearchHistoryAdapter adapter = null;
	/**
	 * The clear-history row appended below the list, shown only while the loaded history has
	 * entries.
	 */
	private View mFooterView;

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_search);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void initData() {
		super.initData();

        // The footer is built and added before any adapter is set on the list.
        mFooterView = createFooterView();

        searchHistory_lv.addFooterView(mFooterView);

		pageBack_iv.setVisibility(View.VISIBLE);
		pageTitle_tv.setText(R.string.search_text);
		userIcon_iv.setVisibility(View.VISIBLE);

        // Size changes of the history frame are handled in onLayoutChange.
        searchHistory_frame.addOnLayoutChangeListener(this);

		kjdb = KJDB.create();

        // Rows with negative ids are purged on a background thread; removeAllHistory deletes those
        // with id>-1, so the two filters between them cover every id.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 删除垃圾数据
                kjdb.deleteByWhere(SearchHistoryDB.class, "id<0");
            }
        }).start();


		// 历史记录点击事件
		searchHistory_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The footer makes the list wrap this adapter, and the footer row, added
					// without data, yields null here, so tapping it does nothing in this listener.
					SearchHistoryDB history = (SearchHistoryDB) parent.getAdapter().getItem(position);
					if (history != null) {
						String searchKeyString = history.getHistoryMsg();
						Intent intent = new Intent(aty, ActivitySearchResult.class);
						intent.putExtra(Var.Intent_Article_All_Problem, searchKeyString);
						startActivity(intent);
						// Setting the text after the result page starts also fires the text
						// watcher, which filters the list by this key.
						searchKey_et.setText(searchKeyString);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		searchKey_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null) {
					try {
						// Example: typing o'k gives historyMsg like '%o''k%'; each %% in the
						// format yields a literal %, and doubling the quote keeps it inside the
						// SQL literal.
						if (s.length() != 0) {
							//Where Historyname like '%key%'
							mHistoryDataList = kjdb.findAllByWhere(SearchHistoryDB.class, String.format("historyMsg like '%%%s%%'", s.toString().replace("'", "''")), "id desc");
						} else {
							// 全部查询
							mHistoryDataList = kjdb.findAll(SearchHistoryDB.class, "id desc");
						}
						// The raw, untrimmed text is the highlight key here, while mHandler passes
						// the trimmed text.
						adapter.reflash(s.toString(), mHistoryDataList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);

        // Reloading on every resume picks up keys saved by the search button before the result
        // page opened; the read runs off the UI thread and the result comes back through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHistoryDataList = kjdb.findAll(SearchHistoryDB.class, "id desc");
                Message.obtain(mHandler).sendToTarget();
            }
        }).start();

        // Logged-in users get their stored avatar scaled to the toolbar avatar size, with the
        // default login icon as fallback; others get the default icon with a 1-wide black border.
        if (Var.getUserRole(aty) == Var.Role_LoginUser) {
            // 已登录
            userIcon_iv.setImageBitmap(
                    Var.string2FitBitmap(
                            aty,
                            Var.getAvatar(aty),
                            getResources().getDimension(R.dimen.toolbar_avatar_size),
                            getResources().getDimension(R.dimen.toolbar_avatar_size),
                            R.drawable.default_login_user_icon));
            userIcon_iv.setBorderInsideColor(Color.TRANSPARENT);

        } else {
            // 未登录
            userIcon_iv.setImageResource(R.drawable.default_user_icon);
            userIcon_iv.setBorderInsideColor(Color.BLACK);
            userIcon_iv.setBorderThickness(1);
        }
	}

	@Override
	public void widgetClick(View v) {
		// Reached for the views bound with click = true.
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_toolbar_page_back:
			finish();
			break;
		// 搜索按钮
		case R.id.btn_search:
			MobclickAgent.onEvent(aty, "action_search_page_search_btn");
			// The trimmed key is saved only when non-empty, but the result page opens in either
			// case.
			String key = searchKey_et.getText().toString().trim();
			// 保存搜索记录
			saveHistoryKey(key);

			startActivity(new Intent(aty, ActivitySearchResult.class).putExtra(Var.Intent_Article_All_Problem, key));
			break;
		case R.id.iv_user_icon:
			startActivity(new Intent(aty, ActivitySettingCenter.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on its own thread and stores key only when it is non-empty and the query returns an
	 * empty list, so repeated searches keep one row per exact key; a null result skips the save.
	 */
	private void saveHistoryKey(final String key) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (!"".equals(key)) {
						// Each double quote is doubled so the key stays inside the quoted literal:
						// a"b becomes "a""b".
						List<SearchHistoryDB> list = ActivitySearch.this.kjdb
								.findAllByWhere(SearchHistoryDB.class, "historyMsg = \"" + key.replace("\"", "\"\"") + "\"");
						if (list != null && list.size() == 0) {
							ActivitySearch.this.kjdb.save(new SearchHistoryDB(key));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Deletes every row with id of zero or more on a worker thread, swallowing any failure; the
	 * caller empties its in-memory list without waiting for this.
	 */
	private void removeAllHistory() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ActivitySearch.this.kjdb.deleteByWhere(SearchHistoryDB.class, "id>-1");
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * Built as a field on the UI thread, so the message posted by the loader thread in onResume is
	 * handled here on the UI thread, where views may be changed.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
			if (mHistoryDataList != null) {

				if (mHistoryDataList.size() > 0) {
                    mFooterView.setVisibility(View.VISIBLE);
                } else {
                    mFooterView.setVisibility(View.GONE);
                }

				if (adapter == null) {
					adapter = new SearchHistoryAdapter(aty, searchKey_et.getText().toString().trim(),
							mHistoryDataList);
					searchHistory_lv.setAdapter(adapter);
				} else {
					adapter.reflash(searchKey_et.getText().toString().trim(), mHistoryDataList);
				}
			}
		}
	};

	// 创建脚布局
	private View createFooterView() {
		View view = null;
		try {
			LinearLayout linearFooter = new LinearLayout(aty);
			linearFooter.setOrientation(LinearLayout.VERTICAL);
			linearFooter.setGravity(Gravity.CENTER);
            linearFooter.setBackgroundColor(getResources().getColor(R.color.theme_background));

			TextView tv = new TextView(aty);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = Var.dip2px(aty, 10);
			lp.bottomMargin = Var.dip2px(aty, 10);
			tv.setLayoutParams(lp);
			tv.setBackgroundResource(R.drawable.history_clear_all);
			tv.setPadding(Var.dip2px(aty, 25), Var.dip2px(aty, 5), Var.dip2px(aty, 25), Var.dip2px(aty, 5));
			tv.setText(R.string.search_clear_history);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.parseColor("#999999"));
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeAllHistory();
					// The list the adapter holds is cleared in place, so reflash shows it empty at
					// once while the database delete may still be running.
					mHistoryDataList.clear();
					adapter.reflash(searchKey_et.getText().toString().trim(), mHistoryDataList);
                    mFooterView.setVisibility(View.GONE);
				}
			});
			linearFooter.addView(tv);
			view = linearFooter;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

    /**
     * Pixel threshold that a change in the frame's bottom must exceed to count in onLayoutChange;
     * smaller changes are ignored.
     */
    int keyHeight = 200;

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // A zero bottom on either side skips both branches. If the bottom moves up by more than
        // keyHeight, e.g. from 1800 to 1200 (600 > 200), the frame is lifted 50 dp and the footer
        // and tips are hidden. A move back down by more than keyHeight restores the frame and tips
        // only when the field is empty; with text, the footer stays hidden and the frame keeps its
        // offset.
        if (oldBottom != 0 && bottom != 0 &&
                (oldBottom - bottom > keyHeight)) {

            searchHistory_frame.setTranslationY(Var.dip2px(aty, -50));
            mFooterView.setVisibility(View.GONE);
            searchHisTips_relative.setVisibility(View.INVISIBLE);


        } else if (oldBottom != 0 && bottom != 0 &&
                (bottom - oldBottom > keyHeight)) {
            // 输入框里为空
            if ("".equals(searchKey_et.getText().toString().trim())) {
                searchHisTips_relative.setVisibility(View.VISIBLE);
                searchHistory_frame.setTranslationY(0);

                if (mHistoryDataList.size() > 0) {
                    mFooterView.setVisibility(View.VISIBLE);
                } else {
                    mFooterView.setVisibility(View.GONE);
                }
            } else {
                mFooterView.setVisibility(View.GONE);
            }
        }
    }
}
