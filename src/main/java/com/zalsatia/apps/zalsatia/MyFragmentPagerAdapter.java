/*
 * Builds one page per slide of the activity in CurrentEtkinlik: an image decoded from the file
 * path in images, above the matching text in messages. The constructor captures CurrentEtkinlik,
 * which must be an EtkinlikSlide by then. The page count comes from images, so messages needs at
 * least as many entries.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsatia.apps.zalsatia.etkinlikler.EtkinlikSlide;

/**
 * One page per slide of the current EtkinlikSlide: its image with its message under it.
 */
public class MyFragmentPagerAdapter extends PagerAdapter {

	Activity activity;
	EtkinlikSlide etkinlik;

	public MyFragmentPagerAdapter(int page, Activity activity) {
		this.activity = activity;
		etkinlik = (EtkinlikSlide) ((ZKitapApplication) activity.getApplication()).CurrentEtkinlik;
	}

	@Override
	public int getCount() {
		return etkinlik.images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout slayt = new LinearLayout(activity);
		slayt.setOrientation(LinearLayout.VERTICAL);
		ImageView resim = new ImageView(activity);
		// The bitmap is decoded from its file each time a page is built, so a page dropped in
		// destroyItem is decoded again when it comes back.
		resim.setImageBitmap(BitmapFactory.decodeFile(etkinlik.images.get(position)));
		// A height of 0 with weight 1 gives the image all the height the message leaves over.
		slayt.addView(resim, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		TextView mesaj = new TextView(activity);
		mesaj.setText(etkinlik.messages.get(position));
		mesaj.setTextSize(20);
		slayt.addView(mesaj);
		container.addView(slayt);
		return slayt;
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
