package tormelor;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

//stores finished game scores in the database
public class ScoreRepository {
	SQLiteDatabase database;
	ScoreDbHelper dbHelper;

	public ScoreRepository(Context context) {
		dbHelper = new ScoreDbHelper(context);
	}
	
	/**
	 * Opens the database for every insert and closes it afterwards; the arguments map one to one
	 * onto the game table's columns.
	 */
	public void saveGame(int pfinal, int efinal, int tscore, int playerwin, int enemywin) {
		database = dbHelper.getWritableDatabase();
		
		ContentValues values = new ContentValues(5);
		values.put("pfinal", pfinal);
		values.put("efinal", efinal);
		values.put("tscore", tscore);
		values.put("playerwin", playerwin);
		values.put("enemywin", enemywin);
		database.insert("game", null, values);
		database.close();
	}

}
