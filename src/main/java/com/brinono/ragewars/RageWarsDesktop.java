/*
 * Starts the game in a 960x640 desktop window through the JOGL backend.
 */
package com.brinono.ragewars;

import com.badlogic.gdx.backends.jogl.JoglApplication;
import com.badlogic.gdx.backends.jogl.JoglApplicationConfiguration;

/**
 * Desktop version
 */
public class RageWarsDesktop {
	public static void main(String[] argv) {
		JoglApplicationConfiguration conf = new JoglApplicationConfiguration();
		conf.useGL20 = false;
		conf.height = 640;
		conf.width = 960;
		conf.title = "Rage Wars";
		RageWars rageWars = new RageWars();
		// No bridge is set, so this runs endVideo at once and clears onVideo.
		rageWars.playVideo(IBridge.LEMONDO_INTRO, true);
		JoglApplication application = new JoglApplication(rageWars, conf);
		// Closing the window exits the process.
		application.getJFrame().setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);

	}
}
