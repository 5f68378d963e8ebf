/*
 * Central game object that owns the managers, scenes, physics world and camera, runs the frame
 * loop and passes platform requests through an optional bridge. create sizes the camera and builds
 * the sprite batch, then init, then the physics world. Each render draws the active screen. While
 * a game runs and is not paused, render steps physics at a fixed tick, then calls update, which
 * builds every scene once textures have loaded and advances the game managers. startGame builds
 * the per-game managers and player; endGameScene and back tear them down. Ads, joystick, video,
 * score and purchase calls go to the bridge when one is set.
 */
package com.brinono.ragewars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import com.brinono.ragewars.character.Player;
import com.brinono.ragewars.engine.MAnimatedSprite;
import com.brinono.ragewars.engine.MSprite;
import com.brinono.ragewars.engine.Physics;
import com.brinono.ragewars.manager.BonusManager;
import com.brinono.ragewars.manager.BulletManager;
import com.brinono.ragewars.manager.EnemyManager;
import com.brinono.ragewars.manager.GarbageManager;
import com.brinono.ragewars.manager.LevelManager;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;
import com.brinono.ragewars.manager.TimeManager;
import com.brinono.ragewars.scenes.GameOverScene;
import com.brinono.ragewars.scenes.GameScene;
import com.brinono.ragewars.scenes.LevelComplateScene;
import com.brinono.ragewars.scenes.LevelScene;
import com.brinono.ragewars.scenes.LoadingScene;
import com.brinono.ragewars.scenes.MainMenuScene;
import com.brinono.ragewars.scenes.PauseScene;
import com.brinono.ragewars.scenes.PlayScene;
import com.brinono.ragewars.scenes.Scene;
import com.brinono.ragewars.scenes.ShopScene;
import com.brinono.ragewars.scenes.ZombiePediaScene;
import com.brinono.ragewars.tween.TweenTypes;
import com.brinono.ragewars.tween.TweenTypesAnimated;

/**
 * Main class
 */
public class RageWars extends BaseGame implements IBridge {

	/**
	 * Set to true as the last step of create.
	 */
	public boolean						loaded					= false;
	public Level						level;

	/**
	 * Camera.
	 */
	protected OrthographicCamera		camera;
	/**
	 * Managers.
	 */
	protected BonusManager				bonusManager;
	protected BulletManager				bManager;
	protected EnemyManager				eManager;
	protected GarbageManager			gManager;
	protected IBridge					bridge;
	protected LevelManager				levelManager;
	protected SoundManager				soundManager;
	protected SpriteBatch				spritesBatch;
	protected TextureManager			tManager;
	protected TimeManager				timeManager;
	protected TweenManager				tweenManager;
	protected World						world;

	/**
	 * Scenes.
	 */
	protected GameOverScene				gameOverScene;
	protected GameScene					gameScene;
	protected LevelComplateScene		levelComplateScene;
	protected LevelScene				levelScene;
	protected LoadingScene				loadingScene;
	protected MainMenuScene				mainMenuScene;
	protected PauseScene				pauseScene;
	protected ShopScene					shopScene;
	protected PlayScene					playScene;
	protected ZombiePediaScene			zombiePediaScene;

	/**
	 * Set at the end of init; until then render skips physics, update and tween updates.
	 */
	protected boolean					initialized				= false;

	/**
	 * Set at the start of initAllScenes so that update builds the scenes only once.
	 */
	protected boolean					scenesInitialized		= false;
	/**
	 * Flags.
	 */
	private boolean						onGame;
	private boolean						onPause;

	/**
	 * Starts true, so main menu music is held back until endVideo clears it.
	 */
	protected boolean					onVideo					= true;

	/**
	 * Player.
	 */
	private Player						player;

