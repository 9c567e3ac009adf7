package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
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

/**
 * Plays the page's mp3 with play/pause, a seek bar and a mute icon.
 */
public class ActivitySesPlay extends Activity {
	
	   Button cikis;
	   public Context context; 
	   ContextWrapper cw;
	   File  directory; 
	   EtkinlikSes etkinlik;
	   
	   private MediaPlayer mediaPlayer;

	   ImageView imageses;
	   
	   public boolean sesdurum=false;
	   public boolean sesdurumgrnm=false;
		private Button buttonPlayStop;
		private SeekBar seekBar;
		private final Handler handler = new Handler();
		AudioManager myaudiomanager;
		
	  String id=""; int page=0; int etkid=0;

	  @Override
	  public void onCreate(Bundle icicle) {
	   super.onCreate(icicle); 
	   setContentView(R.layout.sesplay);
	   setFinishOnTouchOutside(false);

	   context = getApplicationContext();
	     cw = new ContextWrapper(context);
	     directory = cw.getFilesDir(); 
   
		   // The cast throws ClassCastException unless the current activity object is an
		   // EtkinlikSes.
		   etkinlik=(EtkinlikSes)((ZKitapApplication)this.getApplication()).CurrentEtkinlik;
		 
	   
	   cikis=(Button)findViewById(R.id.cikis);
	   imageses=(ImageView)findViewById(R.id.imageses);
    
	   imageses.setOnClickListener(new View.OnClickListener() {
	       @Override
	       public void onClick(View v) {
	    	   
	    	   
	    	 // setRingerMode changes the device-wide ringer, not the player, and the mode stays
	    	 // after this activity closes.
	    	 if(!sesdurumgrnm){  myaudiomanager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
				myaudiomanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		    
				imageses.setImageResource(R.drawable.soundplayer_sound_mute_btn);
				
				sesdurumgrnm=true; }
				else{myaudiomanager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
				myaudiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		    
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
		   // For book 5, page 12, id 3 this is files/5/sound/12_ses_3.mp3.
		   String sesurl=directory
			       .getPath()+"/"+id+"/sound/"+page+"_ses_" + etkid + ".mp3";  
		   FileInputStream fileInputStream;
		   
		   try {
			fileInputStream = new FileInputStream(sesurl);
			   
			mediaPlayer = new MediaPlayer();
	       
			   mediaPlayer.setDataSource(fileInputStream.getFD());
			   // Synchronous prepare; any failure lands in the catch below with the player left
			   // unprepared.
			   mediaPlayer.prepare();
			  
			   buttonPlayStop = (Button) findViewById(R.id.ButtonPlayStop);   
			buttonPlayStop.setOnClickListener(new View.OnClickListener() {
				   @Override
				   public void onClick(View v) {
				    
					   // sesdurum turns true only from the progress updater's callback a second
					   // after start, or from seeking while playing.
					   if(!sesdurum){ 
							   
						   buttonPlayStop.setBackgroundResource(R.drawable.soundplayer_pause_btn);
						   imageses.setImageResource(R.drawable.soundplayer_sound_normal_btn);
						   
						    myaudiomanager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
							myaudiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					    
							try{
								mediaPlayer.start();
								startPlayProgressUpdater();
							}catch(java.lang.IllegalStateException ex){
								mediaPlayer.pause();
							}

				   }else {
					 

						   buttonPlayStop.setBackgroundResource(R.drawable.soundplayer_play_btn);
						   imageses.setImageResource(R.drawable.soundplayer_sound_mute_btn);
						    myaudiomanager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
							myaudiomanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					    
				  mediaPlayer.pause();
   
				   }
				   }  
				  });
		   } catch (Exception e) {
		    e.printStackTrace();
		   }
		   seekBar = (SeekBar) findViewById(R.id.SeekBar01);
		   // Max equals the duration in milliseconds, so progress values are playback positions.
		   seekBar.setMax(mediaPlayer.getDuration()); 
		   seekBar.setOnTouchListener(new View.OnTouchListener() {
		   @Override
		   public boolean onTouch(View arg0, MotionEvent arg1) {
		    // The listener runs before the SeekBar handles the event, so getProgress gives the
		    // value from the previous touch event.
		    seekChange(arg0);
		    return false;
		   }
		  });
		   
		 }
 
		 public void startPlayProgressUpdater() {
			   seekBar.setProgress(mediaPlayer.getCurrentPosition());
		  
			   // Polls once a second while playing. Once playback stops or ends, the controls
			   // reset and the ringer is silenced.
			   if (mediaPlayer.isPlaying()) {
				   
			    Runnable notification = new Runnable() {
			     public void run() {
			    	     
			      sesdurum=true;
			       startPlayProgressUpdater();
			     }
			    };
			    handler.postDelayed(notification,1000);
			   }else{
			     
			    mediaPlayer.pause();
			   sesdurum=false;
   
			   buttonPlayStop.setBackgroundResource(R.drawable.soundplayer_play_btn);
			   imageses.setImageResource(R.drawable.soundplayer_sound_mute_btn);
			    myaudiomanager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
				myaudiomanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		    
			   seekBar.setProgress(mediaPlayer.getCurrentPosition());
			   }
			 } 
 
		 private void seekChange(View v){
			  // Seeks only while playing; moving the bar while paused changes only the bar.
			  if(mediaPlayer.isPlaying()){
				  sesdurum=true;
			   SeekBar sb = (SeekBar)v;
			   mediaPlayer.seekTo(sb.getProgress());
			   
			  }
			 }
	
}
