package tormelor;

import android.content.Context;

/**
 * Screen facts shared by the activities and renderers: the application context, the screen size
 * in pixels, its width-to-height ratio, and the vertical half-height of the orthographic view.
 */
public class ScreenState {
	public static Context appContext;
	/**
	 * These are zero until GameActivity.onCreate fills them, and aspectRatio is width over height.
	 */
	public static float screenWidth, screenHeight, aspectRatio;
	// The full-screen table quad spans y from -1 to 1.
	public static float viewHalfHeight = 1f;
}
