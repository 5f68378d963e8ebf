/*
 * Translates integer tween-type codes into reads and writes of a sprite's position, centre, scale,
 * rotation, alpha or RGB tint through a float array. The getter reports how many slots it filled,
 * and the setter reads the same slots back in the same order.
 */
package com.brinono.ragewars.tween;

import com.badlogic.gdx.graphics.Color;
import com.brinono.ragewars.engine.MSprite;

public class BaseTweenTypes
{
	/**
	 * Type codes; the getter fills 2 slots for POS_XY, CPOS_XY and SCALE_XY, 3 for TINT and 1 for
	 * the rest.
	 */
	public static final int POS_XY = 1;
	public static final int CPOS_XY = 2;
	public static final int SCALE_XY = 3;
	public static final int ROTATION = 4;
	public static final int OPACITY = 5;
	public static final int TINT = 6;
	public static final int POS_Y = 7;
	public static final int POS_X = 8;
	
	/**
	 * Returns the number of values written, or -1 for an unknown code after an assert that only
	 * fires when assertions are enabled.
	 */
	public int getValuesBase(MSprite target, int tweenType, float[] returnValues)
	{
		int returnValue = 2;
		switch(tweenType)
		{
		case POS_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			break;
		case CPOS_XY:
			// The centre uses the unscaled width and height.
			returnValues[0] = target.getX() + target.getWidth()/2;
			returnValues[1] = target.getY() + target.getHeight()/2;
			break;
		case SCALE_XY:
			returnValues[0] = target.getScaleX();
			returnValues[1] = target.getScaleY();
			break;
		case TINT:
			returnValues[0] = target.getColor().r;
			returnValues[1] = target.getColor().g;
			returnValues[2] = target.getColor().b;
			returnValue = 3;
			break;
		case ROTATION:
			returnValues[0] = target.getRotation();
			returnValue = 1;
			break;
		case OPACITY:
			returnValues[0] = target.getColor().a;
			returnValue = 1;
			break;
		case POS_Y:
			returnValues[0] = target.getY();
			returnValue = 1;
			break;
		case POS_X:
			returnValues[0] = target.getX();
			returnValue = 1;
			break;
		default:
			assert false;
			returnValue = -1;
			break;
		}
		return returnValue;
	}

	public void setValuesBase(MSprite target, int tweenType, float[] newValues)
	{
		switch(tweenType)
		{
		case POS_XY:
			target.setPosition(newValues[0], newValues[1]);
			break;
		case CPOS_XY:
			// This is the inverse of the getter's centre case: with width 40, a requested centre x
			// of 100 puts x at 80.
			target.setPosition(newValues[0] - target.getWidth()/2, newValues[1] - target.getHeight()/2);
			break;
		case SCALE_XY:
			// Scale is applied uniformly from the first value only, although the getter reports
			// two.
			target.setScale(newValues[0]);
			break;
		case TINT:
			Color c = target.getColor();
			// Only RGB changes here; the current alpha is written back unchanged, just as the
			// opacity case keeps RGB.
			c.set(newValues[0], newValues[1], newValues[2], c.a);
			target.setColor(c);
			break;
		case ROTATION:
			target.setRotation(newValues[0]);
			break;
		case OPACITY:
			c = target.getColor();
			c.set(c.r, c.g, c.b, newValues[0]);
			target.setColor(c);
			break;
		case POS_X:
			target.setPosition(newValues[0], target.getY());
			break;
		case POS_Y:
			target.setPosition(target.getX(), newValues[0]);
			break;
		default:
			assert false;
			break;
		}
	}
}
