/*
 * Passes the inherited broadcast manager to MiscEvent.initialize and the command manager to
 * MiscCommand.initialize, each from its own method; initialize and reset are empty.
 */
package com.tormefen.scrutinize.core.misc;

import com.tormefen.scrutinize.core.CoreObject;
import com.tormefen.scrutinize.core.Universe;
import com.tormefen.scrutinize.core.misc.commands.MiscCommand;
import com.tormefen.scrutinize.core.misc.events.MiscEvent;

public class MiscWorld extends CoreObject
{
  public void initialize() {}
  public void reset() {}
  
  public MiscWorld(Universe u) { super(u); }

  public void initializeBroadcasts()
  {
    MiscEvent.initialize(getBroadcastManager());
  }

  public void initializeCommands()
  {
    MiscCommand.initialize(getCommandManager());
  }
}
