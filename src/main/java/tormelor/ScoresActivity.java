/*
 * Reads every stored game from ScoreRepository into a ScoreAdapter that inflates list_headers for
 * each row, then attaches the adapter to score_list. An empty store leaves the list with no rows.
 */
package tormelor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.abyadtherock.egybasraarabx2.R;

/**
 * Lists every saved game, one list_headers row each.
 */
public class ScoresActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scores);
		ScoreAdapter adapter = new ScoreAdapter(this, R.layout.list_headers, this);
		adapter.addAll(new ScoreRepository(getApplicationContext()).getGames());
		((ListView) findViewById(R.id.score_list)).setAdapter(adapter);
	}
}
