/*
 * Shows the given strings as a list dialog; a tap closes it and passes the tapped index, together
 * with the same items array, to the subclass's onItemSelected.
 */
package com.renlania.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class ListDialog {

	protected abstract void onItemSelected(int position, String... items);

	public void createDialog(Context context, final String... items) {
		new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onItemSelected(which, items);
			}
		}).show();
	}
}
