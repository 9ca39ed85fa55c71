/*
 * Decodes the photo named by the launching Intent's data URI and makes a blurred copy of the same
 * size. It hands both to RatioFragment, along with a callback that puts the saved result into a
 * full-screen ImageView. With no URI, an unreadable stream or bytes that do not decode,
 * decodeStream leaves photo null and the activity finishes before showing anything.
 */
package com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.garsavan.photolabeditor.photoeditor.photoeffects.imageeditor.fragments.RatioFragment;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the photo of its Intent in the ratio screen and shows the framed result.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap photo = null;
        if (getIntent().getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
                photo = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // Left null: there is nothing to edit.
            }
        }
        if (photo == null) {
            finish();
            return;
        }
        // Scaled far down and back up with filtering, the photo comes out blurred.
        Bitmap small = Bitmap.createScaledBitmap(photo, Math.max(1, photo.getWidth() / 16), Math.max(1, photo.getHeight() / 16), true);
        Bitmap blur = Bitmap.createScaledBitmap(small, photo.getWidth(), photo.getHeight(), true);
        ImageView result = new ImageView(this);
        setContentView(result);
        RatioFragment.newInstance(this, result::setImageBitmap, photo, blur);
    }
}
