/*
 * A pickup that drifts sideways across the screen at a random height. init picks an animation from
 * the bonus kind, places the sprite at the direction's start x and builds a dynamic box body of
 * the same size. start gives the body a constant velocity and gives the two minimize kinds an
 * endless vertical bob tween. update copies only x from the body, so the tween keeps control of y.
 * When hit, loseLife passes the pickup to the bonus manager and first resolves a null kind from
 * the frame being shown.
 */
package com.brinono.ragewars.character;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.brinono.ragewars.App;
import com.brinono.ragewars.RageWars;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.brinono.ragewars.character.bonus.BONUSES;
import com.brinono.ragewars.character.enemy.DIRECTION;
import com.brinono.ragewars.engine.MAnimatedSprite;
import com.brinono.ragewars.engine.Physics;
import com.brinono.ragewars.manager.TextureManager;
import com.brinono.ragewars.tween.BaseTweenTypes;
import com.brinono.ragewars.weapon.BULLETS;

public class Bonus extends BaseCharacter
{
	private float speed;

	/**
	 * May be null; loseLife then derives it from the active frame.
	 */
	BONUSES bonus;
	private DIRECTION direction;
	private boolean needDestroy;
	private boolean onBattle = false;

	public Bonus(RageWars game, DIRECTION direction, BONUSES bonus)
	{
		super(game);
		this.direction = direction;
		this.bonus = bonus;
	}

	@Override
	public void changeWeaponAnimation()
	{
	}

	@Override
	public void die(BULLETS bullet)
	{
		dead = true;
		game.getGarbageManager().addBCharacter(this);
	}

	public BONUSES getActiveBonus()
	{
		return bonus;
	}

	@Override
	public MAnimatedSprite getShooter()
	{
		return null;
	}

	@Override
	public Vector2 getShootPosition()
	{
		return null;
	}

	@Override
	public void init()
	{
		// Any kind other than the three named ones, including null, loads every region under the
		// bare prefix. loseLife relies on this by matching frame positions to BONUSES order.
		String anim = "bonus_";
		if (bonus == BONUSES.HEALTH)
			anim = "bonus_health";
		else if (bonus == BONUSES.MINIMIZE_CHARACTER)
			anim = "bonus_mCharacter";
		else if (bonus == BONUSES.MINIMIZE_ENEMY)
			anim = "bonus_mEnemy";

		this.character = new MAnimatedSprite(game.getTextureManager().getTextureRegions(TextureManager.PACKS.BONUS, anim));
		// The top edge is kept between 10 and 94 pixels below 640. For example, with a sprite
		// height of 50 and a random draw of 20, the value is 640 - 50 - 20 - 10 = 560, which is
		// then divided by App.AlphaHeight.
		float y = (640.0F - character.getHeight() - App.getRandom().nextInt(85) - 10.0F)
				/ App.AlphaHeight;
		this.character.setPosition(direction.startX, y);
		this.game.getGameScene().addSprite(this.character);

		FixtureDef fixture = Physics.createFixtureDef(0.0F, 0.0F, 0.0F, true);
		// The body is centred on the sprite and matches its size; update later converts its x back
		// with Physics.ratio.
		body = Physics.createBoxBody(
				game.getWorld(),
				character.getX() + character.getWidth() / 2,
				character.getY() + character.getHeight() / 2,
				character.getWidth(),
				character.getHeight(),
				0,
				BodyDef.BodyType.DynamicBody,
				fixture);

		// Lets code that only holds the body get back to this Bonus.
		body.setUserData(this);

		speed = 1.3F;
		// Applies the direction's sign, so the same speed of 1.3 moves the pickup either left or
		// right.
		speed *= direction.negative;
	}

	public boolean isNeedDestroy()
	{
		return needDestroy;
	}

	@Override
	public boolean loseLife(int damage)
	{
		// The kind is taken from the index of the frame being shown. For example, if the third
		// region is active, bonus becomes BONUSES.values()[2]. If no region matches, the manager
		// is not called.
		if (bonus == null)
		{
			TextureRegion[] map = character.getTextureRegions();
			TextureRegion active = character.getActiveTextureRegion();

			BONUSES bonuses[] = BONUSES.values();
			for (int i = 0; i < map.length; i++)
				if (active == map[i])
				{
					bonus = bonuses[i];
					game.getBonusManager().bonusAction(this);
					break;
				}
		}
		else
			game.getBonusManager().bonusAction(this);

		// Stops the bob tween so it no longer moves the sprite after the pickup is taken. The
		// method returns true in every case.
		game.getTweenManager().killTarget(character);
		return true;
	}

	public void setNeedDestroy(boolean needDestroy)
	{
		this.needDestroy = needDestroy;
	}

	@Override
	public void start()
	{
		// Needs init to have run first, because body and speed are only set there.
		body.setLinearVelocity(speed, 0.0F);
		this.character.startAnimation(0.8F, true);
		
		// Moves the sprite up 30 pixels and back down, 0.7 s each way, with no limit on repeats.
		if (bonus == BONUSES.MINIMIZE_CHARACTER || bonus == BONUSES.MINIMIZE_ENEMY)
			Timeline.createSequence()
					.push(Tween.to(character, BaseTweenTypes.POS_Y, 0.7F).target(character.getY() + 30.0F))
					.push(Tween.to(character, BaseTweenTypes.POS_Y, 0.7F).target(character.getY()))
					.repeat(-1, 0.0F).start(game.getTweenManager());
	}

	@Override
	public void update()
	{
		// Only x follows the physics body; y stays where the tween or init put it.
		if (body != null)
			character.setPosition((body.getPosition().x * Physics.ratio) - character.getWidth() / 2, character.getY());
	}

	public boolean isOnBattle()
	{
		return onBattle;
	}

	public void changeBattleStatus()
	{
		// Toggles rather than sets, so each call flips the state.
		onBattle = !onBattle;
	}
}
