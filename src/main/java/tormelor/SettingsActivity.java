/*
 * Ties six EditText fields to the static Settings values and shows each value as a hint, not as
 * text, so an untouched field reads back empty. The save button reads every field, keeps the old
 * value for a blank one, stores the result through Settings.savePreferences and closes the screen.
 */
package tormelor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.abyadtherock.egybasraarabx2.R;

/**
 * Shows the six settings and saves what the player enters; a field left empty keeps its value.
 */
public class SettingsActivity extends Activity {
	EditText targetScore, basraValue, jackValue, mostValue, cardBack, darkTheme;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		targetScore = show(R.id.targetScoreEdit, Settings.targetScore);
		basraValue = show(R.id.basraValueEdit, Settings.basraValue);
		jackValue = show(R.id.jackValueEdit, Settings.jackValue);
		mostValue = show(R.id.mostValueEdit, Settings.mostValue);
		cardBack = show(R.id.cardBackEdit, Settings.cardBack);
		darkTheme = show(R.id.darkThemeEdit, Settings.darkTheme);
		findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Settings.targetScore = read(targetScore, Settings.targetScore);
				Settings.basraValue = read(basraValue, Settings.basraValue);
				Settings.jackValue = read(jackValue, Settings.jackValue);
				Settings.mostValue = read(mostValue, Settings.mostValue);
				Settings.cardBack = read(cardBack, Settings.cardBack);
				Settings.darkTheme = read(darkTheme, Settings.darkTheme);
				Settings.savePreferences(getApplicationContext());
				finish();
			}
		});
	}

	/**
	 * The value goes into the hint only, so it shows while the field is empty and is never
	 * returned by getText.
	 */
	private EditText show(int id, int value) {
		EditText field = (EditText) findViewById(id);
		field.setHint("" + value);
		return field;
	}

	/**
	 * Trimming first makes a field of only spaces count as blank and keep value; otherwise the
	 * trimmed text is parsed, so " 60 " gives 60.
	 */
	private static int read(EditText field, int value) {
		String text = field.getText().toString().trim();
		return text.equals("") ? value : Integer.parseInt(text);
	}
}
