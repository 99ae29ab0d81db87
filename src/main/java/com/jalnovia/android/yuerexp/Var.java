/*
 * Keeps app-wide constants (stage, role and article ids, intent extra keys, action strings) next
 * to static helpers that save and load the user and baby profile, convert Bitmaps to and from
 * Base64 text, format dates and convert dp to pixels. Every profile getter and setter opens the
 * same private SharedPreferences file, so the key constants are the only shared state besides the
 * mutable ServerImageUrl. Getters return fixed defaults until the matching setter has run.
 * countBabyLiveTime parses the stored birthday in the 年月日 layout that long2Date produces for any
 * format other than 1. string2FitBitmap does a bounds-only decode, then calculateInSampleSize,
 * then the real decode.
 */
package com.jalnovia.android.yuerexp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Var {

    /**
     * Values saved by setMatrixStage; getMatrixStage falls back to Stage_Born_0 when nothing has
     * been saved yet.
     */
    public static final int Stage_Gestation = -1;
    public static final int Stage_Born_0 = 0;

    /**
     * Pattern for String.format: the single %s receives the text to wrap in a font tag with a
     * fixed color.
     */
    public static final String MatchString = "<font color='#1FCCCA'>%s</font>";

    /**
     * Values saved by setUserRole; getUserRole returns Role_Unkonw until a role has been stored.
     */
    public static final int Role_Unkonw = -1;
    public static final int Role_Visitor    = 1;
    public static final int Role_LoginUser = 2;

    /**
     * Mutable static that starts empty; anything reading it before it is assigned gets "".
     */
    public static String ServerImageUrl = "";

    /**
     * Name of the private preferences file that every getter and setter here opens. The constants
     * below are keys inside it, so renaming one leaves values saved under the old key unreadable,
     * and the getter then returns its default.
     */
    private static final String UserInfoSP = "USERINFO";
    private static final String UserStage = "USERSTAGE";
    private static final String ExpertDateOfBabyBorn = "ExpertDateOfBabyBorn";
    private static final String CityForLiving = "LiveCity";
    private static final String BabyBirthday = "BabyBirthday";
    private static final String BabySex = "BabySex";
    /**
     * Values for setBabySex; getBabySex returns BabySexBoy when no sex is stored, so an unset
     * profile reads as a boy.
     */
    public static final String BabySexBoy = "男";
    public static final String BabySexGirl = "女";
    /**
     * Keys for the first-start flags; both getters default to true, so a flag reads as first start
     * until it is explicitly set to false.
     */
    public static final String FirstStartForGestation = "FirstStartForGestation";
    public static final String FirstStartForBorn = "FirstStartForBorn";

    public static final String UserTempStaus = "UserTempStatus";

    //#################User-Info#####################
    private static final String UserRole = "UserRole";
    private static final String UserPhoneNum = "PhoneNum";
    private static final String UserPwd = "Pwd";
    private static final String Avatar = "Avatar";
    private static final String BabyAvatar = "BabyAvatar";

    public static final String EntryRegisterPageFromWhere = "EntryRegisterPageFormWhere";
    public static final String EntryLoginPageFromWhere = "EntryLoginPageFromWhere";
    //################EndUser-Info###################

    //#################Intent-Info##################
    public static String Intent_Page_Title = "PageTitle";
    /**
     * These intent keys are public static but not final, so any code may reassign them at runtime.
     * Sender and receiver then see whatever value is current.
     */
    public static String Intent_Article_Context = "ArticleContext";
    public static String Intent_Article_Expert_Context = "ArticleExpertContext";
    public static String Intent_Article_Practice_Context = "ArticlePracticeContext";
    public static String Intent_Article_FAQ_Context = "ArticleFAQContext";
    public static String Intent_Bundle_params = "aty_frame_params";
    public static final String Intent_RemindDetail = "RemindDetail";
    public static String Intent_Article_All_Problem = "ArticleAllProblem";
    public static final String Intent_AddModule = "AddModule";
    public static final String Intent_PromptWeeklyForGestation = "PromptWeeklyForGestation";
    public static String Intent_Message_Context = "MessageContext";
    public static String Intent_Article_Expert_Third_Part_Link = "IntentArticleExpertThirdPartLink";
    public static String Intent_Topic_SubId = "Topic_Sub_Id";
    public static String Intent_Topic_Time_Stamp = "Time_Stamp";
    public static String Intent_Article_AtcId = "ATCID";
    public static String Intent_Article_AtcKd = "ATCKD";
    public static String Intent_Search_Key = "SEARCH_KEYS";
    public static String Intent_Phone_Num = "PHONE_NUM";
    public static String Intent_Expert_Info = "Expert_Info";
    //################EndIntent-Info##################

    //#################Size-Info##################
    public static int dip2px(Context context, float dpValue){
        // Display density is the pixels-per-dp factor of the current screen.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel, for
        // example 10 dp at density 2.75 gives 27.5 + 0.5 = 28. A negative value is truncated
        // toward zero instead, so -10 dp gives -27.
        return (int)((dpValue * scale) + 0.5F);
    }
    //################EndSize-Info##################


    public static void setMatrixStage(Context ct, int iStatus) {
        // Each setter repeats this pattern: open USERINFO, put one value, commit. commit writes to
        // disk synchronously on the calling thread, and its boolean success result is ignored.
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(UserStage, iStatus);
        editor.commit();
    }

    public static int getMatrixStage(Context ct) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        // With no stored stage this returns Stage_Born_0, not Stage_Gestation.
        return sp.getInt(UserStage, Stage_Born_0);
    }

    public static void setExpectDateOfBabyBorn(Context ct, String date) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ExpertDateOfBabyBorn, date);
        editor.commit();
    }

    public static String getExpectDateOfBabyBorn(Context ct) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        // An empty string means no due date has been stored.
        return sp.getString(ExpertDateOfBabyBorn, "");
    }

    public static void setCityForLiving(Context ct, String city) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(CityForLiving, city);
        editor.commit();
    }

    public static String getCityForLiving(Context ct) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        return sp.getString(CityForLiving, "");
    }

    public static void setBabyBirthday(Context ct, String birthday) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(BabyBirthday, birthday);
        editor.commit();
    }

    public static String getBabyBirthday(Context ct) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        return sp.getString(BabyBirthday, "");
    }

    public static void setBabySex(Context ct, String sex) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(BabySex, sex);
        editor.commit();
    }

    public static String getBabySex(Context ct) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        // Returns the boy value when nothing is stored.
        return sp.getString(BabySex, BabySexBoy);
    }


    public static void setUserRole(Context ct, int iRole) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(UserRole, iRole);
        editor.commit();
    }

    public static int getUserRole(Context ct) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        // Role_Unkonw (-1) signals that neither setUserRole value has been saved yet.
        return sp.getInt(UserRole, Role_Unkonw);
    }

    public static void setPhoneNum(Context ct, String phoneNum) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(UserPhoneNum, phoneNum);
        editor.commit();
    }

    public static String getPhoneNum(Context ct) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        return sp.getString(UserPhoneNum, "");
    }

    public static void setUserPwd(Context ct, String pwd) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(UserPwd, pwd);
        editor.commit();
    }

    public static String getUserPwd(Context ct) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        return sp.getString(UserPwd, "");
    }

    public static void setAvatar(Context ct, String strAvatar) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(Avatar, strAvatar);
        editor.commit();
    }

    public static String getAvatar(Context ct) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        return sp.getString(Avatar, "");
    }

    public static void setBabyAvatar(Context ct, String strAvatar) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(BabyAvatar, strAvatar);
        editor.commit();
    }

    public static String getBabyAvatar(Context ct) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        return sp.getString(BabyAvatar, "");
    }

    public static String bitmap2String(Bitmap bitmap) {
        // Stays "" when the bitmap is null or when compression or encoding throws.
        String result = "";
        if (bitmap != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG at quality 100 keeps the most detail JPEG allows, but JPEG has no alpha
                // channel, so transparent pixels lose their transparency.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] bitmapBytes = baos.toByteArray();
                // Base64 is not imported, so it resolves to a class of this package rather than
                // android.util.Base64.
                result = new String(Base64.encode(bitmapBytes, 0, bitmapBytes.length));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Bitmap string2Bitmap(Context ct, String st, int defaultDrawablePhoto) {
        try {
            // Null, empty, and the literal text "null" all skip decoding and fall through to the
            // default drawable.
            if (st != null && !TextUtils.isEmpty(st) && !st.equals("null")) {
                byte[] bitmapArray;
                bitmapArray = Base64.decode(st);
                // If the decoded bytes are not an image, decodeByteArray returns null, and that
                // null is returned as is. The default drawable is used only by the guard above or
                // after an exception.
                return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Decodes the resource id given by the caller as the placeholder image.
        return BitmapFactory.decodeResource(ct.getResources(), defaultDrawablePhoto);
    }

    /**
     * 返回一个优化后的图片
     * @param ct
     * @param st 原始图片
     * @param reqWidth 优化后的图片快大小
     * @param reqHeight 优化后的图片高
     * @param defaultDrawablePhoto 默认的图片对象
     * @return 优化后的bitmap
     */
    public static Bitmap string2FitBitmap(Context ct, String st, float reqWidth, float reqHeight, int defaultDrawablePhoto) {
        try {
            // Same guard as string2Bitmap: null, empty, or "null" text goes straight to the
            // default drawable.
            if (st != null && !TextUtils.isEmpty(st) && !st.equals("null")) {
                byte[] bitmapArray;
                bitmapArray = Base64.decode(st);
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, this decode allocates no pixels. It only fills
                // outWidth and outHeight, which calculateInSampleSize reads next.
                options.inJustDecodeBounds = true;
                Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length, options);

                // The sample size must be computed before inJustDecodeBounds is cleared, because
                // the second decode reuses the same options object.
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
                options.inJustDecodeBounds = false;
                // A bounds-only decode normally returns null, so this recycle runs only if a
                // bitmap was nevertheless produced.
                if(bitmap != null){
                    bitmap.recycle();
                }
                // Second, full decode at the reduced sample size; undecodable bytes return null
                // here just as in string2Bitmap.
                return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BitmapFactory.decodeResource(ct.getResources(), defaultDrawablePhoto);
    }

    /**
     * 计算图片的size
     * @param options 目标图片对象
     * @param reqWidth 图片宽
     * @param reqHeight 图片高
     * @return 图片的采样率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Stays 1, meaning no downsampling, when neither dimension exceeds the request.
        int inSampleSize = 1;

        // Example: a 4000 by 3000 image with a request of 400 by 300 gives ratios 10 and 10, so 10
        // is returned and the image is decoded at 400 by 300.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height / reqHeight);
            // Math.round(float) rounds halves up, so 1000 wide against 400 gives round(2.5) = 3. A
            // side much smaller than its request can round to 0, for example 100 against 400, and
            // since the smaller ratio wins, the result can then be 0.
            final int widthRatio = Math.round((float) width / reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static void setFirstStartForGestation(Context ct, boolean bFirst) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(FirstStartForGestation, bFirst);
        editor.commit();
    }

    public static boolean getFirstStartForGestation(Context ct) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        // Defaults to true, so a missing flag counts as a first start.
        return sp.getBoolean(FirstStartForGestation, true);
    }

    public static void setFirstStartForBorn(Context ct, boolean bFirst) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(FirstStartForBorn, bFirst);
        editor.commit();
    }

    public static boolean getFirstStartForBorn(Context ct) {
        SharedPreferences sp = ct.getSharedPreferences(UserInfoSP, Context.MODE_PRIVATE);
        return sp.getBoolean(FirstStartForBorn, true);
    }

    public static String long2Date(long datel, int iDateFormat) {

        Calendar calendar = Calendar.getInstance();
        // Initial value is replaced in both switch branches before use; it only matters if the
        // switch itself throws.
        String strFormat = "%04d-%02d-%02d";
        String strDate;
        try {
            // Format 1 gives a dashed year-month-day string. Every other value gives the 年月日
            // layout, which is the one countBabyLiveTime parses back.
            switch (iDateFormat) {
                case 1:
                    strFormat = "%04d-%02d-%02d";
                    break;
                default:
                    strFormat = "%04d年%02d月%02d日";
            }

            Date date = new Date(datel);
            // Date.getYear counts from 1900 and uses the default time zone. Only years within six
            // of the current year, inclusive on both ends, are formatted; a value of 0 lands in
            // 1969 or 1970 and falls outside this window.
            if ((date.getYear() + 1900 >= (calendar.get(Calendar.YEAR) - 6))
                    && (date.getYear() + 1900 <= (calendar.get(Calendar.YEAR) + 6))) {

                strDate = String.format(strFormat,
                        date.getYear() + 1900,
                        date.getMonth() + 1,
                        date.getDate());
            } else {
                // Out-of-window timestamps are replaced by today's date rather than rejected, so
                // callers cannot tell the two cases apart from the result.
                strDate = String.format(strFormat,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH));
            }
        } catch (Exception e) {
            // Any exception in formatting also yields today's date in the chosen layout.
            strDate = String.format(strFormat,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
        }
        return strDate;
    }

    public static int countBabyLiveTime(Context ct) {

        int iTemp = 0;
        // SimpleDateFormat uses the default locale; the literal 年, 月 and 日 characters must appear
        // in the stored birthday exactly as in this pattern.
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            Calendar calendarBabyBirthday = Calendar.getInstance();
            // An empty or differently formatted birthday makes parse throw a ParseException, which
            // is caught below, so the method returns 0.
            calendarBabyBirthday.setTime(df1.parse(getBabyBirthday(ct)));
            Date now = Calendar.getInstance().getTime();
            long bl = now.getTime() - calendarBabyBirthday.getTime().getTime();
            // Integer division yields whole 365-day years. Example: 400 days in milliseconds is
            // 34,560,000,000; divided by 365 gives 94,684,931, and dividing by 24, 60, 60 and 1000
            // gives 1. For 200 days the same chain ends at 0.
            iTemp = (int) ((bl / 365) / 24 / 60 / 60 / 1000);
            // Collapses the year count to a flag: 1 when at least one full 365-day year has
            // passed, else 0. A birthday in the future gives a negative difference and therefore
            // 0.
            if (iTemp > 0) {
                iTemp = 1;
            } else {
                iTemp = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iTemp;
    }

    /**
     * All action identifiers in this block have distinct values, so they can be told apart by
     * string equality.
     */
    public static final String Action_Visit = "action_visit";  // 游客
    public static final String Action_Login = "action_login"; // 登录
    public static final String Action_Register = "action_register"; // 注册
    public static final String Action_Get_Sms_Verify_Code = "action_get_sms_verify_code";
    public static final String Action_Forget_pd = "action_forget_password";

    public static final String Action_Common_User_Avatar = "action_common_user_avatar";
    public static final String Action_Common_Expert_Avatar = "action_common_expert_avatar";
    public static final String Action_Common_Baby_Avatar = "action_common_baby_avatar";
    public static final String Action_Common_User_City = "action_common_user_city";
    public static final String Action_Common_Baby_Sex = "action_common_baby_sex";

    public static final String Action_Common_Change_User_Status = "action_common_change_user_status"; // 改变用户状态

    public static final String Action_Caculate_Expect_Date = "action_caculate_expect_date"; // 计算预产期

    public static final String Action_Expect_date_for_baby_born = "action_expect_date"; //预产期
    public static final String Action_Input_Expect_date = "action_input_expect_date"; // 录入产期
    public static final String Action_baby_birthday = "action_baby_birthday"; // 宝宝生日

    public static final String Action_Main_Page_Practice = "action_main_page_practice"; // 主页——育儿实践
    public static final String Action_Main_Page_Encyclopedia = "action_main_page_encyclopedia";// 主页——育儿百科
    public static final String Action_Main_Page_Faq = "action_main_page_faq";// 主页——问与答
    public static final String Action_Main_Page_Expert = "action_main_page_expert";// 主页——专家

    public static final String Action_Main_Page_Prompt_Message = "action_main_page_prompt";// 主页——智能提示信息
    public static final String Action_Main_Page_Add_Topic = "action_main_page_add_topic";// 主页——智能提示信息后——添加话题
    public static final String Action_Main_Page_Remove_Topic = "action_main_page_remove_topic";// 主页——智能提示信息后——移除话题

    public static final String Action_Main_Page_All_Problem = "action_main_page_all_problem";// 跳转问题列表

    public static final String Action_Search_Page_Search_Btn = "action_search_page_search_btn"; // searchView-check

    public static final String Action_Search_Result_Page_Encyclopedia = "action_search_result_page_encyclopedia";// SearchResultPage——育儿百科
    public static final String Action_Search_Result_Page_Faq = "action_search_result_page_faq";// SearchResultPage——问与答
    public static final String Action_Search_Result_Page_Expert = "action_search_result_page_expert";// SearchResultPage——专家
    public static final String Action_Search_Result_Page_Practice = "action_search_result_page_practice";// SearchResultPage——育儿实践

    public static final String Action_Settings_Page_My_Message = "action_settings_page_message_center";// SettingsPage——消息中心
    public static final String Action_Settings_Page_Collect = "action_settings_page_collect";// SettingsFragment——收藏
    public static final String Action_Settings_Page_Settings = "action_settings_page_settings";// SettingsPage——设置
    public static final String Action_Settings_Page_About_Us = "action_settings_page_about_us";// SettingsPage——关于我们

    public static final String Action_Article_Detail_To_Main_page = "action_article_detail_page_main";// articlePage——back button
    public static final String Action_Article_Detail_Collect = "action_article_detail_page_collect";// articlePage——collect
    public static final String Action_Article_Detail_Praise = "action_article_detail_page_praise";// articlePage——praise
    public static final String Action_Article_Detail_Shared = "action_article_detail_page_share";// articlePage——shared

    public static final String Action_Collect_Page_Search = "action_collect_page_search";// collect——search

    public static final String Action_Feedback_Page_Commit = "action_feedback_page_commit"; // FeedbackPage——Commit

    /**
     * Article type ids run from 1 to 5 with no duplicates.
     */
    public static final int Article_Topic_Id = 5;
    public static final int Article_Expert_Id = 4;
    public static final int Article_FAQ_Id = 3;
    public static final int Article_Practice_Id = 2;
    public static final int Article_Encyclopedia_Id = 1;

}
