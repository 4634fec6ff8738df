package id.welvorix.DPkataLDR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The promo fetched at start, and what back shows. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	Process server;

	/** Serves the stand-in promo of stubs/promo, promoting appUrl, as R.string.promote_url names it. */
	void serve(String appUrl) throws Exception {
		Path root = dir.getRoot().toPath();
		Files.copy(Paths.get("stubs/promo/promote.png"), root.resolve("promote.png"));
		String json = new String(Files.readAllBytes(Paths.get("stubs/promo/promote.json")), "UTF-8");
		// The package name in the JSON is rewritten so that one file can promote either another
		// app or this one.
		Files.write(root.resolve("promote.json"), json.replace("com.example.contoh", appUrl).getBytes("UTF-8"));
		// Output is discarded, so no pipe has to be read while the test runs.
		server = new ProcessBuilder("python3", "-m", "http.server", "8765", "--bind", "127.0.0.1",
				"--directory", root.toString()).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Polls up to 100 times, 100 ms apart (about 10 s), until the port accepts a connection;
		// if it never does, serve returns quietly and the test sees no promo.
		for (int i = 0; i < 100; i++) {
			try {
				new Socket("127.0.0.1", 8765).close();
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
	}

	@After
	public void stop() throws Exception {
		// server is null in tests that never called serve, or that failed before starting it.
		if (server != null) {
			server.destroy();
			server.waitFor();
		}
	}

	static void idle() throws Exception {
		// The short sleep gives work on other threads time to post its results before the main
		// looper runs them.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app and waits for the promo fetch to end. */
	static MainActivity start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Up to 100 rounds of idle at 50 ms each, about 5 s, before giving up.
		for (int i = 0; i < 100 && "".equals(activity.tmpName); i++)
			idle();
		return activity;
	}

	@Test
	public void backShowsTheServedPromo() throws Exception {
		serve("com.example.contoh");
		MainActivity activity = start();
		activity.onBackPressed();
		Dialog promo = ShadowDialog.getLatestDialog();
		assertEquals("Aplikasi Contoh", ((TextView) promo.findViewById(R.id.txtAppname)).getText());
		assertEquals("Coba aplikasi contoh ini", ((TextView) promo.findViewById(R.id.txtTitle)).getText());
		ImageView image = promo.findViewById(R.id.imgPromote);
		// The image arrives separately from the text, so the test waits until the drawable reports
		// the served image's width of 64.
		for (int i = 0; i < 100 && image.getDrawable().getIntrinsicWidth() != 64; i++)
			idle();
		assertEquals(64, image.getDrawable().getIntrinsicWidth());

		promo.findViewById(R.id.dialogButtonOK).performClick();
		// OK opens the store page of the promoted package and also finishes the activity.
		assertEquals("market://details?id=com.example.contoh",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());

		// A second start fetches again from the server, which is still running; NO only finishes
		// and starts nothing.
		MainActivity other = start();
		other.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonNO).performClick();
		assertTrue(other.isFinishing());
		assertEquals(null, shadowOf(other).getNextStartedActivity());
	}

	@Test
	public void backShowsTheExitDialogWithoutAPromo() throws Exception {
		// No server is running here, so the fetch fails and back shows the exit dialog instead of
		// a promo.
		MainActivity activity = start();
		activity.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Tutup aplikasi dan keluar?", shadowOf(exit).getMessage());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());

		serve("id.welvorix.DPkataLDR");
		MainActivity own = start();
		own.onBackPressed();
		exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Tutup aplikasi dan keluar?", shadowOf(exit).getMessage());
		// The exit dialog is also the latest dialog of any kind, so no promo was shown for the
		// app's own package.
		assertEquals(exit, ShadowDialog.getLatestDialog());
		exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(own.isFinishing());
	}
}
