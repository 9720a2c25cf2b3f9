package com.game.BubbleShooter2;

import com.rabbit.gbd.Gbd;

// One pooled sprite node: where it is, how it looks, which event it plays and the handler that plays it.
public class CCNode
{
    public float mXVal, mYVal, mScaleX = 1.0f, mScaleY = 1.0f, mAlpha = 1.0f;
    public int mDepth;
    public boolean mIsVisible;
    public int[] frames;
    public CCMouse00 handler;
    public int nodeType, eventStep, eventCounter, nodeIndex, ballType, gridIndex, pieceIndex, chainCount;
    public int comboCount, comboLevel, clearOrder, convertType, falling, linked, onScreen, popCount, landY;
    public int specialState, styleId, targetStyleId, fromRight, fromBelow;
    public float timer, velocityX, velocityY, accelX, accelY, offsetX, offsetY, baseX, startX, startY;
    public float arcStep, arcProgress, deltaX, deltaY;

    public void setPosition(float x, float y, float z)
    {
        mXVal = x;
        mYVal = y;
    }

    // A look: the sprite ids of its frames.
    public void setAnimation(int[] look)
    {
        frames = look;
    }

    // The timing of a look's frames; each placeholder look has a single frame, so it changes nothing.
    public void setAnimation(float[] times)
    {
    }

    public void setHandler(CCMouse00 mouse)
    {
        handler = mouse;
    }

    // Starts event number event; the node shows from now on.
    public void setEvent(int event, int arg)
    {
        nodeType = event;
        eventCounter = 0;
        mIsVisible = true;
    }

    // The node leaves: it no longer shows and is free for the next spawner.
    public void clearEvent()
    {
        mIsVisible = false;
        handler = null;
        nodeType = 0;
        mScaleX = mScaleY = mAlpha = 1.0f;
        offsetX = offsetY = velocityX = velocityY = 0.0f;
        falling = chainCount = 0;
    }

    public void update(float dt)
    {
        if (!mIsVisible) {
            return;
        }
        handler.run(dt);
        if (!mIsVisible || mAlpha <= 0.0f) {
            return;
        }
        Gbd.canvas.writeSprite(frames[0], mXVal + offsetX, mYVal + offsetY, mDepth, 1.0f, 1.0f, 1.0f, mAlpha,
                mScaleX, mScaleY, 0.0f, false, false);
    }
}
