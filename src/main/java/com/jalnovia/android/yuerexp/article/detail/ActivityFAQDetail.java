/*
 * Shows one question-and-answer article. The article ids in the Intent drive a POST whose JSON
 * reply fills the title, question, best answer and any extra answers, plus the praise count and
 * the saved and praised marks. The praise and collect controls each post to their own endpoint and
 * flip local state only when the reply text holds "STATUS":1, then redraw the matching icon. The
 * share button opens SelectSharedPlatformPopupWindow with this activity as its click listener, so
 * platform picks come back through widgetClick to showShare. showShare uses the title and summary
 * saved when the article was shown.
 */
package com.jalnovia.android.yuerexp.article.detail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.article.detail.beans.ArtDetailFAQList;
import com.jalnovia.android.yuerexp.article.detail.beans.ArtOtherInfoBean;
import com.jalnovia.android.yuerexp.home.ActivityHome;
import com.jalnovia.android.yuerexp.settings.ActivitySettingCenter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.RoundImageView;

public class ActivityFAQDetail extends KJActivity {

	/**
	 * Holds the extra answers. It is hidden in initWidget and made visible only at the end of
	 * showArticleDetail, so a failed or rejected query leaves it hidden.
	 */
	@BindView(id = R.id.linear_context)
	private LinearLayout context_linear;

	@BindView(id = R.id.iv_user_icon, click = true)
	private RoundImageView userIcon_iv;

	@BindView(id = R.id.iv_toolbar_page_back, click = true)
	private ImageView pageBack_iv;

	@BindView(id = R.id.tv_toolbar_page_title)
	private TextView pageTitle_tv;

	@BindView(id = R.id.tv_title)
	private TextView title_tv;
	
	@BindView(id = R.id.tv_disease_introduction)
	private TextView diseaseIntroduction_tv;

	@BindView(id = R.id.tv_question_descriptor)
	private TextView questionDescriptor_tv;

	@BindView(id = R.id.tv_answer_high_quality)
	private TextView answerHighQuality_tv;

	@BindView(id = R.id.tv_answer_name)
	private TextView answerName_tv;
	
	@BindView(click = true, id = R.id.tv_article_support_count)
	private TextView articleSupportCount;

	@BindView(click = true, id = R.id.iv_collect)
	private ImageView collect_iv;

	@BindView(click = true, id = R.id.iv_shared)
	private ImageView shared_iv;

	@BindView(click = true, id = R.id.iv_home)
	private ImageView home_iv;


	/**
	 * Delimiter that packs several extra answers, and their authors, into one string each. split
	 * treats it as a regex, but it holds no special characters, so it matches literally.
	 */
	private final String OTHER_FAQ_SEPARATE = "DX0001";

	private int mAtcId;
	private int mAtcKd;
	private boolean mIsCollect = false;
	private boolean mIsPraise = false;
	/**
	 * Mirrors the shown praise count: it is set from the server in initArticleOtherInfo, then
	 * changed locally by one on each successful praise toggle, without a fresh query.
	 */
	private int     mPraiseCount = 0;

	/**
	 * One Toast shared by every callback, so a new message replaces the one on screen. It is
	 * created in onResume, so the click callbacks rely on onResume having run first.
	 */
	private Toast mToast;

	/**
	 * The share summary is the question text cut to at most this many characters.
	 */
	private final int MAX_SUMMARY_LEN = 20;
	private String mArticleTitle = "";
	private String mArticleSummary = "";
	private String mUrl = "";
	private String mImageUrl = "";

	private SelectSharedPlatformPopupWindow menuWindow;

