package com.renlania.app.activity;

import android.view.View;

final class SubHomeAction6ClickListener implements View.OnClickListener {
  private final SubHomeActivity activity;

  private SubHomeAction6ClickListener(SubHomeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SubHomeActivity activity) {
    return new SubHomeAction6ClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onClickTutorial(view);
  }
}
