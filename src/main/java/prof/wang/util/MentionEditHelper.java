package prof.wang.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import prof.wang.utils.Utils;

public class MentionEditHelper {
	private ClipboardManager clipboardManager;
	private Context context;
	private ClipChangeListener clipListener;

	public MentionEditHelper(Context context) {
		this.context = context;
		clipboardManager = (ClipboardManager) this.context
				.getSystemService(Context.CLIPBOARD_SERVICE);

	}

	private void deleteMentionBefore(EditText editText, String lastText) {
		if (editText.getSelectionStart() == editText.getSelectionEnd()) {
			final String text = editText.getText().toString()
					.substring(0, editText.getSelectionEnd());
			if (lastText.endsWith("\u0001")) {
				final int start = text.lastIndexOf("@");
				if (start > -1) {
					editText.getText().delete(start, text.length());
				}
			}
		}
	}

	private void registerClipListener() {
		clipboardManager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipListener != null) {
			clipboardManager.removePrimaryClipChangedListener(clipListener);
		}
		clipListener = new ClipChangeListener();
		clipboardManager.addPrimaryClipChangedListener(clipListener);

	}

	public String replaceMention(String raw, String mention, String userName) {

		return raw.replace(mention + "\u0001", userName + " ");

	}

	public void unregisterClipListener() {
		clipboardManager.removePrimaryClipChangedListener(clipListener);
	}

	public void watchMentions(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			private String lastText;
			private int lastLength;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {

				lastLength = s.length();
				lastText = s.toString();

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (lastLength > s.length()) {
					editText.removeTextChangedListener(this);
					deleteMentionBefore(editText, lastText);
					editText.addTextChangedListener(this);
				}

			}
		});
		registerClipListener();
	}

	public void insertMention(String mention, EditText editText) {
		editText.getText().insert(editText.getSelectionStart(),
				mention + "\u0001");

	}

	class ClipChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {

		@Override
		public void onPrimaryClipChanged() {
			ClipboardManager clipboardManager = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = clipboardManager.getPrimaryClip();
			// Non-text clips carry no text to clean up
			if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
				return;
			}
			CharSequence text = clip.getItemAt(0)
					.getText();
			if (text.toString().indexOf('\u0001') < 0) {
				return;
			}
			clipboardManager.removePrimaryClipChangedListener(this);
			Utils.Companion.copyToClipboard(context, text.toString().replace(
					"\u0001", " "));
			clipboardManager.addPrimaryClipChangedListener(this);
		}
	}
}
