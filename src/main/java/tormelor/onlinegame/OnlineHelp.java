/*
 * Activity that only shows the online help layout and holds no state of its own.
 */
package tormelor.onlinegame;

import android.app.Activity;
import android.os.Bundle;

import com.abyadtherock.egybasraarabx2.R;

public class OnlineHelp extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_help);
    }
}
