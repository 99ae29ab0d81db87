/*
 * Holds the server's request URLs and form-field names, the shared HTTP client and image loader,
 * and the login session. KjHttp() builds one KJHttp with caching turned off. autoLogin and
 * doCheckVisitorIsExist post credentials through that client. When the response text holds the
 * success markers, they pass the headers to setCookie. setCookie copies the JSESSIONID part into
 * LoginSession and into the client's cookie string, so later requests carry the session. Both
 * callers are told through IAutoFinish once the request ends, and every URL is formatted from
 * MAIN_HOST when the class loads.
 */
package com.jalnovia.android.yuerexp;

import android.content.Context;

import java.util.Map;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.SystemTool;

public class HttpPack {
	// 登录成功的返回信息标志
	public static final String REQUEST_SUCCESS = "\"STATUS\":1";

	/**
	 * Read once at class load, and every Url field below is built from it in its initializer. The
	 * property therefore has to be set before HttpPack is first touched, or the default host stays
	 * in all URLs.
	 */
	public static final String MAIN_HOST = System.getProperty("yuerexp.main_host", "http://203.0.113.10:9019/uiWebServerFBground"); // 服务器的主机名，可由系统属性 yuerexp.main_host 指向别处
	public static final String ParamsIMEI = "IMEI";
	/**
	 * Prefix that setCookie searches for inside the Set-Cookie header.
	 */
	private static final String JsessionId = "JSESSIONID="; // 登录标志前缀
	public static final String ParamsImei = "imei";
	public static final String ParamsOptype = "OPTYPE";
	public static final String ParamsPhoneType = "PhoneType";
	public static final String ParamsUserState = "babyState"; // 用户状态
	/**
	 * Differs from ParamsUserState only in the case of its first letter, so the two are separate
	 * request keys; the same holds for the other pairs ending in 2.
	 */
	public static final String ParamsUserState2 = "BabyState"; // 用户状态
	public static final String ParamsExpectDate = "expectDate"; // 预产期
	public static final String ParamsExpectDate2 = "ExpectDate"; // 预产期
	public static final String ParamsBabyNickName = "babyNickname";
	
	public static final String ParamsArea="Area";//地区
	public static final String ParamsSysAgeGroup="sysAgeGroup";//年龄
	public static final String ParamsSysSex="sysSex";//性别
	
	public static final String ParamsVCode = "VCode";
	public static final String ParamsMsgId = "MsgId"; // 短信息序号
	public static final String ParamsBabyBirthday = "babyBirthday"; // 宝宝生日
	public static final String ParamsBabyBirthday2 = "BabyBirthday";
	public static final String ParamsBabySex = "babySex";
	public static final String ParamsBabySex2 = "BabySex";
	public static final String ParamsUsPhone = "UsPhone";
	public static final String ParamsUsPwd = "UsPwd";
	public static final String ParmasFt = "FT";
	public static final String ParamsPwd = "Pwd";
	public static final String ParamsAtckd = "ATCKD";// 文章结果表中的文章类型；
	public static final String ParamsAtcId = "ATCID";// 文章ID
	public static final String ParamsAtcopType = "ATCOPTYPE";// 操作类型
	public static final String ParamsSubId = "SUBID"; // 专题号
	public static final String ParamsSctypeid = "SCTYPEID";
	public static final String ParamsSctypephase = "SCTYPEPHASE";
	public static final String ParamsFbCt = "FBCT";// 发表内容信息
	public static final String ParamsPsTm = "PSTM";// 发表时间
	public static final String ParamsSize = "SIZE";// 返回的条数
	public static final String ParamsCurpage = "CURPAGE"; // 返回的页数
	public static final String ParamsSysName = "sysName"; // 用户姓名
	public static final String ParamsSysTelphone = "sysTelphone"; // 用户电话
	public static final String ParamsSysAddress = "sysAdress"; // 输入的地址信息
	public static final String ParamsHeadImg = "sysHeadImg"; // 头像图片
	public static final String ParamsSysArea = "sysArea"; // 选中的城市
	public static final String ParamsSeachct = "SEACHCT"; // 搜索时输入的内容
	public static final String ParamsSortMd = "SORTMD";
	public static final String ParamsProductType = "productType";
	public static final String ParamsDeviceId = "DEVCID";// 终端序列号
	public static final String ParamsArticleId = "articleId";
	public static final String ParamsFbPt = "FBPT"; // 发表时间
	public static final String ParamsSUBINFO = "SUBINFO";
	public static final String ParamsFbtitle ="FBTITLE";//标题
	public static final String ParamsIndexImg="indexImg";//首页推荐图片

	/**
	 * Looked up with exact case in the response header map.
	 */
	private static final String Cookie = "Set-Cookie";
	public static final String ParamsCount = "count";

