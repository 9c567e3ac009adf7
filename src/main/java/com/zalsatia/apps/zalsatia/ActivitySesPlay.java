/*
 * Plays the mp3 for the current EtkinlikSes from <files>/<bookId>/sound/<page>_ses_<id>.mp3.
 * onCreate wires a mute toggle and an exit button around initview. initview prepares a
 * MediaPlayer, the play/pause button and a SeekBar whose range is the track length in
 * milliseconds. While audio plays, startPlayProgressUpdater reposts itself on the handler every
 * second to move the SeekBar. onDestroy removes those posts and releases the player.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikSes;

import java.io.File;
import java.io.FileInputStream;

public class ActivitySesPlay extends Activity {
	
	   Button cikis;
	   public Context context; 
	   ContextWrapper cw;
	   File  directory; 
	   EtkinlikSes etkinlik;
	   
	   private MediaPlayer mediaPlayer;

	   ImageView imageses;
	   
	   /**
	    * sesdurum tracks whether playback has been started; sesdurumgrnm tracks whether the
	    * speaker icon shows muted.
	    */
	   public boolean sesdurum=false;
	   public boolean sesdurumgrnm=false;
		private Button buttonPlayStop;
		private SeekBar seekBar;
		/**
		 * Created with the activity, so its posts run on the main thread, where the views and the
		 * player are also used.
		 */
		private final Handler handler = new Handler();
		
	  String id=""; int page=0; int etkid=0;

	  @Override
	  public void onCreate(Bundle icicle) {
	   super.onCreate(icicle); 
	   setContentView(R.layout.sesplay);
	   setFinishOnTouchOutside(false);

	   context = getApplicationContext();
	     cw = new ContextWrapper(context);
	     directory = cw.getFilesDir(); 
   
		   etkinlik=(EtkinlikSes)((ZKitapApplication)this.getApplication()).CurrentEtkinlik;
		 
	   
	   cikis=(Button)findViewById(R.id.cikis);
	   imageses=(ImageView)findViewById(R.id.imageses);
    
	   imageses.setOnClickListener(new View.OnClickListener() {
	       @Override
	       public void onClick(View v) {
	    	   
	    	   
	    	 // Mutes this player only; the device's ringer and streams stay as they are.
	    	 if(!sesdurumgrnm){  mediaPlayer.setVolume(0f, 0f);
		    
				imageses.setImageResource(R.drawable.soundplayer_sound_mute_btn);
				
				sesdurumgrnm=true; }
				else{mediaPlayer.setVolume(1f, 1f);
		    
				imageses.setImageResource(R.drawable.soundplayer_sound_normal_btn);
				
				sesdurumgrnm=false;}
	    	 
	        
	       }
	   });   
	   initview(etkinlik.getBookId(),etkinlik.getPage(),etkinlik.getId());
	      cikis.setOnClickListener(new View.OnClickListener() {
	       @Override
	       public void onClick(View v) {
	      	   
	    	try{
	       if(sesdurum){  mediaPlayer.pause();
	       finish();}
	       else{ mediaPlayer.pause();
	       finish();}
	    	}catch (Exception exx) {
	    		 mediaPlayer.pause();
	    	       finish();
	    }
	    	
	       }
	   });
	  }
	  
	  public void initview(int id,int page,int etkid){ 
		   String sesurl=directory
			       .getPath()+"/"+id+"/sound/"+page+"_ses_" + etkid + ".mp3";  
		   FileInputStream fileInputStream;
		   
		   try {
			fileInputStream = new FileInputStream(sesurl);
			   
			mediaPlayer = new MediaPlayer();
	       
			   // The player keeps its own use of the file descriptor, so the stream can be closed
			   // once setDataSource returns; prepare then blocks until the player is ready.
			   mediaPlayer.setDataSource(fileInputStream.getFD());
			   fileInputStream.close();
			   mediaPlayer.prepare();
			  
			   buttonPlayStop = (Button) findViewById(R.id.ButtonPlayStop);   
			buttonPlayStop.setOnClickListener(new View.OnClickListener() {
				   @Override
				   public void onClick(View v) {
				    
					   // sesdurum turns true on start and false on pause; the progress updater
					   // and seeking while playing keep it.
					   if(!sesdurum){ 
							   
						   buttonPlayStop.setBackgroundResource(R.drawable.soundplayer_pause_btn);
						   imageses.setImageResource(R.drawable.soundplayer_sound_normal_btn);
						   
						    // Starting playback always unmutes the player, overriding the mute
						    // toggle, and the icon is set to match.
						    mediaPlayer.setVolume(1f, 1f);
					    
							try{
								mediaPlayer.start();
								sesdurum=true;
								// one updater chain: a pause's pending callback is dropped
								handler.removeCallbacksAndMessages(null);
								startPlayProgressUpdater();
							}catch(java.lang.IllegalStateException ex){
								mediaPlayer.pause();
							}

				   }else {
					 

						   buttonPlayStop.setBackgroundResource(R.drawable.soundplayer_play_btn);
						   imageses.setImageResource(R.drawable.soundplayer_sound_mute_btn);
						    mediaPlayer.setVolume(0f, 0f);
					    
				  mediaPlayer.pause();
				  sesdurum=false;
   
				   }
				   }  
				  });
		   } catch (Exception e) {
		    e.printStackTrace();
		    // Without a prepared player there is nothing to play, so the screen closes.
		    finish();
		    return;
		   }
		   seekBar = (SeekBar) findViewById(R.id.SeekBar01);
		   // getDuration and getCurrentPosition are both in milliseconds, so progress maps
		   // one-to-one onto play position; a 90 s file, for example, gives a max of 90000.
		   seekBar.setMax(mediaPlayer.getDuration()); 
		   seekBar.setOnTouchListener(new View.OnTouchListener() {
		   @Override
		   public boolean onTouch(View arg0, MotionEvent arg1) {
		    // The SeekBar takes the event first, so getProgress gives where the finger is now.
		    arg0.onTouchEvent(arg1);
		    seekChange(arg0);
		    return true;
		   }
		  });
		   
		 }
 
		 public void startPlayProgressUpdater() {
			   seekBar.setProgress(mediaPlayer.getCurrentPosition());
		  
			   // Polls once a second while playing. Once playback stops or ends, the controls
			   // reset and the player is muted.
			   if (mediaPlayer.isPlaying()) {
				   
			    Runnable notification = new Runnable() {
			     public void run() {
			    	     
			      sesdurum=true;
			       startPlayProgressUpdater();
			     }
			    };
			    // Each run schedules the next one only while audio is still playing, so the chain
			    // ends by itself after a pause or when the track finishes.
			    handler.postDelayed(notification,1000);
			   }else{
			     
			    mediaPlayer.pause();
			   sesdurum=false;
   
			   buttonPlayStop.setBackgroundResource(R.drawable.soundplayer_play_btn);
			   imageses.setImageResource(R.drawable.soundplayer_sound_mute_btn);
			    mediaPlayer.setVolume(0f, 0f);
		    
			   seekBar.setProgress(mediaPlayer.getCurrentPosition());
			   }
			 } 

		 @Override
		 protected void onDestroy() {
			 super.onDestroy();
			 // Closed by back or the exit button: polling stops and the player is let go.
			 handler.removeCallbacksAndMessages(null);
			 if (mediaPlayer != null) mediaPlayer.release();
		 }
 
		 /**
		  * Seeks only while audio is playing. Touching the bar while paused moves the thumb but
		  * not the player, and the first updater run after play resumes sets the thumb back to the
		  * real position.
		  */
		 private void seekChange(View v){
			  if(mediaPlayer.isPlaying()){
				  sesdurum=true;
			   SeekBar sb = (SeekBar)v;
			   mediaPlayer.seekTo(sb.getProgress());
			   
			  }
			 }
	
}
