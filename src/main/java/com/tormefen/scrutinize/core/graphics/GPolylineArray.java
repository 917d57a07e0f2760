package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.CoreEntity;
import com.tormefen.scrutinize.core.math.Seg3d;
import com.tormefen.scrutinize.core.math.Vec3d;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Polyline array primitive.
 * Polyline arrays are represented as an array of triples.
 * Polyline arrays have a 3d position only (no normals, colors, etc).
 */
public final class GPolylineArray extends GPrimitive {
	/**
	 * One vertex count per polyline. coords holds the vertices of all polylines back to back, so
	 * the counts should sum to coords.length / 3, and each count should be at least 2.
	 */
	int[]	pm_polylineVertexCounts = null;

	//---------------------------
	//   -- Construction, etc --   
	//---------------------------
	public GPolylineArray() {
		super();
	}
	/** Constructs a PolylineArray primitive.
	 * General arrangement:<br>
	 * <code>p0.x, p0.y, p0.z, p1.x, p1.y, p1.z ...</code>
	 */
	public GPolylineArray(GScene scene, float[] coords, int[] polylineVertexCounts, Object ggEntity) {
		super(scene, coords, ggEntity);
		
		pm_polylineVertexCounts = polylineVertexCounts;
	}

	/** Copy constructor.
	 */
	public GPolylineArray(GPolylineArray source) {
		super(source);

		// The source must have a non-null counts array. The clone gives the copy its own array.
		this.pm_polylineVertexCounts = source.pm_polylineVertexCounts.clone();
	}


	public void swap(CoreEntity source) {
		super.swap(source);
		
		GPolylineArray other = (GPolylineArray)source;
		
		// The counts are swapped along with the coordinates so each object's counts still describe
		// its own coordinates.
		int[]	temp = this.pm_polylineVertexCounts;
		
		this.pm_polylineVertexCounts = other.pm_polylineVertexCounts;
		other.pm_polylineVertexCounts = temp;
	}
	
	
	public void relink() {					
		GraphicsGate gg = this.getGraphicsGate();
		
		if (getGGEntity() == null)
		{			
			// The backend needs the counts as well as the coordinates to know where each polyline
			// ends.
			setGGEntity(gg.createGPolylineArray(this.getCoords(), pm_polylineVertexCounts));
		}
		
		super.relink();	
	}


	public CoreEntity backup() {
		return new GPolylineArray(this);
	}


	//---------------------------------
	//   -- Puplic, instance methods --   
	//---------------------------------
	public Iterator getLineIterator() {
        return new GPolylineArrayLineIterator();
	}

	private class GPolylineArrayLineIterator implements Iterator {
	    //  Instance data
	    private int    polyCounter = 0;
	    private int    segCounter = 0;
	    private int    segInCurPolyCounter = 0;

		private float[] coords;

		GPolylineArrayLineIterator() {
			coords = getCoords();
		}													

		public boolean hasNext() {
		    // This counts every pair of adjacent vertices, including the pairs that bridge two
		    // polylines. next() steps over those bridging pairs.
		    int nsegs = (coords.length / 3) - 1;
		    
    		if (segCounter >= nsegs)
				return false;
		    else
				return true;
		}

    	public Object next() throws NoSuchElementException {
		    int nsegs = (coords.length / 3) - 1;
		    
    		if (segCounter >= nsegs)
				throw new NoSuchElementException();
    
    		Seg3d	curSeg;
    
    		int		indx;
    
    		// segCounter is the index of the segment's start vertex, so the segment uses floats
    		// 3*segCounter to 3*segCounter+5.
    		indx = segCounter * 3;

    		curSeg = new Seg3d(new Vec3d(coords[indx], coords[indx + 1], coords[indx + 2]),
	    	                 new Vec3d(coords[indx + 3], coords[indx + 4], coords[indx + 5]));

	        ++segCounter;
	        ++segInCurPolyCounter;		        //  increment segments in current polyline
            // A polyline of 3 vertices has 2 segments.
            int		nsegsInCurPoly = pm_polylineVertexCounts[polyCounter] - 1;	// 3-point poly in GCore's world has 2 segs

            if (segInCurPolyCounter >= nsegsInCurPoly)   //  if ran through all segments in current polyline
            {
                // With counts {3,2} the vertices are 0 to 4. The segments returned are (0,1),
                // (1,2) and (3,4): after (1,2), segCounter moves from 2 to 3, which skips the
                // bridging pair (2,3). After (3,4), segCounter becomes 5, past nsegs = 4, so
                // iteration ends.
                ++segCounter;	//  skip over the end point of the prev poly (NOT the start of current poly cuz that's included when we pick segs. otherwise you get extra segs)
                ++polyCounter;	//  next poly
                
                segInCurPolyCounter = 0;	//  reset the number of segments that have been considered within current poly
            }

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

		// pm_polylineVertexCounts must be non-null here, since its length is read.
		for (int i = 0; i < pm_polylineVertexCounts.length; ++i)
		{
			ret = new StringBuffer().append(ret).append("    polylineVertexCounts[").append(i).append("]=").append(pm_polylineVertexCounts[i]).append("\n").toString();
		}

		return ret;
	}
}
