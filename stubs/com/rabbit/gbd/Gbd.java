// Stand-in for the 2D game engine's global handles; the start activity fills them in.
package com.rabbit.gbd;

import android.content.Context;
import com.rabbit.gbd.graphics.CCAudio;
import com.rabbit.gbd.graphics.CCCanvas;

public class Gbd {
    public static Context app;
    public static CCCanvas canvas;
    public static CCAudio audio;
}
