package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.graphics.events.DrawlistEvent;

/**
 * Deletes the node that was selected when the command started, inside a task.
 */
public class DeleteCommand extends GraphicsCommand
{
   // Currently selected node path.
   GPath sel = null;

   public DeleteCommand() { }

   public DeleteCommand(CommandManager cm) {
      super(cm, LEVEL_4);
   }

   // /////////////////////////////////////////////

   public boolean messageHandler(String message) {

      if(parser.parseInit(message)) {
         getTaskManager().beginTask("$delete");
         // The selection is captured at init, so a selection change before activate does not
         // change what is deleted.
         sel = getActiveSelectionPath();

         return true;
      }

      if(parser.parseActivate(message)) {
         // With nothing selected, the task is still begun and ended, with no change to the scene.
         if(sel != null) {
            // Remove the selected node from the scene graph.
            getScene().remove(sel);
            getActiveView().paint();

            broadcast("%properties");

            // reset sel to parent for use of it in %drawlist
            sel = sel.getParentPath();
            broadcast("%drawlist", new DrawlistEvent(getScene(), sel));
         }

         getTaskManager().endTask();

         // reset state machine back to initial state
         setState(STATE_FINAL);

         return true;
      }

      return false;
   }
}
