/*
 * Holds the UK English text for the user interface as public string constants: file type
 * descriptions, window and dialog titles, menu items, button labels and tool tips, about-box
 * lines, command prompts and error messages. They are static final fields set from literals, so
 * they are compile-time constants that Java copies into each class using them. A changed value
 * therefore shows only after those classes are recompiled.
 */
package com.tormefen.scrutinize.core.misc.locales.en_UK;

public class LoLaMessages {
	public static final String IDM_PBK_DESCR = "Scrutinize Playback File";
	public static final String IDM_WRL_DESCR = "VRML 2.0";

	// main frame
	public static final String IDM_MAIN_FRAME_TITLE = "Scrutinize";

	// dialog boxes
	public static final String IDM_ABOUT_BOX_TITLE = "About Scrutinize";
	public static final String IDM_CONNECT_CLIENT_DIALOG_TITLE = "Connect Client";
	
	// menus
	public static final String IDM_MENU_FILE_TEXT = "File";
	public static final String IDM_MENU_FILE_LOAD_TEXT = "Load...";
	public static final String IDM_MENU_FILE_REPLAY_TEXT = "Replay...";
	public static final String IDM_MENU_FILE_SAVE_SESSION_TEXT = "Save";
	public static final String IDM_MENU_FILE_SAVE_SESSION_AS_TEXT = "Save As...";
	public static final String IDM_MENU_FILE_RESET_TEXT = "Reset";
	public static final String IDM_MENU_FILE_CONNECT_CLIENT_TEXT = "Connect...";
	public static final String IDM_MENU_FILE_DISCONNECT_CLIENT_TEXT = "Disconnect";
	public static final String IDM_MENU_FILE_EXIT_TEXT = "Exit";
	public static final String IDM_MENU_HELP_TEXT = "Help";
	public static final String IDM_MENU_HELP_ABOUT_TEXT = "About Scrutinize...";
	public static final String IDM_MENU_HELP_COMMANDS_TEXT = "Commands...";

	// buttons labels
	public static final String IDM_PREV_VIEW_BUTTON_TEXT = "Previous Viewpoint";
	public static final String IDM_OK_BUTTON_TEXT = "OK";
	public static final String IDM_CLOSE_BUTTON_TEXT = "Close";
	public static final String IDM_CANCEL_BUTTON_TEXT = "Cancel";
	public static final String IDM_VISIT_WEB_SITE_BUTTON_TEXT = "Visit web site";

	// commentary text
	public static final String IDM_HELP_ABOUT_COMMENT1_TEXT = "<html><font size=+2>Scrutinize</font><font size=-1><sup>TM</sup></html>";
	/**
	 * The <html> wrapper and the &copy; entity are markup, so these lines look right only in a
	 * component that renders HTML text; elsewhere the tags appear as typed.
	 */
	public static final String IDM_HELP_ABOUT_COMMENT2_TEXT = "<html>Version 1.0 (Build 15)</html>";
	public static final String IDM_HELP_ABOUT_COMMENT3_TEXT = "<html>Copyright &copy; 2000-2003 Jane Doe, Example Software.</html>";
	public static final String IDM_HELP_ABOUT_COMMENT4_TEXT = "<html>All rights reserved.</html>";
	public static final String IDM_HELP_ABOUT_COMMENT5_TEXT = "<html>Conditions of use may be found in the supplied readme files.</html>";
	public static final String IDM_HELP_ABOUT_COMMENT6_TEXT = "<html>For more information, please visit www.examplesoftware.example.</html>";

	// group box titles
	public static final String IDM_CONNECT_CLIENT_GROUP_BOX_TEXT = "Server";

	// tool tips
	public static final String IDM_NEXT_VIEW_BUTTON_TEXT = "Next Viewpoint";
	public static final String IDM_FIT_BUTTON_TEXT = "Fit";
	public static final String IDM_HOME_BUTTON_TEXT = "Restore Home Viewpoint";
	public static final String IDM_CENTRE_BUTTON_TEXT = "Centre";
	public static final String IDM_WIND_BUTTON_TEXT = "Zoom To Area";
	public static final String IDM_ZOOM_BUTTON_TEXT = "Zoom";
	public static final String IDM_ROT_BUTTON_TEXT = "Rotate";
	public static final String IDM_PAN_BUTTON_TEXT = "Pan";
	public static final String IDM_START_BUTTON_TEXT = "Selector (Top-Level)";
	
	// status bar text
	public static final String IDM_COMMAND_LABEL_TEXT = "Command: ";

	// tab panel labels
	public static final String IDM_DRAWLIST_BROWSER_TAB_TEXT = "Items";
	public static final String IDM_PROPERTY_BROWSER_TAB_TEXT = "Properties";
	
	// default values
	public static final String IDM_GGROUP_DEFAULT_TEXT = "NewGroup";

