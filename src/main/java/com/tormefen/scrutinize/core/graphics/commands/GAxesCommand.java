/*
 * Builds an axes group node from input spread over several messages. Init opens a task and
 * activate prompts. After that, a name message sets the parent path and property messages collect
 * key/value pairs. The end-of-line message completes the properties and has the scene create the
 * axes group. The properties are then set on that group, and the group is added under the parent.
 * Afterwards the stored input is cleared and the task ends, while quit clears the same input and
 * aborts the task.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GGroup;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

import java.util.Properties;

public class GAxesCommand extends GraphicsCommand
{
   private static final PromptEvent IDE_GAXES_PROMPT =
      new PromptEvent("Enter properties or ';'");

   // store input until it is complete
   private GPath parentPath = null;
   /**
    * Key/value pairs gathered across messages; a repeated key keeps only its last value, since
    * setProperty replaces it.
    */
   private Properties properties = new Properties();

   public GAxesCommand() { }

   public GAxesCommand(CommandManager cm) {
      super(cm, LEVEL_4);
   }

   // /////////////////////////////////////////////

   public boolean messageHandler(String message) {

      if(parser.parseInit(message)) {
         getTaskManager().beginTask("$gaxes");

         return true;
      }

      if(parser.parseActivate(message)) {
         broadcast("%prompt", IDE_GAXES_PROMPT);

         return true;
      }

      if(parser.parseQuit(message)) {
         // clear temporary data
         parentPath = null;
         properties.clear();

         getTaskManager().abortTask();
         setState(STATE_FINAL);

         return true;
      }

      // parse the parent path
      if(parser.parseName(message)) {
         parentPath = getScene().getGPath(parser.getName());

         return false;
      }

      // all other task data handled here
      if(parser.parseProperty(message)) {
         properties.setProperty(parser.getPropertyKey(),
            parser.getPropertyVal());

         return true;
      }

      if(parser.parseEol(message)) {
         // The name, visibility and pickability defaults are filled in before the properties are
         // set on the group, with "axes" as the name base.
         generateName(properties, "axes");
         initVisibility(properties);
         initPickability(properties);

         GScene scene = getScene();
         GGroup group = scene.createGAxes();
         // The axes group is created without properties, so they are applied here in a separate
         // step.
         group.setProperties(properties);

         // Add group node to the active scene.
         addNodeToScene(group, parentPath);

         // clear temporary data
         parentPath = null;
         // Clearing resets the fields so this object starts empty if the command runs again.
         properties.clear();

         // reset state machine back to initial state
         getTaskManager().endTask();
         setState(STATE_FINAL);

         return true;
      }

      return false;
   }
}
