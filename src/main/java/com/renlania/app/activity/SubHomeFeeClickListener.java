/*
 * Sends clicks on the fee view to SubHomeActivity.onFeeClick with the clicked view; create is the
 * only way to build it.
 */
package com.renlania.app.activity;

import android.view.View;

final class SubHomeFeeClickListener implements View.OnClickListener {
  private final SubHomeActivity activity;

  private SubHomeFeeClickListener(SubHomeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SubHomeActivity activity) {
    return new SubHomeFeeClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onFeeClick(view);
  }
}
