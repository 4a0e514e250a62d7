/*
 * Wraps ScoreDbHelper: saveGame inserts one game row and getGames reads every row back as ScoreRow
 * objects. Each call opens the database and closes it before returning, so the database field only
 * holds the most recent connection.
 */
package tormelor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

//stores finished game scores in the database
public class ScoreRepository {
	SQLiteDatabase database;
	ScoreDbHelper dbHelper;

	public ScoreRepository(Context context) {
		dbHelper = new ScoreDbHelper(context);
	}
	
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

	/**
	 * Reads every saved game, oldest first.
	 */
	public ArrayList<ScoreRow> getGames() {
		database = dbHelper.getReadableDatabase();
		ArrayList<ScoreRow> rows = new ArrayList<ScoreRow>();
		// Columns are requested in this order so that cursor indexes 0 to 4 match the ScoreRow
		// fields below, and sorting by the autoincrement id gives insertion order.
		Cursor cursor = database.query("game", new String[] {"pfinal", "efinal", "tscore", "playerwin", "enemywin"},
				null, null, null, null, "_idgame");
		while (cursor.moveToNext()) {
			ScoreRow row = new ScoreRow();
			row.playerScore = cursor.getInt(0);
			row.enemyScore = cursor.getInt(1);
			row.targetScore = cursor.getInt(2);
			row.playerWin = cursor.getInt(3);
			row.enemyWin = cursor.getInt(4);
			rows.add(row);
		}
		cursor.close();
		database.close();
		return rows;
	}

}
