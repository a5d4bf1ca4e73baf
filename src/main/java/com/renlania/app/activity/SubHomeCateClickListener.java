/*
 * Sends clicks on the category view to SubHomeActivity.onCateClick with the clicked view; create
 * is the only way to build it.
 */
package com.renlania.app.activity;

import android.view.View;

final class SubHomeCateClickListener implements View.OnClickListener {
  private final SubHomeActivity activity;

  private SubHomeCateClickListener(SubHomeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SubHomeActivity activity) {
    return new SubHomeCateClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onCateClick(view);
  }
}
