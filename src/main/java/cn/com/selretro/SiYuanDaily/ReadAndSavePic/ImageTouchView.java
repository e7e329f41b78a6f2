package cn.com.selretro.SiYuanDaily.ReadAndSavePic;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.selretro.SiYuanDaily.ZoomableImageView;

/**
 * The zoomable picture of ReadAndSavePic: the same pinch zoom and one-finger drag as
 * ZoomableImageView.
 */
public class ImageTouchView extends ZoomableImageView {
	/**
	 * Takes the attribute set so the layout can inflate it, as ZoomableImageView does.
	 */
	public ImageTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
