/*
 * Removes every node from the scene as one task. Init opens the task, and activate clears the
 * scene, repaints, tells listeners that the properties and the draw list changed, ends the task
 * and finishes.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.events.DrawlistEvent;

public class DeleteAllCommand extends GraphicsCommand
{
   public DeleteAllCommand() { }

   public DeleteAllCommand(CommandManager cm) {
      super(cm, LEVEL_4);
   }

   // /////////////////////////////////////////////

   public boolean messageHandler(String message) {

      if(parser.parseInit(message)) {
         getTaskManager().beginTask("$deleteAll");

         return true;
      }

      if(parser.parseActivate(message)) {
         getScene().removeAll();
         getActiveView().paint();

         broadcast("%properties");
         // The draw list event carries a null path here, since no node is left in the scene.
         broadcast("%drawlist", new DrawlistEvent(getScene(), null));

         getTaskManager().endTask();
         setState(STATE_FINAL);

         return true;
      }

      return false;
   }
}
