/*
 * A landscape filter screen that closes when the filtcikis image is tapped or when the user
 * touches outside its window. onCreate inflates the layout and looks up twelve sinif text views,
 * twelve numbered combo images and three more images (combokam, comboTedes, comboHyg); only the
 * exit image gets a click listener here. ComboTemizle puts the twelve numbered combo images back
 * to the combofiltre drawable and clears their matching secimcombo flags. The view fields are null
 * until onCreate has run, so ComboTemizle must come after it.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FiltreAktivasyon extends Activity {

	ImageView combo1, combo2, combo3, combo4, combo5, combo6, combo7, combo8,
			combo9, combo10, combo11, combo12, comboKam, comboTedes, comboHyg;

	TextView sinif1Btn, sinif2Btn, sinif3Btn, sinif4Btn, sinif5Btn, sinif6Btn,
			sinif7Btn, sinif8Btn, sinif9Btn, sinif10Btn, sinif11Btn,
			sinif12Btn;

	/**
	 * Every one of these booleans starts false by Java default. The explicit "= false" binds only
	 * to secimSinif12 and secimcombo12 and changes nothing. Each secimcomboN tracks the image held
	 * in comboN.
	 */
	public boolean secimSinif1, secimcombo1,
			secimSinif2, secimcombo2, secimSinif3, secimcombo3, secimSinif4,
			secimcombo4, secimSinif5, secimcombo5, secimSinif6, secimcombo6,
			secimSinif7, secimcombo7, secimSinif8, secimcombo8, secimSinif9,
			secimcombo9, secimSinif10, secimcombo10, secimSinif11,
			secimcombo11, secimSinif12 = false, secimcombo12 = false;

	/**
	 * Also false by default. ComboTemizle resets none of these, so the Kam, Tedes and Hyg
	 * selections and tumSecim survive a reset.
	 */
	public boolean tumSecim, secimcomboKam, secimcomboTedes, secimcomboHyg,
			secimTedes, secimHyg, duzenleSecim;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filtreaktivasyon);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// A touch outside the activity's window finishes it, the same as tapping the exit image.
		setFinishOnTouchOutside(true);

		ImageView cikis = (ImageView) findViewById(R.id.filtcikis);

		cikis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Finishing returns to whatever activity launched this screen.
				FiltreAktivasyon.this.finish();

			}
		});

		// These lookups must follow setContentView. Before it, findViewById finds no views and
		// returns null.
		sinif1Btn = (TextView) findViewById(R.id.sinif1);
		sinif2Btn = (TextView) findViewById(R.id.sinif2);
		sinif3Btn = (TextView) findViewById(R.id.sinif3);
		sinif4Btn = (TextView) findViewById(R.id.sinif4);
		sinif5Btn = (TextView) findViewById(R.id.sinif5);
		sinif6Btn = (TextView) findViewById(R.id.sinif6);
		sinif7Btn = (TextView) findViewById(R.id.sinif7);
		sinif8Btn = (TextView) findViewById(R.id.sinif8);
		sinif9Btn = (TextView) findViewById(R.id.sinif9);
		sinif10Btn = (TextView) findViewById(R.id.sinif10);
		sinif11Btn = (TextView) findViewById(R.id.sinif11);
		sinif12Btn = (TextView) findViewById(R.id.sinif12);

		combo1 = (ImageView) findViewById(R.id.combo1);
		combo2 = (ImageView) findViewById(R.id.combo2);
		combo3 = (ImageView) findViewById(R.id.combo3);
		combo4 = (ImageView) findViewById(R.id.combo4);
		combo5 = (ImageView) findViewById(R.id.combo5);
		combo6 = (ImageView) findViewById(R.id.combo6);
		combo7 = (ImageView) findViewById(R.id.combo7);
		combo8 = (ImageView) findViewById(R.id.combo8);
		combo9 = (ImageView) findViewById(R.id.combo9);
		combo10 = (ImageView) findViewById(R.id.combo10);
		combo11 = (ImageView) findViewById(R.id.combo11);
		combo12 = (ImageView) findViewById(R.id.combo12);
		comboKam = (ImageView) findViewById(R.id.combokam);
		comboTedes = (ImageView) findViewById(R.id.comboTedes);
		comboHyg = (ImageView) findViewById(R.id.comboHyg);

	}

	/**
	 * Resets only combo1 to combo12. comboKam, comboTedes and comboHyg keep their images and
	 * flags. Calling this before onCreate throws, because the image fields are still null.
	 */
	public void ComboTemizle() {

		combo1.setImageResource(R.drawable.combofiltre);
		combo2.setImageResource(R.drawable.combofiltre);
		combo3.setImageResource(R.drawable.combofiltre);
		combo4.setImageResource(R.drawable.combofiltre);
		combo5.setImageResource(R.drawable.combofiltre);
		combo6.setImageResource(R.drawable.combofiltre);
		combo7.setImageResource(R.drawable.combofiltre);
		combo8.setImageResource(R.drawable.combofiltre);
		combo9.setImageResource(R.drawable.combofiltre);
		combo10.setImageResource(R.drawable.combofiltre);
		combo11.setImageResource(R.drawable.combofiltre);
		combo12.setImageResource(R.drawable.combofiltre);

		// Clearing each flag here keeps every secimcomboN in step with its image: false goes with
		// the combofiltre drawable.
		secimcombo1 = false;
		secimcombo2 = false;
		secimcombo3 = false;
		secimcombo4 = false;
		secimcombo5 = false;
		secimcombo6 = false;
		secimcombo7 = false;
		secimcombo8 = false;
		secimcombo9 = false;
		secimcombo10 = false;
		secimcombo11 = false;
		secimcombo12 = false;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
