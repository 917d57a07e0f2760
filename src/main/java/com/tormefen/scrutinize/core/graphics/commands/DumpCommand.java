/*
 * Prints the selected node as text. Init captures the active selection path, and activate
 * broadcasts its terminal node's string form as a print event and finishes.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.misc.events.PrintEvent;

public class DumpCommand extends GraphicsCommand
{
   // Currently selected node path.
   GPath sel = null;

   public DumpCommand() { }

   public DumpCommand(CommandManager cm) {
      super(cm, LEVEL_4);
   }

   // /////////////////////////////////////////////

   public boolean messageHandler(String message) {

      if(parser.parseInit(message)) {
         // The selection is read at init, so a change of selection before activate is not seen.
         sel = getActiveSelectionPath();

         return true;
      }

      if(parser.parseActivate(message)) {
         // With no selection nothing is printed, but the command still finishes.
         if(sel != null)
            broadcast("%print", new PrintEvent(sel.getTerminalNode().toString()));

         // reset state machine back to initial state
         setState(STATE_FINAL);

         return true;
      }

      return false;
   }
}
