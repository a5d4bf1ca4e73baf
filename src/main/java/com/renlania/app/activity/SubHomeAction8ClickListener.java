package com.renlania.app.activity;

import android.view.View;

final class SubHomeAction8ClickListener implements View.OnClickListener {
  private final SubHomeActivity activity;

  private SubHomeAction8ClickListener(SubHomeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SubHomeActivity activity) {
    return new SubHomeAction8ClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onClickAboutUs(view);
  }
}
