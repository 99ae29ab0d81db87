/*
 * Settings center screen: each onResume reloads stage, baby, city and login data from Var into the
 * views, then posts the shown values to the server. Taps on the rows open the matching editor
 * activities, so returning here refreshes the page and uploads again. The avatar changes through a
 * chain of activity results: camera or gallery, then a square crop, then the cropped bitmap is
 * shown, stored as a string in Var and uploaded. The upload reads the text views rather than Var,
 * so it depends on onResume having filled them first.
 */
package com.jalnovia.android.yuerexp.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.citylist.ActivityCityList;
import com.jalnovia.android.yuerexp.collect.ActivityCollect;
import com.jalnovia.android.yuerexp.expecteddate.ActivityExpectDateOfChildbirthdaySettings;
import com.jalnovia.android.yuerexp.login.ActivityLogin;
import com.jalnovia.android.yuerexp.register.ActivityRegister;
import com.jalnovia.android.yuerexp.state_selected.ActivityStateSelected;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.RoundImageView;

/**设置中心页
 */
public class ActivitySettingCenter extends KJActivity {
    
    @BindView(id=R.id.tv_toolbar_page_title)private TextView pageTitle_tv;
    
    /**
     * Fields marked click=true have their taps handled in widgetClick below; the others are only
     * bound to views.
     */
    @BindView(click=true,id=R.id.iv_toolbar_page_back)private ImageView pageBack_iv;
    @BindView(id=R.id.linear_main_settings_center)private LinearLayout linear_main_settings_center;
    @BindView(id=R.id.linear_login_register)private LinearLayout loginRegister_linear;
    
    @BindView(click=true,id=R.id.iv_user_avatar)private RoundImageView userAvatar_iv;
    @BindView(id=R.id.tv_user_phone)private TextView userPhone_tv;
    
    @BindView(click=true,id=R.id.relative_user_stage)private RelativeLayout User_stage;
    @BindView(id=R.id.tv_user_stage)private TextView userStage_tv;
    
    @BindView(click=true,id=R.id.relative_baby_birthday)private RelativeLayout babyBirthday_relative;
    @BindView(id=R.id.tv_baby_birthday)private TextView babyBirthday;
    
    
    @BindView(click=true,id=R.id.relative_sex)private RelativeLayout sex_relative;
    @BindView(id=R.id.tv_sex)private TextView sex_tv;

    @BindView(click=true,id=R.id.relative_city)private RelativeLayout cityForLiving_relative;
    @BindView(id=R.id.tv_city)private TextView cityForLiving_tv;
    
    @BindView(click=true,id=R.id.relative_expectDateOfConfinement)private RelativeLayout expectDate_relative;
    @BindView(id=R.id.tv_expectDateOfBabyBorn)private TextView expertDateOfBabyBorn;
    
    @BindView(click=true,id=R.id.relative_message_center)private RelativeLayout msgCenter_relative;
    @BindView(click=true,id=R.id.relative_collect)private RelativeLayout collect_relative;
    @BindView(click=true,id=R.id.relative_my_settings)private RelativeLayout mySettings_relative;
    
    @BindView(click = true,id = R.id.btn_login) private Button login_btn;//登录
    @BindView(click = true,id = R.id.btn_register) private Button register_btn;//注册
    
    /**
     * Created on the first avatar tap by a logged-in user and reused after that.
     */
    SelectPicPopupWindow menuWindow=null;
    
    // 头像照片的文件名
 	private final String PHOTO = "yuer_avatar.jpg";
    // 照相
	private final int TAKE_PHOTO = 18;
	// 定义从相册选取照片的值
	private final int PICK_PHOTO = 19;
	private final int CLIP_SHAPE = 20;
	
	/**
	 * Holds the last cropped avatar; only setPicToView writes it.
	 */
	private Bitmap bitmap = null;
	
	@Override
	public void setRootView() {
        setContentView(R.layout.aty_settings_center);
    }
    
