package com.game.BubbleShooter2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.CCAudio;
import com.rabbit.gbd.graphics.CCCanvas;
import com.rabbit.gbd.graphics.CCView;

// The start: creates the scene, shows the engine's view and runs a frame every 16 ms while resumed.
public class GameActivity extends Activity implements Runnable
{
    CCObject scene;
    CCView view;
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle state)
    {
        super.onCreate(state);
        Gbd.app = this;
        Gbd.canvas = new CCCanvas();
        Gbd.audio = new CCAudio();
        scene = new CCScene();
        view = new CCView(this);
        // Touches reach the scene in the game's 320 x 480 coordinates; the view takes the whole gesture.
        view.setOnTouchListener((v, event) -> {
            event.setLocation(event.getX() * 320.0f / v.getWidth(), event.getY() * 480.0f / v.getHeight());
            scene.onTouchEvent(event);
            return true;
        });
        setContentView(view);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        handler.post(this);
    }

    @Override
    protected void onPause()
    {
        handler.removeCallbacks(this);
        scene.onPause();
        // Once the save is loaded, what the player chose is kept as the game goes to the background.
        if (C_MainData.gameInitialized == 1) {
            CCSave.UpdataData();
        }
        super.onPause();
    }

    public void run()
    {
        scene.onDrawFrame();
        Gbd.canvas.endFrame();
        handler.postDelayed(this, 16);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return scene.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return scene.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }
}
