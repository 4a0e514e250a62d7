/*
 * Records where the latest touch went down and came up, then tests both points against fixed
 * fractions of the screen size. Each finder reports a hit only when the down and up points fall in
 * the same area. Each one zeroes the Y values once the vertical band matches, so a repeat call
 * without a new gesture finds nothing.
 */
package tormelor;

import android.view.MotionEvent;
import android.view.View;

public class TouchTracker implements View.OnTouchListener
{
	
	
	public static float touchDownX, touchDownY;
	public static float touchUpX, touchUpY;
	
	//checks to which touchable placed panel it belongs
	public static int findTouchedRegion ()
	{
		// Both Y values must lie strictly between half and two thirds of the height, which for a
		// height of 1200 is 600 to 800.
		if ((ScreenState.screenHeight/2 < touchDownY && ScreenState.screenHeight*2/3 > touchDownY) && 
				(ScreenState.screenHeight/2 < touchUpY && ScreenState.screenHeight*2/3 > touchUpY)){
			touchUpY = 0.0f;
			touchDownY = 0.0f;
			
			if ((ScreenState.screenWidth/6 < touchDownX && ScreenState.screenWidth/2 > touchDownX) &&
					(ScreenState.screenWidth/6 < touchUpX && ScreenState.screenWidth/2 > touchUpX))
				return 1;
			
			else if ((ScreenState.screenWidth/2 < touchDownX && ScreenState.screenWidth*5/6 > touchDownX) &&
					(ScreenState.screenWidth/2 < touchUpX && ScreenState.screenWidth*5/6 > touchUpX))
				return 2;

		} 
		return -1;
	}
	
	//checks which of the four cells along the bottom of the screen was touched
	public static int findTouchedCell ()
	{
		// The cells sit in the bottom eighth of the screen; with a width of 1200 the four columns
		// are 200-400, 400-600, 600-800 and 800-1000, and a point exactly on an edge matches none
		// of them.
		if ((ScreenState.screenHeight*7/8 < touchDownY) && (ScreenState.screenHeight*7/8 < touchUpY)){
			touchDownY = 0.0f;
			touchUpY = 0.0f;
			
			if ((ScreenState.screenWidth/3 >touchUpX) && (touchUpX > ScreenState.screenWidth/6) 
				&& (ScreenState.screenWidth/3 >touchDownX) && (touchDownX > ScreenState.screenWidth/6)
				){
				return 0;
			} else if ((ScreenState.screenWidth/2 >touchUpX) && (touchUpX > ScreenState.screenWidth/3) 
						&& (ScreenState.screenWidth/2 >touchDownX) && (touchDownX > ScreenState.screenWidth/3)
						){
				return 1;
			} else if ((ScreenState.screenWidth*2/3 >touchUpX) && (touchUpX > ScreenState.screenWidth/2) 
						&& (ScreenState.screenWidth*2/3 >touchDownX) && (touchDownX > ScreenState.screenWidth/2)
						){
				return 2;
			} else if ((ScreenState.screenWidth/6*5 >touchUpX) && (touchUpX > ScreenState.screenWidth*2/3) 
						&& (ScreenState.screenWidth*5/6 >touchDownX) && (touchDownX > ScreenState.screenWidth*2/3)
				){
				return 3;
			}
		}
		return -1;
	}
	

	@Override
	public boolean onTouch (View view, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getX();
			touchDownY = event.getY();
		}else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)){
			touchUpX = event.getX();
			touchUpY = event.getY();
		}
		// Returning true consumes ACTION_DOWN, which keeps the later UP or CANCEL of the same
		// gesture coming to this listener.
		return true;
	}

}
