/*
 * Shows the bulmaca layout and fills its word-search text view from an HTML string, which is empty
 * here, so the view shows no text.
 */
package com.zalsatia.apps.zalsatia;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

public class ActivityBulmaca extends Activity {
	
	@Override
	protected void onCreate(Bundle islem) {
		super.onCreate(islem);
		setContentView(R.layout.bulmaca);
		TextView wordGrid=(TextView)findViewById(R.id.wordSearch);
		String grid="";
		wordGrid.setText(Html.fromHtml(grid));
	}
}
