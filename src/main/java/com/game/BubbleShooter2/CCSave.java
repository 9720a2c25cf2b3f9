package com.game.BubbleShooter2;

import android.content.SharedPreferences;
import com.rabbit.gbd.Gbd;

// What lasts between runs, in the running activity's SharedPreferences.
public class CCSave
{
    public static boolean soundOn = true, musicOn = true;
    public static int ballStyle, levelMode0, levelMode1, furthestLevelMode0, furthestLevelMode1, promptDisabled;
    public static int sentStatistic1, sentStatistic2, sentStatistic4;
    public static int Mh, modePanelY, gems, kingValue, livesMode0, livesMode1, savedLevel, savedSelection, savedStage;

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
        furthestLevelMode0 = p.getInt("_h", 0);
        furthestLevelMode1 = p.getInt("Kh", 0);
        sentStatistic1 = p.getInt("Ph", 0);
        sentStatistic2 = p.getInt("Qh", 0);
        sentStatistic4 = p.getInt("Sh", 0);
        promptDisabled = p.getInt("promptDisabled", 0);
    }

    public static void UpdataData()
    {
        prefs().edit().putBoolean("soundOn", soundOn).putBoolean("musicOn", musicOn).putInt("ballStyle", ballStyle)
                .putInt("levelMode0", levelMode0).putInt("levelMode1", levelMode1).putInt("_h", furthestLevelMode0)
                .putInt("Kh", furthestLevelMode1).putInt("Ph", sentStatistic1).putInt("Qh", sentStatistic2)
                .putInt("Sh", sentStatistic4).putInt("promptDisabled", promptDisabled).commit();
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
