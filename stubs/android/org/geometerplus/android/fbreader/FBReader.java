/*
 * Stand-in for the e-book reader program, which isn't part of this app: it shows the name of the
 * book file given in the "epub_path" extra and its size in bytes, or that the file is missing.
 * It renders nothing.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class FBReader extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File book = new File(getIntent().getStringExtra("epub_path"));
		TextView text = new TextView(this);
		text.setText(book.isFile() ? book.getName() + " (" + book.length() + " bytes)" : book.getName() + ": missing");
		setContentView(text);
	}
}
