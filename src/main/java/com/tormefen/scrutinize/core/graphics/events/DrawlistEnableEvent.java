/*
 * Carries one enabled flag, false when built with no arguments.
 */
package com.tormefen.scrutinize.core.graphics.events;

public class DrawlistEnableEvent extends GraphicsEvent {

	private boolean enabled = false;
	
	public boolean isEnabled() {
		return enabled;
	}

	public DrawlistEnableEvent() {
	}
	public DrawlistEnableEvent(boolean enabled) {
		this.enabled = enabled;
	}
}