	/**
	 * Time.
	 */
	float								accum					= 0;
	/**
	 * Physics step size: render advances the world in fixed 1/45 s slices.
	 */
	float								TICK					= 1f / 45f;
	/**
	 * Minimum time between enemy and bullet steps in update.
	 */
	float								STEP_TICK				= 1f / 60f;
	/**
	 * Seconds since the last enemy/bullet step; reset to zero by startGame.
	 */
	private float						step;
	long								time					= 0;
	int									fps						= 0;
	private int							stepCount				= 0;
	long								lastRender;
	long								now;
	long								startTime				= System.currentTimeMillis();
	private FPSLogger					logger;

	int									fpsCount				= 0;
	float								renderAccum;
	private int							globalEnemyKilled		= 0;

	/**
	 * getActiveScene still returns the previous scene here, because setScreen runs last; the music
	 * rules depend on where the switch comes from.
	 */
	public void activateScene(Scene scene) {

		Gdx.input.setInputProcessor(scene);

		if (scene instanceof GameScene) {
			showJoystick();
		} else {
			hideJoystick();
		}
		if (soundManager != null) {

			if (scene instanceof MainMenuScene) {
				// Entering the main menu restarts its music only when coming from outside the menu
				// family (level, pedia, play and shop scenes), so moving between menus keeps it
				// playing.
				if (!(getActiveScene() instanceof LevelScene) && !(getActiveScene() instanceof ZombiePediaScene) && !(getActiveScene() instanceof PlayScene)
						&& !(getActiveScene() instanceof LevelScene) && !(getActiveScene() instanceof ShopScene)) {
					soundManager.stopAllMusic();
					soundManager.stopAllSound();
					if (!onVideo)
						soundManager.playMusic(SoundManager.MUSICS.MAIN_MENU);
				}
			} else if (!(scene instanceof MainMenuScene) && !(scene instanceof LevelScene) && !(scene instanceof ZombiePediaScene) && !(scene instanceof PlayScene)
					&& !(scene instanceof ShopScene)) {
				soundManager.stopMusic(SoundManager.MUSICS.MAIN_MENU);
			}

			// Only the game scene keeps sound effects playing.
			if (!(scene instanceof GameScene))
				soundManager.stopAllSound();

			if (scene instanceof GameOverScene) {
				soundManager.playSound(SoundManager.SOUNDS.LOSER);
			}
		}
		// Ads are always hidden first, then a big ad for the play scene or a small one for the
		// level and game over scenes.
		if (scene instanceof PlayScene) {
			hideAds();
			showAds(IBridge.BIG);
		} else if ((scene instanceof LevelScene) || scene instanceof GameOverScene) {
			hideAds();
			showAds(IBridge.SMALL);
		} else {
			hideAds();
		}
		// A failing setScreen is logged and not rethrown, so the caller goes on.
		try {
			this.setScreen(scene);

		} catch (Exception ex) {
			System.err.println("Error : setScreen");
			ex.printStackTrace();
		}

	}

	/**
	 * resize runs before init because it creates the camera, and the batch must exist before init
	 * because the loading scene takes it.
	 */
	@Override
	public void create() {
		App.CAM_WIDTH = Gdx.graphics.getWidth();
		App.CAM_HEIGHT = Gdx.graphics.getHeight();
		this.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		spritesBatch = new SpriteBatch();
		this.init(); // Initialization.

		initWorld();

		Tween.registerAccessor(MSprite.class, new TweenTypes());
		Tween.registerAccessor(MAnimatedSprite.class, new TweenTypesAnimated());
		logger = new FPSLogger();
		loaded = true;
	}

	/**
	 * onGame is cleared first so update stops touching the managers. If any clear call throws, for
	 * example on a second call when the managers are already null, the remaining steps are skipped
	 * and the error is logged. The time manager is cleared but kept, and the null game scene makes
	 * the next startGame build a new one.
	 */
	public void endGameScene() {

		try {
			onGame = false;
			bManager.clear();
			bManager = null;
			bonusManager.clear();
			bonusManager = null;
			gameScene = null;
			timeManager.clear();
			eManager.clear();
			eManager = null;
			player.clear();
			player = null;
		} catch (Exception ex) {
			System.err.println("Error EndGameScene");
			ex.printStackTrace();
		}
	}

