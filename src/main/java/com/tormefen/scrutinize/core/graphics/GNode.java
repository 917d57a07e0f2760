package com.tormefen.scrutinize.core.graphics;

import com.tormefen.scrutinize.core.CoreEntity;
import com.tormefen.scrutinize.core.math.Box3d;
import com.tormefen.scrutinize.core.math.Tfm3d;
import com.tormefen.scrutinize.core.math.Vec3d;

import java.util.Enumeration;
import java.util.Properties;

/** Abstract Node object (ie, GGroup or GLeaf).
 * Maintains properties and transformations.
 */
public abstract class GNode extends GEntity {  
	//---------------------------------
	//   -- Persistent Member Data --   
	//---------------------------------
	/** Property table. */
	private Properties pm_properties = new Properties();
	
	/** Transform. */
	private Tfm3d pm_transform = new Tfm3d();
	
	/** Get the transform of the node.
	 * <b>IMPORTANT:</b> The transform that is passed back is live.
	 * @return 		The transform
	 */
	public Tfm3d getTransform() {
		return pm_transform;
	}	

	/** Get a property string for the given name
	 * @param propertyKey	The key (name) of the property
	 * @return 	The property string
	 */
	public String getProperty(String propertyKey) {
		return pm_properties.getProperty(propertyKey);
	}

	
	//--------------------------------------------------------
	//  -- Methods whose signature differs from the core's -- 
	//--------------------------------------------------------
	/** Set a property for the given name.
	 * Inherited properties are passed to the scene's property setter;
	 * all others are set directly on this node.
	 * @param propertyKey	The GCore key (name) of the property
	 * @param propertyVal	The property string
	 */
	public void setProperty(String propertyKey, String propertyVal) {
		// note that we don't simply call the property setter for every property because there
		// are properties that don't *inherit* their parent's value if they aren't explicitely set
		// but rather use a default value
		boolean isInheritedProperty = propertyKey.equals("rgb") ||
									  propertyKey.equals("size") ||
									  propertyKey.equals("isVisible") ||
									  propertyKey.equals("isPickable");									
		// Only rgb, size, isVisible and isPickable go to the scene's property setter, which is
		// given this node with the key and value. Every other key, including "name", is stored on
		// this node by setPropertyBasic.
		if (isInheritedProperty) {
			
			this.getScene().getPropertySetter().setProperty(	this, 
																propertyKey,
																propertyVal);
		} else {
			setPropertyBasic(propertyKey, propertyVal);
		}
	}
	
	//--------------------------------
	//   -- Construction / Co-op --   
	//--------------------------------
	public GNode() {
		super();
	}
	public GNode(GNode source) {
		super(source);
		
		// Properties.clone gives the copy its own table, so properties set on either node
		// afterwards do not show up in the other.
		this.pm_properties = (Properties)source.pm_properties.clone();
		this.pm_transform = source.pm_transform.duplicate();
	}
	public GNode(String name, GScene scene, Object ggEntity) {
		super(scene, ggEntity);
        setProperty("name", name);
	}	
	public void swap(CoreEntity source) {
		super.swap(source);
		
		GNode other = (GNode)source;
		
		// Only the references are exchanged, so each node ends up with the other's live table and
		// transform. Anything earlier returned by getProperties or getTransform now belongs to the
		// other node.
		Properties temp = this.pm_properties;
		this.pm_properties = other.pm_properties;
		other.pm_properties = temp;
		
		Tfm3d temp1 = this.pm_transform;
		this.pm_transform = other.pm_transform;
		other.pm_transform = temp1;
	}


    /** Compute the bounding box of the graph rooted at this node.
     * @return	The Box3d
     * @note    <b>IMPORTANT</b>: This is a <i>potentially</i> <b> expensive </b> operation.
     */
    public Box3d getBox() {
		// A new boxer is built on every call and nothing is cached, so each call walks the graph
		// again.
		GBoxer boxer = new GBoxer(this.getScene());
		
		boxer.computeNodeBox(this);
		
		return boxer.getNodeBox();
    }


   /** Apply transformations to the node.  The effect of this operation is that the node's
    * transformation is the <i>concatenation</i> of the param <code>tm</code> and the current
    * transformation.
    * @param tm	Transform to apply to the node
    */
    public void applyTransform(Tfm3d tm) {
    	logChange();
    	
        pm_transform.concatenate(tm);
    }


	/** Get the property table of the GNode.
	 * <b>IMPORTANT:</b> The property table that is passed back is live.
	 * @return 		The Properties object
	 */
	public Properties getProperties() {
		//TODO construct property object myself so it's a copy and not live
		return pm_properties;
	}	

	/** Get the name of the <code>GNode</code>.
	 */
	public String getName() {
		return getProperty("name");
	}
	
	/** Set the name of the <code>GNode</code>.
	 */
	public void setName(String name) {
		setProperty("name", name);
	}

	/** Set the properties of the GNode, one property at a time.
	 * @param properties	The Properties object
	 */
	public void setProperties(Properties properties) {
		// Each entry goes through setProperty, so inherited keys reach the scene's setter instead
		// of being copied straight into the table. keys() lists only the table's own entries, not
		// Properties defaults.
		for (Enumeration e = properties.keys() ; e.hasMoreElements() ;) {
			String key = (String)e.nextElement();
			String val = properties.getProperty(key);
				
			setProperty(key, val);
		}
	}

	/** Get GNode base position: the center of the node's bounding box.
	 * @return		The center point; <code>null</code> if there is no box
	 */
	public Vec3d getBasePosition() {
		// The box may be costly to compute, and a null box gives a null position.
		Box3d box = getBox();
		
		if (box == null) {
			return null;
		}
		Vec3d cen = new Vec3d();
		box.center(cen);
		return cen;
	}

	/** Set a property directly on the node whose set routines have been called.
	 * Do not propagate the property.
	 * @param propertyKey	The key (name) of the property
	 * @param propertyVal	The property string
	 */
	public void setPropertyBasic(String propertyKey, String propertyVal) {
		logChange();
		
		pm_properties.setProperty(propertyKey, propertyVal);
	}	
	
    /** Is the property one that affects the node's appearance (color or size)?
     */
    public boolean isGraphicalProperty(String propertyKey) {
        // isVisible and isPickable are inherited but are not counted here; only rgb and size
        // affect appearance.
        return (
            propertyKey.equals("rgb") ||
            propertyKey.equals("size")
        );
    }
    
	/**
	 * Every stored property is sent through setProperty again, so the inherited ones are passed to
	 * the scene's setter once more.
	 */
	public void relink() {
		//TODO make sure we're not in a new scene
		setProperties(this.getProperties());
	}
}
