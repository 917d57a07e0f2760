/*
 * Reads three floats and passes them as a direction vector to the active camera's homeViewFrom,
 * then repaints and finishes. No task is opened and no path is involved; QUIT before the third
 * number discards whatever was typed.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GCamera;
import com.tormefen.scrutinize.core.graphics.GView;
import com.tormefen.scrutinize.core.math.Vec3d;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

public
class SetHomeDirCommand extends GraphicsCommand {

    public
    SetHomeDirCommand() {

    }

    public
    SetHomeDirCommand( CommandManager cm ) {
        super( cm, LEVEL_4 );
    }

    public boolean messageHandler( String message ) {
        if ( Command.parser.parseInit( message ) ) {
            return true;
        }

        if ( Command.parser.parseActivate( message ) ) {

            broadcast( "%prompt", IDE_SET_HOME_DIR_PROMPT );

            return true;
        }

        if ( Command.parser.parseQuit( message ) ) {
            nfloats = 0;
            setState( STATE_FINAL );
            return true;
        }

        if ( Command.parser.parseFloat( message ) ) {
            // Each float fills the next slot and the third one triggers the camera change; the
            // counter is reset to 0 on both exit paths, so a reused instance starts at slot 0.
            data[ nfloats++ ] = Command.parser.getFloat();
            if ( nfloats < 3 ) {
                return true;
            }

            GView   view   = getActiveView();
            GCamera camera = view.getCameraForWrite();

            camera.homeViewFrom( new Vec3d( data[0], data[1], data[2] ) );
            view.paint();
            nfloats = 0;
            setState( STATE_FINAL );
            return true;
        }

        return false;
    }

    private static final
    PromptEvent IDE_SET_HOME_DIR_PROMPT =
        new PromptEvent( "Enter new home viewpoint direction" );

    int
    nfloats = 0;
    float[]
    data = new float[3];
    
}
