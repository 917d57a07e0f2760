/*
 * Asks for a node name, removes the highlight from the path it names through the graphics gate,
 * then repaints and ends. A single name finishes the command.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GPath;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

public
class UnhiliteNodeCommand extends GraphicsCommand {

    public
    UnhiliteNodeCommand() {

    }

    public
    UnhiliteNodeCommand( CommandManager cm ) {
        super( cm, LEVEL_4 );
    }

    public boolean messageHandler( String message ) {
        if( Command.parser.parseInit( message ) ) {
            return true;
        }

        if( Command.parser.parseActivate( message ) ) {
            broadcast( "%prompt", IDE_UNHILITE_NODE_PROMPT );

            return true;
        }

        if( Command.parser.parseQuit( message ) ) {
            setState( STATE_FINAL );
            return true;
        }

        if( Command.parser.parseName( message ) ) {
            GPath sel = getScene().getGPath( Command.parser.getName() );

            // An unknown name leaves highlighting unchanged, but the view is still repainted and
            // the command still ends, so another try needs a new command.
            if(sel!=null)
                getGraphicsGate().setHilite(sel,false);
            getActiveView().paint();

            setState( STATE_FINAL );
            return true;
        }
        return false;
    }

    private static final
    PromptEvent IDE_UNHILITE_NODE_PROMPT =
            new PromptEvent( "Enter name of node to unhighlight" );
}
