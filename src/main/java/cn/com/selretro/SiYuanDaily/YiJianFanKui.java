/*
 * Shows the feedback layout and wires its button. Each press only shows a short success toast; the
 * click handler reads no input, sends nothing and stores nothing.
 */
package cn.com.selretro.SiYuanDaily;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

public class YiJianFanKui extends Activity {
	ImageButton btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijianfankui_xml);
		btn = (ImageButton)this.findViewById(R.id.fankui_btn);
		btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "提交成功!", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
