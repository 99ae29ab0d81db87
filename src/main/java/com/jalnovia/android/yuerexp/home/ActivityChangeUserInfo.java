/*
 * Shows and edits the user's profile: stage, expected date or baby birthday and sex, city and
 * avatar, all read from stored values in Var. Each onResume refreshes every field and shows only
 * the rows that fit the stage. It then posts the whole profile to the upload endpoint, so edits
 * made on the setting screens it opens are sent when the user returns. To change the avatar, a
 * popup offers to take or pick a photo, which then goes to a system crop activity, and the cropped
 * bitmap is stored as a string in Var. Request codes 18, 19 and 20 route each step's result back
 * through onActivityResult.
 */
package com.jalnovia.android.yuerexp.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.citylist.ActivityCityList;
import com.jalnovia.android.yuerexp.expecteddate.ActivityExpectDateOfChildbirthdaySettings;
import com.jalnovia.android.yuerexp.settings.ActivityBabyBirthday;
import com.jalnovia.android.yuerexp.settings.ActivityBabySex;
import com.jalnovia.android.yuerexp.settings.SelectPicPopupWindow;
import com.jalnovia.android.yuerexp.state_selected.ActivityStateSelected;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**  
* @Description: 更改用户信息
*/ 
public class ActivityChangeUserInfo extends KJActivity {

