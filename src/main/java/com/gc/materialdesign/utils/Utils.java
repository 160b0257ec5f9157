package com.gc.materialdesign.utils;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

public class Utils {

	/**
	 * Translate DP to PX
	 * @param dp
	 * @param resources
	 * @return px
	 */
	public static float dpToPx(float dp, Resources resources) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
		// Truncates to whole pixels, e.g. 1.5 dp at density 1.5 gives 2.25 and returns 2.0.
		return (int) px;
	}

	/**
	 * Read the dip or dp string to float
	 * @param dimen
	 * @return float
	 */
	public static float dipOrDpToFloat(String dimen) {
		float f;
		// "dip" holds no "dp" substring, so it takes the second branch; any other unit makes
		// parseFloat throw.
		if (dimen.indexOf("dp") != -1) {
			f = Float.parseFloat(dimen.replace("dp", ""));
		} else {
			f = Float.parseFloat(dimen.replace("dip", ""));
		}
		return f;
	}
	
	/**
	 * Get the relative top position
	 */
	public static int getRelativeTop(View myView) {
		Rect r = new Rect();
		myView.getGlobalVisibleRect(r);
		return r.top;
	}

	/**
	 * Get the relative left position
	 */
	public static int getRelativeLeft(View myView) {
		// Sums left offsets up the parent chain until the content root; a view outside it runs out
		// of parents and fails.
		if (myView.getId() == android.R.id.content)
			return myView.getLeft();
		else
			return myView.getLeft() + getRelativeLeft((View) myView.getParent());
	}

}
