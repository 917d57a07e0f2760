package com.tormefen.scrutinize.core.system;

import com.tormefen.scrutinize.core.CommandManager;
import com.tormefen.scrutinize.core.misc.SimpleParser;
import com.tormefen.scrutinize.core.misc.events.DebugListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.StringTokenizer;

public final class NetConnectionIn extends NetConnection {

	// Constants
	private static final String SPACE = " ";
	private static final int BUFSIZ = 512;

	// Instance Data
	private SimpleParser parser = new SimpleParser();

	// Instance Properties
	private static DebugListener DEBUG = null;
	protected DebugListener getDEBUG() { return DEBUG; }

	// Constructors
	public NetConnectionIn(ServerSocket serverSocket, int port, Netcaster netcaster) {
		super(serverSocket, port, netcaster);
		if (DEBUG == null)
			DEBUG = new DebugListener("NetConnectionIn", netcaster.getBroadcastManager());
		makeServerSocket(port);
		this.start();
	}

	public NetConnectionIn(String host, int port, Netcaster netcaster) {
		super(host, port, netcaster);
		if (DEBUG == null)
			DEBUG = new DebugListener("NetConnectionIn", netcaster.getBroadcastManager());
		makeSocket(host, port);
		this.start();
	}

	// Public Methods
	public void disconnect() {
		super.disconnect();
		netcaster.decrementInputsCount();
	}

	// Event Methods
	public void run() {
		super.run();
		if (!isOk()) return;

		if (server) {
			ok = netcaster.newServerConnectionIn(serverSocket);
			if (!isOk()) return;
		}
		netcaster.incrementInputsCount();

		try {
			String str;
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()), BUFSIZ);

			CommandManager cm = netcaster.getSystemWorld().getUniverse().getCommandManager();
			while (runThread) {
				// read next command from connection
				str = in.readLine();
				if (str == null) break;
				if (DEBUG.isOn())
					DEBUG.println("Netcaster received line: " + str);

				// decode senderId and command
				StringTokenizer st = new StringTokenizer(str, SPACE, true);
				if (!st.hasMoreTokens()) continue;

				// senderId = 0 when the line has no "#id" prefix; negative ids address a single client
				int senderId = 0, myId;
				if (str.charAt(0) == '#')
					if (parser.parseInt((st.nextToken()).substring(1))) {
						senderId = parser.getInt();
						if (st.hasMoreTokens())
							st.nextToken();  // ignore SPACE
					}

				// ignore messages from myself that have travelled back from other servers
				myId = netcaster.getId();
				if (senderId == myId) continue;

				// private messages ...
				if (senderId < 0) {
					if (((-senderId) == myId) && st.hasMoreTokens())
						cm.messageHandlerInternal(st.nextToken(""),
							CommandManager.SOURCE_NETCASTER, myId);
					// else ignore message (addressed to another client)
				}

				// broadcast command ...
				else {
					// resend commands that came from other clients (we must be a server)
					if (server) netcaster.resendMessage(str);

					if (!st.hasMoreTokens()) continue;

					cm.messageHandlerInternal(st.nextToken(""),
						CommandManager.SOURCE_NETCASTER, senderId);
				}
			} // while runnable

			if (DEBUG.isOn())
				DEBUG.println("thread stopped");
		}
		catch (IOException e) {
			ok = false;
			if (DEBUG.isOn())
				DEBUG.println("Exception caught in NetConnectionIn.run():\n\t" + e.toString());
		}

		// A socket that disconnect() closed has been counted down and dropped there. Otherwise the
		// peer has gone: its connection leaves the netcaster's lists, and a client takes its other
		// side down too.
		if (socket == null || socket.isClosed()) return;
		if (server) netcaster.removeServerConnectionIn(this);
		else netcaster.disconnectClient();
	}

}
