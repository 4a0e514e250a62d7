/*
 * Runs an online four-seat table game screen as one activity that moves between a connect menu, a
 * room list, a waiting screen and the game view, sending text commands through GameConnection and
 * drawing play through TableRenderer on a GLSurfaceView. switchScreen records the screen in the
 * state field (0 to 3), hides every view through hideAllViews and then shows that screen's views;
 * most other methods are button handlers or callbacks from GameConnection that end in switchScreen
 * or showDialog. Creating or joining a room sets the waiting flag polled by startJoinTimeout, so a
 * reply callback that clears it stops the timeout dialog. Chat text sits in three parallel lists
 * handed to ChatAdapter and GameConnection, and public room names must pass a substring word
 * filter first.
 */
package tormelor.onlinegame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abyadtherock.egybasraarabx2.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import tormelor.ScreenState;
import tormelor.Settings;

import java.util.ArrayList;

/**
 * The activity owns the connection, the renderer and every menu view; onCreate must run before any
 * other method because it creates all of them.
 */
public class OnlineGame extends Activity{


    /**
     * Handed to TableRenderer at creation; the interstitial listener in onCreate calls
     * setShowAd(false) on it.
     */
    public ExitAdHandler gameHelper;

    TableRenderer renderer;
    /**
     * Same object as this; passed to ExitAdHandler and TableRenderer in onCreate.
     */
    public OnlineGame self=this;

    GameConnection connection;
    private RelativeLayout waitLayout;

    /**
     * True while a create or join request awaits a reply; startJoinTimeout sets it, and reply
     * callbacks, startMatch and the timeout thread clear it.
     */
    public boolean waiting=false;




    /**
     * Time of the last GPRM request sent; starting at 0 means the first requestRoomList call
     * always sends.
     */
    long lastRefreshTime=0;
    /**
     * Minimum gap in milliseconds between two room list requests.
     */
    long refreshInterval=4000;
    GLSurfaceView glView = null;

    //Menu views
    ImageView backgroundImage;
    private TextView myScoreText, enemyScoreText, myNameText, enemyNameText,screenMessage,myNameText2, enemyNameText2;
    private Button connectButton;
    private EditText nameInput;

    private LinearLayout roomMenuLayout, scrollHolder, roomListLayout;
    private Button publicButton, privateButton, refreshButton, joinButton;
    private EditText roomNameInput;
    RelativeLayout rootLayout;
    /**
     * Holds the inflated room buttons in the same order as the children of roomListLayout; every
     * clear removes from both so they stay in step.
     */
    private ArrayList<View> roomViews = new ArrayList<View>();
    /**
     * Current screen: 0 main menu, 1 room list, 2 wait screen, 3 game; written only by
     * switchScreen.
     */
    private int state = 0;


    /**
     * Index i of chatMessages, chatStatuses and chatSenderIds together describes one message; all
     * three lists are passed to ChatAdapter and to GameConnection.setViews.
     */
    private ArrayList<String> chatMessages = new ArrayList<>();
    private ArrayList<Integer> chatStatuses = new ArrayList<>();
    private ArrayList<Integer> chatSenderIds = new ArrayList<>();

    /**
     * Set by requestLeave and cleared by startMatch; onLeaveConfirmed checks it to skip the screen
     * change it would otherwise make from the room list.
     */
    boolean leaving=false;

    ImageButton sendButton;
    EditText chatInput;

    private View.OnClickListener clickListener;
    private RecyclerView chatRecycler;
    private View chatIconLayout;
    private ImageButton chatButton;
    private View bottomPart;
    private Context appContext;
    private ImageView notifIcon;
    private ChatAdapter chatAdapter;

    private AdView adView;
    public InterstitialAd interstitialAd;

