/*
 * Pages through the statements of the activity that the application holds in CurrentEtkinlik, with
 * one centred 24sp TextView per statement. The constructor reads CurrentEtkinlik once, so it must
 * already be an EtkinlikEtkinlik before the pager is built, and later changes to it go unseen.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikEtkinlik;

/**
 * One page per statement of the current EtkinlikEtkinlik's dogrularYanlislar.
 */
public class DogruYanlisFragmentPager extends PagerAdapter {

	Activity activity;
	EtkinlikEtkinlik etkinlik;

	public DogruYanlisFragmentPager(int bookId, Activity activity) {
		this.activity = activity;
		etkinlik = (EtkinlikEtkinlik) ((ZKitapApplication) activity.getApplication()).CurrentEtkinlik;
	}

	@Override
	public int getCount() {
		return etkinlik.dogrularYanlislar.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView ifade = new TextView(activity);
		ifade.setText(etkinlik.dogrularYanlislar.get(position));
		ifade.setTextSize(24);
		ifade.setGravity(Gravity.CENTER);
		container.addView(ifade);
		return ifade;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's object is its own view, so the pager matches them by identity.
		return view == object;
	}
}
