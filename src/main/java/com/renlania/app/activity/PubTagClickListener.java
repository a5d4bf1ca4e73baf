package com.renlania.app.activity;

import android.view.View;

/**
 * The tag text is fixed when the listener is created and is sent along with every click.
 */
final class PubTagClickListener implements View.OnClickListener {
  private final PubActivity activity;
  private final String text;

  private PubTagClickListener(PubActivity activity, String text) {
    this.activity = activity;
    this.text = text;
  }

  public static View.OnClickListener create(PubActivity activity, String text) {
    return new PubTagClickListener(activity, text);
  }

  @Override
  public void onClick(View view) {
    activity.removePic(text, view);
  }
}