	public static final String ParamsArticleClass = "articleClass";

	// 注册
	public static String UrlRegister = String.format(
			"%s/bmground/sysManage/userRegister.action", MAIN_HOST);
	// 登录
	public static String UrlLogin = String.format(
			"%s/bmground/sysManage/userLoad.action", MAIN_HOST);

	// 修改密码
	public static String UrlModifyPwd = String.format("%s", MAIN_HOST);

	// 搜索页:
	// 获取多条文章信息
	public static String UrlMultipleSearch = String
			.format("%s/bmground/articleManage/articleQSearch.action",
					MAIN_HOST);

	public static String UrlQueryArticleInfo = String
			.format("%s/bmground/articleManage/getArticleInfo.action",
					MAIN_HOST);

	// 获取分类文章列表map<ctName,sctypeId>
	public static String UrlSearchClassifyUrl = String
			.format("%s/bmground/articleManage/getSearchCtTypeInfos.action",
					MAIN_HOST);

	// 发布页
	// 获取具体专题的列表List<Map<主题id，主题名称>>
	public static String UrlAddTopicList = String
			.format("%s/bmground/subjectManage/getSubjectQDefInfo.action",
					MAIN_HOST);

	// 专题页
	// 首页获取所有专题列表
	// 更多专题页信息列表/getMoreSubInfos
	public static String UrlGetHomeTopicList = String.format(
			"%s/bmground/articleManage/getHomePageSubInfos.action", MAIN_HOST);

	public static String UrlGetMoreTopic = String.format(
			"%s/bmground/articleManage/getMoreSubInfos.action", MAIN_HOST);

	// 获取短信验证码
	public static String UrlGetSmsVerifyCode = String.format(
			"%s/bmground/sysManage/VCodeRequest.action", MAIN_HOST);

	// 校验手机验证码
	public static String UrlCheckPhoneVerifyCode = String.format(
			"%s/bmground/sysManage/checkVcode.action", MAIN_HOST);

	// 修改密码
	public static String UrlModifyPassword = String.format(
			"%s/bmground/sysManage/upPwd.action", MAIN_HOST);

	// 上传修改用户资料
	public static String UrlUserInfoUpload = String.format(
			"%s/bmground/babyManage/babyAndUserInfoUpdate.action", MAIN_HOST);

	// 下载用户个人资料
	public static String UrlUserInfoDownload = String.format(
			"%s/bmground/babyManage/selBabyAndUserInfo.action", MAIN_HOST);

	// 访客模式
	public static String UrlVisit = String.format(
			"%s/bmground/sysManage/optionalLook.action", MAIN_HOST);

	// 检查访客用户名密码是否存在
	public static String UrlCheckVisitExist = String.format(
			"%s/bmground/sysManage/lookLogin.action", MAIN_HOST);

	// 关注高危地址
	public static String UrlGestationWran = String.format(
			"%s/bmground/sysManage/prenatalWarn.action", MAIN_HOST);

	// 文章收藏或取消收藏
	public static String UrlArticleCollect = String.format(
			"%s/bmground/articleManage/articleStore.action", MAIN_HOST);

	// 文章赞
	public static String UrlArticlePraise = String.format(
			"%s/bmground/articleManage/articleLike.action", MAIN_HOST);

	// 添加专题文章以及在文章不好看时移去专题
	public static String UrlAddOrRemoveTopic = String.format(
			"%s/bmground/subjectManage/subjectSetForQ.action", MAIN_HOST);
	// 获取收藏列表
	public static String UrlCollectList = String.format(
			"%s/bmground/articleManage/getOperArticleQList.action", MAIN_HOST);

	// 反馈
	public static String urlFeedback = String.format(
			"%s/bmground/custServicesManage/custFeedback.action", MAIN_HOST);
	
	// 获取相关消息
	public static String UrlMyMessage = String.format(
			"%s/bmground/messageManage/getMessage.action", MAIN_HOST);
	// 签收相关消息
	public static String UrlSignMessage = String.format(
			"%s/bmground/messageManage/upPushTime.action", MAIN_HOST);
	
	
    /**
     * A path without a host.
     */
    public static final String LOGO_IMG_URL="/imgs/bmground/Q/icon/icon-180.png"; 
    public static final String PRODUCT_INTRODUCTION="http://intro.example/product";
	/**
	 * Ends with a slash so an article path can be appended directly.
	 */
	public static String DATA_Q_PATH=String.format("%s/bmground/articleManage/Q/articles/",MAIN_HOST);
	/**
	 * setCookie also uses this field directly, relying on KjHttp() having created it; the two
	 * request methods here always send through KjHttp() before their callbacks run.
	 */
	private static KJHttp kjHttp = null; //全局共用同一个实例
	private static KJBitmap kjBitmap = null;

	
	
