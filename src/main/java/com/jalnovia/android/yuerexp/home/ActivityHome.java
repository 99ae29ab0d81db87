/*
 * Drives the home screen: each resume requests the weekly pregnancy or baby tip, fills the
 * baby-age line from stored dates, and requests the home topic list. A successful topic list
 * rebuilds the horizontal navigation bar in a fixed order: the default topic, then the user
 * topics, then the add item. getTopicData then selects one topic and either shows its cached
 * articles or fetches them through doQueryOtherTopicInfo. mCurTopicSubIdList and
 * mTopicViewIndexForNavigationBar describe the bar, mTopicDataList caches articles per topic, and
 * mHomeTopicContentViews holds reusable article rows by position. Removing a topic updates local
 * state first and tells the server afterwards.
 */
package com.jalnovia.android.yuerexp.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.addmodule.ActivityAddModule;
import com.jalnovia.android.yuerexp.article.detail.ActivityArticleDetail;
import com.jalnovia.android.yuerexp.classify.ActivityCategory;
import com.jalnovia.android.yuerexp.classify.ActivityEncyclopedias;
import com.jalnovia.android.yuerexp.classify.ActivityExpert;
import com.jalnovia.android.yuerexp.classify.ActivityFAQ;
import com.jalnovia.android.yuerexp.classify.ActivityPractice;
import com.jalnovia.android.yuerexp.home.beans.HomeTopicList;
import com.jalnovia.android.yuerexp.home.beans.PromptWeeklyForBabyBornBean;
import com.jalnovia.android.yuerexp.home.beans.PromptWeeklyForGestationBean;
import com.jalnovia.android.yuerexp.home.beans.TopicDetailInfo;
import com.jalnovia.android.yuerexp.addmodule.beans.TopicAddBean;
import com.jalnovia.android.yuerexp.moremodule.ActivityMoreModule;
import com.jalnovia.android.yuerexp.moremodule.MoreModuleList;
import com.jalnovia.android.yuerexp.remind.detail.ActivityRemindDetail;
import com.jalnovia.android.yuerexp.search.ActivitySearch;
import com.jalnovia.android.yuerexp.settings.ActivitySettingCenter;
import com.jalnovia.android.yuerexp.widget.ModuleHorizontalScrollBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.RoundImageView;

/**
 * 首页
 *
 */
