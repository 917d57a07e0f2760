/*
 * Rotates the active view's camera about its target while the user drags with button 1. A press
 * records the screen point and picks the mode: outside the square where both coordinates lie
 * within ±0.75, the drag spins the camera about its viewing direction; inside it, the camera tilts
 * about an axis in the view plane. Each drag message rotates by the change from savedPos,
 * repaints, copies the camera into the scene and advances savedPos. A release returns to waiting
 * for the next press; zRotating and savedPos are set on the press and read by every later drag.
 */
package com.tormefen.scrutinize.core.graphics.commands;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.graphics.GCamera;
import com.tormefen.scrutinize.core.graphics.GView;
import com.tormefen.scrutinize.core.graphics.events.MouseButtonEvent;
import com.tormefen.scrutinize.core.graphics.events.MouseMotionEvent;
import com.tormefen.scrutinize.core.math.Vec2d;
import com.tormefen.scrutinize.core.math.Vec3d;
import com.tormefen.scrutinize.core.misc.events.CursorEvent;
import com.tormefen.scrutinize.core.misc.events.PromptEvent;

/**
 * Drag-to-rotate command. STATE_INITIAL waits for a button press, STATE_DYNAMIC follows the drag, and
 * STATE_FINAL ends the command. One view transaction stays open from INIT until QUIT.
 */
public
class RotateDynamicCommand extends GraphicsCommand {

    public
    RotateDynamicCommand() {

    }

    public
    RotateDynamicCommand( CommandManager cm ) {
        super( cm, LEVEL_2 );
    }

