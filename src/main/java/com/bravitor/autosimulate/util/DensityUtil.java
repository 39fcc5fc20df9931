/*
 * Rounds dp times density to nearest for positive input: 3 dp at density 1.5 gives (int) 5.0,
 * which is 5.
 */
package com.bravitor.autosimulate.util;

import android.content.Context;

public class DensityUtil {
	/**
	 * Converts dp to whole pixels for the context's screen density.
	 */
	public static int dp(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
