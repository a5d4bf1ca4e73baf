/*
 * Forwards a click on a category view to SubHomeActivity.toggleCate, passing the category, its
 * label view and the host activity captured at creation, so each listener instance serves exactly
 * one category row.
 */
package com.renlania.app.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.renlania.app.entity.CateInfo;

final class CateInfoClickListener implements View.OnClickListener {
  private final SubHomeActivity activity;

  private final CateInfo info;

  private final TextView textView;

  private final Activity hostActivity;

  private CateInfoClickListener(SubHomeActivity activity, CateInfo info, TextView textView,
      Activity hostActivity) {
    this.activity = activity;
    this.info = info;
    this.textView = textView;
    this.hostActivity = hostActivity;
  }

  /**
   * Stands in for the private constructor, and each call returns a fresh listener bound only to
   * its own arguments.
   */
  public static View.OnClickListener create(SubHomeActivity activity, CateInfo info,
      TextView textView, Activity hostActivity) {
    return new CateInfoClickListener(activity, info, textView, hostActivity);
  }

  @Override
  public void onClick(View view) {
    activity.toggleCate(info, textView, hostActivity, view);
  }
}
