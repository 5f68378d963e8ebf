package com.brinono.ragewars.weapon.type;

import com.badlogic.gdx.math.Rectangle;
import com.brinono.ragewars.App;
import com.brinono.ragewars.character.Player;
import com.brinono.ragewars.engine.MAnimatedSprite;
import com.brinono.ragewars.engine.MSprite;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;
import com.brinono.ragewars.weapon.BULLETS;
import com.brinono.ragewars.weapon.Bullet;

/**
 * Rocket launcher. Its explosion also serves the rockets of enemies and the boss's grenades.
 */
public class Launcher extends BaseWeapon
{
	/** Half the side of the square blast, in pixels. */
	public static final float BLAST_RADIUS = 110f;

	public Launcher()
	{
		bullet = BULLETS.ROCKET;
		sound = SoundManager.SOUNDS.ROCKET;
		shootInterval = 900;
		shootSpeed = 6f;
		shootDegree = 5f;
		shootDelta = 110f;
		animSpeed = 0.1f;
		normalIndex = 6;
		shootStartIndex = 7;
		shootEndIndex = 7;
		weaponAvailableStepTime = 0.15f;
	}

	/**
	 * Plays the boom and shows it, then hurts the other side inside the blast around the bullet:
	 * the enemies for the player's rocket, the player for an enemy's rocket or the boss's grenade.
	 */
	@Override
	public void explosion(Bullet bullet, boolean onFloor)
	{
		game.getSoundManager().playSound(SoundManager.SOUNDS.BOOM);

		MSprite shape = bullet.getBullet();
		float x = shape.getX() + shape.getWidth() / 2;
		// On the floor the blast is centred on the floor line, so half of it lies below.
		float y = onFloor ? App.FloorY : shape.getY() + shape.getHeight() / 2;
		// A square 220 px across. For example, x = 500 spans 390 to 610.
		Rectangle blast = new Rectangle(x - BLAST_RADIUS, y - BLAST_RADIUS, BLAST_RADIUS * 2, BLAST_RADIUS * 2);

		// Shown first: a blast that kills the player ends the game scene.
		final MAnimatedSprite boom = new MAnimatedSprite(
				game.getTextureManager().getTextureRegions(TextureManager.PACKS.GAMEPLAY, "boom_"));
		// On the floor the boom's bottom edge sits on the floor line instead of being centred.
		boom.setPosition(x - boom.getWidth() / 2, onFloor ? y : y - boom.getHeight() / 2);
		// When the animation finishes, the listener hides the boom and hands it to the garbage
		// manager.
		boom.startAnimation(0.07f, false, new MAnimatedSprite.IAnimationListener()
		{
			@Override
			public void onAnimationFinished(MAnimatedSprite sprite)
			{
				sprite.setVisible(false);
				game.getGarbageManager().addSprite(sprite);
			}
		});
		game.getGameScene().addSprite(boom);

		// Sides as in MContactListener: only enemy and boss bullets hurt the player.
		if (bullet.getCharacter() instanceof Player)
			game.getEnemyManager().checkExplosion(blast);
		else
			game.getPlayer().checkExplosion(blast);
	}
}