    @Override
    public void initData() {
    	super.initData();
    	pageBack_iv.setVisibility(View.VISIBLE);
    	pageTitle_tv.setText(R.string.setting_center);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	//友盟
 			MobclickAgent.onPageStart(this.getClass().getName());
 			MobclickAgent.onResume(this);
 		
    	// Runs on every return from the editor pages, so values saved there show up without
    	// reopening this page.
    	cityForLiving_tv.setText(Var.getCityForLiving(aty));
    	// The born stage shows the birthday and sex rows and hides the due-date row; any other
    	// stage does the reverse. Text views in hidden rows keep their old text, which
    	// doUploadUserInfo still reads.
    	if(Var.getMatrixStage(aty)==Var.Stage_Born_0){
    		babyBirthday_relative.setVisibility(View.VISIBLE);
			sex_relative.setVisibility(View.VISIBLE);
    		expectDate_relative.setVisibility(View.GONE);
    		userStage_tv.setText("\u5df2\u51fa\u751f");
    		babyBirthday.setText(Var.getBabyBirthday(aty));
    		sex_tv.setText(Var.getBabySex(aty));
    	}else{
    		babyBirthday_relative.setVisibility(View.GONE);
			sex_relative.setVisibility(View.GONE);
			expectDate_relative.setVisibility(View.VISIBLE);
			userStage_tv.setText("\u6000\u5b55\u4e2d");
			expertDateOfBabyBorn.setText(Var.getExpectDateOfBabyBorn(aty));
    	}
    	
    	if(Var.getUserRole(aty) == Var.Role_LoginUser) {
			userPhone_tv.setText(Var.getPhoneNum(aty));
			userPhone_tv.setVisibility(View.VISIBLE);
			loginRegister_linear.setVisibility(View.GONE);
		}else {
			userPhone_tv.setVisibility(View.GONE);
			loginRegister_linear.setVisibility(View.VISIBLE);
		}
    	// Logged-in users get their stored avatar string scaled to the toolbar avatar size, with
    	// the login icon passed as the default; guests get the plain icon with a black border.
    	if(Var.getUserRole(aty) == Var.Role_LoginUser) {
    		userAvatar_iv.setImageBitmap(Var.string2FitBitmap(aty,Var.getAvatar(aty),getResources().getDimension(R.dimen.toolbar_avatar_size),getResources().getDimension(R.dimen.toolbar_avatar_size), R.drawable.default_login_user_icon));
			userAvatar_iv.setBorderInsideColor(Color.TRANSPARENT);//去掉默认的黑色线框
    	}else {
    		userAvatar_iv.setImageResource(R.drawable.default_user_icon);
    		userAvatar_iv.setBorderInsideColor(Color.BLACK);
    	}
    	
    	//上传用户数据
		 doUploadUserInfo();
    }
    
