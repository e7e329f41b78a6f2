/*
 * Loads the image whose URL arrives in the "image" intent extra and shows the URL as text above
 * it. onCreate starts loadRunnable, which fetches a Drawable and posts it to handler, or posts
 * null on failure. handler shows the image and keeps its bitmap in the shared field, or shows a
 * loading picture and clears that field. The download button runs downRunnable, which saves that
 * bitmap under ALBUM_PATH and posts a result text that handler2 shows as a toast.
 */
package cn.com.selretro.SiYuanDaily;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ShowWebImageActivity extends Activity{
	private static final String ALBUM_PATH = Environment.getExternalStorageDirectory()+"/SiYuanDaily/";
	private TextView imageTextView = null;
	private String imagePath = null;
	Bitmap bitmap;
	ImageButton btn;
	String filename;
	private ZoomableImageView imageView = null;
	private Runnable loadRunnable = new Runnable() {
		Drawable temp;
		@Override
		public void run() {
			try {
				// On an IOException temp keeps its previous value, null on the first run, so
				// handler receives null and shows the loading picture.
				temp = loadImageFromUrl(imagePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Message message = new Message();
			message.obj = temp;
			handler.sendMessage(message);
		}
	};
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Drawable resultDrawable = (Drawable)msg.obj;
			if (resultDrawable != null) {
				imageView.setImageBitmap(((BitmapDrawable)resultDrawable).getBitmap());
				// bitmap is set only here, on the main thread, so a save pressed before loading
				// finishes finds it null.
				bitmap = ((BitmapDrawable)resultDrawable).getBitmap();
			} else {
				imageView.setBackgroundResource(R.drawable.loading_img);
				bitmap = null;
			}
		};
	};
	/**
	 * Writes the current bitmap; "保存失败" shows when saveFile throws, on an IO error or a null
	 * bitmap.
	 */
	private Runnable downRunnable = new Runnable() {
		String messageString;
		@Override
		public void run() {
			try {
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
		setContentView(R.layout.show_webimage);

		imagePath = this.getIntent().getStringExtra("image");
		btn = (ImageButton)findViewById(R.id.downwebpic);
		
		String[] tempStrings = imagePath.split("/");
		// saveFile writes JPEG data and the name gets .jpg appended, so a URL ending in /pic/abc
		// gives abc.jpg and one ending in abc.png gives abc.png.jpg.
		filename = tempStrings[tempStrings.length-1]+".jpg";
		
		imageTextView = (TextView)findViewById(R.id.show_webimage_imagepath_textview);
		imageTextView.setText(imagePath);


		imageView = (ZoomableImageView)findViewById(R.id.show_webimage_imageview);
		new Thread(loadRunnable).start();
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Thread(downRunnable).start();
			}
		});
	}
	public static Drawable loadImageFromUrl(String url) throws IOException {
		URL imageUrl = new URL(url);
		InputStream in = (InputStream) imageUrl.getContent();
		// createFromStream decodes the whole stream into a drawable, or returns null if it cannot,
		// which handler then shows as the loading picture.
		Drawable drawable = Drawable.createFromStream(in, "src");
		in.close();
		return drawable;
	}
	/**
	 * Creates ALBUM_PATH if it is missing, then writes bm as a quality-80 JPEG to ALBUM_PATH plus
	 * the filename field, replacing any file with that name. Errors are logged and rethrown, so
	 * downRunnable reports failure.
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
