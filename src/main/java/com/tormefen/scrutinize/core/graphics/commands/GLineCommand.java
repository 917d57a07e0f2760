/*
 * Builds a single line leaf from six coordinates entered one per message. Init opens a task and
 * activate prompts. After that, a name message sets the parent path and property messages collect
 * key/value pairs. The sixth float message completes the line, since no end-of-line message is
 * needed: it fills in the properties, creates the line primitive and its leaf, and adds the leaf
 * under the parent. It then resets the stored input and ends the task. Quit resets the same input
 * and aborts the task.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GLeaf;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.graphics.GPrimitive;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

import java.util.Properties;

public class GLineCommand extends GraphicsCommand
{
   private static final PromptEvent IDE_GLINE_PROMPT =
      new PromptEvent("Enter properties, then x1 y1 z1 x2 y2 z2");

   // store input until it is complete
   private GPath parentPath = null;
   private Properties properties = new Properties();
   /**
    * Count of coordinates stored so far in data, from 0 to 6; it also serves as the next write
    * index.
    */
   private int nfloats = 0;
   /**
    * Holds x1 y1 z1 x2 y2 z2 in order, so indexes 0 to 2 are the first point and 3 to 5 the
    * second.
    */
   private float data[] = new float[6];

   public GLineCommand() { }

   public GLineCommand(CommandManager cm) {
      super(cm, LEVEL_4);
   }

   // /////////////////////////////////////////////

   public boolean messageHandler(String message) {

      if(parser.parseInit(message)) {
         getTaskManager().beginTask("$gline");

         return true;
      }

      if(parser.parseActivate(message)) {
         broadcast("%prompt", IDE_GLINE_PROMPT);

         return true;
      }

      if(parser.parseQuit(message)) {
         // clear temporary data
         parentPath = null;
         properties.clear();
         // The data array is not cleared; resetting the count is enough, since the next run
         // overwrites from index 0.
         nfloats = 0;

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

      if(parser.parseFloat(message)) {

         // The value is stored and the count incremented in one step; for example the third float
         // lands in data[2] and leaves nfloats at 3.
         data[nfloats++] = parser.getFloat();

         // Until six values have arrived, each float is only stored and the message is reported as
         // handled.
         if(nfloats < 6)
            return true;

         // Reached only on the sixth float, with data fully filled.
         generateName(properties, "e");
         initVisibility(properties);
         initPickability(properties);

         // Build the line primitive and its leaf node
         GScene scene = getScene();
         GPrimitive prim = scene.createGLine(data);
         GLeaf leaf = scene.createGLeaf(prim, properties);

         // Add new leaf node to active scene
         addNodeToScene(leaf, parentPath);

         // clear temporary data
         parentPath = null;
         properties.clear();
         // Resetting the count here keeps the index in range for the next run, since data has room
         // for exactly six values.
         nfloats = 0;

         getTaskManager().endTask();
         setState(STATE_FINAL);

         return true;
      }

      return false;
   }
}
