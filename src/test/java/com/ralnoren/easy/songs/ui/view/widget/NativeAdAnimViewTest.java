/*
 * Draws NativeAdAnimView into a 200×100 bitmap with Robolectric's native graphics, calling onDraw
 * twice so a later animation frame is covered too. After each onDraw the canvas matrix must be
 * back to identity. A black fill drawn afterwards must leave the top-left corner transparent and
 * turn the centre black, which shows that a rounded clip stays in place for what the children
 * draw.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The native ad frame: rotating gradient bands under its children, inside rounded corners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeAdAnimViewTest {

    @Test
    public void everyFrameKeepsTheCornersRoundAndTheChildrenUnrotated() {
        NativeAdAnimView view = new NativeAdAnimView(RuntimeEnvironment.getApplication());
        // layout sets the view's size without a parent, which onDraw relies on for its bands and
        // corners.
        view.layout(0, 0, 200, 100);
        for (int frame = 0; frame < 2; frame++) {
            // A new bitmap each frame starts fully transparent, so any corner pixel left over
            // comes only from this frame.
            Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.onDraw(canvas);
            assertTrue(canvas.getMatrix().isIdentity());
            // What the children paint next stays inside the rounded corners.
            canvas.drawColor(Color.BLACK);
            // 0 is a fully transparent pixel: the black fill was clipped at the corner.
            assertEquals(0, bitmap.getPixel(0, 0));
            assertEquals(Color.BLACK, bitmap.getPixel(100, 50));
        }
    }
}
