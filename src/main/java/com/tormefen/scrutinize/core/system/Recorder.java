/*
 * Records the messages that pass through the command manager into a temporary file, and replays a
 * playback file line by line back into the command manager with source SOURCE_RECORDER. Playback
 * state is the reader `in` plus the last line read into nextLine. openPlaybackFile counts the
 * lines into lineTot and then rewinds, and step, play, playToMark and fastForward each loop over
 * parseNextLine until a command, a mark or the end. Recording writes to a temp file through `out`;
 * saveSession copies it to recorderFile, and requestRefresh streams it to one client through the
 * Netcaster. Nothing is recorded until startRecording or resetSession opens `out`, because
 * isRecording needs both the flag and an open writer.
 */
package com.tormefen.scrutinize.core.system;

import com.tormefen.scrutinize.core.Command;
import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.CoreEntity;
import com.tormefen.scrutinize.core.misc.events.DebugListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public final class Recorder extends CoreEntity {
	
	/**
	 * Codes returned by parseNextLine: OK is a command line, EOL an empty line, EOF the end of the
	 * stream or a read failure, MARK a line that is exactly "$mark".
	 */
	private static final int PARSE_OK = 0;
	private static final int PARSE_EOL = 1;
	private static final int PARSE_EOF = 2;
	private static final int PARSE_MARK = 3;
	/**
	 * Buffer size in characters for every reader and writer here: 1048576 = 1024 * 1024, one MiB.
	 */
	private static final int BUFSIZ = 1048576;
	private static final String SPACE = " ";
	
	/**
	 * Path set by setPlaybackFile; while it is null, openPlaybackFile refuses to start playback.
	 */
	private String playbackFile = null;
	/**
	 * Destination that saveSession copies the temp recording to; only written at save time.
	 */
	private String recorderFile = null;
	/**
	 * Absolute path of the temp file behind `out`. A new name is made on each open of the
	 * recorder.
	 */
	private String tempRecorderFile = null;
	/**
	 * Defaults to true, but recording still waits until `out` has been opened.
	 */
	private boolean recordingEnabled = true;
	/**
	 * A non-null reader means playback is in progress. Later calls to step or playToMark continue
	 * from where the last call stopped.
	 */
	private BufferedReader in = null;
	private PrintWriter out = null;
	/**
	 * Last line read by parseNextLine; null after the end of the stream or a read failure.
	 */
	private String nextLine = null;
	/**
	 * Line count found when the playback file was opened, including empty and mark lines; it is
	 * the denominator of the progress percentages.
	 */
	private int lineTot = 0;
	
	
	
	
	
	/***************************************************************************
	 * Sends the next command in the stream.
	 *
	 **************************************************************************/
	public boolean step() {
		if (openPlaybackFile()) {
			CommandManager cm = getCommandManager();
			// Empty and mark lines are copied to the recording and skipped, so one call sends
			// exactly one command line, if any is left.
			while (true) {
				switch (parseNextLine()) {
				case PARSE_OK:
					if (isRecording()) record(getNextLine());
					cm.messageHandlerInternal(getNextLine(), 
						CommandManager.SOURCE_RECORDER, 0);
					
					return true;
				case PARSE_EOL:
					if (isRecording()) record(getNextLine());
					break;
				// At the end the reader is closed, so the next step reopens the file and starts
				// again from its first line.
				case PARSE_EOF:
					closePlaybackFile();
					return true;
				case PARSE_MARK:
					if (isRecording()) record(getNextLine());
					break;
				default:
					;
				}
			}
		} else {
			System.out.println("Failed to open " + playbackFile);
			return false;
		}
	}
	
	
	
	
	/***************************************************************************
	 * Create a temporary file name for the output stream.
	 *
	 **************************************************************************/
	private boolean createTempRecorderFile() {
		try {
			// createTempFile makes a unique name in the default temp directory, such as scrutinize
			// followed by digits and ".pbk". The file is deleted so that only its name is kept;
			// the FileWriter in openRecorderFile creates it again.
			File tempFile = File.createTempFile("scrutinize", ".pbk", null);
			String tempName = tempFile.getAbsolutePath();
			tempFile.delete();
			tempRecorderFile = tempName;
			return true;
		} catch (IOException e) {
			System.out.println(e);
			return false;
		} catch (SecurityException e) {
			System.out.println(e);
			return false;
		}
	}
	
	
	
	
	/***************************************************************************
	 * Delete the temporary output file.
	 *
	 **************************************************************************/
	private boolean deleteTempRecorderFile() {
		// With no temp name there is nothing to delete. The path is kept after deletion, and the
		// result of delete is ignored, so this always reports true.
		if (tempRecorderFile == null) return true;
		File tempFile = new File(tempRecorderFile);
		tempFile.delete();
		return true;
	}
	
	
	
	
	/***************************************************************************
	 * Copy the temp file to the save file.
	 *
	 **************************************************************************/
	private boolean copyFile(String source, String target) {
		// Copies character by character through 1 MiB buffers. An existing target is overwritten.
		// Both files are closed whether or not the copy fails.
		try (BufferedReader input = new BufferedReader(new FileReader(source), BUFSIZ);
			BufferedWriter output = new BufferedWriter(new FileWriter(target), BUFSIZ)) {
			// read returns one character as an int, or -1 at the end of the input.
			int c;
			while ((c = input.read()) != -1) output.write(c);
			return true;
		} catch (IOException e) { 
			System.out.println("Error copying file");
			return false;
		}
	}
	
	
	
	
	/***************************************************************************
	 * Close the output file.
	 *
	 **************************************************************************/
	private boolean closeRecorderFile() {
		if (out == null) return true;
		// Closing flushes the buffered lines, then the temp file is deleted. A recording must be
		// saved with saveSession before this runs, or it is lost.
		out.close();
		out = null;
		deleteTempRecorderFile();
		return true;
	}
	
	
	
	
	/***************************************************************************
	 * Open the output file.
	 *
	 **************************************************************************/
	private boolean openRecorderFile() {
		// Opening again while already open keeps the current recording instead of starting a new
		// one.
		if (out != null) return true; // Already open
		if (!createTempRecorderFile()) return false;
		try {
			// FileWriter creates the file again at the temp name that createTempRecorderFile just
			// reserved.
			out = new PrintWriter(new BufferedWriter(new FileWriter(
				tempRecorderFile), BUFSIZ));
			return true;
		} catch (IOException e) {
		}
		// On failure `out` stays null, so isRecording stays false and no line is recorded.
		return false;
	}
	
	
	
	
	/***************************************************************************
	 * Close the input file.
	 *
	 **************************************************************************/
	private boolean closePlaybackFile() {
		if (in == null) return true;
		try {
			// If close throws, `in` stays set and false is returned.
			in.close();
			in = null;
			return true;
		} catch (IOException e) {
		}
		return false;
	}
	
	
	
	
	/***************************************************************************
	 * Open the input file.
	 *
	 **************************************************************************/
	private boolean openPlaybackFile() {
		if (in != null) return true; // Already open
		if (playbackFile == null) {
			System.err.println("No playback file specified");
			return false;
		}
		try {
			in = new BufferedReader(new FileReader(playbackFile), BUFSIZ);
			// The first pass only counts lines. For a file holding "a", "", "$mark" and "b",
			// lineTot is 4, because empty and mark lines count too.
			lineTot = 0;
			while (parseNextLine() != PARSE_EOF) ++lineTot;
			in.close();
			in = new BufferedReader(new FileReader(playbackFile), BUFSIZ);
			return true;
		} catch (FileNotFoundException e1) {
			System.err.println(playbackFile + " not found");
			return false;
		} catch (IOException e1) {
			System.err.println("Failed to close " + playbackFile);
			return false;
		}
	}
	
	
	
	
	/***************************************************************************
	 * Read (parse) the next line from the input stream.
	 *
	 **************************************************************************/
	private int parseNextLine() {
		try {
			// Needs `in` to be open; every caller opens the file first.
			nextLine = in.readLine();
			if (nextLine == null) return PARSE_EOF;
			// Only a truly empty line counts as EOL; a line of spaces comes back as PARSE_OK.
			if (matches(nextLine, "")) return PARSE_EOL;
			// The whole line must be "$mark"; "$mark x" is treated as an ordinary command.
			if (matches(nextLine, "$mark")) return PARSE_MARK;
			return PARSE_OK;
		} catch (IOException e) {
			System.out.println("Failed to read input stream");
			// A read failure ends playback the same way as the end of the file.
			nextLine = null;
			return PARSE_EOF;
		}
	}
	
	
	
	
	/***************************************************************************
	 * Pause for a short time after executing certain commands.
	 *
	 **************************************************************************/
	private void pause(String message) {
		// The 25 ms delay follows only lines that start with "$" or with a double quote followed
		// by drag; other commands run with no pause. An interrupt is swallowed.
		if (message.startsWith("$") || message.startsWith("\"drag")) {
			try {
				Thread.currentThread().sleep(25);
			} catch (InterruptedException e) {}
		}
	}
	
	
	
	
	/***************************************************************************
	 * Return true if the text equals the expected string.
	 *
	 **************************************************************************/
	private boolean matches(String text, String expected) {
		// The identity check is only a shortcut; text must not be null.
		return text == expected || text.equals(expected);
	}
	
	
	
	
	/***************************************************************************
	 * Return true if the text starts with the prefix.
	 *
	 **************************************************************************/
	private boolean startsWith(String text, String prefix) {
		// Same shortcut as matches, for prefixes.
		return text == prefix || text.startsWith(prefix);
	}
	
	
	
	
	/***************************************************************************
	 * Record the message to the output stream.
	 *
	 **************************************************************************/
	private void record(String message) {
		// DEBUG is static and is built by the CommandManager constructor; `out` must be open.
		if (DEBUG.isOn()) DEBUG.println(message);
		out.println(message);
	}
	
	
	
	
	/***************************************************************************
	 * Record the message to the output stream, commented out.
	 *
	 **************************************************************************/
	private void recordCommentedOut(String message) {
		if (DEBUG.isOn()) DEBUG.println(message);
		// The "! " prefix marks the line as commented out in the recording.
		out.println("!" + SPACE + message);
	}
	
	
	
	
	/***************************************************************************
	 * Record the message to the output stream with no trailing newline.
	 *
	 **************************************************************************/
	private void recordCommentedOutNoNewline(String message) {
		if (DEBUG.isOn()) DEBUG.println(message);
		// Uses print, so the next recorded text continues on the same line.
		out.print("!" + SPACE + message);
	}
	
	
	
	
	/***************************************************************************
	 * Return true if the command references a System command.
	 *
	 **************************************************************************/
	private boolean isSpecial(String message) {
		// Only messages starting with "$" can qualify; an empty message fails every prefix below.
		// Matching is by prefix, so "$saveSessionAs" and "$playToMark" are already caught by
		// "$saveSession" and "$play", and "$starter" would count as "$start".
		if (message.length() > 0 && message.charAt(0) != '$') return false;
		return (startsWith(message, "$setPlaybackFile") 
			|| startsWith(message, "$play") 
			|| startsWith(message, "$fastForward")
			|| startsWith(message, "$playToMark")
			|| startsWith(message, "$step") 
			|| startsWith(message, "$stop") 
			|| startsWith(message, "$mark") 
			|| startsWith(message, "$saveSession")
			|| startsWith(message, "$saveSessionAs")
			|| startsWith(message, "$resetSession")
			|| startsWith(message, "$refresh")
			|| startsWith(message, "$requestRefresh")
			|| startsWith(message, "$start")
			|| startsWith(message, "$quit")
		);
	}
	
	
	
	
	/***************************************************************************
	 *  Handle the FastForward command.
	 *
	 **************************************************************************/
	public boolean fastForward() {
		if (openPlaybackFile()) {
			CommandManager cm = getCommandManager();
			// The UI and the netcaster are frozen for the whole run. Unlike play, there are no
			// pauses, and empty and mark lines are counted but not recorded.
			cm.messageHandlerInternal("$freezeUI", CommandManager.SOURCE_RECORDER, 0);
			cm.messageHandlerInternal("$progressBar" + SPACE + "5", 
				CommandManager.SOURCE_RECORDER, 0);
			getNetcaster().freeze();
			int lineCount = 0;
			int percentComplete = 0;
			while (true) {
				switch (parseNextLine()) {
				case PARSE_OK:
					if (isRecording()) record(getNextLine());
					cm.messageHandlerInternal(getNextLine(), 
						CommandManager.SOURCE_RECORDER, 0);
					
					++lineCount;
					// Progress is sent only when its tens digit changes. With lineTot 40, the
					// fifth line gives 100 * 5 / 40 = 12, tens 0 becomes 1, so "$progressBar 12"
					// is sent. lineTot is at least lineCount, so the divisor is never zero here.
					int percentCompleteNow = 100 * lineCount / lineTot;
					if (percentComplete / 10 != percentCompleteNow / 10) {
						percentComplete = percentCompleteNow;
						cm.messageHandlerInternal("$progressBar" + SPACE 
							+ percentComplete, CommandManager.SOURCE_RECORDER, 0);
					}
					
					break;
				case PARSE_EOL:
					++lineCount;
					break;
				// Teardown runs in this order: reset the progress bar, unfreeze the netcaster,
				// unfreeze the UI, then send $start.
				case PARSE_EOF:
					closePlaybackFile();
					cm.messageHandlerInternal("$progressBar" + SPACE + "0", 
						CommandManager.SOURCE_RECORDER, 0);
					getNetcaster().unfreeze();
					cm.messageHandlerInternal("$unfreezeUI", 
						CommandManager.SOURCE_RECORDER, 0);
						
					cm.messageHandlerInternal("$start", 
						CommandManager.SOURCE_RECORDER, 0);
					return true;
				case PARSE_MARK:
					++lineCount;
					break;
				default:
					;
				}
			}
		} else {
			System.out.println("Failed to open " + playbackFile);
			return false;
		}
	}
	
	
	
	
	/***************************************************************************
	 *  Handle the Play command.
	 *
	 **************************************************************************/
	public boolean play() {
		if (openPlaybackFile()) {
			CommandManager cm = getCommandManager();
			// Same progress logic as fastForward, but nothing is frozen, each command is followed
			// by pause, and the end sends no $start.
			cm.messageHandlerInternal("$progressBar" + SPACE + "5", 
				CommandManager.SOURCE_RECORDER, 0);
			int lineCount = 0;
			int percentComplete = 0;
			while (true) {
				switch (parseNextLine()) {
				case PARSE_OK:
					if (isRecording()) record(getNextLine());
					cm.messageHandlerInternal(getNextLine(), 
						CommandManager.SOURCE_RECORDER, 0);
					
					++lineCount;
					int percentCompleteNow = 100 * lineCount / lineTot;
					if (percentComplete / 10 != percentCompleteNow / 10) {
						percentComplete = percentCompleteNow;
						cm.messageHandlerInternal("$progressBar" + SPACE 
							+ percentComplete, CommandManager.SOURCE_RECORDER, 0);
					}
					
					pause(getNextLine());
					break;
				case PARSE_EOL:
					++lineCount;
					break;
				case PARSE_EOF:
					closePlaybackFile();
					cm.messageHandlerInternal("$progressBar" + SPACE + "0", 
						CommandManager.SOURCE_RECORDER, 0);
					return true;
				case PARSE_MARK:
					++lineCount;
					break;
				default:
					;
				}
			}
		} else {
			System.out.println("Failed to open " + playbackFile);
			return true;
		}
	}
	
	
	
	
	/***************************************************************************
	 *  Handle the Stop Playback command.
	 *
	 **************************************************************************/
	public boolean stop() {
		// Closing drops the position, so the next play or step starts from the beginning and
		// recounts lines.
		closePlaybackFile();
		return true;
	}
	
	
	
	
	/***************************************************************************
	 * Handle the Save Session command.
	 *
	 **************************************************************************/
	public boolean saveSession() {
		// The temp file exists only while `out` is open, so saving needs an active recording.
		if (!isRecording()) {
			System.out.println("Was not recording");
			return false;
		}
		if (recorderFile == null) {
			System.out.println("No recorder file specified");
			return false;
		}
		// The flush makes buffered lines reach the temp file before it is copied.
		out.flush();
		if (!copyFile(tempRecorderFile, recorderFile)) {
			System.out.println("Failed to copy file");
			return false;
		}
		return true;
	}
	
	
	
	
	/***************************************************************************
	 * Handle the Set Playback command.
	 *
	 **************************************************************************/
	public boolean setPlaybackFile(String filename) {
		// Any playback in progress is dropped, so the new file is opened and counted fresh on the
		// next play call.
		closePlaybackFile(); // if necessary
		playbackFile = filename;
		return true;
	}

	
	
	
	/***************************************************************************
	 * Handle the RequestRefresh command.
	 *
	 **************************************************************************/
	public boolean requestRefresh(int senderId) {
		// Rebuilds one client's view: it clears that client, then streams every recorded line to
		// it alone, with progress updates. Returns true even when nothing was recorded, the
		// recording was closed, or reading fails.
		if (tempRecorderFile == null || out == null) {
			System.err.println("Session was not being recorded");
			return true;
		}
		
		BufferedReader input = null;
		try {
			// The flush makes the temp file hold every line recorded so far before it is read.
			out.flush();
			input = new BufferedReader(
				new FileReader(tempRecorderFile), Recorder.BUFSIZ
			);
			String line;
			// This local total shadows the field, so counting the recording leaves the playback
			// progress alone.
			int lineTot = 0;
			while ((line = input.readLine()) != null) ++lineTot;
			input.close();
			
			int lineCount = 0;
			input = new BufferedReader(
				new FileReader(tempRecorderFile), Recorder.BUFSIZ
			);
			Netcaster output = getNetcaster();
			// The client is frozen and cleared before replay, so the recorded lines rebuild its
			// view from empty.
			output.sendMessageToClient("$freezeUI", senderId);
			output.sendMessageToClient("$deleteAll", senderId);
			output.sendMessageToClient("$resetHome", senderId);
			output.sendMessageToClient("$home", senderId);
			output.sendMessageToClient("$clear", senderId);
			output.sendMessageToClient("$progressBar" + SPACE + "5", senderId);
			// The netcaster is frozen only after the control messages above are queued.
			output.freeze();
			
			int percentComplete = 0;
			while ((line = input.readLine()) != null) {
				output.sendMessageToClient(line, senderId);
				++lineCount;
				// Same tens-digit rule as play. lineCount never exceeds lineTot unless the file
				// grows between the two passes.
				int percentCompleteNow = 100 * lineCount / lineTot;
				if (percentComplete / 10 != percentCompleteNow / 10) {
					percentComplete = percentCompleteNow;
					output.sendMessageToClient("$progressBar" + SPACE 
						+ percentComplete, senderId);
					
					// Ensures flushing
					output.unfreeze();
					output.freeze();
				}
			}
			// Unfreezes before the closing messages, so they are not held back.
			output.unfreeze();
			
			output.sendMessageToClient("$progressBar" + SPACE + "0", senderId);
			output.sendMessageToClient("$unfreezeUI", senderId);
			output.sendMessageToClient("$start", senderId);
			
			input.close();
		} catch (IOException e) {
			System.err.println("Error reading session file");
			// The reader is closed, and the netcaster and client released as at the end of a
			// refresh.
			try { if (input != null) input.close(); } catch (IOException e2) {}
			getNetcaster().unfreeze();
			getNetcaster().sendMessageToClient("$unfreezeUI", senderId);
		}
		
		return true;
	}
	
	
	
	
	/***************************************************************************
	 * Handle the Reset Session command.
	 *
	 **************************************************************************/
	public boolean resetSession() {
		CommandManager cm = getCommandManager();
		// The universe and the command names are reset before the UI commands are sent.
		getUniverse().reset();
		Command.resetNames();
		cm.messageHandlerInternal("$unfreezeUI", CommandManager.SOURCE_RECORDER, 0);
		cm.messageHandlerInternal("$progressBar" + SPACE + "0", CommandManager.SOURCE_RECORDER, 0);
		cm.messageHandlerInternal("$deleteAll", CommandManager.SOURCE_RECORDER, 0);
		cm.messageHandlerInternal("$resetHome", CommandManager.SOURCE_RECORDER, 0);
		cm.messageHandlerInternal("$home", CommandManager.SOURCE_RECORDER, 0);
		cm.messageHandlerInternal("$clear", CommandManager.SOURCE_RECORDER, 0);
		cm.messageHandlerInternal("$start", CommandManager.SOURCE_RECORDER, 0);
		
		// Closing deletes the old temp file, so any unsaved recording is discarded. A new temp
		// file starts empty.
		if (!closeRecorderFile()) System.err.println("Failed to close recorder file");
		if (!openRecorderFile()) System.err.println("Failed to open recorder file");
		return true;
	}
	
	
	
	
	/***************************************************************************
	 * Handle the PlayToMark command.
	 *
	 **************************************************************************/
	public boolean playToMark() {
		if (openPlaybackFile()) {
			CommandManager cm = getCommandManager();
			while (true) {
				switch (parseNextLine()) {
				// Pauses like play but shows no progress.
				case PARSE_OK:
					if (isRecording()) record(getNextLine());
					cm.messageHandlerInternal(getNextLine(), 
						CommandManager.SOURCE_RECORDER, 0);
					pause(getNextLine());
					break;
				case PARSE_EOL:
					if (isRecording()) record(getNextLine());
					break;
				case PARSE_EOF:
					closePlaybackFile();
					return true;
				// The mark is recorded and the reader stays open, so the next call continues just
				// after the mark.
				case PARSE_MARK:
					if (isRecording()) record(getNextLine());
					return true;
				default:
					;
				}
			}
		} else {
			System.out.println("Failed to open " + playbackFile);
			return true;
		}
	}

	
	/***************************************************************************
	 * Record an incoming message and handle the system commands that need it.
	 *
	 **************************************************************************/
	public boolean recordMessage(String message, int senderId) {
		// Special commands are recorded with a "! " prefix. $mark is the exception: it is recorded
		// as is, so playToMark can stop at it when the recording is played back.
		if (isSpecial(message)) {
			if (isRecording()) {
				if (startsWith(message,"$mark")) {
					record(message);
					return true;
				} else 
					recordCommentedOut(message);
			}
			
			// "$requestRefresh" does not start with "$refresh", so only a plain refresh is
			// forwarded to the server here.
			if (startsWith(message, "$refresh")) {
				getNetcaster().sendMessageToServer("$requestRefresh");
				return true;
			}
			if (startsWith(message, "$requestRefresh")) {
				requestRefresh(senderId);
				return true;
			}
			// Returns true only for the cases handled here. A $mark when not recording, or any
			// other special command, returns false.
			return false;
		} else {
			// Ordinary messages are recorded as is and return false.
			if (isRecording()) record(message);
			return false;
		}
	}
	
	
	
	/***************************************************************************
	 * Enable or disable recording.
	 *
	 **************************************************************************/
	public void setRecordingEnabled(boolean flag) {
		// Takes effect at once, but nothing is recorded until `out` is open as well.
		recordingEnabled = flag;
	}
	
	
	
	/***************************************************************************
	 * Check is output is enabled.
	 *
	 **************************************************************************/
	public boolean isRecordingEnabled() {
		return recordingEnabled;
	}
	
	
	
	/***************************************************************************
	 * Check is output is enabled and the file writer is open.
	 *
	 **************************************************************************/
	private boolean isRecording() {
		// Both the flag and an open writer are needed.
		return recordingEnabled && out != null;
	}
	
	
	
	/***************************************************************************
	 * Get the recorder file.
	 *
	 **************************************************************************/
	public String getRecorderFile() {
		return recorderFile;
	}
	
	
	
	/***************************************************************************
	 * Get the playback file.
	 *
	 **************************************************************************/
	public String getPlaybackFile() {
		return playbackFile;
	}
	
	
	
	/***************************************************************************
	 * Set the recorder file.
	 *
	 **************************************************************************/
	public boolean setRecorderFile(String filename) {
		recorderFile = filename;
		return true;
	}
	
	
	
	/***************************************************************************
	 * Open the output stream.
	 *
	 **************************************************************************/
	public void startRecording() {
		// If the recorder is already open, this call does nothing.
		if (!openRecorderFile()) System.err.println("Failed to open recorder file");
	}
	
	
	
	/***************************************************************************
	 * Close the output stream.
	 *
	 **************************************************************************/
	public void stopRecording() {
		// The temp file is deleted too, so save the session before stopping.
		if (!closeRecorderFile()) System.err.println("Failed to close recorder file");
	}
	
	
	/***************************************************************************
	 * Get the last command read.
	 *
	 **************************************************************************/
	private String getNextLine() {
		return nextLine;
	}
	
	/**
	 * Shared by every instance and created once by the first CommandManager constructor. The
	 * record methods need it to be non-null.
	 */
	private static DebugListener DEBUG = null;
	
	
	/**
	 * Builds a Recorder with no universe and no debug listener setup.
	 */
	public Recorder() { }
	
	
	/**
	 * The recorder never logs a change, so its backup holds no state.
	 */
	public CoreEntity backup() {
		return new Recorder();
	}
	
	
	/**
	 * The universe comes from the command manager. The shared debug listener is created only the
	 * first time.
	 */
	public Recorder(CommandManager cm) { 
		super(cm.getUniverse());
		if (DEBUG==null) DEBUG = new DebugListener("Recorder", 
			getBroadcastManager());
	}
	
	
	/**
	 * Closes both streams. The last delete removes any temp file still left from the current temp
	 * name.
	 */
	public void close() {
		closeRecorderFile();
		closePlaybackFile();
		deleteTempRecorderFile();
	}
}
