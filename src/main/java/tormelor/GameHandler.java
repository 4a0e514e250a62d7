package tormelor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Messages run on the looper this handler was created on, so finish and ad calls reach the
 * activity on that thread.
 */
public class GameHandler extends Handler{
	//passes exit and ad requests to the game activity through messages
	
	private GameActivity gameActivity;
	private boolean exitRequested;
	private boolean adEnabled;
	
	public GameHandler(GameActivity gameActivity)
	{
		this.gameActivity = gameActivity;
		exitRequested = false;
		adEnabled = false;
	}
	
	private void finishGame()
	{
		gameActivity.finish();
	}
	
	public void showAd()
	{
		gameActivity.showInterstitialOrContinue();
	}
	
	public void requestExit()
	{
		exitRequested = true;
		Bundle bundle = new Bundle();
		Message msg = obtainMessage();
		bundle.putBoolean("exit", exitRequested);
		msg.setData(bundle);
		sendMessage(msg);
	}
	
	public void sendShowAd()
	{
		Bundle bundle = new Bundle();
		Message msg = obtainMessage();
		// Sends the current adEnabled flag; when it is false the message does nothing.
		bundle.putBoolean("show_ad", adEnabled);
		msg.setData(bundle);
		sendMessage(msg);
	}
	
	public void setAdEnabled(boolean value)
	{
		adEnabled = value;
	}
	
	@Override
	public void handleMessage(Message m)
	{
		Bundle bundle = m.getData();
		// The exit flag is overwritten from each message, and a key that is missing reads as false.
		// adEnabled stays the game thread's: a queued message only carries the value it had.
		exitRequested = bundle.getBoolean("exit");
		// Exit is checked before the ad, so it wins when both flags are set.
		if (exitRequested)
		{
			finishGame();
		} else if (bundle.getBoolean("show_ad"))
		{
			showAd();
		}
	}
}
