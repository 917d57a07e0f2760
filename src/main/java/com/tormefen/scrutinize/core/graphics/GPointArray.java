package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.CoreEntity;
import com.tormefen.scrutinize.core.math.Vec3d;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Point array primitive.
 * Point arrays are represented as an array of triples.
 * Point arrays have a 3d position only (no normals, colors, etc).
 * <br>General arrangement:<br>
 * <code>v0.x, v0.y, v0.z, v1.x, v1.y, v1.z ...</code>
 */
public final class GPointArray extends GPrimitive {
	//---------------------------
	//   -- Construction, etc --   
	//---------------------------
	public GPointArray() {
		super();
	}
	public GPointArray(GScene scene, float[] coords, Object ggEntity) {
		super(scene, coords, ggEntity);
    }
    
    /** Copy constructor.
     */
	public GPointArray(GPointArray source) {
		super(source);
	}

	public void relink() {					
		GraphicsGate gg = this.getGraphicsGate();
		
		// The backend point array is created only once; later relinks reuse it.
		if (getGGEntity() == null)
		{			
			setGGEntity(gg.createGPointArray(this.getCoords()));
		}
		
		super.relink();	
	}

	public CoreEntity backup() {
		return new GPointArray(this);
	}


	//---------------------------------
	//   -- Puplic, instance methods --   
	//---------------------------------
	public Iterator getPointIterator() {
        // Each call returns a new iterator that starts at the first point.
        return new GPointArrayPointIterator();
	}

	private class GPointArrayPointIterator implements Iterator {
	    //  Instance data
	    private int counter = 0;

		private float[] coords;

		GPointArrayPointIterator() {
			coords = getCoords();
		}													

		public boolean hasNext() {
		    // Floats left over after the last full triple are ignored, so 7 floats give 2 points.
		    int npoints = (coords.length / 3);	//3 = 3d

    		if (counter >= npoints)
				return false;
		    else
				return true;
		}

    	public Object next() throws NoSuchElementException {
		    int npoints = (coords.length / 3);	//3 = 3d

    		if (counter >= npoints)
				throw new NoSuchElementException();
    
    		Vec3d	curPoint;
    
    		int		indx;
    
    		// Point k starts at float 3k; for example, point 2 is coords[6..8].
    		indx = counter * 3;

    		// A new Vec3d is built each time, so transforming it does not touch coords.
    		curPoint = new Vec3d(coords[indx], coords[indx + 1], coords[indx + 2]);

	        ++counter;	// update counter
		
    		return curPoint;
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

		for (int i = 0; i < coords.length; ++i)
		{
			ret = new StringBuffer().append(ret).append("    coords[").append(i).append("]=").append(coords[i]).append("\n").toString();
		}

		return ret;
	}
}
