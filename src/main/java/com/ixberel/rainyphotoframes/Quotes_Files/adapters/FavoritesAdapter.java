/*
 * Shows saved favorite quote texts as rows, with a delete icon on each row in manage mode. Tapping
 * the icon removes that entry from the list passed to the constructor (the caller's own list
 * object), saves the list through FavoritesStore, and redraws the rows.
 */
package com.ixberel.rainyphotoframes.Quotes_Files.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixberel.rainyphotoframes.R;

import app.state.FavoritesStore;
import app.state.QuoteRegistry;

import java.util.ArrayList;

public class FavoritesAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private AppCompatActivity context;
	FavoriteViewHolder holder;
	ArrayList<String> favorites;
	FavoritesStore favoriteStore;
	
	public FavoritesAdapter(AppCompatActivity context, ArrayList<String> favorites){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.favorites = favorites;
		this.favoriteStore = new FavoritesStore(this.context);
	}

	@Override
	public int getCount() {
		return favorites.size();
	}

	@Override
	public String getItem(int position) {
		return favorites.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			holder = new FavoriteViewHolder();
			convertView = inflater.inflate(R.layout.quotes_detail_design, parent, false);
			holder.favoriteText = (TextView)convertView.findViewById(R.id.quotes_detail_design_txt_quote);
			holder.deleteIcon = (ImageView)convertView.findViewById(R.id.quotes_detail_design_img_favorite);
			
			// Visibility is set only when the row is first inflated; the bind step below never
			// changes it, so a reused row keeps the visibility it was given then.
			if (QuoteRegistry.isManageMode) {
				holder.deleteIcon.setVisibility(View.VISIBLE);
			} else {
				holder.deleteIcon.setVisibility(View.GONE);
			}
			
			// One listener is made per inflated view, and it captures the position of that first
			// bind; after the view is reused, that value can differ from the row shown, so removal
			// uses the tag instead.
			holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tag holds the position of the row currently bound to this view.
					int i = (Integer)v.getTag();
					// This check is needed because the captured position can be past the end after
					// earlier removals; the branch only logs.
					if (position < favorites.size()) {
						Log.e("QuotesFavoriteAdapter", "Position: " + position + " val: " + favorites.get(position));
					}
					Log.e("QuotesFavoriteAdapter", "Position: " + i + " val: " + favorites.get(i));
					// i is a primitive int, so remove(int index) is called and not remove(Object).
					// For example, with ["A","B","C"], tapping row 1 removes "B"; ["A","C"] is
					// saved, and the rebind moves "C" to row 1 with tag 1.
					favorites.remove(i);
					favoriteStore.setFavorites(favorites);
					notifyDataSetChanged();
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (FavoriteViewHolder)convertView.getTag();
		}
		
		// The tag is set on every bind so that it follows the row the view currently shows.
		holder.deleteIcon.setTag(position);
		holder.favoriteText.setText(favorites.get(position));
		
		holder.deleteIcon.setImageResource(R.drawable.delete_normal);
		Log.e("QuotesFavoriteAdapter", "Position: " + position + " Tag: " + holder.deleteIcon.getTag() );
		Log.e("QuotesFavoriteAdapter", "Position: " + position + " Quote: " + favorites.get(position));
		return convertView;
	}
	
	class FavoriteViewHolder {
		TextView favoriteText;
		ImageView deleteIcon;
	}

}
