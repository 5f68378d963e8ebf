/*
 * Builds the game's level list once in init: a hand-built arena level goes at index 0, then one
 * level is added for each child element of the levels XML file, with its unlock flag read from
 * preferences. setLevel(int) picks a level by list position and also copies it into game.level.
 * nextLevel moves on by id, saves the unlock of the level it reaches, and asks for a scene restart
 * at a world change or at ids 10, 20 and 30. The list exists only after init has run.
 */
package com.brinono.ragewars.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.XmlReader;
import com.brinono.ragewars.App;
import com.brinono.ragewars.Level;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.base.BaseManager;
import com.brinono.ragewars.character.enemy.ENEMIES;

import java.util.ArrayList;

public class LevelManager extends BaseManager {
	
	private ArrayList<Level>levels;
	private Level activeLevel;
	
	public LevelManager(RageWars game) {
		super(game);
	}

	@Override
	public void clear() {
	}

	public Level getActiveLevel(){
		return activeLevel;
	}
	public Level getLevel(int index){
		// A high index such as levels.size() returns null, but a negative index still makes
		// ArrayList.get throw.
		return index>=levels.size()?null:levels.get(index);
	}

	@Override
	public void init() {
		levels = new ArrayList<Level>();
		Level level = new Level();
		level.id = 0;
		level.arena =true;
		level.bonusTimer = 5;
		// 90*60 gives a levelTime of 5400.
		level.levelTime = 90*60;
		level.totalEnemyCount = 55;
		level.world = 0;
		level.background = TextureManager.PACKS.ARENA;
		level.unlocked = true;
		level.enemies.add(ENEMIES.ZOMBIE1);
		level.enemies.add(ENEMIES.YONO_ZOMBIE);
		level.enemies.add(ENEMIES.FAST_ZOMBIE);
		level.enemies.add(ENEMIES.FOREVER_ALONE);
		level.enemies.add(ENEMIES.SHOOP);
		level.enemies.add(ENEMIES.NYAN_CAT);
		level.enemies.add(ENEMIES.TROLL);
		level.enemies.add(ENEMIES.FAP_FAP);
		level.enemies.add(ENEMIES.MEGUSTA);
		level.enemies.add(ENEMIES.ANGRY_ZOMBIE);
		levels.add(level);
		
		Preferences preference = App.getInstance().getPreferences();
		XmlReader reader = new XmlReader();	
		try {
			XmlReader.Element root = reader.parse(Gdx.files.internal("data/levels/levels.xml"));
			for(int i=0;i<root.getChildCount();++i){
				XmlReader.Element lev = root.getChild(i);
				level = new Level();
				level.totalEnemyCount = lev.getIntAttribute("totaleEnemyCount");
				level.bonusTimer	  = lev.getInt("bonusTimer");
				level.levelTime		  = lev.getInt("levelTime");
				level.id              = lev.getInt("id");
				level.world			  = lev.getInt("world");
				// The preference key is "+" followed by the id, so level 5 is stored under "+5"
				// and defaults to locked.
				level.unlocked        = preference.getBoolean("+"+level.id,false);
				
				// This tests the loop position, not the id; because the arena sits at index 0, XML
				// child 9 ends up at list index 10.
				if(i==9 || i==19 ||i==29){
					level.boss = true; 
				}
				
				// Only world 2 gets BACKGROUND2; worlds 1, 3 and any other value fall back to
				// BACKGROUND.
				switch(level.world){
					case 1:
					case 3:
						level.background      = TextureManager.PACKS.BACKGROUND;
					break;
					case 2:
						level.background      = TextureManager.PACKS.BACKGROUND2;
					break;
					default:
						level.background      = TextureManager.PACKS.BACKGROUND;
				}
				
				for(int j=0;j<lev.getChildCount();++j){
					XmlReader.Element enemy = lev.getChild(j);
					// Each child's "id" attribute is used as an index into ENEMIES.values(), so it
					// must be a valid ordinal.
					level.enemies.add(ENEMIES.values()[enemy.getIntAttribute("id")]);
				}
				levels.add(level);
			}
		} catch (SerializationException e) {
			e.printStackTrace();
		}
		
		// This unlock is set in memory only and is not written back to preferences.
		levels.get(1).unlocked = true;
	}
	

	public void nextLevel(){
		// Id 30 is treated as the last level, so the kill total is saved as a score and reset, and
		// the active level stays the same.
		if(activeLevel.id == 30){
			game.saveScore(game.getGlobalEnemyKilled(),false);
			game.setGlobalEnemyKilled(0);
	
		}else{
			Level level = activeLevel;
			// id+1 is passed as a list index, so each level's id is expected to match its position
			// in the list.
			setLevel(activeLevel.id+1);
			if(level.world != activeLevel.world || activeLevel.id == 10 || activeLevel.id == 20 || activeLevel.id == 30){
				game.needRestartGameScene();
			}
			if(!activeLevel.unlocked){
				activeLevel.unlocked = true;
				Preferences pref = App.getInstance().getPreferences();
				pref.putBoolean("+"+activeLevel.id,true);
				pref.flush();
			}
			game.getLevelScene().refreshTitle();
		}
	}
	
	public void setLevel(int id){
		this.activeLevel  = levels.get(id);
		game.level = activeLevel;
	}
	/**
	 * Unlike setLevel(int), this overload leaves game.level unchanged.
	 */
	public Level setLevel(Level level){
		this.activeLevel  = level;
		return getActiveLevel();
	}
	

	@Override
	public void start() {		
	}

	@Override
	public void update() {	
	}
	
}
