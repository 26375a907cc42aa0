/*
 * Shows a list of image file paths, passed in the launching Intent as "list" with a starting
 * "index", as a swipeable full-screen pager, and lets the user delete, share or send the visible
 * image. The pager listener, the menu handlers and onDelete all read or update cIndex, so it has
 * to keep pointing at the visible page for the menu actions to hit the right file. Each page
 * change goes through updateViews, which refreshes the title and menu and counts calls before
 * asking the SDK for showRandomApps. A delete removes the path from items, which the adapter holds
 * by reference, rebuilds the pages and marks RESULT_OK for the caller.
 */
package com.branetia.photo.suit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branetia.photo.suit.common.Utils;
import com.branetia.photo.suit.views.ExtendedViewPager;
import com.branetia.photo.suit.views.ImageTransformer;
import com.branetia.photo.suit.views.TouchImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SuitImageActivity extends FragmentActivity {
    private SdkImpl _sdk;
    private FullPictureAdapter adapter;
    private ExtendedViewPager pager;
    /**
     * Replaced in onCreate by the Intent's list before the adapter is built, so the adapter and
     * this field share one list object and removals here shrink the pager.
     */
    private List<String> items = new ArrayList<>();
    private int cIndex = 0;

    /**
     * Set only after a file is really deleted; onBackPressed turns it into RESULT_OK.
     */
    private boolean isAnyChanged = false;
    /**
     * Counter read by updateViews; starting at 3 makes the first SDK call come after fewer page
     * changes than later ones.
     */
    int count = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        _sdk = SdkImpl.newInstance(this);
        Intent intent = getIntent();
        cIndex = intent.getIntExtra("index", 0);
        items = intent.getStringArrayListExtra("list");

        pager = findViewById(R.id.pager);


        adapter = new FullPictureAdapter(this, items);

        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                cIndex = position;
                updateViews();
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        setTitle(cIndex + 1 + "/" + adapter.getCount());

        // Jumps to the requested page; when the index differs from the current page the pager
        // reports it through onPageSelected, which runs updateViews.
        pager.setCurrentItem(cIndex);

        // Any failure creating the transformer is only printed and the activity carries on.
        try {
            pager.setPageTransformer(true, ImageTransformer.class);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateViews();
    }

    @Override
    public void onBackPressed() {
        // Lets the caller tell from RESULT_OK that at least one file was removed while it was
        // hidden.
        if(isAnyChanged){
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    private void refreshMenu() {
        // refreshing the menu
        ActivityCompat.invalidateOptionsMenu(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_saved, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_delete) {
            onDelete();
            return true;
        } else if (item.getItemId() == R.id.menu_share) {
            shareImage();
            return true;
        } else if (item.getItemId() == R.id.menu_whatsapp) {
            whatsAppImage();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Worked count: from 3, calls take it to 4, 5, 6 and 7; the fifth call sees 7 > 6, resets to
     * 0, calls showRandomApps and ends at 1, after which it fires on every seventh call.
     */
    private void updateViews() {
        setTitle(cIndex + 1 + "/" + adapter.getCount());
        refreshMenu();
        if (count > 6) {
            count = 0;
            _sdk.showRandomApps();
        }
        count ++ ;
    }

    private void whatsAppImage() {
        try {
            // A missing file returns silently, and any exception, such as no app accepting the
            // intent, is swallowed.
            File selectedFile = new File(items.get(cIndex));
            if (!selectedFile.exists())
                return;
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // From Android M up the file goes through FileProvider as a content Uri under the
            // given authority; below that a plain file Uri is sent.
            intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? FileProvider.getUriForFile( getApplicationContext(), "com.branetia.navy.photo.suit.maker.fileprovider", selectedFile) : Uri.fromFile(selectedFile));

            // Limited to one package, so if no activity there handles the send, startActivity
            // throws and the catch drops the action silently.
            intent.setPackage("com.whatsapp");

            intent.setType("image/jpeg");
            startActivity(intent);
        } catch (Exception ignored) {

        }
    }

    private void shareImage() {
        try {
            File selectedFile = new File(items.get(cIndex));
            if (!selectedFile.exists())
                return;
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? FileProvider.getUriForFile( getApplicationContext(), "com.branetia.navy.photo.suit.maker.fileprovider", selectedFile) : Uri.fromFile(selectedFile));
            intent.setType("image/jpeg");
            // The chooser offers every app that handles an image/jpeg send.
            startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onDestroy() {
        try {
            _sdk.destroyInstance();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * Builds one page per path on demand; destroyItem removes pages the pager no longer keeps.
     */
    private static class FullPictureAdapter extends PagerAdapter {
        private final List<String> items;
        private final Activity mActivity;

        public FullPictureAdapter(Activity activity, List<String> items) {

            this.items = items;
            mActivity = activity;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(View collection, int position) {
            final LayoutInflater inflater = mActivity.getLayoutInflater();

            // Inflating with a root attaches the row to a new LinearLayout and returns that
            // LinearLayout, so the wrapper is the page view added to the pager and matched in
            // isViewFromObject.
            final View view = inflater.inflate(R.layout.row_image, new LinearLayout(mActivity));
            final ViewSwitcher mvSwitcher = view.findViewById(R.id.viewSwicher);
            final TouchImageView imageView = view.findViewById(R.id.imgZoomView);
            // Child 1 shows while Picasso loads; onSuccess switches to child 0, and onError leaves
            // child 1 showing.
            mvSwitcher.setDisplayedChild(1);
            Picasso.with(mActivity).load(new File(items.get(position))).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    mvSwitcher.setDisplayedChild(0);
                }

                @Override
                public void onError() {

                }
            });
            ((ViewPager) collection).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(View collection, int position, Object o) {

            ((ViewPager) collection).removeView((View) o);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, which is
            // how a deleted image leaves the pager.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, so pages are always rebuilt from items.
            return null;
        }
    }

    /**
     * Each guard returns with no dialog: no adapter, no items, cIndex out of range, or the file
     * already gone.
     */
    public void onDelete() {
        if (adapter == null) {
            return;
        }

        if (items == null || items.size() == 0) {
            return;
        }

        if (cIndex < 0 || cIndex > items.size() - 1) {
            return;
        }
        final File f = new File(items.get(cIndex));
        if (!f.exists())
            return;
        final AlertDialog.Builder builder = new AlertDialog.Builder(SuitImageActivity.this);
        builder.setMessage("Are you sure want to Delete?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list, title and result flag change only when the delete succeeds; a failed
                // delete closes the dialog with nothing changed.
                if (f.delete()) {
                    isAnyChanged = true;
                    // Removes by index, so cIndex must still name the visible page; since the
                    // adapter shares this list, getCount drops by one.
                    items.remove(cIndex);
                    Utils.scanMedia(SuitImageActivity.this, f.getAbsolutePath());
                    adapter.notifyDataSetChanged();
                    // The pager calls onPageSelected only when the page index changed.
                    setTitle(cIndex + 1 + "/" + adapter.getCount());
                    Toast.makeText(SuitImageActivity.this, "File deleted successfully", Toast.LENGTH_SHORT).show();
                    // After the last image is gone the screen closes through onBackPressed, which
                    // also returns RESULT_OK.
                    if (adapter.getCount() == 0) {
                        onBackPressed();
                    }
                }
            }
        });
        builder.setNegativeButton("No", null);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                builder.create().show();
            }
        });
    }
}
