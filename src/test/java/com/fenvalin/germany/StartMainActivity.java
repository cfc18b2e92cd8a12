/*
 * Launches the main activity under Robolectric at a fixed phone screen size. It prints the title,
 * the search field's hint and the label of every grid tile to standard output. It then draws the
 * whole window into a bitmap and writes that bitmap as a PNG file.
 */
package com.fenvalin.germany;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: Robolectric, standing for Android, launches MainActivity; this
 * prints what the first screen shows and saves it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartMainActivity {
    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks already queued on the main looper, so work posted during setup has
        // finished before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Search field hint: "
                + ((EditText) activity.findViewById(R.id.txtMainFilter)).getHint());
        GridView grid = activity.findViewById(R.id.gridViewMain);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a fresh tile for each
            // position, whether or not the grid has laid that tile out.
            View tile = grid.getAdapter().getView(i, null, grid);
            System.out.println("Topic " + (i + 1) + ": "
                    + ((TextView) tile.findViewById(R.id.grid_item_text)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        // The size is the decor view's laid-out size, which follows from the Config qualifiers;
        // createBitmap throws if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}
