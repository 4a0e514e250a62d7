/*
 * Creates the scoreBasra SQLite database with a single game table: an autoincrementing id plus
 * five integer columns for the final scores, the target score and the two win values.
 */
package tormelor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScoreDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "scoreBasra";
	private static final int DATABASE_VERSION = 1;
	private static final String CREATE_TABLE = 
			"CREATE TABLE game (_idgame INTEGER PRIMARY KEY AUTOINCREMENT, pfinal INTEGER, efinal INTEGER, tscore INTEGER, playerwin INTEGER, enemywin INTEGER );";
	
	
	public ScoreDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not yet exist.
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
