/*
 * Captures one category entry and its list position at creation, so a later click calls
 * CateListAdapter.onDeleteClick with those fixed values plus the tapped view.
 */
package com.renlania.app.activity;

import android.view.View;

import com.renlania.app.entity.CateInfo;

final class EditCateDeleteClickListener implements View.OnClickListener {
  private final EditCateActivity.CateListAdapter owner;
  private final CateInfo info;
  /**
   * Fixed when the listener is created; a change to the list before the click does not update it.
   */
  private final int position;

  private EditCateDeleteClickListener(EditCateActivity.CateListAdapter owner, CateInfo info,
      int position) {
    this.owner = owner;
    this.info = info;
    this.position = position;
  }

  public static View.OnClickListener create(EditCateActivity.CateListAdapter owner, CateInfo info,
      int position) {
    return new EditCateDeleteClickListener(owner, info, position);
  }

  @Override
  public void onClick(View view) {
    owner.onDeleteClick(info, position, view);
  }
}