    /*
     * Moderator filter.
     * Scans text for blocked words.
     * */
    //checks word substring if text contains blocked word
    public static boolean containsBlockedWord(String text){
        // Each check is a case-sensitive substring test, so a listed entry anywhere in the text,
        // even inside a longer ordinary word, returns true at once. Callers test both the original
        // and the lower-cased text because the Latin entries are lowercase: "Tester" misses "tes",
        // but "tester" matches it.
        if(text.contains("zobr"))
            return true;

        if(text.contains("zopr"))
            return true;

        if(text.contains("zbr"))
            return true;

        if(text.contains("zib"))
            return true;

        if(text.contains("zip"))
            return true;



        if(text.contains("kos"))
            return true;
        if(text.contains("cos"))
            return true;



        if(text.contains("fuck"))
            return true;

        if(text.contains("fag"))
            return true;

        if(text.contains("gay"))
            return true;

        if(text.contains("lesb"))
            return true;

        if(text.contains("boob"))
            return true;

        if(text.contains("tits"))
            return true;

        if(text.contains("trany"))
            return true;

        if(text.contains("incest"))
            return true;
        if(text.contains("ش7ش"))
            return true;
        if(text.contains("a7a"))
            return true;
        if(text.contains("l7s"))
            return true;
        if(text.contains("la7s"))
            return true;
        if(text.contains("sex"))
            return true;
        if(text.contains("sx"))
            return true;
        if(text.contains("dick"))
            return true;
        if(text.contains("dck"))
            return true;
        if(text.contains("fck"))
            return true;
        if(text.contains("suck"))
            return true;
        if(text.contains("sck"))
            return true;
        if(text.contains("shit"))
            return true;
        if(text.contains("whore"))
            return true;
        if(text.contains("thot"))
            return true;
        if(text.contains("slut"))
            return true;
        if(text.contains("slt"))
            return true;
        if(text.contains("vagina"))
            return true;
        if(text.contains("vgina"))
            return true;
        if(text.contains("cock"))
            return true;
        if(text.contains("penis"))
            return true;
        if(text.contains("nude"))
            return true;
        if(text.contains("cunt"))
            return true;



        if(text.contains("zeb"))
            return true;

        if(text.contains("zib"))
            return true;

        if(text.contains("kos"))
            return true;
        if(text.contains("cos"))
            return true;



        if(text.contains("teez"))
            return true;

        if(text.contains("tees"))
            return true;

        if(text.contains("tez"))
            return true;

        if(text.contains("tes"))
            return true;

        // Arabic entries are matched by exact characters, so a spelling with a different letter
        // form is caught only if it has its own entry.
        if(text.contains("ذبي"))		//zib
            return true;
        if(text.contains("طيز"))
            return true;
        if(text.contains("زاني"))
            return true;
        if(text.contains("نكح"))
            return true;
        if(text.contains("ركب"))
            return true;
        if(text.contains("امك"))
            return true;
        if(text.contains("أمك"))
            return true;
        if(text.contains("أبوك"))
            return true;
        if(text.contains("ابوك"))
            return true;
        if(text.contains("احه"))
            return true;
        if(text.contains("احة"))
            return true;
        if(text.contains("أحة"))
            return true;
        if(text.contains("تحرش"))
            return true;
        if(text.contains("أحه"))
            return true;
        if(text.contains("زني"))
            return true;
        if(text.contains("زانى"))
            return true;
        if(text.contains("زنى"))
            return true;
        if(text.contains("تيز"))
            return true;
        if(text.contains("عير"))
            return true;
        if(text.contains("خول"))
            return true;
        if(text.contains("شرج"))
            return true;
        if(text.contains("شخر"))
            return true;
        if(text.contains("بز")) //boz
            return true;
        if(text.contains("بظ"))
            return true;
        if(text.contains("بذ"))
            return true;
        if(text.contains("صدر"))
            return true;
        if(text.contains("وسخ"))
            return true;
        if(text.contains("حط"))
            return true;
        if(text.contains("كس")) //kos
            return true;
        if(text.contains("ذب"))
            return true;
        if(text.contains("ظب"))
            return true;
        if(text.contains("زب"))
            return true;
        if(text.contains("نيك"))
            return true;
        if(text.contains("ناك"))
            return true;
        if(text.contains("نياك"))
            return true;
        if(text.contains("فشخ"))
            return true;
        if(text.contains("فاشخ"))
            return true;
        if(text.contains("اغتصاب"))
            return true;
        if(text.contains("اغتصب"))
            return true;
        if(text.contains("عاري"))
            return true;
        if(text.contains("جنس"))
            return true;
        if(text.contains("علق"))
            return true;
        if(text.contains("شاذ"))
            return true;
        if(text.contains("لعق"))
            return true;
        if(text.contains("قلع"))
            return true;
        if(text.contains("لعن"))
            return true;
        if(text.contains("شرمط"))
            return true;

        if(text.contains("شرموط"))
            return true;
        if(text.contains("احا"))
            return true;

        if(text.contains("أحا"))
            return true;

        if(text.contains("قضيب"))
            return true;

        if(text.contains("زوبر"))
            return true;

        if(text.contains("ظوبر"))
            return true;

        if(text.contains("ذوبر"))
            return true;

        if(text.contains("لحس"))
            return true;

        if(text.contains("اسيب"))
            return true;

        if(text.contains("طري"))
            return true;
        if(text.contains("تري"))		//tray
            return true;

        if(text.contains("عرص"))		//a3ess
            return true;
        if(text.contains("عري"))
            return true;
        if(text.contains("عرى"))
            return true;

        if(text.contains("جوة"))//gooa
            return true;

        if(text.contains("خش"))
            return true;
        if(text.contains("حسس"))
            return true;

        if(text.contains("حسبس"))
            return true;

        if(text.contains("شخ"))
            return true;
        if(text.contains("جوه"))		//gooh
            return true;
        if(text.contains("برة"))
            return true;

        if(text.contains("بره"))
            return true;

        if(text.contains("براحة"))
            return true;

        if(text.contains("براحه"))
            return true;

        if(text.contains("لحس"))		//laghes
            return true;

        // Two-letter entries like this one match inside many longer words, so any text containing
        // that pair of letters is rejected.
        if(text.contains("مص"))			//mas
            return true;

        if(text.contains("بلبوص"))
            return true;

        if(text.contains("بوس"))		//boos
            return true;

        if(text.contains("حك"))			//hak
            return true;
        if(text.contains("مهبل"))
            return true;

        if(text.contains("ملبن"))
            return true;

        if(text.contains("هكيف"))	//hakef
            return true;
        if(text.contains("يعض"))
            return true;
        if(text.contains("عضي"))
            return true;
        if(text.contains("يمص"))
            return true;

        if(text.contains("عضعض"))
            return true;

        if(text.contains("كوس"))   //KOS
            return true;

        // Reached only when no entry matched; empty text also ends here, since an empty string
        // contains none of the entries.
        return false;
    }