	@BindView(id = R.id.tv_toolbar_page_title)
	private TextView pageTitle_tv;
	@BindView(id = R.id.iv_toolbar_page_back, click = true)
	private ImageView pageBack_iv;
	@BindView(id = R.id.iv_user_avatar, click = true)
	private ImageView userAvatar_iv;
	@BindView(id = R.id.tv_user_stage)
	private TextView userStage_tv;
	@BindView(id = R.id.tv_baby_birthday)
	private TextView babyBirthday;
	@BindView(id = R.id.tv_expectDateOfBabyBorn)
	private TextView expertDateOfBabyBorn;
	@BindView(id = R.id.tv_sex)
	private TextView sex_tv;
	@BindView(id = R.id.tv_city)
	private TextView cityForLiving_tv;
	@BindView(id = R.id.relative_user_stage, click = true)
	private RelativeLayout User_stage;
	@BindView(id = R.id.relative_expectDateOfConfinement, click = true)
	private RelativeLayout expectDate_relative;	// 预产期
	@BindView(id = R.id.relative_baby_birthday, click = true)
	private RelativeLayout babyBirthday_relative; 	// 宝宝生日
	@BindView(id = R.id.relative_sex, click = true)
	private RelativeLayout sex_relative;	// 宝宝性别	
	@BindView(id = R.id.relative_city, click = true) 
	private RelativeLayout cityForLiving_relative; // 常住城市
	
	
	/**
	 * Created on the first avatar click and reused afterwards. The btn_take_photo and
	 * btn_pick_photo cases in widgetClick handle its buttons.
	 */
	SelectPicPopupWindow menuWindow = null; // 选择头像的弹出框
	/**
	 * Name of the camera output file in the external storage root. takePhoto and the TAKE_PHOTO
	 * result both build this same path.
	 */
	private final String PHOTO = "yuer_avatar.jpg";
	private final int TAKE_PHOTO = 18;  //照相的请求码
	private final int PICK_PHOTO = 19;  //获取照片的请求码
	private final int CLIP_SHAPE = 20;  //裁剪框的请求码
	/**
	 * The last cropped avatar, set only when setPicToView receives extras.
	 */
	private Bitmap bitmap = null;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.aty_change_user_info);		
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
		pageBack_iv.setVisibility(View.VISIBLE);
		pageTitle_tv.setText(R.string.home_change_user_info);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
		if(Var.getMatrixStage(aty) == Var.Stage_Gestation) {
			// In the gestation stage with no stored avatar, the image is loaded from the server
			// image URL, with the default icon passed for both drawable slots.
			if(Var.getBabyAvatar(aty).equals("")) {
				HttpPack.KjBitmap().display(userAvatar_iv, Var.ServerImageUrl, 
						(int)(getResources().getDimension(R.dimen.home_baby_avatar_size)), 
						(int)(getResources().getDimension(R.dimen.home_baby_avatar_size)), 
						getResources().getDrawable(R.drawable.default_user_icon), getResources().getDrawable(R.drawable.default_user_icon), null);
			} else {
				userAvatar_iv.setImageBitmap(Var.string2FitBitmap(aty, Var.getBabyAvatar(aty), 
						getResources().getDimension(R.dimen.baby_info_avatar_size), 
						getResources().getDimension(R.dimen.baby_info_avatar_size), R.drawable.default_user_icon));
			}
		} else {
			int defaultImg = R.drawable.baby_sex_boy_normal;
			// The girl icon is used when the stored sex text equals the girl label. Any other
			// value gets the boy icon.
			if(getString(R.string.settings_sex_girl).equals(Var.getBabySex(aty))) {
				defaultImg = R.drawable.baby_sex_girl_normal;
			}
			// Builds the avatar from the stored string at the avatar size and passes the icon
			// chosen by sex as the fallback resource.
			userAvatar_iv.setImageBitmap(Var.string2FitBitmap(aty, Var.getBabyAvatar(aty), 
					getResources().getDimension(R.dimen.baby_info_avatar_size),
					getResources().getDimension(R.dimen.baby_info_avatar_size), defaultImg));
		}
		cityForLiving_tv.setText(Var.getCityForLiving(aty));
		// Only the expected-date row or the birthday and sex rows are refreshed. The other views
		// keep their previous text, and doUploadUserInfo still reads them.
		if(Var.getMatrixStage(aty) == Var.Stage_Gestation) {
			babyBirthday_relative.setVisibility(View.GONE);	// 宝宝生日
			sex_relative.setVisibility(View.GONE);			// 宝宝性别
			expectDate_relative.setVisibility(View.VISIBLE); // 预产期
			userStage_tv.setText(R.string.settings_center_gestation);
			expertDateOfBabyBorn.setText(Var.getExpectDateOfBabyBorn(aty));	
		} else {
			babyBirthday_relative.setVisibility(View.VISIBLE);
			sex_relative.setVisibility(View.VISIBLE);
			expectDate_relative.setVisibility(View.GONE);
			userStage_tv.setText(R.string.settings_center_born);
			babyBirthday.setText(Var.getBabyBirthday(aty));
			sex_tv.setText(Var.getBabySex(aty));
		}
		// Must come after the fields above are filled, because the upload reads its values back
		// from these views.
		doUploadUserInfo();	// 上传用户信息到服务器
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_toolbar_page_back:
			this.finish();
			break;
		case R.id.iv_user_avatar:	// 修改头像
			MobclickAgent.onEvent(aty, "action_common_baby_avatar");
			if (menuWindow == null) {
				// 实例化SelectPicPopupWindow
				menuWindow = new SelectPicPopupWindow(aty, this);
			}
			// 显示窗口
			menuWindow.showAtLocation((View) findViewById(R.id.linear_main_change_user_info), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		case R.id.relative_user_stage:
			MobclickAgent.onEvent(aty, "action_common_change_user_status");
			startActivity(new Intent(aty, ActivityStateSelected.class));
			break;
		case R.id.relative_baby_birthday:
			MobclickAgent.onEvent(aty, "action_baby_birthday");
			startActivity(new Intent(aty, ActivityBabyBirthday.class));
			break;
		case R.id.relative_sex:
			MobclickAgent.onEvent(aty, "action_common_baby_sex");
			startActivity(new Intent(aty, ActivityBabySex.class));
			break;
		case R.id.relative_expectDateOfConfinement:
			MobclickAgent.onEvent(aty, "action_expect_date");
			startActivity(new Intent(aty, ActivityExpectDateOfChildbirthdaySettings.class));
			break;
		case R.id.relative_city:
			MobclickAgent.onEvent(aty, "action_common_user_city");
			startActivity(new Intent(aty, ActivityCityList.class));
			break;
			
		case R.id.btn_take_photo:
			takePhoto();
			menuWindow.dismiss();
			break;
		case R.id.btn_pick_photo:
			pickPhoto();
			menuWindow.dismiss();
			break;		
		default:
			break;
		}
		
	}
	
	private void takePhoto() {
    	try{
	        Intent intent=new Intent("android.media.action.IMAGE_CAPTURE");
	        // The camera writes the full photo to this file instead of returning it in the intent.
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment  
	                .getExternalStorageDirectory().getAbsolutePath() + "/" + PHOTO)));
	        startActivityForResult(intent, TAKE_PHOTO);
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    private void pickPhoto() {
    	try{
	        Intent intent = new Intent(Intent.ACTION_PICK, null);
	        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  
	        "image/*");//开启Pictures画面Type设定为image  
	        startActivityForResult(intent, PICK_PHOTO);  //利用系统自带的相册程序获取图  
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
  //裁剪图片的方法  
    private void startPhotoZoom(Uri uri) {  
        // Requests a square crop scaled to 150 by 150 pixels, with the bitmap returned in the
        // result extras under data, which setPicToView reads. If no app handles the action, the
        // exception is only logged and the avatar stays unchanged.
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");  
        intent.putExtra("crop", "true");  
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  
        intent.putExtra("outputX", 150);  
        intent.putExtra("outputY", 150);  
        intent.putExtra("return-data", true);  
        try{
        	startActivityForResult(intent, CLIP_SHAPE);  
        }
        catch (Exception e) {
        	e.printStackTrace(); // 没有能裁剪的应用
        }
    }  
  
    //保存裁剪之后的图片数据  
    private void setPicToView(Intent picdata) {  
        Bundle extras = picdata.getExtras();  
        // Without extras nothing is stored and the old avatar stays. Otherwise the string form
        // goes to Var, and the onResume that follows this result uploads it as indexImg.
        if (extras != null) {  
            Bitmap photo = extras.getParcelable("data");  
            userAvatar_iv.setImageBitmap(photo);  
            this.bitmap = photo;
            Var.setBabyAvatar(aty, Var.bitmap2String(bitmap));	// 把头像的bitmap转化成string并保存
        }  
    }
    
    @SuppressWarnings("static-access")
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 用户取消时不处理
        if (resultCode == this.RESULT_CANCELED) {  
            return;  
        }  
        switch (requestCode) {
        case TAKE_PHOTO:  
            // Rebuilds the path given to the camera. The returned intent is not read, because the
            // photo is in the file.
            File temp = new File(Environment.getExternalStorageDirectory()+"/"+PHOTO); 
            startPhotoZoom(android.net.Uri.fromFile(temp));  
            break;
        case PICK_PHOTO:  
            // The gallery reply carries the chosen image URI. With no intent there is nothing to
            // crop.
            if (data != null)  
                startPhotoZoom(data.getData());  
            break;
        case CLIP_SHAPE:  
            if (data != null)  
                setPicToView(data); // 设置Bitmap 到头像
            break;
        }  
    }
    
    private void doUploadUserInfo() {
    	try {
			Calendar calendar = Calendar.getInstance();
			HttpParams clientParams = new HttpParams();
			// The stage is taken from the label text set in onResume, so the label must equal the
			// gestation string exactly. Gestation sends -1, and any other stage sends the value
			// from countBabyLiveTime.
			if(userStage_tv.getText().toString().trim()
					.equals(getString(R.string.settings_center_gestation))) {
				clientParams.put("babyState", -1);
			} else {	// 出生
				clientParams.put("babyState", Var.countBabyLiveTime(aty));
			}
			// Empty text falls back to today as yyyy-MM-dd. Calendar months are 0-based, so month
			// index 2 is written as 03. Stored text of the form year年month月day日 becomes
			// year-month-day, keeping whatever padding the stored text had.
			if(expertDateOfBabyBorn.getText().toString().equals("")) {
				clientParams.put("expectDate", String.format("%04d-%02d-%02d", 
						calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, 
						calendar.get(Calendar.DATE)));
			} else {
				clientParams.put("expectDate", expertDateOfBabyBorn.getText()
						.toString().replace("年", "-").replace("月", "-").replace("日", ""));				
			}
			if(babyBirthday.getText().toString().trim().equals("")) {
				clientParams.put("babyBirthday", String.format("%04d-%02d-%02d", 
						calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, 
						calendar.get(Calendar.DATE)));
			} else {
				clientParams.put("babyBirthday", babyBirthday.getText().toString()
				.replace("年", "-").replace("月", "-").replace("日", ""));	 // 宝宝生日				
			}
			// Only text equal to the boy label sends 1. A girl label, empty text or any other
			// value sends 2.
			if(sex_tv.getText().toString().trim().equals(getString(R.string.settings_center_boy))) {
				clientParams.put("babySex", 1);	// 性别
			} else {
				clientParams.put("babySex", 2);	// 性别		
			}
			clientParams.put("sysArea", cityForLiving_tv.getText().toString().trim()); // 常驻城市
			// Sends the same string that Var stores, which is empty when no avatar has been set.
			clientParams.put("indexImg", Var.getBabyAvatar(aty));	// 头像
			
			// 上传用户信息到服务器
			HttpPack.KjHttp().post(HttpPack.UrlUserInfoUpload, clientParams, new HttpCallBack() {
					// Neither callback acts on the reply, so a failed upload shows nothing and the
					// next onResume posts the profile again.
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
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
}
