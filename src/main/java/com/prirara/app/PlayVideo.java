/*
 * Plays the intro clip bundled in raw resources in a VideoView with a media controller, with two
 * ad banners loaded around it. The VideoView is held in a public static field so other screens can
 * stop playback; ProductListings does this in onResume. onDestroy stops playback and clears the
 * field. Pressing back asks for confirmation before the activity finishes.
 */
package com.prirara.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class PlayVideo extends Activity {

	/**
	 * Shared across activities and null after onDestroy or before onCreate, so readers must cope
	 * with null.
	 */
	public static VideoView vv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playvideo);
		// Each banner has its own try block, so a failure in one does not stop the other banner or
		// the video from loading.
		try{
			AdView adView = (AdView)this.findViewById(R.id.banner1);  
			AdRequest re = new AdRequest();
			re.setGender(AdRequest.Gender.FEMALE);
			adView.loadAd(re);
		}catch(Exception e){}

		try{
			AdView adView = (AdView)this.findViewById(R.id.banner2);  
			AdRequest re = new AdRequest();
			re.setGender(AdRequest.Gender.FEMALE);
			adView.loadAd(re);
		}catch(Exception e){}

		vv = (VideoView) findViewById(R.id.video_view);
		// The android.resource scheme addresses a packaged resource by package name and resource
		// id.
		Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro);
		// Play uses vv, so it must run after the view lookup above.
		Play(video);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		vv.stopPlayback();
		vv = null;
	}

	/**
	 * The controller is anchored to the video view and drives it; keeping the screen on stops the
	 * display sleeping during playback.
	 */
	public void Play(Uri s){
		MediaController mc = new MediaController(this);
		mc.setAnchorView(vv);
		mc.setMediaPlayer(vv);
		vv.setMediaController(mc);
		vv.setKeepScreenOn(true);
		vv.setVideoURI(s);
		vv.start();  
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Confirm Close");
			builder.setMessage("Are you sure you want to close?");
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					PlayVideo.this.finish();
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			// Returning true consumes the back press so the activity stays open until "Yes" is
			// chosen; other keys return false and are reported as unhandled.
			return true;
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}   

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		}
	}
}
