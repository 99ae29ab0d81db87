/*
 * Shows one article chosen by the id and kind passed in the launching Intent. It posts both to the
 * article-info endpoint, parses the reply into one of three bean types picked by the kind, and on
 * STATUS 1 renders the praise/collect state and the article body into a container that stays
 * hidden until then. Praise and collect taps post to their own endpoints and flip local flags only
 * when the reply text contains "STATUS":1. The share button opens a platform popup whose item
 * clicks come back through widgetClick into showShare, which reuses the title and summary saved by
 * the last render. Umeng page tracking follows onResume/onPause, and each toolbar tap also logs an
 * event.
 */
package com.jalnovia.android.yuerexp.article.detail;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.jalnovia.android.yuerexp.article.detail.beans.ArtDetailEncyclopediaOrCaseList;
import com.jalnovia.android.yuerexp.article.detail.beans.ArtDetailExpertList;
import com.jalnovia.android.yuerexp.article.detail.beans.ArtDetailTopicList;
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

public class ActivityArticleDetail extends KJActivity {

    @BindView(id = R.id.tv_toolbar_page_title)
    private TextView pageTitle_tv;
    @BindView(id = R.id.tv_article_label)
    private TextView article_label_tv;
    @BindView(id = R.id.tv_article_title)
    private TextView articleTitle_tv;
    @BindView(id = R.id.linear_context)
    private LinearLayout context_linear;

    @BindView(click = true, id = R.id.iv_toolbar_page_back)
    private ImageView pageBack_iv;
    @BindView(click = true, id = R.id.iv_collect)
    private ImageView collect_iv;
    @BindView(click = true, id = R.id.iv_home)
    private ImageView home_iv;
    @BindView(click = true, id = R.id.iv_shared)
    private ImageView shared_iv;
    @BindView(click = true, id = R.id.tv_article_support_count)
    private TextView articleSupportCount;
    @BindView(click = true, id = R.id.iv_user_icon)
    private RoundImageView userIcon_iv;

    /**
     * Id and kind from the launching Intent, sent with every request; mAtcKd also picks which bean
     * class parses the detail reply.
     */
    private int mAtcId;
    private int mAtcKd;
    /**
     * Local mirrors of server state, seeded by initArticleOtherInfo and flipped by successful
     * toggle replies; they are never refetched afterwards.
     */
    private boolean mIsCollect = false;
    private boolean mIsPraise = false;
    /**
     * Count shown beside the praise icon; each accepted praise reply moves it by one without
     * asking the server for the real total.
     */
    private int mPraiseCount = 0;

    /**
     * Built lazily on the first share tap and reused; the four platform cases in widgetClick
     * dismiss it, so they depend on that tap having created it.
     */
    private SelectSharedPlatformPopupWindow menuWindow;
    /**
     * One Toast is reused so a new message replaces the visible one instead of queueing; it is
     * rebuilt on every resume.
     */
    private Toast mToast;
    /**
     * Share summaries keep at most this many characters: a 50-character body yields its first 20,
     * an 8-character body is kept whole.
     */
    private final int MAX_SUMMARY_LEN = 20;
    /**
     * Empty until showArticleDetail runs, so a share made before the reply arrives carries an
     * empty title and summary.
     */
    private String mArticleTitle = "";
    private String mArticleSummary = "";
    private String mUrl = "";
    private String mImageUrl = "";

