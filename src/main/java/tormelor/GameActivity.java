package tormelor;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Hosts a game against the computer: GameRenderer for two players, or GameRenderer2 for four when
 * the Intent's "players" extra is 4.
 */
public class GameActivity extends Activity {
	public static final String EXTRA_PLAYERS = "players";
	GLSurfaceView glView;
	GameRenderer renderer;
	GameHandler handler;
	InterstitialAd interstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// The renderers read the screen state in their constructors, so it is set first.
		ScreenState.appContext = getApplicationContext();
		ScreenState.screenWidth = displaymetrics.widthPixels;
		ScreenState.screenHeight = displaymetrics.heightPixels;
		// Both values are floats, so this is a real ratio, e.g. 1080 by 1920 gives 0.5625.
		ScreenState.aspectRatio = ScreenState.screenWidth / ScreenState.screenHeight;

		handler = new GameHandler(this);
		// A missing extra reads as 2, and any value other than 4 gives the two-player renderer.
		if (getIntent().getIntExtra(EXTRA_PLAYERS, 2) == 4)
			renderer = new GameRenderer2(handler, displaymetrics.widthPixels, displaymetrics.heightPixels);
		else
			renderer = new GameRenderer(handler, displaymetrics.widthPixels, displaymetrics.heightPixels);
		glView = new GLSurfaceView(this);
		glView.setRenderer(renderer);
		// TouchTracker keeps the touch points in static fields, which the game tests set directly.
		glView.setOnTouchListener(new TouchTracker());
		setContentView(glView);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Shows the interstitial when one has loaded; otherwise the renderer simply plays on.
	 */
	public void showInterstitialOrContinue() {
		if (interstitialAd.isLoaded())
			interstitialAd.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// GLSurfaceView has to be paused and resumed with the activity so its render thread stops
		// and restarts with it.
		glView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
	}
}
