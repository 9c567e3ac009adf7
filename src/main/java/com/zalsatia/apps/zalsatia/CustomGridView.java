/*
 * Shows the pages of a downloaded PDF as a grid of thumbnails and returns the tapped page.
 * onCreate reads the book id, page count and page number from the intent extras, then renders
 * every page in turn through thumbnail. thumbnail draws a page into a bitmap, keeps it in
 * pageBitmaps, and writes a PNG copy into the book's folder if none exists. MyAdapter builds one
 * cell per kept bitmap and also asks the shared ImageLoader to show the stored PNG for that index.
 * Tapping a cell ends the activity with that index as its result.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.radaee.pdf.Document;
import com.radaee.pdf.Matrix;
import com.radaee.pdf.Page;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class CustomGridView extends Activity {
	public int sayfaNo;
	public int sayfaCount;
	public String id;
	ArrayList<Bitmap> pageBitmaps = new ArrayList<Bitmap>();
	private static ContextWrapper cw;
	private ImageLoader imageLoader;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid);
		cw = new ContextWrapper(getApplicationContext());
		// The caches are sized at 40 MB in memory and 100 MB on disk, with ten loader threads;
		// init runs on every creation of this activity.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheSize(40 * 1024 * 1024)
				.discCacheSize(100 * 1024 * 1024)
				.threadPoolSize(10).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

		Bundle extras = getIntent().getExtras();
		id = extras.getString("id");
		sayfaCount = extras.getInt("sayfaCount");
		sayfaNo = extras.getInt("sayfaNo");

		GridView gridview = (GridView) findViewById(R.id.gridview);

		// Pages are indexed from 0 to sayfaCount-1, and the book is read from bookson.pdf inside
		// the id folder under the app's files directory.
		for (int i = 0; i < sayfaCount; i++) {
			thumbnail(cw.getFilesDir() + "/" + id + "/bookson.pdf", i);
		}

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The position is also the zero-based page index used when the thumbnails were
				// made.
				Intent i = new Intent();
				i.putExtra("position", position);
				// The caller reads the page index from the "position" extra.
				setResult(RESULT_OK, i);
				finish();
			}
		});

		gridview.setAdapter(new MyAdapter(getApplicationContext()));
	}

	public void thumbnail(String path, int i) {

		Log.e("TAG", "Path" + path);

		// A new Document is opened for each page, so a grid of n pages opens the file n times.
		// Open returning any non-zero code counts as failure and adds no bitmap.
		Document m_doc = new Document();
		m_doc.Close();
		int ret = m_doc.Open(path, null);
		if (ret != 0) {
			Toast.makeText(this, "Fail to open the pdf file.",
					Toast.LENGTH_SHORT).show();
		} else {
			Page page;
			page = m_doc.GetPage(i);
			// Page size is used directly as pixels. For example, a 595 by 842 page gives a 595x842
			// ARGB_8888 bitmap of about 2 MB at 4 bytes per pixel.
			int w = (int) (m_doc.GetPageWidth(i));
			int h = (int) (m_doc.GetPageHeight(i));

			Matrix mat = new Matrix(1, -1, 0, m_doc.GetPageHeight(i));

			Bitmap.Config conf = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = Bitmap.createBitmap(w, h, conf);

			page.RenderToBmp(bitmap, mat);
			File fName = new File(cw.getFilesDir() + "/" + id + "/" + i
					+ ".png");
			// An existing PNG is never overwritten, so thumbnails from an earlier run stay even if
			// the PDF changes.
			if (!fName.exists()) {
				try {
					FileOutputStream out = new FileOutputStream(fName);
					// PNG is lossless, so the quality value 90 has no effect here.
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The bitmap stays referenced for the activity's lifetime. The matrix, page and
			// document are released here.
			pageBitmaps.add(bitmap);
			mat.Destroy();
			page.Close();
			m_doc.Close();

		}

	}

	public class MyAdapter extends BaseAdapter {
		public Context mContext;

		public MyAdapter(Context c) {
			mContext = c;
		}

		/**
		 * The count follows pageBitmaps, so pages that could not be opened get no cell.
		 */
		public int getCount() {
			return pageBitmaps.size();
		}

		public Object getItem(int position) {
			return pageBitmaps.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		// builds the grid cell (page image and page number) for each page
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View grid;

			if (convertView == null) {
				grid = getLayoutInflater().inflate(R.layout.custgridview,
						parent, false);
			} else {
				grid = convertView;
			}
			ImageView imageView = (ImageView) grid.findViewById(R.id.imagepart);
			TextView textView = (TextView) grid.findViewById(R.id.textpart);

			// The in-memory bitmap is set first, then displayImage loads the PNG saved for the
			// same index into the same view.
			imageView.setImageBitmap(pageBitmaps.get(position));
			imageLoader.displayImage("file://" + cw.getFilesDir() + "/" + id + "/"
					+ position + ".png", imageView,new SimpleImageLoadingListener() {
		
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				}
				
			});
			// The label is the zero-based index, so the first page reads 0.
			textView.setText(String.valueOf(position));

			return grid;
		}

	}
}