    public boolean messageHandler( String message ) {

        // Each state accepts only its own messages; anything it does not recognise falls out of
        // the switch and returns false.
        switch ( getState() ) {
            case STATE_INITIAL:

                // INIT

                if (Command.parser.parseInit(message)) {
                    // Opened once for the whole command; QUIT, in either state, is what finally
                    // ends it.
                    getActiveView().beginTransaction();
                    return true;
                }

                // ACTIVATE

                if (Command.parser.parseActivate(message)) {
                    broadcast("%prompt", IDE_ROTATE_DYNAMIC_PROMPT);
                    broadcastCursor(IDE_ROTATE_DYNAMIC_CURSOR);
                    // Stays off for as long as the command is active; nothing in this class turns
                    // it back on.
                    notifyDrawlistEnabled(false);
                    return true;
                }

                // QUIT

                if (Command.parser.parseQuit(message)) {
                    getActiveView().endTransaction();
                    setState(STATE_FINAL);
                    return true;
                }

                // BUTTONDN

                if (Command.parser.parseButton(message, MouseButtonEvent.IDS_BUTTON1DOWN)) {

                    // Record motion system's current point.

                    savedPos = Command.parser.getButtonScreenPos();

                    // Compute whether we are z-rotating

                    final double middle = 3 / 4.0;
                    // A press beyond 0.75 on either axis selects rotation about the view
                    // direction, so (0.8, 0.1) z-rotates while (0.5, -0.5) tilts.
                    zRotating = savedPos.x < -middle || savedPos.x > middle ||
                            savedPos.y < -middle || savedPos.y > middle;

                    GView view = getActiveView();
                    // Drag messages reach this handler only while motion messages are on; QUIT and
                    // button-up in the dynamic state turn them off again.
                    view.setMotionMessageEnabled(true);

                    if (!view.supportsDynamicAxes()) {
                        // Views without dynamic axes hide them while rotating.
                        view.suspendAxes();
                    }
                    setState(STATE_DYNAMIC);

                    return true;
                }

                break;

            case STATE_DYNAMIC:

                // ACTIVATE

                if (Command.parser.parseActivate(message)) {
                    broadcast("%prompt", IDE_ROTATE_DYNAMIC_PROMPT);
                    broadcastCursor(IDE_ROTATE_DYNAMIC_CURSOR);
                    notifyDrawlistEnabled(false);
                    return true;
                }

                // QUIT

                if (Command.parser.parseQuit(message)) {
                    // Leaving mid-drag undoes the press setup (motion off, axes back), restores
                    // and repaints the view, and only then closes the command's transaction.
                    GView view = getActiveView();
                    view.setMotionMessageEnabled(false);
                    view.resumeAxes();
                    view.restore();
                    view.paint();
                    view.endTransaction();

                    setState(STATE_FINAL);
                    return true;
                }

                // MOTION

                if (Command.parser.parseMotion(message, MouseMotionEvent.IDS_DRAG)) {
                    final Vec2d np = Command.parser.getMotionScreenPos();
                    if (zRotating) {
                        // The rotation is the signed angle between the two screen vectors measured
                        // from the origin; cross and dot both carry the factor |a||b|, which atan2
                        // cancels, so saved (1,0) and new (0,2) give an angle of magnitude π/2.
                        Vec2d saved_dir = savedPos;
                        Vec2d new_dir = np;
                        // A point within 0.01 of the origin has no usable direction, so that drag
                        // is skipped and savedPos is kept.
                        if (!isZero(np)) {
                            double sin_delta_ang = saved_dir.cross(new_dir);
                            double cos_delta_ang = saved_dir.dot(new_dir);

                            double delta_ang = Math.atan2(sin_delta_ang, cos_delta_ang);

                            // Only process the delta if it's significant

                            if (!isZero(delta_ang)) {
                                GView view = getActiveView();
                                GCamera camera = view.getCameraForWrite();

                                camera.rotateAboutTargetPos(camera.getDir(), delta_ang);

                                view.updateAxes();
                                view.updateViewingTransforms();
                                view.paint();

                                // Copies the changed camera into the scene after every applied
                                // step, so the scene's camera state follows the live view.
                                getScene().setCameraProperties(camera);

                                // Record new motion system point.

                                savedPos = np;
                            }
                        }
                    } else {
                        // Only process the delta if it's significant

                        Vec2d delta = new Vec2d(np); //make a copy
                        delta.sub(savedPos);
                        if (!isZero(delta)) {
                            GView view = getActiveView();
                            GCamera camera = view.getCameraForWrite();
                            // Drag length sets the angle at XY_ROTATE_FACTOR radians per screen
                            // unit: a delta of (0.1, 0) gives 0.1π ≈ 0.314 rad.
                            double delta_ang = delta.mag() * XY_ROTATE_FACTOR;
                            delta.ortho(); //gets orthogonal

                            // The drag's perpendicular, expressed in the camera's X and up vectors
                            // and normalised, gives a unit axis lying in the view plane at right
                            // angles to the drag.
                            Vec3d X = camera.computeX();
                            Vec3d Y = camera.getUp();
                            Vec3d axis = new Vec3d();
                            axis.addScaled(X, delta.x);
                            axis.addScaled(Y, delta.y);
                            axis.normalize();
                            camera.rotateAboutTargetPos(axis, delta_ang);

                            view.updateAxes();
                            view.updateViewingTransforms();
                            view.paint();

                            getScene().setCameraProperties(camera);

                            // Record new motion system point.

                            savedPos = np;
                        }
                    }

                    return true;
                }

                // BUTTONUP

                if (Command.parser.parseButton(message, MouseButtonEvent.IDS_BUTTON1UP)) {

                    GView view = getActiveView();

                    view.setMotionMessageEnabled(false);

                    // Close the drag's transaction and open a new one, so a later drag or QUIT in
                    // STATE_INITIAL still has an open transaction to end.
                    view.resumeAxes();
                    view.endTransaction();
                    view.beginTransaction();

                    setState(STATE_INITIAL);
                    return true;
                }

                break;
        }

        // default
        return false;
    }

    /**
     * Radians of tilt per unit of screen drag; a drag of length 1 turns the camera half a
     * revolution.
     */
    private final static double
    XY_ROTATE_FACTOR = Math.PI;

    /**
     * Treats values in the closed range -0.01 to 0.01 as zero; it is used for angles in radians
     * and, through the Vec2d overload, for screen-space lengths.
     */
    private static final boolean isZero(double val) {
        return -0.01 <= val && val <= 0.01;
    }

    private static final boolean isZero( Vec2d val) {
        return isZero( val.mag() );
    }

    private static final
    PromptEvent IDE_ROTATE_DYNAMIC_PROMPT =
            new PromptEvent("Drag the mouse to rotate the viewpoint");

    private static final
    CursorEvent IDE_ROTATE_DYNAMIC_CURSOR =
            new CursorEvent(CursorEvent.CURSOR_ROT);

    /**
     * Screen point of the press or of the last drag that was applied; each drag measures its
     * rotation from here.
     */
    private Vec2d
    savedPos;

    // State for this command
    private final static int
    STATE_DYNAMIC = 0;

    /**
     * Chosen at each button press and fixed for the rest of that drag.
     */
    private boolean
    zRotating;
}
