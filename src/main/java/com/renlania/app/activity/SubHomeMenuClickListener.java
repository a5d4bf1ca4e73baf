package com.renlania.app.activity;

import android.view.View;

final class SubHomeMenuClickListener implements View.OnClickListener {
  private final SubHomeActivity activity;

  private SubHomeMenuClickListener(SubHomeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SubHomeActivity activity) {
    return new SubHomeMenuClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onSubClick(view);
  }
}
