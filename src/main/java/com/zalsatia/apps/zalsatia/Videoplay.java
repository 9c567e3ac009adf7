/*
 * Plays one video file from app storage in landscape, with media controls. The path is built from
 * the Id and SoruId extras, so both must be in the starting intent. The close button stops
 * playback before finishing.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a question's solution video, <files>/<Id>/Video/quizvideo/c_<SoruId>.mp4, the path that
 * EtkinlikVideo gives.
 */
public class Videoplay extends Activity {

	VideoView videoView;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.videoplay);
		// A touch outside the window does not close the screen; only the button does.
		setFinishOnTouchOutside(false);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		Bundle extras = getIntent().getExtras();
		String SoruId = extras.getString("SoruId");
		int Id = extras.getInt("Id");

		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getFilesDir().getPath() + "/" + Id + "/Video/quizvideo/c_" + SoruId + ".mp4");
		videoView.start();

		Button kapat = (Button) findViewById(R.id.kapat);
		kapat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				videoView.stopPlayback();
				finish();
			}
		});
	}
}
