package com.renlania.app.activity;

import android.view.View;

final class SubSettingClickListener implements View.OnClickListener {
  private final SubSettingActivity activity;

  private final String url;

  private SubSettingClickListener(SubSettingActivity activity, String url) {
    this.activity = activity;
    this.url = url;
  }

  public static View.OnClickListener create(SubSettingActivity activity, String url) {
    return new SubSettingClickListener(activity, url);
  }

  @Override
  public void onClick(View view) {
    activity.onClickTuiPopMenuItem(url, view);
  }
}
