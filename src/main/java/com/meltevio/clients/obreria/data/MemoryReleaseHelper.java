/*
 * unbindReferences finds the view and walks its tree depth first, unlinking background drawables,
 * clearing image drawables and detaching children.
 */
package com.meltevio.clients.obreria.data;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Drops the drawables and child views under a view of a finishing activity, so the bitmaps they
 * hold can be freed without waiting for the activity itself to be collected.
 */
public class MemoryReleaseHelper {

	/**
	 * An id with no view in the activity does nothing.
	 */
	public static void unbindReferences(Activity activity, int viewId) {
		View view = activity.findViewById(viewId);
		if (view != null) {
			unbindViewReferences(view);
		}
	}

	private static void unbindViewReferences(View view) {
		if (view.getBackground() != null) {
			// A drawable's callback points back at its view; clearing it stops the drawable from
			// keeping the view alive.
			view.getBackground().setCallback(null);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are cleared before their parent removes them.
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindViewReferences(group.getChildAt(i));
			}
			// AdapterViews do not support removeAllViews
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}
}
