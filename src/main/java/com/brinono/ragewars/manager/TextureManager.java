/*
 * Loads one TextureAtlas for each PACKS constant through a libGDX AssetManager. init queues every
 * atlas, and each update call advances loading a step and records in loadedFinished whether the
 * queue is done. initArrays then blocks until everything is loaded and stores each atlas in the
 * packs map. The lookup methods read from that map and cache their results under the pack's file
 * name joined to the region name. Any lookup made before initArrays has filled packs finds no
 * atlas.
 */
package com.brinono.ragewars.manager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.base.BasePlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

public class TextureManager extends BasePlay {

	private AssetManager manager;
	private TreeMap<PACKS,TextureAtlas>packs ;
	
	/**
	 * This caches lists of regions, such as animation frames, keyed by the pack file name plus the
	 * region name.
	 */
	private TreeMap<String,List<AtlasRegion>>atlasList;
	/**
	 * This caches single regions, keyed for example by "head.txt" plus a name "eye" to give
	 * "head.txteye".
	 */
	private TreeMap<String,AtlasRegion>atlasRegions;
	private boolean loadedFinished;

	public TextureManager(RageWars game) {
		super(game);
		packs = new TreeMap<PACKS, TextureAtlas>();
		atlasList =new TreeMap<String, List<AtlasRegion>>();
		atlasRegions =new TreeMap<String, AtlasRegion>();
	}
	public AssetManager getAssetManager(){
		return manager;
	}	
	/**
	 * A null pack returns null. A null name returns the atlas's first region and is not cached. A
	 * name the atlas lacks leaves findRegion returning null.
	 */
	public TextureAtlas.AtlasRegion getTextureRegion(PACKS pack,String name){
		if(pack ==null){
			return null;
		}
		AtlasRegion region = atlasRegions.get(pack.name+name);
		if(region==null){
			if(name == null){
				region = packs.get(pack).getRegions().get(0);
			}else{
				region = packs.get(pack).findRegion(name);
				atlasRegions.put(pack.name+name, region);
			}	
		}
		return region;
	}
	/**
	 * The result keeps the order of the given names and has one entry per name, resolved through
	 * getTextureRegion.
	 */
	public List<AtlasRegion> getTextureRegions(PACKS pack,boolean forNull,String... names){
		if(pack ==null){
			return null;
		}
		List<AtlasRegion>regions = atlasList.get(pack.name+names);
		if(regions == null){
			regions = new ArrayList<TextureAtlas.AtlasRegion>();
			for (String name : names) {
				regions.add(getTextureRegion(pack,name));
			}
		}
		return regions;
		
	}
	/**
	 * findRegions gathers every region that shares the name. The result is wrapped by
	 * Arrays.asList, so the cached list has a fixed size and is shared between callers, and adding
	 * to or removing from it throws UnsupportedOperationException.
	 */
	public List<AtlasRegion> getTextureRegions(PACKS pack,String name){
		if(pack ==null){
			return null;
		}
		List<AtlasRegion>regions = atlasList.get(pack.name+name);
		if(regions == null){
			// A null name caches every region of the atlas.
			if(name == null){
				regions = Arrays.asList(packs.get(pack).getRegions().toArray(AtlasRegion.class));
	
			}else{
				regions = Arrays.asList(packs.get(pack).findRegions(name).toArray(AtlasRegion.class));
			}	
			atlasList.put(pack.name+name, regions);
		}
		return regions;
		
	}
	@Override
	public void init() {
		manager = new AssetManager();
		// This registers the manager with Texture so that managed textures reload through it.
		Texture.setAssetManager(manager);
		PACKS[] array = TextureManager.PACKS.values();
		for (int i = 0; i < array.length; i++) {
			// The asset path joins MAIN_DIR, folder and file name, for example
			// "data/player/head.txt"; initArrays must build the same string to fetch the atlas.
			manager.load(MAIN_DIR+array[i].folder+array[i].name, TextureAtlas.class);
		}
	}

	public void initArrays() {
		// This blocks until every queued atlas is loaded, so it works even if update was never
		// polled.
		manager.finishLoading();
		PACKS[] array = TextureManager.PACKS.values();
		for (int i = 0; i < array.length; i++) {
			packs.put(array[i], manager.get(MAIN_DIR+array[i].folder+array[i].name, TextureAtlas.class));
		}
	}

