// Stand-in for the 2D game engine's view: paints what Gbd.canvas shows, scaled from the 320 x 480 game space.
package com.rabbit.gbd.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import com.rabbit.gbd.Gbd;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CCView extends View {
    private static final Map<String, Bitmap> IMAGES = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CCView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Gbd.canvas.view = this;
    }

    @Override
    protected void onDraw(Canvas c) {
        CCCanvas cc = Gbd.canvas;
        c.save();
        c.scale(getWidth() / 320f, getHeight() / 480f);
        rect.set(0, 0, 320, 480);
        Bitmap bg = cc.background == null ? null : image(cc.background);
        if (bg != null) {
            c.drawBitmap(bg, null, rect, null);
        } else {
            paint.setColor(Color.BLACK);
            c.drawRect(rect, paint);
        }
        List<CCCanvas.Sprite> sprites = new ArrayList<>(cc.shown);
        sprites.sort(Comparator.comparingInt(s -> s.depth));
        for (CCCanvas.Sprite s : sprites) {
            CCCanvas.Shape shape = cc.shapes.get(s.id);
            if (shape == null) {
                continue;
            }
            c.save();
            c.translate(s.x, s.y);
            c.rotate(s.rotation);
            c.scale(s.flipX ? -s.scaleX : s.scaleX, s.flipY ? -s.scaleY : s.scaleY);
            float r = Color.red(shape.color) / 255f * s.r;
            float g = Color.green(shape.color) / 255f * s.g;
            float b = Color.blue(shape.color) / 255f * s.b;
            paint.setColor(Color.argb(s.a, r, g, b));
            rect.set(-shape.w / 2f, -shape.h / 2f, shape.w / 2f, shape.h / 2f);
            if (shape.oval) {
                c.drawOval(rect, paint);
            } else {
                c.drawRect(rect, paint);
            }
            if (shape.word != null) {
                float light = 0.299f * r + 0.587f * g + 0.114f * b;
                paint.setColor(light > 0.5f ? Color.BLACK : Color.WHITE);
                paint.setAlpha((int) (s.a * 255));
                paint.setTextSize(Math.min(shape.h * 0.6f, 12));
                // A tall shape carries its word near its bottom, leaving its middle free.
                float y = shape.h > 60 ? shape.h / 2f - 10 : -(paint.ascent() + paint.descent()) / 2;
                c.drawText(shape.word, 0, y, paint);
            }
            c.restore();
        }
        rect.set(0, 0, 320, 480);
        paint.setColor(Color.argb(cc.fade, 0, 0, 0));
        c.drawRect(rect, paint);
        c.restore();
    }

    /** Decodes "assets/image/" + name from the class path, once per name. */
    private static Bitmap image(String name) {
        return IMAGES.computeIfAbsent(name, n -> {
            try (InputStream in = CCView.class.getClassLoader().getResourceAsStream("assets/image/" + n)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
