package com.tormefen.scrutinize.core.misc.events;

/**
*	BroadcastEvent used to carry one changed property: its key and its new value.
**/
public class PropertyChangeEvent extends MiscEvent {

	private String key = "";
	private String val = "";

	/**
	*	Constructs an uninitialized or "garbage" PropertyChangeEvent object.
	**/
	public PropertyChangeEvent() {
	}

	public PropertyChangeEvent(String key, String val) {
		this.key = key;
		this.val = val;
	}

	public String getKey() {
		return key;
	}

	public String getVal() {
		return val;
	}
}