    @Override
	public void onPause() {
		super.onPause();
		//友盟
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
    
    
    
	@Override
    public void widgetClick(View v){
        super.widgetClick(v);
        switch(v.getId()){
        	case R.id.iv_toolbar_page_back:
        		finish();
        		break;
        	// Guests get a toast and no popup.
        	case R.id.iv_user_avatar:
        		//判断是否登录,未登录不能操作头像
                if(Var.getUserRole(aty) != Var.Role_LoginUser) {
        	 		   Toast.makeText(aty, "没登录，我才不理你！", Toast.LENGTH_SHORT).show();
        	 		   break;
        	 	   }
        		//友盟，设置页，编辑头像
                MobclickAgent.onEvent(aty, "action_common_user_avatar");
        		//实例化SelectPicPopupWindow
                if(menuWindow==null){
                	menuWindow = new SelectPicPopupWindow(aty, this);
                }
                // Shown at the bottom of the root layout; the user's choice comes back here as the
                // btn_take_photo or btn_pick_photo case.
                menuWindow.showAtLocation(linear_main_settings_center,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        		break;
        	case R.id.relative_user_stage:
				//友盟，设置中心页，更改用户状态
				MobclickAgent.onEvent(aty, "action_common_change_user_status");
                startActivity(new Intent(aty,ActivityStateSelected.class));
        		break;
        	case R.id.relative_baby_birthday:
				//友盟，设置中心页，设置宝宝生日
				MobclickAgent.onEvent(aty, "action_baby_birthday");
				startActivity(new Intent(aty,ActivityBabyBirthday.class));
        		break;
        	case R.id.relative_sex:
				//友盟，设置中心页，设置宝宝性别
				MobclickAgent.onEvent(aty, "action_common_baby_sex");
				startActivity(new Intent(aty,ActivityBabySex.class));
        		break;
        	case R.id.relative_expectDateOfConfinement:
				//友盟，设置中心页，设置预产期
				MobclickAgent.onEvent(aty, "action_expect_date");
				
				startActivity(new Intent(aty,ActivityExpectDateOfChildbirthdaySettings.class));
        		break;
        	case R.id.relative_city:
				//友盟，设置中心页，设置用户所在城市
				MobclickAgent.onEvent(aty, "action_common_user_city");
				startActivity(new Intent(aty,ActivityCityList.class));
        		break;
        	case R.id.btn_login:
        		//友盟，登录
            	MobclickAgent.onEvent(this, "action_login");
            	// The extra tells the login page which screen opened it; the key must match, as
            	// spelled, the one the receiving page reads.
            	startActivity(new Intent(aty, ActivityLogin.class).putExtra("EntryLoginPageFromWhere", 1));
                break;
        	case R.id.btn_register:
        		//友盟，注册
            	MobclickAgent.onEvent(this, "action_register");
           	 	startActivity(new Intent(aty, ActivityRegister.class).putExtra("EntryRegisterPageFormWhere", 2));
        		break;
        	case R.id.relative_message_center:
				//友盟，设置页，进入消息中心
				MobclickAgent.onEvent(aty, "action_settings_page_message_center");
                startActivity(new Intent(aty,ActivityMessage.class));
        		break;
        	case R.id.relative_collect:
				//友盟，设置页，进入我的收藏
				MobclickAgent.onEvent(aty, "action_settings_page_collect");
                startActivity(new Intent(aty,ActivityCollect.class));
        		break;
        	case R.id.relative_my_settings:
				//友盟，设置页，进入我的设置
				MobclickAgent.onEvent(aty, "action_settings_page_settings");
                startActivity(new Intent(aty,ActivityMySettings.class));
        		break;
        	//设置头像选择的响应事件
        	case R.id.btn_take_photo:
        		takePhoto();
        		menuWindow.dismiss();
        		break;
        	case R.id.btn_pick_photo:
        		pickPhoto();
        		menuWindow.dismiss();
        		break;
        }
    }
  //***********************************************************************************************
    /**
     * @Title: takePhoto
     * @Description: 封装请求相机拍照的intent
     */
    private void takePhoto() {
    	try {
    		// Launch camera to take photo for selected contact
	 		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	 		// The camera writes the photo to PHOTO in the external storage root; onActivityResult
	 		// rebuilds that same path to read it back rather than using the returned intent.
	 		intent.putExtra(MediaStore.EXTRA_OUTPUT,
	 		 		Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + PHOTO)));
	 		startActivityForResult(intent, TAKE_PHOTO);
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
    }
    /**
     * @Title: pickPhoto
     * @Description: 封装请求Gallery的intent
     */
    private void pickPhoto() {
        try { 
             Intent intent = new Intent(Intent.ACTION_PICK,null); 
             // Picks from the external image store; the chosen image's URI comes back as
             // data.getData().
             intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); 
             startActivityForResult(intent, PICK_PHOTO);
        } catch (Exception e) { 
             e.printStackTrace(); 
        } 
    }
    /**
     * 裁剪
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {// uri为照片所在路径的uri

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // aspectX aspectY 是宽高的比例
		intent.putExtra("aspectY", 1);
		// Asks the crop app for a square result of 150 by 150 pixels.
		intent.putExtra("outputX", 150);// outputX outputY 是裁剪图片宽高的像素
		intent.putExtra("outputY", 150);
		// return-data asks for the bitmap in the result extras under "data", which is where
		// setPicToView reads it.
		intent.putExtra("return-data", true);
		// A device with no app for the crop action drops the photo, as a failed camera start does.
		try {
			startActivityForResult(intent, CLIP_SHAPE);// 裁剪成功后返回的码
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * 把数据在img中显示
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        // Without extras nothing changes; with them the bitmap replaces the avatar view, is saved
        // in Var as a string, and the profile is uploaded again with the new avatar.
        if (extras != null) {
			Bitmap bmp = extras.getParcelable("data");
			
			userAvatar_iv.setImageBitmap(bmp);
			this.bitmap=bmp;
			
			//把头像存到本地
			Var.setAvatar(aty, Var.bitmap2String(bitmap));
			//上传用户信息
			doUploadUserInfo();
        }
    }

    /**
     * 在activity返回时调用
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 取消不做任何响应
        if (resultCode == RESULT_CANCELED) {
                   return;
        }
        switch(requestCode){
             //拍照
             case TAKE_PHOTO:
            	 // Same path takePhoto gave the camera; the file is passed on to the crop step.
            	 File temp = new File(Environment.getExternalStorageDirectory() + "/"+ PHOTO);
            	 startPhotoZoom(Uri.fromFile(temp));
                 break;
             //相册
             case PICK_PHOTO: 
                // Gallery and crop results are used only when an intent came back.
                if(data!=null) {
                	startPhotoZoom(data.getData());
                }
                 break;
             //裁剪
             case CLIP_SHAPE:
          		 if(data!=null) {
          			 setPicToView(data);
		  	  	}
          		 break;
          	 default:
          		 break;
        }
    }
    
  //***********************************************************************************************
  	/**
  	 * 上传用户个人信息
  	 */
	
