/*
 * Builds an empty group node from input spread over several messages. Init opens a task and
 * activate prompts. After that, a name message sets the parent path and property messages collect
 * key/value pairs. The end-of-line message completes the properties, creates the group from them
 * and adds it under the parent. It then clears the stored input and ends the task. Quit clears the
 * same input and aborts the task.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GGroup;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

import java.util.Properties;

public class GGroupCommand extends GraphicsCommand
{
   private static final PromptEvent IDE_GGROUP_PROMPT =
      new PromptEvent("Enter group properties or ';'");

   // store input until it is complete
   private GPath parentPath = null;
   /**
    * Key/value pairs gathered across messages; a repeated key keeps only its last value, since
    * setProperty replaces it.
    */
   private Properties properties = new Properties();

   public GGroupCommand() { }

   public GGroupCommand(CommandManager cm) {
      super(cm, LEVEL_4);
   }

   // /////////////////////////////////////////////

   public boolean messageHandler(String message) {

      if(parser.parseInit(message)) {
         getTaskManager().beginTask("$ggroup");

         return true;
      }

      if(parser.parseActivate(message)) {
         broadcast("%prompt", IDE_GGROUP_PROMPT);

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

         // Here the name message is reported as handled once the parent path is stored.
         return true;
      }

      // all other task data handled here
      if(parser.parseProperty(message)) {
         properties.setProperty(parser.getPropertyKey(),
            parser.getPropertyVal());

         return true;
      }

      if(parser.parseEol(message)) {
         // The generated name uses "a" as its base; the defaults are filled in before createGGroup
         // reads the properties.
         generateName(properties, "a");
         initVisibility(properties);
         initPickability(properties);

         GScene scene = getScene();
         GGroup group = scene.createGGroup(properties);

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
