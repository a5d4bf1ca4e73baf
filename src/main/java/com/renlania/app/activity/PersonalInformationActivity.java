/*
 * Shows the user's profile and lets them change the avatar, nickname, signature, gender and WeChat
 * binding. initLayout fills the views from a MyInfo passed in the launching intent. After a
 * server-side change, loadMyInfo fetches the profile again, redisplays it, stores it through
 * EntityUtils and sets RESULT_OK for the caller. An avatar change chains activities by request
 * code: gallery 202 or camera 201 leads to cropImage (203), whose bitmap is saved under picDir,
 * uploaded, and then reloaded. Nickname and signature edits return under 204 and trigger a reload.
 * A gender edit calls the API directly and updates only the label.
 */
package com.renlania.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.renlania.app.R;
import com.renlania.app.entity.EntityUtils;
import com.renlania.app.entity.MyInfo;
import com.renlania.app.net.ApiRequest;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.util.ImageOptions;
import com.renlania.app.util.ListDialog;
import com.renlania.app.util.Logger;
import com.renlania.app.util.ThirdPartyLoginCallback;
import com.renlania.app.util.Toaster;
import com.renlania.app.image.BitmapSaver;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class PersonalInformationActivity extends BaseActivity {
	@Bind(R.id.tv_gender) TextView tvGender;
	@Bind(R.id.tv_sign) TextView tvSign;
	@Bind(R.id.iv_wechat) ImageView ivWechat;
	@Bind(R.id.tv_tele) TextView tvTele;
	@Bind(R.id.tv_nick) TextView tvNick;
	@Bind(R.id.iv_head) ImageView ivHead; // 头像
	@Bind(R.id.iv_wechat_arrow) ImageView ivWechatArrow;
	/**
	 * Starts as the intent extra and is replaced by each successful loadMyInfo; the WeChat click
	 * reads it.
	 */
	private MyInfo myInfo;

	/**
	 * The camera writes its capture to temPic here and the 201 branch reads the same path, so both
	 * must agree on the directory.
	 */
	private String picDir = Environment.getExternalStorageDirectory() + "/tmp_pic";
	private File picFile;

	// 显示个人信息
	private void showMyInfo(MyInfo myInfo) {
		// The intent extra may be absent, and Gson returns null for an empty response body, so
		// both cases leave the views unchanged.
		if (myInfo != null) {
			ImageLoader.getInstance().displayImage(myInfo.getHead_img(), ivHead, ImageOptions.defaultOptions());
			tvNick.setText(myInfo.getNick());
			tvSign.setText(myInfo.getInfo());
			tvTele.setText(myInfo.getMobile());
			// Any value other than exactly "Female", including null, shows the male label.
			if ("Female".equals(myInfo.getGender())) {
				tvGender.setText("女");
			} else {
				tvGender.setText("男");
			}
			// This only switches the icon to bound; an empty id leaves the layout's default icon
			// and arrow as they are.
			if (!TextUtils.isEmpty(myInfo.getWeixin_id())) {
				ivWechat.setImageDrawable(getResources().getDrawable(R.drawable.admin_wechat_selected));
				ivWechatArrow.setVisibility(View.GONE);
			}
		}
	}

	// 上传头像到服务器
	private void uploadHead(final File file) {
		String url = "https://api.appserver.example/priapi1/upload_head_img";
		HashMap<String, File> map = new HashMap<>();
		// Files are keyed by their own name, and the map is passed to uploadFile together with
		// "img".
		map.put(file.getName(), file);
		new ApiRequest() {
			@Override
			public void onSuccess(String response) {
				Logger.debug("xxx", "pic:" + response);
				Toaster.showToast(getString(R.string.upload_succ));
				// Reloading shows the new head image URL and passes the updated profile back to
				// the caller.
				loadMyInfo();
			}
		}.uploadFile(url, "img", map);
	}

	// 选择图片
	private void pickImage() {
		new ListDialog() {
			@Override
			protected void onItemSelected(int position, String... items) {
				// The position follows the array order given to createDialog: 0 is gallery, 1 is
				// camera.
				switch (position) {
					case 0:
						Intent picIntent = new Intent(Intent.ACTION_PICK, null);
						picIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(picIntent, 202);
						break;
					case 1:
						try {
							// FileProvider.getUriForFile throws IllegalArgumentException when the
							// path is outside the provider's configured roots, and the catch below
							// turns that into a toast.
							new File(picDir).mkdirs();
							Uri imageUri = FileProvider.getUriForFile(context, "com.renlania.app.provider", new File(picDir, "temPic"));
							Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							startActivityForResult(cameraIntent, 201);
						} catch (Exception e) {
							Toaster.showToast("没有找到储存目录");
						}
						break;
					default:
				}
			}
		}.createDialog(context, new String[] {"图库", "相机"});
	}

	// 查看个人信息
	private void loadMyInfo() {
		new ApiRequest("https://api.appserver.example/priapi1/my_info", HttpMethod.POST) {
			@Override public void onSuccess(String response) {
				try {
					MyInfo myinfo = new Gson().fromJson(response, MyInfo.class);
					showMyInfo(myinfo);
					myInfo = myinfo;
					EntityUtils.setMyInfo(myinfo);
					// The bundle is empty; the result only tells the caller that the profile
					// changed.
					Intent retIntent = new Intent();
					Bundle retBundle = new Bundle();
					retIntent.putExtras(retBundle);
					setResult(Activity.RESULT_OK, retIntent);
				} catch (Exception e) {
					Logger.error("xxx", "获取我的的个人信息:" + e.toString());
				}
			}
		};
	}

	@Override public void initLayout() {
		setContentView(R.layout.activity_personal_information);
		ButterKnife.bind(this);
		// This may be null, which showMyInfo tolerates.
		myInfo = (MyInfo) this.getIntent().getSerializableExtra("myInfo");
		setupTitleBar(getString(R.string.personnal_jianjie));
		showMyInfo(myInfo);
	}

	// 截图
	public void cropImage(Uri uri) {
		// Asks a crop activity for a 1:1 crop scaled to 200x200 and returned inline as a bitmap
		// ("return-data"), which the 203 branch reads from the "data" extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// aspectX是宽高的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);// outputX是裁剪的宽度
		intent.putExtra("outputY", 200);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 203);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			case 202:
				if (intent != null) {
					cropImage(intent.getData());
					Logger.error(tag, "path:" + intent.getData() + "    data:" + intent.getData().toString());
				}
				break;
			case 201:
				// With EXTRA_OUTPUT set, the camera writes to the file and may return no intent
				// data, so only the result code is checked.
				if (resultCode != RESULT_OK) {
					break;
				}
				try {
					File tempFile = new File(picDir + "/temPic");
					// insertImage copies the file into the media store and returns a content URI
					// string, which is then handed to the crop step.
					Uri imageContentUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), tempFile.getAbsolutePath(), null, null));
					cropImage(imageContentUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case 203: // 截图返回
				if (intent != null) {
					Bundle extras = intent.getExtras();
					if (extras != null && extras.getParcelable("data") != null) {
						Bitmap photo = extras.getParcelable("data");
						// The bitmap is written under picDir, and the resulting file is uploaded
						// straight away.
						picFile = BitmapSaver.saveToFile(photo, picDir);
						Logger.error(tag, "path:" + picDir + "     picFile:" + picFile + "    photo:" + photo.toString());
						uploadHead(picFile);
					}
				}
				break;
			case 204://修改昵称和签名
				// Both the nickname and the signature edit use 204, and the reload runs whatever
				// the result code.
				loadMyInfo();
				break;
			default:
				break;
		}
	}

	@OnClick ({
			R.id.ll_head, R.id.ll_nick, R.id.ll_bind_mobile, R.id.ll_sign, R.id.ll_weixin, R.id.ll_set_gender
	})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_head:
				pickImage();
				break;
			case R.id.ll_nick:
				Intent nickIntent = new Intent(context, ChangeInfoActivity.class);
				// The same three-part array (endpoint, field name, title) is built for the
				// signature row below with different values.
				nickIntent.putExtra("info", new String[] {
						"https://api.appserver.example/priapi1/change_nick", "nick", getString(R.string.change_nick)
				});
				startActivityForResult(nickIntent, 204);
				break;
			case R.id.ll_bind_mobile:
				Intent mobileIntent = new Intent(context, WebActivity.class);
				mobileIntent.putExtra("web_url", "https://www.appserver.example/home/bind_mobile");
				startActivity(mobileIntent);
				break;
			case R.id.ll_sign:
				Intent signIntent = new Intent(context, ChangeInfoActivity.class);
				signIntent.putExtra("info", new String[] {
						"https://api.appserver.example/priapi1/change_info", "info", getString(R.string.change_sign)
				});
				startActivityForResult(signIntent, 204);
				break;
			case R.id.ll_weixin: // 绑定微信
				// The bound check uses the object passed in the intent, or the one loadMyInfo last
				// read.
				if (TextUtils.isEmpty(myInfo.getWeixin_id())) {
					// The callback updates only the icon; myInfo keeps the empty id until
					// loadMyInfo runs again.
					new ThirdPartyLoginCallback(this, prefs) {
						@Override public void onBindFinished(String body) {
							ivWechat.setImageResource(R.drawable.admin_wechat_selected);
						}
					}.authorize("Wechat");
				} else {
					Toaster.showToast(getString(R.string.has_bind));
				}
				break;
			case R.id.ll_set_gender: // 修改性别
				new ListDialog() {
					@Override protected void onItemSelected(final int position, String... items) {
						// The dialog position is sent as the gender value and also picks the
						// label: choosing "男" gives position 1, sends gender "1" and shows 男.
						final String[] gen = {
								"女", "男"
						};
						new ApiRequest("https://api.appserver.example/priapi1/change_gender", HttpMethod.POST, "gender", position + "") {
							@Override public void onSuccess(String response) {
								Toaster.showToast("修改成功");
								tvGender.setText(gen[position]);
							}
						};
					}
				}.createDialog(context, new String[] {"女", "男"});
				break;
		}
	}

	/**
	 * Only calls super; the view is refreshed through onActivityResult and loadMyInfo, not here.
	 */
	@Override protected void onResume() {
		super.onResume();
	}
}
