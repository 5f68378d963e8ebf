/*
 * A holder for one projectile's state: its owning character, its kind, an optional particle
 * effect, its sprite, its physics body, its size and two flags. start registers a timer for
 * rockets, angry-zombie projectiles, shotgun shells and boss grenades. That timer's callback sets
 * needUpdate and returns recycled, so the flag that callers clear with setNeedUpdate is raised
 * again on each call. For those kinds, character must be set before start, because start
 * dereferences it. init and update do nothing.
 */
package com.brinono.ragewars.weapon;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.brinono.ragewars.base.BaseMethods;
import com.brinono.ragewars.character.BaseCharacter;
import com.brinono.ragewars.character.Enemy;
import com.brinono.ragewars.engine.MAnimatedSprite;
import com.brinono.ragewars.manager.TimeManager;

public class Bullet implements BaseMethods
{
	private BaseCharacter character;
	
	private BULLETS bulletName;
	
	private ParticleEffect particle;
	private MAnimatedSprite bullet;
	private Body body;
	
	private float height, width;
	
	private boolean recycled, needUpdate;
	
	@Override
	public void init()
	{}

	@Override
	public void update()
	{}

	@Override
	public void start()
	{
		if(bulletName == BULLETS.ROCKET || bulletName == BULLETS.ANGRY_ZOMBIE_PROJECTILE || bulletName == BULLETS.SHOTGUN || bulletName == BULLETS.BOSS_GRANADE)
		{
			// The timer is registered under this object's toString, with a 0.05 value passed to
			// the time manager.
			character.getGame().getTimeManager().add(0.05f, this.toString(), new TimeManager.TimeCallBack()
			{
				@Override
				public boolean onTime(float time, String name)
				{
					needUpdate = true;
					return recycled;
				}
			});
		}
	}

	/**
	 * Advances and draws the effect with the same delta; it does nothing when no particle effect
	 * is attached.
	 */
	public void drawParticle(SpriteBatch sBatch, float deltaTime)
	{
		if(particle != null)
		{
			particle.update(deltaTime);
			particle.draw(sBatch, deltaTime);
		}
	}
	
	public Body getBody()
	{
		return body;
	}

	public MAnimatedSprite getBullet()
	{
		return bullet;
	}

	public BULLETS getBulletName()
	{
		return bulletName;
	}

	public BaseCharacter getCharacter()
	{
		return character;
	}

	public float getHeight()
	{
		return height;
	}

	public ParticleEffect getParticle()
	{
		return particle;
	}

	/**
	 * An AKM bullet owned by an Enemy deals 10 instead of the table power of 1; every other
	 * combination uses the table value.
	 */
	public int getPower()
	{
		if(character instanceof Enemy && bulletName == BULLETS.AKM) return 10;
		return bulletName.power;
	}

	public float getWidth()
	{
		return width;
	}

	public boolean isNeedUpdate()
	{
		return needUpdate;
	}

	public boolean isRecycled()
	{
		return recycled;
	}

	/**
	 * Stores this bullet as the body's user data so code holding only the body can get back to it;
	 * a null body throws here.
	 */
	public void setBody(Body body)
	{
		this.body = body;
		body.setUserData(this);
	}

	public void setBullet(MAnimatedSprite bullet)
	{
		this.bullet = bullet;
	}

	public void setBulletName(BULLETS bulletName)
	{
		this.bulletName = bulletName;
	}

	public void setCharacter(BaseCharacter character)
	{
		this.character = character;
	}

	public void setHeight(float height)
	{
		this.height = height;
	}
	
	public void setNeedUpdate(boolean needUpdate)
	{
		this.needUpdate = needUpdate;
	}

	public void setParticle(ParticleEffect particle)
	{
		this.particle = particle;
	}

	public void setRecycled(boolean recycled)
	{
		this.recycled = recycled;
	}

	public void setWidth(float width)
	{
		this.width = width;
	}
}
