/*
 * Base thread for one end of a socket link that belongs to a Netcaster. In server mode it uses a
 * ServerSocket, either passed in or made by makeServerSocket, and run blocks on accept to get the
 * socket; in client mode makeSocket connects before the thread starts. Each step records failure
 * in ok, and run returns at once if ok is already false, so subclasses check isOk after super.run.
 * disconnect closes and clears both sockets; stopThread only clears runThread, which subclass
 * loops test between reads.
 */
package com.tormefen.scrutinize.core.system;

import com.tormefen.scrutinize.core.misc.events.DebugListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public abstract class NetConnection extends Thread {

	// Instance Data
	private String host = null;
	private int port = 0;

	protected boolean server = false;
	/**
	 * Volatile so that a runThread value set by stopThread on another thread is seen by the loop
	 * in run.
	 */
	protected volatile boolean runThread = true;
	protected boolean ok = true;
	protected Socket socket = null;
	protected ServerSocket serverSocket = null;
	protected Netcaster netcaster = null;

	// Instance Properties
	public final boolean isOk() { return ok; }

	protected abstract DebugListener getDEBUG();

	// Constructors
	public NetConnection(ServerSocket serverSocket, int port, Netcaster netcaster) {
		ok = true;
		this.host = null;
		this.port = port;
		this.server = true;
		this.netcaster = netcaster;
		this.serverSocket = serverSocket;
	}

	public NetConnection(String host, int port, Netcaster netcaster) {
		ok = true;
		this.host = host;
		this.port = port;
		this.server = false;
		this.netcaster = netcaster;
	}

	// Public Methods
	public final boolean isClient() { return !server; }

	public void stopThread() {
		if (getDEBUG().isOn())
			getDEBUG().println("stopping thread");
		runThread = false;
	}

	public final boolean isServer() { return server; }

	public void disconnect() {
		if (socket != null) {
			if (getDEBUG().isOn())
				getDEBUG().println("disconnecting socket");
			try {
				socket.close();
				if (getDEBUG().isOn())
					getDEBUG().println("socket disconnected");
			}
			catch (IOException e) {
				if (getDEBUG().isOn())
					getDEBUG().println("Exception caught in NetConnection.disconnect(socket): " + e.toString());
			}
		}

		if (serverSocket != null) {
			if (getDEBUG().isOn())
				getDEBUG().println("disconnecting server socket");
			try {
				serverSocket.close();
				if (getDEBUG().isOn())
					getDEBUG().println("server socket disconnected");
			}
			catch (IOException e) {
				if (getDEBUG().isOn())
					getDEBUG().println("Exception caught in NetConnection.disconnect(serverSocket): " + e.toString());
			}
		}

		// Clearing the fields lets a later makeSocket or makeServerSocket create fresh ones,
		// because both return early while their field is non-null.
		socket = null;
		serverSocket = null;
		ok = true;
	}

	// Protected Methods
	protected void makeServerSocket(int port) {
		// A ServerSocket passed to the server constructor is kept, so the subclasses' call to this
		// method creates one only when null was passed.
		if (serverSocket != null)
			return;

		try {
			if (getDEBUG().isOn())
				getDEBUG().println("Creating new ServerSocket");

			// create the serversocket and hope it initializes ok ...
			serverSocket = new ServerSocket(port);
		}
		catch (IOException e) {
			if (getDEBUG().isOn())
				getDEBUG().println("Exception thrown in makeServerSocket:\n\t" + e.toString());
			ok = false;
		}
	}

	protected void makeSocket(String host, int port) {
		if (socket != null)
			return;

		try {
			if (getDEBUG().isOn())
				getDEBUG().println("About to request socket to host " + host + " port " + port);

			// An unresolvable host throws UnknownHostException, which is an IOException, so it
			// ends in the catch below with ok false.
			InetAddress addr = InetAddress.getByName(host);
			socket = new Socket(addr, port);

			if (getDEBUG().isOn())
				getDEBUG().println("Socket connection to host established");
		}
		catch (IOException e) {
			if (getDEBUG().isOn())
				getDEBUG().println("Exception thrown in makeSocket:\n\t" + e.toString());
			ok = false;
		}
	}

	// Event Methods
	public void run() {
		if (!ok) return;

		try {
			if (server) {
				if (getDEBUG().isOn())
					getDEBUG().println("ServerSocket listening for clients on port " + port);

				// wait here for client connection
				socket = serverSocket.accept();
				ok = true;

				if (getDEBUG().isOn())
					getDEBUG().println("Socket connection made by ServerSocket");
			} // if
		}
		catch (IOException e) {
			if (getDEBUG().isOn())
				getDEBUG().println("Exception caught in NetConnection.run()\n\t" + e.toString());
			ok = false;
		}
	}

}