	@Override
	public void setRootView() {
		ShareSDK.initSDK(this);
		setContentView(R.layout.aty_faq_detail);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
		mToast = Toast.makeText(aty, "", Toast.LENGTH_SHORT);
		// The avatar is redone on each resume, so a login or logout made on another page shows up
		// on return.
		if (Var.getUserRole(aty) == Var.Role_LoginUser) { // 如果已登录
			userIcon_iv.setImageBitmap(Var.string2FitBitmap(aty,
					Var.getAvatar(aty), getResources().getDimension(
							R.dimen.toolbar_avatar_size), getResources()
							.getDimension(R.dimen.toolbar_avatar_size),
							R.drawable.default_login_user_icon));
			userIcon_iv.setBorderInsideColor(Color.TRANSPARENT);
		} else { // 如果未登录
			userIcon_iv.setImageResource(R.drawable.default_user_icon);
			userIcon_iv.setBorderInsideColor(Color.BLACK);
			userIcon_iv.setBorderThickness(1);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		context_linear.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		super.initData();
		// The shared link and image are the same for every article; only the title and summary
		// change per article.
		mUrl = "http://h.eqxiu.com/s/tc5HaaGo";
		mImageUrl = String.format("%s%s", HttpPack.MAIN_HOST, "/imgs/bmground/Q/icon/icon-180.png");

		pageBack_iv.setVisibility(View.VISIBLE);
		userIcon_iv.setVisibility(View.VISIBLE);
		pageTitle_tv.setText(R.string.detail_faq);

		// setCompoundDrawables draws each drawable with the bounds it already has, so the left
		// icon is sized to 15dp square first.
		Drawable[] drawable = articleSupportCount.getCompoundDrawables();
		drawable[0].setBounds(0, 0, Var.dip2px(aty, 15), Var.dip2px(aty, 15));
		articleSupportCount.setCompoundDrawables(drawable[0], drawable[1],
				drawable[2], drawable[3]);

		Intent intent = getIntent();
		// Both ids are required. Without either one the page closes at once and no query is sent.
		if (intent != null && intent.hasExtra(Var.Intent_Article_AtcId)
				&& intent.hasExtra(Var.Intent_Article_AtcKd)) {
			mAtcId = intent.getIntExtra(Var.Intent_Article_AtcId, 0);
			mAtcKd = intent.getIntExtra(Var.Intent_Article_AtcKd, 0);
			doQueryArticleContext();
		} else {
			// 返回上一页面
			finish();
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_toolbar_page_back:
			finish();
			break;
		case R.id.tv_article_support_count:
			MobclickAgent.onEvent(aty, "action_article_detail_page_praise");
			praiseProcess();
			break;
		case R.id.iv_home:
			MobclickAgent.onEvent(aty, "action_article_detail_page_main");
			startActivity(new Intent(aty, ActivityHome.class));
			break;
		case R.id.iv_collect:
			MobclickAgent.onEvent(aty, "action_article_detail_page_collect");
			collectProcess();
			break;
		case R.id.iv_shared:
			MobclickAgent.onEvent(aty, "action_article_detail_page_share");
			// The popup is built once and reused. Its four platform items call back into
			// widgetClick, which is why the txtWechat to txtSinaWeiBo cases below exist.
			if (menuWindow == null) {
				menuWindow = new SelectSharedPlatformPopupWindow(this, this);
			}
			// 显示窗口
			menuWindow.showAtLocation((View) findViewById(R.id.linear_main_article_detail),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.iv_user_icon:
			startActivity(new Intent(aty, ActivitySettingCenter.class));
			break;
		// These ids belong to the popup's views, reachable only after the share case has created
		// menuWindow, so dismiss acts on that window.
		case R.id.txtWechat:
			menuWindow.dismiss();
			showShare(new Wechat(this).getName());
			break;
		case R.id.txtWechatMoments:
			menuWindow.dismiss();
			showShare(new WechatMoments(this).getName());
			break;
		case R.id.txtQQ:
			menuWindow.dismiss();
			showShare(new QQ(this).getName());
			break;
		case R.id.txtSinaWeiBo:
			menuWindow.dismiss();
			showShare(new SinaWeibo(this).getName());
			break;
		default:
			break;
		}
	}

	private void doQueryArticleContext() {
		HttpParams params = new HttpParams();
		params.put("ATCID", mAtcId);
		params.put("ATCKD", mAtcKd);
		HttpPack.KjHttp().post(HttpPack.UrlQueryArticleInfo, params, false,
				new HttpCallBack() {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						ArtDetailFAQList article;
						try {
							article = JSON.parseObject(response, ArtDetailFAQList.class);
							// Only STATUS 1 fills the page. Other statuses, parse errors and
							// network failures leave the content hidden and show no message.
							if (article != null && article.getSTATUS() == 1) {
								initArticleOtherInfo(article.getArticlOtherInfo());
								showArticleDetail(article);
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
	}

	private void showArticleDetail(ArtDetailFAQList article) {
		try {
			mArticleTitle = article.getArticleInfo().getArticle_title();
			title_tv.setText(article.getArticleInfo().getArticle_title());

			// With no question text, both question views hide and the app name stands in as the
			// share summary.
			if (article.getArticleInfo().getArticle_q_content() == null) {
				diseaseIntroduction_tv.setVisibility(View.GONE);
				questionDescriptor_tv.setVisibility(View.GONE);
				mArticleSummary = getString(R.string.app_name);
			} else {
				diseaseIntroduction_tv.setText(R.string.detail_disease_introduction);
				questionDescriptor_tv.setText(article.getArticleInfo()
						.getArticle_q_content());
				// Example: a 25-character question yields its first 20 characters; a 12-character
				// one is used whole.
				mArticleSummary = article.getArticleInfo()
						.getArticle_q_content().length() > MAX_SUMMARY_LEN ? article.getArticleInfo()
								.getArticle_q_content().substring(0, MAX_SUMMARY_LEN) : article.getArticleInfo()
										.getArticle_q_content();
			}
			answerHighQuality_tv.setText(article.getArticleInfo()
					.getQuestion_perf_answer());
			answerName_tv.setText(article
					.getArticleInfo().getQuestion_perf_author());
			// Answers and authors are split separately and paired by index. With three answers and
			// two authors, the third answer gets an empty author; authors beyond the answer count
			// are ignored.
			if (article.getArticleInfo().getQuestion_ohter_answer() != null) {
				String[] otherAnswers = article.getArticleInfo()
						.getQuestion_ohter_answer()
						.split(OTHER_FAQ_SEPARATE);
				String[] otherAnsAuthor = article.getArticleInfo()
						.getQuestion_ohter_author().split(OTHER_FAQ_SEPARATE);
				for (int i = 0; i < otherAnswers.length; i++) {
					boolean isShowTag = false;
					// Only the first extra answer keeps its tag header, so the group shows one
					// heading.
					if (i == 0) {
						isShowTag = true;
					}
					if (i < otherAnsAuthor.length) {
						// Rows are appended and never cleared, so a second successful query would
						// add them again.
						context_linear.addView(createOtherAnswer(isShowTag,
								otherAnswers[i], otherAnsAuthor[i]));
					} else {
						context_linear.addView(createOtherAnswer(isShowTag,
								otherAnswers[i], ""));
					}
				}
			}
			context_linear.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private View createOtherAnswer(boolean isShowTag, String context,
			String author) {
		// Inflated with no parent, so addView gives it default LinearLayout parameters.
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_faq_other_answer, null);
		if (!isShowTag) {
			view.findViewById(R.id.linear_faq_tag).setVisibility(View.GONE);
		}
		((TextView) (view.findViewById(R.id.tv_other_answer))).setText(context);
		((TextView) (view.findViewById(R.id.tv_other_answer_name)))
				.setText(author);
		return view;
	}

	private void initArticleOtherInfo(ArtOtherInfoBean info) {
		if (info != null) {
			try {
				mPraiseCount = info.getPraiseCt();
				articleSupportCount.setText(""+mPraiseCount);
				// Only the value 1 sets a mark. Any other value leaves the flag false and the icon
				// as it is.
				if (1 == info.getIfFav()) {
					mIsCollect = true;
					reflashCollectSign(mIsCollect);
				}
				if (1 == info.getIfPra()) {
					mIsPraise = true;
					reflashPraiseSign(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void collectProcess() {
		try {
			HttpParams params = new HttpParams();
			params.put("articleId", mAtcId);
			params.put("articleClass", mAtcKd);
			HttpPack.KjHttp().post(HttpPack.UrlArticleCollect, params, false,
					new HttpCallBack() {

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							// A plain substring check on the raw reply, not a JSON parse. The flag
							// flips from its local value, so the local state stays right only if
							// the server toggled too.
							if (response.contains("\"STATUS\":1")) {
								mIsCollect = !mIsCollect;
								reflashCollectSign(mIsCollect);
								if (mIsCollect) {
									mToast.setText(R.string.article_add_collect);
								} else {
									mToast.setText(R.string.article_remove_collect);
								}
								mToast.show();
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

	private void reflashCollectSign(boolean isCollect) {
		try {
			if (isCollect) {
				collect_iv.setImageResource(R.drawable.icon_collect_selected);
			} else {
				collect_iv.setImageResource(R.drawable.icon_collect_unselected);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void praiseProcess() {
		try {
			HttpParams params = new HttpParams();
			params.put("articleId", mAtcId);
			params.put("articleClass", mAtcKd);
			HttpPack.KjHttp().post(HttpPack.UrlArticlePraise, params, false,
					new HttpCallBack() {

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							// Toggles only on a reply holding "STATUS":1, as collecting does. The
							// count is never lowered below 0.
							if (!response.contains("\"STATUS\":1")) {
								return;
							}
							// Example: a count of 0 while praised becomes -1 on un-praise, then is
							// clamped back to 0.
							mIsPraise = !mIsPraise;
							if (mIsPraise) {
								mPraiseCount++;
								mToast.setText(R.string.article_add_praise);
							} else {
								mPraiseCount--;
								mPraiseCount = mPraiseCount>=0?mPraiseCount:0;
								mToast.setText(R.string.article_remove_praise);
							}
							mToast.show();
							reflashPraiseSign(mIsPraise);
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
	 * A fresh drawable is loaded each time and sized like the one in initData. The count text is
	 * also rewritten here, so one call updates both the icon and the number.
	 */
	private void reflashPraiseSign(boolean isPraise) {
		Drawable drawable ;
		if (isPraise) {
			drawable = getResources().getDrawable(R.drawable.icon_support_selected);
		} else {
			drawable = getResources().getDrawable(R.drawable.icon_support_unselected);
		}
		drawable.setBounds(0, 0, Var.dip2px(aty, 15), Var.dip2px(aty, 15));
		articleSupportCount.setCompoundDrawables(drawable, null, null, null);
		articleSupportCount.setText(""+mPraiseCount);
	}
	
	private void showShare(String platform) {
		try {
			// The SDK is initialised here again, as well as in setRootView.
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			oks.disableSSOWhenAuthorize();

			// QQ gets a title link, and both WeChat options get a page url. Sina gets no link
			// field here; the customize callback below puts its link into the text instead.
			if(platform.equals(QQ.NAME)){
				oks.setTitle(mArticleTitle);
				oks.setTitleUrl(mUrl);
				oks.setImageUrl(mImageUrl);
				oks.setText(mArticleSummary);
			}else if(platform.equals(Wechat.NAME)){
				oks.setTitle(mArticleTitle);
				oks.setImageUrl(mImageUrl);
				oks.setUrl(mUrl);
				oks.setText(mArticleSummary);
			}else if(platform.equals(WechatMoments.NAME)){
				oks.setTitle(mArticleTitle);
				oks.setImageUrl(mImageUrl);
				oks.setUrl(mUrl);
				oks.setText(mArticleSummary);
			}else if(platform.equals(SinaWeibo.NAME)){
				oks.setTitle(mArticleTitle);
				oks.setText(mArticleSummary);
				oks.setImageUrl(mImageUrl);
				// Only the Sina share reports its outcome. Errors use a new Toast, while success
				// and cancel reuse mToast.
				oks.setCallback(new PlatformActionListener() {

					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						Toast.makeText(aty, R.string.shared_error	, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {
						mToast.setText(R.string.shared_success);
						mToast.show();
					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
						mToast.setText(R.string.shared_cancel);
						mToast.show();
					}
				});
			}
			oks.setPlatform(platform);
			 // Runs as the share is built. For a platform named "SinaWeibo" it replaces the text
			 // with the title in corner brackets, then the summary and the link. Example: title
			 // "A" and summary "B" give 「A」  B followed by the link.
			 oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                 public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                      //判断是否是新浪微博
                      if(platform.getName().equals("SinaWeibo")) {
                          //设置分享文本
                          paramsToShare.setText(String.format("「%s」  %s%s", mArticleTitle, mArticleSummary, mUrl));
                      }
                 }
            });
			// 启动分享GUI
			oks.show(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