    /**
     * Returns true when a name should be refused, testing several normalized forms of it against
     * containsBlockedWord. The "xx" test runs before repeated letters are collapsed, because
     * collapsing would turn "xxx" into a single "x" that no longer matches. After the stripping
     * pass, each blocked-word check is done on the stripped text and its lowercase form, and then
     * again after every run of one repeated character is reduced to a single copy, so "Hellooo"
     * becomes "Helo" and stretched spellings of a listed entry still match.
     */
    public static boolean isBlockedName(String name)  {
        // Drops every character outside the listed Latin and Arabic ranges and the digits first, so
        // symbols and spaces placed between letters do not split a word.
        name=name.replaceAll("[^A-Za-z\u0623-\u06520-9]","");
        if(name.contains("xx"))
            return true;

        if(containsBlockedWord(name))
            return true;

        if(containsBlockedWord(name.toLowerCase()))
            return true;

        name=name.replaceAll("(.)\\1{1,}","$1");

        if(containsBlockedWord(name))
            return true;

        if(containsBlockedWord(name.toLowerCase()))
            return true;

        return false;
    }

    public void requestLeave(){
        leaving=true;
        // Status 1 returns to the room list while the connection still runs; otherwise the
        // connection is closed and status 0 shows the main menu.
        int status=1;
        if(!connection.running){
            status=0;
            connection.disconnect(false);
        }
        switchScreen(status, null);
    }

    public void onLeaveConfirmed(){
        // Every path sends LVRM. When a leave was requested, or the game screen is showing, only
        // the renderer's busy flag is cleared and the screen stays as it is.
        if(leaving){
            connection.send("LVRM");
            renderer.busy=false;
            return;
        }
        if(state==3){
            connection.send("LVRM");
            renderer.busy=false;
            return;
        }
        connection.send("LVRM");
        // Only from the room list does this switch screens, and if the connection has stopped it
        // also empties the room buttons so a later connect starts with a clean list.
        if(state==1){
            int status=1;
            if(!connection.running){
                status=0;
                connection.disconnect(false);
                if(!roomViews.isEmpty()){
                    roomListLayout.removeAllViews();
                    roomViews.clear();
                }
            }
            switchScreen(status, null);
            showDialog((String) getText(R.string.dialog_content_1));
        }
    }
    public void requestRoomList(){
        Log.w("time", ""+(System.currentTimeMillis()-lastRefreshTime));
        // Throttles requests: after a send at t=1000, a call at t=3000 (gap 2000) is dropped and a
        // call at t=5001 (gap 4001) sends again.
        if(System.currentTimeMillis()-lastRefreshTime>refreshInterval){
            lastRefreshTime=System.currentTimeMillis();
            connection.send("GPRM");
        }

    }
    public void onWaitCancelled(){
        // Clearing waiting lets a running startJoinTimeout thread end without showing the timeout
        // dialog.
        waiting=false;
        waitLayout.setVisibility(View.GONE);
        switchScreen(2, (String) getText(R.string.inner_msg_1));
    }
    public void onRoomFull(){

        // Clearing waiting stops the timeout thread, and the room list is asked for again, subject
        // to the 4000 ms throttle.
        waiting=false;
        showDialog((String)getText(R.string.room_is_full));
        requestRoomList();

    }

