package com.renlania.app.activity;

import android.view.View;

/**
 * Every click on the attached view goes to the activity's closePage, whatever view was tapped.
 */
final class ManagementCenterClickListener implements View.OnClickListener {
  private final ManagementCenterAcitvity activity;

  private ManagementCenterClickListener(ManagementCenterAcitvity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ManagementCenterAcitvity activity) {
    return new ManagementCenterClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.closePage(view);
  }
}
