/*
 * Shows ScoreRow items as list rows, filling five text fields of the list_headers layout with one
 * saved game's scores and wins.
 */
package tormelor;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.abyadtherock.egybasraarabx2.R;

public class ScoreAdapter extends ArrayAdapter<ScoreRow>{
	Activity activity;
	
	public 	ScoreAdapter(Context context, int resource, Activity activity)
	{
		super(context, resource);
		this.activity = activity;
	}
	
	@Override
	public View getView(int position, View convertView,ViewGroup parent)
	{
		// Only a missing view is inflated; a recycled one keeps its old texts until they are
		// overwritten below.
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.list_headers, parent, false);

		ScoreRow row = getItem(position);
		TextView textViewA = (TextView)convertView.findViewById(R.id.player_mscore);
		TextView textViewB = (TextView)convertView.findViewById(R.id.enemy_mscore);
		TextView textViewC = (TextView)convertView.findViewById(R.id.target_score);
		TextView textViewD = (TextView)convertView.findViewById(R.id.player_win);
		TextView textViewE = (TextView)convertView.findViewById(R.id.enemy_win);
		
		if (row != null){
		// Concatenating with "" turns the int into text, because passing the int alone to setText
		// would treat it as a string resource id.
		textViewA.setText(""+row.playerScore);
		textViewB.setText(""+row.enemyScore);
		textViewC.setText(""+row.targetScore);
		textViewD.setText(""+row.playerWin);
		textViewE.setText(""+row.enemyWin);
		
		}
		return convertView;
	}
	
}
