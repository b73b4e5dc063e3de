/*
 * Builds one tile per category for an AdapterView, pairing names[position] with the drawable at
 * the same index of the images TypedArray, so the two must list their entries in the same order.
 * Views are reused through a holder kept in each view's tag.
 */
package com.ixberel.rainyphotoframes.Quotes_Files.adapters;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixberel.rainyphotoframes.R;

public class CategoryAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	CategoryViewHolder holder;
	String[] categoryNames;
	TypedArray categoryImages;
	
	public CategoryAdapter(AppCompatActivity context, String[] names, TypedArray images){
		inflater = LayoutInflater.from(context);
		categoryNames = names;
		categoryImages = images;
	}

	@Override
	public int getCount() {
		// The count comes only from the names array, so the images array needs at least as many
		// entries as there are names.
		return categoryNames.length;
	}

	@Override
	public String getItem(int position) {
		return categoryNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		// A holder is built only when a new row is inflated; a reused view carries its holder in
		// its tag, so findViewById runs once per view.
		if (convertView == null) {
			holder = new CategoryViewHolder();
			convertView = inflater.inflate(R.layout.quotes_design, parent, false);
			holder.image = (ImageView)convertView.findViewById(R.id.quotes_design_img);
			holder.title = (TextView)convertView.findViewById(R.id.quotes_design_txt_quote_name);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder)convertView.getTag();
		}
		
		// getResourceId returns the default 0 when the entry at that index is not a resource, and
		// setImageResource(0) leaves the image view without a drawable.
		holder.image.setImageResource(categoryImages.getResourceId(position, 0));
		holder.title.setText(categoryNames[position]);
		
		return convertView;
	}
	
	class CategoryViewHolder {
		ImageView image;
		TextView title;
	}

}
