/*
 * Common base for the app's screens. onCreate registers the activity with MyApplication and sets
 * tag, prefs, token, context and app, and only then calls the subclass's initLayout, so those
 * fields are ready inside it. Each onStart checks the required permissions under request code 166.
 * The hook onPermissionsGranted then runs either right away or from onRequestPermissionsResult; a
 * denial instead shows a dialog that leads to the app settings or closes the screen. Pause and
 * resume are reported to StatService, and startActivity and back presses add slide animations.
 */
package com.renlania.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.renlania.app.MyApplication;
import com.renlania.app.R;
import com.renlania.app.util.Logger;
import com.renlania.app.util.PermissionHelper;
import com.renlania.app.util.Prefs;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity {
	protected Prefs prefs;
	protected MyApplication app;
	protected TextView titleView;
	protected ImageView backView;
	protected TextView menuView;
	protected String tag;
	protected Context context;
	protected String token;
	/**
	 * Built once on the first denial and reused. Either button sets it back to null, so the next
	 * denial builds it again.
	 */
	private AlertDialog permissionDialog;

	private void onBackClicked(View v) {
		finish();
	}

	private void onDialogCancel(DialogInterface dialog, int which) {
		permissionDialog.dismiss();
		permissionDialog = null;
		// Cancel closes this screen through the overridable closeActivity hook.
		closeActivity();
	}

	private void openAppSettings(DialogInterface dialog, int which) {
		permissionDialog.dismiss();
		permissionDialog = null;
		PermissionHelper.openAppSettings(this, this.getPackageName());
	}

	/**
	 * Called from every onStart, so onPermissionsGranted can run again each time the screen comes
	 * back. When the check returns false, the hook is only reached from onRequestPermissionsResult
	 * with the same code.
	 */
	private void checkRequiredPermissions() {
		// 166: 必要权限的请求码
		boolean granted = PermissionHelper.checkAndRequest(
				this, PermissionHelper.REQUIRED_PERMISSIONS, 166
		);
		if (granted) {
			Logger.info(tag, "系列必要权限全部通过");
			this.onPermissionsGranted();
		} else {
			Logger.error(tag, "系列必要权限有部分未通过");
		}
	}

	/**
	 * Called from onCreate once prefs, token, context and app are set. It must set the content
	 * view before setupTitleBar is used.
	 */
	public abstract void initLayout();

	/**
	 * Needs a layout holding tv_title, tv_menu and iv_back, so it must follow setContentView. A
	 * null title keeps the text from the layout. The photo picker relies on menuView being set
	 * here.
	 */
	protected void setupTitleBar(String title) {
		titleView = (TextView) findViewById(R.id.tv_title);
		menuView = (TextView) findViewById(R.id.tv_menu);
		backView = (ImageView) findViewById(R.id.iv_back);
		if (title != null) {
			titleView.setText(title);
		}
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackClicked(view);
			}
		});
	}

	public void onPermissionsGranted() {}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	protected void closeActivity() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);

		tag = this.getClass().getSimpleName();
		//读取token
		prefs = Prefs.getInstance();
		// Null when no token has been saved.
		token = prefs.getString("token", null);
		context = this;
		if (app == null) {
			app = (MyApplication) getApplication();
		}
		initLayout();
		app.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(BaseActivity.this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 166:
				List<String> deniedNames = new ArrayList<String>();
				if (PermissionHelper.allGranted(grantResults, permissions, deniedNames)) {
					Logger.debug(tag, "权限组被允许");
					onPermissionsGranted();
				} else {
					String deniedStr = PermissionHelper.joinNames(deniedNames);
					Logger.error(tag, deniedStr + "权限被拒绝了");
					// With two denied permissions this gives "2项"; with none it is a single space.
					String count = deniedNames.size() >= 1 ? (deniedNames.size() + "项") : " ";
					String message = "当前应用缺少" + count + "必要权限。\n详情如下：\n" +
						deniedStr + "请点击\"设置\"-\"权限\"-打开所需权限。\n返回后退出应用并重新登录。";
					if (permissionDialog == null) {
						// Not cancelable, so the user has to pick one of the two buttons.
						permissionDialog = new AlertDialog.Builder(this).setTitle("权限申请").setMessage(message)
							.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									openAppSettings(dialog, which);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									onDialogCancel(dialog, which);
								}
							}).setCancelable(false).create();
					}
					permissionDialog.show();
				}
				break;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(BaseActivity.this);
	}


	@Override
	protected void onStart() {
		super.onStart();
		checkRequiredPermissions();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every start through this method slides the new screen in from the right while this one
		// stays in place.
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}
}
