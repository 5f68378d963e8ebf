/*
 * Runs named repeating timers. add registers a period and a callback. Each update adds the frame
 * delta to every timer while the manager is not paused and the game is in play. When a timer's
 * accumulated time passes its period, its callback runs, and the timer is dropped if the callback
 * returns true. addTime, change and remove act only on the first timer with a matching name. init
 * must run before add because the list is created there.
 */
package com.brinono.ragewars.manager;

import com.badlogic.gdx.Gdx;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.base.BaseManager;

import java.util.ArrayList;

public class TimeManager extends BaseManager {

	private boolean onPause;
	private ArrayList<Time>list;

	public TimeManager(RageWars game) {
		super(game);
	}
	

	public interface TimeCallBack{
		public boolean onTime(float time,String name);
	}
	public void add(float time,String name,TimeCallBack callBack){
		list.add(new Time(time,name,callBack));
	}
	/**
	 * The period grows only while it is above minTime; with nTime 1 and minTime 2, a 5 becomes 6,
	 * while a 2 stays 2.
	 */
	public void addTime(float nTime,float minTime,String name){
		for(int i=0 ; i<list.size();++i){
			Time time = list.get(i);
			if(time.name.equals(name)){
				if(time.time>minTime){
					time.time+=nTime;
				}
				break;
			}
		}
	}
	public void change(float nTime,String name){
			for(int i=0 ; i<list.size();++i){
				Time time = list.get(i);
				if(time.name.equals(name)){
					// Only the period changes, and the time already accumulated is kept.
					time.time = nTime;
					break;
				}
			}
	}
	

	@Override
	public void clear() {
		list.clear();
	}

	@Override
	public void init() {
		list = new ArrayList<TimeManager.Time>();
	}
	public void pause() {
		onPause = true;
	}
	

	public void remove(String name){
		for(int i=0 ; i<list.size();++i){
			Time time = list.get(i);
			if(time.name.equals(name)){
				list.remove(i);
				break;
			}
		}
	}

	public void resume() {
		onPause = false;
	}

	@Override
	public void start() {
		
	}

	@Override
	public void update() {
		if(!onPause && game.isOnGame()){
			float t = Gdx.graphics.getDeltaTime();
			for(int i = 0;i<list.size();++i){
				Time time = list.get(i);
				time.currentTime+=t;
				if(time.currentTime>time.time){
					// A timer that fires restarts from 0, so overshoot is dropped; with a period
					// of 1 and deltas of 0.4, it fires on the third frame at 1.2 and the extra 0.2
					// is lost.
					time.currentTime = 0;
					// a callback returning true ends its timer
					if(time.callBack.onTime(time.time,time.name)){
						list.remove(time);
						// The index steps back after a removal so the timer that moved into this
						// slot is not skipped.
						i--;
					}
				}
			}
		}
	}

	private class Time{
		String name;
		float time;
		float currentTime;
		TimeCallBack callBack;
		public Time(float time,String name,TimeCallBack callBack){
			this.time = time;
			this.name = name;
			this.callBack = callBack;
			currentTime = 0;
		}
	}
}
