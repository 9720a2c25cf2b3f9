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
    // The boards as the game ships them; each game starts with them, whatever a test set before.
    static final int[][][] LAYOUTS = { C_MainData.stageLayouts[0].clone(), C_MainData.stageLayouts[1].clone() };

    Play()
    {
        for (int set = 0; set < 2; set++) {
            System.arraycopy(LAYOUTS[set], 0, C_MainData.stageLayouts[set], 0, 6);
        }
    }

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
        int[] at = new int[2];
        activity.view.getLocationInWindow(at);
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                at[0] + x * activity.view.getWidth() / 320.0f, at[1] + y * activity.view.getHeight() / 480.0f, 0));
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

    // Plays the first level of mode (0 classic, 1 arcade) on the given board, up to the first aim.
    Play toLevel(int mode, int... layout)
    {
        if (layout.length > 0) {
            C_MainData.stageLayouts[mode][0] = layout;
        }
        toMenu();
        tap(mode == 0 ? 257 : 270, mode == 0 ? 230 : 334);
        run(1.0f);
        tap(160, 120);
        run(3.0f);
        return this;
    }

    // Shoots a ball of colour toward (x, y) and lets it land and its effects play out.
    void shoot(int colour, float x, float y)
    {
        CCScene.mNode[C_MainData.shotNode].ballType = colour;
        touch(MotionEvent.ACTION_DOWN, x, y);
        run(0.05f);
        touch(MotionEvent.ACTION_UP, x, y);
        run(3.0f);
    }

    void drag(float x, float fromY, float toY)
    {
        touch(MotionEvent.ACTION_DOWN, x, fromY);
        run(0.05f);
        touch(MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2);
        run(0.05f);
        touch(MotionEvent.ACTION_UP, x, toY);
        run(0.2f);
    }

    int colourAt(int cell)
    {
        return (C_MainData.gridCells[cell] & 0xF) == 1 ? (C_MainData.gridCells[cell] & 0xFF0) >> 4 : 0;
    }

    // From the start through loading to the main menu with its bubbles shown.
    Play toMenu()
    {
        run(6.0f);
        return this;
    }
}
