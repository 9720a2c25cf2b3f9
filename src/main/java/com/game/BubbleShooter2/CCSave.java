package com.game.BubbleShooter2;

import android.content.SharedPreferences;
import com.rabbit.gbd.Gbd;

// What lasts between runs, in the running activity's SharedPreferences.
public class CCSave
{
    public static boolean soundOn = true, musicOn = true;
    public static int ballStyle, levelMode0, levelMode1, _h, Kh, Ph, Qh, Sh, promptDisabled;
    public static int Mh, Th, gems, kingValue, livesMode0, livesMode1, savedLevel, savedSelection, savedStage;

    static SharedPreferences prefs()
    {
        return Gbd.app.getSharedPreferences("CCSave", 0);
    }

    public static void LoadData()
    {
        SharedPreferences p = prefs();
        soundOn = p.getBoolean("soundOn", true);
        musicOn = p.getBoolean("musicOn", true);
        ballStyle = p.getInt("ballStyle", 0);
        levelMode0 = p.getInt("levelMode0", 0);
        levelMode1 = p.getInt("levelMode1", 0);
        _h = p.getInt("_h", 0);
        Kh = p.getInt("Kh", 0);
        Ph = p.getInt("Ph", 0);
        Qh = p.getInt("Qh", 0);
        Sh = p.getInt("Sh", 0);
        promptDisabled = p.getInt("promptDisabled", 0);
    }

    public static void UpdataData()
    {
        prefs().edit().putBoolean("soundOn", soundOn).putBoolean("musicOn", musicOn).putInt("ballStyle", ballStyle)
                .putInt("levelMode0", levelMode0).putInt("levelMode1", levelMode1).putInt("_h", _h).putInt("Kh", Kh)
                .putInt("Ph", Ph).putInt("Qh", Qh).putInt("Sh", Sh).putInt("promptDisabled", promptDisabled).commit();
    }

    // Best scores and ratings are kept a level each: mode 0 classic, mode 1 arcade.
    static void setResult(int mode, int level, int score, int rating)
    {
        prefs().edit().putInt("best" + mode + "_" + level, score).putInt("rating" + mode + "_" + level, rating).commit();
    }

    public static int getBestScores_Classic(int level)
    {
        return prefs().getInt("best0_" + level, 0);
    }

    public static int getBestScores(int level)
    {
        return prefs().getInt("best1_" + level, 0);
    }

    public static int getRating_Puzzle(int level)
    {
        return prefs().getInt("rating0_" + level, 0);
    }

    public static int getRating_Arcade(int level)
    {
        return prefs().getInt("rating1_" + level, 0);
    }
}
