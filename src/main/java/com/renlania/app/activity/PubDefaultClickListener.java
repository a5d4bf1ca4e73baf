/*
 * One shared, stateless instance passes every click to the static PubActivity.noOpClick, so
 * getInstance returns the same object on each call.
 */
package com.renlania.app.activity;

import android.view.View;

final class PubDefaultClickListener implements View.OnClickListener {
  private static final PubDefaultClickListener INSTANCE = new PubDefaultClickListener();

  private PubDefaultClickListener() {
  }

  public static View.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(View view) {
    PubActivity.noOpClick(view);
  }
}
