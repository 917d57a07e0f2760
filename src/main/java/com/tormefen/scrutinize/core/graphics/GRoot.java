package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.CoreEntity;

/**
 * The top group of a scene, always named "/", which wraps the scene's root graphics-gate object.
 */
public final class GRoot extends GGroup {

	public GRoot () { super(); }
	
	public GRoot (GRoot source) {
		super(source);
	}
	
	public GRoot (GScene scene, Object ggRoot) {
		super("/", scene, ggRoot);
	}
	
	public CoreEntity backup () { return new GRoot(this); }
	
}
