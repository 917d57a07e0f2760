/*
 * Reads three floats and hands them as a vector to the active camera's homeOrientate, ending after
 * the third value. Unlike the home-direction command, it does not repaint the view, and it uses no
 * task or selection; QUIT discards a partial entry.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GCamera;
import com.tormefen.scrutinize.core.graphics.GView;
import com.tormefen.scrutinize.core.math.Vec3d;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

public
class SetHomeUpCommand extends GraphicsCommand {

    public
    SetHomeUpCommand() {

    }

    public
    SetHomeUpCommand( CommandManager cm ) {
        super( cm, LEVEL_4 );
    }

    public boolean messageHandler( String message ) {
        if( Command.parser.parseInit( message ) ) {
            return true;
        }

        if( Command.parser.parseActivate( message ) ) {

            broadcast( "%prompt", IDE_SET_HOME_UP_PROMPT );

            return true;
        }

        if( Command.parser.parseQuit( message ) ) {
            nfloats = 0;
            setState( STATE_FINAL );
            return true;
        }

        if( Command.parser.parseFloat( message ) ) {
            // nfloats is the next free slot of data; it never goes past 3 because it is reset to 0
            // as soon as the third value is used, and again on QUIT.
            data[ nfloats++ ] = Command.parser.getFloat();
            if( nfloats < 3 ) {
                return true;
            }
            GView   view   = getActiveView();
            GCamera camera = view.getCameraForWrite();

            camera.homeOrientate( new Vec3d( data[0], data[1], data[2] ) );
            nfloats = 0;
            setState( STATE_FINAL );
            return true;
        }

        return false;
    }

    public static final
    PromptEvent IDE_SET_HOME_UP_PROMPT =
        new PromptEvent( "Enter new default up direction" );

    int
    nfloats = 0;
    float[]
    data = new float[3];
    
}
