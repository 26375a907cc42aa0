/*
 * Shows the images in an ArmySuit folder on external storage in a grid and lets the user open,
 * select, share or delete them. loadImages reads the folder on a background thread and refills
 * mImagePaths on the UI thread; the adapter holds that same list. Tapping an item opens the viewer
 * intent that subclasses supply, unless a selection exists, in which case the tap toggles
 * selection like a long press. The selection is shown by a contextual action mode on Honeycomb and
 * later and by a footer bar on older releases. Delete and share act on the adapter's selected
 * paths.
 */
package com.branetia.photo.suit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.ActionMode;
import android.view.ActionMode.Callback;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.branetia.photo.suit.common.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public abstract class SuitSavedActivity extends Activity {
	/**
	 * Read once when the class loads. It picks between the action-mode and footer selection UIs.
	 */
	private static int API = Build.VERSION.SDK_INT;
	/**
	 * Declared as an ArrayList, so the cast in viewImage holds. The adapter, the scan and delete
	 * all work on this one list.
	 */
	private List<String> mImagePaths = new ArrayList<String>();
	private GridView mGridView;
	private Thread mThread;
	private File mDirectory;
	/**
	 * Non-null while the contextual action mode is open; onDestroyActionMode sets it back to null.
	 */
	private ActionMode mActionMode;
	private TextView tvSelected;
	/**
	 * Footer bar with share, delete and count; only used below Honeycomb, and hidden at start in
	 * onCreate.
	 */
	private View mSelectionMenuView;
	private SavedAdapter adapter;

	/**
	 * Handles the contextual menu for the current selection on Honeycomb and later.
	 */
	private class ActionModeCallback implements Callback {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.menu_saved, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false tells the framework the menu was not changed after it was created.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
			case R.id.menu_delete:
				// The mode is passed in so the dialog's Yes handler can finish it after deleting.
				onDelete(mode);
				return true;
			case R.id.menu_share:
				sendMultiple(false);
				return true;
			case R.id.menu_whatsapp:
				sendMultiple(true);
				return true;
			default:
				return false;
			}
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// However the mode ends, by Back, after a delete or by clearing the selection, the
			// adapter's selection is emptied with it.
			clearSelection();
			mActionMode = null;
		}
	}

	private SdkImpl _sdk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saved);
		_sdk = SdkImpl.newInstance(this);
		mGridView = findViewById(R.id.gd_saved);
		tvSelected = findViewById(R.id.tv_selected);
		mSelectionMenuView = findViewById(R.id.lin_footer_saved);
		mSelectionMenuView.setVisibility(View.GONE);
		adapter = new SavedAdapter(this, mImagePaths);
		// Below Honeycomb there is no action bar, so the up arrow is set only from that release
		// on.
		if (API >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		mGridView.setEmptyView(findViewById(R.id.emptyView));
		mGridView.setAdapter(adapter);
		mGridView.setLongClickable(true);
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With nothing selected a tap opens the viewer; once one item is selected, taps
				// add or remove items instead.
				if (adapter.getSelectedCount() == 0) {
					viewImage(position);
				} else {
					onItemLongClick(position);
				}
			}
		});
		mGridView.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                SuitSavedActivity.this.onItemLongClick(position);
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
		findViewById(R.id.ib_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.ib_whatsapp).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						sendMultiple(true);
					}
				});
		findViewById(R.id.ib_share).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMultiple(false);
			}
		});
		findViewById(R.id.ib_delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onDelete(null);
			}
		});
		loadImages();
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy runs after the try, so a failure in destroyInstance cannot skip it. That
		// failure would, however, skip the interrupt.
		try {
			_sdk.destroyInstance();
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
			}
		} catch (Exception e) {}
		super.onDestroy();
	}

	// Scans the saved folder in the background, newest images first
	public void loadImages() {
		// Each call starts a new thread and keeps only the latest in mThread, so onDestroy
		// interrupts just that one. The folder is read into a list of the thread's own;
		// mImagePaths, which the adapter holds, is refilled on the UI thread.
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mDirectory = new File(
							Environment.getExternalStorageDirectory()
									+ "/ArmySuit");
					// If the folder is missing it is created, so a new install scans an empty
					// folder rather than failing.
					if (!mDirectory.exists()) {
						mDirectory.mkdirs();
					}
					// Any exception thrown here is caught below and only printed; mImagePaths and
					// the grid keep their previous contents.
					if (mDirectory.canRead() == false) {
						throw new Exception("Can't read this path");
					}
					if (!mDirectory.isDirectory()) {
						throw new Exception("Path is a not a directory");
					}
					final File[] files = mDirectory.listFiles();
					final List<String> paths = new ArrayList<String>();
					for (int i = 0; i < files.length; i++) {
						String path = files[i].getAbsolutePath();
						// This is a lower-case substring test on the whole absolute path, so the
						// extension does not have to end the name.
						if (path.contains(".png") || path.contains(".jpg")
								|| path.contains(".jpeg")) {
							paths.add(path);
						}
					}
					// listFiles() order is unspecified, so the paths are sorted newest first by
					// their files' last change.
					Collections.sort(paths, (a, b) -> Long.compare(new File(b).lastModified(), new File(a).lastModified()));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mImagePaths.clear();
							mImagePaths.addAll(paths);
							adapter.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mThread.start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void viewImage(int selectedItem) {
		Intent intent = getImageIntent();
		intent.putExtra("index", selectedItem);
		// The viewer receives the tapped position plus the full ordered path list, so "index"
		// lines up with "list".
		intent.putStringArrayListExtra("list", (ArrayList<String>) mImagePaths);
		// Request code 300 is the one onActivityResult checks before it reloads.
		startActivityForResult(intent, 300);
	}

	@Override
	public void onBackPressed() {

		// Back first closes the action mode, then clears a footer selection, and only then leaves
		// the screen.
		if (mActionMode != null) {
			mActionMode.finish();
			mActionMode = null;
		} else if (adapter != null && adapter.getSelectedCount() > 0) {
			clearSelection();
			showOrHideSelectionMenu();
		} else {
			super.onBackPressed();
		}
	}

	public void onDelete(final ActionMode mode) {
		if (adapter == null)
			return;

		if (adapter.getSelectedCount() == 0)
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure want to Delete?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// n counts only files actually deleted, so the toast appears only when at least
				// one delete succeeded.
				int n = 0;
				for (String item : adapter.getSelected()) {
					File file = new File(item);
					if (file.exists() == false)
						continue;
					if (file.delete()) {
						n++;
						mImagePaths.remove(item);
					}
					// The media scan runs for every existing file, even one whose delete failed.
					Utils.scanMedia(SuitSavedActivity.this, item);
				}
				clearSelection();
				if (mode != null) {
					mode.finish();
				}
				if (n > 0) {
					Toast.makeText(
							SuitSavedActivity.this,
							(n > 1 ? "Files" : "File") + " deleted successfully",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		builder.setNegativeButton("No", null);
		// When called on the UI thread, runOnUiThread shows the dialog at once; from another
		// thread it posts the show.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				builder.create().show();
			}
		});
	}

	public void onItemLongClick(int position) {
		if (adapter == null)
			return;
		adapter.toggleSelection(position);
		showOrHideSelectionMenu();
		onListItemSelect();
	}

	/**
	 * Returns true when nothing was shared: no adapter, no selection or a null path. Returns false
	 * once a share starts. With 1 selected it sends a single ACTION_SEND; with 3 it uses
	 * sendMultiple.
	 */
	public boolean onShare(boolean isWhatsapp) {
		if (adapter == null)
			return true;
		int n = adapter.getSelectedCount();
		if (n == 0)
			return true;
		if (n == 1) {
			String file = adapter.getSelected().get(0);
			if (file == null)
				return true;
			onSharePicture(file, isWhatsapp);
			return false;
		}
		if (n > 1) {
			sendMultiple(isWhatsapp);
			return false;
		}

		return true;
	}

	@SuppressLint("NewApi")
	private void onSharePicture(String item, boolean isWhatsApp) {
		try {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");
			File f = new File(item);
			// From Android M on, a content URI from the FileProvider authority is used; older
			// releases get a plain file URI.
			Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? FileProvider
					.getUriForFile(getApplicationContext(),
							"com.branetia.navy.photo.suit.maker.fileprovider",
							f) : Uri.fromFile(f);
			share.putExtra(Intent.EXTRA_STREAM, uri);
			// With isWhatsApp set, the intent is bound to that package and skips the chooser; any
			// exception, such as ActivityNotFoundException when no app matches, is dropped.
			if (isWhatsApp) {
				share.setPackage("com.whatsapp");
				startActivityForResult(share, 200);
			} else {
				startActivityForResult(
						Intent.createChooser(share, "Share via"), 200);
			}
		} catch (Exception e) {
		}
	}

	@SuppressLint("NewApi")
	private void sendMultiple(boolean isWhatsApp) {
		try {
			Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
			share.setType("image/*");
			ArrayList<Uri> files = new ArrayList<Uri>();
			// Each selected path becomes one URI in EXTRA_STREAM, chosen by the same API-level
			// rule as the single-image share.
			for (String path : adapter.getSelected()) {
				File file = new File(path);
				Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? FileProvider
						.getUriForFile(getApplicationContext(),
								"com.branetia.navy.photo.suit.maker.fileprovider",
								file) : Uri.fromFile(file);

				files.add(uri);
			}

			share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
			if (isWhatsApp) {
				share.setPackage("com.whatsapp");
				startActivityForResult(share, 200);
			} else {
				startActivityForResult(
						Intent.createChooser(share, "Share via"), 200);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Starts the action mode on the first selected item and finishes it when the count drops to 0.
	 * For example, selecting one item titles it "1 selected", and deselecting it ends the mode,
	 * which clears the selection.
	 */
	private void onListItemSelect() {
		if (API < Build.VERSION_CODES.HONEYCOMB)
			return;
		if (adapter == null)
			return;
		int selectedCount = adapter.getSelectedCount();
		boolean hasCheckedItems = selectedCount > 0;
		if (hasCheckedItems && mActionMode == null)
			mActionMode = startActionMode(new ActionModeCallback());
		else if (!hasCheckedItems && mActionMode != null)
			mActionMode.finish();

		if (mActionMode != null)
			mActionMode.setTitle(String.valueOf(selectedCount) + " selected");
	}

	/**
	 * Subclasses supply the viewer intent; viewImage adds the "index" and "list" extras to it.
	 */
	protected abstract Intent getImageIntent();

	/**
	 * Needs adapter to exist, so it is only safe after onCreate has built it.
	 */
	public void clearSelection() {
		adapter.removeSelection();
		showOrHideSelectionMenu();
	}

	/**
	 * Works only below Honeycomb. For example, a count of 2 with the footer hidden sets "2
	 * selected", shows it and plays the appear animation. A later count of 3 only updates the
	 * text, and a count of 0 plays the disappear animation and hides it.
	 */
	private void showOrHideSelectionMenu() {
		if (API >= Build.VERSION_CODES.HONEYCOMB)
			return;
		int itemCount = adapter != null ? adapter.getSelectedCount() : 0;
		boolean hasCheckedItems = itemCount > 0;
		boolean showing = mSelectionMenuView.getVisibility() == View.VISIBLE;

		if (hasCheckedItems) {
			tvSelected.setText(String.valueOf(itemCount) + " selected");
			if (!showing) {
				mSelectionMenuView.setVisibility(View.VISIBLE);
				mSelectionMenuView.startAnimation(AnimationUtils.loadAnimation(
						this, R.anim.footer_appear));
			}
		} else if (!hasCheckedItems && showing) {
			mSelectionMenuView.startAnimation(AnimationUtils.loadAnimation(
					this, R.anim.footer_disappear));
			mSelectionMenuView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 300) {
			if (resultCode == RESULT_OK) {
				loadImages();
			}
		}
		// Runs after every returned result, including the share requests with code 200.
		_sdk.showRandomApps();
	}
}
