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
		findViewById(R.id.twoPlayersButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenueActivity.this, GameActivity.class).putExtra(GameActivity.EXTRA_PLAYERS, 2));
			}
		});
		findViewById(R.id.fourPlayersButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenueActivity.this, GameActivity.class).putExtra(GameActivity.EXTRA_PLAYERS, 4));
			}
		});
		findViewById(R.id.onlineButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenueActivity.this, OnlineGame.class));
			}
		});
		findViewById(R.id.helpButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenueActivity.this, OnlineHelp.class));
			}
		});
		findViewById(R.id.scoresButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenueActivity.this, ScoresActivity.class));
			}
		});
		findViewById(R.id.settingsButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenueActivity.this, SettingsActivity.class));
			}
		});
	}
}
