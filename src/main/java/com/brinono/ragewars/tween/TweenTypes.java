/*
 * Exposes the shared get and set logic of BaseTweenTypes to the tween engine as a TweenAccessor
 * for MSprite, forwarding both calls unchanged.
 */
package com.brinono.ragewars.tween;

import aurelienribon.tweenengine.TweenAccessor;
import com.brinono.ragewars.engine.MSprite;

public class TweenTypes extends BaseTweenTypes implements TweenAccessor<MSprite>
{
	public TweenTypes()
	{
		super();
	}

	@Override
	public int getValues(MSprite target, int tweenType, float[] returnValues)
	{
		return getValuesBase(target, tweenType, returnValues);
	}

	@Override
	public void setValues(MSprite target, int tweenType, float[] newValues)
	{
		setValuesBase(target, tweenType, newValues);
	}
}