    /**
     * The parameter shadows the state field; it only goes to renderer.joinGame, and the field
     * becomes 3 through switchScreen at the end. Clearing waiting ends any join timeout, and the
     * score labels are reset to 0:0 before the game view appears.
     */
    public void startMatch(int state){
        leaving=false;
        waiting=false;
        waitLayout.setVisibility(View.GONE);

        renderer.reset();
        updateScoreLabels(0,0);
        String name="";
        // A blank name input is sent to the renderer as an empty string rather than as spaces.
        if(nameInput.getText()!=null&&!nameInput.getText().toString().trim().equals("")){
            name=nameInput.getText().toString();
        }
        renderer.joinGame(state, 0, name);
        switchScreen(3, null);
    }

    public void onRoomNotFound(){
        waiting=false;
        showDialog((String)getText(R.string.room_not_found));
        requestRoomList();
    }
    public void populateRoomList(ArrayList<String >roomNames){

        // Old buttons are removed from both the layout and roomViews before the new list is added,
        // so entries never pile up across refreshes.
        if(!roomViews.isEmpty()){
            roomListLayout.removeAllViews();
            roomViews.clear();
        }
        View newView;
        for (int i=0;i<roomNames.size();i++) {
            newView = getLayoutInflater().inflate(R.layout.room_button, null);
            roomViews.add(newView);
            Button newButton = (Button) newView.findViewById(R.id.inst_join_button);
            newButton.setText(roomNames.get(i));

            final String item = roomNames.get(i);
            newButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Assumes each entry has six trailing characters after the room name: an entry
                    // of ten characters "abcdefghij" joins room "abcd".
                    joinRoom(item.substring(0, item.length() - 6));
                }
            });
            roomListLayout.addView(newView);
        }

    }

    // seat indices: own^2 is the partner, own^1 and own^3 are the opponents
    public void updateScoreLabels(final int myScore, final int enemyScore){
        myScoreText.setText(""+myScore);
        enemyScoreText.setText(""+enemyScore);
        // The own label uses the typed name unless it is blank or the literal text "null", falling
        // back to a string resource.
        if(nameInput.getText()!=null&&!nameInput.getText().toString().trim().equals("")&&!nameInput.getText().toString().trim().equals("null"))myNameText.setText(nameInput.getText().toString());
        else myNameText.setText(getText(R.string.me));
        // Example with seatIndex 1: the partner is seat 1^2=3 and the opponents are seats 1^1=0
        // and 1^3=2. An empty stored name falls back to a resource text, with "2" appended for the
        // second label of each side.
        if(!connection.names[connection.seatIndex^2].equals(""))
            myNameText2.setText(connection.names[connection.seatIndex^2]);
        else myNameText2.setText(getText(R.string.me)+"2");
        if(!connection.names[connection.seatIndex^1].equals(""))
            enemyNameText.setText(connection.names[connection.seatIndex^1]);
        else enemyNameText.setText(getText(R.string.enemy));
        if(!connection.names[connection.seatIndex^3].equals(""))
            enemyNameText2.setText(connection.names[connection.seatIndex^3]);
        else enemyNameText2.setText(getText(R.string.enemy)+"2");
    }

    // menu navigation, 0=main menu, 1=room list, 2=wait screen, 3=game
    public void switchScreen(final int newState, String message){
        // hideAllViews runs first so each case only turns on its own views; the wait layout and
        // dialogs added to rootLayout are not touched by it. A newState outside 0 to 3 leaves
        // every listed view hidden.
        state = newState;
        hideAllViews();
        switch (state) {
            case 0:
                if(adView!=null){
                    adView.d();
                    adView.setVisibility(View.VISIBLE);
                }
                // Leaving the game for a menu screen empties the chat lists so the next room
                // starts with no messages.
                chatMessages.clear();chatStatuses.clear();chatSenderIds.clear();
                backgroundImage.setVisibility(View.VISIBLE);
                connectButton.setVisibility(View.VISIBLE);
                nameInput.setVisibility(View.VISIBLE);
                break;

            case 1:
                if(adView!=null){
                    adView.d();
                    adView.setVisibility(View.VISIBLE);
                }
                chatMessages.clear();chatStatuses.clear();chatSenderIds.clear();
                backgroundImage.setVisibility(View.VISIBLE);
                roomMenuLayout.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                joinButton.setVisibility(View.VISIBLE);
                privateButton.setVisibility(View.VISIBLE);
                publicButton.setVisibility(View.VISIBLE);
                roomNameInput.setVisibility(View.VISIBLE);
                scrollHolder.setVisibility(View.VISIBLE);
                roomListLayout.setVisibility(View.VISIBLE);
                // Entering the room list always asks for rooms, subject to the 4000 ms throttle.
                requestRoomList();
                break;

            case 2:
                if(adView!=null){
                    adView.d();
                    adView.setVisibility(View.VISIBLE);
                }
                chatMessages.clear();chatStatuses.clear();chatSenderIds.clear();
                // A new adapter over the just-emptied lists replaces the old one. The Thread
                // object is only used as a Runnable for runOnUiThread, so run executes on the UI
                // thread and no new thread starts.
                chatAdapter = new ChatAdapter(appContext, chatMessages, chatStatuses, chatSenderIds,
                        clickListener);
                runOnUiThread(new Thread() {
                    @Override
                    public void run() {
                        chatRecycler.setAdapter(chatAdapter);
                        hideKeyboard();
                    }
                });
                backgroundImage.setVisibility(View.VISIBLE);
                screenMessage.setVisibility(View.VISIBLE);
                screenMessage.setText(message);
                break;

            case 3:
                if(adView!=null){
                    adView.c();
                    adView.setVisibility(View.GONE);
                }
                glView.setVisibility(View.VISIBLE);
                myScoreText.setVisibility(View.VISIBLE);
                myNameText.setVisibility(View.VISIBLE);
                enemyNameText.setVisibility(View.VISIBLE);
                enemyScoreText.setVisibility(View.VISIBLE);
                myNameText2.setVisibility(View.VISIBLE);
                enemyNameText2.setVisibility(View.VISIBLE);
                runOnUiThread(new Thread() {
                    @Override
                    public void run() {
                        hideKeyboard();
                    }
                });
                // The chat list and input stay hidden on entry; chatButton toggles them, and the
                // notification icon is cleared here.
                notifIcon.setVisibility(View.GONE);
                chatButton.setVisibility(View.VISIBLE);
                chatIconLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void resetGameState(){
        // Sets the same renderer state value that closing the interstitial ad sets in onCreate.
        renderer.state=17;
    }


    public void startJoinTimeout(){
        // A second request while one is pending does not start another timer thread.
        if(waiting)
            return;
        waiting=true;
        new Thread(){
            public void run() {
                long stTime=System.currentTimeMillis();
                // Polls every 30 ms for up to 10000 ms; any callback that sets waiting to false
                // ends the loop early, so a reply after 2 s stops it within about 30 ms.
                while(waiting&&System.currentTimeMillis()-stTime<10000){
                    try {
                        sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The flag is checked again and cleared on the UI thread, so the timeout dialog
                // appears only if no reply arrived in 10 s.
                if(waiting)runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        waiting=false;
                        showDialog((String) getText(R.string.req_timeout));
                    }
                }));
            }
        }.start();
    }

    /**
     * Each call inflates a fresh dialog view and adds it on top of rootLayout, so several messages
     * stack; the OK button removes only its own view. The wait layout is hidden because a message
     * means the pending request ended.
     */
    public void showDialog(String msg) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.dialog_box, null);
        Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
        TextView txt_dia = (TextView) dialogView.findViewById(R.id.txt_dia);
        txt_dia.setText(msg);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                removeView(dialogView);
            }
        });

        rootLayout.addView(dialogView);
        waitLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {

        // An open chat panel takes the back press first and is closed instead of leaving the
        // screen.
        if(chatRecycler.getVisibility()==View.VISIBLE){
            chatRecycler.setVisibility(View.GONE);
            bottomPart.setVisibility(View.GONE);
            return;
        }
        // Back is ignored while a request is pending, so the wait layout cannot be left behind on
        // another screen.
        if(waitLayout.getVisibility()==View.VISIBLE)
            return;
        switch(state){
            case 3://game
                // Renderer state 15 consumes the back press by moving to state 16, with no leave
                // dialog.
                if(renderer.state==15){
                    renderer.state=16;
                    return;
                }

                AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.back_dialog_leave_title)
                        .setMessage(R.string.back_dialog_leave_msg);

                dialog.setPositiveButton(R.string.back_dialog_leave_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirming leaves the room, clears the stale room buttons, resets the
                        // table and returns to the room list, which refreshes.
                        connection.send("LVRM");
                        if(!roomViews.isEmpty()){
                            roomListLayout.removeAllViews();
                            roomViews.clear();
                        }
                        renderer.reset();
                        switchScreen(1, null);
                    }
                });

                dialog.setNegativeButton(R.string.back_dialog_leave_stay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                final AlertDialog dialog2=dialog.create();
                dialog2.show();
                // The leave dialog closes itself after 4000 ms; the dismiss listener removes the
                // pending runnable so a dialog closed by hand does not keep it queued.
                final Handler handler  = new Handler();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (dialog2.isShowing()) {
                            dialog2.dismiss();
                        }
                    }
                };
                dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        handler.removeCallbacks(runnable);
                    }
                });
                handler.postDelayed(runnable, 4000);
                break;
            case 0://main menu
                super.onBackPressed();
                break;
            case 1://room list
                // From the room list, back closes the connection and goes to the main menu.
                connection.disconnect(false);
                switchScreen(0, "");
                break;
            case 2://join wait
                // From the wait screen, back leaves the room and returns to the room list.
                connection.send("LVRM");
                switchScreen(1, "");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The connection is built with this activity before super.onCreate, so it exists for every
        // callback that follows.
        connection=new GameConnection(this);
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, which is called
        // two lines later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View content=View.inflate(this, R.layout.online_game, null);
        setContentView(content);

        adView = (AdView) findViewById(R.id.ad_view_2);
        AdRequest adRequest = new AdRequest.Builder
                ().build();

        adView.loadAd(adRequest);
        // All handlers of this banner listener are empty; the banner's visibility is set by
        // switchScreen.
        adView.setAdListener(new AdListener() {


            @Override
            public void f() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void i(){
            }

            @Override
            public void j(){
            }

            @Override
            public void k() {
            }
            @Override
            public void l() {
            }

        });
        rootLayout=(RelativeLayout)content.findViewById(R.id.relative_1);
        // Keeps the display on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        Settings.loadPreferences(getApplicationContext());
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // ScreenState holds the context and display size as static fields read elsewhere.
        ScreenState.appContext = getApplicationContext();
        ScreenState.screenWidth  = displaymetrics.widthPixels;
        ScreenState.screenHeight = displaymetrics.heightPixels;
        ScreenState.aspectRatio = ScreenState.screenWidth/ScreenState.screenHeight;

        // Any click on the background or chat area just hides the soft keyboard.
        clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyboard();
            }
        };

        backgroundImage = (ImageView) findViewById(R.id.imgBackground);

        glView = (GLSurfaceView) findViewById(R.id.gameview);
        myScoreText = (TextView) findViewById(R.id.myScore);
        myNameText = (TextView) findViewById(R.id.myName);
        myNameText2=(TextView) findViewById(R.id.myName2);
        enemyScoreText = (TextView) findViewById(R.id.enemyScore);
        enemyNameText = (TextView) findViewById(R.id.enemyName);
        enemyNameText2 = (TextView) findViewById(R.id.enemyName2);

        connectButton = (Button) findViewById(R.id.connectButton);
        nameInput= (EditText) findViewById(R.id.nameEditText);
        roomMenuLayout = (LinearLayout) findViewById(R.id.roomLayoutMenu);
        refreshButton = (Button) findViewById(R.id.refreshBtn);
        joinButton = (Button) findViewById(R.id.joinButton);
        privateButton = (Button) findViewById(R.id.privButton);
        publicButton = (Button) findViewById(R.id.publicButton);
        roomNameInput = (EditText) findViewById(R.id.roomName);
        scrollHolder = (LinearLayout) findViewById(R.id.scrollViewHolder);
        roomListLayout = (LinearLayout) findViewById(R.id.SVLinearLayout);
        screenMessage=(TextView) findViewById(R.id.screenMsg);


        connectButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The wait layout stays up until onRoomReady hides it or a dialog such as
                // onConnectionFailed's replaces it.
                connection.connect();
                waitLayout.setVisibility(View.VISIBLE);
            }
        });

        joinButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                joinRoom(roomNameInput.getText().toString().trim());
            }
        });

        privateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A private room skips the name filter in createRoom; the public button passes
                // true and is filtered.
                createRoom(roomNameInput.getText().toString().trim(), false);
            }
        });

        publicButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                createRoom(roomNameInput.getText().toString().trim(), true);
            }
        });

        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRoomList();
            }
        });
        // The wait layout is added directly to rootLayout, so hideAllViews never hides it; only
        // explicit setVisibility calls do.
        View waitLayoutHold=  getLayoutInflater().inflate(R.layout.waiting_screen, null);
        waitLayout=(RelativeLayout) waitLayoutHold.findViewById(R.id.wait_scr);
        rootLayout.addView(waitLayout);
        AnimationDrawable frameAnimation;
        frameAnimation=(AnimationDrawable)((ImageView) waitLayoutHold.findViewById(R.id.dialog_box_layout)).getBackground();
        frameAnimation.start();
        waitLayout.setVisibility(View.GONE);

        gameHelper= new ExitAdHandler(self);
        // Renderer and connection refer to each other: the renderer gets the connection here and
        // the connection gets the renderer next, before the GL view starts drawing.
        renderer = new TableRenderer(gameHelper, self, connection, displaymetrics.widthPixels, displaymetrics.heightPixels);
        connection.bindViewHolder(renderer);
        glView.setRenderer(renderer);

        TouchTracker touchListener = new TouchTracker();
        glView.setOnTouchListener(touchListener);

        final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Start loading the interstitial ad now.
        interstitialAd.loadAd(adRequestBuilder.build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void f(){
                // Clears the stored touch coordinates so no touch from before the ad is read
                // afterwards, puts the renderer in state 17 and starts loading the next
                // interstitial.
                gameHelper.setShowAd(false);
                TouchTracker.upX = 0f;
                TouchTracker.downX = 0f;
                TouchTracker.upY = 0f;
                TouchTracker.downY =0f;

                renderer.state=17;
                interstitialAd.loadAd(adRequestBuilder.build());
            }
            @Override
            public void j() {
            }
        });
        backgroundImage.setOnClickListener(clickListener);

        chatIconLayout = findViewById(R.id.chat_ico_lin);
        bottomPart = findViewById(R.id.bottom_part);
        chatButton = (ImageButton) findViewById(R.id.btn_chat);

        sendButton = (ImageButton) findViewById(R.id.btn_send);
        chatInput = (EditText) findViewById(R.id.text_send);
        chatRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        notifIcon = (ImageView) findViewById(R.id.notif_icon);
        notifIcon.setVisibility(View.GONE);
        appContext = OnlineGame.this.getApplicationContext();
        chatAdapter = new ChatAdapter(appContext, chatMessages, chatStatuses, chatSenderIds, clickListener);

        chatRecycler.setAdapter(chatAdapter);
        LinearLayoutManager roomManager = new LinearLayoutManager(appContext);
        // Stacking from the end keeps the newest messages at the bottom of the chat list.
        roomManager.setStackFromEnd(true);
        chatRecycler.setLayoutManager(roomManager);
        clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyboard();
            }
        };
        chatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the chat list and input together; opening them also clears the unread
                // notification icon.
                int newVisibility = View.GONE;
                if (chatRecycler.getVisibility() == View.VISIBLE) {
                    newVisibility = View.GONE;
                } else {
                    newVisibility = View.VISIBLE;
                    notifIcon.setVisibility(View.GONE);
                }
                chatRecycler.setVisibility(newVisibility);
                bottomPart.setVisibility(newVisibility);
            }
        });
        chatRecycler.setOnClickListener(clickListener);

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Thread() {
                    @Override
                    public void run() {
                        hideKeyboard();
                    }
                });
                // The text is trimmed, and an empty message sends nothing, though the input is
                // cleared either way.
                String msg = chatInput.getText().toString().trim();
                if (msg != null
                        && !msg.equals("")
                        && connection != null) {
                    // Newlines become NUL characters so the message stays on one protocol line;
                    // seat 2 sending "hi\nthere" gives "RELAY#MSG#hi\0there#2". The local list
                    // keeps the original text with status 0 and the own seat as sender.
                    connection.send("RELAY#MSG#" + msg.replace("\n", "\0") + "#" + connection.seatIndex);
                    chatMessages.add(msg);
                    chatStatuses.add(0);
                    chatSenderIds.add(connection.seatIndex);

                    // A new adapter is set after every send rather than updating the current one.
                    chatAdapter = new ChatAdapter(appContext, chatMessages, chatStatuses,
                            chatSenderIds, clickListener);
                    runOnUiThread(new Thread() {
                        @Override
                        public void run() {
                            chatRecycler.setAdapter(chatAdapter);
                        }
                    });
                }
                chatInput.setText("");
            }
        });
        // Hands the chat lists and views to the connection so incoming messages can be added to
        // them and the notification icon shown.
        connection.setViews(chatRecycler, chatMessages, chatStatuses, chatSenderIds, appContext, clickListener, notifIcon);

        // The activity always opens on the main menu.
        switchScreen(0, null);
    }

    @Override
    public void onDestroy() {
        // Closes the connection when the activity is destroyed so no connection outlives the
        // screen.
        if(connection!=null){
            connection.disconnect(false);
        }
        super.onDestroy();
    }

    public void onConnectionFailed(){
        showDialog((String) getText(R.string.connectionfailed));
    }

    public void onRoomReady(){
        // switchScreen(1) already asks for rooms, so the extra request below is dropped by the
        // 4000 ms throttle when it follows within that time.
        switchScreen(1, null);
        waitLayout.setVisibility(View.GONE);
        requestRoomList();
        nameInput.getText().toString().trim();
    }

    public void removeView(View view) {
        rootLayout.removeView(view);
    }

    public void onRoomAlreadyExists(){
        waiting=false;
        showDialog((String)getText(R.string.room_already_exists));
    }

    public void createRoom(String name, boolean publication){
        // A blank name shows a message and sends nothing.
        if(name==null||name.trim().equals("")){
            showDialog((String)getText(R.string.no_name_entered));
            return;
        }
        // Only public names are checked against the word filter; a refused name is also cleared
        // from the input.
        if(publication&&isBlockedName(name.trim())){
            roomNameInput.setText("");
            showDialog((String) getText(R.string.invalid_name));
            return;
        }
        // Clears stored player names so updateScoreLabels shows the fallback labels until the
        // connection fills them in.
        for(int i=0;i<connection.names.length;i++){
            connection.names[i]="";
        }
        hideKeyboard();

        // Sends MKRMPRV# or MKRMPUB# plus the trimmed name, so "  lobby " as public becomes
        // "MKRMPUB#lobby".
        if(!publication)//private
            connection.send("MKRMPRV#"+name.trim());
        else
            connection.send("MKRMPUB#"+name.trim());
        waitLayout.setVisibility(View.VISIBLE);
        startJoinTimeout();

    }

    public void onConnectionLost(){
        // On a menu screen the user goes back to the main menu with a message; in the game,
        // onLeaveConfirmed with state 3 only sends LVRM and clears the renderer's busy flag. On
        // the main menu nothing happens.
        if(state==1||state==2){
            switchScreen(0, null);
            showDialog((String) getText(R.string.connection_lost));
        }else if(state==3){
            onLeaveConfirmed();
        }
    }

    /**
     * Covers the menu, score, room and chat views; the wait layout, notification icon, chat icon
     * layout, banner and dialogs are outside this list and keep their visibility.
     */
    public void hideAllViews(){
        backgroundImage.setVisibility(View.GONE);
        glView.setVisibility(View.GONE);
        myScoreText.setVisibility(View.GONE);
        myNameText.setVisibility(View.GONE);
        myNameText2.setVisibility(View.GONE);
        enemyScoreText.setVisibility(View.GONE);
        enemyNameText.setVisibility(View.GONE);
        enemyNameText2.setVisibility(View.GONE);
        connectButton.setVisibility(View.GONE);
        nameInput.setVisibility(View.GONE);
        roomMenuLayout.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        joinButton.setVisibility(View.GONE);
        privateButton.setVisibility(View.GONE);
        publicButton.setVisibility(View.GONE);
        roomNameInput.setVisibility(View.GONE);
        scrollHolder.setVisibility(View.GONE);
        roomListLayout.setVisibility(View.GONE);
        screenMessage.setVisibility(View.GONE);
        chatButton.setVisibility(View.GONE);
        chatRecycler.setVisibility(View.GONE);
        bottomPart.setVisibility(View.GONE);
    }

    public void hideKeyboard(){
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard can only be hidden through a focused view's window token, so with no
        // focused view nothing happens.
        if(inputManager!=null&&getCurrentFocus()!=null)
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    public void joinRoom(final String roomName){
        if(roomName==null||roomName.trim().equals("")){
            showDialog((String)getText(R.string.no_name_entered));
            return;
        }
        // Clears stored player names so the labels fall back until the connection supplies the new
        // room's names.
        for(int i=0;i<connection.names.length;i++){
            connection.names[i]="";
        }


        runOnUiThread(new Thread() {
            @Override
            public void run() {
                hideKeyboard();
            }
        });
        // Sends JRM# plus the trimmed name, then shows the wait layout and starts the 10 s join
        // timeout.
        connection.send("JRM#"+roomName.trim());
        waitLayout.setVisibility(View.VISIBLE);
        startJoinTimeout();
    }

    public void returnToMenu(){
        // Goes to the main menu and then adds the message dialog on top of it.
        switchScreen(0, null);
        showDialog((String)getText(R.string.dialog_content_1));
    }
}
