package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.CoreEntity;
import com.tormefen.scrutinize.core.math.Seg3d;
import com.tormefen.scrutinize.core.math.Vec3d;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Polyline primitive.
 * Polylines are represented as an array of triples.
 * Polylines have a 3d position only (no normals, colors, etc).
 */
public final class GPolyline extends GPrimitive {
	//---------------------------
	//   -- Construction, etc --   
	//---------------------------
	public GPolyline() {
		super();
	}
	/** Constructs a Polyline primitive.
	 * General arrangement:<br>
	 * <code>p0.x, p0.y, p0.z, p1.x, p1.y, p1.z ...</code>
	 */
	public GPolyline(GScene scene, float[] coords, Object ggEntity) {
		super(scene, coords, ggEntity);
	}

	/** Copy constructor.
	 */
	public GPolyline(GPolyline source) {
		super(source);
	}

	public void relink() {					
		GraphicsGate gg = this.getGraphicsGate();
		
		// The backend polyline is created only once; later relinks reuse it.
		if (getGGEntity() == null)
		{			
			setGGEntity(gg.createGPolyline(this.getCoords()));
		}
		
		super.relink();	
	}


	public CoreEntity backup() {
		return new GPolyline(this);
	}


	//---------------------------------
	//   -- Puplic, instance methods --   
	//---------------------------------
	public Iterator getLineIterator()
	{
        // Each call returns a new iterator that starts at the first segment.
        return new GPolylineLineIterator();
	}


	private class GPolylineLineIterator implements Iterator {
	    //  Instance data
	    private int counter = 0;

		private float[] coords;

		GPolylineLineIterator() {
			coords = getCoords();
		}													

		public boolean hasNext() {
		    // n points give n-1 segments, so 12 floats (4 points) give 3 segments. One point gives
		    // 0 and an empty array gives -1; both yield no segments.
		    int nsegs = (coords.length / 3) - 1;	//3 = 3d

    		if (counter >= nsegs)
				return false;
		    else
				return true;
		}

    	public Object next() throws NoSuchElementException {
		    int nsegs = (coords.length / 3) - 1;	//3 = 3d

    		if (counter >= nsegs)
				throw new NoSuchElementException();
    
    		Seg3d	curSeg;
    
    		int		indx;
    
    		// Segment k joins point k to point k+1 and uses floats 3k to 3k+5, so consecutive
    		// segments share an endpoint.
    		indx = counter * 3;

    		// Each endpoint gets its own Vec3d, so transforming one segment in place does not
    		// change coords or the neighbouring segment.
    		curSeg = new Seg3d(new Vec3d(coords[indx], coords[indx + 1], coords[indx + 2]),
	    	                 new Vec3d(coords[indx + 3], coords[indx + 4], coords[indx + 5]));

	        ++counter;
		
    		return curSeg;
		}

    	/** Remove. */
    	public void remove() throws UnsupportedOperationException, IllegalStateException {
			throw new UnsupportedOperationException();
		}

	}


    //---------------------------------
    //   -- Iterator helper methods --
    //---------------------------------		
	public Iterator getPointIterator() {
		// No point iterator, so the vertices are tested only as segment ends, not as points.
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
