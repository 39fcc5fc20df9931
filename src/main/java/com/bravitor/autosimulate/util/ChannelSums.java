/*
 * Mutable bundle of eight int totals; clone returns an independent copy because every field is a
 * primitive.
 */
package com.bravitor.autosimulate.util;

/**
 * Sums of the four channels and of their gradients over one window of pixels.
 */
class ChannelSums implements Cloneable {
	public int alphaSum, redSum, greenSum, blueSum;
	public int alphaGradient, redGradient, greenGradient, blueGradient;

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Unreachable, as the class implements Cloneable.
			throw new AssertionError(e);
		}
	}
}
