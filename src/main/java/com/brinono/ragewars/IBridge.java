/*
 * Declares the calls exchanged between the game and its host platform: movement and shooting
 * input, ads, rating, leaderboards, video playback and purchases. It also defines the int codes
 * passed to those calls.
 */
package com.brinono.ragewars;

public interface IBridge {

    int GAME_INTRO = 0;
    int LEMONDO_INTRO = 1;
    int WORLD_10 = 2;
    int WOLRD_20 = 3;
    int WORLD_30 = 4;

    int SMALL = 101;
    int BIG = 100;

    /**
     * Codes 501 to 508 form a block separate from the 0 to 4 and 100 to 101 groups, so no value is
     * shared between groups.
     */
    int PISTOLS = 501;
    int SHOTGUN = 502;
    int LAUNCHER = 503;
    int RIFLE = 504;
    int FlAMETHROWER = 505;
    int LAZER = 506;
    int FACES = 507;

    int REMOVEADS = 508;

    void shoot(int x, int y);
    void startShoot();
    void stopShoot();
    void move(int x);
    void stopMove();
    void rateus();
    void more();
    void showAds(int loc);
    void hideAds();

    void playVideo(int from, boolean done);
    void endVideo(int from, boolean done);

    void showLeaderBoards();
    void saveScore(int score, boolean isBoss);

    void buy(int weapon);
    void responseBuy(int weapon, boolean success);
    void resetAllBuy(boolean success);
    void hideJoystick();
    void showJoystick();
    boolean back();

}
