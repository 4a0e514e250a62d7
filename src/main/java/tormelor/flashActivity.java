package tormelor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.abyadtherock.egybasraarabx2.R;

public class flashActivity extends Activity{
//Flash screen activity shown for a short period of time before the menu.
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Settings are loaded before any later screen reads them.
        Settings.loadPreferences(getApplicationContext());
		setContentView(R.layout.flash_screen);
		
		//opens the menu after a fixed delay
        Handler handler = new Handler(); 
        // The delay is counted on the main thread's looper; run() is called on that thread and
        // never as a started Thread.
        handler.postDelayed(new Thread(){
	        	@Override
	        	public void run()
	        	{
	        		Intent mainIntent = new Intent(flashActivity.this,MenueActivity.class);
	        		flashActivity.this.startActivity(mainIntent);	
                    // Finishing here keeps the splash screen out of the back stack.
                    flashActivity.this.finish();//here finish the starting activity and terminate it.
                    // Called right after startActivity so that the fade in and fade out replace
                    // the default transition.
                    flashActivity.this.overridePendingTransition(R.layout.fadein, R.layout.fadeout);
	        	}
        }, 3000L);//milliseconds
	}
	
}
