/*
 * Creates, moves and draws projectiles. init loads a template particle effect and gives each
 * BULLETS value its texture regions from the gameplay pack, so it must run before nextBullet.
 * nextBullet builds a sprite placed and rotated to match the shooter. Most bullet kinds also get a
 * dynamic Box2D body built from one shared fixture definition, and the player's bullets during
 * rage may get a copy of the particle effect. step applies per-kind physics such as downward
 * impulses, and update copies each body's position and angle back onto its sprite. Bullets are
 * taken out of the list through removeBullet, which the GarbageManager calls.
 */
package com.brinono.ragewars.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.brinono.ragewars.App;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.base.BaseManager;
import com.brinono.ragewars.character.BaseCharacter;
import com.brinono.ragewars.character.Player;
import com.brinono.ragewars.engine.MAnimatedSprite;
import com.brinono.ragewars.engine.MSprite;
import com.brinono.ragewars.engine.Physics;
import com.brinono.ragewars.weapon.BULLETS;
import com.brinono.ragewars.weapon.Bullet;

import java.util.ArrayList;

public class BulletManager extends BaseManager {
	private ArrayList<Bullet> list;
	/**
	 * One fixture definition, built once in the constructor, is reused for every bullet body.
	 */
	private FixtureDef fixture;
	
	private ParticleEffect particle;
	
	public BulletManager(RageWars game) {
		super(game);
		
		list = new ArrayList<Bullet>();
		fixture = Physics.createFixtureDef(0f, 0f, 0f, true);
	}		

	@Override
	public void clear() {
		for (Bullet bullet : list) {
			game.getGarbageManager().addBullet(bullet);
		}
		
		list.clear();
		// Disposes the template particle, so init must run again before another nextBullet can
		// copy it.
		particle.dispose();
	}
	
	public void drawParticle(SpriteBatch spritesBatch, float delta) {
		if (game.getPlayer().isOnRage()) {
			for (int i=0; i< list.size(); i++) {
				Bullet bullet = list.get(i);
				bullet.drawParticle(spritesBatch, delta);
			}
		}
	}
	
	@Override
	public void init() {
		particle = new ParticleEffect();
		particle.load(Gdx.files.internal("data/particle/bullet.p"), Gdx.files.internal("data/particle"));
		
		// setting texture for bullets
		for (BULLETS bullets : BULLETS.values()) {
			bullets.texture = game.getTextureManager().getTextureRegions(TextureManager.PACKS.GAMEPLAY, bullets.name);
		}		
	}	
	
	public Bullet nextBullet(BULLETS bulletName, BaseCharacter character, float x, float y) {
		
		// Size comes from the first texture region. Shotgun sprites are shrunk to a seventh, so a
		// 70x35 region becomes 10x5.
		float w = bulletName.texture.get(0).getRegionWidth();
		float h = bulletName.texture.get(0).getRegionHeight();
		
		if (bulletName == BULLETS.SHOTGUN) {
			w = w/7f;
			h = h/7f;
		}
		
		final MAnimatedSprite bulletSprite = new MAnimatedSprite(bulletName.texture);
		bulletSprite.setBounds(x, y, w, h);			
			
		// Both branches copy the shooter's rotation, and only the pivot differs. It sits at the
		// bottom-left corner normally and at the bottom-right corner when the shooter is flipped.
		if (!character.getShooter().isFlipX()) {
			bulletSprite.setOrigin(0, 0);
			bulletSprite.setRotation(character.getShooter().getRotation());
		} else {
			bulletSprite.setOrigin(w, 0);
			bulletSprite.setRotation(character.getShooter().getRotation());
		}
		
		// Single-frame textures are never animated. FRAME passes false as the second argument, and
		// for any animated kind the listener hides the sprite once its animation finishes.
		if (bulletName.texture.size() > 1)
		bulletSprite.startAnimation(bulletName.animSpeed, (bulletName != BULLETS.FRAME) , new MAnimatedSprite.IAnimationListener() {
			public void onAnimationFinished(MAnimatedSprite animatedSprite) {
				bulletSprite.setVisible(false);
			}
		});
		
		Bullet bullet = new Bullet();
		bullet.setBulletName(bulletName);
		bullet.setWidth(w);
		bullet.setHeight(h);
		bullet.setBullet(bulletSprite);
		bullet.setCharacter(character);
		
		// Particles go only to the player's bullets during rage, and FRAME bullets get one with a
		// one-in-three chance. Each is a copy of the template, so the template must still be
		// loaded when bullets are created.
		if (character == game.getPlayer() && game.getPlayer().isOnRage()) {
			if (bulletName == BULLETS.FRAME) {
				if (App.getRandom().nextInt(3) == 1 )
					bullet.setParticle(new ParticleEffect(particle));
			} else {
				bullet.setParticle(new ParticleEffect(particle));	
			}
		}
		
		// LASER bullets get no body, so step and update leave their sprites where nextBullet
		// placed them.
		if (bulletName != BULLETS.LASER) {
			final World world = game.getWorld();

			final float spawnX = bulletSprite.getX();
			final float spawnY = bulletSprite.getY();

			float boxWidth = w;
			float boxHeight = h;
			// Flame bodies use half the sprite's width and height for their box.
			if (bulletName == BULLETS.FRAME) {
				boxWidth = w / 2;
				boxHeight = h / 2;
			}
			
			float angle = character.getShooter().getRotation();

			// A flipped shooter faces the other way, so the body angle is turned by 180 degrees.
			if (character.getShooter().isFlipX()) {
				angle += 180;
			}
			
			bullet.setBody(Physics.createHalfBoxBody(world,	spawnX, spawnY, boxWidth, boxHeight, angle,	BodyDef.BodyType.DynamicBody, fixture));
		}
		
		// The sprite is mirrored only for rockets fired by a Player whose shooter is flipped.
		if (character.getShooter().isFlipX() && bulletName == BULLETS.ROCKET)
		if (character instanceof Player)
			bulletSprite.setFlipX(true);
		
		if (bullet.getParticle() != null) {
			Array<ParticleEmitter> emitters = bullet.getParticle().getEmitters();
			for (ParticleEmitter emitter : emitters) {
				ParticleEmitter.ScaledNumericValue wind = emitter.getWind();
				
				// Wind is negated for non-rocket bullets from an unflipped character and for
				// rockets from a flipped one. The other two cases keep the emitter's wind as
				// loaded.
				if (bulletName != BULLETS.ROCKET && !character.getCharacter().isFlipX()) {
					wind.setHigh(wind.getHighMin() * -1f, wind.getHighMax() * -1f);
				} else if (bulletName == BULLETS.ROCKET && character.getCharacter().isFlipX()) {
					wind.setHigh(wind.getHighMin() * -1f, wind.getHighMax() * -1f);
				}
				// Shotgun emitters are set to not attached.
				if (bulletName == BULLETS.SHOTGUN) {
					emitter.setAttached(false);
				}
				
				// At camera widths of 480 or less, the emitter texture uses nearest-neighbour
				// filtering.
				if (App.CAM_WIDTH <= 480)
				emitter.getSprites().first().getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
			}
			
		}
		list.add(bullet);
		
		bullet.start();
	
		return bullet;
	}