	@Override
	public void endVideo(int id, boolean cancelable) {
		onVideo = false;
		if (soundManager != null) {

			// Once a video ends, the menu gets its music and any other scene gets gameplay music.
			if (getActiveScene() instanceof MainMenuScene) {
				soundManager.playMusic(SoundManager.MUSICS.MAIN_MENU);
			} else {
				soundManager.playMusic(SoundManager.MUSICS.GAMEPLAY);
			}
		}
		// After the intro video, the game intro plays only on first run, and the flag is stored so
		// it never plays again. When no bridge is set, that playVideo calls back here with the
		// other id, so this branch does not repeat.
		if (id == IBridge.LEMONDO_INTRO) {
			Preferences prefs = App.getInstance().getPreferences();
			if (prefs != null && prefs.getBoolean("firstrun", true)) {
				this.playVideo(IBridge.GAME_INTRO, true);
				prefs.putBoolean("firstrun", false);
				prefs.flush();
			}
		}
	}

	/**
	 * Returns null before any screen is set; a screen that is not a Scene throws
	 * ClassCastException.
	 */
	public Scene getActiveScene() {
		return (Scene) this.getScreen();
	}

	public BonusManager getBonusManager() {
		return bonusManager;
	}

	public BulletManager getBulletManager() {
		return bManager;
	}

	public OrthographicCamera getCamera() {
		return this.camera;
	}

	public EnemyManager getEnemyManager() {
		return eManager;
	}

	public GameOverScene getGameOverScene() {
		return gameOverScene;
	}

	public GameScene getGameScene() {
		return gameScene;
	}

	public ZombiePediaScene getZombiePediaScene() {
		return zombiePediaScene;
	}

	public GarbageManager getGarbageManager() {
		return gManager;
	}

	public LevelComplateScene getLevelComplateScene() {
		return levelComplateScene;
	}

	public LevelManager getLevelManager() {
		return levelManager;
	}

	public LevelScene getLevelScene() {
		return levelScene;
	}

	public MainMenuScene getMainMenuScene() {
		return mainMenuScene;
	}

	public PauseScene getPauseScene() {
		return pauseScene;
	}

