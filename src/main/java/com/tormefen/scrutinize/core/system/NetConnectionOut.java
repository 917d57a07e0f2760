/*
 * Outgoing end of a link: a thread that wraps the socket's output stream in a PrintWriter and
 * sends each message as one line. A client builds the writer in its constructor right after
 * connecting; a server builds it in run, after accept and after netcaster.newServerConnectionOut
 * returns true. Until then out is null and every send call does nothing. PrintWriter does not
 * throw on write errors, so the send methods report no failure.
 */
package com.tormefen.scrutinize.core.system;

import com.tormefen.scrutinize.core.misc.events.DebugListener;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;

public final class NetConnectionOut extends NetConnection {

	// Constants
	private static final String SPACE = " ";
	private static final String HASH = "#";
	private static final int BUFSIZ = 512;

	// Instance Data
	private PrintWriter out = null;
	private boolean autoflush = true;

	// Instance Properties
	private static DebugListener DEBUG = null;
	protected DebugListener getDEBUG() { return DEBUG; }

	// Constructors
	public NetConnectionOut(ServerSocket serverSocket, int port, Netcaster netcaster) {
		super(serverSocket, port, netcaster);
		if (DEBUG == null)
			DEBUG = new DebugListener("NetConnectionOut", netcaster.getBroadcastManager());
		makeServerSocket(port);
		this.start();
	}

	public NetConnectionOut(String host, int port, Netcaster netcaster) {
		super(host, port, netcaster);
		if (DEBUG == null)
			DEBUG = new DebugListener("NetConnectionOut", netcaster.getBroadcastManager());
		makeSocket(host, port);
		if (socket != null) {
			try {
				out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()), BUFSIZ), false);
			}
			catch (IOException e) {
				ok = false;
				if (DEBUG.isOn())
					DEBUG.println("Exception caught in NetConnectionOut.run():\n\t" + e.toString());
			}
		}
		this.start();
	}

	// Public Methods
	public void sendMessage(String message) {
		if (out != null) {
			// Prefixes the sender's id; with id 3, "zoom 2" goes out as "#3 zoom 2", which
			// NetConnectionIn splits at the first space to recover the id.
			String output = (HASH + String.valueOf(netcaster.getId()) + SPACE + message);
			out.println(output);
			if (autoflush) out.flush();
		}
	}

	/**
	 * The line is written unchanged, so a relayed message keeps its original sender's "#id "
	 * prefix.
	 */
	public void resendMessage(String message) {
		if (out != null) {
			out.println(message);
			if (autoflush) out.flush();
		}
	}

	public void sendPrivateMessage(String message, int clientId) {
		if (out != null) {
			// The negated id marks a private message: clientId 5 gives "#-5 ...", which a receiver
			// handles only when its own id is 5.
			String output = (HASH + String.valueOf(-clientId) + SPACE + message);
			out.println(output);
			if (autoflush) out.flush();
		}
	}

	public void flush() {
		if (out != null) out.flush();
	}

	/**
	 * With autoflush off, lines stay in the 512-character buffer until flush() is called or the
	 * buffer fills.
	 */
	public void setAutoflush(boolean flag) { autoflush = flag; }

	// Event Methods
	public void run() {
		super.run();
		if (!isOk()) return;

		if (server) {
			ok = netcaster.newServerConnectionOut(serverSocket);
			if (!isOk()) return;
		}

		if (server) {
			try {
				out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()), BUFSIZ), false);
			}
			catch (IOException e) {
				ok = false;
				if (DEBUG.isOn())
					DEBUG.println("Exception caught in NetConnectionOut.run():\n\t" + e.toString());
			}
		}
	}

}
