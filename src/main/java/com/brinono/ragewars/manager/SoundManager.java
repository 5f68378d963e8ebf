/*
 * Loads every MUSICS and SOUNDS constant in init from "data/sounds/<name>.mp3" into TreeMaps keyed
 * by the enum, along with a separate flamethrower Music object. Playback reads musicVolume or
 * soundVolume at the moment it starts. The only way shown to push a new musicVolume onto a track
 * that is already playing is setVolumeMusic. playMusic swaps the gameplay theme for the boss theme
 * on levels 10, 20 and 30. Apart from playMusic, lookups are not null-checked, so init must run
 * before any play or stop call.
 */
package com.brinono.ragewars.manager;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.base.BaseManager;

import java.util.TreeMap;

public class SoundManager extends BaseManager {
	
	public static enum SOUNDS{
		HEALTH("TakeHealth"),
		ZOMBIE2("YUNODIE"),
		TROLL("trollzior"),
		SHOOP("shoop"),
		NYAN("nyan"),
		MEGUSTA("megusta"),
		FOREVER_ALONE("frieend"),
		FASTZOMBIE("fastZombie"),
		FAPFAP("fapfap"),
		BUSHMAN("bushman"),
		ANGRYZOMBIE("flyingfuck"),
		ZOMBIE1("herpderp"),
		PICKUP_LASER("awwYeah"),
		RAGE("fuu"),
		PICKUP("Weapon_Pickup"),
		DAMAGE("damage_1"),
		LOSER("loser"),
		HIT("BulletHit"),
		SHOTGUN("weapon_Shotgun"),
		AKM("weapon_AK"),
		PISTOL("weapon_pistol"),
		ROCKET("weapon_RL"),
		BOOM("Boom"),
		CLICK("Click"),
		LASER("weapon_laser"),
		DODGE("weapon_Ricochet"),
		SHIELD("ShieldHit"),
		DRNO("drno_escape"),
		TRUESTORY("TrueStory"),
		KILL_STEAK("KillStreak")
		;

		/**
		 * This is the file base name, so HEALTH loads "data/sounds/TakeHealth.mp3".
		 */
		String name;
		SOUNDS(String name){
			this.name = name;
		}
	}
	public static enum MUSICS {
		GAMEPLAY("theme"),	
		GAMEPLAY_BOSS("boss_theme"),	
		MAIN_MENU("menu_ver_1");
		String name;
		MUSICS(String name){
			this.name = name; 
		}
	}
	
	/**
	 * A TreeMap with enum keys orders its entries by ordinal.
	 */
	private TreeMap<MUSICS,Music> musics;
	private TreeMap<SOUNDS,Sound> sounds;
	/**
	 * This is loaded as Music instead of Sound so it can loop through setLooping and be stopped on
	 * its own.
	 */
	private Music frameThrower ;
	/**
	 * Both volumes start at 1 and are public, so callers can change them directly; the new value
	 * only affects later play calls.
	 */
	public float musicVolume;
	public float soundVolume;
	
	public SoundManager(RageWars game) {
		super(game);
		musicVolume =1;
		soundVolume =1;
		musics = new TreeMap<MUSICS, Music>();
		sounds = new TreeMap<SOUNDS,Sound>();
	}


	@Override
	public void clear() {
		
	}

	@Override
	public void init() {	
		for (MUSICS music : MUSICS.values()) {
			musics.put(music, (Gdx.audio.newMusic(Gdx.files.getFileHandle("data/sounds/" + music.name + ".mp3", Files.FileType.Internal))));
		}
		frameThrower= (Gdx.audio.newMusic(Gdx.files.getFileHandle("data/sounds/Flamethrower.mp3", Files.FileType.Internal)));
		for (SOUNDS sound : SOUNDS.values()) {
			sounds.put(sound, (Gdx.audio.newSound(Gdx.files.getFileHandle("data/sounds/" + sound.name + ".mp3", Files.FileType.Internal))));		
		}
	}
	
	public void playFrameThrower() {
		frameThrower.setLooping(true);
		frameThrower.setVolume(soundVolume);
		frameThrower.play();
	}
	public void stopFrameThrower(){
		frameThrower.stop();
	}

	public void playMusic(MUSICS music) {
		
		// The swap depends on the ids of game.level, and a null level keeps the normal gameplay
		// theme.
		if(music == MUSICS.GAMEPLAY && game.level!= null && (game.level.id==10 || game.level.id == 20 || game.level.id== 30 )){
			music = MUSICS.GAMEPLAY_BOSS;
		}
		Music m =musics.get(music);
		// A missing track is skipped silently here, while the other music methods would throw.
		if(m != null){
			m.setLooping(true);
			m.setVolume(musicVolume);
			m.play();
		}
	}
	
	public void playSound(SOUNDS sound){
		playSound(sound,false);
	}
	
	public void playSound(SOUNDS sound,boolean loop){
		Sound s = sounds.get(sound);
		if(loop){
			// The instance id returned by loop is dropped, so stopping this sound later goes
			// through stopSound, which stops every instance of it.
			s.loop(soundVolume);
		}else{
			s.play(soundVolume);
		}	
	}

	public void setVolumeMusic(MUSICS music) {
		musics.get(music).setVolume(musicVolume);
	}
	@Override
	public void start() {
	}

	public void stopAllMusic() {
		for (MUSICS music : MUSICS.values()) {
			musics.get(music).stop();
		}
		frameThrower.stop();
	}
	
	public void stopAllSound(){
		try{
			for (SOUNDS sound : SOUNDS.values()) {
				sounds.get(sound).stop();
			}
			frameThrower.stop();
		}catch(Exception ex){
			System.err.println("Error stop sound ----");
			ex.printStackTrace();
		}
	}

	public void stopMusic(MUSICS music) {
		musics.get(music).stop();
	}


	
	public void stopSound(SOUNDS sound) {
		sounds.get(sound).stop();
	}
	
	@Override
	public void update() {
	}

}
