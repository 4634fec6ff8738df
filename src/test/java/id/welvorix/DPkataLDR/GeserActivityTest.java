/*
 * Drives GeserActivity under Robolectric. Each test builds it with an intent that carries the
 * category extra "id", then idles the main looper so the Gallery's pending selection callbacks
 * run. It then reads which drawable the large ImageView shows. One test walks the looping strip;
 * the other stores a folder name through Setting first and checks that Simpan writes the PNG into
 * that folder.
 */
package id.welvorix.DPkataLDR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The looping strip of one category, and saving into the set folder. */
@RunWith(RobolectricTestRunner.class)
public class GeserActivityTest {

	GeserActivity open(int id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GeserActivity.class).putExtra("id", id);
		GeserActivity activity = Robolectric.buildActivity(GeserActivity.class, i).setup().get();
		// Posted work, such as the Gallery's item-selected callback, must run before the test
		// reads the views, or the large image would still be empty.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static int shown(GeserActivity activity) {
		// Robolectric records the resource id a drawable was created from, so this names the
		// picture in the large view.
		return shadowOf(((ImageView) activity.findViewById(R.id.gambar)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void stripLoopsThroughTheCategory() {
		GeserActivity activity = open(1);
		Gallery gallery = activity.findViewById(R.id.gallery);
		assertEquals(R.drawable.gambar21, shown(activity));
		// 26 is the 20 pictures of category 1 plus three mirrored slots before and three after,
		// the layout that the activity's position < 3 and position >= size + 3 checks assume.
		assertEquals(26, gallery.getCount());

		// Slot 2 mirrors the last picture, index 19 (gambar40), so the listener shows it and jumps
		// to the real slot 19 + 3 = 22.
		gallery.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.gambar40, shown(activity));
		assertEquals(22, gallery.getSelectedItemPosition());
	}

	@Test
	public void saveWritesIntoTheStoredFolder() {
		// Saving through Setting stores the folder in the simpanan preferences that Simpan reads,
		// so the file must land under that name.
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		((EditText) setting.findViewById(R.id.folder)).setText("Koleksiku");
		setting.findViewById(R.id.save).performClick();

		GeserActivity activity = open(0);
		ViewGroup screen = (ViewGroup) activity.findViewById(R.id.gallery).getParent();
		screen.getChildAt(2).performClick(); // "Simpan"
		File file = new File(Environment.getExternalStorageDirectory(), "Koleksiku/gambar1.png");
		assertTrue(file.length() > 0);
		assertEquals(100, BitmapFactory.decodeFile(file.getPath()).getWidth());
		assertEquals("Gambar disimpan di " + file.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
	}
}
