/*
 * Static UI helpers for session expiry, a WeChat hint, the QR popup, a copy dialog and the update
 * dialog. The update dialog works with AppUtils.checkForUpdate: cancelling stores "Cur_Time" in
 * Prefs, which that check reads to hold the dialog back for a day. Confirming starts
 * DownloadService with the package link.
 */
package com.renlania.app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlania.app.MyApplication;
import com.renlania.app.R;
import com.renlania.app.activity.ErCodeScanActivity;
import com.renlania.app.activity.ErcodeActivity;
import com.renlania.app.activity.LoadActivity;
import com.renlania.app.net.DownloadService;

public class UiHelper {

	/**
	 * Shows a toast. Then, unless LoadActivity is already on top, it clears the token, starts
	 * LoadActivity and finishes all tracked activities. The top check stops repeated expiry
	 * reports from stacking new LoadActivity instances.
	 */
	public static void handleTokenExpired() {
		Toaster.showToast("token已失效");
		Context context = MyApplication.getAppContext();
		if(!LoadActivity.class.getName().equals(MyApplication.getInstance().getTopActivityName())){
			 Prefs.getInstance().putString("token",null);
			 // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required
			 // to start an activity from it.
			 context.startActivity(new Intent(context, LoadActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			 MyApplication.getInstance().finishAllActivities();
		}
	}

	/**
	 * Cancelable dialog saying WeChat is missing or outdated; the confirm button only dismisses
	 * it.
	 */
	public static void showWeChatHint(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.dialog_hint, null);
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_content);
		TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		tv_dialog_content.setText("您尚未安装微信或版本过低，请您安装最新的微信");
		tv_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	public static void showQrPopup(final Context context, final View view) {
		View ll = View.inflate(context, R.layout.pop_ercode, null);
		final LinearLayout ll_sao;
		final LinearLayout ll_ercode;
		ll_sao = (LinearLayout) ll.findViewById(R.id.ll_sao);
		ll_ercode = (LinearLayout) ll.findViewById(R.id.ll_ercode);
		PopupWindow popupWindow = new PopupWindow(ll, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int[] location = new int[2];
		// The anchor's position in its window sets the popup's vertical offset.
		view.getLocationInWindow(location);
		popupWindow.setOutsideTouchable(true);
		// A background drawable together with outside touchability lets a tap outside close the
		// popup.
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.color_tran));
		// Placed from the top-right corner, 12 dp in from the right edge and 38 dp below the
		// anchor's top; e.g. an anchor at y = 200 px with dpToPx(38) = 76 gives y = 276 px.
		popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, DensityUtils.dpToPx(context, 12), location[1]+ DensityUtils.dpToPx(context, 38));
		ll_sao.setOnClickListener(v -> openScanActivity(context, popupWindow, v));
		ll_ercode.setOnClickListener(v -> openErcodeActivity(context, popupWindow, v));
	}

	/**
	 * Starts the scanner, then closes the popup; v is unused.
	 */
	static void openScanActivity(Context context, PopupWindow popupWindow, View v) {
		Intent intent = new Intent(context, ErCodeScanActivity.class);
		context.startActivity(intent);
		popupWindow.dismiss();
	}

	static void openErcodeActivity(Context context, PopupWindow popupWindow, View v) {
		context.startActivity(new Intent(context, ErcodeActivity.class));
		popupWindow.dismiss();
	}


	public static void copyToClipboard(final Context context, final String text) {
		// The dialog offers a single item, so index is ignored and any selection copies the text.
		ListDialog dialog = new ListDialog() {
			@Override
			protected void onItemSelected(int index, String... items) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(text);
				Toaster.showToast("复制成功");
			}
		};
		dialog.createDialog(context, new String[]{"复制"});
	}

	public static void showUpdateDialog(final Context context, String content, final String apkUrl) {
		final Prefs prefs = Prefs.getInstance();
		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.umeng_update_dialog, null);
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable: back presses and outside taps do nothing, so only the two buttons close
		// it.
		dialog.setCancelable(false);
		dialog.setContentView(view);
		CheckBox umeng_update_id_check = (CheckBox) view.findViewById(R.id.umeng_update_id_check);
		Button umeng_update_id_ok = (Button) view.findViewById(R.id.umeng_update_id_ok);
		Button umeng_update_id_cancel = (Button) view.findViewById(R.id.umeng_update_id_cancel);
		TextView umeng_update_content = (TextView) view.findViewById(R.id.umeng_update_content);
		umeng_update_content.setText(content);
		// Confirming records no time, so the next automatic check may show the dialog again.
		umeng_update_id_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent updateIntent = new Intent(context,DownloadService.class);
	 			updateIntent.putExtra("apkUrl", apkUrl);
				context.startService(updateIntent);
				Toaster.showToast("正在下载,请稍后...");
				dialog.dismiss();
			}
		});
		umeng_update_id_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // AppUtils.checkForUpdate compares against this timestamp before asking again.
                prefs.putLong("Cur_Time", System.currentTimeMillis());
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
