/*
 * Holds game-wide static settings: screen and camera sizes, world bounds for the floor, roof and
 * enemy spawn columns, feature flags, default weapon and face indexes, and one shared Random. The
 * single App instance from getInstance loads the Preferences store lazily through getPreferences.
 */
package com.brinono.ragewars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Random;

public class App {

    private static Preferences prefs;

    public static boolean debug = false;
    public static boolean AMAZON = false;
    public static boolean hideAds = false;

    public static final float WIDTH = 960;
    public static final float HEIGHT = 640;
    public static int CAM_WIDTH = (int) WIDTH;
    public static int CAM_HEIGHT = (int) HEIGHT;
    /**
     * The camera sizes equal WIDTH and HEIGHT divided by 100 (960 becomes 9.6, 640 becomes 6.4).
     */
    public static final float CAMERA_WIDTH = 9.6f;
    public static final float CAMERA_HEIGHT = 6.4f;

    public static float alphaX = 1;
    public static float alphaY = 1;

    public static float TranslatedHeight = App.HEIGHT;
    public static float TranslateY = 0;
    public static float AlphaHeight = 0;
    public static float AlphaStageHeight = 1.1f;

    public static final int WALLS_ALPHA = 500;

    public static final int FloorY = 70;

    public static final int RoofY = 440;

    public static final int ENEMY_LEFT_X = -200;
    /**
     * This is computed once at class load from CAM_WIDTH's initial value (960 + 50 = 1010), so
     * later changes to CAM_WIDTH do not move it.
     */
    public static final int ENEMY_RIGHT_X = App.CAM_WIDTH + 50;

    public static final float ENEMY_DEAD_TIME = 10f;



    private static Random random = new Random();
    public static Random getRandom(){
        return random;
    }


    private static App app = new App();
    public static App getInstance(){
        return app;
    }

    public static int defaultWeapon = 0;
    public static int defaultFace = 0;

    private App(){

    }

    /**
     * The store is cached only once Gdx.app exists. Until then the method returns null and tries
     * again on the next call, so callers must handle null before libGDX has started.
     */
    public Preferences getPreferences () {

        if (prefs == null) {
            if (Gdx.app != null) {
                prefs = Gdx.app.getPreferences("ragewars1");
            }
        }

        return prefs;
    }



}
