/*
 * Names a scene and a path in it, keeping the path only as its string form.
 */
package com.tormefen.scrutinize.core.graphics.events;

import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.graphics.GScene;

public class DrawlistEvent extends GraphicsEvent {

	private GScene scene = null;
	private String pathname = null;
	
	public GScene getScene() {
		return scene;
	}

	public String getPathname() {
		return pathname;
	}

	public DrawlistEvent() {
	}

	public DrawlistEvent(GScene scene, GPath path) {
		this.scene = scene;
		// A null path is recorded as the root "/".
		pathname = (path!=null)?(path.toString()):("/"); //$NON-NLS-1$
	}
}
