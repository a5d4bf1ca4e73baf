package com.renlania.app.activity;

import android.view.View;

/**
 * Any click on the attached view is sent to hideEditPanelIfShown, whichever view was tapped.
 */
final class EditCateOptionClickListener implements View.OnClickListener {
  private final EditCateActivity activity;

  private EditCateOptionClickListener(EditCateActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(EditCateActivity activity) {
    return new EditCateOptionClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.hideEditPanelIfShown(view);
  }
}
