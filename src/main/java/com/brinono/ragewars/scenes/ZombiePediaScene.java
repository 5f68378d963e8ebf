/*
 * A browsable catalogue scene that shows one entry at a time from a fixed table, each entry
 * carrying a difficulty, size and type index plus a sound. init builds every sprite, registers it
 * with the scene, wires the four buttons to this listener and then shows the first entry. A touch
 * release is handed to clickUI, and click either moves the current entry, leaves the scene or
 * plays the entry's sound. Every click ends by re-running resetAnims. resetPosition reads the
 * sprite sizes, so it can only run after init has created them.
 */
package com.brinono.ragewars.scenes;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brinono.ragewars.App;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.engine.IClickListener;
import com.brinono.ragewars.engine.MAnimatedSprite;
import com.brinono.ragewars.engine.MSprite;
import com.brinono.ragewars.manager.SoundManager.SOUNDS;
import com.brinono.ragewars.manager.TextureManager;

public class ZombiePediaScene extends Scene implements IClickListener
{
	/**
	 * The constant order doubles as the frame index for the names and zombies sprites, so
	 * inserting or reordering constants shifts which frames appear for every later entry.
	 */
	enum ZOMBIES
	{
		ZOMBIE1(0, 1, 0, SOUNDS.ZOMBIE1),
		ZOMBIE2(0, 1, 0, SOUNDS.ZOMBIE2),
		FASTZOMBIE(1, 1, 0, SOUNDS.FASTZOMBIE),
		SHOOP(1, 0, 1, SOUNDS.SHOOP),
		FOREVERALONE(2, 1, 0, SOUNDS.FOREVER_ALONE),
		NYANCAT(2, 2, 1, SOUNDS.NYAN),
		TROLL(2, 2, 1, SOUNDS.TROLL),
		BUSHMAN(2, 1, 0, SOUNDS.BUSHMAN),
		FLYRAGE(2, 0, 1, SOUNDS.ANGRYZOMBIE),
		FAPFAP(1, 1, 0, SOUNDS.FAPFAP),
		MEGUSTA(2, 2, 0, SOUNDS.MEGUSTA),
		DRNO1(2, 1, 1, SOUNDS.DRNO),
		DRNO2(2, 1, 0, SOUNDS.DRNO),
		DRNO3(2, 1, 1, SOUNDS.DRNO);
		
		/**
		 * Frame indices for the dif, size and types sprites: SHOOP (1, 0, 1), for example, gives
		 * dif index 1, size index 0 and types index 1.
		 */
		int diff, size, type;
		SOUNDS sound;
		
		private ZOMBIES(int diff, int size, int type, SOUNDS sound)
		{
			this.diff = diff;
			this.size = size;
			this.type = type;
			this.sound = sound;
		}
	}
	
	private MSprite background;
	private MSprite title, next, prev, back, sound;
	
	private MSprite pad;
	private MAnimatedSprite types, size, names, dif, zombies;
	
	/**
	 * The entry on display; it starts at the first constant and only click changes it.
	 */
	private ZOMBIES entry = ZOMBIES.ZOMBIE1;
	
	public ZombiePediaScene(RageWars game, SpriteBatch sBatch)
	{
		super(game, sBatch);
	}
	
	@Override
	public void resetPosition()
	{
		super.resetPosition();
		
		title.setPosition(-10f, (590 - title.getHeightScaled())/App.AlphaHeight);
		prev.setPosition(30, (320f/App.AlphaHeight) - prev.getHeight());
		next.setPosition(960 - next.getWidth() - 30, (320f/App.AlphaHeight) - next.getHeight());
		back.setPosition(title.getX() + 20, 50);
		// The sound button shares next's x, and its top sits 15 above the scaled top of the title.
		sound.setPosition(next.getX(), (title.getY() + title.getHeightScaled()) - sound.getHeight() + 15);
		// Scaled heights are used for pad and title because init scales both; the pad's top ends 5
		// below the title's top.
		pad.setPosition(480 - pad.getWidth()/2, (title.getY() + title.getHeightScaled()) - pad.getHeightScaled() - 5);
		names.setPosition(480 - names.getWidth()/2, 30);
		// size, dif and types stack downward from just inside the pad's top, so each must be placed
		// after the one above it.
		size.setPosition(pad.getX() + pad.getWidth()/2, pad.getY() + pad.getHeightScaled() - size.getHeight() - 3);
		dif.setPosition(size.getX(), size.getY() - size.getHeight() - 5);
		types.setPosition(dif.getX(), dif.getY() - dif.getHeight() - 5);
		// The zombie figure is placed 80 above the pad's bottom edge, centred on the 960-wide
		// layout.
		zombies.setPosition(480 - zombies.getWidth()/2, pad.getY() + 80);
	}
	
