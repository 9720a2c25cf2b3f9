package com.game.BubbleShooter2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.rabbit.gbd.Gbd;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

// Does the host's part for the tests and the example: starts the game, runs its frames on the
// main looper and hands it touches (in game coordinates) and keys through the activity.
class Play
{
    final ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
    final GameActivity activity = controller.get();

    // The player leaves the game (it goes to the background) and starts it again.
    Play restart()
    {
        controller.pause().stop().destroy();
        return new Play().toMenu();
    }

    void run(float seconds)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long)(seconds * 1000)));
    }

    void touch(int action, float x, float y)
    {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                x * activity.view.getWidth() / 320.0f, y * activity.view.getHeight() / 480.0f, 0));
    }

    // A tap, then time for the button's press animation to end.
    void tap(float x, float y)
    {
        touch(MotionEvent.ACTION_DOWN, x, y);
        run(0.05f);
        touch(MotionEvent.ACTION_UP, x, y);
        run(0.5f);
    }

    void key(int code)
    {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        run(0.5f);
    }

    boolean shows(int spriteId)
    {
        return Gbd.canvas.shown.stream().anyMatch(s -> s.id == spriteId);
    }

    // From the start through loading to the main menu with its bubbles shown.
    Play toMenu()
    {
        run(6.0f);
        return this;
    }
}
