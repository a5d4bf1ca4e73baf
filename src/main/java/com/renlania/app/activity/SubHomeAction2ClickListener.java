package com.renlania.app.activity;

import android.view.View;

final class SubHomeAction2ClickListener implements View.OnClickListener {
  private final SubHomeActivity activity;

  private SubHomeAction2ClickListener(SubHomeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SubHomeActivity activity) {
    return new SubHomeAction2ClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onCateClick(view);
  }
}
