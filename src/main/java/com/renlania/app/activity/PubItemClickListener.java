/*
 * Binds a category tab's TextView and its CateInfo at creation; on click,
 * PubActivity.toggleCateTab receives those stored values plus the view that was actually clicked.
 */
package com.renlania.app.activity;

import android.view.View;
import android.widget.TextView;

import com.renlania.app.entity.CateInfo;

final class PubItemClickListener implements View.OnClickListener {
  private final PubActivity activity;
  private final TextView view;
  private final CateInfo info;

  private PubItemClickListener(PubActivity activity, TextView view, CateInfo info) {
    this.activity = activity;
    this.view = view;
    this.info = info;
  }

  public static View.OnClickListener create(PubActivity activity, TextView view, CateInfo info) {
    return new PubItemClickListener(activity, view, info);
  }

  @Override
  public void onClick(View v) {
    // view is the TextView given at creation, while v is the clicked view; they differ if the
    // listener is set on another view.
    activity.toggleCateTab(view, info, v);
  }
}
