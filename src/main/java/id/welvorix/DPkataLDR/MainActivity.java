/*
 * Runs the home screen: a grid of seven image categories plus a link to the developer's store
 * search, banner and interstitial ads, a one-time swipe tip, and a back-button flow. onCreate
 * wires everything and, when online, starts GetPromoteJson. That task reads one promoted app from
 * a JSON URL on a worker thread and hands its fields to the tmp fields on the main thread.
 * onBackPressed reads those fields to choose between a plain exit prompt and a promotion dialog.
 * Tapping a category opens GeserActivity with the grid position, and the settings entry opens
 * Setting.
 */
package id.welvorix.DPkataLDR;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import id.welvorix.DPkataLDR.json.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {
	AdView adView;
	private InterstitialAd interstitial;
	/**
	 * Handle on the "simpanan" preferences file, which also holds Setting's "folder" value.
	 */
	SharedPreferences simpansetting;
	public CheckBox dontShowAgain;
    GridView gridView;
	LinearLayout other = null;
	LinearLayout setting = null;
	/**
	 * Activity reference for the dialog builders, used inside listeners where this would be the
	 * listener object.
	 */
	final Context context = this;
	/**
	 * Static and assigned in onCreate before the fetch task starts, because doInBackground reads
	 * it from the worker thread.
	 */
	private static String url;
	final Handler handler = new Handler();
	/**
	 * Written by GetPromoteJson on its worker thread and only copied into the tmp fields in
	 * onPostExecute.
	 */
	String strName, strAppUrl, strImage, strTitle;
	/**
	 * Promotion fields read by the back-button flow. tmpName starts empty, so a back press before
	 * any fetch completes shows the plain exit prompt.
	 */
	String tmpName = "", tmpAppUrl,tmpImage,tmpTitle;
	private static final String TAG_JSONAPP = "jsonapp";
	private static final String TAG_APPNAME= "appname";
	private static final String TAG_IMAGE= "image";
	private static final String TAG_TITLE= "title";
	private static final String TAG_URL= "url";
	ImageView iv;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The image loader must be initialised here before alertonline calls displayImage through
		// its singleton.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Only the exact stored value "checked" suppresses the tip; a missing key reads as empty,
		// and both that and "NOT checked" show it.
		if (!getSharedPreferences("simpanan", MODE_PRIVATE).getString("skipMessage", "").equals("checked"))
			alertpertama();
		adView =(AdView)this.findViewById(R.id.banner);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The interstitial reuses the banner's request, and onBackPressed shows it only once
		// loading has finished.
		interstitial =new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.interstitial_id));
		interstitial.loadAd(adRequest);

		other = (LinearLayout)findViewById(R.id.other);
		other.setOnClickListener(this);
			
		setting = (LinearLayout)findViewById(R.id.setting);
		setting.setOnClickListener(this);

		gridView = (GridView)findViewById(R.id.gridview);
        gridView.setAdapter(new MyAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {
				// The last cell opens a store search for the developer's apps instead of a
				// category.
				if(position==gridView.getCount()-1)
				{
					
					// If no app handles the market: scheme, startActivity throws, and the catch
					// retries with the store's web search URL.
					try{
						String namadev=getResources().getString(R.string.namadev);
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://search?q=pub:" + namadev));
						startActivity(browserIntent);
					}catch(Exception e){
						Log.d("ANDRA", "Gooleplay tidak ditemukan");
						String namadev=getResources().getString(R.string.namadev);
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("http://play.google.com/store/search?q=pub:" + namadev));
						startActivity(browserIntent);
					}
				}
				else
				{
					// Positions 0 to 6 reach here, and the receiving activity gets the raw grid
					// position as the int extra "id".
					Intent i = new Intent(getApplicationContext(), GeserActivity.class);
					i.putExtra("id", position);
					startActivity(i);
				}
			}
		});
        
        
        // Must be set before the task is executed below.
        url=getResources().getString(R.string.promote_url);

		// Without a network the task never runs, tmpName stays empty, and back always shows the
		// plain exit prompt.
		if (CheckNetwork.isInternetAvailable(MainActivity.this)) {
			
			new GetPromoteJson().execute();
			
		}

		
	}
	/**
	 * Shows the swipe tip with a checkbox. The OK handler stores "checked" or "NOT checked" under
	 * "skipMessage", which onCreate tests on the next launch. Dismissing the dialog without OK
	 * stores nothing, so the tip returns.
	 */
	public void alertpertama()
	{
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		LayoutInflater adbInflater = LayoutInflater.from(this);
		View checkboxLayout = adbInflater.inflate(R.layout.checkbox, null);
		dontShowAgain = (CheckBox) checkboxLayout.findViewById(R.id.skip);
		adb.setView(checkboxLayout);
		adb.setTitle("Tips");
		adb.setMessage(Html.fromHtml("Anda dapat menggeser/swipe gambar kekanan atau kekiri untuk melihat gambar selanjutnya"));
		adb.setPositiveButton("Oke, Saya Mengerti",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String checkBoxResult = "NOT checked";
						if (dontShowAgain.isChecked())
							checkBoxResult = "checked";
						// Save the value of the "Don't Show Again" checkbox
						String option = "simpanan";
						simpansetting = getSharedPreferences(option, MODE_PRIVATE);
						SharedPreferences.Editor editor = simpansetting.edit();
						editor.putString("skipMessage", checkBoxResult);
						editor.commit();
					}
				});
		String option = "simpanan";
		simpansetting = getSharedPreferences(option, MODE_PRIVATE);
		adb.show();

	}
	/**
	 * Compares the clicked view by identity with the two layouts registered in onCreate.
	 */
	public void onClick(View v) {
		
		
		if (v == other) {
			alertmore();
		}
		if (v == setting) {
			Intent i = new Intent(getApplicationContext(), Setting.class);
			startActivity(i);
		}
		
	}
	/**
	 * Asks whether to open the developer's store listing. Ya uses the same market-then-web
	 * fallback as the grid's last cell, and Batal only dismisses.
	 */
	public void alertmore() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		alertDialogBuilder.setTitle("More Aplication?");
		alertDialogBuilder
				.setMessage("Ingin aplikasi lain dari kami? Unduh gratis sekarang")
				.setCancelable(false)
				.setNegativeButton("Batal",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
							}
						});
		alertDialogBuilder.setNeutralButton("Ya",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try{
							String namadev=getResources().getString(R.string.namadev);
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://search?q=pub:" + namadev));
							startActivity(browserIntent);
						}catch(Exception e){
							Log.d("ANDRA", "Gooleplay tidak ditemukan");
							String namadev=getResources().getString(R.string.namadev);
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
									.parse("http://play.google.com/store/search?q=pub:" + namadev));
							startActivity(browserIntent);
						}
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		
	}
	/**
	 * Exit confirmation, in which only YA finishes the activity.
	 */
	public void alertbiasa() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		alertDialogBuilder.setTitle("Keluar?");
		alertDialogBuilder.setMessage("Tutup aplikasi dan keluar?")
				.setCancelable(false)
				.setNegativeButton("BATAL",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
							}
						});
		alertDialogBuilder.setNeutralButton("YA",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						MainActivity.this.finish();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	/**
	 * Builds the promotion dialog from the tmp fields copied by onPostExecute. The image loads
	 * from tmpImage with disk and memory caching, using the launcher icon while loading and on
	 * failure; a null tmpImage shows the icon directly. Both buttons finish the activity, and OK
	 * first opens the store details page for tmpAppUrl.
	 */
	public void alertonline()
	{

		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageOnFail(
						R.drawable.ic_launcher)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.custom_alert);
		dialog.setTitle("Coba Aplikasi Lainnya");
 
		 TextView txtAppname = (TextView) dialog.findViewById(R.id.txtAppname);
         txtAppname.setText(tmpName);
		 
		 TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
         txtTitle.setText(tmpTitle);
         
         ImageView iv =(ImageView)dialog.findViewById(R.id.imgPromote);
         if(tmpImage!=null)
         	imageLoader.displayImage(tmpImage, iv, options);
         else{
        	  iv.setImageResource(R.drawable.ic_launcher);
         }

		Button ok = (Button) dialog.findViewById(R.id.dialogButtonOK);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try 
				{
					// The package name in tmpAppUrl goes into a market: details link first; the
					// catch falls back to the web page when no app handles that scheme.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + tmpAppUrl));
					startActivity(browserIntent);
				}
				catch (Exception e)
				{
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/details?id="+tmpAppUrl));
					startActivity(browserIntent);
				}
				
				finish();
			}
		});
		Button no = (Button) dialog.findViewById(R.id.dialogButtonNO);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				MainActivity.this.finish();
			}
		});
	
		dialog.show();
	}
	
	/**
	 * Back does not close the activity directly. It shows the interstitial if ready, then a dialog
	 * that decides. The promotion is skipped when no name arrived or when the promoted package
	 * equals this app's own package name.
	 */
	public void onBackPressed() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
		Log.d ("sari tmpName ",""+tmpName) ;
		if(tmpName == null || tmpName.equals("")){
			alertbiasa();
		}
		else{
			if (getPackageName().equals(tmpAppUrl)){			
				alertbiasa();	
			}
			else{
				alertonline();
			}
		}
		
	}
	/**
	 * Fetches the promotion JSON off the main thread. The expected shape is an object whose
	 * "jsonapp" object holds the strings appname, image, title and url.
	 */
	private class GetPromoteJson extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response
			 String jsonStr = sh.makeServiceCall(url, 1);

			Log.d("sari", "Response > " + jsonStr);
			try {
				// On a JSONException the catch only logs, leaving any str fields not yet read
				// unchanged, and onPostExecute still copies them. A failure on the first run
				// before appname is read leaves tmpName null, so back falls to the plain exit
				// prompt.
				JSONObject jsonObj = new JSONObject(jsonStr);
				Log.d("tono", ""+jsonObj);
                JSONObject jsonApp = jsonObj.getJSONObject(TAG_JSONAPP);

                // Storing each json item in variable
                strName = jsonApp.getString(TAG_APPNAME);
                strImage = jsonApp.getString(TAG_IMAGE);
                strTitle = jsonApp.getString(TAG_TITLE);
                strAppUrl = jsonApp.getString(TAG_URL);
				Log.e("json", "id : " +strName);
                
                
            }catch (JSONException e) {
            	e.printStackTrace();
              
            }
			return null;
		}
		@Override
        protected void onPostExecute(Void result) {
                super.onPostExecute(result);
               Log.d("AA on postexecute", "id :" +strName);
               // Copying here, on the main thread, means onBackPressed reads only values the
               // worker has finished writing.
               tmpName =strName;
               tmpImage =strImage;
               tmpTitle =strTitle;
               tmpAppUrl = strAppUrl;
    		
		}
	}
	
	/**
	 * Fixed list of eight cells. The last one, "Gambar Lainnya", sits at getCount()-1, which is
	 * the position the grid listener treats as the store link.
	 */
	private class MyAdapter extends BaseAdapter {
        private List<Item> items = new ArrayList<Item>();
        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);

            items.add(new Item("Kategori 1", R.drawable.gambar20));
            items.add(new Item("Kategori 2", R.drawable.gambar40));
            items.add(new Item("Kategori 3", R.drawable.gambar60));
            items.add(new Item("Kategori 4", R.drawable.gambar80));
            items.add(new Item("Kategori 5", R.drawable.gambar100));
            items.add(new Item("Kategori 6", R.drawable.gambar120));
            items.add(new Item("Kategori 7", R.drawable.gambar140));
            items.add(new Item("Gambar Lainnya", R.drawable.lainnya));
			
			
        }
        public int getCount() {
            return items.size();
        }
        public Object getItem(int i)
        {
            return items.get(i);
        }

        public long getItemId(int i)
        {
            // The drawable resource id doubles as the item id.
            return items.get(i).drawableId;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = view;
            
            // A new cell stores its image and text views as tags keyed by their own ids, so a
            // recycled cell reads them back from the tags without calling findViewById.
            if (v == null) {
                v = inflater.inflate(R.layout.slider_grid, viewGroup, false);
                v.setTag(R.id.picture, v.findViewById(R.id.picture));
                v.setTag(R.id.textst, v.findViewById(R.id.textst));

            }

            ImageView picture = (ImageView)v.getTag(R.id.picture);
            TextView name = (TextView)v.getTag(R.id.textst);

            Item item = (Item)getItem(i);
			picture.setImageResource(item.drawableId);
            name.setText(item.name);
			
            return v;
        }

        /**
         * Immutable pair of label and drawable resource for one grid cell.
         */
        private class Item {
            final String name;
            final int drawableId;

            Item(String name, int drawableId)
            {
                this.name = name;
                this.drawableId = drawableId;
            }
        }
    }

}
