/*
 * Shows the pages of a PDF file as thumbnails in a grid and returns the tapped thumbnail's
 * position to the caller. onCreate opens the file named by the FullFileName extra, renders up to
 * MIM_PAGE_READ pages at once, then starts an AsyncTask that renders the rest and hands each
 * bitmap to the UI thread, where it is appended to bitmaps and the adapter refreshed.
 * LAST_PAGE_READ is shared by both loops so the task resumes where onCreate stopped, and the task
 * closes the page and document when it ends.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.radaee.pdf.Document;
import com.radaee.pdf.Matrix;
import com.radaee.pdf.Page;

import java.util.ArrayList;
import java.util.List;

public class ThumbsViewActivity extends Activity {
	private GridView pdfGridView;
	private Context context;
	private GridAdapter adapter;
	private Document doc = null;
	private String m_path;
	private Page page = null;
	private List<Bitmap> bitmaps;
	private int MIM_PAGE_READ = 10;
	/**
	 * Number of pages rendered so far, which is also the index of the next page to render.
	 */
	private int LAST_PAGE_READ = 0;
	int size = 0;
	int start_position = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		setContentView(R.layout.thumbs_layout);
		// Must run first: it creates doc and switches context to this Activity, which render casts
		// to Activity and the progress dialog is built with.
		setupUI();
		final ProgressDialog ringProgressDialog = new ProgressDialog(context);
		ringProgressDialog.show();
		String FullFileName = getIntent().getExtras().getString("FullFileName");

		// ---set up the data source---
		bitmaps = new ArrayList<Bitmap>();

		// ---set up the adapter---
		adapter = new GridAdapter();

		pdfGridView.setAdapter(adapter);
		pdfGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				Intent returnIntent = new Intent();
				// Each loop pass adds one entry, even a null one, so the position equals the
				// zero-based page index.
				returnIntent.putExtra("result", position);
				setResult(RESULT_OK, returnIntent);
				finish();

			}
		});

		long startTime = System.currentTimeMillis();
		int ret = doc.Open(FullFileName, null);
		// Any other return leaves the grid empty and starts no background task.
		if (ret == 0) {
			this.size = doc.GetPageCount();
			// With 25 pages, pages 0 to 9 render here and the task renders 10 to 24; with 3 pages
			// all render here and the task's loop does nothing.
			if (doc.GetPageCount() >= MIM_PAGE_READ)
				this.size = MIM_PAGE_READ;
			start_position = LAST_PAGE_READ;

			for (int i = start_position; i < this.size + start_position; i++) {

				if (i <= doc.GetPageCount()) {
					bitmaps.add(render(i));
					LAST_PAGE_READ++;

				}

			}
			adapter.notifyDataSetChanged();
			new UpdateListViewForThumbs().execute();

		}
		long endTime = System.currentTimeMillis();
		Log.i("LOGTAG", "rendered time: " + (endTime - startTime));
		Log.i("LOGTAG", "m_path: " + m_path);

		if (ringProgressDialog.isShowing()) {

			ringProgressDialog.dismiss();
		}

	}

	private void setupUI() {
		context = ThumbsViewActivity.this;
		pdfGridView = (GridView) findViewById(R.id.pdf_grid_view);
		doc = new Document();
		// Read from the m_page extra and used only in the log below.
		m_path = getIntent().getStringExtra("m_page");

	}

	@Override
	public void onBackPressed() {

		finish();

	}

	protected Bitmap render(int pageNo) {
		Bitmap bitmap = null;
		// The document takes zero-based page numbers, like pageNo.
		page = doc.GetPage(pageNo);
		float p_width, p_height;
		p_width = doc.GetPageWidth(pageNo);
		p_height = doc.GetPageHeight(pageNo);

		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();

		Point screen_size = new Point();
		display.getSize(screen_size);
		int screen_width = screen_size.x;
		int screen_height = screen_size.y;

		// Thumbnail is 19% of the screen each way: a 1280x800 screen gives 243x152.
		int pw = (int) (screen_width * 0.19), ph = (int) (screen_height * 0.19);

		try {
			Bitmap bmp = Bitmap.createBitmap(pw, ph,
					Bitmap.Config.ARGB_8888);

			bmp.eraseColor(Color.TRANSPARENT);
			// The smaller of the two fits is kept so the whole page fits; a 612x792 page in
			// 243x152 uses 152/792, about 0.192, giving a 117x152 page centred with about 63 px
			// left and right.
			float bmpzoom = pw / p_width;
			float py = ph / p_height;
			if (bmpzoom > py)
				bmpzoom = py;
			// only a page drawn through the matrix is handed back
			if (!page.RenderThumb(bmp)) {
				Canvas canvas = new Canvas(bmp);
				Paint paint = new Paint();
				paint.setARGB(255, 255, 255, 255);

				// White rectangle over the centred page area, the same area the matrix below draws
				// into.
				canvas.drawRect(
						(pw - p_width * bmpzoom) / 2,
						(ph - p_height * bmpzoom) / 2,
						(pw + p_width * bmpzoom) / 2,
						(ph + p_height * bmpzoom) / 2, paint);
				// The y scale is negative and the y offset is the area's bottom edge, so the
				// page's vertical axis runs upward from that edge.
				Matrix mat = new Matrix(bmpzoom, -bmpzoom,
						(pw - p_width * bmpzoom) / 2,
						(ph + p_height * bmpzoom) / 2);
				boolean isRendered = page.RenderToBmp(bmp, mat);
				if (isRendered)
					bitmap = bmp;

				mat.Destroy();
				if (!page.RenderIsFinished()) {
					bmp.recycle();
				}
			}
		} catch (Exception e) {
			// a page that fails to render leaves an empty thumbnail
		}
		return bitmap;
	}

	class GridAdapter extends BaseAdapter {

		public int getCount() {
			return bitmaps.size();
		}

		public Object getItem(int position) {
			return bitmaps.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused as is; only a new one gets its layout and centre-crop
			// scaling.
			if (convertView == null) {
				convertView = new ImageView(context);
				((ImageView) convertView).setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
				((ImageView) convertView)
						.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			((ImageView) convertView).setImageBitmap(bitmaps.get(position));
			return convertView;
		}
	}


	class UpdateListViewForThumbs extends
			AsyncTask<String, Bitmap, String> {
		protected String doInBackground(String... urls) {
			// Renders from LAST_PAGE_READ through the last page, calling render on the background
			// thread.
			size = doc.GetPageCount();
			start_position = LAST_PAGE_READ;

			for (int i = start_position; i < size; i++) {

				if (i <= doc.GetPageCount()) {
					publishProgress(render(i));
					LAST_PAGE_READ++;

				}
			}

			// page holds the last page render fetched; once doc is closed no further render can
			// use it.
			page.Close();
			doc.Close();

			return null;
		}

		@Override
		protected void onProgressUpdate(Bitmap... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread, so bitmaps grows and the adapter refreshes there, one page at
			// a time.
			bitmaps.add(values[0]);
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}

		@Override
		protected void onPostExecute(String text) {
			super.onPostExecute(text);
			// Final refresh after the last page.
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	}	
}
