/*
 * Built only through create, bound to a single PubActivity and attached to the view that
 * publishes. The activity stays referenced while that view holds the listener.
 */
package com.renlania.app.activity;

import android.view.View;

/**
 * Every click on the attached view goes to the activity's onPublishClick, with that view.
 */
final class PubPublishClickListener implements View.OnClickListener {
  private final PubActivity activity;

  private PubPublishClickListener(PubActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(PubActivity activity) {
    return new PubPublishClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onPublishClick(view);
  }
}