	public boolean isLoadedFinished() {
		return loadedFinished;
	}
	@Override
	public void start() {

	}

	/**
	 * The path is built from this field in both init and initArrays, so changing it between those
	 * calls would make the manager.get lookups miss.
	 */
	public static String MAIN_DIR = "data/";

	@Override
	public void update() {
		if(manager != null){
			// AssetManager.update loads a step and returns true once the queue is empty, and this
			// flag stays false until init has created the manager.
			loadedFinished = manager.update();
		}
	}
	
	
	public static enum PACKS {
		
		HEAD("player/","head.txt"),
		WEAPON     ("player/","weapons.txt")  ,
		PLAYER       ("player/","player.txt"),
		
		ANGRY        ("enemy/","angry.txt"),
		BUSHMAN      ("enemy/","bushman.txt"),
		FAPFAP       ("enemy/","fapfap.txt"),
		FASTZOMBIE   ("enemy/","fastzombie.txt"),
		FOREVERALONE ("enemy/","foreveralone.txt"),
		MEGUSTA      ("enemy/","megusta.txt"),
		NYANCAT      ("enemy/","nyancat.txt"),
		SHOOP        ("enemy/","shoop.txt"),
		TROLL        ("enemy/","troll.txt"),
		ZOMBIE1      ("enemy/","zombie1.txt"),
		ZOMBIE2      ("enemy/","zombie2.txt"),
		
		ROCKETDEATH  ("death/","rocketdeath.txt"),
		BUSHMANDEATH 	("death/","bushmandeath.txt"),
		FAPFAPDEATH  	("death/","fapfapdeath.txt"),
		FASTZOMBIEDEATH	("death/","fastzombiedeath.txt"),
		FOREVERALONEDEATH	("death/","foreveralonedeath.txt"),
		MEGUSTADEATH		("death/","megustadeathlaser.txt"),
		ZOMBIE1DEATH		("death/","zombie1death.txt"),
		ZOMBIE2DEATH		("death/","zombie2death.txt"),
		
		GAMEPLAY("gameplay/","gameplay.txt"),
		GAMEPLAY2("gameplay/","gameplay2.txt"),
		SUN	("gameplay/","sun.txt"),
		BONUS("gameplay/","bonus.txt"),
		ARENA("gameplay/","arena.txt"),
		BACKGROUND("gameplay/","background.txt"),
		BACKGROUND2("gameplay/","background2.txt"),
		
		FLOOR("worlds/","floor.txt"),
		
		UI	("gameplay/","ui.txt"),
		BOSS1("boss/","boss1.txt"),
		BOSS2("boss/","boss2.txt"),
		BOSS3("boss/","boss3.txt"),
		STOMP("enemy/","stomp.txt"),
		
		PAUSE_BG("menus/","pausebg.txt"),
		MENU_ELEMENTS("menus/","menu.txt"),
		GAME_OVER_BG("menus/","gameover.txt"),
		LEVEL_COMPLATE_BG("menus/","levelcomplate.txt"),
		ZOMBIE_PEDIA("menus/","zombiepedia.txt"),
		ZOMBIES("menus/","zombies.txt"),
		
		WORLD("worlds/","worlds.txt"),
		WORLD2("worlds/","worlds2.txt"),
		
		LEVEL_SELECT("levelselect/","levelselect.txt"),
		LEVEL_SELECT_BG("levelselect/","levelselectbg.txt"),
		LEVEL_SELECT_TITLES("levelselect/","levelselecttitle.txt"),
		
		
		PLAY_BG("menus/","playbg.txt"),
		
		MAIN_MENU_BG("mainmenu/","menubg.txt"),
		HERO       ("mainmenu/","hero.txt"),
		MAIN_MENU  ("mainmenu/","mainmenu.txt");
		
		public String name;
		public String folder;
		/**
		 * Each folder ends in "/", so plain concatenation forms a valid path.
		 */
		private PACKS(String folder,String name){
			this.name = name;
			this.folder = folder;
		}
	}
}
