/*
 * Keeps the Universe passed to its constructor; initialize, reset and both setup methods have
 * empty bodies.
 */
package com.tormefen.scrutinize.core.model;

import com.tormefen.scrutinize.core.Universe;

public class ModelWorld {

	Universe universe;

	public void initialize() { }

	public void reset() { }

	public ModelWorld(Universe universe) {
		this.universe = universe;
	}

	public void initializeBroadcasts() { }
	public void initializeCommands() { }

}