	private void doUploadUserInfo() {
		try{
		  Calendar calendar = Calendar.getInstance();
		  HttpParams params = new HttpParams();
		  // babyState is -1 when the stage label equals the gestation string; any other label
		  // sends the value from Var.countBabyLiveTime.
		  if(userStage_tv.getText().toString().trim().equals(getString(R.string.settings_center_gestation))){//怀孕中
			  params.put("babyState", -1);
			  
		  }else {//已出生
			  params.put("babyState", Var.countBabyLiveTime(aty));
		  }
		  // An empty date falls back to today; Calendar months are zero-based, hence the +1, and
		  // %02d pads, so month index 2 with day 4 is sent as -03-04.
		  if(expertDateOfBabyBorn.getText().toString().equals("")) {//没有预产期那么预产期时间为当前时间
			  params.put("expectDate", String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DATE)));
		  }else {
			  // Stored dates use the 年/月/日 label form; the replacements turn Y年M月D日 into Y-M-D,
			  // with no zero padding added.
			  params.put("expectDate", expertDateOfBabyBorn.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""));
		  }
		  if(babyBirthday.getText().toString().trim().equals("")) {//婴儿出生时间
			  params.put("babyBirthday", String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DATE)));
		  }else {
			  params.put("babyBirthday", babyBirthday.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""));
		  }
		  // Only the exact boy label gives 1; any other text, including an empty one, gives 2.
		  if(sex_tv.getText().toString().trim().equals(getString(R.string.settings_center_boy))){//男1
			  params.put("babySex", 1);
		  }else {
			  params.put("babySex", 2);
		  }
		  params.put("sysArea", cityForLiving_tv.getText().toString().trim());
		  // The avatar is sent as the string kept in Var.
		  params.put("sysHeadImg", Var.getAvatar(aty));
		  
		  // The reply is ignored: both callbacks only call super, so a failed upload is neither
		  // retried nor shown.
		  HttpPack.KjHttp().post(HttpPack.UrlUserInfoUpload,params,new HttpCallBack() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}
		});
		  
		 }catch(Exception e){
		  e.printStackTrace();
		 }
	}
}
