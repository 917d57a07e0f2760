package com.tormefen.scrutinize.core.graphics;

/** Pick controls.
 */
public final class GPickControl {
	/**
	 * Each flag is a separate bit so they can be combined with |. PICKMASK_ALL is 7.
	 */
	public static final int PICKMASK_POINTS = 1 << 0;
	public static final int PICKMASK_LINES = 1 << 1;
	public static final int PICKMASK_POLYGONS = 1 << 2;
	public static final int PICKMASK_ALL = PICKMASK_POINTS |
									PICKMASK_LINES |
									PICKMASK_POLYGONS;
	
	//  Attributes
		
	/** Mask */
	private int pickMask =	PICKMASK_ALL;

	/** Aperture height. */
    private double pickApertureHeight = 0.1;

    /** Pick lines?
     * @param flag	Should lines be pickable?
     */
    public void setPickLinesEnabled(boolean flag) {
	    // Only the lines bit changes; the other bits keep their values.
	    if(flag)
	        pickMask |= PICKMASK_LINES;
	    else
	        pickMask &= ~PICKMASK_LINES;
    }

	/** Get the pick mask.
	 */
	public int getPickMask() {
	    return pickMask;
	}

	/** Set the pick mask.
	 */
	public void setPickMask(int pickMask_) {
	    // Stored as given, with no check. GPicker tests the bits directly, so any mask set here
	    // controls picking.
	    pickMask = pickMask_;
	}

	/** Pick polygons?
	 * @param flag	Should polygons be pickable?
	 */	
	public void setPickPolygonsEnabled(boolean flag) {
	    if(flag)
	        pickMask |= PICKMASK_POLYGONS;
	    else
	        pickMask &= ~PICKMASK_POLYGONS;
	}


	/** Are lines pickable?
	 * @return True = lines are pickable, false = they aren't.
	 */
	public boolean isPickLinesEnabled() {
	    if((pickMask & PICKMASK_LINES) == 0)
	        return false;

	    return true;
	}

	/** Get the aperture height.
	 */
	public double getPickApertureHeight() {
	    return pickApertureHeight;
	}

	/** Set the aperture height.
	 */
	public void setPickApertureHeight(double height) {
	    // No range check is made. GPicker passes this value to GView.screenToWorldPickShape, and
	    // the pick radius comes from that call.
	    pickApertureHeight = height;
	}


	/** Are polygons pickable?
	 * @return True = polygons are pickable, false = they aren't.
	 */	
	public boolean isPickPolygonsEnabled() {
	    if((pickMask & PICKMASK_POLYGONS) == 0)
	        return false;

	    return true;
	}


	/** Pick points?
	 * @param flag      Should points be pickable?
	 */
    public void setPickPointsEnabled(boolean flag) {
	    if(flag)
	        pickMask |= PICKMASK_POINTS;
	    else
	        pickMask &= ~PICKMASK_POINTS;
    }


	/** Are points pickable?
	 * @return True = points are pickable, false = they aren't.
	 */	
	public boolean isPickPointsEnabled() {
	    if((pickMask & PICKMASK_POINTS) == 0)
	        return false;

	    return true;
	}
}
