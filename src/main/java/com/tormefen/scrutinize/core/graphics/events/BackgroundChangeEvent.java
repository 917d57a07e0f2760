/*
 * Carries a new RGB array and a flag for whether it applies to the top colour; the constructor
 * stores the array reference as given.
 */
package com.tormefen.scrutinize.core.graphics.events;

public class BackgroundChangeEvent extends GraphicsEvent {

	//
	// members
	//
	boolean topRgbChanged = true;
	float[] newRgb = null;

	public BackgroundChangeEvent() {
	}
	
	public BackgroundChangeEvent(boolean topRgbChanged, float[] newRgb) {
		this.topRgbChanged = topRgbChanged;
		this.newRgb = newRgb;
	}

	public boolean isTopRgbChanged() {
		return topRgbChanged;
	}

	public float[] getNewRgb() {
		return newRgb;
	}
}
