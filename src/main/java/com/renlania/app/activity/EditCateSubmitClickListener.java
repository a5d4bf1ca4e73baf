package com.renlania.app.activity;

import android.view.View;

/**
 * Forwards every click to confirmAddCate. It holds the activity for as long as the view keeps it.
 */
final class EditCateSubmitClickListener implements View.OnClickListener {
  private final EditCateActivity activity;

  private EditCateSubmitClickListener(EditCateActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(EditCateActivity activity) {
    return new EditCateSubmitClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.confirmAddCate(view);
  }
}