public class ActivityHome extends KJActivity {
    @BindView(id = R.id.tv_toolbar_page_title)
    private TextView pageTitle_tv;
    @BindView(click = true, id = R.id.iv_user_icon)
    private RoundImageView userIcon_iv;
    /**
     * Bar holding one item per topic plus the add item. Its page changes drive the three indicator
     * icons set up in initWidget.
     */
    @BindView(id = R.id.mhsb_module_navigation)
    private ModuleHorizontalScrollBar moduleNavigation_mhsb;
    @BindView(click = true, id = R.id.tv_search)
    private TextView search_tv;
    /**
     * Three page indicators. pageChange shows two of them, all three or none, depending on the
     * bar's page count.
     */
    @BindView(id = R.id.iv_indication_icon1)
    private ImageView indicationIcon1_iv;
    @BindView(id = R.id.iv_indication_icon2)
    private ImageView indicationIcon2_iv;
    @BindView(id = R.id.iv_indication_icon3)
    private ImageView indicationIcon3_iv;
    @BindView(click = true, id = R.id.frame_encyclopedia)
    private FrameLayout encyclopedia_frame;
    @BindView(click = true, id = R.id.frame_expert)
    private FrameLayout expert_frame;
    @BindView(click = true, id = R.id.frame_practice)
    private FrameLayout practice_frame;
    @BindView(click = true, id = R.id.frame_faq)
    private FrameLayout faq_frame;
    @BindView(click = true, id = R.id.tv_remind_content)
    private TextView remindContent_tv;
    @BindView(click = true, id = R.id.tv_all_questions)
    private TextView allQuestion_tv;
    /**
     * Container for the article rows made in reflahsTopicArticleContext. Rows are appended once
     * and then reused for every topic.
     */
    @BindView(id = R.id.linear_topic_item)
    private LinearLayout topicItem_linear;
    @BindView(click = true, id = R.id.tv_show_more)
    private TextView showMore_tv;
    @BindView(click = true, id = R.id.relative_user_info)
    private RelativeLayout userInfo_relative;
    @BindView(id = R.id.iv_baby_photo)
    private ImageView babyPhoto_iv;
    @BindView(id = R.id.tv_baby_sex)
    private TextView babySex_tv;
    @BindView(id = R.id.tv_baby_age)
    private TextView babyAge_tv;
    @BindView(id = R.id.tv_user_city)
    private TextView userCity_tv;
    /**
     * Inflater for the navigation bar items. It is set in initData, and createDefaultTopic,
     * createOtherTopic and createAddModule use it.
     */
    LayoutInflater lf;
    /**
     * 时间戳
     */
    private String mTimeStamp = "";
    /**
     * 孕产期 提示
     */
    PromptWeeklyForBabyBornBean mPromptforBorn = null;
    /**
     * 怀孕期 提示
     */
    PromptWeeklyForGestationBean mPromptForGestation = null;
    /**
     * 当前选择的主题
     */
    private int mCurSelectedTopicSubId = -1;
    /**
     * 用于控制 首页主题栏 导航条点击按钮时，更新内容主题列
     */
    private SparseArray<Integer> mTopicViewIndexForNavigationBar = new SparseArray<Integer>();
    /**
     * 【当前含有的主题类型ID列表】用于控制 更新内容主题列
     */
    private List<Integer> mCurTopicSubIdList = new ArrayList<Integer>();
    /**
     * 用于显示的 Item
     */
    private SparseArray<View> mHomeTopicContentViews = new SparseArray<View>();
    /**
     * 主题文章列表
     */
    private SparseArray<List<TopicDetailInfo>> mTopicDataList = new SparseArray<List<TopicDetailInfo>>();

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_home);
    }

    /**
     * One-time setup: hides the tip line, starts the update check, creates the inflater and sizes
     * two compound icons. An exception is only printed, so a failure part way leaves the later
     * steps undone.
     */
    @Override
    public void initData() {
        super.initData();
        try {
            // Hidden until a tip arrives. Only reflashRemindContextForCurrentWeek makes it visible
            // again, and only with non-empty text.
            remindContent_tv.setVisibility(View.GONE);

            // No listener is registered, so nothing in this class reacts to the result of the
            // update check.
            UmengUpdateAgent.setUpdateListener(null);
            UmengUpdateAgent.update(this);
            lf = LayoutInflater.from(this);
            pageTitle_tv.setText(R.string.app_name);
            userIcon_iv.setVisibility(View.VISIBLE);


            // setCompoundDrawables draws with the drawable's own bounds, which start empty, so
            // without setBounds the icon would not show. 25dp is converted to pixels for the
            // current screen density.
            Drawable search = getResources().getDrawable(R.drawable.search_icon);
            search.setBounds(0, 0, Var.dip2px(getApplicationContext(), 25), Var.dip2px(getApplicationContext(), 25));// 这里一定要设置
            search_tv.setCompoundDrawables(search, null, null, null);

            // Same sizing for the location icon in front of the city text.
            Drawable loc = getResources().getDrawable(R.drawable.loc_icon);
            loc.setBounds(0, 0, Var.dip2px(getApplicationContext(), 25), Var.dip2px(getApplicationContext(), 25));// 这里一定要设置
            userCity_tv.setCompoundDrawables(loc, null, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // 设置 模块导航条 滚动事件
        moduleNavigation_mhsb.setPageChangeListener(new ModuleHorizontalScrollBar.PageChangeListener() {
            @Override
            public void pageChange(int curPage, int pageCount) {
                // curPage counts from 1. A value outside 1 to 3 leaves the three icons as they
                // were.
                if (curPage == 1) {
                    indicationIcon1_iv.setImageResource(R.drawable.indication_selected);
                    indicationIcon2_iv.setImageResource(R.drawable.indication_unselected);
                    indicationIcon3_iv.setImageResource(R.drawable.indication_unselected);
                } else if (curPage == 2) {
                    indicationIcon1_iv.setImageResource(R.drawable.indication_unselected);
                    indicationIcon2_iv.setImageResource(R.drawable.indication_selected);
                    indicationIcon3_iv.setImageResource(R.drawable.indication_unselected);
                } else if (curPage == 3) {
                    indicationIcon1_iv.setImageResource(R.drawable.indication_unselected);
                    indicationIcon2_iv.setImageResource(R.drawable.indication_unselected);
                    indicationIcon3_iv.setImageResource(R.drawable.indication_selected);
                }

                // 设置指示征图标显示
                if (pageCount == 2) {
                    indicationIcon1_iv.setVisibility(View.VISIBLE);
                    indicationIcon2_iv.setVisibility(View.VISIBLE);
                    indicationIcon3_iv.setVisibility(View.GONE);
                } else if (pageCount == 3) {
                    indicationIcon1_iv.setVisibility(View.VISIBLE);
                    indicationIcon2_iv.setVisibility(View.VISIBLE);
                    indicationIcon3_iv.setVisibility(View.VISIBLE);
                } else {
                    indicationIcon1_iv.setVisibility(View.GONE);
                    indicationIcon2_iv.setVisibility(View.GONE);
                    indicationIcon3_iv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Closes the analytics page session opened in onResume. The class name is the page name in
     * both places, so start and end match.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);

    }

    /**
     * The screen is refreshed on every resume, so returning from settings, user info or the
     * add-topic screen shows their changes. The tip and topic requests run asynchronously, while
     * the baby line is filled at once from stored values.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);

        // 请求孕期 温馨提示
        doGestationWran();
        reflasRemindForCurrentWeek();

        // 请求首页 主题列表
        doQueryTopic();
        // 设置用户信息
        if (Var.getUserRole(aty) == Var.Role_LoginUser) {
            userIcon_iv.setImageBitmap(Var.string2FitBitmap(aty, Var.getAvatar(aty),
                    getResources().getDimension(R.dimen.toolbar_avatar_size),
                    getResources().getDimension(R.dimen.toolbar_avatar_size), R.drawable.default_user_icon));
            userIcon_iv.setBorderInsideColor(0);
        } else {
            userIcon_iv.setImageResource(R.drawable.default_user_icon);
            userIcon_iv.setBorderInsideColor(Color.BLACK);
            userIcon_iv.setBorderThickness(1);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_search:// 搜索
                startActivity(new Intent(aty, ActivitySearch.class));
                break;
            // Passes the selected topic id, which is still -1 if the topic list has not loaded
            // yet, and mTimeStamp, which starts as an empty string.
            case R.id.tv_show_more:// 加载更多
                startActivity(new Intent(aty, ActivityMoreModule.class)
                        .putExtra(Var.Intent_Topic_SubId, mCurSelectedTopicSubId)
                        .putExtra(Var.Intent_Topic_Time_Stamp, mTimeStamp));
                break;
            // Each of the four category frames logs its own analytics event before opening its
            // screen.
            case R.id.frame_encyclopedia://点击知识百科
                MobclickAgent.onEvent(aty, "action_main_page_encyclopedia");
                startActivity(new Intent(aty, ActivityEncyclopedias.class));
                break;
            case R.id.frame_expert:// 点击专家资讯
                MobclickAgent.onEvent(aty, "action_main_page_expert");
                startActivity(new Intent(aty, ActivityExpert.class));
                break;
            case R.id.frame_practice:// 点击育儿实践
                MobclickAgent.onEvent(aty, "action_main_page_practice");
                startActivity(new Intent(aty, ActivityPractice.class));
                break;
            case R.id.frame_faq:// 点击常见问题
                MobclickAgent.onEvent(aty, "action_main_page_faq");
                startActivity(new Intent(aty, ActivityFAQ.class));
                break;
            case R.id.tv_all_questions:// 点击全部问题
                MobclickAgent.onEvent(aty, "action_main_page_all_problem");
                startActivity(new Intent(aty, ActivityCategory.class));
                break;
            case R.id.relative_user_info:// 点击设置用户信息
                startActivity(new Intent(aty, ActivityChangeUserInfo.class));
                break;
            case R.id.tv_remind_content: // 点击查看孕产期提醒的详细信息
                MobclickAgent.onEvent(aty, "action_main_page_prompt");
                // Either bean may still be null here if its request has not returned. The bean of
                // the stage not shown is null.
                startActivity(new Intent(aty, ActivityRemindDetail.class)
                        .putExtra(Var.Intent_RemindDetail, mPromptforBorn)
                        .putExtra(Var.Intent_PromptWeeklyForGestation, mPromptForGestation));
                break;
            // The toolbar avatar opens the settings centre.
            case R.id.iv_user_icon:
                startActivity(new Intent(aty, ActivitySettingCenter.class));
                break;
            default:
                break;
        }
    }

    /**
     * 获取 孕育期温馨提示
     */
    private void doGestationWran() {
        // The request carries no parameters. Which tip, which image and which bean is kept all
        // depend on the body of the response.
        try {
            HttpParams param = new HttpParams();
            HttpPack.KjHttp().post(HttpPack.UrlGestationWran, param, false, new HttpCallBack() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        // The two response types are told apart only by whether the raw text
                        // contains "zdtishi". Every other successful body is parsed as the
                        // born-stage bean. The bean of the other stage is dropped.
                        if (t.contains("zdtishi")) {// 怀孕提示
                            mPromptForGestation = JSON.parseObject(t, PromptWeeklyForGestationBean.class);
                            mPromptforBorn = null;
                            // Only STATUS 1 updates the tip line and the photo. With any other
                            // status the bean is still stored, and the screen keeps what it showed
                            // before.
                            if (mPromptForGestation.getSTATUS() == 1) {
                                // 刷新显示
                                reflashRemindContextForCurrentWeek(mPromptForGestation.getZdtishi());
                                // 保存孕期 提示的绝对URL
                                Var.ServerImageUrl = String.format("%s/remindImg/%s",
                                        HttpPack.MAIN_HOST,
                                        mPromptForGestation.getImage());
                                // A stored baby avatar takes precedence. Only without one is the
                                // stage image downloaded from the remindImg path of the main host,
                                // the same URL just saved globally in Var.ServerImageUrl. For
                                // example, an image name a.png gives MAIN_HOST/remindImg/a.png.
                                if (Var.getBabyAvatar(aty) != null && !TextUtils.isEmpty(Var.getBabyAvatar(aty))) {
                                    babyPhoto_iv.setImageBitmap(Var.string2FitBitmap(aty, Var.getBabyAvatar(aty),
                                            getResources().getDimension(R.dimen.home_baby_avatar_size),
                                            getResources().getDimension(R.dimen.home_baby_avatar_size), R.drawable.default_user_icon));
                                } else {
                                    // Shows the loading image while downloading and the default
                                    // user icon if the download fails.
                                    HttpPack.KjBitmap().display(babyPhoto_iv,
                                            String.format("%s/remindImg/%s",
                                                    HttpPack.MAIN_HOST,
                                                    mPromptForGestation.getImage()),
                                            (int) getResources().getDimension(R.dimen.home_baby_avatar_size),
                                            (int) getResources().getDimension(R.dimen.home_baby_avatar_size),
                                            getResources().getDrawable(R.drawable.img_loading),
                                            getResources().getDrawable(R.drawable.default_user_icon), null);
                                }
                            }
                        } else {// 生产提示
                            mPromptforBorn = JSON.parseObject(t, PromptWeeklyForBabyBornBean.class);
                            mPromptForGestation = null;
                            if (mPromptforBorn.getSTATUS() == 1) {
                                // In this stage the sex image is the fallback for decoding the
                                // local avatar and for the download. The gestation branch uses the
                                // default user icon instead.
                                int defaultImg = R.drawable.baby_sex_boy_normal;
                                // The girl image is used when the stored sex value equals the
                                // girl label text. Otherwise the boy image is the default.
                                if (getString(R.string.settings_sex_girl).equals(Var.getBabySex(aty))) {
                                    defaultImg = R.drawable.baby_sex_girl_normal;
                                }
                                reflashRemindContextForCurrentWeek(mPromptforBorn.getYdtishi());
                                if (Var.getBabyAvatar(aty) != null && !TextUtils.isEmpty(Var.getBabyAvatar(aty))) {
                                    babyPhoto_iv.setImageBitmap(Var.string2FitBitmap(aty, Var.getBabyAvatar(aty),
                                            getResources().getDimension(R.dimen.home_baby_avatar_size),
                                            getResources().getDimension(R.dimen.home_baby_avatar_size),
                                            defaultImg));
                                } else {
                                    // The sex image serves as both the loading placeholder and the
                                    // error placeholder here.
                                    HttpPack.KjBitmap().display(babyPhoto_iv,
                                            String.format("%s/remindImg/%s",
                                                    HttpPack.MAIN_HOST,
                                                    mPromptforBorn.getImage()),
                                            (int) getResources().getDimension(R.dimen.home_baby_avatar_size),
                                            (int) getResources().getDimension(R.dimen.home_baby_avatar_size),
                                            getResources().getDrawable(defaultImg),
                                            getResources().getDrawable(defaultImg), null);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // The same request is sent again at once, with no count or delay, so each
                    // failure triggers another request until one succeeds.
                    Log.e("cyf", errorNo + "  " + strMsg);
                    // 从新请求数据
                    doGestationWran();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新首页提醒
     */
    private void reflasRemindForCurrentWeek() {
        // The city line is hidden first and shown only when a non-empty living city is stored, so
        // clearing the city also hides the line.
        userCity_tv.setVisibility(View.GONE);
        if (Var.getCityForLiving(aty) != null && !TextUtils.isEmpty(Var.getCityForLiving(aty))) {
            userCity_tv.setText(Var.getCityForLiving(aty));
            userCity_tv.setVisibility(View.VISIBLE);
        }
        // -1表示在孕期
        if (Var.getMatrixStage(aty) == Var.Stage_Gestation) {
            // Gestation stage: the sex line shows 怀孕中 and the age line counts days to the expected
            // date. A date 10 days ahead gives 离预产期剩余10天, and a date already passed gives a
            // negative count.
            babySex_tv.setText("怀孕中");
            babyAge_tv.setText(String.format("离预产期剩余%d天", diffDaysWithExpectDate()));
        } else {
            // Any other stage counts age in 30-day months. 400 days gives 13, shown as 宝宝1岁1月大.
            // Under 12 months only the month is shown, for example 25 days gives 宝宝0月大.
            int months = diffMonthsWithBirthday();
            if (months / 12 == 0) {
                babyAge_tv.setText(String.format("宝宝%d月大", (months % 12)));
            } else {
                babyAge_tv.setText(String.format("宝宝%d岁%d月大", months / 12, (months % 12)));
            }
            // Only a stored sex equal to the boy label gives 小王子. Every other value, including an
            // empty one, gives 小公主.
            if (Var.getBabySex(aty).equals(getString(R.string.settings_center_boy))) {
                babySex_tv.setText("小王子");
            } else {
                babySex_tv.setText("小公主");
            }
        }
    }

    private void reflashRemindContextForCurrentWeek(String context) {
        // Null or empty text returns early and keeps the previous text and visibility. A blank tip
        // therefore never hides a tip already shown, and the line stays hidden if none was shown
        // yet.
        if (context == null || TextUtils.isEmpty(context)) return;
        // 刷新孕期 提示语
        remindContent_tv.setText(context);
        remindContent_tv.setVisibility(View.VISIBLE);
    }

    /**
     * 计算当前时间与预产期间隔的天数
     *
     * @return
     */
    private int diffDaysWithExpectDate() {
        // The stored date is read by position: characters 0 to 3 are the year, 5 and 6 the month,
        // 8 and 9 the day, so any single separator works. A shorter or non-numeric value throws
        // inside the try and returns 0, the same as an empty value.
        int day = 0;
        try {
            String expectDate = Var.getExpectDateOfBabyBorn(aty);
            if (!expectDate.equals("")) {
                Calendar c1 = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                // set(year, month, day) keeps the current time of day in c2, so the difference is
                // a whole number of days apart from a daylight-saving shift. Calendar months are
                // zero-based, hence the -1.
                c2.set(Integer.parseInt(expectDate.substring(0, 4)), Integer.parseInt(expectDate.substring(5, 7)) - 1,
                        Integer.parseInt(expectDate.substring(8, 10)));
                // Integer division truncates toward zero, and the result turns negative once the
                // expected date has passed.
                day = (int) ((c2.getTimeInMillis() - c1.getTimeInMillis()) / (1000 * 60 * 60 * 24));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * 计算当前时间与生日 间隔的月份
     */
    private int diffMonthsWithBirthday() {
        int months = 0;
        try {
            String birthday = Var.getBabyBirthday(aty);
            if (!birthday.equals("")) {
                Calendar c1 = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                // Parsed the same way as the expected date, with the same fallback to 0 on empty
                // or malformed input.
                c2.set(Integer.parseInt(birthday.substring(0, 4)), Integer.parseInt(birthday.substring(5, 7)) - 1,
                        Integer.parseInt(birthday.substring(8, 10)));
                // Elapsed days are divided by 30, and both divisions truncate. A birthday less
                // than 30 days ago gives 0, and a future birthday gives 0 or a negative count.
                months = (int) ((c1.getTimeInMillis() - c2.getTimeInMillis()) / (1000 * 60 * 60 * 24)) / 30;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return months;
    }

    /**
     * 请求首页 主题列表
     */
    private void doQueryTopic() {
        try {
            HttpParams param = new HttpParams();
            // Requests the home topic list with SIZE set to 4. Only a STATUS 1 response rebuilds
            // the bar, and a failure leaves the current bar as it is.
            param.put("SIZE", 4);
            HttpPack.KjHttp().post(HttpPack.UrlGetHomeTopicList, param, false, new HttpCallBack() {
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        HomeTopicList topicList = JSON.parseObject(t, HomeTopicList.class);
                        if (topicList != null && (topicList.getSTATUS() == 1)) {
                            initTopicNavigationBar(topicList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据主题列表，初始化 主题导航条
     *
     * @param topicList
     */
    private void initTopicNavigationBar(HomeTopicList topicList) {
        // The bar and both index structures are rebuilt from scratch each time. mTopicDataList is
        // kept, so after a resume a topic already loaded shows its cached articles without a new
        // request.
        try {
            mCurTopicSubIdList.clear();
            mTopicViewIndexForNavigationBar.clear();
            moduleNavigation_mhsb.removeAllViews();
            // 添加 默认主题
            moduleNavigation_mhsb.addView(createDefaultTopic(topicList.getSYSDFSUBINFO()));
            mCurTopicSubIdList.add(topicList.getSYSDFSUBINFO().getSubject_id());
            int topicIndex = 0;
            mTopicViewIndexForNavigationBar.put(topicList.getSYSDFSUBINFO().getSubject_id(), topicIndex++);

            // 添加 用户定制主题
            if (topicList.getUSERSUBINFO() != null) {
                // User topics follow in response order with indexes 1, 2 and so on. With two user
                // topics, for example, they map to 1 and 2, and the add item sits at bar position
                // 3 with no index entry.
                for (final TopicAddBean topic : topicList.getUSERSUBINFO()) {
                    moduleNavigation_mhsb.addView(createOtherTopic(topic));
                    mTopicViewIndexForNavigationBar.put(topic.getSubject_id(), topicIndex++);
                    mCurTopicSubIdList.add(topic.getSubject_id());
                }
            }
            // 添加 添加按钮
            moduleNavigation_mhsb.addView(createAddModule());

            // Re-selects the topic chosen before, which starts at -1. If that topic is no longer
            // in the list, getTopicData falls back to the default topic.
            getTopicData(mCurSelectedTopicSubId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建默认主题【首页】，并且设置点击事件
     *
     * @param defaultTopic
     * @return
     */
    private View createDefaultTopic(final TopicAddBean defaultTopic) {
        // Unlike createOtherTopic, this item gets no long-click or delete handler, so the default
        // topic cannot be removed from the bar.
        View view = lf.inflate(R.layout.module_horizontal_scroll_bar_item, null);
        try {
            ((TextView) view.findViewById(R.id.tv_item_name)).setText(defaultTopic.getSubject_name());
            // The image URL is the main host followed directly by the topic's style image path.
            // The loading image also serves as the error image.
            HttpPack.KjBitmap().displayWithDefWH((ImageView) view.findViewById(R.id.iv_item_pic),
                    (HttpPack.MAIN_HOST + defaultTopic.getSubject_style_img()),
                    getResources().getDrawable(R.drawable.img_loading),
                    getResources().getDrawable(R.drawable.img_loading), null);

            View moduleView = view.findViewById(R.id.relative_module);
            moduleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTopicData(defaultTopic.getSubject_id(), true);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 创建用户主题，并且添加 点击及删除事件【首页】
     *
     * @param topic
     * @return
     */
    private View createOtherTopic(final TopicAddBean topic) {
        // The view is final because the delete handler removes this exact item from the bar.
        final View view = lf.inflate(R.layout.module_horizontal_scroll_bar_item, null);
        try {
            ((TextView) view.findViewById(R.id.tv_item_name)).setText(topic.getSubject_name());
            HttpPack.KjBitmap().displayWithDefWH((ImageView) view.findViewById(R.id.iv_item_pic),
                    (HttpPack.MAIN_HOST + topic.getSubject_style_img()),
                    getResources().getDrawable(R.drawable.img_loading),
                    getResources().getDrawable(R.drawable.img_loading), null);
            View moduleView = view.findViewById(R.id.relative_module);
            moduleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTopicData(topic.getSubject_id(), true);
                }
            });
            moduleView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Calls the bar's setDeleteIcon and returns true to consume the long press, so
                    // no click follows it.
                    moduleNavigation_mhsb.setDeleteIcon();
                    return true;
                }
            });
            // 设置 主题删除事件
            moduleView.findViewById(R.id.iv_delete_module).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        MobclickAgent.onEvent(aty, "action_main_page_remove_topic");
                        // 删除与主题 相关的控件
                        moduleNavigation_mhsb.deleteModuleView(view);
                        // The local caches drop the topic at once, before the server confirms the
                        // removal in doRemoveTopicView. (mHomeTopicContentViews holds the article
                        // rows by position, not by topic, so it keeps them.)
                        mTopicDataList.remove(topic.getSubject_id());
                        mTopicViewIndexForNavigationBar.remove(topic.getSubject_id());

                        // 从当前主题 中切换一个主题【首选主题】
                        if (mCurSelectedTopicSubId == topic.getSubject_id())
                            mCurSelectedTopicSubId = -1;

                        // isClearDeleteIcon is false here, so the selection is refreshed without
                        // clearing delete mode. The selection is kept unless it was the removed
                        // topic, which falls back to the default topic.
                        getTopicData(mCurSelectedTopicSubId, false);
                        // The server call comes last. mCurTopicSubIdList keeps the id until the
                        // server answers STATUS 1, so getTopicData still counts the topic as
                        // present and the add screen still receives it.
                        doRemoveTopicView(topic.getSubject_id());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 获取对应主题的数据
     *
     * @param topicId
     */
    private void getTopicData(int topicId, boolean isClearDeleteIcon) {
        try {
            // -1, or an id not in mCurTopicSubIdList, becomes the list's first id, the default
            // topic. If the list is empty, get(0) throws, the catch absorbs it, and nothing is
            // selected.
            if (-1 == topicId) {
                topicId = mCurTopicSubIdList.get(0);
            } else {
                if (!mCurTopicSubIdList.contains(topicId)) {
                    topicId = mCurTopicSubIdList.get(0);
                }
            }
            mCurSelectedTopicSubId = topicId;
            // 清除背景
            moduleNavigation_mhsb.clearViewItemBackground(isClearDeleteIcon);
            // Only topics with an index entry are highlighted. SparseArray.get returns null for an
            // id that the delete handler removed.
            if (mTopicViewIndexForNavigationBar.get(mCurSelectedTopicSubId) != null) {
                moduleNavigation_mhsb.setSelected(mTopicViewIndexForNavigationBar.get(mCurSelectedTopicSubId));
            }
            // 已缓存的数据直接显示，否则向服务器请求
            List<TopicDetailInfo> data = mTopicDataList.get(topicId);
            // A cached list, even an empty one, is shown without a network call. Only a topic that
            // has never loaded successfully is fetched.
            if (data != null) {
                reflahsTopicArticleContext(data);
            } else {
                doQueryOtherTopicInfo(topicId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reflahsTopicArticleContext(List<TopicDetailInfo> topicContext) {
        // Rows are keyed by position. Row 0 uses the head layout and later rows the plain layout,
        // and a row is inflated only the first time its position is needed. Every row shown gets
        // the new title and image and a new click listener, which replaces the one bound for an
        // earlier topic.
        try {
            if (topicContext != null) {
                View view = null;
                for (int i = 0; i < topicContext.size(); i++) {
                    view = mHomeTopicContentViews.get(i);

                    if (view == null) {
                        if (i == 0) {
                            view = LayoutInflater.from(aty).inflate(R.layout.home_topic_list_head_item, null);
                        } else {
                            view = LayoutInflater.from(aty).inflate(R.layout.home_topic_list_item, null);
                        }
                        topicItem_linear.addView(view);
                        mHomeTopicContentViews.put(i, view);
                    }
                    view.setVisibility(View.VISIBLE);

                    ((TextView) view.findViewById(R.id.tv_topic_title))
                            .setText(topicContext.get(i).getArticle_title());

                    HttpPack.KjBitmap()
                            .displayWithDefWH(view.findViewById(R.id.iv_topic_img),
                                    (HttpPack.MAIN_HOST + topicContext.get(i).getArticle_image()),
                                    getResources().getDrawable(R.drawable.img_loading),
                                    getResources().getDrawable(R.drawable.img_loading), null);

                    // A final local captured by the listener, so each row opens its own article
                    // id, tagged with the topic article kind.
                    final int article_id = topicContext.get(i).getArticle_id();

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(aty, ActivityArticleDetail.class)
                                    .putExtra(Var.Intent_Article_AtcKd, Var.Article_Topic_Id)
                                    .putExtra(Var.Intent_Article_AtcId, article_id));
                        }
                    });
                }
                // Rows beyond this topic's articles would still show the previous topic's ones.
                for (int i = topicContext.size(); i < mHomeTopicContentViews.size(); i++) {
                    // For example, if four rows exist and the topic has two articles, rows 2 and 3
                    // are hidden but kept for later reuse.
                    mHomeTopicContentViews.get(i).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 外部主题的内容
     *
     * @param subId
     */
    private void doQueryOtherTopicInfo(final int subId) {
        try {
            HttpParams params = new HttpParams();
            // Requests the first page of a topic's articles with CURPAGE 0, OPTYPE next and SIZE
            // 4. On STATUS 1 the list is cached under subId before it is shown, so later
            // selections use getTopicData's cache. A failure caches nothing, so the next selection
            // asks again.
            params.put("SUBID", subId);
            params.put("CURPAGE", 0);
            params.put("OPTYPE", "next");
            params.put("SIZE", 4);
            HttpPack.KjHttp().post(HttpPack.UrlGetMoreTopic, params, false, new HttpCallBack() {
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        MoreModuleList list = JSON.parseObject(t, MoreModuleList.class);
                        if (list != null && (list.getSTATUS() == 1)) {
                            mTopicDataList.put(subId, list.getSubInfos());
                            reflahsTopicArticleContext(list.getSubInfos());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 通过更新设置 删除一个主题栏
     *
     * @param subId
     */
    private void doRemoveTopicView(final int subId) {
        try {
            HttpParams params = new HttpParams();
            // SUBINFO is JSON array text with one entry and OP 2. subId 7, for example, gives
            // [{"SUBID":7,"OP":2}].
            params.put("SUBINFO", String.format("[{\"SUBID\":%d,\"OP\":2}]", subId));
            HttpPack.KjHttp().post(HttpPack.UrlAddOrRemoveTopic, params, false, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        // Success is detected by the raw text containing "STATUS":1 with no space,
                        // not by parsing the response.
                        if (t.contains("\"STATUS\":1")) {
                            // The cast to Integer selects List.remove(Object), which drops the id
                            // value. remove(int) would treat subId as an index.
                            mCurTopicSubIdList.remove((Integer) subId);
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

    /**
     * 创建 添加模块，并添加 添加事件
     *
     * @return
     */
    private View createAddModule() {
        // The add item uses a local drawable and a fixed label. It never gets an index entry, so
        // getTopicData never highlights it.
        View view = lf.inflate(R.layout.module_horizontal_scroll_bar_item, null);
        ((TextView) view.findViewById(R.id.tv_item_name)).setText(R.string.module_add_module);
        ((ImageView) view.findViewById(R.id.iv_item_pic)).setImageResource(R.drawable.module_add);
        View moduleView = view.findViewById(R.id.relative_module);
        moduleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(aty, "action_main_page_add_topic");
                moduleNavigation_mhsb.setDeleteIconDispease();
                moduleNavigation_mhsb.setResetScrollBarPos();
                // 开启 添加 Activity
                Intent intent = new Intent(aty, ActivityAddModule.class);
                // The cast holds because the field is only ever the ArrayList created at its
                // declaration. After the add screen closes, onResume rebuilds the bar from the
                // server, so topics added there appear when this screen returns.
                intent.putIntegerArrayListExtra(Var.Intent_AddModule, (ArrayList<Integer>) mCurTopicSubIdList);
                startActivityForResult(intent, 1);
            }
        });
        return view;
    }
}
