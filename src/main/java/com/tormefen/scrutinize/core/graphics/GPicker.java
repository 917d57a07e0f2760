package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.math.Ray3d;
import com.tormefen.scrutinize.core.math.Seg3d;
import com.tormefen.scrutinize.core.math.Tfm3d;
import com.tormefen.scrutinize.core.math.Tri3d;
import com.tormefen.scrutinize.core.math.Vec2d;
import com.tormefen.scrutinize.core.math.Vec3d;
import com.tormefen.scrutinize.core.misc.SimpleParser;

import java.util.Iterator;

/** Perform a pick action on a GCore tree.
 * Intersects the pick ray with the points, lines and triangles of the leaf primitives
 * and keeps the closest hit.
 */
public class GPicker extends GSceneTraverser {
    private Ray3d pickRay = new Ray3d();

    private double pickRadius  = 0.;

	private GPickControl pickControl = null;

	/**
	 * Every intersection test writes its hit point here, so recordPick has to copy it before the
	 * next test.
	 */
	private Vec3d projectedPoint = new Vec3d();
	
	private GPick[] picks = null;
	
    //  Cached class instances
    
    private SimpleParser parser = new SimpleParser();

    /**
     * Only meaningful while picks is non-null, because the first hit is recorded whatever this
     * holds.
     */
    double  minPickDist = 0.;

    //---------------------------------------------------
    //   -- Instance, get/acquire/set, publish methods --
    //---------------------------------------------------
	public GPick[] getPicks() {
	    return picks;
	}

	public GPick[] pick(Vec2d screenPos, GView view, GPickControl pickControl) {
	    this.pickControl = pickControl;
	    
        // The returned radius is used for the point and line tests only; triangles are tested
        // without it.
        pickRadius = view.screenToWorldPickShape(
                            screenPos,
                            pickControl.getPickApertureHeight(),
                            pickRay);

	    // Resetting here makes the first hit of this traversal be recorded regardless of the
	    // previous minPickDist.
	    picks = null;	// purge any existing

		//  Start at root
		doit(SCAN_TYPE_PREORDER, SCAN_ASS_ROOT);
		
		// Null when nothing was hit, otherwise a one-element array holding the closest hit.
		return picks;
	}

	public GPicker(GScene scene) {
	    super(scene);
	}


   /** Record the pick if it is the first one or closer than the current one.
    *  Only the closest pick is kept. */
   private void recordPick() {
        double  pickDist = getPickDistance();

        // The comparison is strict, so on equal distances the hit found earlier is kept.
        if(picks == null || pickDist < minPickDist) {
            if (picks == null)
                picks = new GPick[1];

            // copy the point; projectedPoint is reused by later intersections
            picks[0] = new GPick(getPath().duplicate(), new GPickData(new Vec3d(projectedPoint)));
            minPickDist = pickDist;
        }
    }


    /**
     * Compute distance from pick ray origin to projected point against the vector of the pick ray.
     * @return Unnormalized distance from pick ray origin to projected point.
     */
    private double getPickDistance()
    {
        Vec3d delta = new Vec3d(projectedPoint);
        delta.sub(pickRay.pos);

        // Scaled by the length of dir unless dir is a unit vector. For origin (0,0,0), dir (0,0,2)
        // and a hit at (0,0,5), the result is 10. Hits behind the origin give negative values.
        return delta.dot(pickRay.dir);
    }


    //-------------------------
    //   -- Tree traversal --
    //-------------------------
    public int visit(GNode node) {
        //  ------------------------------------------------
		//	Skip nodes explicitly marked as not pickable.
        //  ------------------------------------------------
		String	pickability = node.getProperty("isPickable");
		
		if (pickability != null) 
		{
	    	// A node is skipped only when parseBoolean succeeds and the value is false. A missing
	    	// or unparsable value leaves the node pickable.
	    	if (parser.parseBoolean(pickability) && parser.getBoolean() == false) 
	    	{
		    	return SCAN_CONTROL_STOP;
			}
		}


        //  -----------------------------------------------------------------
		//	Pick the node's primitives (leaves only)
		//  -----------------------------------------------------------------
		if (node instanceof GLeaf)
		{
		    //  ---------------------------
		    //  Pick this node's primitives
		    //  ---------------------------
    
	        Tfm3d modelTransform = this.getPath().getTransform();

	        // The path transform takes the primitives from model space into the space of the pick
	        // ray.
	        GPrimitive[] prims = ((GLeaf)node).getPrims();
	
 	        int nprims = prims.length;
	
			GPrimitive prim;

	        for (int i = 0; i < nprims; i++) 
	        {
			    prim = prims[i];
    
        		Vec3d datap;
        		
        		// The mask bits are read directly, so a mask set with setPickMask counts the same
        		// as the setter methods.
        		if ((pickControl.getPickMask() & GPickControl.PICKMASK_POINTS) != 0)
        		{
            		Iterator pointIterator = prim.getPointIterator();
    
            		// A primitive returns null for a kind of geometry it does not have; GPoint has
            		// no line or triangle iterator, for example.
            		if (pointIterator != null) 
            		{
                		while (pointIterator.hasNext()) 
                		{
        		    		datap = (Vec3d)pointIterator.next();
        		    		// The iterators shown here build a new Vec3d or Seg3d for each
        		    		// element, so transforming it in place leaves the primitive's
        		    		// coordinates unchanged.
        		    		modelTransform.transformPosition(datap);
            		    	if (datap.intersectWithRay(pickRay, pickRadius, projectedPoint)) 
            		        {
                				recordPick();
            	    		}
                		}
            		}
		        }
		        
        		if ((pickControl.getPickMask() & GPickControl.PICKMASK_LINES) != 0) 
        		{
            		Iterator lineIterator = prim.getLineIterator();
            		
            		Seg3d datas;
    
        			if (lineIterator != null) 
        			{
                		while (lineIterator.hasNext()) {
        		    		datas = (Seg3d)lineIterator.next();
        		    		modelTransform.transformPosition(datas.p0);
        		    		modelTransform.transformPosition(datas.p1);
            		    	if (datas.intersectWithRay(pickRay, pickRadius, projectedPoint) ) 
            		        {
                				recordPick();
            	    		}
                		}
            		}
		        }
		        
		        if ((pickControl.getPickMask() & GPickControl.PICKMASK_POLYGONS) != 0) {
            		Iterator triIterator = prim.getTriangleIterator();
    
            		Tri3d datat;
            		
        			if (triIterator != null) 
        			{
                		while (triIterator.hasNext()) 
                		{
        		    		datat = (Tri3d)triIterator.next();
        		    		modelTransform.transformPosition(datat.p0);
        		    		modelTransform.transformPosition(datat.p1);
        		    		modelTransform.transformPosition(datat.p2);
            		    	if (datat.intersectWithRay(pickRay, projectedPoint) ) 
            		        {
                				recordPick();
            	    		}
                		}
            		}
            	}
	        }

      	}
        // Always SCAN_CONTROL_CONTINUE here; only the isPickable check returns SCAN_CONTROL_STOP.
        return SCAN_CONTROL_CONTINUE;
    }
}
