/*
 * Holds the game's rule values and display options in static fields. loadPreferences reads them
 * from a private preferences file, falling back to the same defaults the fields start with, and
 * savePreferences writes all six back.
 */
package tormelor;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
	public static int targetScore = 100;
	public static int basraValue = 10;
	public static int jackValue = 30;
	public static int mostValue = 30;
	public static int cardBack = 0;
	public static int darkTheme = 0;
	
	public static void loadPreferences(Context context)
	{
        // Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app alone.
        SharedPreferences settings = context.getSharedPreferences("prefName", 0);
        //get preference (name, default) default needed in case none exists
        targetScore = settings.getInt("targetScore",100);
        basraValue = settings.getInt("basraValue", 10);
        jackValue = settings.getInt("jackValue", 30);
        mostValue = settings.getInt("mostValue", 30);
        cardBack = settings.getInt("cardBack", 0);
        darkTheme = settings.getInt("darkTheme", 0);
	}
	
	public static void savePreferences(Context context)
	{
	    SharedPreferences settings = context.getSharedPreferences("prefName", 0);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putInt("targetScore", targetScore);
	    editor.putInt("basraValue", basraValue);
	    editor.putInt("jackValue", jackValue);
	    editor.putInt("mostValue", mostValue);
	    editor.putInt("cardBack", cardBack);
	    editor.putInt("darkTheme", darkTheme);
	    // commit writes the values synchronously on the calling thread before returning.
	    editor.commit();  
	}

}
