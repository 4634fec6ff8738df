/*
 * Checks the Setting screen's folder field. It covers the rules that save enforces, and that an
 * accepted name is stored under folder in the simpanan preferences and closes the screen. It also
 * checks that reset only refills the field and that back asks before leaving. The save helper
 * clears any old error first, so the text it returns belongs to that one click.
 */
package id.welvorix.DPkataLDR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The folder setting. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	static String save(Setting setting, String name) {
		EditText folder = setting.findViewById(R.id.folder);
		folder.setText(name);
		folder.setError(null);
		setting.findViewById(R.id.save).performClick();
		return folder.getError() == null ? null : folder.getError().toString();
	}

	@Test
	public void saveRefusesEmptyLongAndUnchangedNames() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		// With nothing stored, the field shows the default folder name from the app's resources.
		assertEquals("DPkataLDR", ((EditText) setting.findViewById(R.id.folder)).getText().toString());
		assertEquals("Nama folder tidak boleh kosong", save(setting, ""));
		// 31 characters, one past the limit of 30.
		assertEquals("Nama folder tidak boleh lebih dari 30 karakter", save(setting, "abcdefghijklmnopqrstuvwxyz12345"));
		// Saving the name already shown counts as no change.
		assertEquals("Anda tidak melalukan perubahan apapun", save(setting, "DPkataLDR"));
		// None of the refused saves wrote the key.
		assertFalse(setting.getSharedPreferences("simpanan", Context.MODE_PRIVATE).contains("folder"));
		assertFalse(setting.isFinishing());
	}

	@Test
	public void saveStoresANewNameAndResetOnlyRefillsTheField() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		assertEquals(null, save(setting, "Gambarku"));
		SharedPreferences simpanan = setting.getSharedPreferences("simpanan", Context.MODE_PRIVATE);
		assertEquals("Gambarku", simpanan.getString("folder", ""));
		assertEquals("Pengaturan berhasil disimpan", ShadowToast.getTextOfLatestToast());
		assertTrue(setting.isFinishing());

		Setting again = Robolectric.buildActivity(Setting.class).setup().get();
		EditText folder = again.findViewById(R.id.folder);
		assertEquals("Gambarku", folder.getText().toString());
		// Reset puts the default back in the field but stores nothing until save is pressed.
		again.findViewById(R.id.reset).performClick();
		assertEquals("DPkataLDR", folder.getText().toString());
		assertEquals("Gambarku", simpanan.getString("folder", ""));
	}

	@Test
	public void backAsksFirst() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		setting.onBackPressed();
		// Negative keeps the screen open with a hint to press Simpan; neutral leaves without
		// saving.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(setting.isFinishing());
		assertEquals("Untuk menyimpan pengaturan, silakan klik \"Simpan\"", ShadowToast.getTextOfLatestToast());

		setting.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(setting.isFinishing());
		assertEquals("Pengaturan tidak disimpan", ShadowToast.getTextOfLatestToast());
	}
}
