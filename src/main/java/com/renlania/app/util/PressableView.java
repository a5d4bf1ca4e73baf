/*
 * Gives a view pressed feedback by dimming it to half opacity while touched, and calls onReleased
 * when the finger lifts. Creating an instance installs the listener and replaces any touch
 * listener already on the view.
 */
package com.renlania.app.util;

import android.view.MotionEvent;
import android.view.View;

public abstract class PressableView {
	public PressableView(final View target){
		target.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						target.setAlpha(0.5f);
						// Consuming DOWN is what makes the view go on delivering MOVE and UP to
						// this listener.
						return true;
					case MotionEvent.ACTION_UP:
						target.setAlpha(1);
						// Position is not checked, so lifting outside the view still counts as a
						// release.
						onReleased(v);
						return false;
					case MotionEvent.ACTION_MOVE:
						return true;
					case MotionEvent.ACTION_CANCEL:
						// A cancelled gesture restores opacity without calling onReleased.
						target.setAlpha(1);
						return false;
				}
				return false;
			}
		});
	}
	public abstract void onReleased(View view);
}
