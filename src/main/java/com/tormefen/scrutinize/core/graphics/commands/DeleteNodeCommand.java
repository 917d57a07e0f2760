/*
 * Deletes a scene node named by the user as one task. Init opens the task and activate prompts for
 * a name. A name message looks up the path, removes the node if it is found, repaints and notifies
 * listeners, then ends the task. Quit aborts the task instead, and either way the command reaches
 * the final state.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.graphics.events.DrawlistEvent;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

public class DeleteNodeCommand extends GraphicsCommand
{
   private static final PromptEvent IDE_DELETE_NODE_PROMPT =
      new PromptEvent("Enter name of node to delete");

   public DeleteNodeCommand() { }

   public DeleteNodeCommand(CommandManager cm) {
      super(cm, LEVEL_4);
   }

   // /////////////////////////////////////////////

   public boolean messageHandler(String message) {

      if(parser.parseInit(message)) {
         getTaskManager().beginTask("$deleteNode");

         return true;
      }

      if(parser.parseActivate(message)) {
         broadcast("%prompt", IDE_DELETE_NODE_PROMPT);

         return true;
      }

      if(parser.parseQuit(message)) {
         getTaskManager().abortTask();
         setState(STATE_FINAL);

         return true;
      }

      if(parser.parseName(message)) {
         GPath sel = getScene().getGPath(parser.getName());

         // An unknown name leaves the scene unchanged, yet the task is still ended below as if it
         // had completed.
         if(sel != null) {
            // Remove the selected node from the scene graph.
            getScene().remove(sel);
            getActiveView().paint();

            broadcast("%properties");

            // reset sel to parent for use of it in %drawlist
            sel = sel.getParentPath();
            // Listeners receive the parent of the removed node rather than the removed path
            // itself.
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
