/*
 * Registers the same property mapping as a TweenAccessor for MAnimatedSprite, forwarding to the
 * base methods. Those methods take MSprite, so this only compiles because MAnimatedSprite is a
 * subtype of it.
 */
package com.brinono.ragewars.tween;

import aurelienribon.tweenengine.TweenAccessor;
import com.brinono.ragewars.engine.MAnimatedSprite;

public class TweenTypesAnimated extends BaseTweenTypes implements TweenAccessor<MAnimatedSprite>
{
	public TweenTypesAnimated()
	{
		super();
	}

	@Override
	public int getValues(MAnimatedSprite target, int tweenType, float[] returnValues)
	{
		return getValuesBase(target, tweenType, returnValues);
	}

	@Override
	public void setValues(MAnimatedSprite target, int tweenType, float[] newValues)
	{
		setValuesBase(target, tweenType, newValues);
	}
}
