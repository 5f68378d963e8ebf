package com.badlogic.gdx.backends.jogl;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Stand-in for the old JOGL desktop backend, which no registry serves: it runs the game in an
 * LWJGL3 window with the configuration's title, width and height. The constructor returns when
 * the window is closed.
 */
public class JoglApplication {
	private final Frame frame = new Frame();

	public JoglApplication(ApplicationListener listener, JoglApplicationConfiguration conf) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(conf.title);
		config.setWindowedMode(conf.width, conf.height);
		new Lwjgl3Application(listener, config);
	}

	/** The window's frame; the LWJGL3 window has already closed when the caller gets it. */
	public Frame getJFrame() {
		return frame;
	}

	/** Stands for the Swing frame of the old backend. */
	public static class Frame {
		public void setDefaultCloseOperation(int operation) {
			// The LWJGL3 window has closed by now, and the process ends by itself.
		}
	}
}
