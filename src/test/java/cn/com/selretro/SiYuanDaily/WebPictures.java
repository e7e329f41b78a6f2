package cn.com.selretro.SiYuanDaily;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ContentHandler;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.util.function.BooleanSupplier;

/**
 * Test help for the picture screens: serves one PNG from a loopback HTTP server, waits for what the
 * screens post to the main looper, and touches a view with one or two fingers.
 */
public final class WebPictures {
	/**
	 * Static because URLConnection accepts a content handler factory only once per JVM; a second
	 * call throws an Error.
	 */
	private static boolean contentIsStream;
	private final HttpServer server;

	/** Serves a width x height PNG at every path. */
	public WebPictures(int width, int height) throws Exception {
		useStreamContent();
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xffcc3300);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		byte[] body = png.toByteArray();
		// Port 0 lets the system pick a free port, which url reads back.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Every path gets the same PNG, so a test's path only decides the file name the screen
		// saves.
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public String url(String path) {
		return "http://localhost:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	/** A URL on a loopback port that nothing answers. */
	public static String deadUrl() throws Exception {
		// Binds a port and then frees it, so nothing listens at the returned URL.
		WebPictures stopped = new WebPictures(1, 1);
		stopped.stop();
		return stopped.url("/gone");
	}

	/** As on Android, URL.getContent() hands back the response's stream. */
	private static synchronized void useStreamContent() {
		if (!contentIsStream) {
			URLConnection.setContentHandlerFactory(mimeType -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection connection) throws java.io.IOException {
					// The screens read the picture from what getContent returns; this gives them
					// the stream for every MIME type.
					return connection.getInputStream();
				}
			});
			contentIsStream = true;
		}
	}

	/** Runs the main looper until done holds, for up to ten seconds. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 500 rounds with a 20 ms sleep make the ten second limit; idle runs whatever the download
		// posted to the main thread.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** The save folder that the screen's ALBUM_PATH names, with its parent made if gone. */
	public static File album(Class<?> screen) throws Exception {
		Field field = screen.getDeclaredField("ALBUM_PATH");
		field.setAccessible(true);
		File album = new File((String) field.get(null));
		album.getParentFile().mkdirs();
		return album;
	}

	/** The values of the view's image matrix. */
	public static float[] values(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values;
	}

	/** One finger drags by (dx, dy), then lifts. */
	public static void drag(View view, float dx, float dy) {
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
		touch(view, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
	}

	/** Two fingers 40 pixels apart spread to 120 pixels, then lift. */
	public static void pinchOut(View view) {
		// Pointer index 1 goes in the action's index bits, marking the second finger as the one
		// going down or up.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(view, MotionEvent.ACTION_DOWN, 80, 100);
		// Fingers at x 80 and 120 are 40 apart, above the view's 10 pixel threshold; moving to 40
		// and 160 makes 120, scale 3 about x 100.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | second, 80, 100, 120, 100);
		touch(view, MotionEvent.ACTION_MOVE, 40, 100, 160, 100);
		touch(view, MotionEvent.ACTION_POINTER_UP | second, 40, 100, 160, 100);
		// The first finger lifts last, as the only pointer.
		touch(view, MotionEvent.ACTION_UP, 40, 100);
	}

	private static void touch(View view, int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Ids follow array order, so each pointer's index equals its id; both times are zero.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
