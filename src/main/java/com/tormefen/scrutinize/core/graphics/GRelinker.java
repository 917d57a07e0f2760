package com.tormefen.scrutinize.core.graphics;

/**
 * Calls relink on every node of every root in a postorder traversal, so children are relinked
 * before their parents.
 */
public class GRelinker extends GSceneTraverser {
	//-------------------------------------------------------
	public GRelinker (GScene scene) {
		super(scene);
	}
	//-------------------------------------------------------
	public int visit (GNode node) {
		// Never stops the scan early.
		node.relink();
		return SCAN_CONTROL_CONTINUE;
	}
	//-------------------------------------------------------
	public void relink() {
		doit(
				SCAN_TYPE_POSTORDER, 
				SCAN_ALL_ROOTS
		);
	}
	//-------------------------------------------------------
}
