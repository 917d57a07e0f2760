package com.tormefen.scrutinize.core.system.events;

/**
*	BroadcastEvent used to tell of a change in the network link. Its type is 1 server started,
*	2 server stopped, 3 client connected, 4 client disconnected or 5 input count changed.
**/
public class NetcasterEvent extends SystemEvent {

	private int type = 0;
	private int inputCount = 0;

	public NetcasterEvent() {
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getInputCount() {
		return inputCount;
	}

	public void setInputCount(int inputCount) {
		this.inputCount = inputCount;
	}
}