    @Override
    public void setRootView() {
        // ShareSDK is initialized before the layout is inflated; showShare initializes it again
        // before each share.
        ShareSDK.initSDK(this);
        setContentView(R.layout.aty_article_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Kept hidden until a successful reply fills it, so an empty body is never shown.
        context_linear.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
        mToast = Toast.makeText(aty, "", Toast.LENGTH_SHORT);

        // 显示头像
        if (Var.getUserRole(aty) == Var.Role_LoginUser) {
            userIcon_iv.setImageBitmap(Var.string2FitBitmap(aty,
                    Var.getAvatar(aty),
                    getResources().getDimension(R.dimen.toolbar_avatar_size),
                    getResources()
                            .getDimension(R.dimen.toolbar_avatar_size),
                    R.drawable.default_login_user_icon));
            userIcon_iv.setBorderInsideColor(0);
        } else {
            userIcon_iv.setImageResource(R.drawable.default_user_icon);
            userIcon_iv.setBorderInsideColor(Color.BLACK);
            userIcon_iv.setBorderThickness(1);
        }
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
        // The share link and share icon are the same for every article; only title and summary
        // vary.
        mUrl = "http://h.eqxiu.com/s/tc5HaaGo";
        mImageUrl = String.format("%s%s", HttpPack.MAIN_HOST,
                "/imgs/bmground/Q/icon/icon-180.png");
        pageBack_iv.setVisibility(View.VISIBLE);
        userIcon_iv.setVisibility(View.VISIBLE);

        // getCompoundDrawables returns left, top, right, bottom; only the left icon is resized to
        // 15 dp square, and it is dereferenced without a check, so the layout must supply one.
        Drawable[] drawable = articleSupportCount.getCompoundDrawables();
        drawable[0].setBounds(0, 0, Var.dip2px(aty, 15f), Var.dip2px(aty, 15f));
        articleSupportCount.setCompoundDrawables(drawable[0],
                drawable[1], drawable[2], drawable[3]);

        Intent it = getIntent();
		// Both extras are required; if either is missing the activity closes instead of querying.
		if ((it != null)
				&& (it.hasExtra(Var.Intent_Article_AtcId) == true)
				&& (it.hasExtra(Var.Intent_Article_AtcKd) == true)) {
			mAtcId = it.getIntExtra(Var.Intent_Article_AtcId, 0);
			mAtcKd = it.getIntExtra(Var.Intent_Article_AtcKd, 0);
			doQueryArticleContext();
		}
		else {
			this.finish();
		}
	}

	@Override
	public void widgetClick (final View v) {
		super.widgetClick(v);
		// The txt* cases are the share popup's items; each dismisses the popup before opening the
		// share dialog.
		switch (v.getId()) {
			case R.id.iv_toolbar_page_back:
				this.finish();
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
				if (menuWindow == null) {
					menuWindow = new SelectSharedPlatformPopupWindow(this, this);
				}
				//显示窗口
				menuWindow.showAtLocation((View) findViewById(R.id.linear_main_article_detail),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
				break;

			case R.id.iv_user_icon:
				startActivity(new Intent(aty, ActivitySettingCenter.class));
				break;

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

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * Fetches the article for mAtcId/mAtcKd; the callback renders it, and any other outcome leaves
	 * the body hidden.
	 */
	private void doQueryArticleContext() {
		HttpParams params = new HttpParams();
		params.put("ATCID", mAtcId);
		params.put("ATCKD", mAtcKd);

		HttpPack.KjHttp().post(HttpPack.UrlQueryArticleInfo, params, false,
				new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							// Encyclopedia and practice articles share one bean; an unrecognized
							// kind matches no branch and nothing is rendered.
							if ((mAtcKd == Var.Article_Encyclopedia_Id) || (mAtcKd == Var.Article_Practice_Id)) {
								// 百科或病例
								ArtDetailEncyclopediaOrCaseList artDetail = JSON.parseObject(t,
										ArtDetailEncyclopediaOrCaseList.class);
								if (artDetail.getSTATUS() == 1) {
									context_linear.setVisibility(View.VISIBLE);
									initArticleOtherInfo(artDetail.getArticlOtherInfo());
									showArticleDetail(artDetail.getArticleInfo().getArticle_title(),
											artDetail.getArticleInfo().getArticle_context(),
											artDetail.getArticleInfo().getArticle_image(),
											artDetail.getArticleInfo().getArticle_site(),
											artDetail.getArticleInfo().getArticle_author(),
											artDetail.getArticleInfo().getArticle_publish_time());
								}
							}
							else if (mAtcKd == Var.Article_Expert_Id) {
								// 专家解答
								ArtDetailExpertList artDetail = JSON.parseObject(t,
										ArtDetailExpertList.class);
								if (artDetail.getSTATUS() == 1) {
									context_linear.setVisibility(View.VISIBLE);
									initArticleOtherInfo(artDetail.getArticlOtherInfo());
									showArticleDetail(artDetail.getArticleInfo().getArticle_title(),
											artDetail.getArticleInfo().getArticle_context(),
											artDetail.getArticleInfo().getArticle_image(),
											artDetail.getArticleInfo().getArticle_site(),
											artDetail.getArticleInfo().getDoctor_name(),
											artDetail.getArticleInfo().getArticle_publish_time());
								}
							}
							else if (mAtcKd == Var.Article_Topic_Id) {
								// 专题
								ArtDetailTopicList artDetail = JSON.parseObject(t,
										ArtDetailTopicList.class);
								// The topic branch does not unhide the container itself;
								// showArticleDetail does that at its end.
								if ((artDetail != null) && (artDetail.getSTATUS() == 1)) {
									initArticleOtherInfo(artDetail.getArticlOtherInfo());
									showArticleDetail(artDetail.getArticleInfo().getArticle_title(),
											artDetail.getArticleInfo().getArticle_context(),
											artDetail.getArticleInfo().getArticle_image(),
											artDetail.getArticleInfo().getArticle_site(),
											artDetail.getArticleInfo().getArticle_author(),
											artDetail.getArticleInfo().getArticle_publish_time());
								}
							}
						} catch (Exception e) {
							// A parse error or a null nested field is swallowed here, leaving the
							// page hidden with no message.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure (int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
					}
				});
	}

	/**
	 * Only a value of 1 sets a flag; any other value leaves the false defaults and the layout's
	 * initial icons in place.
	 */
	private void initArticleOtherInfo (final ArtOtherInfoBean info) {
		if (info != null) {
			try {
				mPraiseCount = info.getPraiseCt();
				articleSupportCount.setText("" + mPraiseCount);
				if (1 == info.getIfFav()) {
					mIsCollect = true;
					reflashCollectSign(mIsCollect);
				}

				if (1 == info.getIfPra()) {
					mIsPraise = true;
					reflashPraiseSign(mIsPraise);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

	private void showArticleDetail(final String title, final String context,
								   final String images, final String source, final String author,
								   final String publishDate) {
		try {
			mArticleTitle = title;
			// The summary is taken from the body before it is rendered; a null body throws here
			// and the catch below skips the whole render.
			mArticleSummary = context.length() > MAX_SUMMARY_LEN ?
					context.substring(0, MAX_SUMMARY_LEN) : context;

			articleTitle_tv.setText(title);
			if (images != null) {
				// The image field holds relative paths joined by ';', each prefixed with the host;
				// "/a.png;/b.png" adds two image views above the text.
				for (String img : images.split(";")) {
					context_linear.addView(createContextImage(HttpPack.MAIN_HOST + img));
				}
			}
			context_linear.addView(createContextTextView(context));

			// Source, date and author are joined by two spaces in that order, each only if
			// non-null; with only a date present the label starts with two spaces, and it is
			// hidden only when all three are null.
			StringBuilder sb = new StringBuilder();
			if (source != null) {
				sb.append(getString(R.string.detail_source)).append(source);
			}
			if (publishDate != null) {
				sb.append("  ").append(publishDate);
			}
			if (author != null) {
				sb.append("  ").append(author);
			}
			if (sb.toString().equals("")) {
				article_label_tv.setVisibility(View.GONE);
			} else {
				article_label_tv.setText(sb.toString());
			}
			context_linear.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Images get a fixed size from dimens and FIT_XY stretches them to fill it, ignoring aspect
	 * ratio; the same placeholder drawable is passed for both drawable arguments.
	 */
	private View createContextImage(final String urlImg) {
		ImageView img = new ImageView(aty);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				(int) getResources().getDimension(R.dimen.article_detail_image_width),
				(int) getResources().getDimension(R.dimen.article_detail_image_height));
		lParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		img.setLayoutParams(lParams);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		HttpPack.KjBitmap().displayWithDefWH(img, urlImg,
				getResources().getDrawable(R.drawable.img_loading),
				getResources().getDrawable(R.drawable.img_loading),
				null);
		return img;
	}

	/**
	 * Body text uses pixel-unit sizing from dimens, equal padding on all sides, and 5 px of extra
	 * spacing per line.
	 */
	private View createContextTextView(final String text) {
		TextView tv = new TextView(aty);
		tv.setText(text);
		tv.setTextColor(Color.parseColor("#1a1a1a"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.article_detail_text_size));
		tv.setLineSpacing(5.0f, 1.0f);
		tv.setPadding(
				(int) getResources().getDimension(R.dimen.article_detail_text_padding),
				(int) getResources().getDimension(R.dimen.article_detail_text_padding),
				(int) getResources().getDimension(R.dimen.article_detail_text_padding),
				(int) getResources().getDimension(R.dimen.article_detail_text_padding));
		return tv;
	}

	/**
	 * Add and remove go to the same endpoint with the same parameters; the local state only flips
	 * when the reply text contains "STATUS":1, which is a substring check rather than a parse.
	 */
	private void collectProcess () {
		try {
			HttpParams params = new HttpParams();
			params.put("articleId", mAtcId);
			params.put("articleClass", mAtcKd);

			HttpPack.KjHttp().post(HttpPack.UrlArticleCollect, params, false,
					new HttpCallBack() {
						@Override
						public void onSuccess(String str) {
							super.onSuccess(str);
							if (str.contains("\"STATUS\":1")) {
								mIsCollect = !mIsCollect;
								reflashCollectSign(mIsCollect);
								// The toast reflects the new state: true means just added, false
								// just removed.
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

	private void reflashCollectSign (final boolean isCollect) {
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

	private void praiseProcess () {
		try {
			HttpParams params = new HttpParams();
			params.put("articleId", mAtcId);
			params.put("articleClass", mAtcKd);

			HttpPack.KjHttp().post(HttpPack.UrlArticlePraise, params, false,
					new HttpCallBack() {
						@Override
						public void onSuccess(String str) {
							super.onSuccess(str);
							// The flag flips on each reply holding "STATUS":1; a rejected praise
							// changes nothing. Two quick taps send two requests, and each flips
							// the flag again.
							if (!str.contains("\"STATUS\":1")) {
								return;
							}
							mIsPraise = !mIsPraise;
							if (mIsPraise) {
								mPraiseCount++;
								mToast.setText(R.string.article_add_praise);
							} else {
								mPraiseCount--;
								// Clamps the count at zero, so a count of 0 that is un-praised
								// stays 0 instead of going to -1.
								mPraiseCount = (mPraiseCount >= 0 ? mPraiseCount : 0);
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

	private void reflashPraiseSign (final boolean isPraise) {
        // Replaces all four compound drawables with just the left icon, sized to 15 dp like
        // initData, and rewrites the count text so icon and number update together.
        Drawable sign;
        if (isPraise) {
            sign = getResources().getDrawable(R.drawable.icon_support_selected);
        } else {
            sign = getResources().getDrawable(R.drawable.icon_support_unselected);
        }
        sign.setBounds(0, 0, Var.dip2px(aty, 15f), Var.dip2px(aty, 15f));
        articleSupportCount.setCompoundDrawables(sign, null, null, null);
        articleSupportCount.setText("" + mPraiseCount);
    }

    /**
     * Builds a one-key share for a single platform; each platform gets its own fields, QQ a title
     * URL and WeChat a plain URL, and only Weibo gets a result callback, so other platforms show
     * no success, error or cancel toast.
     */
    private void showShare (final String platform) {
        try {
            ShareSDK.initSDK(this);
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();

            // widgetClick passes getName() from new platform instances, which is compared here
            // against each class's NAME constant.
            if (platform.equals(QQ.NAME)) {
                oks.setTitle(mArticleTitle);
                oks.setTitleUrl(mUrl);
                oks.setImageUrl(mImageUrl);
                oks.setText(mArticleSummary);
            } else if (platform.equals(Wechat.NAME)) {
                oks.setTitle(mArticleTitle);
                oks.setImageUrl(mImageUrl);
                oks.setUrl(mUrl);
                oks.setText(mArticleSummary);
            } else if (platform.equals(WechatMoments.NAME)) {
                oks.setTitle(mArticleTitle);
                oks.setImageUrl(mImageUrl);
                oks.setUrl(mUrl);
                oks.setText(mArticleSummary);
            } else if (platform.equals(SinaWeibo.NAME)) {
                oks.setTitle(mArticleTitle);
                oks.setText(mArticleSummary);
                oks.setImageUrl(mImageUrl);

                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        // Errors use a fresh Toast instead of mToast.
                        Toast.makeText(aty, R.string.shared_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        mToast.setText(R.string.shared_success);
                        mToast.show();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        mToast.setText(R.string.shared_cancel);
                        mToast.show();
                    }
                });
            }

            oks.setPlatform(platform);

            // For Weibo the text is rewritten to the title in corner brackets, two spaces, the
            // summary, then the link with no separator; title "T" and summary "S" give 「T」
            // followed by two spaces, then "S" and the link.
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
				@Override
				public void onShare(final Platform platform, final Platform.ShareParams paramsToShare) {
					// 微博分享时，Text为分享的内容
					if (platform.getName().equals("SinaWeibo")) {
						paramsToShare.setText(String.format("「%s」  %s%s", mArticleTitle, mArticleSummary, mUrl));
					}
				}
			});
            oks.show(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
