package com.tormefen.scrutinize.core.misc.events;

/**
*	BroadcastEvent used to carry the value of the progress bar.
**/
public class ProgressBarEvent extends MiscEvent {

	private int value = 0;

	/**
	*	Constructs a ProgressBarEvent with the value 0.
	**/
	public ProgressBarEvent() {
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
