package com.renlania.app.activity;

import android.view.View;

final class SubHomeAction7ClickListener implements View.OnClickListener {
  private final SubHomeActivity activity;

  private SubHomeAction7ClickListener(SubHomeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SubHomeActivity activity) {
    return new SubHomeAction7ClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onClickProfitSetting(view);
  }
}
