/*
 * Holds the shared base for every screen. It keeps four sprite lists, draws them in a fixed order,
 * updates some of them each frame, and hit-tests the UI list for touches. An optional parallax
 * background is tiled from a drifting camera position once initParallax has run. resetScene
 * rescales the batch projection and shifts it vertically by a value published in App.TranslateY;
 * resize calls it before resetPosition so that subclass layouts see the new value.
 */
package com.brinono.ragewars.scenes;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.brinono.ragewars.App;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.base.BaseMethods;
import com.brinono.ragewars.engine.MParallaxLayer;
import com.brinono.ragewars.engine.MSprite;

import java.util.ArrayList;

public abstract class Scene implements Screen, BaseMethods, InputProcessor {
	protected boolean init = false;
	/**
	 * sprites are drawn and updated in the middle of the draw order. uiSprites are drawn last and
	 * are the only ones clickUI tests. preSprites are drawn with parallax layers marked top and
	 * updated each frame. bgSprites are drawn first.
	 */
	protected ArrayList<MSprite> sprites;
	protected ArrayList<MSprite> uiSprites;
	protected ArrayList<MSprite> preSprites;
	protected ArrayList<MSprite> bgSprites;
	protected SpriteBatch spritesBatch;
	protected RageWars game;

	private ArrayList<MParallaxLayer> layers;
	private Camera camera;
	/**
	 * The parallax camera drifts at this rate, in units per second of render delta.
	 */
	private Vector2 speed = new Vector2();
	/**
	 * layers and camera stay null until initParallax sets this.
	 */
	private boolean parallaxAvailable = false;

	public Scene(RageWars game, SpriteBatch spritesBatch) {
		this.game = game;
		sprites = new ArrayList<MSprite>();
		uiSprites = new ArrayList<MSprite>();
		preSprites = new ArrayList<MSprite>();
		this.spritesBatch = spritesBatch;
		bgSprites = new ArrayList<MSprite>();
		// resetScene reads game and spritesBatch, so both must be assigned before this call.
		resetScene();
		init = true;
	}

	/**
	 * @param width
	 *            of camera
	 * @param height
	 *            of camera
	 * @param speed
	 *            vector
	 */
	public void initParallax(float width, float height, Vector2 speed, int translateX) {
		layers = new ArrayList<MParallaxLayer>();
		// The values are copied, so later edits to the caller's vector do not change the scroll.
		this.speed.set(speed);
		camera = new OrthographicCamera(width, height);
		parallaxAvailable = true;
	}

	public void addParallax(MParallaxLayer layer) {
		// Layers added before initParallax are dropped silently.
		if (parallaxAvailable)
			layers.add(layer);
	}

	public ArrayList<MParallaxLayer> getLayers() {
		return layers;
	}

	public void addBackgroundSprite(MSprite sprite) {
		// Duplicates are found with contains, which uses equals, and a repeat add throws. The
		// other add methods follow the same rule.
		if (bgSprites.contains(sprite)) {
			throw new IllegalStateException("Scene already has this sprite");
		}
		bgSprites.add(sprite);
	}

	public void addSprite(MSprite sprite) throws IllegalStateException {
		if (sprites.contains(sprite)) {
			throw new IllegalStateException("scene already has this sprite");
		}
		sprites.add(sprite);
	}

	public void addPreSprite(MSprite sprite) throws IllegalStateException {
		if (preSprites.contains(sprite)) {
			throw new IllegalStateException("scene already has this sprite");
		}
		preSprites.add(sprite);
	}

	public void addUISprite(MSprite sprite) {
		if (uiSprites.contains(sprite)) {
			throw new IllegalStateException("Scene already has this sprite");
		}
		uiSprites.add(sprite);
	}

	protected boolean clickUI(float x, float y) {
		boolean clicked = false;
		// While the game reports a video, no sprite is tested and false is returned.
		if (!game.isOnVideo()) {
			x *= App.alphaX;
			// This scales to scene units and flips y so that it grows upward. With all alphas at
			// 1, a touch at (100, 40) becomes (100, 600).
			y = (640f - y * App.alphaY) / App.AlphaHeight;
			// Sprites are tried in insertion order, and the first to accept the click ends the
			// loop. Earlier-added sprites therefore win where they overlap.
			for (MSprite mSprite : uiSprites) {
				if (mSprite.isVisible()) {
					if (mSprite.click(x, y)) {
						clicked = true;
						break;
					}
				}
			}
		}
		return clicked;
	}

