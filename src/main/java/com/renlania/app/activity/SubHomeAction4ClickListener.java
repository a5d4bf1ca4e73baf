package com.renlania.app.activity;

import android.view.View;

final class SubHomeAction4ClickListener implements View.OnClickListener {
  private final SubHomeActivity activity;

  private SubHomeAction4ClickListener(SubHomeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SubHomeActivity activity) {
    return new SubHomeAction4ClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onClickOpenMyAccount(view);
  }
}
