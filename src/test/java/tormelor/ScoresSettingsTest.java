/*
 * Checks the scores list and the settings screen under Robolectric. The first test reads an empty
 * list, stores one game through ScoreRepository and reads back the five TextViews of its row. The
 * second types into three settings fields and saves. It then overwrites the static Settings,
 * reloads the preferences, and expects the typed values plus the defaults of the fields left
 * blank.
 */
package tormelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.abyadtherock.egybasraarabx2.R;

@RunWith(RobolectricTestRunner.class)
public class ScoresSettingsTest {

    /**
     * Reads the text of one TextView in an inflated row, so five calls can be joined with spaces
     * and compared in a single assert.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aSavedGameShowsAsARowOfItsFiveValues() {
        ListView empty = Robolectric.buildActivity(ScoresActivity.class).setup().get().findViewById(R.id.score_list);
        assertEquals(0, empty.getAdapter().getCount());

        new ScoreRepository(RuntimeEnvironment.getApplication()).saveGame(120, 80, 100, 3, 2);
        ListView list = Robolectric.buildActivity(ScoresActivity.class).setup().get().findViewById(R.id.score_list);
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a new row, so the check does not depend on
        // the ListView having laid out its children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("120 80 100 3 2", text(row, R.id.player_mscore) + " " + text(row, R.id.enemy_mscore) + " "
                + text(row, R.id.target_score) + " " + text(row, R.id.player_win) + " " + text(row, R.id.enemy_win));
    }

    @Test
    public void enteredSettingsAreReadBackAfterARestartAndEmptyFieldsKeepTheirValues() {
        Settings.loadPreferences(RuntimeEnvironment.getApplication());
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("100", screen.targetScore.getHint().toString());
        screen.targetScore.setText("60");
        screen.jackValue.setText("50");
        screen.darkTheme.setText("1");
        screen.findViewById(R.id.saveButton).performClick();
        assertTrue(screen.isFinishing());

        // The fields are set to -1 so that any value loadPreferences fails to restore shows up.
        // basraValue and mostValue were left blank and so come back as 10 and 30.
        Settings.targetScore = Settings.jackValue = Settings.basraValue = Settings.darkTheme = -1;
        Settings.loadPreferences(RuntimeEnvironment.getApplication());
        assertEquals(60, Settings.targetScore);
        assertEquals(50, Settings.jackValue);
        assertEquals(1, Settings.darkTheme);
        assertEquals(10, Settings.basraValue);
        assertEquals(30, Settings.mostValue);
    }
}
