package com.brinono.ragewars.platform;

import com.brinono.ragewars.IBridge;
import com.brinono.ragewars.RageWars;

/**
 * Stand-in for the platform layer that hands the game an IBridge (ads, leaderboards, videos,
 * purchases); that layer and its billing service are not part of this project. Every purchase is
 * answered unpaid unless a test has called setPaid(true). A video ends as soon as it is asked
 * for: playVideo answers at once through the game's endVideo. The other members do nothing.
 */
public class StandInBridge implements IBridge {
	private final RageWars game;
	private boolean paid = false;

	public StandInBridge(RageWars game) {
		this.game = game;
	}

	/** For tests only: how the next purchases are answered. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	@Override
	public void buy(int weapon) {
		game.responseBuy(weapon, paid);
	}

	@Override
	public void shoot(int x, int y) {
	}

	@Override
	public void startShoot() {
	}

	@Override
	public void stopShoot() {
	}

	@Override
	public void move(int x) {
	}

	@Override
	public void stopMove() {
	}

	@Override
	public void rateus() {
	}

	@Override
	public void more() {
	}

	@Override
	public void showAds(int loc) {
	}

	@Override
	public void hideAds() {
	}

	@Override
	public void playVideo(int from, boolean done) {
		game.endVideo(from, done);
	}

	@Override
	public void endVideo(int from, boolean done) {
	}

	@Override
	public void showLeaderBoards() {
	}

	@Override
	public void saveScore(int score, boolean isBoss) {
	}

	@Override
	public void responseBuy(int weapon, boolean success) {
	}

	@Override
	public void resetAllBuy(boolean success) {
	}

	@Override
	public void hideJoystick() {
	}

	@Override
	public void showJoystick() {
	}

	@Override
	public boolean back() {
		return false;
	}
}
