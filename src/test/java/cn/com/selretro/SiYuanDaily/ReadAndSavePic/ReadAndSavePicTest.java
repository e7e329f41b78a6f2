/*
 * Robolectric tests of ReadAndSavePic against WebPictures' loopback server. They check that the
 * fetched picture is shown and that it moves and zooms. They also check that saving writes a JPEG
 * named after the URL, that saving with no picture fails, and that both the back button and the
 * back key finish the screen. The After method stops any server that a test started.
 */
package cn.com.selretro.SiYuanDaily.ReadAndSavePic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.selretro.SiYuanDaily.R;
import cn.com.selretro.SiYuanDaily.WebPictures;

@RunWith(RobolectricTestRunner.class)
public class ReadAndSavePicTest {
	private WebPictures pictures;

	@After
	public void stopServer() {
		if (pictures != null) {
			pictures.stop();
		}
	}

	/**
	 * The picture URL goes in the "url" extra, and setup takes the activity through create, start
	 * and resume.
	 */
	private static ReadAndSavePic start(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadAndSavePic.class);
		intent.putExtra("url", url);
		return Robolectric.buildActivity(ReadAndSavePic.class, intent).setup().get();
	}

	@Test
	public void showsPictureThatMovesAndZooms() throws Exception {
		pictures = new WebPictures(50, 70);
		ReadAndSavePic activity = start(pictures.url("/news/pic3"));
		ImageTouchView view = (ImageTouchView) activity.findViewById(R.id.readSavePic);
		// The main looper is idled until the view shows the activity's own bitmap, not just any
		// drawable.
		WebPictures.waitFor(() -> view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap() == activity.bitmap);
		assertEquals(50, activity.bitmap.getWidth());

		// The offsets are read first because the layout's fit sets them, and only the change
		// matters here.
		float x = WebPictures.values(view)[Matrix.MTRANS_X];
		float y = WebPictures.values(view)[Matrix.MTRANS_Y];
		// The finger moves from (100,100) to (75,115), so the translation should change by exactly
		// (-25, 15).
		WebPictures.drag(view, -25, 15);
		assertEquals(ImageView.ScaleType.MATRIX, view.getScaleType());
		assertEquals(x - 25, WebPictures.values(view)[Matrix.MTRANS_X], 0.01f);
		assertEquals(y + 15, WebPictures.values(view)[Matrix.MTRANS_Y], 0.01f);

		float scale = WebPictures.values(view)[Matrix.MSCALE_X];
		WebPictures.pinchOut(view);
		// The fingers spread from 40 to 120 pixels apart, which triples the scale.
		assertEquals(3 * scale, WebPictures.values(view)[Matrix.MSCALE_X], 0.01f);
	}

	@Test
	public void savesPictureUnderUrlName() throws Exception {
		pictures = new WebPictures(30, 20);
		ReadAndSavePic activity = start(pictures.url("/news/pic4"));
		WebPictures.waitFor(() -> activity.bitmap != null);
		// The file name is the URL's last path segment with no extension, and album makes the
		// parent folder if it is missing.
		File saved = new File(WebPictures.album(ReadAndSavePic.class), "pic4");

		activity.findViewById(R.id.savePic).performClick();
		WebPictures.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		Bitmap read = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(30, read.getWidth());
		assertEquals(20, read.getHeight());
		// The server sent a PNG, so a first byte of 0xff shows that the screen encoded the picture
		// again as JPEG.
		assertEquals((byte) 0xff, Files.readAllBytes(saved.toPath())[0]); // JPEG's start of image
	}

	@Test
	public void saveWithoutPictureFails() throws Exception {
		// A stopped server's port gives no picture, so the bitmap stays unset.
		ReadAndSavePic activity = start(WebPictures.deadUrl());
		activity.findViewById(R.id.savePic).performClick();
		WebPictures.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backButtonAndBackKeyFinish() throws Exception {
		ReadAndSavePic byButton = start(WebPictures.deadUrl());
		byButton.findViewById(R.id.backToWeb).performClick();
		assertTrue(byButton.isFinishing());

		ReadAndSavePic byKey = start(WebPictures.deadUrl());
		// onKeyDown must report the back key as handled and finish the screen.
		assertTrue(byKey.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(byKey.isFinishing());
	}
}
