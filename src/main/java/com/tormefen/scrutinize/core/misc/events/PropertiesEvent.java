package com.tormefen.scrutinize.core.misc.events;

import java.util.Properties;

/**
*	BroadcastEvent used to store a Properties object.
**/
public class PropertiesEvent extends MiscEvent
{
	/**
	 * Every instance built without arguments shares this object, so changes made through
	 * getProperties on any of them are seen by all.
	 */
	static public final Properties IDP_DEFAULT = new Properties();

	private Properties	properties = IDP_DEFAULT;

	/**
	*	Constructs a PropertiesEvent with the shared empty default Properties object.
	**/
	public PropertiesEvent() {
	}

	/**
	*	Constructs a PropertiesEvent with the Properties object to display to the user.
	*	@param p A Properties object
	**/
	public PropertiesEvent(Properties p) {
		// The Properties object is stored by reference and not checked for null.
		properties = p;
	}

	/**
	*	Returns the Properties object stored by the PropertiesEvent.
	*	@return A Properties object
	**/
	public Properties getProperties() {
		return( properties );
	}

}
