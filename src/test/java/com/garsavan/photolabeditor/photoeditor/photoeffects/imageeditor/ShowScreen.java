/*
 * Renders the ratio screen once on the host JVM so it can be looked at. MainActivity is opened on
 * the file named by the photo system property. The dialog window's decor view is then captured
 * through the fragment's captureView and written out as a PNG.
 */
package com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.fragments.RatioFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start on this host: opens MainActivity on the photo named by -Dphoto and writes what the
 * ratio screen shows to target/screen.png. Not part of the test run (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowScreen {
    @Test
    public void show() throws IOException {
        // Without -Dphoto, getProperty returns null and the File constructor throws
        // NullPointerException before anything starts.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(System.getProperty("photo"))));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        RatioFragment fragment = (RatioFragment) activity.getSupportFragmentManager().findFragmentByTag("RatioFragment");
        Bitmap screen = fragment.captureView(fragment.getDialog().getWindow().getDecorView());
        // The relative path resolves against the working directory, and its target folder must
        // already exist or FileOutputStream throws; the absolute path is printed so the image can
        // be found.
        File file = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The ratio screen: " + file);
    }
}
