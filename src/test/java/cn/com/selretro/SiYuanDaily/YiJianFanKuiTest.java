/*
 * Starts the YiJianFanKui screen and checks that its submit button shows a success toast.
 */
package cn.com.selretro.SiYuanDaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YiJianFanKuiTest {
	@Test
	public void buttonShowsSubmittedToast() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YiJianFanKui.class);
		YiJianFanKui activity = Robolectric.buildActivity(YiJianFanKui.class, intent).setup().get();
		// performClick returns true only when a click listener is attached, so this also checks
		// that the button has one.
		assertTrue(activity.findViewById(R.id.fankui_btn).performClick());
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
	}
}
