/*
 * Sends clicks on the sub view to SubHomeActivity.onSubClick with the clicked view; create is the
 * only way to build it.
 */
package com.renlania.app.activity;

import android.view.View;

final class SubHomeSubClickListener implements View.OnClickListener {
  private final SubHomeActivity activity;

  private SubHomeSubClickListener(SubHomeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SubHomeActivity activity) {
    return new SubHomeSubClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onSubClick(view);
  }
}