	@Override
	public void init()
	{
		background = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MAIN_MENU_BG, null));
		title = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MAIN_MENU, "menu_title-hd"));
		title.setScale(0.8f);
		
		prev = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.ZOMBIE_PEDIA, "pedia_prev"));
		next = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.ZOMBIE_PEDIA, "pedia_next"));
		back = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.ZOMBIE_PEDIA, "inapp_back"));
		pad = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.ZOMBIE_PEDIA, "zombieBg"));
		pad.setScale(0.9f);
		sound = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.ZOMBIE_PEDIA, "sound"));
		zombies = new MAnimatedSprite(game.getTextureManager().getTextureRegions(TextureManager.PACKS.ZOMBIES, null));
		zombies.setScale(1.4f);
		names = new MAnimatedSprite(game.getTextureManager().getTextureRegions(TextureManager.PACKS.ZOMBIE_PEDIA, "name_"));
		dif = new MAnimatedSprite(game.getTextureManager().getTextureRegions(TextureManager.PACKS.ZOMBIE_PEDIA, "dif_"));
		size = new MAnimatedSprite(game.getTextureManager().getTextureRegions(TextureManager.PACKS.ZOMBIE_PEDIA, "size_"));
		types = new MAnimatedSprite(game.getTextureManager().getTextureRegions(TextureManager.PACKS.ZOMBIE_PEDIA, "type_"));
		
		addBackgroundSprite(background);
		addBackgroundSprite(title);
		
		addUISprite(prev);
		addUISprite(next);
		addUISprite(back);
		addUISprite(sound);
		
		addSprite(pad);
		addSprite(names);
		addSprite(types);
		addSprite(size);
		addSprite(dif);
		addSprite(zombies);
		
		prev.setClickListener(this);
		next.setClickListener(this);
		back.setClickListener(this);
		sound.setClickListener(this);
		
		// Needs every animated sprite to exist, so it must come after they are built; it shows the
		// initial entry.
		resetAnims();
	}
	
	/**
	 * Passes each animated sprite the index for the current entry: the ordinal for names and
	 * zombies, and the stored diff, size and type for the rest.
	 */
	private void resetAnims()
	{
		names.stopAnimation(entry.ordinal());
		dif.stopAnimation(entry.diff);
		size.stopAnimation(entry.size);
		types.stopAnimation(entry.type);
		zombies.stopAnimation(entry.ordinal());
	}

	@Override
	public boolean keyDown(int keycode)
	{
		return false;
	}

	@Override
	public boolean keyUp(int keycode)
	{
		return false;
	}

	@Override
	public boolean keyTyped(char character)
	{
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button)
	{
		// Only the release of a touch triggers buttons; returning false leaves the event reported
		// as unhandled either way.
		clickUI(x, y);
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer)
	{
		return false;
	}

	@Override
	public boolean touchMoved(int x, int y)
	{
		return false;
	}

	@Override
	public boolean scrolled(int amount)
	{
		return false;
	}

	/**
	 * The prev and next checks clamp at both ends: prev on ZOMBIE1 (ordinal 0) and next on DRNO3
	 * (ordinal 13 of 14) return early and skip resetAnims. back still falls through to resetAnims
	 * after switching scenes.
	 */
	@Override
	public void click(MSprite element, float x, float y)
	{
		if(element == prev)
		{
			if(entry.ordinal() <= 0) return;
			entry = ZOMBIES.values()[entry.ordinal() - 1];
		}
		else if(element == next)
		{
			if(entry.ordinal() >= ZOMBIES.values().length - 1) return;
			entry = ZOMBIES.values()[entry.ordinal() + 1];
		}
		else if(element == back)
		{
			game.activateScene(game.getMainMenuScene());
		}
		else if(element == sound)
		{
			game.getSoundManager().playSound(entry.sound);
		}
		
		resetAnims();
	}
}
