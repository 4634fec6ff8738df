/*
 * Supplies a swipe-style list of scaled resource images whose positions wrap around. The count is
 * padded by six, and getView maps the three extra cells at each end onto the last and first three
 * images, so scrolling past either edge shows neighbours from the other end. Each shown cell
 * decodes its resource through parseImage into a 100x100 bitmap and is tagged with the real image
 * index as a string.
 */
package id.welvorix.DPkataLDR;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class GeserAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	public List<Integer> imageIds;
	
	
	public GeserAdapter( Context c, List<Integer> imgDetails) {
		
		mContext = c;
		inflater = LayoutInflater.from(mContext);
		this.imageIds = imgDetails;
	}

	public int getCount() {
		// Three padding cells sit before the real images and three after; getView translates them
		// back to real indices.
		return imageIds.size()+6;
	}

	public Object getItem(int position) {
		return imageIds.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Example with 10 images: positions 0-2 give 7-9, positions 13-15 give 0-2, and position 5
    	// gives 2.
    	final int p;
    	if(position < 3)
    		p = imageIds.size()-(3-position);
    	else
		if(position >= imageIds.size()+3)
    		p = position - (imageIds.size()+3);
    	else
    		p = position - 3;
    	
    	if (convertView == null)
            convertView = inflater.inflate(R.layout.geser_image, parent, false);
        ImageView imageView = (ImageView)convertView.findViewById(R.id.gridview_image);
        
        // show the image
	try{
		imageView.setImageBitmap(parseImage(imageIds.get(p)));
		// The tag holds the real index, not the padded position, so code reading the view sees
		// which image it shows.
		imageView.setTag(""+p);
	}catch(Exception e){
		e.printStackTrace();
	}
        return convertView;
    }
	
	/**
	 * Returns null when decoding or scaling throws, so the caller's setImageBitmap then receives
	 * null.
	 */
	public Bitmap parseImage(int resId) {
		Bitmap bitmap;
		try {
			Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), resId);
			bitmap = Bitmap.createScaledBitmap(bmp, 100, 100, true);
			// The scaled copy is returned, so the full-size decode can be released here, unless
			// it was already 100x100 and came back as the copy itself.
			if (bitmap != bmp) bmp.recycle();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
