package com.badlogic.gdx.backends.jogl;

/**
 * Stand-in for the old JOGL desktop backend's configuration, which no registry serves: only the
 * fields that RageWarsDesktop sets. JoglApplication hands them to the LWJGL3 backend.
 */
public class JoglApplicationConfiguration {
	/** Kept for the caller; the LWJGL3 backend always renders with GL20. */
	public boolean useGL20;
	public int width = 480;
	public int height = 320;
	public String title = "";
}
