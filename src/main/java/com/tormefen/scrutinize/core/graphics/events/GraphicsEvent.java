/*
 * Declares the broadcast ids for graphics events and registers one event of the matching type
 * under each id with a BroadcastManager. BasicInputEvent.processKeyEvent broadcasts under
 * IDB_KEY_PRESS and IDB_KEY_TYPE.
 */
package com.tormefen.scrutinize.core.graphics.events;

import com.tormefen.scrutinize.core.BroadcastEvent;
import com.tormefen.scrutinize.core.BroadcastManager;

public abstract class GraphicsEvent extends BroadcastEvent {


	//
	// standard graphics event ids
	//
	public final static String IDB_MOUSE_BUTTON	     = "%mouse_button";       //$NON-NLS-1$
	public final static String IDB_MOUSE_MOTION	     = "%mouse_motion";       //$NON-NLS-1$
	public final static String IDB_KEY_PRESS         = "%key_press";	          //$NON-NLS-1$
	public final static String IDB_KEY_TYPE          = "%key_type";	          //$NON-NLS-1$
	public final static String IDB_RESIZE	         = "%resize";             //$NON-NLS-1$
	public final static String IDB_SELECT			 = "%select"; //$NON-NLS-1$
	public final static String IDB_DYN_SELECT		 = "%dynselect"; //$NON-NLS-1$
	public final static String IDB_DRAWLIST			 = "%drawlist"; //$NON-NLS-1$
	public final static String IDB_DRAWLIST_ENABLE	 = "%drawlist_enable"; //$NON-NLS-1$
	
	
	//
	// initialize graphics events
	//
	public static void initialize(BroadcastManager bm)
	{
		// Each id is paired with an instance made by the no-argument constructor, so the
		// registered events carry only default field values.
		bm.addBroadcast(IDB_MOUSE_BUTTON,       new MouseButtonEvent());
		bm.addBroadcast(IDB_MOUSE_MOTION,       new MouseMotionEvent());
		bm.addBroadcast(IDB_KEY_PRESS,           new KeyPressEvent());
		bm.addBroadcast(IDB_KEY_TYPE,            new KeyTypeEvent());
		bm.addBroadcast(IDB_RESIZE,	            new ResizeEvent());
		bm.addBroadcast(IDB_SELECT,             new SelectEvent());
		bm.addBroadcast(IDB_DYN_SELECT,         new DynSelectEvent());
		bm.addBroadcast(IDB_DRAWLIST,           new DrawlistEvent());
		bm.addBroadcast(IDB_DRAWLIST_ENABLE,    new DrawlistEnableEvent());
	}
}
