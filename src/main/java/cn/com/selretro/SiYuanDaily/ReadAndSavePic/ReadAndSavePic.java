/*
 * Shows a picture downloaded from the URL in the "url" intent extra and can save it as a JPEG on
 * external storage. onCreate starts connectRunnable on a new thread, which decodes the stream into
 * the shared bitmap field and posts message 1 to handler1; handler1 then sets the image on the
 * main thread. The save button runs downRunnable on another thread, which writes that same bitmap
 * through saveFile and posts a result text to handler2 for a toast.
 */
package cn.com.selretro.SiYuanDaily.ReadAndSavePic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.selretro.SiYuanDaily.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ReadAndSavePic extends Activity{
	/**
	 * Resolved once, when the class is initialised, under the external storage root.
	 */
	private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() +"/SiYuanDaily/";
	ImageTouchView image;
	ImageButton back;
	ImageButton save;
	String url;
	String filename;
	Bitmap bitmap;
	private Runnable connectRunnable = new Runnable(){

		@Override
		public void run() {
			try {
				URL picurl = new URL(url);
				URLConnection conn = picurl.openConnection();
				InputStream in = conn.getInputStream();
				// decodeStream returns null for data it cannot decode, and handler1 then leaves
				// the view unchanged.
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
				Message msMessage = new Message();
				msMessage.what = 1;
				handler1.sendMessage(msMessage);
			} catch (Exception e) {
			}
		}
		
	};
	private Handler handler1 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (bitmap!=null) {
					image.setImageBitmap(bitmap);
				}
			}
		};
	};
	private Runnable downRunnable = new Runnable() {
		String messageString;
		@Override
		public void run() {
			try {
				// If bitmap is still null, because the download has not finished or did not
				// succeed, compress throws inside saveFile and the failure text is posted instead.
				saveFile(bitmap, filename);
				messageString = "保存成功";
			} catch (Exception e) {
				messageString = "保存失败";
			}
			Message msMessage = new Message();
			msMessage.obj = messageString;
			handler2.sendMessage(msMessage);
		}
	};
	private Handler handler2 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String temp = (String)msg.obj;
			Toast.makeText(getApplicationContext(),temp,Toast.LENGTH_SHORT).show();
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_save_pic);
		url = this.getIntent().getStringExtra("url");
		String[] tempStrings = url.split("/");
		// The last path segment becomes the saved name, so a path ending in /img/b.jpg gives
		// b.jpg; no extension is added here.
		filename = tempStrings[tempStrings.length-1];
		image = (ImageTouchView)this.findViewById(R.id.readSavePic);
		back = (ImageButton)this.findViewById(R.id.backToWeb);
		save = (ImageButton)this.findViewById(R.id.savePic);
		new Thread(connectRunnable).start();
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ReadAndSavePic.this.finish();
			}
		});
		image.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					image.setScaleType(ImageView.ScaleType.MATRIX);
					break;
				}
				// Returning false passes every touch on to ImageTouchView's own touch handling.
				return false;
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Thread(downRunnable).start();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
	        // Finishing here uses a fade transition instead of the default one; other keys go to
	        // the base handling.
	        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	        return true;
		  }
		  return super.onKeyDown(keyCode, event);
	}
	/**
	 * Creates ALBUM_PATH if it is missing, then writes bm as a quality-80 JPEG to ALBUM_PATH plus
	 * the filename field, replacing any file with that name.
	 */
	public void saveFile(Bitmap bm, String name) throws IOException {
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myfileFile = new File(ALBUM_PATH + filename);
		try {
			BufferedOutputStream bf = new BufferedOutputStream(
					new FileOutputStream(myfileFile));
			try {
				bm.compress(Bitmap.CompressFormat.JPEG, 80, bf);
				bf.flush();
			} finally {
				// Closing in finally releases the file even when compress or flush throws; the
				// exception is then logged and rethrown to downRunnable.
				bf.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}
}