	/** Mouse movement without a button; reached through mouseMoved. */
	public abstract boolean touchMoved(int screenX, int screenY);

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return touchMoved(screenX, screenY);
	}

	/** The wheel, one step per notch; reached through scrolled(float, float). */
	public abstract boolean scrolled(int amount);

	@Override
	public boolean scrolled(float amountX, float amountY) {
		// The cast truncates toward zero, so an amount of 0.5 arrives as 0.
		return scrolled((int) amountY);
	}

	@Override
	public void dispose() {

	}

	protected void drawBackground(float delta) {
		if (parallaxAvailable) {
			camera.position.add(speed.x * delta, speed.y * delta, 0f);

			for (MParallaxLayer layer : layers) {
				// preSprites are drawn before each layer whose top flag is set, once per such
				// layer.
				if (layer.top)
					for (MSprite mSprite : preSprites) {
						if (mSprite.isVisible()) {
							mSprite.draw(spritesBatch);
						}
					}
				// Java's % keeps the dividend's sign. For example, camera x 250, ratio 1, tile
				// width 100 and no padding give posX -50.
				float posX = -camera.position.x * layer.parallaxRatio.x % (layer.sprite.getWidth() + layer.padding.x);

				// With negative speed the camera x goes negative and posX turns positive. Moving
				// back one tile keeps the left edge covered.
				if (speed.x < 0.0f)
					posX += -(layer.sprite.getWidth() + layer.padding.x);

				// Each do-while draws at least one tile. Tiles repeat until the next would start
				// at or beyond the viewport width or height.
				do {
					float posY = -camera.position.y * layer.parallaxRatio.y % (layer.sprite.getHeight() + layer.padding.y);
					if (speed.y < 0.0f)
						posY += -(layer.sprite.getHeight() + layer.padding.y);

					do {
						spritesBatch.draw(layer.sprite, -layer.width / 2f + posX + layer.startPosition.x, -layer.height / 2f + posY + layer.startPosition.y);
						posY += layer.sprite.getHeight() + layer.padding.y;
					} while (posY < camera.viewportHeight);

					posX += layer.sprite.getWidth() + layer.padding.x;
				} while (posX < camera.viewportWidth);
			}
		}
	}

	protected void drawParticle(float delta) {

	}

	public SpriteBatch getSpriteBatch() {
		return spritesBatch;
	}

	@Override
	public void hide() {

	}

	@Override
	public void init() {

	}

	@Override
	public void pause() {

	}

	public void removeSprite(MSprite sprite) {
		if (sprites.contains(sprite))
			sprites.remove(sprite);
		else if (bgSprites.contains(sprite))
			bgSprites.remove(sprite);
		else if (uiSprites.contains(sprite))
			uiSprites.remove(sprite);
		else if (preSprites.contains(sprite))
			preSprites.remove(sprite);
	}

	@Override
	public void render(float delta) {
		// The draw order sets the stacking: background sprites, parallax, sprites, UI, then
		// particles.
		spritesBatch.begin();
		{
			try {
				for (MSprite mSprite : bgSprites) {
					if (mSprite.isVisible()) {
						mSprite.draw(spritesBatch);
					}
				}
				drawBackground(delta);

				for (MSprite mSprite : sprites) {
					if (mSprite.isVisible()) {
						mSprite.draw(spritesBatch);
					}
				}
				for (MSprite mSprite : uiSprites) {
					if (mSprite.isVisible()) {
						// A zero width percent draws the whole sprite, and any other value draws
						// the cropped form.
						if (mSprite.getWidthPercent() == 0)
							mSprite.draw(spritesBatch);
						else
							mSprite.drawCroped(spritesBatch);
					}
				}

				drawParticle(delta);
			} catch (Exception ex) {
				System.err.println("ERROR scene:");
				ex.printStackTrace();
			}
		}
		spritesBatch.end();
		// update runs after end, outside the batch.
		update(delta);
	}

	public void resetPosition() {

	}

	public void resetScene() {
		// The batch projection is copied, then only its x and y scale entries are replaced by the
		// game camera's divided by alphaX and alphaY.
		Matrix4 cameraMatrix = game.getCamera().combined;
		Matrix4 spritebatchMatrix = spritesBatch.getProjectionMatrix();
		Matrix4 newMatrix = spritebatchMatrix.cpy();

		newMatrix.val[Matrix4.M00] = cameraMatrix.val[Matrix4.M00] / App.alphaX;
		newMatrix.val[Matrix4.M11] = cameraMatrix.val[Matrix4.M11] / App.alphaY;
		spritesBatch.setProjectionMatrix(newMatrix);

		// This is a quarter of the extra viewport height. A viewport 80 units taller than
		// CAM_HEIGHT shifts the batch up by 20.
		float translatedY = (game.getCamera().viewportHeight - App.CAM_HEIGHT) / 4f;

		// M13 is the y translation. Setting it to 0 makes the translate below start from a fixed
		// value instead of piling up on each resize.
		spritesBatch.getTransformMatrix().val[Matrix4.M13] = 0;
		App.TranslateY = translatedY;
		App.TranslatedHeight = App.CAM_HEIGHT + App.TranslateY;

		spritesBatch.getTransformMatrix().translate(0f, translatedY, 0f);
	}

	@Override
	public void resize(int width, int height) {
		// resetScene runs first because subclass layouts read App.TranslateY, which it sets.
		resetScene();
		resetPosition();
	}

	@Override
	public void resume() {

	}

	@Override
	public void show() {

	}

	@Override
	public void start() {

	}

	@Override
	public void update() {

	}

	/**
	 * Only sprites and preSprites are updated here. Background and UI sprites are drawn but never
	 * updated by this method.
	 */
	public void update(float delta) {
		for (MSprite mSprite : sprites) {
			if (mSprite.isVisible()) {
				mSprite.update(delta);
			}
		}
		for (MSprite mSprite : preSprites) {
			if (mSprite.isVisible()) {
				mSprite.update(delta);
			}
		}
	}
}
