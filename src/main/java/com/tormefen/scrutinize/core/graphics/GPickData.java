/*
 * Holds the world-space position of a pick hit; GPicker wraps a copy of its projected point in one
 * for each kept pick.
 */
package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.math.Vec3d;

/** Pick data.
 */
public class GPickData {
	//------------------
	//   -- Members--   
	//------------------
    public Vec3d pickPos = null;
    
    /**
     * Stores the given vector itself, not a copy, so callers pass a fresh Vec3d, as GPicker does.
     */
    public GPickData(Vec3d pickPos) {
        this.pickPos = pickPos;
    }
}
