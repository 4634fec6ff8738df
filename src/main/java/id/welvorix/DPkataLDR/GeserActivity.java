package id.welvorix.DPkataLDR;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pictures of the category given by the extra "id" in a looping strip, the selected one
 * large; "Simpan" saves it into the folder stored by Setting.
 */
public class GeserActivity extends Activity {
	Gallery gallery;
	ImageView gambar;
	List<Integer> gambarList = new ArrayList<Integer>();
	int posisi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geser);
		// Category k holds gambar(20k+1) .. gambar(20k+20); the last one is its grid thumbnail.
		int id = getIntent().getIntExtra("id", 0);
		for (int i = 20 * id + 1; i <= 20 * id + 20; i++)
			gambarList.add(getResources().getIdentifier("gambar" + i, "drawable", getPackageName()));

		gambar = (ImageView) findViewById(R.id.gambar);
		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new GeserAdapter(this, gambarList));
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// The item's tag holds the index of the real picture; a mirrored slot jumps to it.
				posisi = Integer.parseInt((String) v.getTag());
				if (position < 3 || position >= gambarList.size() + 3)
					gallery.setSelection(posisi + 3);
				gambar.setImageResource(gambarList.get(posisi));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setSelection(3);
	}

	public void Simpan(View view) {
		String folder = getSharedPreferences("simpanan", MODE_PRIVATE).getString("folder",
				getResources().getString(R.string.namafolder));
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		File file = new File(dir, getResources().getResourceEntryName(gambarList.get(posisi)) + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			BitmapFactory.decodeResource(getResources(), gambarList.get(posisi))
					.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			Toast.makeText(this, "Gambar disimpan di " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(this, "Gambar gagal disimpan", Toast.LENGTH_LONG).show();
		}
	}
}
