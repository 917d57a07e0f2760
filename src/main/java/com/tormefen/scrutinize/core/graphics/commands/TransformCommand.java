/*
 * Applies a 16-number transformation to a scene node inside a task begun on INIT. The target
 * starts as the active selection path, and a NAME message can replace it. Each double is stored
 * until the sixteenth, which builds a general-projection Tfm3d from all of them, applies it
 * through the scene and closes the task. With no path held, the task is aborted instead, as it
 * also is on QUIT.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GNode;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.math.Tfm;
import com.tormefen.scrutinize.core.math.Tfm3d;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

public
class TransformCommand extends GraphicsCommand {

    public
    TransformCommand( ) {

    }

    public
    TransformCommand( CommandManager cm ) {
        super( cm, LEVEL_4 );
    }

    public boolean messageHandler( String message ) {
        if( Command.parser.parseInit( message ) ) {
            getTaskManager().beginTask( "$transform" );
            sel = getActiveSelectionPath();
            return true;
        }

        if( Command.parser.parseActivate( message ) ) {

            broadcast( "%prompt", IDE_TRANSFORM_PROMPT );

            return true;
        }

        if( Command.parser.parseQuit( message ) ) {
            ndoubles = 0;
            sel = null;
            getTaskManager().abortTask();
            setState( STATE_FINAL );
            return true;
        }

        if( Command.parser.parseName( message ) ) {
            sel = getScene().getGPath( Command.parser.getName() );
            return true;
        }

        if( Command.parser.parseDouble( message ) ) {
            data[ ndoubles++ ] = Command.parser.getDouble();
            // Values are only stored until all sixteen arrive; they are passed in the order typed,
            // so entry order is the order Tfm3d reads the array.
            if( ndoubles < 16 ) {
                return true;
            }

            if( sel != null ) {
                GNode node = sel.getTerminalNode();
                Tfm3d tm	 = new Tfm3d( Tfm.TYPE_GENERAL_PROJECTION, data );

                getScene().applyTransform( node, tm );
                getActiveView().paint();
                getTaskManager().endTask();
            } else {
                getTaskManager().abortTask();
            }
            //
            // All done
            //
            ndoubles = 0;
            // Counter and path are cleared on every exit, so a reused instance starts with an
            // empty entry.
            sel = null;
            setState( STATE_FINAL );
            return true;
        }
        return false;
    }

    private static final
    PromptEvent IDE_TRANSFORM_PROMPT =
		new PromptEvent( "Enter transformation matrix as 16 numbers" );

    private int
    ndoubles = 0;
    private double[]
    data = new double[16];
    private GPath
    sel = null;
    
}
