// Stand-in for the 2D game engine's canvas: records the sprites of each frame, holds the sprite list,
// the background name and a running fade; CCView paints what it holds.
package com.rabbit.gbd.graphics;

import android.os.SystemClock;
import com.rabbit.gbd.graphics.action.CCActionType;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CCCanvas {
    public interface CompletionListener {
        void onActionComplete();
    }

    /** One sprite written in a frame. */
    public static class Sprite {
        public final int id;
        public final float x, y;
        public final int depth;
        public final float r, g, b, a;
        public final float scaleX, scaleY, rotation;
        public final boolean flipX, flipY;

        public Sprite(int id, float x, float y, int depth, float r, float g, float b, float a,
                float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
            this.id = id;
            this.x = x;
            this.y = y;
            this.depth = depth;
            this.r = r;
            this.g = g;
            this.b = b;
            this.a = a;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.rotation = rotation;
            this.flipX = flipX;
            this.flipY = flipY;
        }
    }

    /** One entry of the sprite list: size, colour, shape and word. */
    static class Shape {
        int w, h, color;
        boolean oval;
        String word;
    }

    public List<Sprite> written = new ArrayList<>();
    public List<Sprite> shown = new ArrayList<>();
    public String background;
    public float fade;

    final Map<Integer, Shape> shapes = new HashMap<>();
    CCView view;

    private CompletionListener listener;
    private List<String> actLines;
    private boolean[] parsed;
    private boolean fading;
    private boolean fadeOut;
    private float fadeSeconds, fadeElapsed;
    private long fadeLast;

    public void writeSprite(int spriteId, float x, float y, int depth, float r, float g, float b, float a,
            float scaleX, float scaleY, float rotationDegrees, boolean flipX, boolean flipY) {
        written.add(new Sprite(spriteId, x, y, depth, r, g, b, a, scaleX, scaleY, rotationDegrees, flipX, flipY));
    }

    public void endFrame() {
        shown = written;
        written = new ArrayList<>();
        if (fading) {
            long now = SystemClock.uptimeMillis();
            fadeElapsed += (now - fadeLast) / 1000f;
            fadeLast = now;
            float t = fadeSeconds <= 0 ? 1 : Math.min(1, fadeElapsed / fadeSeconds);
            fade = fadeOut ? t : 1 - t;
            if (t >= 1) {
                fading = false;
                if (listener != null) {
                    listener.onActionComplete();
                }
            }
        }
        if (view != null) {
            view.postInvalidate();
        }
    }

    public boolean collideRectonSprite(int left, int top, int right, int bottom, int spriteId, int x, int y) {
        Shape s = shapes.get(spriteId);
        if (s == null) {
            return false;
        }
        float hw = s.w / 2f, hh = s.h / 2f;
        return left <= x + hw && right >= x - hw && top <= y + hh && bottom >= y - hh;
    }

    public void loadText(String name, int slot, int unused) {
        background = name;
    }

    public void closeText(int slot) {
        background = null;
    }

    public void startAction(CCActionType type, int slot, float seconds) {
        fadeOut = type == CCActionType.FadeOutToBlack;
        fade = fadeOut ? 0 : 1;
        fadeSeconds = seconds;
        fadeElapsed = 0;
        fadeLast = SystemClock.uptimeMillis();
        fading = true;
    }

    public void setCompletionListener(CompletionListener l) {
        listener = l;
    }

    /** Reads the sprite list "assets/" + path from the class path. */
    public void loadACTBegin(String path) {
        try (InputStream in = CCCanvas.class.getClassLoader().getResourceAsStream("assets/" + path)) {
            actLines = List.of(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        parsed = new boolean[actLines.size()];
    }

    /** Parses the lines whose index % 36 == part. */
    public void initACT(int part) {
        for (int i = part; i < actLines.size(); i += 36) {
            parseLine(i);
        }
    }

    public void loadACTEnd() {
        for (int i = 0; i < actLines.size(); i++) {
            if (!parsed[i]) {
                parseLine(i);
            }
        }
        actLines = null;
        parsed = null;
    }

    /** Line format: id width height #RRGGBB [rect|oval] [word...]; blank and '#' lines are skipped. */
    private void parseLine(int i) {
        parsed[i] = true;
        String line = actLines.get(i).trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        String[] f = line.split("\\s+", 5);
        Shape s = new Shape();
        s.w = Integer.parseInt(f[1]);
        s.h = Integer.parseInt(f[2]);
        s.color = 0xFF000000 | Integer.parseInt(f[3].substring(1), 16);
        String rest = f.length > 4 ? f[4] : "";
        String[] shape = rest.split("\\s+", 2);
        if (shape[0].equals("rect") || shape[0].equals("oval")) {
            s.oval = shape[0].equals("oval");
            rest = shape.length > 1 ? shape[1] : "";
        }
        s.word = rest.isEmpty() ? null : rest;
        shapes.put(Integer.parseInt(f[0]), s);
    }
}
