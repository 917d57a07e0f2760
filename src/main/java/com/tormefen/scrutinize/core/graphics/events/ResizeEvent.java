/*
 * Has no fields; receivers get only the IDB_RESIZE broadcast itself.
 */
package com.tormefen.scrutinize.core.graphics.events;

public class ResizeEvent extends GraphicsEvent {
	
	public ResizeEvent()
	{
	}
}
