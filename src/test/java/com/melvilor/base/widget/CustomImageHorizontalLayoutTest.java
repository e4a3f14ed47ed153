package com.melvilor.base.widget;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.singular.survey.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The photo strip of the camera survey screens: a photo file that cannot be read leaves the others shown. */
@RunWith(RobolectricTestRunner.class)
public class CustomImageHorizontalLayoutTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void missingPhotoDoesNotLeaveARecycledThumbnail() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomImageHorizontalLayout strip = new CustomImageHorizontalLayout(activity);
        strip.addImageFromFile(photo(0));
        strip.addImageFromFile(new File(folder.getRoot(), "missing.png").getPath());
        for (int i = 1; i <= 11; i++) {
            strip.addImageFromFile(photo(i));
        }

        for (int i = 0; i < strip.getChildCount(); i++) {
            Drawable shown = ((ImageView) strip.getChildAt(i).findViewById(R.id.imageView_Item)).getDrawable();
            if (shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() != null) {
                assertFalse("thumbnail " + i, ((BitmapDrawable) shown).getBitmap().isRecycled());
            }
        }
    }

    private String photo(int n) throws Exception {
        File file = folder.newFile("p" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
