/*
 * Lets the user edit and save a folder name kept under "folder" in the "simpanan" preferences. The
 * field is prefilled from the stored value, or else from the namafolder string resource. Save
 * validates the text, commits it, then leaves through the inherited back behaviour; Reset only
 * restores the resource default in the field. The overridden back button asks for confirmation
 * first and leaves through kembali.
 */
package id.welvorix.DPkataLDR;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Setting extends Activity  {
	
  	/**
  	 * Static and public, and reassigned on each onCreate to the same preferences file MainActivity
  	 * uses for its tip flag.
  	 */
  	public static SharedPreferences simpansetting;
  	EditText folder;
  	Button save;
  	Button reset;
  	private int countfolders;
  	private String foldername;
  	final Context context = this;
  	public void onCreate(Bundle savedInstanceState) {
  		  super.onCreate(savedInstanceState);
  		  setContentView(R.layout.setting);
  		  folder = (EditText) findViewById(R.id.folder);
  		  save = (Button) findViewById(R.id.save);
  		  reset = (Button) findViewById(R.id.reset);
  		  simpansetting = getSharedPreferences("simpanan", MODE_PRIVATE);
  		  // Kept so Reset can restore the field; it is the resource default, not the last saved
  		  // value.
  		  foldername =getResources().getString(R.string.namafolder);
  		  folder.setText(foldername);
  		 if (simpansetting.contains("folder")) {
  			folder.setText(simpansetting.getString("folder", ""));
  		}
  	  }

  	/**
  	 * Each failed check calls setError, so the last one called is the message shown. The value is
  	 * saved only when the text is non-empty and no check set eror. Example: a 31-character name
  	 * sets the length error and is not saved. The unchanged check compares against the stored
  	 * value or, when none is stored, the resource default.
  	 */
  	public void Save(View view) {
  		String folders = folder.getText().toString();
  		
  		String eror ="no";
  		countfolders = folders.length();
  		if(countfolders>30)
  		{
  			folder.setError("Nama folder tidak boleh lebih dari 30 karakter");
  			eror = "yes";
  		}
  		if (folders.equals(simpansetting.getString("folder",getResources().getString(R.string.namafolder))))
  		{
  			folder.setError("Anda tidak melalukan perubahan apapun");
  			eror ="yes";
  		}
  		
  		
  		if (TextUtils.isEmpty(folders)) {
  			folder.setError("Nama folder tidak boleh kosong");
  	    }
  		else if (eror.equals("no"))	
  		{
  			  try {
  	  			  SharedPreferences.Editor editor = simpansetting.edit();
  	  			  editor.putString("folder",folders);   
  	  			  // A false commit is turned into an exception, so the catch shows the failure
  	  			  // toast and the screen stays open.
  	  			  if (!editor.commit()) throw new IllegalStateException(); 
  	  		  }
  	  		  catch(Exception e)
  	  		  {
  	  			Toast.makeText(this, "Ada sesuatu yang salah, tidak dapat menyimpan",
  	    	  			  Toast.LENGTH_LONG).show();
  	  			return;
  	  		  }
  	  		  
  	          Toast.makeText(this, "Pengaturan berhasil disimpan",
  	    	  			  Toast.LENGTH_LONG).show();
  	          // Calls the inherited back handler directly, skipping this class's confirmation
  	          // dialog after a successful save.
  	          super.onBackPressed();	
  			
  		}

  	  }
  	public void Reset(View view) {
		folder.setText(foldername);
      }
  	public void onBackPressed() {		
  		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("Peringatan!");
		alertDialogBuilder
				.setMessage("Pengaturan belum disimpan, anda yakin?")
				.setCancelable(false)
				.setNegativeButton("BATAL",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Toast.makeText(Setting.this, "Untuk menyimpan pengaturan, silakan klik \"Simpan\"",
							    	  			  Toast.LENGTH_LONG).show();
								
							}
						});
		alertDialogBuilder.setNeutralButton("YA",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Toast.makeText(Setting.this, "Pengaturan tidak disimpan" ,
			    	  			  Toast.LENGTH_LONG).show();
						kembali();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
      }
  	/**
  	 * Lets the dialog's listener reach Activity.onBackPressed, bypassing the override that would
  	 * reopen the dialog.
  	 */
  	public void kembali(){
  		
  		super.onBackPressed();	
  	  }
}
