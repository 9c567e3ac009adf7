/*
 * Landscape screen that shows a stored background image for the activity held by the application,
 * with an exit button that closes it.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikEtkinlik;

import java.io.File;

public class SerbestCzm extends Activity {

	String tur = "";
	public Context context;
	File directory;
	ContextWrapper cw;
	Bitmap bitmap = null;
	LinearLayout.LayoutParams RafLayoutParams = null;
	EtkinlikEtkinlik etkinlik;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.serbestczm);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Touches outside the window do not close the screen.
		this.setFinishOnTouchOutside(false);

		context = this.getApplicationContext();

		// Match Folder Path file
		cw = new ContextWrapper(context);
		directory = cw.getFilesDir();

		Button cikis = (Button) findViewById(R.id.exit);

		cikis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// The application object must be a ZKitapApplication whose CurrentEtkinlik is an
		// EtkinlikEtkinlik, or this cast fails.
		etkinlik = (EtkinlikEtkinlik) ((ZKitapApplication) this
				.getApplication()).CurrentEtkinlik;
		ImageView cozumimage = (ImageView) findViewById(R.id.background);

		// For book 12, page 3, id 7 the file is 12/images/activeimages/3_ssb_Zemin_7_C.jpg under
		// the files dir; decodeFile gives null for a missing file, leaving the view empty.
		Bitmap bmzemin = BitmapFactory.decodeFile(directory.getPath() + "/"
				+ etkinlik.getBookId() + "/images/activeimages/"
				+ etkinlik.getPage() + "_ssb_Zemin_" + etkinlik.getId() + "_C"
				+ ".jpg");

		cozumimage.setImageBitmap(bmzemin);
		cozumimage.setVisibility(View.VISIBLE);

	}
}
