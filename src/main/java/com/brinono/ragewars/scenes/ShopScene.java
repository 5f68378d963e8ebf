/*
 * Runs the shop with two panels chosen by tabs: weapons split into owned and for-sale columns, and
 * faces that can be chosen once unlocked. init reads the saved preferences, builds every tile and
 * attaches click handlers. resetPosition lays everything out and reads the default weapon again.
 * Clicks start purchases through game.buy, and results come back through response(), which updates
 * preferences, visibility and the layout. The saved default weapon and face live both in the
 * preferences and in App fields, and this code keeps the two in step.
 */
package com.brinono.ragewars.scenes;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.brinono.ragewars.App;
import com.brinono.ragewars.IBridge;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.engine.IClickListener;
import com.brinono.ragewars.engine.MAnimatedSprite;
import com.brinono.ragewars.engine.MSprite;
import com.brinono.ragewars.manager.TextureManager;
import com.brinono.ragewars.weapon.WEAPONS;

import java.util.ArrayList;
import java.util.List;

public class ShopScene extends Scene implements IClickListener {
	private MSprite title, list, warning, restore, removeAds;
	private MSprite background, back, def, facesBar;
	private MAnimatedSprite weapons, faces, defaultFaceAnim;
	private MSprite locked, defaultFace;
	private BitmapFont font;

	/**
	 * This records which tab is showing and is set only by changePanel.
	 */
	private boolean weaponPanel = true;
	/**
	 * This mirrors the facesUnlocked preference. Face listeners check it on every click.
	 */
	private boolean facesUnlocked;

	/**
	 * resetLists rebuilds these from weaponList on each layout, keeping WEAPONS order within each
	 * list.
	 */
	private ArrayList<Item> available = new ArrayList<Item>();
	private ArrayList<Item> buyable = new ArrayList<Item>();

	/**
	 * prefs is set in init. resetPosition, setDefault and the face listeners use it, so init must
	 * run first.
	 */
	Preferences prefs;

	/**
	 * Holds one shop tile. For weapons, id is the purchase code IBridge.PISTOLS + ordinal; for
	 * faces, id is the face index and weapon is null. Every construction here passes a null price.
	 */
	class Item {
		boolean def = false;
		boolean available = false;
		MSprite sprite;
		int id;
		WEAPONS weapon;
		String price;

		public Item(MSprite sprite, WEAPONS weapon, int id, String price) {
			this.sprite = sprite;
			this.id = id;
			this.weapon = weapon;
			this.price = price;
		}
	}

	private Item[] facesList;
	private Item[] weaponList;