	/**
	 * Created on the first call. The static HttpConfig switches are set before the instance is
	 * built, so the shared client starts with server cache control off, no disk cache and a cache
	 * time of 0.
	 */
	public static KJHttp KjHttp() {
		if (kjHttp == null) {
			HttpConfig.useServerControl = false;
			HttpConfig.DISK_CACHE_SIZE = 0;
			HttpConfig config = new HttpConfig();
			config.cacheTime = 0;// 设置缓存时间
			kjHttp = new KJHttp(config);
		}
		return kjHttp;
	}

	public static KJBitmap KjBitmap() {
		if (kjBitmap == null) {
			kjBitmap = new KJBitmap();
		}
		return kjBitmap;
	}

	/**
	 * Set by the splash screen in initData and null until then.
	 */
	public static Context AppContext=null;
	//自动登录从SplashActivity中调用
	//会将用户登录之后返回的JessionId部分保存到LoginSession中
	public static String LoginSession="";// 保存登录的回话信息
	/**
	 * Posts the stored password and phone number with productType 1 to the login URL. Only a body
	 * holding both the success marker and RSTL 1 stores the session cookie; RSTL 2 to 5 leave
	 * LoginSession unchanged. If building or posting the request throws, the exception is printed
	 * and the listener is not called.
	 */
	public static void autoLogin(Context ct, final IAutoFinish autoLoginFinishListener) {
		try {
			HttpParams params = new HttpParams();
			params.put(ParamsUsPwd, Var.getUserPwd(ct));
			params.put(ParamsProductType, 1);
			params.put(ParamsUsPhone, Var.getPhoneNum(ct));
			KjHttp().post(UrlLogin, params, false, new HttpCallBack() {
				@Override
				public void onFinish() {
					super.onFinish();
					// Reported from onFinish rather than onSuccess, so the listener gets true
					// whether or not the login was accepted; the flag does not carry the outcome.
					if(autoLoginFinishListener!=null) autoLoginFinishListener.autoLoginFinish(true);
				}
				@Override
				public void onSuccess(Map<String, String> headers, byte[] body) {
					super.onSuccess(headers, body);
					String responseStr = new String(body);
					if (responseStr.contains(REQUEST_SUCCESS)) {
						if (responseStr.contains("\"RSTL\":\"1\"")) {
							//访问成功
							setCookie(headers);
							}else if(responseStr.contains("\"RSTL\":\"2\"")){
							}else if(responseStr.contains("\"RSTL\":\"3\"")){
							}else if(responseStr.contains("\"RSTL\":\"4\"")){
							}else if(responseStr.contains("\"RSTL\":\"5\"")){

							}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Identifies the visitor by the device IMEI from SystemTool plus productType 1. This
	 * endpoint's result key is RSLT, and only RSLT 1 stores the session cookie.
	 */
	public static void doCheckVisitorIsExist(Context ct, final IAutoFinish autoLoginFinishListener) {
		try {
			HttpParams params = new HttpParams();
			params.put(ParamsIMEI, SystemTool.getPhoneIMEI(ct));
			params.put(ParamsProductType, 1);
			KjHttp().post(UrlCheckVisitExist, params, false,
					new HttpCallBack() {
						@Override
						public void onSuccess(Map<String, String> headers,
								byte[] body) {
							// An exception while reading the body is printed here rather than
							// escaping onSuccess.
							try {
								String responseStr = new String(body);
								if (responseStr.contains(REQUEST_SUCCESS)) {
									if (responseStr.contains("\"RSLT\":\"1\"")) {
										setCookie(headers);
									} else if (responseStr.contains("\"RSLT\":\"2\"")) {

									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFinish() {
							super.onFinish();
							if(autoLoginFinishListener!=null) autoLoginFinishListener.autoLoginFinish(true);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callback that both request methods use to signal that their request has ended; the splash
	 * screen ignores the flag.
	 */
	public interface IAutoFinish {
		void autoLoginFinish(boolean isfinish);
	}
	
	public static void setCookie(Map<String, String> headers) {
		try {

			if (headers != null && headers.containsKey(Cookie)) {
				String ck = headers.get(Cookie);
				int index = ck.indexOf(JsessionId);
				if (index != -1) {
					// Cuts from the prefix up to the next semicolon, or to the end when none
					// follows. For "JSESSIONID=abc123; Path=/x" the index is 0 and the semicolon
					// is at 17, which yields "JSESSIONID=abc123". A header without the prefix, or
					// any exception, leaves LoginSession as it was.
					LoginSession = ck.substring(index, ck.indexOf(";", index) == -1 ? ck.length() : ck
							.indexOf(";", index));
					// Installs the session on the shared client so later requests through KjHttp()
					// send it.
					kjHttp.getConfig().setCookieString(LoginSession);
				}
			}
		} catch (Exception e) {
		}
	}

}
