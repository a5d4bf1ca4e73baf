/*
 * Built only through create and bound to one EditCateActivity for its lifetime. The clicked view
 * is passed along with each call.
 */
package com.renlania.app.activity;

import android.view.View;

/**
 * Any click on the attached view is sent to hideEditPanelIfShown, whichever view was tapped.
 */
final class EditCatePanelClickListener implements View.OnClickListener {
  private final EditCateActivity activity;

  private EditCatePanelClickListener(EditCateActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(EditCateActivity activity) {
    return new EditCatePanelClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.hideEditPanelIfShown(view);
  }
}
