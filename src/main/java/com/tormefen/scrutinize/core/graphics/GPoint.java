package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.CoreEntity;
import com.tormefen.scrutinize.core.math.Vec3d;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** <i>Point</i> primitive.
 * Points are represented as a single triple.
 * Points have a 3d position only (no normals, colors, etc).
 */
public final class GPoint extends GPrimitive {
    //---------------------------
	//   -- Construction, etc --   
	//---------------------------
	public GPoint() {
		super();
	}
	/** Constructs a point primitive.
	 * General arrangement:<br>
	 * <code>v0.x, v0.y, v0.z</code>
	 */
	public GPoint(GScene scene, float[] coords, Object ggEntity) {
		super(scene, coords, ggEntity);
	}

	/** Copy constructor.
	 */
	public GPoint(GPoint source) {
		super(source);
	}

	public void relink() {	
        super.relink();

		GraphicsGate gg = this.getGraphicsGate();
		
		// The backend point is created only when none is attached yet, so a later relink keeps the
		// existing one.
		if (getGGEntity() == null) {
			setGGEntity(gg.createGPoint(this.getCoords()));
		}
		
		super.relink();	
	}

	public CoreEntity backup() {
		return new GPoint(this);
	}


	//---------------------------------
	//   -- Puplic, instance methods --   
	//---------------------------------
	public Iterator getPointIterator() {
        // Each call returns a new iterator that yields one point, taken from coords[0..2]. coords
        // must hold at least 3 floats.
        return new GPointPointIterator();
    }

	private class GPointPointIterator implements Iterator {
	    //  Instance data
	    private int counter = 0;

		private float[] coords;

		GPointPointIterator() {
			coords = getCoords();
		}													

		public boolean hasNext() {
		    if (counter != 0)
				return false;
		    else
				return true;
		}

		public Object next() throws NoSuchElementException {
		    if (counter != 0)
				throw new NoSuchElementException();
    
		    ++counter;
		    
		    // A new Vec3d is built on each call, so callers such as GPicker can transform it in
		    // place.
		    return new Vec3d(coords[0], coords[1], coords[2]);
		}
    
    	public void remove() throws UnsupportedOperationException, IllegalStateException {
			throw new UnsupportedOperationException();
		}
	}


    //---------------------------------
    //   -- Iterator helper methods --
    //---------------------------------		
	public Iterator getLineIterator() {
		// A null iterator tells GPicker there are no lines to test.
		return null;	// -- this isn't an error --
	}


	public Iterator getTriangleIterator() {
		return null;	// -- this isn't an error --
	}

	public String toString() {
		String ret = new StringBuffer().append(super.toString()).append("\n").toString();
		
		float[] coords = getCoords();

		// Every float is printed on its own line, including any beyond the first triple.
		for (int i = 0; i < coords.length; ++i)
		{
			ret = new StringBuffer().append(ret).append("    coords[").append(i).append("]=").append(coords[i]).append("\n").toString();
		}

		return ret;
	}
	
}