	public void removeBullet(Bullet bullet) {
		list.remove(bullet);
	}
	
	@Override
	public void start() {
	}

	public void step() {

		for (int i=0; i< list.size(); i++) {
			final Bullet bullet = list.get(i);
			final MSprite shape = bullet.getBullet();
			
			final Body body = bullet.getBody();
			
			if (body != null) {
				
				// Rockets get a downward impulse on every step, and their body is turned to the
				// velocity's angle, which atan(vy/vx) gives in radians between -pi/2 and pi/2. The
				// zombie projectile gets the impulse only once, because needUpdate is cleared
				// right after.
				if (bullet.getBulletName() == BULLETS.ROCKET 
					|| (bullet.getBulletName() == BULLETS.ANGRY_ZOMBIE_PROJECTILE && bullet.isNeedUpdate()) ) {
					body.applyLinearImpulse(new Vector2(
							0, -0.331f),
							body.getPosition(), true);
					Vector2 velocity = body.getLinearVelocity();
					float degree = (float) Math.atan(velocity.y / velocity.x);
					
					if (bullet.getBulletName() == BULLETS.ROCKET)
						body.setTransform(body.getPosition(), degree);
					bullet.setNeedUpdate(false);
				}
				
				// Shotgun sprites grow by 0.312 on each axis once per needUpdate. The x step is
				// negative when the sprite is flipped, so the mirrored scale keeps its sign.
				if (bullet.getBulletName() == BULLETS.SHOTGUN && bullet.isNeedUpdate()) {
					float scaleX = shape.getScaleX();
					shape.setScale(scaleX + (shape.isFlipX() ? -0.312f : 0.312f), shape.getScaleY() + 0.312f);
					bullet.setNeedUpdate(false);
				}
					
				// The grenade keeps getting a downward impulse and turns by 0.5 radians per step,
				// in a direction set by its thrower's facing, for as long as needUpdate stays set.
				// This block does not clear it.
				if (bullet.getBulletName() == BULLETS.BOSS_GRANADE && bullet.isNeedUpdate()) {
					body.applyLinearImpulse(new Vector2(
							0, -0.661f),
							body.getPosition(), true);
					
					Vector2 pos = body.getTransform().getPosition();
					float rot = body.getTransform().getRotation();
					body.setTransform(pos, rot + (!(bullet.getCharacter().getCharacter().isFlipX()) ? 0.5f : -0.5f));
				}
			}
		}		
	}

	@Override
	public void update() {
		
		for (int i=0; i< list.size(); i++) {
			final Bullet bullet = list.get(i);
			final MSprite shape = bullet.getBullet();
			
			final Body body = bullet.getBody();
			
			if (body != null) {
				
				ParticleEffect particle = bullet.getParticle();
				// The sprite rotates about its centre and takes the body's radian angle converted
				// to degrees.
				shape.setOrigin(shape.getWidth()/2, shape.getHeight()/2);
				shape.setRotation((float) Math.toDegrees(body.getAngle()));
				// box2d units to pixels
				shape.setPosition(body.getPosition().x * Physics.ratio - shape.getWidth() / 2f, body.getPosition().y * Physics.ratio - shape.getHeight() / 2f);
				if (particle != null) {
					// The particle is placed at the sprite's centre.
					particle.setPosition(shape.getX()+shape.getWidth()/2, shape.getY()+shape.getHeight()/2);
				}
			}
		}
	}

}
