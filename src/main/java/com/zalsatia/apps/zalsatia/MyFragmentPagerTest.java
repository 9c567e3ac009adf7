/*
 * Shows one ImageView per question of the EtkinlikTest in CurrentEtkinlik, decoding the file named
 * by the question map's resimPath entry. CurrentEtkinlik is read once in the constructor, so it
 * must be set before the pager is built.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikTest;

/**
 * One page per question of the current EtkinlikTest: the question image at its resimPath.
 */
public class MyFragmentPagerTest extends PagerAdapter {

	Activity activity;
	EtkinlikTest etkinlik;

	public MyFragmentPagerTest(int page, Activity activity) {
		this.activity = activity;
		etkinlik = (EtkinlikTest) ((ZKitapApplication) activity.getApplication()).CurrentEtkinlik;
	}

	@Override
	public int getCount() {
		return etkinlik.TestSorulari.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView soru = new ImageView(activity);
		// Each question is a string map, and only its resimPath entry is used here.
		soru.setImageBitmap(BitmapFactory.decodeFile(etkinlik.TestSorulari.get(position).get("resimPath")));
		container.addView(soru);
		return soru;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
