/*
 * Adapts AdapterView item clicks to ChoosePhotoActivity.onPhotoItemSelect, handing over the
 * parent, row view, position and id unchanged, so the activity sees exactly what the list
 * reported.
 */
package com.renlania.app.activity;

import android.view.View;
import android.widget.AdapterView;

final class ChoosePhotoItemSelectListener implements AdapterView.OnItemClickListener {
  private final ChoosePhotoActivity activity;

  private ChoosePhotoItemSelectListener(ChoosePhotoActivity activity) {
    this.activity = activity;
  }

  public static AdapterView.OnItemClickListener create(ChoosePhotoActivity activity) {
    return new ChoosePhotoItemSelectListener(activity);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    activity.onPhotoItemSelect(parent, view, position, id);
  }
}
