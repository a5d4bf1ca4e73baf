/*
 * Routes a click on a category tag to SubSettingActivity.toggleCateTag, along with the clicked
 * view and the tag's TextView and CateInfo that were fixed when create built the listener.
 */
package com.renlania.app.activity;

import android.view.View;
import android.widget.TextView;

import com.renlania.app.entity.CateInfo;

final class SubSettingCateClickListener implements View.OnClickListener {
  private final SubSettingActivity activity;

  private final TextView textView;

  private final CateInfo info;

  private SubSettingCateClickListener(SubSettingActivity activity, TextView textView,
      CateInfo info) {
    this.activity = activity;
    this.textView = textView;
    this.info = info;
  }

  public static View.OnClickListener create(SubSettingActivity activity, TextView textView,
      CateInfo info) {
    return new SubSettingCateClickListener(activity, textView, info);
  }

  @Override
  public void onClick(View view) {
    // All fields are final and no selection is kept here, so the activity alone tracks whether the
    // tag is on or off.
    activity.toggleCateTag(textView, info, view);
  }
}