	public ShopScene(RageWars game, SpriteBatch spriteBatch) {
		super(game, spriteBatch);
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public void resetPosition() {
		super.resetPosition();
		// The title is scaled by 0.8, so its scaled height is used to hang it from y=575.
		title.setPosition(-80f, (575f - title.getHeightScaled()) / App.AlphaHeight);
		back.setPosition(title.getX() + 100f, 30f);
		warning.setPosition(15, back.getY() + 80f);
		// The faces tab sits 40 units inside the scaled camera width, and the weapons tab sits
		// directly to its left on the same row.
		faces.setPosition(App.CAM_WIDTH * App.alphaX - faces.getWidthScaled() - 40f, (605f - faces.getHeightScaled()) / App.AlphaHeight);
		weapons.setPosition(faces.getX() - weapons.getWidthScaled(), faces.getY());
		removeAds.setPosition(title.getX() + title.getWidth() + 30, faces.getY() + 8);

		// list is placed before resetLists, which positions the weapon tiles relative to it.
		list.setPosition(warning.getX() + warning.getWidthScaled() + 40f, -15f);
		resetLists();

		// This value indexes weaponList, so the stored preference must be a valid WEAPONS ordinal.
		App.defaultWeapon = prefs.getInteger("defWeapon", 0);

		MSprite defSprite = weaponList[App.defaultWeapon].sprite;
		// The badge is right-aligned to the default weapon's tile at the same y, using positions
		// that resetLists has just set.
		def.setPosition(defSprite.getX() + defSprite.getWidthScaled() - def.getWidthScaled(), defSprite.getY());

		facesBar.setPosition(title.getX() + title.getWidthScaled() + 50, 100);
		// The lock overlay takes the bar's unscaled size, shifted 13 units right and 5 down.
		locked.setBounds(facesBar.getX() + 13, facesBar.getY() - 5, facesBar.getWidth(), facesBar.getHeight());
		
		defaultFace.setPosition(faces.getX() - faces.getWidthScaled() + facesBar.getWidthScaled()/2 - defaultFace.getWidthScaled() - 40f, 
				facesBar.getY() + facesBar.getHeightScaled() + 80f);
		defaultFaceAnim.setPosition(defaultFace.getX() + defaultFace.getWidthScaled() - defaultFaceAnim.getWidthScaled(), defaultFace.getY());
		
		for (int i = 0; i < facesList.length; i++) {
			// Face tiles form one row, 110 units apart. Tile 2, for example, starts at bar x +
			// 220.
			facesList[i].sprite.setPosition(facesBar.getX() + i*110, facesBar.getY()+20f);
		}
	}

	@Override
	public void init() {
		// Preferences are read before any sprite is built, because the head frame and removeAds
		// visibility depend on them.
		prefs = App.getInstance().getPreferences();
		facesUnlocked = prefs.getBoolean("facesUnlocked", false);
		App.defaultWeapon = prefs.getInteger("defWeapon", 0);
		App.defaultFace = prefs.getInteger("defFace", 0);
		App.hideAds = prefs.getBoolean("adsRemoved", false);

		TextureManager tm = game.getTextureManager();
		background = new MSprite(tm.getTextureRegion(TextureManager.PACKS.MAIN_MENU_BG, null));
		title = new MSprite(tm.getTextureRegion(TextureManager.PACKS.MAIN_MENU, "menu_title-hd"));
		title.setScale(0.8f);
		back = new MSprite(tm.getTextureRegion(TextureManager.PACKS.ZOMBIE_PEDIA, "inapp_back"));
		list = new MSprite(tm.getTextureRegion(TextureManager.PACKS.ZOMBIE_PEDIA, "inapp_list"));
		warning = new MSprite(tm.getTextureRegion(TextureManager.PACKS.ZOMBIE_PEDIA, "inapp_warning"));
		restore = new MSprite(tm.getTextureRegion(TextureManager.PACKS.ZOMBIE_PEDIA, "inapp_restore"));
		removeAds = new MSprite(tm.getTextureRegion(TextureManager.PACKS.ZOMBIE_PEDIA, "inapp_removeAds"));
		def = new MSprite(tm.getTextureRegion(TextureManager.PACKS.ZOMBIE_PEDIA, "inapp_default"));
		facesBar = new MSprite(tm.getTextureRegion(TextureManager.PACKS.ZOMBIE_PEDIA, "inapp_facesBar"));
		locked = new MSprite(tm.getTextureRegion(TextureManager.PACKS.ZOMBIE_PEDIA, "inapp_locked"));
		defaultFace = new MSprite(tm.getTextureRegion(TextureManager.PACKS.ZOMBIE_PEDIA, "inapp_defaultFace"));
		// Frame 0 is the tab's idle look, frame 1 the selected one.
		weapons = new MAnimatedSprite(tm.getTextureRegions(TextureManager.PACKS.ZOMBIE_PEDIA, "inapp_weapons_"));
		faces = new MAnimatedSprite(tm.getTextureRegions(TextureManager.PACKS.ZOMBIE_PEDIA, "inapp_faces_"));
		defaultFaceAnim = new MAnimatedSprite(tm.getTextureRegions(TextureManager.PACKS.HEAD, null));
		defaultFaceAnim.stopAnimation(App.defaultFace);
		// restore is placed only here, using the TranslateY current at init, and resetPosition
		// does not move it.
		restore.setPosition(960 - restore.getWidth() - 20, 20 - App.TranslateY);
		removeAds.setVisible(!App.hideAds);

		addBackgroundSprite(background);
		addBackgroundSprite(title);
		addSprite(warning);
		addSprite(list);
		addSprite(facesBar);
		addSprite(defaultFace);
		addSprite(defaultFaceAnim);

		// Weapons in WEAPONS order, so a weapon's ordinal is its index here; purchase codes
		// follow from IBridge.PISTOLS. The pistols are always owned.
		List<AtlasRegion> weaponRegions = tm.getTextureRegions(TextureManager.PACKS.ZOMBIE_PEDIA, "inapp_weapon_");
		// The array is sized by WEAPONS. weaponRegions needs at least that many entries, or
		// get(index) throws.
		weaponList = new Item[WEAPONS.values().length];
		for (WEAPONS weapon : WEAPONS.values()) {
			final int index = weapon.ordinal();
			final Item item = new Item(new MSprite(weaponRegions.get(index)), weapon, IBridge.PISTOLS + index, null);
			// A weapon is owned if it is the pistol, or if it has a true preference under its enum
			// name, which activate writes.
			item.available = weapon == WEAPONS.PISTOL || prefs.getBoolean(weapon.name(), false);
			item.sprite.setClickListener(new IClickListener() {
				@Override
				public void click(MSprite sprite, float x, float y) {
					// An owned tile becomes the default. Any other tile starts a purchase with its
					// code, and the answer arrives later through response.
					if (item.available)
						setDefault(index);
					else
						game.buy(item.id);
				}
			});
			weaponList[index] = item;
			addUISprite(item.sprite);
		}
		// After the weapon tiles, so the badge is drawn above them; it takes no clicks.
		addUISprite(def);

		List<AtlasRegion> faceRegions = tm.getTextureRegions(TextureManager.PACKS.HEAD, null);
		facesList = new Item[faceRegions.size()];
		for (int i = 0; i < facesList.length; i++) {
			facesList[i] = new Item(new MSprite(faceRegions.get(i)), null, i, null);
			addUISprite(facesList[i].sprite);
		}
		// Until this runs, no face tile has a listener.
		if (facesUnlocked)
			setFacesUnlocked();

		// These controls are added after all tiles, so clickUI tests the tiles before them.
		addUISprite(back);
		addUISprite(weapons);
		addUISprite(faces);
		addUISprite(restore);
		addUISprite(removeAds);
		addUISprite(locked);
		back.setClickListener(this);
		weapons.setClickListener(this);
		faces.setClickListener(this);
		restore.setClickListener(this);
		removeAds.setClickListener(this);
		locked.setClickListener(this);

		// The shop opens on the weapons panel, which also gives every tile its starting
		// visibility.
		changePanel(true);
	}

	private void resetLists() {
		// Clearing first stops repeated calls, on each layout and after purchases, from listing
		// items twice.
		available.clear();
		buyable.clear();
		for (Item item : weaponList) {
			if (item.available)
				available.add(item);
			else
				buyable.add(item);
		}
		for (int i = 0; i < available.size(); i++) {
			MSprite sprite = available.get(i).sprite;
			// Owned weapons fill the left column, one tile height per row, starting 25 below the
			// list's top. With list y -15, height 500 and 60-high tiles, the rows sit at 460, 400,
			// and so on.
			sprite.setPosition(list.getX() + 10, list.getY() + list.getHeightScaled() - 25 - i*sprite.getHeightScaled());
		}
		for (int i = 0; i < buyable.size(); i++) {
			MSprite sprite = buyable.get(i).sprite;
			// Weapons for sale fill a second column, one tile width plus 40 from the list's left
			// edge.
			sprite.setPosition(list.getX() + 40 + sprite.getWidthScaled(), list.getY() + list.getHeightScaled() - 25 - i*sprite.getHeightScaled());
		}
	}

	@Override
	protected void drawParticle(float delta) {
	}

	private void setFacesUnlocked() {
		for (int i = 0; i < facesList.length; i++) {
			facesList[i].sprite.setClickListener(new IClickListener() {
				
				@Override
				public void click(MSprite sprite, float x, float y) {
					// The flag is read at click time, not when the listener is attached.
					if (!facesUnlocked) return;
					// The tile's index is found by comparing references, and that index is the
					// value stored as defFace.
					for (int j = 0; j < facesList.length; j++) {
						if (facesList[j].sprite == sprite) {
							defaultFaceAnim.stopAnimation(j);
							prefs.putInteger("defFace", j);
							App.defaultFace = j;
							prefs.flush();
							break;
						}
					}
				}
			});
		}
	}

	private void changePanel(boolean weapon) {
		weaponPanel = weapon;
		if (weaponPanel) {
			faces.stopAnimation(0);
			weapons.stopAnimation(1);
			list.setVisible(true);
			for (Item item : weaponList) {
				item.sprite.setVisible(true);
			}
			for (Item item : facesList) {
				item.sprite.setVisible(false);
			}
			def.setVisible(true);
			facesBar.setVisible(false);
			locked.setVisible(false);
			defaultFaceAnim.setVisible(false);
			defaultFace.setVisible(false);
		} else {
			faces.stopAnimation(1);
			weapons.stopAnimation(0);
			list.setVisible(false);
			for (Item item : weaponList) {
				item.sprite.setVisible(false);
			}
			for (Item item : facesList) {
				item.sprite.setVisible(true);
			}
			def.setVisible(false);
			facesBar.setVisible(true);
			// Once faces are unlocked, nothing in this branch shows the overlay again.
			if (!facesUnlocked)
				locked.setVisible(true);
			defaultFaceAnim.setVisible(true);
			defaultFace.setVisible(true);
		}
	}

	@Override
	public void click(MSprite sprite, float x, float y) {
		if (sprite == back) {
			game.activateScene(game.getMainMenuScene());
		} else if (sprite == weapons) {
			changePanel(true);
		} else if (sprite == faces) {
			changePanel(false);
		} else if (sprite == locked) {
			// 507 and 508 are the codes that response handles as face unlock and ad removal.
			game.buy(507);
		} else if (sprite == restore) {
			game.resetAllBuy(true);
		} else if (sprite == removeAds) {
			game.buy(508);
		}
	}

	private void setDefault(int index) {
		// This clears every flag first, so only one item keeps def set.
		for (Item item : weaponList) {
			item.def = false;
		}
		weaponList[index].def = true;

		MSprite defSprite = weaponList[index].sprite;
		def.setPosition(defSprite.getX() + defSprite.getWidthScaled() - def.getWidthScaled(), defSprite.getY());
		// The stored ordinal equals index, because weaponList is filled in WEAPONS order.
		prefs.putInteger("defWeapon", weaponList[index].weapon.ordinal());
		prefs.flush();
		App.defaultWeapon = weaponList[index].weapon.ordinal();
	}

	/**
	 * When yes is false nothing changes. Code 507 unlocks faces and code 508 hides the remove-ads
	 * button. Any other code is passed to activate as a weapon id.
	 */
	public void response(int buy, boolean yes) {
		if (yes) {
			switch (buy) {
			case 507: {
				prefs.putBoolean("facesUnlocked", true);
				facesUnlocked = true;
				locked.setVisible(false);
				prefs.flush();
				setFacesUnlocked();
				break;
			}
			case 508: {
				prefs.putBoolean("adsRemoved", true);
				removeAds.setVisible(false);
				prefs.flush();
				App.hideAds = true;
				break;
			}
			}
			// For example, buy = IBridge.PISTOLS + 2 marks weaponList[2] as owned and lays the
			// lists out again.
			if (buy != 507 && buy != 508)
				activate(buy);
		}
	}

	private void activate(int id) {
		for (Item item : weaponList) {
			// An id that matches no weapon changes nothing here, but the lists are still laid out
			// again.
			if (id == item.id) {
				item.available = true;
				App.getInstance().getPreferences().putBoolean(item.weapon.name(), true);
				App.getInstance().getPreferences().flush();
			}
		}

		resetLists();
		// The default weapon's sprite may have moved with the lists; the badge follows it.
		MSprite defSprite = weaponList[App.defaultWeapon].sprite;
		def.setPosition(defSprite.getX() + defSprite.getWidthScaled() - def.getWidthScaled(), defSprite.getY());
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// Input is handled only on release, through the UI hit test.
		clickUI(x, y);
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean touchMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
