package com.renlania.app.activity;

import android.view.View;

final class SubHomeAction5ClickListener implements View.OnClickListener {
  private final SubHomeActivity activity;

  private SubHomeAction5ClickListener(SubHomeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SubHomeActivity activity) {
    return new SubHomeAction5ClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onClickCateSetting(view);
  }
}
