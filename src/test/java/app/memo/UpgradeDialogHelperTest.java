/*
 * Shows the upgrade dialog over a MainActivity built by Robolectric, fetches it with
 * ShadowDialog.getLatestDialog(), and checks that Back leaves it showing while ButtonClose
 * dismisses it.
 */
package app.memo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.garvivo.android.orepanmemo.MainActivity;
import org.garvivo.android.orepanmemo.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogHelperTest {
	@Test
	public void dialogIgnoresBackAndClosesWithItsButton(){
		UpgradeDialogHelper.showUpgradeDialog(Robolectric.buildActivity(MainActivity.class).setup().get());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		// Calling onBackPressed directly runs the dialog's Back handling without sending a key
		// event.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());

		dialog.findViewById(R.id.ButtonClose).performClick();
		assertFalse(dialog.isShowing());
	}
}
