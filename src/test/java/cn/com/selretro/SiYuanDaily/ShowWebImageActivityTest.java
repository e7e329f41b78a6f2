/*
 * Robolectric tests of ShowWebImageActivity using WebPictures' loopback server. They check that
 * the URL text and the fetched picture are shown, that the picture zooms and then drags, and that
 * saving writes a JPEG with the same size. When the picture cannot be reached, they check that the
 * screen keeps its placeholder, gets the loading background, stays open and fails to save. Each
 * test that starts a server has it stopped afterward.
 */
package cn.com.selretro.SiYuanDaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowWebImageActivityTest {
	private WebPictures pictures;

	@After
	public void stopServer() {
		if (pictures != null) {
			pictures.stop();
		}
	}

	/**
	 * Unlike ReadAndSavePic, this screen reads its URL from the "image" extra.
	 */
	private static ShowWebImageActivity start(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowWebImageActivity.class);
		intent.putExtra("image", url);
		return Robolectric.buildActivity(ShowWebImageActivity.class, intent).setup().get();
	}

	/**
	 * Waits until the activity's bitmap is set, then checks that the view shows a bitmap of the
	 * expected width before the view is handed back for touching.
	 */
	private static ZoomableImageView shownPicture(ShowWebImageActivity activity, int width) throws Exception {
		ZoomableImageView view = (ZoomableImageView) activity.findViewById(R.id.show_webimage_imageview);
		WebPictures.waitFor(() -> activity.bitmap != null);
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(width, shown.getWidth());
		return view;
	}

	@Test
	public void showsUrlAndPictureThatZoomsAndMoves() throws Exception {
		pictures = new WebPictures(64, 48);
		String url = pictures.url("/news/pic1");
		ShowWebImageActivity activity = start(url);
		TextView path = (TextView) activity.findViewById(R.id.show_webimage_imagepath_textview);
		// The path text is the URL exactly as passed in.
		assertEquals(url, path.getText().toString());

		ZoomableImageView view = shownPicture(activity, 64);
		assertEquals(48, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
		// The fit scale is read first because the layout picks it, and a pinch from 40 to 120
		// pixels apart should make it three times larger.
		float fitScale = WebPictures.values(view)[Matrix.MSCALE_X];
		WebPictures.pinchOut(view);
		assertEquals(ImageView.ScaleType.MATRIX, view.getScaleType());
		assertEquals(3 * fitScale, WebPictures.values(view)[Matrix.MSCALE_X], 0.01f);

		// The translation is applied after the zoom, so a drag of (30, 20) still moves the offsets
		// by exactly 30 and 20.
		float x = WebPictures.values(view)[Matrix.MTRANS_X];
		float y = WebPictures.values(view)[Matrix.MTRANS_Y];
		WebPictures.drag(view, 30, 20);
		assertEquals(x + 30, WebPictures.values(view)[Matrix.MTRANS_X], 0.01f);
		assertEquals(y + 20, WebPictures.values(view)[Matrix.MTRANS_Y], 0.01f);
	}

	@Test
	public void unreachablePictureKeepsPlaceholderAndSaveFails() throws Exception {
		ShowWebImageActivity activity = start(WebPictures.deadUrl());
		ImageView view = (ImageView) activity.findViewById(R.id.show_webimage_imageview);
		Drawable placeholder = view.getDrawable();
		// Loading has ended once the background is set, which is why the test waits on it.
		WebPictures.waitFor(() -> view.getBackground() != null);
		assertEquals(R.drawable.loading_img, shadowOf(view.getBackground()).getCreatedFromResId());
		// The failure sets only the background and leaves the drawable from the layout in place.
		assertEquals(placeholder, view.getDrawable());
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.downwebpic).performClick();
		WebPictures.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savesShownPictureAsJpeg() throws Exception {
		pictures = new WebPictures(40, 90);
		ShowWebImageActivity activity = start(pictures.url("/news/pic2"));
		shownPicture(activity, 40);
		// This screen adds .jpg to the last path segment, while ReadAndSavePic saves with no
		// extension.
		File saved = new File(WebPictures.album(ShowWebImageActivity.class), "pic2.jpg");

		activity.findViewById(R.id.downwebpic).performClick();
		WebPictures.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		Bitmap read = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(40, read.getWidth());
		// The saved picture keeps the source's 40 by 90 size, whatever scale it was shown at.
		assertEquals(90, read.getHeight());
		assertEquals((byte) 0xff, Files.readAllBytes(saved.toPath())[0]); // JPEG's start of image
	}
}
