/*
 * Shows a centred toast and several modal alert dialogs. The toast uses the application instance
 * as its context, so no activity is needed; each dialog is built on the context or activity passed
 * in and shown at once. Four of the dialogs are made non-cancelable after showing, and three of
 * those have a button that ends the whole process with System.exit(1). The feedback and exit
 * dialogs instead finish the given activity with a slide animation.
 */
package com.seldeno.mallfm.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.seldeno.mallfm.application.FmApplication;

/**
 * 用于获取Dialog
 *
 */
public class DialogUtil{

	/**
	 * 闪烁提示
	 *
	 * @param text 提示内容
	 */
	public static void hintMessage(String text){		
		// Using the application instance means the toast can be raised from any caller, even one
		// without an activity at hand.
		Toast toast = Toast.makeText(FmApplication.getInstance(), text, Toast.LENGTH_SHORT);	

		// Centres the toast with zero x and y offsets instead of the default bottom position.
		toast.setGravity(Gravity.CENTER, 0, 0);

		toast.show();
	}
	/**
	 * 网络错误
	 *
	 * @param context
	 */
	public static Dialog showNotNetDialog(final Context context){
		AlertDialog.Builder builder= new AlertDialog.Builder(context)
		.setTitle("没有网络")
		.setMessage("连上网络享受FM无限精彩");
		builder.setPositiveButton("设置", new android.content.DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the general system settings screen so the user can turn a network on; this
				// dialog stays up behind it.
				context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
			}
		}).setNeutralButton("取消", new android.content.DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Dismissing first and then exiting with status 1 means choosing cancel ends the
				// app entirely rather than letting it run without a network.
				System.exit(1);
			}
		}).create();
		// show() builds and displays the dialog that is handed back to the caller.
		Dialog dialog = builder.show();
		// Set after showing, so the back key and outside touches cannot close it; only its buttons
		// can.
		dialog.setCancelable(false);
		return dialog;
	}
	/**
	 * The single button dismisses the dialog and then ends the process, so a frozen account cannot
	 * keep using the app.
	 */
	public static Dialog showFreezeUserDialog(Context context){
		// Built on the caller's activity: a dialog needs an activity's window.
		AlertDialog.Builder builder= new AlertDialog.Builder(context)
		.setTitle("提示")
		.setMessage("您的帐号已被冻结，请速与我们联系");
		builder.setNeutralButton("确定", new android.content.DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				System.exit(1);
			}
		}).create();
		Dialog dialog = builder.show();
		dialog.setCancelable(false);
		return dialog;
	}
	/**
	 * FeedBack Dialog
	 *
	 * @param activity
	 * @param feedScore
	 */
	public static void showFeedBackDialog(final Activity activity,String feedScore){
		AlertDialog.Builder builder= new AlertDialog.Builder(activity)
		.setTitle("提示")
		.setMessage("已收录，感谢你的反馈！"+feedScore);
		builder.setNeutralButton("确定", new android.content.DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.finish();
				// Called right after finish() so this exit uses the slide-in-left and
				// slide-out-right animations.
				activity.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			}
		}).create();
		Dialog dialog = builder.show();
		dialog.setCancelable(false);
	}
	public static void showErrorDialog(Context activity){
		AlertDialog.Builder builder= new AlertDialog.Builder(activity)
		.setTitle("提示")
		.setMessage("系统异常，请退出后重新进入！");
		builder.setNeutralButton("确定", new android.content.DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The error dialog, like the network and frozen-account dialogs, ends the process
				// when its button is pressed.
				System.exit(1);
			}
		}).create();
		Dialog dialog = builder.show();
		dialog.setCancelable(false);
	}
	/**
	 * Unlike the others, this dialog is left cancelable and the Dialog is not returned.
	 */
	public static void showExitActivityDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only BUTTON_POSITIVE finishes the activity; the negative button matches no case,
				// so the dialog just closes.
				switch (which) {
					case AlertDialog.BUTTON_POSITIVE:
						activity.finish();
                        activity.overridePendingTransition(
                                android.R.anim.slide_in_left,
                                android.R.anim.slide_out_right);
						break;
				}
			}
		};
		builder.setTitle("退出当前活动");
		builder.setMessage("确定要退出吗？");
		builder.setPositiveButton("确定", dialogListener);
		builder.setNegativeButton("取消", dialogListener);
		builder.create();
		builder.show();
	}

}
