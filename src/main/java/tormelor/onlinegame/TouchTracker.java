/*
 * Records where the last touch went down and came up in static fields shared by every instance,
 * and maps that pair to a card slot: matchTopSlot for the band just below mid-screen,
 * matchBottomSlot for the bottom eighth. A tap counts only when both points fall in the same slot.
 * Once a gesture falls in a band, both y values are cleared, so it is reported at most once.
 */
package tormelor.onlinegame;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import tormelor.ScreenState;

public class TouchTracker implements View.OnTouchListener {
   public static float upY;
   public static float upX;
   public static float downY;
   public static float downX;

   /**
    * The constructor resets the shared static fields, so creating a tracker discards any touch
    * recorded by another.
    */
   TouchTracker() {
      this.upY = 0;
      this.upX = 0;
      this.downY = 0;
      this.downX = 0;
   }

   public static int matchTopSlot() {
      int r = -1;
      // Both points need y between 1/2 and 2/3 of the screen height; x between 1/6 and 1/2 gives
      // 1, x between 1/2 and 5/6 gives 2, and anything else gives -1. On a 1200-wide screen, down
      // at x 300 and up at 400 give 1.
      if (TouchTracker.downY > ScreenState.screenHeight / 2f && TouchTracker.downY < ScreenState.screenHeight * 2f / 3f && TouchTracker.upY > ScreenState.screenHeight / 2f && TouchTracker.upY < ScreenState.screenHeight * 2f / 3f) {
         // A y of 0 lies outside both bands, so later calls return -1 until a new touch.
         TouchTracker.upY = TouchTracker.downY = 0f;
         if (TouchTracker.downX > ScreenState.screenWidth / 6f && TouchTracker.downX < ScreenState.screenWidth / 2f && TouchTracker.upX > ScreenState.screenWidth / 6f && TouchTracker.upX < ScreenState.screenWidth / 2f)
            r = 1;
         else if (TouchTracker.downX > ScreenState.screenWidth / 2f && TouchTracker.downX < ScreenState.screenWidth * 5f / 6f && TouchTracker.upX > ScreenState.screenWidth / 2f && TouchTracker.upX < ScreenState.screenWidth * 5f / 6f)
            r = 2;
      }
      return r;
   }

   public static int matchBottomSlot() {
      int r = -1;
      // The bottom eighth splits at 1/6, 1/3, 1/2, 2/3 and 5/6 of the width into slots 0 to 3; on
      // a 1200-wide screen, x between 400 and 600 gives 1. The bounds are strict, so a point
      // exactly on a boundary matches no slot.
      if (TouchTracker.downY > ScreenState.screenHeight * 7f / 8f && TouchTracker.upY > ScreenState.screenHeight * 7f / 8f) {
         TouchTracker.downY = TouchTracker.upY = 0;
         if (ScreenState.screenWidth / 3f > TouchTracker.upX && TouchTracker.upX > ScreenState.screenWidth / 6f && ScreenState.screenWidth / 3f > TouchTracker.downX && TouchTracker.downX > ScreenState.screenWidth / 6f)
            r = 0;
         else if (ScreenState.screenWidth / 2f > TouchTracker.upX && TouchTracker.upX > ScreenState.screenWidth / 3f && ScreenState.screenWidth / 2f > TouchTracker.downX && TouchTracker.downX > ScreenState.screenWidth / 3f)
            r = 1;
         else if (ScreenState.screenWidth * 2f / 3f > TouchTracker.upX && TouchTracker.upX > ScreenState.screenWidth / 2f && ScreenState.screenWidth * 2f / 3f > TouchTracker.downX && TouchTracker.downX > ScreenState.screenWidth / 2f)
            r = 2;
         else if (ScreenState.screenWidth / 6f * 5f > TouchTracker.upX && TouchTracker.upX > (ScreenState.screenWidth * 2f) / 3 && (5f * ScreenState.screenWidth) / 6f > TouchTracker.downX && TouchTracker.downX > (ScreenState.screenWidth * 2f) / 3)
            r = 3;
      }
      return r;
   }

   @Override
   public boolean onTouch(View v, MotionEvent m) {
      Log.e("ERRRR", m.toString());
      // Down stores the start, and up or cancel stores the end, so a cancelled gesture can still
      // match a slot; other actions such as move change nothing. Returning true keeps the view
      // receiving the rest of the gesture.
      switch (m.getAction()) {
         case MotionEvent.ACTION_DOWN: {
            TouchTracker.downX = m.getX();
            TouchTracker.downY = m.getY();
            return true;
         }
         case MotionEvent.ACTION_CANCEL:
         case MotionEvent.ACTION_UP: {
            TouchTracker.upX = m.getX();
            TouchTracker.upY = m.getY();
         }
      }
      return true;
   }
}
