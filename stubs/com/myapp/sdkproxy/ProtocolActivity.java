package com.myapp.sdkproxy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the host framework (com.myapp.sdkproxy): the protocol screen. "Agree" (button1)
 * answers RESULT_OK, "Decline" (button2) RESULT_CANCELED.
 */
public class ProtocolActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText("User agreement and privacy policy of " + SdkProxy.getAppName());
		layout.addView(text);
		layout.addView(button("Agree", android.R.id.button1, RESULT_OK));
		layout.addView(button("Decline", android.R.id.button2, RESULT_CANCELED));
		setContentView(layout);
	}
	
	private Button button(String label, int id, int result) {
		Button button = new Button(this);
		button.setId(id);
		button.setText(label);
		button.setOnClickListener(v -> {
			setResult(result);
			finish();
		});
		return button;
	}
}