	public Player getPlayer() {
		return player;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	public TextureManager getTextureManager() {
		return tManager;
	}

	public TimeManager getTimeManager() {
		return timeManager;
	}

	public TweenManager getTweenManager() {
		return tweenManager;
	}

	public World getWorld() {
		return world;
	}

	@Override
	public void hideJoystick() {
		if (bridge != null)
			bridge.hideJoystick();
	}

	/**
	 * The sound manager is still null here, so activating the loading scene skips all music logic.
	 */
	@Override
	public void init() {

		tManager = new TextureManager(this);
		tManager.init();

		levelManager = new LevelManager(this);
		levelManager.init();

		tweenManager = new TweenManager();
		gManager = new GarbageManager(this);
		gManager.init();

		loadingScene = new LoadingScene(this, spritesBatch);
		loadingScene.init();
		this.activateScene(loadingScene);

		initialized = true;

	}

	/**
	 * Runs from update once the texture manager reports loading finished. The sound manager is
	 * created before the main menu is activated, so coming from the loading scene stops all audio
	 * and starts menu music unless a video is on. The loading scene is disposed only after the
	 * switch away from it.
	 */
	public void initAllScenes() {
		scenesInitialized = true;
		soundManager = new SoundManager(this);
		soundManager.init();

		tManager.initArrays();
		mainMenuScene = new MainMenuScene(this, spritesBatch);
		mainMenuScene.init();

		this.activateScene(mainMenuScene);
		loadingScene.dispose();
		playScene = new PlayScene(this, spritesBatch);
		playScene.init();

		levelScene = new LevelScene(this, spritesBatch);
		levelScene.init();

		gameOverScene = new GameOverScene(this, spritesBatch);
		gameOverScene.init();

		levelComplateScene = new LevelComplateScene(this, spritesBatch);
		levelComplateScene.init();

		zombiePediaScene = new ZombiePediaScene(this, spritesBatch);
		zombiePediaScene.init();

		pauseScene = new PauseScene(this, spritesBatch);
		pauseScene.init();

		// Without App.AMAZON the shop scene stays null; responseBuy checks for this.
		if (App.AMAZON) {
			shopScene = new ShopScene(this, spritesBatch);
			shopScene.init();
		}
		// Blocks until every queued asset is loaded.
		tManager.getAssetManager().finishLoading();
	}

	/**
	 * Initialize world physics
	 */
	private void initWorld() {
		// Four boundary lines form a box from x -500 to 1460 and y -500 to 1140, tagged with WALLS
		// values. Two vertical START_POS lines stand at x 20 and 940, running from y 75 to 700. A
		// FLOOR box uses 960/2 = 480, 128 - 58 = 70, 960 and 128 - 98 = 30. The walls use one
		// fixture definition and the markers another that differs only in its last flag.
		world = new World(new Vector2(0, 0), true);
		FixtureDef fixture = Physics.createFixtureDef(0.0f, 0.0f, 0.f, true);
		FixtureDef fixtureNSensor = Physics.createFixtureDef(0.0f, 0.0f, 0.f, false);
		Physics.createLineBody(world, -500, -500, 1460, -500, BodyDef.BodyType.StaticBody, fixture).setUserData(WALLS.BOTTOM);
		Physics.createLineBody(world, -500, 1140, 1460, 1140, BodyDef.BodyType.StaticBody, fixture).setUserData(WALLS.TOP);
		Physics.createLineBody(world, -500, 1140, -500, -500, BodyDef.BodyType.StaticBody, fixture).setUserData(WALLS.LEFT);
		Physics.createLineBody(world, 1460, -500, 1460, 1140, BodyDef.BodyType.StaticBody, fixture).setUserData(WALLS.RIGHT);
		Physics.createLineBody(world, 20, 128 - 53, 20, 700, BodyDef.BodyType.StaticBody, fixtureNSensor).setUserData(TYPE.START_POS);
		Physics.createLineBody(world, 940, 128 - 53, 940, 700, BodyDef.BodyType.StaticBody, fixtureNSensor).setUserData(TYPE.START_POS);
		Physics.createBoxBody(world, 960 / 2, 128 - 58, 960, 128 - 98, 0f, BodyDef.BodyType.StaticBody, fixtureNSensor).setUserData(TYPE.FLOOR);
		world.setContactListener(new MContactListener(this));

	}

	/**
	 * Only a running game scene is switched to the pause scene; other scenes are left as they are.
	 */
	@Override
	public void pause() {
		super.pause();
		if (getActiveScene() instanceof GameScene) {
			activateScene(getPauseScene());
			pauseGame();
		}
	}

	public boolean isOnGame() {
		return onGame;
	}

	public boolean isOnVideo() {
		return onVideo;
	}

	/**
	 * Scales the raw x into the 960-wide design space, then divides by 290. For example, on a
	 * 480-wide screen x = 100 gives nx = 200 and a move of about 0.69.
	 */
	@Override
	public void move(int x) {
		if (player != null) {
			float nx = x * App.alphaX;
			System.out.println("x " + x + " nx " + nx + " /280f " + (nx / 280f));
			player.move(nx / 290f);
		}
	}

	/**
	 * Makes the next startGame build a fresh game scene instead of restarting the old one.
	 */
	public void needRestartGameScene() {
		gameScene = null;
	}

	public void newPlayer(Player player) {
		this.player = new Player(this, player);
	}

	/**
	 * onPause stops the physics stepping in render, but update still runs the game managers while
	 * onGame is true.
	 */
	public void pauseGame() {
		timeManager.pause();
		tweenManager.pause();
		onPause = true;
	}

	/**
	 * Without a bridge, endVideo runs at once, so the music and first-run intro logic still run.
	 */
	@Override
	public void playVideo(int id, boolean cancelable) {
		if (bridge != null) {
			onVideo = true;
			if (soundManager != null) {
				soundManager.stopAllMusic();
				soundManager.stopAllSound();
			}
			bridge.playVideo(id, cancelable);
		} else {
			endVideo(id, cancelable);
		}
	}

	@Override
	public void render() {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		try {
			super.render();
			if (initialized) {
				// Accumulator loop: each frame's delta is used up in whole TICK slices and the
				// remainder carries over. For example, a delta of 0.05 s gives two steps of about
				// 0.0222 s and leaves about 0.0056 s. The 8 and 6 are the Box2D velocity and
				// position iteration counts.
				if (onGame && !onPause) {
					accum += Gdx.graphics.getDeltaTime();
					while (accum > TICK) {
						accum -= TICK;
						world.step(TICK, 8, 6);
					}
				}
				update();
				tweenManager.update(Gdx.graphics.getDeltaTime());
			}

		} catch (Exception ex) {
			System.err.println("ERROR: render ");
			ex.printStackTrace();
		}

	}

	/**
	 * The width and height arguments are not used; sizes are read from Gdx.graphics. alphaX and
	 * alphaY map screen pixels to the 960x640 design space: for 1280x720 they are 0.75 and about
	 * 0.889. AlphaHeight is then about 1.093. A new camera replaces the old one on every resize.
	 */
	@Override
	public void resize(int width, int height) {
		App.CAM_WIDTH = Gdx.graphics.getWidth();
		App.CAM_HEIGHT = Gdx.graphics.getHeight();
		App.alphaX = 960f / Gdx.graphics.getWidth();
		App.alphaY = 640f / Gdx.graphics.getHeight();

		float camW = App.CAM_WIDTH;
		// The camera height is shrunk by the gap between the two scale factors. With the numbers
		// above, heightDivisor is about 1.093 and camH is about 988.
		float heightDivisor = App.alphaY - App.alphaX + 1;
		float camH = App.CAM_HEIGHT / heightDivisor;
		App.AlphaHeight = (App.alphaY - App.alphaX) / 1.5f + 1f;

		camera = new OrthographicCamera(camW, camH);
		super.resize(width, height);
	}

	public void resumeGame() {
		timeManager.resume();
		tweenManager.resume();
		onPause = false;
	}

	public void setBridge(IBridge bridge) {
		this.bridge = bridge;
	}

	/**
	 * Touch coordinates are scaled into design space before aiming.
	 */
	@Override
	public void shoot(int x, int y) {
		if (player != null && gameScene != null && onGame) {
			getPlayer().rotateWeapon(x * App.alphaX, y * App.alphaY);
		}
	}

	@Override
	public void showJoystick() {
		if (bridge != null)
			bridge.showJoystick();
	}

	@Override
	public void start() {

	}

	/**
	 * Start a new game.
	 * 
	 * @param id
	 *            Level ID.
	 */
	public void startGame(int id) {
		// Replaying while a game is running clears the old bullets, bonuses, enemies, timer and
		// player before new ones are built.
		if (onGame) {
			bManager.clear();
			bonusManager.clear();
			eManager.clear();
			timeManager.clear();
			player.clear();
		}
		tweenManager.killAll();
		step = 0;
		levelManager.setLevel(id);
		timeManager = new TimeManager(this);
		timeManager.init();

		if (gameScene == null) {
			gameScene = new GameScene(this, spritesBatch);
			gameScene.init();
		} else {
			gameScene.restart();
		}
		activateScene(gameScene);

		bManager = new BulletManager(this);
		bManager.init();
		eManager = new EnemyManager(this);
		eManager.init();
		bonusManager = new BonusManager(this);
		bonusManager.init();
		timeManager.start();
		player = new Player(this);
		player.init();
		player.start();
		bManager.start();
		eManager.start();
		gameScene.start();
		bonusManager.start();
		// Set last, so update and render leave the game managers and physics alone until every
		// manager and the player exist.
		onGame = true;
	}

	@Override
	public void startShoot() {
		if (player != null) {
			player.startShoot();
		}
	}

	@Override
	public void stopMove() {
		if (player != null)
			player.stopMove();
	}

	@Override
	public void stopShoot() {
		if (player != null)
			player.endShoot();
	}

	public int getGlobalEnemyKilled() {
		return globalEnemyKilled;
	}

	public void setGlobalEnemyKilled(int globalEnemyKilled) {
		this.globalEnemyKilled = globalEnemyKilled;
	}

	public PlayScene getPlayScene() {
		return playScene;
	}

	/**
	 * Builds all scenes once texture loading finishes; game managers run only while onGame is
	 * true.
	 */
	@Override
	public void update() {
		// Garbage manager.
		gManager.update();
		tManager.update();
		if (!scenesInitialized && tManager.isLoadedFinished())
			this.initAllScenes();

		if (onGame) {

			// Manager update.
			player.update();
			bManager.update();
			eManager.update();
			timeManager.update();

			// Stage update.
			gameScene.update();
			bonusManager.update();

			step += Gdx.graphics.getDeltaTime();
			// The step resets to zero instead of subtracting, so there is at most one step per
			// frame. At 100 fps (0.01 s deltas) a step fires every second frame, once 0.02 exceeds
			// about 0.0167.
			if (step > STEP_TICK) {
				step = 0;
				eManager.step();
				bManager.step();
				stepCount++;
			}
		}

	}

	/**
	 * @return the shopScene
	 */
	public ShopScene getShopScene() {
		return shopScene;
	}

	@Override
	public void showLeaderBoards() {
		if (bridge != null)
			bridge.showLeaderBoards();
	}

	@Override
	public void saveScore(int score, boolean arena) {
		if (bridge != null)
			bridge.saveScore(score, arena);

	}

	@Override
	public void more() {
		if (bridge != null)
			bridge.more();

	}

	@Override
	public void rateus() {
		if (bridge != null)
			bridge.rateus();
	}

	@Override
	public void showAds(int size) {
		if (bridge != null)
			bridge.showAds(size);
	}

	@Override
	public void hideAds() {
		if (bridge != null)
			bridge.hideAds();

	}

	/**
	 * Returns true when the back press was handled. From the game it pauses, and from the pause
	 * scene it resumes. From any other non-menu scene it pauses the timer, shows the menu and
	 * tears down the game. On the main menu, or after an exception, it returns false.
	 */
	@Override
	public boolean back() {
		try {
			if (!(getActiveScene() instanceof MainMenuScene)) {
				if (getActiveScene() instanceof GameScene) {
					activateScene(getPauseScene());
					pauseGame();
				} else if (getActiveScene() instanceof PauseScene) {
					resumeGame();
					activateScene(getGameScene());
					return true;
				} else {
					if (getTimeManager() != null)
						getTimeManager().pause();
					activateScene(getMainMenuScene());
					endGameScene();
				}

				return true;
			}
		} catch (Exception ex) {
			System.err.println("Error BACK:");
			ex.printStackTrace();
		}
		return false;
	}

	@Override
	public void buy(int buy) {
		if (bridge != null)
			bridge.buy(buy);
	}

	/**
	 * Purchase results reach the shop scene only when it exists.
	 */
	@Override
	public void responseBuy(int buy, boolean yes) {
		if (shopScene != null)
			shopScene.response(buy, yes);

	}

	@Override
	public void resetAllBuy(boolean show) {
		if (bridge != null)
			bridge.resetAllBuy(show);
	}
}
