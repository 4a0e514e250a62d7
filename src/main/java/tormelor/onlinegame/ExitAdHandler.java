/*
 * Queues exit and ad requests as Messages that are handled on this handler's thread, where
 * handleMessage either finishes the game or calls its resetGameState. setShowAd arms a pending
 * flag that sendAdMessage uses up once, while sendExit always posts.
 */
package tormelor.onlinegame;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class ExitAdHandler extends Handler {
    private boolean adPending, showAd, exitRequested;
    private OnlineGame game;

    public ExitAdHandler(OnlineGame game) {
        this.game = game;
        this.adPending = false;
        this.exitRequested = false;
        this.showAd = false;
    }

    private void finishGame() {
        game.finish();
    }

    public void showInterstitial() {
        game.resetGameState();
    }

    /**
     * Does nothing unless setShowAd(true) came first; clearing adPending before sending makes each
     * arming produce one message.
     */
    public void sendAdMessage() {
        if (adPending) {
            Bundle bundle = new Bundle();
            Message msg = obtainMessage();
            bundle.putBoolean("show_ad", showAd);
            msg.setData(bundle);
            adPending = false;
            sendMessage(msg);
        }
    }

    public void sendExit() {
        exitRequested = true;
        Bundle bundle = new Bundle();
        Message msg = obtainMessage();
        bundle.putBoolean("exit", exitRequested);
        msg.setData(bundle);
        sendMessage(msg);
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
        adPending = showAd;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each message carries only one key, and the missing one reads as false, so an exit
        // message finishes the game and an ad message goes to showInterstitial.
        exitRequested = msg.getData().getBoolean("exit");
        showAd = msg.getData().getBoolean("show_ad");
        if (exitRequested) finishGame();
        else if (showAd) showInterstitial();
    }
}
