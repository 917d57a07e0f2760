/*
 * Base class for drawable geometry that keeps a flat float coordinate array together with a Box3d
 * built from those same coordinates. Subclasses supply point, triangle and line iterators that
 * read the array through getCoords. Backups copy both the box and the array. swap exchanges them
 * with another primitive's.
 */
package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.CoreEntity;
import com.tormefen.scrutinize.core.math.Box3d;

import java.util.Iterator;

public abstract class GPrimitive extends GEntity {
	
	private Box3d pm_box;
	private float[] pm_coords;
	
	//-------------------------------------------------------
	public GPrimitive () {
		super();
		//----------------
		pm_box = null;
		pm_coords = null;
	}
	//-------------------------------------------------------
	public GPrimitive (GPrimitive source) {
		super(source);
		//-----------------------------
		pm_box = source.pm_box.duplicate();
		pm_coords = source.pm_coords.clone();
	}
	//-------------------------------------------------------
	public GPrimitive (GScene scene, float[] coords, Object ggEntity) {
		super(scene, ggEntity);
		//---------------------
		pm_coords = coords.clone();
		pm_box = new Box3d(coords);
	}
	//-------------------------------------------------------
	public void swap (CoreEntity source) {
		super.swap(source);
		//-------------------
		GPrimitive other = (GPrimitive)source;
		Box3d temp = pm_box;
		pm_box = other.pm_box;
		other.pm_box = temp;
		float[] tempCoords = pm_coords;
		pm_coords = other.pm_coords;
		other.pm_coords = tempCoords;
	}
	//-------------------------------------------------------
	public Box3d getBox() {
		return pm_box;
	}
	//-------------------------------------------------------
	public float[] getCoords() {
		// Returns the stored array itself, so changes made through it are not reflected in the box
		// computed at construction.
		return pm_coords;
	}
	//-------------------------------------------------------
	public abstract Iterator getPointIterator ();
	//-------------------------------------------------------
	public abstract Iterator getTriangleIterator ();
	//-------------------------------------------------------
	public abstract Iterator getLineIterator ();
	
}
