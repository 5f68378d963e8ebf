/*
 * Interpolates piecewise-linearly through the points: t from 0 to 1 selects a segment, then is
 * rescaled to the fraction within that segment.
 */
package com.brinono.ragewars.aurelienribon.tweenengine.paths;

import aurelienribon.tweenengine.TweenPath;

public class Linear implements TweenPath {
	public float compute(float t, float[] points, int pointsCnt) {
		int segmentIndex = Math.max((int) Math.floor(t * (pointsCnt - 1)), 0);
		segmentIndex = Math.min(segmentIndex, pointsCnt - 2);
		float value = points[segmentIndex];
		float dt = points[segmentIndex + 1] - points[segmentIndex];
		t = (pointsCnt - 1) * t - segmentIndex;
		return value + dt * t;
	}
}
