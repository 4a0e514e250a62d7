/*
 * Builds the main menu from the menu layout and ties each of its six buttons to an Intent for its
 * screen. The two game buttons open the same GameActivity and differ only in the players extra, 2
 * or 4. Nothing starts until a button is clicked.
 */
package tormelor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.abyadtherock.egybasraarabx2.R;

import tormelor.onlinegame.OnlineGame;
import tormelor.onlinegame.OnlineHelp;

/**
 * The main menu that the splash screen opens; each entry starts its screen.
 */
public class MenueActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		open(R.id.twoPlayersButton, new Intent(this, GameActivity.class).putExtra(GameActivity.EXTRA_PLAYERS, 2));
		open(R.id.fourPlayersButton, new Intent(this, GameActivity.class).putExtra(GameActivity.EXTRA_PLAYERS, 4));
		open(R.id.onlineButton, new Intent(this, OnlineGame.class));
		open(R.id.helpButton, new Intent(this, OnlineHelp.class));
		open(R.id.scoresButton, new Intent(this, ScoresActivity.class));
		open(R.id.settingsButton, new Intent(this, SettingsActivity.class));
	}

	/**
	 * Each listener holds the Intent built once in onCreate, so every click on that button starts
	 * the same target with the same extras.
	 */
	private void open(int button, final Intent intent) {
		findViewById(button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(intent);
			}
		});
	}
}
