/*
 * Lets the user choose topics to add or remove. It fetches a two-level topic tree from the server
 * and shows each group name as a header, followed by a grid of checkboxes whose view ids are the
 * subject ids. Topics already chosen arrive as an integer list in the launching intent and start
 * checked. On confirm, the difference between the starting and current selection is posted as a
 * JSON array, and a success reply finishes the activity with result code 2.
 */
package com.jalnovia.android.yuerexp.addmodule;

import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.addmodule.beans.TopicAddBean;
import com.jalnovia.android.yuerexp.addmodule.beans.TopicAddList;
import com.jalnovia.android.yuerexp.home.ActivityHome;
import com.jalnovia.android.yuerexp.widget.ModulePermutationViewGroup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class ActivityAddModule extends KJActivity implements
	CompoundButton.OnCheckedChangeListener {

	/**
	 * 最多一次性选择个数
	 */
	private final int MAX_SELECTED = 7;

	@BindView(id = R.id.iv_toolbar_page_back, click = true)
	private ImageView pageBack_iv;

	@BindView(id = R.id.tv_toolbar_ok, click = true)
	private TextView ok_tv;

	@BindView(id = R.id.linear_context)
	private LinearLayout context_linear;

	@BindView(id = R.id.tv_toolbar_selectCount, click = true)
	private TextView selectCount_tv;

	/**
	 * Ids checked when the screen opened; used both to pre-check boxes and as the baseline for the
	 * add/remove diff.
	 */
	private List<Integer> mDefaultSelectedTopic;

	/**
	 * Ids currently checked, kept free of duplicates by onCheckedChanged; its size drives the
	 * counter and the limit check.
	 */
	private List<Integer> mSelectedTopic;

	/**
	 * Every selectable child topic keyed by subject id, filled while building the grid; a repeated
	 * id keeps only the last bean put.
	 */
	private SparseArray<TopicAddBean> mTopicSub;

	/**
	 * One toast is reused for all messages, so a later setText replaces the visible text instead
	 * of stacking toasts.
	 */
	private Toast mToast;

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_add_module);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void initData() {
		super.initData();
		mToast = Toast.makeText(aty, "", Toast.LENGTH_SHORT);
		Intent intent = getIntent();
		// The selection collections and the topic fetch depend on this extra; without it nothing
		// is loaded.
		if ((intent != null) && intent.hasExtra(Var.Intent_AddModule)) {
			mDefaultSelectedTopic = intent
				.getIntegerArrayListExtra(Var.Intent_AddModule);
			mTopicSub = new SparseArray<TopicAddBean>();
			mSelectedTopic = new ArrayList<Integer>();
			getAllTopicList();
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.iv_toolbar_page_back:
				this.finish();
				break;
			case R.id.tv_toolbar_ok:
			case R.id.tv_toolbar_selectCount:
				// Example: 8 checked topics show the warning toast, while 7 send the request.
				if (mSelectedTopic.size() > MAX_SELECTED) {
					mToast.setText(R.string.add_module_select_module_is_more);
					mToast.show();
				} else {
					doAddOrRemoveTopicList();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checkbox view ids are set to subject ids, so the button id is the topic id; the contains
		// checks keep the list free of duplicates.
		if (isChecked && !mSelectedTopic.contains(buttonView.getId())) {
			mSelectedTopic.add(buttonView.getId());
		} else if (!isChecked && mSelectedTopic.contains(buttonView.getId())) {
			// Boxing to Integer makes remove() match by value instead of treating the id as a list
			// index.
			mSelectedTopic.remove(Integer.valueOf(buttonView.getId()));
		}
		reflashSelectedCount();
	}

	private void getAllTopicList() {
		try {
			HttpParams params = new HttpParams();
			// The request carries no parameters; a reply with STATUS other than 1, a parse error
			// or a failure leaves the screen without topics.
			HttpPack.KjHttp().post(HttpPack.UrlAddTopicList, params, false,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							TopicAddList topicList = JSON
								.parseObject(t, TopicAddList.class);
							if (topicList.getSTATUS() == 1) {
								createAllTopicList(topicList);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
					}
				});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createAllTopicList(TopicAddList subMenuList) {
		try {
			// Only children become checkboxes; a top-level entry with no children is skipped
			// entirely, and an exception stops the remaining groups.
			for (TopicAddBean topicAddBean : subMenuList.getSUBSINFO()) {
				if ((topicAddBean.getChildren_sub() != null)
					&& (topicAddBean.getChildren_sub().size() > 0)) {
					// 大类名称
					View view = LayoutInflater.from(aty).inflate(
						R.layout.layout_add_module, null);
					TextView mName_tv = (TextView) view
						.findViewById(R.id.tv_module_name);
					mName_tv.setText(topicAddBean.getSubject_name());
					context_linear.addView(view);
					// 类别名称
					createSubTopicList(topicAddBean.getChildren_sub());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createSubTopicList(List<TopicAddBean> subList) {
		try {
			if (subList != null) {
				ModulePermutationViewGroup subMenuTable = new ModulePermutationViewGroup(
					aty);
				for (TopicAddBean topicAddBean : subList) {
					subMenuTable.addView(createModuleCheckBox(
						topicAddBean.getSubject_id(),
						topicAddBean.getSubject_name()));
					mTopicSub.put(topicAddBean.getSubject_id(), topicAddBean);
				}
				context_linear.addView(subMenuTable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private CheckBox createModuleCheckBox(int id, String name) {
		CheckBox cBox = (CheckBox) LayoutInflater.from(this).inflate(
			R.layout.checkbox, null);
		cBox.setId(id);
		cBox.setText(name);
		// The listener is attached before pre-checking, so setChecked(true) fires
		// onCheckedChanged, which puts the default id into mSelectedTopic and updates the counter.
		cBox.setOnCheckedChangeListener(this);
		if (mDefaultSelectedTopic != null && mDefaultSelectedTopic.contains(id)) {
			cBox.setChecked(true);
		}
		return cBox;
	}

	private void reflashSelectedCount() {
		// Renders, for example, "(3/7)" when three topics are checked.
		selectCount_tv.setText(String.format("(%d/%d)", mSelectedTopic.size(),
			MAX_SELECTED));
	}

	private void doAddOrRemoveTopicList() {
		try {
			HttpParams params = new HttpParams();
			// Example payload: [{"SUBID":5,"OP":1}]; with no changes the request is still sent
			// with "[]".
			params.put(HttpPack.ParamsSUBINFO, wrapperToTopicJson());
			HttpPack.KjHttp().post(HttpPack.UrlAddOrRemoveTopic, params, false,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							// The success text is set first; a reply lacking REQUEST_SUCCESS, or
							// an exception, falls through to the fail text, which replaces it on
							// the shared toast.
							mToast.setText(R.string.add_topic_success);
							mToast.show();
							if (t.contains(HttpPack.REQUEST_SUCCESS)) {
								Intent data = new Intent(aty, ActivityHome.class);
								// Result code 2 is what the launching screen receives when the
								// change was accepted.
								setResult(2, data);
								finish();
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						mToast.setText(R.string.add_topic_fail);
						mToast.show();
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
					}
				});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * SparseArray iterates in ascending id order. Checked non-defaults get OP 1, unchecked defaults
	 * get OP 2, and unchanged topics are skipped. For example, ids 3, 5, 8 with default [3, 8] and
	 * checked [3, 5] give [{"SUBID":5,"OP":1},{"SUBID":8,"OP":2}]. With no changes the result is
	 * "[]".
	 */
	private String wrapperToTopicJson() {
		StringBuilder sBuilder = new StringBuilder();
		try {
			for (int i = 0; i < mTopicSub.size(); i++) {
				TopicAddBean item = mTopicSub.valueAt(i);
				if (mSelectedTopic.contains(item.getSubject_id())) {
					//判断，不能添加默认
					if((mDefaultSelectedTopic!=null) 
							&& mDefaultSelectedTopic.contains(item.getSubject_id())){
						continue;
					}
					
					// A comma goes before every entry except the first.
					if (sBuilder.length() > 0) {
						sBuilder.append(",");
					}
					sBuilder.append("{\"SUBID\":")
						.append(item.getSubject_id()).append(",\"OP\":")
						.append(1).append("}");
				} else if ((mDefaultSelectedTopic != null)
						&& mDefaultSelectedTopic.contains(item.getSubject_id())) {
					if (sBuilder.length() > 0) {
						sBuilder.append(",");
					}
					sBuilder.append("{\"SUBID\":")
						.append(item.getSubject_id()).append(",\"OP\":")
						.append(2).append("}");
				}
			}
			return String.format("[%s]", sBuilder.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception; returns the entries built so far without the
		// surrounding brackets.
		return sBuilder.toString();
	}
}
