/*
 * A one-screen keyword prompt: onCreate wires the editor action and the cancel button, and either
 * path ends the activity, the first through returnKeyword with a result.
 */
package com.quanetra.www.activities.new0407;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quanetra.www.R;
import com.quanetra.www.activities.BaseFragmentActivity;

/**
 * Keyword entry shared by the list screens, started for a result. The search key of the keyboard
 * returns RESULT_OK with the typed text (possibly empty) in the String extra "data"; cancel
 * returns RESULT_CANCELED, so the caller keeps its current keyword.
 */
public class CommonSearchActivity extends BaseFragmentActivity {

	private EditText mSearchEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_search);
		mSearchEdit = (EditText) findViewById(R.id.search_view);
		mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Soft keyboards report IME_ACTION_SEARCH with a null event, while a hardware
				// Enter key arrives as a KeyEvent, so both are accepted.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					returnKeyword();
					return true;
				}
				// Returning false leaves every other action to the default handling.
				return false;
			}
		});
		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void returnKeyword() {
		Intent data = new Intent();
		data.putExtra("data", mSearchEdit.getText().toString());
		// setResult must come before finish for the caller's onActivityResult to receive this
		// intent.
		setResult(RESULT_OK, data);
		finish();
	}
}
