package com.renlania.app.activity;

import android.view.View;

final class SubHomeAction1ClickListener implements View.OnClickListener {
  private final SubHomeActivity activity;

  private SubHomeAction1ClickListener(SubHomeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SubHomeActivity activity) {
    return new SubHomeAction1ClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onFeeClick(view);
  }
}