	// prompts
	public static final String IDM_CENTRE_PROMPT = "Click on new target point";
	/**
	 * Prompts that mention ';' tell the user that it ends the input, so if the character that
	 * commands read as the terminator changes, these texts must change with it.
	 */
	public static final String IDM_GGROUP_PROMPT = "Enter group properties or ';'";
	public static final String IDM_COORDINATES_PROMPT = "Enter properties, then coordinates";
	public static final String IDM_NORMALS_PROMPT = "Enter normals or ';'";
	public static final String IDM_INDICES_PROMPT = "Enter coordinate indices";
	public static final String IDM_POLYLINE_VERTEX_COUNTS_PROMPT = "Enter vertex counts for each polyline";
	public static final String IDM_TRISTRIP_VERTEX_COUNTS_PROMPT = "Enter vertex counts for each tristrip";
	public static final String IDM_GLINE_PROMPT = "Enter properties, then x1 y1 z1 x2 y2 z2";
	/**
	 * Six numbers per line, in the same x1 y1 z1 x2 y2 z2 order as the single-line prompt above.
	 */
	public static final String IDM_GLINE_ARRAY_PROMPT = "Enter properties, then 6 coords per line";
	public static final String IDM_GPOINT_PROMPT = "Enter properties, then x y z";
	/**
	 * These three identical texts are separate constants, like the two filename prompts below, so
	 * one command's prompt can change without affecting the others.
	 */
	public static final String IDM_GARROWHEAD_PROMPT = "Enter properties or ';'";
	public static final String IDM_GARROW_PROMPT = "Enter properties or ';'";
	public static final String IDM_GAXES_PROMPT = "Enter properties or ';'";
	public static final String IDM_IMPORT_FILE_PROMPT = "Enter filename";
	public static final String IDM_PAN_DYNAMIC_PROMPT = "Drag the mouse to pan the viewpoint";
	public static final String IDM_ROTATE_DYNAMIC_PROMPT = "Drag the mouse to rotate the viewpoint";
	public static final String IDM_SET_PROPERTY_PROMPT = "Enter key=value pair";
	public static final String IDM_ZOOM_PROMPT = "Enter zoom factor";
	public static final String IDM_ZOOM_DYNAMIC_PROMPT = "Drag the mouse up/down to zoom in/out";
	public static final String IDM_ZOOM_WINDOW_PROMPT = "Drag the mouse to define zoom area";
	public static final String IDM_ECHO_PROMPT = "Echoing - ';' to stop";
	public static final String IDM_PRINTLN_PROMPT = "Enter text to output";
	public static final String IDM_START_PROMPT = "Top-Level";
	public static final String IDM_SERVER_URL_PROMPT = "Enter the URL of the server to connect to";
	public static final String IDM_PLAYBACK_FILE_PROMPT = "Enter new filename";
	public static final String IDM_RECORDER_FILE_PROMPT = "Enter new filename";
	public static final String IDM_SET_HOME_DIR_PROMPT = "Enter new home viewpoint direction";
	public static final String IDM_SET_HOME_UP_PROMPT = "Enter new default up direction";
	/**
	 * Each debug prompt takes a list of names ended by ';', differing only in ON, OFF or REPORT.
	 */
	public static final String IDM_DEBUG_ON_PROMPT = "Enter modules for debug ON - ';' to terminate list";
	public static final String IDM_DEBUG_OFF_PROMPT = "Enter modules for debug OFF - ';' to terminate list";
	public static final String IDM_DEBUG_REPORT_PROMPT = "Enter modules for debug REPORT - ';' to terminate list";
	public static final String IDM_MOVE_PROMPT = "Enter move vector x y z";
	/**
	 * Seven numbers are expected: px py pz, dx dy dz, then the angle, in degrees rather than
	 * radians.
	 */
	public static final String IDM_ROTATE_PROMPT = "Enter px py pz dx dy dz and angle in degrees";
	/**
	 * Four numbers: cx cy cz, then a single scale factor.
	 */
	public static final String IDM_SCALE_PROMPT = "Enter cx cy cz and scale factor";
	/**
	 * Sixteen numbers fill a 4x4 matrix; the command that reads them decides whether they go row
	 * by row or column by column.
	 */
	public static final String IDM_TRANSFORM_PROMPT = "Enter transformation matrix as 16 numbers";
	public static final String IDM_DELETE_NODE_PROMPT = "Enter name of node to delete";
	public static final String IDM_HILITE_NODE_PROMPT = "Enter name of node to highlight";
	public static final String IDM_UNHILITE_NODE_PROMPT = "Enter name of node to unhighlight";

	// warnings/errors
	public static final String IDM_ERROR_OCCURRED = "An error occurred:";
	public static final String IDM_ERROR_RECOVERY_FAILED = "Error recovery failed";
	/**
	 * Browser.start prints this to standard error when neither the desktop browse action nor the
	 * cmd fallback could be launched.
	 */
	public static final String IDM_ERROR_NO_BROWSER = "Sorry, couldn't start browser";

}
