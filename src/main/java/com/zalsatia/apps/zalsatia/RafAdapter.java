/*
 * Turns a flat list of books into shelves: books are grouped by their sinif value, and each
 * adapter row is one shelf that lays out all of that class's books in a horizontal LinearLayout.
 * Shelves keep the order in which each class first appears in the input. Which layouts are
 * inflated depends on one kitaplik value taken during construction. Each cover carries a tag
 * naming its shelf and slot, which onClick decodes to find the book and pass to the registered
 * RafAdapterListener.
 */
package com.zalsatia.apps.zalsatia;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class RafAdapter extends BaseAdapter implements View.OnClickListener,
		ImageLoadingListener {
	// Raf layoutunun R.layout.*** id'si
	private static final int KITAP_RAF_OKUMALAYOUT = R.layout.rafokumakitap;
	private static final int KITAP_OKUMALAYOUT = R.layout.rafokumaicerigi;

	private static final int KITAP_RAF_LAYOUT = R.layout.rafkitap;
	private static final int KITAP_LAYOUT = R.layout.raficerigi;

	private LayoutInflater mInflater;
	private Context mContext;

	private ImageLoader imageLoader;

	/**
	 * Maps a sinif value to the books of that class, in input order.
	 */
	private HashMap<String, ArrayList<Kitap>> kitapHash;
	/**
	 * Keys in first-seen order, so a row position maps to its shelf key; the map itself has no
	 * order.
	 */
	private ArrayList<String> keyList;
	private DisplayImageOptions options;

	/**
	 * Tur of the first book seen for each shelf, at the same index as keyList.
	 */
	private ArrayList<String> turList;

	// Raf itemlarına tıklanma olayı gerçekleştiğinde verileri taşıyacak
	// listener
	private RafAdapterListener rafAdapterListener;

	/**
	 * Overwritten for every book in the constructor, so it holds the kitaplik of the last book and
	 * picks the layout for all rows.
	 */
	String kitaplikOkuma;
	private Util util;

	/**
	 * An empty list leaves both collections empty, so getCount is zero and getView is never asked
	 * for a row.
	 */
	public RafAdapter(Context context, ArrayList<Kitap> kitapListesi) {
		// constructor
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).memoryCacheSize(41943040).discCacheSize(104857600)
				.threadPoolSize(10).build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

		kitapHash = new HashMap<String, ArrayList<Kitap>>();
		keyList = new ArrayList<String>();
		turList = new ArrayList<String>();

		int size = kitapListesi.size();
		/**
		 * Kitab objelerinin dondagu for dongusu..
		 */

		for (int i = 0; i < size; i++) {
			Kitap kitap = kitapListesi.get(i);
			String key = kitap.sinif;
			String tur = kitap.tur;
			kitaplikOkuma = kitap.kitaplik;
			/**
			 * Kitaplari siniflarina gore HashMap de topluyor
			 */
			if (kitapHash.containsKey(key)) {
				kitapHash.get(key).add(kitap); // raf
			} else {
				ArrayList<Kitap> kList = new ArrayList<Kitap>();
				kList.add(kitap); // raf olusturma
				kitapHash.put(key, kList);
				keyList.add(key);
				turList.add(tur);

			}
		}

		util = new Util(context);

		getCount();

	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public int getCount() {
		// One row per distinct sinif; this always matches keyList's size.
		return kitapHash.keySet().size();
	}

	@Override
	public ArrayList<Kitap> getItem(final int position) {
		return kitapHash.get(keyList.get(position));
	}

	@Override
	public long getItemId(final int pos) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View rafView, ViewGroup parent) {

		// rafin icindeki kitap listesini aliyor
		ArrayList<Kitap> tempKitapList = getItem(position);

		int i = 0;
		ViewHolderRaf viewHolderRaf;
		// Rebuilt on each call: a stub drawable shows while a cover loads, and covers are cached
		// in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.kitapbackground).cacheInMemory()
				.cacheOnDisc().build();

		if (rafView == null) {
			viewHolderRaf = new ViewHolderRaf();

			if (kitaplikOkuma.equals("Okuma Kitaplari")) {
				rafView = mInflater.inflate(KITAP_RAF_OKUMALAYOUT, null);
				
			} else
				
			{
				rafView = mInflater.inflate(KITAP_RAF_LAYOUT, null);
				
					}

			viewHolderRaf.linearLayout = (LinearLayout) rafView
					.findViewById(R.id.raf);
			rafView.setTag(viewHolderRaf);

		} else
			viewHolderRaf = (ViewHolderRaf) rafView.getTag();

		// A recycled row still holds the previous shelf's book views, so they are cleared before
		// this shelf's books are added.
		viewHolderRaf.linearLayout.removeAllViews();

		for (i = 0; i < tempKitapList.size(); ++i)

		{

			ViewHolderKitap viewHolderKitap = new ViewHolderKitap();

			View kitapRaf;
			if (kitaplikOkuma.equals("Okuma Kitaplari")) {
				kitapRaf = mInflater.inflate(KITAP_OKUMALAYOUT, null);
				viewHolderKitap.imgSet = (ImageView) kitapRaf
						.findViewById(R.id.setIcon);
				viewHolderKitap.kitapAd = (TextView) kitapRaf
						.findViewById(R.id.kitapAdi);
				// AltKitapSayisi is parsed as an int; zero or less hides the set icon, and
				// non-numeric text throws NumberFormatException.
				if (Integer.parseInt(tempKitapList.get(i).AltKitapSayisi) <= 0)
					viewHolderKitap.imgSet.setVisibility(View.INVISIBLE);
				else
					viewHolderKitap.imgSet.setVisibility(View.VISIBLE);

				viewHolderKitap.kitapAd.setText(tempKitapList.get(i).ad);

			} else {
				kitapRaf = mInflater.inflate(KITAP_LAYOUT, null);
				viewHolderKitap.imgLoad = (ImageView) kitapRaf
						.findViewById(R.id.kitapyukluView);
				viewHolderKitap.imgUpdate = (ImageView) kitapRaf
						.findViewById(R.id.yeniVersionVarView);
				// Each book view is freshly inflated, so the update icon keeps its layout default
				// unless the book is loaded and isUpdate is true.
				if (!tempKitapList.get(i).isLoaded)

					viewHolderKitap.imgLoad.setVisibility(View.GONE);
				else {
					viewHolderKitap.imgLoad.setVisibility(View.VISIBLE);
					if (tempKitapList.get(i).isUpdate)
						viewHolderKitap.imgUpdate.setVisibility(View.VISIBLE);

				}
			}

			viewHolderKitap.imgKapak = (ImageView) kitapRaf
					.findViewById(R.id.kitapKapakResmi);

			// Tag is "shelf,slot,Kapak"; the fourth book on the third shelf gets "2,3,Kapak".
			viewHolderKitap.imgKapak
					.setTag(position + "," + i + "," + "Kapak");

			viewHolderKitap.imgKapak.setOnClickListener(this);

			StorageUtils.getOwnCacheDirectory(mContext, "cache");
			imageLoader.displayImage(
					mContext.getString(R.string.websiteAddress)
							+ tempKitapList.get(i).kucukresim,
					viewHolderKitap.imgKapak, options);

			viewHolderRaf.linearLayout.addView(kitapRaf);

		}
		return rafView;

	}

	// Dışardan bir arayüze bağlantıyı sağlamak için interface'i raf sınıfına
	// enjekte ediyoruz.
	public void setRafAdapterListener(final RafAdapterListener rafAdapterListener) {
		this.rafAdapterListener = rafAdapterListener;
	}

	// ImageView onClick metodu
	@Override
	public void onClick(View v) {

		/** View'a saklanan raf ve kitap bilgileri */
		String raf = (String) v.getTag();

		// For "2,3,Kapak" the shelf index is 2, the slot 3 and veriTipi "Kapak". kitapId is the
		// book's position within its shelf, not the book's own id. Clicks are ignored when no
		// listener is set.
		String[] value = raf.split(",");

		// rafId : sinif
		int rafId = Integer.parseInt(value[0]);

		// kitapId : sinif'a gore
		int kitapId = Integer.parseInt(value[1]);

		// interface boş olmadığı sürece icerisinde bulunan metot tetikleniyor.
		if (null != this.rafAdapterListener) {
			// kitap nesnesi
			final Kitap kitap = kitapHash.get(keyList.get(rafId)).get(kitapId);

			this.rafAdapterListener.onitemClickListener(rafId, kitapId, value[2], kitap, (ImageView) v);

		}
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
	}

	/**
	 * Scales by densityDpi / 160 and truncates: 10 dp at 240 dpi gives 15 px.
	 */
	public int convertDpToPixel(int i) {

		Resources resources = mContext.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return (int) (i * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	/**
	 * Receives the shelf index, slot index, the tag's third part, the clicked book and the cover
	 * ImageView.
	 */
	public interface RafAdapterListener {
		public void onitemClickListener(final int rafId, final int kitapId,
				final String veriTipi, final Kitap kitap, final ImageView imageLoad_Temp);

	}

	// rafkitap.xml için yaratılan ViewHolder
	public class ViewHolderRaf {

		/** Linearlayout */
		public LinearLayout linearLayout;

	}

	// raficerigi.xml için yaratılan ViewHolder
	public class ViewHolderKitap {
		/** ImageView */
		public ImageView imgKapak, imgLoad, imgUpdate, imgSet;
		/** TextView */
		public TextView kitapAd;

	}

}
