/*
 * Exercises the saved-pictures grid and the full-screen viewer it opens. Each test first writes
 * picture files, then opens the grid from the home screen and waits for its folder-reading thread,
 * so the adapter holds the folder's files before anything is tapped. Helpers read the adapter's
 * paths, tap or long-press grid cells, and run items on the selection action mode, which is read
 * from the activity's private mActionMode field. The checks cover order, selection, delete
 * confirmation with toasts, share intents and the viewer's result back to the grid.
 */
package com.branetia.navy.photo.suit.maker;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ActionMode;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SavedTest extends AppTest {
    /**
     * Set by openSaved, which every test must call before using the helpers below.
     */
    private SavedActivity saved;
    private GridView grid;

    /**
     * Goes through the home screen's saved tile, builds the activity that tile started, and waits
     * for its folder-reading thread.
     */
    private void openSaved() throws InterruptedException {
        grant();
        MainActivity home = launch();
        click(home, R.id.lin_saved);
        saved = (SavedActivity) follow(home).get();
        grid = saved.findViewById(R.id.gd_saved);
        awaitThread(saved);
    }

    /**
     * Adapter items are path strings, in the grid's display order.
     */
    private List<String> shown() {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            paths.add((String) grid.getAdapter().getItem(i));
        }
        return paths;
    }

    private void tap(int position) {
        // The position doubles as the item id, and idle then runs whatever the click posted.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    private void longPress(int position) {
        // Calls the grid's long-click listener directly with the cell at that position.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
        idle();
    }

    private ActionMode mode() {
        // Null whenever no selection mode is active.
        return ReflectionHelpers.getField(saved, "mActionMode");
    }

    private void choose(int item) {
        // Runs a menu item of the active selection mode, so a mode must already be active.
        mode().getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void gridListsPicturesNewestFirstWithThumbnails() throws Exception {
        // Files are created out of order (c, a, b), so creation order alone cannot give the
        // expected list, which follows the second argument, largest first.
        File old = picture("c.png", 1_000_000);
        File newest = picture("a.jpg", 3_000_000);
        File middle = picture("b.jpeg", 2_000_000);
        // A non-picture file in the same folder must not appear in the grid.
        new File(old.getParent(), "notes.txt").createNewFile();
        openSaved();
        assertEquals(Arrays.asList(newest.getPath(), middle.getPath(), old.getPath()), shown());
        assertEquals(View.GONE, saved.findViewById(R.id.emptyView).getVisibility());
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.image);
        // Thumbnails load asynchronously, so the test waits until the first cell has a drawable.
        until(() -> thumbnail.getDrawable() != null);
    }

    @Test
    public void emptyViewWhenThereAreNoPictures() throws Exception {
        openSaved();
        assertEquals(View.VISIBLE, saved.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void tapOpensTheViewerWhichSwipesAndShowsAnAdEverySeventhChange() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Writes 0.png, 1.png and 2.png with values 1M, 2M and 3M, so the grid lists 2.png,
            // 1.png, 0.png.
            picture(i + ".png", 1_000_000 * (i + 1));
        }
        openSaved();
        // The viewer gets the whole list and shows the 1-based position over the count, so the
        // middle of three is 2/3.
        tap(1);
        Intent open = shadowOf(saved).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(shown(), open.getStringArrayListExtra("list"));
        ImageActivity viewer = (ImageActivity) build(open).get();
        assertEquals("2/3", viewer.getTitle().toString());
        ViewPager pager = viewer.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        assertEquals("3/3", viewer.getTitle().toString());

        List<Integer> adAt = new ArrayList<>();
        // Each step alternates between pages 0 and 2, so every call is a real page change; the
        // move to page 2 above is change 1, so counting starts at 2, and ads must appear exactly
        // seven changes apart.
        for (int change = 2; change <= 20; change++) {
            int before = ads().size();
            pager.setCurrentItem(change % 2 == 0 ? 0 : 2);
            if (ads().size() > before) {
                adAt.add(change);
            }
        }
        assertEquals(adAt.get(0) + 7, (int) adAt.get(1));
        assertEquals(adAt.get(1) + 7, (int) adAt.get(2));
    }

    @Test
    public void longPressSelectsAndTapsToggleUntilBack() throws Exception {
        picture("1.png", 1_000_000);
        picture("2.png", 2_000_000);
        openSaved();
        longPress(0);
        assertEquals("1 selected", mode().getTitle().toString());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.imgSelect).getVisibility());
        // While the mode is active a tap toggles selection instead of opening the viewer, so
        // nothing is started.
        tap(1);
        assertEquals("2 selected", mode().getTitle().toString());
        tap(1);
        assertEquals("1 selected", mode().getTitle().toString());
        assertNull(shadowOf(saved).getNextStartedActivity());

        // Back ends the selection mode and hides the marks but leaves the screen open.
        saved.onBackPressed();
        idle();
        assertNull(mode());
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.imgSelect).getVisibility());
        assertFalse(saved.isFinishing());
    }

    @Test
    public void deleteAsksThenRemovesTheSelectedFiles() throws Exception {
        File one = picture("1.png", 1_000_000);
        File two = picture("2.png", 2_000_000);
        File three = picture("3.png", 3_000_000);
        openSaved();
        // 3.png has the largest value, so it sits at position 0 and is the one selected.
        longPress(0);
        choose(R.id.menu_delete);
        // Declining the confirmation keeps the file.
        press(BUTTON_NEGATIVE);
        assertTrue(three.exists());

        choose(R.id.menu_delete);
        press(BUTTON_POSITIVE);
        assertFalse(three.exists());
        assertEquals("File deleted successfully", ShadowToast.getTextOfLatestToast());
        // The grid drops the deleted path; one deleted file gives the singular toast, and the two
        // deleted below give the plural.
        assertEquals(Arrays.asList(two.getPath(), one.getPath()), shown());

        // Selects both remaining files: a long press on the first and a tap on the second.
        longPress(0);
        tap(1);
        choose(R.id.menu_delete);
        press(BUTTON_POSITIVE);
        assertFalse(one.exists() || two.exists());
        assertEquals("Files deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void shareAndWhatsAppSendTheSelection() throws Exception {
        picture("1.png", 1_000_000);
        picture("2.png", 2_000_000);
        openSaved();
        longPress(0);
        tap(1);
        choose(R.id.menu_share);
        Intent chooser = shadowOf(saved).getNextStartedActivityForResult().intent;
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Two selected files go out as ACTION_SEND_MULTIPLE inside a chooser.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        // Files are shared as content URIs under the app's FileProvider authority, in grid order,
        // so 2.png, the newest, comes first.
        assertEquals("com.branetia.navy.photo.suit.maker.fileprovider", files.get(0).getAuthority());
        assertTrue(files.get(0).getPath().endsWith("/2.png"));

        choose(R.id.menu_whatsapp);
        Intent whatsApp = shadowOf(saved).getNextStartedActivityForResult().intent;
        // The WhatsApp item targets that package directly and carries the same stream list.
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(files, whatsApp.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void viewerDeletesPagesAndTheGridReloadsAfterTheLast() throws Exception {
        // 1.png is the newer file here, so tapping position 0 opens it.
        File first = picture("1.png", 2_000_000);
        File second = picture("2.png", 1_000_000);
        openSaved();
        tap(0);
        Intent open = shadowOf(saved).getNextStartedActivity();
        ActivityController<ImageActivity> controller = build(open);
        ImageActivity viewer = controller.get();
        shadowOf(viewer).clickMenuItem(R.id.menu_delete);
        press(BUTTON_POSITIVE);
        assertFalse(first.exists());
        assertEquals("File deleted successfully", ShadowToast.getTextOfLatestToast());
        // After one of two pages is deleted, the viewer stays open with the remaining page.
        assertEquals("1/1", viewer.getTitle().toString());

        shadowOf(viewer).clickMenuItem(R.id.menu_delete);
        press(BUTTON_POSITIVE);
        assertFalse(second.exists());
        // Deleting the last page closes the viewer with RESULT_OK.
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());

        // A file written after the viewer closes shows up only if the grid rereads the folder on
        // that result.
        File later = picture("3.png", 3_000_000);
        shadowOf(saved).receiveResult(open, Activity.RESULT_OK, null);
        // The grid's list changes on the main thread only, once the folder was read.
        ReflectionHelpers.<Thread>getField(saved, "mThread").join(5000);
        // The join lets the reading finish, yet the count stays 0 until the main thread runs the
        // posted update.
        assertEquals(0, grid.getAdapter().getCount());
        awaitThread(saved);
        // Only the new file is listed, and the two deleted ones are gone.
        assertEquals(Arrays.asList(later.getPath()), shown());
    }

    @Test
    public void viewerSharesAndWhatsAppsThePage() throws Exception {
        picture("1.png", 1_000_000);
        openSaved();
        tap(0);
        ImageActivity viewer = (ImageActivity) follow(saved).get();
        shadowOf(viewer).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With one picture, the viewer sends a single-item ACTION_SEND whose stream is a
        // FileProvider URI.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.branetia.navy.photo.suit.maker.fileprovider", file.getAuthority());

        shadowOf(viewer).clickMenuItem(R.id.menu_whatsapp);
        Intent whatsApp = shadowOf(viewer).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        // The WhatsApp intent carries the same URI.
        assertEquals(file, whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
