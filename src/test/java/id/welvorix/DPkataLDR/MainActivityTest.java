/*
 * Checks MainActivity's start screen under Robolectric. It covers the eight grid cells with their
 * labels and thumbnails, where each cell and each bar button leads, and whether the tips dialog
 * returns once its skip box is ticked. Launches are read back as the shadow activity's next
 * started intent. Dialog buttons are clicked directly, then the main looper is idled so the posted
 * click handling finishes.
 */
package id.welvorix.DPkataLDR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The category grid, its bars, and the tips dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Store search that every path to more apps is expected to open.
	 */
	static final String SEARCH = "market://search?q=pub:welvorix";

	@Test
	public void gridAndBarsOpenWhatTheyName() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = activity.findViewById(R.id.gridview);
		String[] labels = { "Kategori 1", "Kategori 2", "Kategori 3", "Kategori 4", "Kategori 5",
				"Kategori 6", "Kategori 7", "Gambar Lainnya" };
		// Each category's thumbnail is its twentieth picture, gambar(20k+20), the last of the
		// range GeserActivity loads for id k; the eighth cell has its own image.
		int[] thumbs = { R.drawable.gambar20, R.drawable.gambar40, R.drawable.gambar60, R.drawable.gambar80,
				R.drawable.gambar100, R.drawable.gambar120, R.drawable.gambar140, R.drawable.lainnya };
		// Position 7 being visible means all eight cells are laid out, so getChildAt(i) is the
		// cell at position i.
		assertEquals(7, grid.getLastVisiblePosition());
		for (int i = 0; i < 8; i++) {
			assertEquals(labels[i], ((TextView) grid.getChildAt(i).findViewById(R.id.textst)).getText());
			ImageView picture = grid.getChildAt(i).findViewById(R.id.picture);
			assertEquals(thumbs[i], shadowOf(picture.getDrawable()).getCreatedFromResId());
		}

		// Cell 1 must open the viewer with id 1, the index GeserActivity turns into pictures 21 to
		// 40.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(GeserActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("id", -1));

		// The last cell opens the store search instead of a category.
		grid.performItemClick(grid.getChildAt(7), 7, 7);
		assertEquals(SEARCH, shadowOf(activity).getNextStartedActivity().getDataString());

		activity.findViewById(R.id.other).performClick();
		// The neutral button of the dialog shown by the other bar button also opens the search.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SEARCH, shadowOf(activity).getNextStartedActivity().getDataString());

		activity.findViewById(R.id.setting).performClick();
		assertEquals(Setting.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "w320dp-h300dp")
	public void onASmallScreenOnlyTheRealLastCellSearches() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = activity.findViewById(R.id.gridview);
		int last = grid.getLastVisiblePosition();
		assertEquals(3, last);
		grid.performItemClick(grid.getChildAt(last), last, last);
		assertEquals(last, shadowOf(activity).getNextStartedActivity().getIntExtra("id", -1));
		// A null view is passed because cell 7 is not laid out at this size.
		grid.performItemClick(null, 7, 7);
		assertEquals(SEARCH, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void tipsDialogStaysAwayOnceSkipped() {
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(tips.isShowing());
		((CheckBox) tips.findViewById(R.id.skip)).setChecked(true);
		tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(tips.isShowing());

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The skip choice is stored as "checked" under skipMessage in the same simpanan
		// preferences that hold the folder.
		assertEquals("checked", again.getSharedPreferences("simpanan", Context.MODE_PRIVATE).getString("skipMessage", ""));
		// The latest dialog is still the first one, so the second launch showed no tips dialog.
		assertSame(tips, ShadowAlertDialog.getLatestAlertDialog());
	}
}
