/*
 * Holds the game mode ids shared with score storage, a flash animation helper, and a parser that
 * turns a packed text table into one Index for each id from 0 to 8.
 */
package com.zalrinex.colorblind;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.HashMap;

public class Util {
    /**
     * The mode ids are appended to score keys in SessionManager, so changing a value stops old
     * scores for that mode from being read.
     */
    public static final int SAMENUMBERMODE=0;
    public static final int COLORPANICMODE=1;
    public static final int  SAMECANDYMODE=2;
    public static final String MARKETURL="market://details?id=com.zalrinex.colorblind";
	public static final int DELAY = 10;

	public static void flashAnimation(View v, int duration,
			int repeatCount, Animation.AnimationListener listener) {
		Animation flash = new AlphaAnimation(1.0f, 0.0f);
		flash.setDuration(duration);
		flash.setInterpolator(new LinearInterpolator());
		flash.setRepeatCount(repeatCount);
		flash.setRepeatMode(Animation.REVERSE);
		if (listener != null)
			flash.setAnimationListener(listener);
		v.startAnimation(flash);
	}
	static class Index {
		int id;
		ArrayList<Integer> avoid = new ArrayList<Integer>();
		ArrayList<Integer> allow = new ArrayList<Integer>();
	}

	//0-8 REFERENCE INDEX 
	private static final String idx = "0;1,3,4;2,5,6,7,8:1;0,2,3,4,5;6,7,8:2;1,4,5;0,3,6,7,8:3;0,1,4,6,7;2,5,8:4;1,3,5,7;0,2,6,8:5;1,2,4,7,8;0,3,6:6;3,4,7;0,1,2,5,8:7;3,4,5,6,8;0,1,2:8;4,5,7;0,1,2,3,6";
	/**
	 * Builds a new map on each call. Entries are split on ':', fields on ';' and ids on ','; field
	 * 0 is the id, field 1 fills avoid, field 2 fills allow, and any further field is ignored. For
	 * example, 0;1,3,4;2,5,6,7,8 gives id 0, avoid [1,3,4] and allow [2,5,6,7,8]. A later entry
	 * with the same id replaces the earlier one.
	 */
	public static HashMap<Integer, Index> processIndex() {
		HashMap<Integer, Index> map=new HashMap<Integer, Util.Index>();
		String[] data=idx.split(":");
		for(String entry:data){			
			Index index= new Index();
			String[] fields=entry.split(";");
			int i=0;
			for(String field:fields){
				if(i==0){
					index.id=Integer.valueOf(field);
				}
				else if(i==1){
					String[] avoidIds=field.split(",");
					for(String avoidId:avoidIds){
						index.avoid.add(Integer.valueOf(avoidId));
					}
				}
				else if(i==2){
					String[] allowIds=field.split(",");
					for(String allowId:allowIds){
						index.allow.add(Integer.valueOf(allowId));
					}
				}
				i++;
			}			
			map.put(index.id, index);

		}
		return map;
	}
}
