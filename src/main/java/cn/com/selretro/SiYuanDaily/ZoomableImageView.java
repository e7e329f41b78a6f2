/*
 * Pinch zoom and one-finger drag for an ImageView, done by rewriting its image matrix. A first
 * touch saves the current matrix and point, and a second finger saves it again along with the
 * fingers' midpoint and spacing. Each move rebuilds the matrix from that saved copy plus the total
 * offset or spacing ratio since the gesture began, so nothing builds up from one event to the
 * next. The mode field carries the gesture from event to event, and lifting any finger ends it.
 */
package cn.com.selretro.SiYuanDaily;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView that is zoomed by spreading two fingers and moved by dragging one, through its image
 * matrix. A touch starts from the picture as the layout fits it; the view switches itself to
 * ScaleType.MATRIX when the touch transforms it.
 */
public class ZoomableImageView extends ImageView {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;
	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private float startX;
	private float startY;
	private float startDistance;
	private float midX;
	private float midY;

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// On the first touch this is the matrix the layout used to fit the picture, so the
			// drag starts from what is on screen.
			savedMatrix.set(getImageMatrix());
			startX = event.getX();
			startY = event.getY();
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			// Fingers 10 pixels apart or closer do not start a zoom, and the mode stays as it was.
			if (startDistance > 10f) {
				savedMatrix.set(getImageMatrix());
				midX = (event.getX(0) + event.getX(1)) / 2;
				midY = (event.getY(0) + event.getY(1)) / 2;
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Starting from the saved copy makes the move the total since the touch began: a down
			// at (100,100) then a move to (75,115) gives a translation of (-25, 15).
			matrix.set(savedMatrix);
			if (mode == DRAG) {
				matrix.postTranslate(event.getX() - startX, event.getY() - startY);
			} else if (mode == ZOOM && event.getPointerCount() > 1) {
				// Fingers that spread from 40 to 120 pixels apart give 3, and the scale is applied
				// about their first midpoint.
				float scale = distance(event) / startDistance;
				matrix.postScale(scale, scale, midX, midY);
			} else {
				// When no gesture is active the picture is left as it is and the scale type is not
				// changed.
				break;
			}
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Once one of two fingers lifts, the other one does not drag until a new first touch.
			mode = NONE;
			break;
		}
		// Every event is consumed, so the view keeps getting the later events of each gesture.
		return true;
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
