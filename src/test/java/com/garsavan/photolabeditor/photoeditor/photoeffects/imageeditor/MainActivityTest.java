/*
 * Drives the whole edit path under Robolectric. Each test writes a photo, launches MainActivity on
 * its file URI and taps through the RatioFragment dialog. It then checks sizes, colours,
 * visibility and what reaches the activity's ImageView. Every tap is followed by idling the main
 * looper, so posted layout and fragment work has run before the asserts. The save test runs
 * AsyncTask work inline, and each test resets the executor afterwards so that override cannot
 * reach the next test.
 */
package com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor;

import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.fragments.RatioFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Each job of the ratio screen, started from MainActivity on a green 40 x 30 photo. The screen is
 * 320 x 800 dp at density 2, so sizes in dp come out doubled in pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h800dp-xhdpi")
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity activity;
    private RatioFragment fragment;

    /**
     * Undoes overrideExecutor from the save test so later tests get the default executor again.
     */
    @After
    public void resetExecutor() {
        ShadowPausedAsyncTask.reset();
    }

    /**
     * PNG is lossless, so decoding gives back exactly green pixels; setup() then runs the activity
     * through create, start and resume.
     */
    private void open() throws IOException {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        File file = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
        // Lets the fragment's dialog and transaction settle before the fragment is looked up by
        // its tag.
        shadowOf(getMainLooper()).idle();
        fragment = (RatioFragment) activity.getSupportFragmentManager().findFragmentByTag("RatioFragment");
    }

    private void tap(RecyclerView list, int position) {
        // A row has a holder only once laid out; without the scroll and idle,
        // findViewHolderForAdapterPosition can return null and the click throws.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs work the click posted, such as relayout after a resize, before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    private ImageView result() {
        // setContentView placed the result ImageView as the first child of the content frame.
        return (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private <T extends View> T view(int id) {
        return fragment.getView().findViewById(id);
    }

    private void assertWrapper(int width, int height) {
        assertEquals(width, fragment.wrapperLayout.getWidth());
        assertEquals(height, fragment.wrapperLayout.getHeight());
    }

    private int color(int id) {
        return activity.getColor(id);
    }

    @Test
    public void opensThePhotoFullScreenInASquareWrapper() throws IOException {
        open();
        assertTrue(fragment.getDialog().isShowing());
        assertEquals(MATCH_PARENT, fragment.getDialog().getWindow().getAttributes().width);
        assertEquals(Color.BLACK, ((ColorDrawable) fragment.getDialog().getWindow().getDecorView().getBackground()).getColor());
        // The wrapper starts square at the screen width, 320 dp x 2 = 640 px a side.
        assertWrapper(640, 640);
        // The photo view holds the decoded photo at its own 40 px width.
        assertEquals(40, ((BitmapDrawable) fragment.ratioImageView.getDrawable()).getBitmap().getWidth());
        assertEquals(VISIBLE, fragment.ratioRecycler.getVisibility());
        assertEquals(color(R.color.mainColor), fragment.ratioTab.getCurrentTextColor());
    }

    @Test
    public void ratioResizesTheWrapper() throws IOException {
        open();
        // Position 4 is 16:9, so the height is 640 x 9 / 16 = 360.
        tap(fragment.ratioRecycler, 4);
        assertWrapper(640, 360);
        // Position 5 is 9:16, and 640 x 16 / 9 = 1137.8 is expected as 1137, so the fraction is
        // dropped, not rounded.
        tap(fragment.ratioRecycler, 5);
        assertWrapper(640, 1137);
    }

    // On a wide screen the layout height bounds both: a wide ratio fits it, a tall one shrinks to it.
    @Test
    @Config(qualifiers = "w800dp-h400dp-xhdpi")
    public void ratioOnAWideScreenKeepsTheLayoutHeight() throws IOException {
        open();
        tap(fragment.ratioRecycler, 4);
        // A 480 px height gives 480 x 16 / 9 = 853.3, so 853 wide, and 480 x 9 / 16 = 270.
        assertWrapper(853, 480);
        tap(fragment.ratioRecycler, 5);
        assertWrapper(270, 480);
    }

    @Test
    public void tabsSwitchThePanelAndTheirColours() throws IOException {
        open();
        // Each tab shows its own panel and hides the previous one; the chosen tab turns mainColor
        // and the one left turns itemColor.
        fragment.borderTab.performClick();
        assertEquals(VISIBLE, fragment.paddingLayout.getVisibility());
        assertEquals(GONE, fragment.ratioRecycler.getVisibility());
        assertEquals(color(R.color.mainColor), fragment.borderTab.getCurrentTextColor());
        assertEquals(color(R.color.itemColor), fragment.ratioTab.getCurrentTextColor());
        fragment.backgroundTab.performClick();
        assertEquals(VISIBLE, fragment.backgroundRecycler.getVisibility());
        assertEquals(GONE, fragment.paddingLayout.getVisibility());
        assertEquals(color(R.color.mainColor), fragment.backgroundTab.getCurrentTextColor());
        assertEquals(color(R.color.itemColor), fragment.borderTab.getCurrentTextColor());
        fragment.ratioTab.performClick();
        assertEquals(VISIBLE, fragment.ratioRecycler.getVisibility());
        assertEquals(GONE, fragment.backgroundRecycler.getVisibility());
        assertEquals(color(R.color.mainColor), fragment.ratioTab.getCurrentTextColor());
        assertEquals(color(R.color.itemColor), fragment.backgroundTab.getCurrentTextColor());
    }

    @Test
    public void backgroundItemsColourBlurOrPatternTheWrapper() throws IOException {
        open();
        fragment.backgroundTab.performClick();
        tap(fragment.backgroundRecycler, 1);
        assertEquals(Color.RED, ((ColorDrawable) fragment.wrapperLayout.getBackground()).getColor());
        // Position 3, Blur, shows the blurred image view; picking the colour at position 2
        // afterwards hides it.
        tap(fragment.backgroundRecycler, 3);
        assertEquals(VISIBLE, view(R.id.img_view_blur).getVisibility());
        tap(fragment.backgroundRecycler, 2);
        assertEquals(GONE, view(R.id.img_view_blur).getVisibility());
        tap(fragment.backgroundRecycler, 3);
        // A pattern chosen after Blur puts a bitmap drawable on the wrapper and also hides the
        // blur view.
        tap(fragment.backgroundRecycler, 4);
        assertTrue(fragment.wrapperLayout.getBackground() instanceof BitmapDrawable);
        assertEquals(GONE, view(R.id.img_view_blur).getVisibility());
    }

    @Test
    public void borderColourFramesThePhotoAndNoneRemovesTheFrame() throws IOException {
        open();
        fragment.borderTab.performClick();
        // Position 1's colour fills the photo view's background, and 6 px of padding (3 dp) shows
        // it as a frame; position 0 sets the padding back to 0.
        tap(view(R.id.rv_vew_border), 1);
        assertEquals(Color.WHITE, ((ColorDrawable) fragment.ratioImageView.getBackground()).getColor());
        assertEquals(6, fragment.ratioImageView.getPaddingLeft());
        tap(view(R.id.rv_vew_border), 0);
        assertEquals(0, fragment.ratioImageView.getPaddingLeft());
    }

    @Test
    public void seekBarSetsThePhotoMarginsInDp() throws IOException {
        open();
        fragment.borderTab.performClick();
        ((SeekBar) view(R.id.seekbar_padding)).setProgress(10);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fragment.ratioImageView.getLayoutParams();
        assertEquals(20, params.leftMargin);
        assertEquals(20, params.bottomMargin);
    }

    @Test
    public void saveHandsTheWrapperAsDisplayedToMainActivityAndCloses() throws IOException {
        open();
        fragment.backgroundTab.performClick();
        tap(fragment.backgroundRecycler, 1);
        // Makes the save task's background work run synchronously on this thread, so the looper
        // idle below is enough to finish it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        view(R.id.img_view_save).performClick();
        shadowOf(getMainLooper()).idle();
        // The result is the wrapper as displayed, 640 x 640. Point (5, 5) lies in the red
        // background outside the photo, and (320, 320) lies in the photo. The bitmap must still be
        // usable, and the fragment must be gone.
        Bitmap saved = ((BitmapDrawable) result().getDrawable()).getBitmap();
        assertFalse(saved.isRecycled());
        assertEquals(640, saved.getWidth());
        assertEquals(640, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(5, 5));
        assertEquals(Color.GREEN, saved.getPixel(320, 320));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("RatioFragment"));
    }

    @Test
    public void closeGivesNoResultAndRecyclesTheBlurredCopy() throws IOException {
        open();
        // Both bitmaps are read before closing, while the views still hold them.
        Bitmap photo = ((BitmapDrawable) fragment.ratioImageView.getDrawable()).getBitmap();
        Bitmap blur = ((BitmapDrawable) ((ImageView) view(R.id.img_view_blur)).getDrawable()).getBitmap();
        // Closing frees only the blurred copy, keeps the photo and delivers no result.
        view(R.id.img_view_close).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("RatioFragment"));
        assertNull(result().getDrawable());
        assertTrue(blur.isRecycled());
        assertFalse(photo.isRecycled());
    }

    @Test
    public void finishesWithNothingToEdit() {
        // First comes an Intent with no data, then a file URI that does not exist, which makes
        // openInputStream throw an IOException; both leave no photo.
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
        Intent missing = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(folder.getRoot(), "missing.png")));
        assertTrue(Robolectric.buildActivity(MainActivity.class, missing).setup().get().isFinishing());
    }
}
