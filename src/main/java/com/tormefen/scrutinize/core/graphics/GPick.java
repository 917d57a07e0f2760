package com.tormefen.scrutinize.core.graphics;

/** Concatenation of a node path and an optional back end pick data object.
 */
public class GPick {
	//-------------------
	//   -- Members --   
	//-------------------
	private GPath path = null;
    private GPickData pickData = null;
    
	/** Access the node path members of the GPick. 
	 */    
	public GPath getPath() {
		return this.path;
	}
	public GPickData getPickData() {
	    return this.pickData;
	}


	public String toString() {
		// The pick data text is appended straight after the path, with no separator.
		if (pickData != null)
			return new StringBuffer().append(path.toString()).append(pickData.toString()).toString(); 
		else
			return path.toString();
	}

	
	//-----------------------
	//   -- Construction --   
	//-----------------------
	/** Creates an instance.
	 */
	public GPick() {
	}
	/**
	 * pickData may be null; toString then prints the path alone.
	 */
	public GPick(GPath path_, GPickData pickData_) {
	    this.path = path_;
	    this.pickData = pickData_;
	}
}
