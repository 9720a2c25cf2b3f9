/*
 * Runs the game through Play from a comma-separated script and writes a picture of the final
 * state. Only "tap" and "key" steps become input; any other step is read as seconds and run in 16
 * ms frames, so a scene change is printed in the frame it happens. NATIVE graphics mode lets
 * view.draw put real pixels into the ARGB bitmap that is written as a PNG.
 */
package com.game.BubbleShooter2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// Starts the game as the README shows: plays the steps of -Dplay (seconds to run, tap:x:y, key:code),
// prints each scene change and saves the view to -Dshot.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.game.BubbleShooter2")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayGame
{
    @Test
    public void play() throws Exception
    {
        Play play = new Play();
        int scene = -1;
        for (String step : System.getProperty("play", "8").split(",")) {
            // A step without a colon, such as the default "8", stays whole in s[0] and is taken as
            // seconds; a tap step needs both coordinates, or indexing s fails.
            String[] s = step.split(":");
            if (s[0].equals("tap")) {
                play.tap(Float.parseFloat(s[1]), Float.parseFloat(s[2]));
            }
            else if (s[0].equals("key")) {
                play.key(Integer.parseInt(s[1]));
            }
            else {
                // A step of "2" runs about 125 frames of 0.016 seconds each.
                for (float t = 0; t < Float.parseFloat(s[0]); t += 0.016f) {
                    play.run(0.016f);
                    if (scene != CCScene.currentScene) {
                        scene = CCScene.currentScene;
                        System.out.println("scene " + scene);
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(play.activity.view.getWidth(), play.activity.view.getHeight(), Bitmap.Config.ARGB_8888);
        play.activity.view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("shot", "target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
