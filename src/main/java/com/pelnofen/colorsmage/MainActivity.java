/*
 * Splash screen that fades in the logo and plays a logo sound, then, after about eight seconds on
 * a background thread, opens MenuActivity and closes itself.
 */
package com.pelnofen.colorsmage;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class MainActivity extends Activity {
	
	MediaPlayer mp;
	ImageView imageView ;
	Thread logoTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		final Intent intent = new Intent(this, MenuActivity.class);
		final Animation animation = AnimationUtils.loadAnimation(this, R.anim.load_alpha_logo);

		imageView = (ImageView) findViewById(R.id.imageView1);
		imageView.setAnimation(animation);
		
		// Routes the hardware volume keys to the music stream the logo sound plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    mp = MediaPlayer.create(this, R.raw.logo);
	    mp.start();
		

		logoTimer = new Thread(){
			@Override
			public void run(){
				try{
					int shownMillis = 0;
					// Waits in 100 ms steps, 80 in all, so an interrupt from onBackPressed lands
					// in sleep and skips startActivity.
					while(shownMillis < 8000){
						sleep(100);
						shownMillis = shownMillis + 100;
					}
					startActivity(intent);
					
				} catch (InterruptedException e){
					e.printStackTrace();
				} finally {
					// Runs on both the normal and the interrupted path, so the splash screen is
					// closed either way.
					finish();
				}
			}
		};
		
		logoTimer.start();

	}
	
	// Back during the logo interrupts the timer, which then closes this screen without the menu.
	@Override
	public void onBackPressed() {
		logoTimer.interrupt();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Frees the player created in onCreate.
		mp.release();
		super.onDestroy();
	}
}
