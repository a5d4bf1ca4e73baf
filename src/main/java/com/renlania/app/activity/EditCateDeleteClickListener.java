package com.renlania.app.activity;

import android.view.View;

/**
 * Forwards every click to onDeleteClick. It holds the activity for as long as the view keeps it.
 */
final class EditCateDeleteClickListener implements View.OnClickListener {
  private final EditCateActivity activity;

  private EditCateDeleteClickListener(EditCateActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(EditCateActivity activity) {
    return new EditCateDeleteClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onDeleteClick(view);
  }
}
