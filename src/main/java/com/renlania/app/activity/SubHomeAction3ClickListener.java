package com.renlania.app.activity;

import android.view.View;

final class SubHomeAction3ClickListener implements View.OnClickListener {
  private final SubHomeActivity activity;

  private SubHomeAction3ClickListener(SubHomeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SubHomeActivity activity) {
    return new SubHomeAction3ClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onClickOpenCustomer(view);
  }
}
