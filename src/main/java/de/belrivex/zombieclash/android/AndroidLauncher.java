/*
 * Runs the libGDX game inside an Android activity, lays a banner ad over the full-screen game
 * view, and connects the game's callbacks to Play Games leaderboards, achievements and a high
 * score kept in shared preferences. The GoogleApiClient built in onCreate is connected in onStart
 * and disconnected in onStop. Calls that need a connection check isConnected first, and otherwise
 * log or do nothing. Work that has to wait for sign-in is stored in signInRunner on the UI thread,
 * and onConnected runs it once. Ad visibility changes go through handler so that views are only
 * touched on the main thread, and userInitiated decides whether a failed connection may open the
 * resolution dialog.
 */
package de.belrivex.zombieclash.android;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import de.belrivex.zombieclash.IActivityRequestHandler;
import de.belrivex.zombieclash.IMainCallback;
import de.belrivex.zombieclash.ZombieClash;

public class AndroidLauncher extends AndroidApplication implements IActivityRequestHandler, IMainCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Request code for the resolution activity started in onConnectionFailed; onActivityResult
     * reconnects when that activity returns with this code and RESULT_OK.
     */
    private static final int REQUEST_CODE_RESOLVE_ERR = 9001;
    private GoogleApiClient _gameClient;
    private ConnectionResult mConnectionResult;
    /**
     * Work to run after the next successful connection; onConnected runs it and then clears it, so
     * a later reconnect does not repeat it.
     */
    private Runnable signInRunner;
    private static final int RC_SIGN_IN = 9112;
    
    protected AdView adView;
    /**
     * SHOW_ADS and HIDE_ADS are sent as msg.what to handler, which switches on them.
     */
    private final int SHOW_ADS = 1;
    private final int HIDE_ADS = 0;
    private boolean connected = false;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
			AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		
			//we're going to create the layout of the screen first
			RelativeLayout layout = new RelativeLayout(this);
			// Android requires window features to be requested before setContentView at the end of
			// this block, otherwise it throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			// The activity is passed to the game, which calls back into it through the
			// request-handler and callback interfaces.
			View gameView = initializeForView(new ZombieClash(this), config);
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
			// Requests from the emulator and from the one listed device are served as test ads.
			AdRequest adRequest =
					new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("0C714CA969B5596E06584FB187C1DEAE")
							.build();
			adView.loadAd(adRequest);
			//add the game view - it will be full screen
			layout.addView(gameView);
			
			//add the ad banner - it will be in the position specified in the alignParentTop, alignParentRight rules
			RelativeLayout.LayoutParams relativeParams =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The banner is added after the game view, so it sits above it in the top right corner
			// rather than taking space from it.
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layout.addView(adView, relativeParams);
			
			setContentView(layout);
		
			// The client is only built here; onStart makes the connection. If anything above
			// throws, _gameClient stays null, which the null checks in the methods below allow
			// for.
			_gameClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(Games.API)
					.addScope(Games.SCOPE_GAMES)
					.build();
        }
        catch (Exception e)
        {
            Log.w(ZombieClash.TAG, e.getMessage(), e);
        }
    }
	
	@Override
	public void manualSignin() {
		// Runs on the UI thread so that its write to signInRunner is ordered with the one
		// forcePublishScore posts afterwards.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// From now on a failed connection may open the account or permission dialog in
				// onConnectionFailed.
				userInitiated = true;
				if ((_gameClient != null) && (!_gameClient.isConnected()))
				{
					// Not connected yet: publishing the stored high score and opening the
					// leaderboard are deferred until onConnected runs this.
					signInRunner = new Runnable()
					{	
						@Override
						public void run()
						{
                            publishScore(loadScore());
                            showRanking();
                        }
					};
					_gameClient.connect();
				}
				else
				{
                    publishScore(loadScore());
                    showRanking();
                }
			}
		});
	}
    
    /**
     * Request code for the leaderboard screen; onActivityResult takes no action on it.
     */
    private static final int REQUEST_LEADERBOARD = 9010;
	
	private void showRanking()
	{
		startActivityForResult(Games.Leaderboards.getLeaderboardIntent(_gameClient, getString(R.string.leaderboard_zombie_clash_all_times_best)), REQUEST_LEADERBOARD);
	}
    
    /**
     * Stays false until manualSignin runs, so the automatic connect from onStart only logs
     * failures and never prompts the user.
     */
    protected boolean userInitiated = false;

    @Override
	public void showAds(final boolean show) {
        // The game may call this from its render thread, and views may only be changed on the main
        // thread, so the change is posted to handler.
        handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS); //handler to update the ad on uithread
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Loads the secondary dex files before any class in them is needed, so it must happen
		// here, before onCreate.
		MultiDex.install(this);
	}

	@Override
	public void publishScore(int score) {
		// When not connected the score is dropped and not queued; forcePublishScore is the variant
		// that signs in first.
		if ((_gameClient != null) && (_gameClient.isConnected())) {
				Games.Leaderboards.submitScore(_gameClient, getString(R.string.scorelist), score);
		}
		else {
			Log.i(ZombieClash.TAG, "Cannot publish score => not signed in");
		}
	}

	/**
	 * Built while the activity is being constructed, so it is bound to the main thread's looper;
	 * messages with any other what value are ignored.
	 */
	protected Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case HIDE_ADS:
                    adView.setVisibility(View.GONE);
                    break;
                case SHOW_ADS:
                    adView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
	
	@Override
	public void forcePublishScore(final int score) {
		// A null client (onCreate failed) makes this a no-op. On the disconnected path the
		// leaderboard is not opened: the queued runner below replaces manualSignin's, so only this
		// score is submitted once connected.
		if (_gameClient != null) {
			if (!_gameClient.isConnected())
			{
				manualSignin();
                // Set on the UI thread after manualSignin's runnable, so it replaces that one's.
                // Once the connection succeeds, onConnected runs this and the call repeats, now
                // publishing directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        signInRunner = new Runnable() {
                            @Override
                            public void run() {
                                forcePublishScore(score);
                            }
                        };
                    }
                });
			}
			else
			{
				publishScore(score);
			}
		}
	}
	
	@Override
	public void saveScore(int score) {
		// Overwrites the stored value without comparing it to the old one; apply updates memory at
		// once and writes to disk in the background.
		SharedPreferences prefs = getSharedPreferences("de.belrivex.zombieclash.android", Context.MODE_PRIVATE);
		prefs.edit().putInt("highscore", score).apply();
	}
	
	@Override
	public int loadScore() {
		int score = 0;
		// Returns 0 when nothing has been saved. The catch also yields 0 if the key holds a
		// non-int value, for which getInt throws ClassCastException.
		SharedPreferences sharedPreferences = getSharedPreferences("de.belrivex.zombieclash.android", Context.MODE_PRIVATE);
    	try
    	{
    		score = sharedPreferences.getInt("highscore", 0);
    	}
    	catch (Exception e) {}
		return score;
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		try
		{
			// Any exception from connecting, including when onCreate left the client unset, is
			// logged and does not stop the activity.
			_gameClient.connect();
		}
		catch (Exception ee)
		{
			Log.w(ZombieClash.TAG, ee.getMessage(), ee);
		}
	}
	
	@Override
	protected void onStop() {
        super.onStop();
        // onStart connects again.
        if (_gameClient != null)
            _gameClient.disconnect();
	}
	
	@Override
	public void onConnected(Bundle bundle) {
		// Queued sign-in work runs here, on the thread that delivers the callback, and is then
		// cleared.
		connected = true;
		if (signInRunner != null)
		{
			signInRunner.run();
			signInRunner = null;
		}
	}
	
	@Override
	public void onConnectionSuspended(int cause) {
		try
		{
			// Reconnects at once after a suspension; a failure to start the connect is only
			// logged.
			_gameClient.connect();
		}
		catch (Exception ee)
		{
			Log.w(ZombieClash.TAG, ee.getMessage(), ee);
		}
	}

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Could not connect to Google Play Services.  The user needs to select an account,
        // grant permissions or resolve an error in order to sign in. Refer to the javadoc for
        // ConnectionResult to see possible error codes.
		if (connectionResult.getErrorMessage() != null) {
			Log.w(ZombieClash.TAG, connectionResult.getErrorMessage());
		} else {
			Log.w(ZombieClash.TAG, "GP Service fault: " + connectionResult.getErrorCode());
		}
		// The resolution dialog is only started after the user asked to sign in; otherwise the
		// failure is just logged. If the resolution intent cannot be sent, a plain reconnect is
		// tried.
		if (connectionResult.hasResolution()) {
            try {
                if (userInitiated) {
                    connectionResult.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
                }
            } catch (IntentSender.SendIntentException e) {
                // There was an error with the resolution intent. Try again.
                _gameClient.connect();
            }
        }
        // Save the result.
        mConnectionResult = connectionResult;
    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
    	// A successful resolution is followed by a new connect attempt; other results for this
    	// request code are logged.
    	if (requestCode == REQUEST_CODE_RESOLVE_ERR) {
            if (resultCode == RESULT_OK) {
                // If the error resolution was successful we should continue
                // processing errors.
                _gameClient.connect();
            } else if (requestCode == RC_SIGN_IN) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    result.getSignInAccount();
                }
            } else {
                Log.w(ZombieClash.TAG, "Retrying sign in failed");
            }
        }
    }
    
    @Override
    public void achieve(String achievementId) {
		try {
			// Unlocking is skipped silently while disconnected, and the unlock call's result is
			// not checked; any exception is logged.
			if ((_gameClient != null) && _gameClient.isConnected()) {
				Games.Achievements.unlock(_gameClient, achievementId);
			}
		}
		catch (Exception e) {
            Log.w(ZombieClash.TAG, e.getMessage(), e);
        }
	} 
    
    /**
     * Each of these fixed milestone callbacks unlocks one achievement whose id is read from string
     * resources.
     */
    @Override
    public void achieve5() {
        achieve(getString(R.string.achievement_protector));
	}
    
    @Override
    public void achieve10() {
        achieve(getString(R.string.achievement_zombie_killer));
	}
    
    @Override
    public void achieve15() {
        achieve(getString(R.string.achievement_zombie_slayer));
	}

    @Override
    public void achieve20() {
        achieve(getString(R.string.achievement_zombie_clash_king));
	}   

    @Override
    public void achieveTime10() {
        achieve(getString(R.string.achievement_superfastzombiekiller));
	}
}
