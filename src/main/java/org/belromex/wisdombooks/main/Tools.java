/*
 * Helper methods for a reading app: they re-encode bitmaps, format timestamps, open a book file in
 * a reader picked by its extension, copy bundled assets to storage, and show a toast with a custom
 * layout. The class has no fields, so each call stands alone. Both launchReader overloads go
 * through subLaunchReader, which builds the intent, lets setData attach extras and then starts the
 * activity. copyAssets streams each asset through copyFile.
 */
package org.belromex.wisdombooks.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

public class Tools {

	/**
	 * The encode/decode round trip returns a new bitmap carrying the compression loss. quality
	 * ranges from 0 to 100, and PNG ignores it.
	 */
	public Bitmap compressBitmap(Bitmap b, Bitmap.CompressFormat type, int quality){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    b.compress(type, quality, baos);
	    byte[] imageBytes =  baos.toByteArray();
	    // Decoding with null options gives a default bitmap built only from the compressed bytes.
	    return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, null);
	}
	
	public String getDatatimeFromMillis(long millis, String pattern) {
		// The formatter starts with an empty pattern and then takes the caller's pattern.
		SimpleDateFormat sdf = new SimpleDateFormat("", Locale.TRADITIONAL_CHINESE);
		sdf.applyPattern(pattern);
		
		// A new GregorianCalendar carries the device's default time zone, so the same millis can
		// print as different times in different zones.
		GregorianCalendar gc = new GregorianCalendar();
		sdf.setTimeZone(gc.getTimeZone());
	    String datetime = sdf.format(millis);
		return datetime;
	}
	
	/**
	 * The position, section text and chapter number become jump extras only when effectText is
	 * non-null.
	 */
	public void launchReader(String path, Context ctx, int pos, String effectText, int chapterno, boolean freePreviewFlag){
		subLaunchReader(path,ctx, pos, effectText, chapterno, freePreviewFlag);
	}
	
	/**
	 * Opens the file at its start: with no section text, setData adds no jump extras.
	 */
	public void launchReader(String path, Context ctx, boolean freePreviewFlag){
		subLaunchReader(path,ctx, 0, null, 0, freePreviewFlag);
	}
	
	private void subLaunchReader(String path, Context ctx, int pos, String effectText, int chapterno, boolean freePreviewFlag){
		Intent it = null;
		String packagename = "org.iii.ideas.reader.main";
		String packageContext = "org.belromex.liang.huang.bao.chan.mobile";
		path = "file://" + path;
		// Matching uses endsWith, so it is case-sensitive: .DCF matches only in upper case, and a
		// name ending in .EPUB matches no branch.
		if (path.endsWith(".epub") || path.endsWith(".zip") || path.endsWith(".DCF")) {
			it = new Intent(Intent.ACTION_MAIN)
					.setData(Uri.parse(path));
			it.setClassName(packageContext, packagename
					+ ".Reader");
			setData(it, effectText, chapterno, pos, freePreviewFlag);
		} 
		else if (path.endsWith(".html") || path.endsWith(".htm")) {
			it = new Intent(Intent.ACTION_MAIN)
					.setData(Uri.parse(path));
			it.setClassName(packageContext, packagename
					+ ".HtmlReader");
			setData(it, effectText, chapterno, pos, freePreviewFlag);
		} else if (path.endsWith(".chm")) {
			it = new Intent(Intent.ACTION_MAIN)
					.setData(Uri.parse(path));
			it.setClassName(packageContext, packagename
					+ ".ChmReader");
			setData(it, effectText, chapterno, pos, freePreviewFlag);
		} else if (path.endsWith(".pdb") || path.endsWith(".prc")
				|| path.endsWith(".mobi")) {
			it = new Intent(Intent.ACTION_MAIN)
					.setData(Uri.parse(path));
			it.setClassName(packageContext, packagename
					+ ".PalmDocReader");
			setData(it, effectText, chapterno, pos, freePreviewFlag);
		} else if (path.endsWith(".cbz")) {
			it = new Intent(Intent.ACTION_MAIN)
					.setData(Uri.parse(path));
			it.setClassName(packageContext, packagename
					+ ".CbzReader");
			setData(it, effectText, chapterno, pos, freePreviewFlag);
		} else if (path.endsWith(".rtf")) {
			it = new Intent(Intent.ACTION_MAIN)
					.setData(Uri.parse(path));
			it.setClassName(packageContext, packagename
					+ ".RtfReader");
			setData(it, effectText, chapterno, pos, freePreviewFlag);
		} else if (path.endsWith(".txt")) {
			it = new Intent(Intent.ACTION_MAIN)
					.setData(Uri.parse(path));
			it.setClassName(packageContext, packagename
					+ ".TxtReader");
			setData(it, effectText, chapterno, pos, freePreviewFlag);
		} else if (path.endsWith(".pdf")) {
			// From here on, intents are implicit and carry only a URI and a MIME type with no
			// extras, so the system chooses the app. This pdf intent sets no action at all.
			it = new Intent()
		    .setDataAndType(Uri.parse(path), "application/pdf");
		} else if (path.endsWith(".doc")) {
			it = new Intent(Intent.ACTION_VIEW);
			//setDataAndType -> 指定檔案位置以及檔案類型 查表可得何副檔名的type 例如 .txt -> text/plain 
			it.setDataAndType(Uri.parse(path), "application/msword");
		} else if (path.endsWith(".docx")) {
			it = new Intent(Intent.ACTION_VIEW);
			//setDataAndType -> 指定檔案位置以及檔案類型 查表可得何副檔名的type 例如 .txt -> text/plain 
			it.setDataAndType(Uri.parse(path), "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		} else if (path.endsWith(".xls")) {
			it = new Intent(Intent.ACTION_VIEW);
			it.setDataAndType(Uri.parse(path), "application/vnd.ms-excel");
		} else if (path.endsWith(".xlsx")) {
			it = new Intent(Intent.ACTION_VIEW);
			it.setDataAndType(Uri.parse(path), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		} else if (path.endsWith(".ppt") ||
				path.endsWith(".pps")) {
			it = new Intent(Intent.ACTION_VIEW);
			it.setDataAndType(Uri.parse(path), "application/vnd.ms-powerpoint");
		} else if (path.endsWith(".pptx") ||
				path.endsWith(".ppsx")) {
			it = new Intent(Intent.ACTION_VIEW);
			it.setDataAndType(Uri.parse(path), "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		}
		// No reader for this file type: nothing is opened.
		if (it == null) {
			return;
		}
		
		// NEW_TASK is required when ctx is not an Activity; without it startActivity throws from
		// such a context.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

		// An implicit intent that no installed app can handle makes this call throw
		// ActivityNotFoundException.
		ctx.startActivity(it);
	}
	
	/**
	 * isTrial is always set. For example, launchReader(path, ctx, false) sends only isTrial=false.
	 */
	private void setData(Intent it, String effectText, int chapterno, int pos, boolean freePreviewFlag) {
		if (effectText != null) {
			it.putExtra("chapterNo", chapterno);
			it.putExtra("pos", pos);
			it.putExtra("secname", effectText);
			it.putExtra("shouldJump", true);
		}
		it.putExtra("isTrial", freePreviewFlag);
	}
	
	/**
	 * Copies the top-level entries listed under assetPath into destPath, which must already exist.
	 */
	public void copyAssets(Context ctx, String assetPath, String destPath){
		
		AssetManager assetManager = ctx.getAssets();
		String[] files = null;
		try {
			files = assetManager.list(assetPath);
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}
		int length = files.length;
		InputStream in = null;
		OutputStream out = null;
		for(int i=0; i<length; i++){
			String filename = files[i];
			String destFilePath = destPath + "/" + filename;
			File file = new File(destFilePath);
			// A file that already exists is skipped and never overwritten, so repeat calls copy
			// only the missing files.
			if(file.exists()){
				continue;
			}
			Log.v("ader", "destFilePath:" + destFilePath);
			try {
		        in = assetManager.open(assetPath + "/" + filename);
		        out = new FileOutputStream(destFilePath);
		        copyFile(in, out);
		        in.close();
		        out.flush();
		        out.close();
		    } catch(Exception e) {
		        Log.e("tag1", e.getMessage());
	        }

		}
	}


	/**
	 * Reads in 1024-byte chunks and writes only the bytes read, so a 2500-byte asset is written as
	 * 1024, 1024 and then 452 bytes. The streams are left open for the caller to close.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      out.write(buffer, 0, read);
	    }
	}
	
	
	public void showToast(int layoutid, Context ctx){
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // With a null parent, the root view's layout_ attributes are dropped. The toast uses this
	    // view as its content, centred, with the short duration.
	    View layout = inflater.inflate(layoutid, null);
	    Toast toast = new Toast(ctx);
    	toast.setView(layout);
	    toast.setGravity(Gravity.CENTER, 0, 0);
	    toast.setDuration(Toast.LENGTH_SHORT);
	    toast.show();
	}
}
