package com.game.BubbleShooter2;

import android.view.KeyEvent;
import android.view.MotionEvent;

// What the start hands on to the scene: the frame loop, touches, keys and pauses.
public interface CCObject
{
    void onDrawFrame();
    boolean onTouchEvent(MotionEvent event);
    boolean onKeyDown(int keyCode, KeyEvent event);
    boolean onKeyUp(int keyCode, KeyEvent event);
    void onPause();
}
