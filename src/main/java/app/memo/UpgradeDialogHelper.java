/*
 * Shows an upgrade prompt in a dialog built from the dialog_upgrade layout, with cancelable set to
 * false, and wires its close button to call cancel() on it.
 */
package app.memo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import org.garvivo.android.orepanmemo.R;
import org.garvivo.android.orepanmemo.common.UpgradeDialog;

public class UpgradeDialogHelper {
	/**
	 * The suppression covers inflating with a null root, since no parent view exists before the
	 * dialog holds the content.
	 */
	@SuppressLint("InflateParams")
	public static void showUpgradeDialog(Activity parent){
		View contentView = LayoutInflater.from(parent).inflate(R.layout.dialog_upgrade, null);
		final UpgradeDialog dialog = new UpgradeDialog(parent);
		dialog.setContent(contentView);
		dialog.setCancelable(false);

		View close = contentView.findViewById(R.id.ButtonClose);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();
	}
}
