/*
 * Renders the start screen to a bitmap with native graphics and saves it, so the screen can be
 * viewed without a device.
 */
package cn.net.melrevik.portal.mobile.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start example: launches SplashActivity under Robolectric and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        View screen = Robolectric.setupActivity(SplashActivity.class).getWindow().getDecorView();
        // setupActivity has already laid out the decor view, so its size gives the picture size.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path is resolved against the working directory, and its target folder must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.print(AppTest.texts(screen) + "(picture: target/screen.png)\n");
    }
}
