/*
 * Backs a grid of saved image files, where each item is a file path and each cell is a square
 * image loaded by Picasso, resized and center-cropped to that square. Selection is kept apart from
 * the path list, in a SparseBooleanArray keyed by position. Each selection method changes that map
 * and then calls notifyDataSetChanged, so getView redraws the selection marker on every visible
 * cell. getSelected maps the selected positions back to their paths.
 */
package com.branetia.photo.suit;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedAdapter extends BaseAdapter {

	private SuitSavedActivity activity = null;
	private LayoutInflater inflater = null;
	/**
	 * Holds the caller's own list object, so remove changes the list the activity passed in.
	 */
	private List<String> items;
	private int width = 100;
	/**
	 * Holds only true entries, because selectView deletes an entry instead of storing false, so
	 * size() is the number of selected positions.
	 */
	private SparseBooleanArray mSelectedItemsIds;

	public SavedAdapter(final SuitSavedActivity activity, List<String> paths) {
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = paths;
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Cell side is a fraction of the screen width, for example 1080 px / 3.2 = 337.5,
		// truncated to 337 px.
		width = (int) (metrics.widthPixels / 3.2f);
		mSelectedItemsIds = new SparseBooleanArray();
	}

	public int getCount() {
		return items.size();
	}

	@Override
	public String getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	public void toggleSelection(int position) {
		selectView(position, !mSelectedItemsIds.get(position));
	}

	/**
	 * Removes every path equal to object. The index advances only when nothing was removed,
	 * because a removal shifts the next element into slot i; for ["a","a","b"] with "a" this
	 * leaves ["b"].
	 */
	public void remove(String object) {
		int i = 0;
		while (i < items.size()) {
			if (items.get(i).equals(object)) {
				items.remove(i);
			} else {
				i++;
			}
		}
		notifyDataSetChanged();
	}

	// Clear all selections
	public void removeSelection() {
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	// Paths of the selected items
	public ArrayList<String> getSelected() {
		ArrayList<String> itemList = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++) {
			if (mSelectedItemsIds.get(i)) {
				itemList.add(items.get(i));
			}
		}
		return itemList;
	}

	// Item selection
	public void selectView(int position, boolean value) {
		// Storing only true keeps the map free of false entries, which getSelectedCount depends
		// on.
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
		notifyDataSetChanged();
	}

	// Get number of selected item
	public int getSelectedCount() {
		return mSelectedItemsIds.size();
	}

	// Get selected positions
	public SparseBooleanArray getSelectedIds() {
		return mSelectedItemsIds;
	}

	public void selectAll() {
		for (int i = 0; i < items.size(); i++) {
			mSelectedItemsIds.put(i, true);
		}
		notifyDataSetChanged();
	}

	public void deSelectAll() {
		// Clears only the positions inside the current list; entries at or beyond items.size()
		// stay.
		for (int i = 0; i < items.size(); i++) {
			mSelectedItemsIds.delete(i);
		}
		notifyDataSetChanged();
	}

	/**
	 * An empty list yields true, since the loop finds no unselected position.
	 */
	public boolean isAllSelected() {
		for (int i = 0; i < items.size(); i++) {
			if (!mSelectedItemsIds.get(i)) {
				return false;
			}
		}
		return true;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View _view = convertView;
		ViewHolder holder;
		// Only a freshly inflated row gets its size and holder; a recycled row already has both.
		if (_view == null) {
			_view = inflater.inflate(R.layout.row_grid_image, parent, false);
			// Gives every cell width by width, so the grid shows squares.
			_view.setLayoutParams(new AbsListView.LayoutParams(width, width));
			holder = new ViewHolder(_view);
			_view.setTag(holder);
		} else {
			holder = (ViewHolder) _view.getTag();
		}
		
		// Both branches are needed because a recycled row may still show the marker from its old
		// position; INVISIBLE keeps the marker's layout space.
		if (mSelectedItemsIds.get(position)) {
			holder.imgSelect.setVisibility(View.VISIBLE);
		} else {
			holder.imgSelect.setVisibility(View.INVISIBLE);
		}
		
		// Resizing to the cell size before center-cropping decodes the file at about display size
		// rather than at full resolution.
		Picasso.with(activity)
				.load(new File(items.get(position))).resize(width, width)
						.centerCrop().into(holder.img);

		return _view;
	}

	/**
	 * Caches the two view lookups on the row's tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {

		final ImageView img;
		final ImageView imgSelect;

		ViewHolder(View view) {
			img = view.findViewById(R.id.image);
			imgSelect = view.findViewById(R.id.imgSelect);
		}
	}
}
