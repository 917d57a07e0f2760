/*
 * Holds a list of quadrilaterals as one flat float array, twelve floats per quad, and presents
 * them as triangles. The triangle iterator reads the array through getCoords and splits each quad
 * into two triangles that share the 0–2 diagonal. The point and line iterators return null. relink
 * makes a graphics-gate quad array from the coordinates when none exists yet, then defers to the
 * superclass.
 */
package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.CoreEntity;
import com.tormefen.scrutinize.core.math.Tri3d;
import com.tormefen.scrutinize.core.math.Vec3d;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class GQuadArray extends GPrimitive {

	//	All indices are relative to beginning of array.  Each quad occupies 
	//	four(4) vertices in a 1-D array.  The first 12 index values = 
	//	the x, y, and z values for the ll, lr, ur, and ul in triples:
	//
	//          |------------|
	//          |  3     2   |
	//          |            |
	//          |            |
	//          |  0     1   |
	//          |------------|
	//
	
	//-------------------------------------------------------
	public String toString() {
		// Lists every coordinate on its own line after the superclass text.
		String ret = super.toString()+"\n";
		float[] coords = getCoords();
		for (int i=0; i<coords.length; i++) { 
			ret += "    coords["+i+"]="+coords[i]+"\n";		
		}
		return ret;
	}
	//-------------------------------------------------------
	public GQuadArray () {
		super();
	}
	//-------------------------------------------------------
	public GQuadArray (GQuadArray source) {
		super(source);
	}
	//-------------------------------------------------------
	public GQuadArray (GScene scene, float[] coords, Object ggEntity) {
		super(scene, coords, ggEntity);
	}
	//-------------------------------------------------------
	//-------------------------------------------------------
	public Iterator getPointIterator () {
		// No point iterator is provided, so callers receive null.
		return null;
	}
	//-------------------------------------------------------
	public Iterator getTriangleIterator () {
		return new GQuadArrayTriangleIterator();
	}
	//-------------------------------------------------------
	//-------------------------------------------------------
	//-------------------------------------------------------
	private class GQuadArrayTriangleIterator implements Iterator {
		//-----------------------------------------------
		private int quadCounter;
		/**
		 * Alternates between 0 and 1 and picks which half of the current quad the next call
		 * returns.
		 */
		private int triCounter;
		private float[] coords;
		//-----------------------------------------------
		GQuadArrayTriangleIterator () {
			quadCounter = 0;
			triCounter = 0;
			coords = getCoords();
		}
		//-----------------------------------------------
		public boolean hasNext() {
			// Integer division ignores a trailing partial quad. For example, 30 floats give 2
			// quads, and the last 6 floats are never read.
			int nquads = coords.length/12;
			if (quadCounter >= nquads) return false;
			return true;
		}
		//-----------------------------------------------
		public Object next() throws NoSuchElementException {
			int nquads = coords.length/12;
			if (quadCounter >= nquads) throw new NoSuchElementException();
			// Start of the current quad, for example quad 1 begins at coords[12].
			int indx = quadCounter*12;
			Tri3d curTri = null;
			if (triCounter == 0) {
				// The first half of the quad uses vertices 0, 1 and 2 (lower left, lower right,
				// upper right).
				curTri = new Tri3d(
						new Vec3d(coords[indx+0],coords[indx+1],coords[indx+2]),
						new Vec3d(coords[indx+3],coords[indx+4],coords[indx+5]),
						new Vec3d(coords[indx+6],coords[indx+7],coords[indx+8])
					);
				triCounter++;
			} else {
				// The second half uses vertices 2, 3 and 0, covering the upper left corner. Only
				// after this triangle does the quad counter advance, so each quad yields exactly
				// two triangles in turn.
				curTri = new Tri3d(
						new Vec3d(coords[indx+6],coords[indx+7],coords[indx+8]),
						new Vec3d(coords[indx+9],coords[indx+10],coords[indx+11]),
						new Vec3d(coords[indx+0],coords[indx+1],coords[indx+2])
					);
				triCounter = 0;
				quadCounter++;
			}
			return curTri;
		}
		//-----------------------------------------------
		public void remove() throws UnsupportedOperationException, IllegalStateException {
			throw new UnsupportedOperationException();
		}
		//-----------------------------------------------
		
	} // end of GQuadArrayTriangleIterator class
	//-------------------------------------------------------
	//-------------------------------------------------------
	//-------------------------------------------------------
	public CoreEntity backup() { return new GQuadArray(this); }
	//-------------------------------------------------------
	public void relink() {
		
		// Fetched before the null check because it is only needed when a new graphics-gate entity
		// must be created.
		GraphicsGate gg = getGraphicsGate();
		
		// relink the GQuadArray.  If it doesn't have a ggEntity yet, 
		// CREATE ONE!
		if (getGGEntity() == null) {
			// Only created when missing, so an existing graphics-gate entity is kept as is. It is
			// set before super.relink runs.
			setGGEntity(gg.createGQuadArray(getCoords()));
		}
		super.relink();
	}
	//-------------------------------------------------------
	//-------------------------------------------------------
	//-------------------------------------------------------
	public Iterator getLineIterator () {
		// No line iterator is provided, so callers receive null.
		return null;
	}
	//-------------------------------------------------------
}
