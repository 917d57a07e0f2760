/*
 * Keeps lists of input and output network connections so one instance can act as a server, a
 * client, or both at once. startServer and connectClient each open an input and an output
 * connection on the two fixed ports, crosswise for the two roles. Outgoing text is fanned out over
 * the output list, and freeze and unfreeze switch autoflush on every output. Each state change is
 * broadcast on "%netcaster" through one reused NetcasterEvent: type 1 server started, 2 server
 * stopped, 3 client connected, 4 client disconnected, 5 input count changed.
 */
package com.tormefen.scrutinize.core.system;

import com.tormefen.scrutinize.core.CoreEntity;
import com.tormefen.scrutinize.core.misc.events.DebugListener;
import com.tormefen.scrutinize.core.system.events.NetcasterEvent;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public final class Netcaster extends CoreEntity {
    /**
     * The server's input and the client's output use CLIENT_TO_SERVER_PORT, and the reverse
     * direction uses SERVER_TO_CLIENT_PORT.
     */
    public static int CLIENT_TO_SERVER_PORT = 5336;
    public static int SERVER_TO_CLIENT_PORT = 5337;

    private SystemWorld systemWorld = null;

    /**
     * Both lists can hold server and client connections together; isServer and isClient tell them
     * apart when stopping or disconnecting one role.
     */
    private LinkedList inputs = new LinkedList();
    private LinkedList outputs = new LinkedList();

    private Random random = new Random();
    /**
     * A random value fixed per instance and read through getId.
     */
    private int id = Math.abs(random.nextInt());

    private boolean serverStarted = false;
    private boolean clientConnected = false;
    /**
     * Moved only by incrementInputsCount and decrementInputsCount, not by the size of inputs.
     */
    private int inputsCount = 0;

    /**
     * The same event object serves every broadcast, so its type is set again before each one.
     */
    private NetcasterEvent netcasterEvent = new NetcasterEvent();

    /**
     * The DebugListener for this class.
     */
    private DebugListener DEBUG = null;

    public int getId() {
        return id;
    }

    public synchronized boolean startServer() {
        if (serverStarted) {
            System.err.println("Warning - server was already started");
            return true;
        }

        // The input connection is opened first; if it fails, && skips creating the output.
        if (newServerConnectionIn(null) && newServerConnectionOut(null)) {
            serverStarted = true;
            netcasterEvent.setType(1);
            getBroadcastManager().broadcast("%netcaster", netcasterEvent);
        } else {
            if (DEBUG.isOn()) DEBUG.println("Failed to start server");
            serverStarted = false;
        }

        return serverStarted;
    }

    public synchronized void stopServer() {
        if (!serverStarted) {
            System.err.println("Warning - server was not started");
            return;
        }

        // Only server connections are closed, so an open client session survives; Iterator.remove
        // drops entries without breaking the loop.
        Iterator it = inputs.iterator();
        while (it.hasNext()) {
            NetConnection in = (NetConnection) it.next();
            if (in.isServer()) {
                in.disconnect();
                it.remove();
            }
        }

        it = outputs.iterator();
        while (it.hasNext()) {
            NetConnection out = (NetConnection) it.next();
            if (out.isServer()) {
                out.disconnect();
                it.remove();
            }
        }

        serverStarted = false;
        netcasterEvent.setType(2);
        getBroadcastManager().broadcast("%netcaster", netcasterEvent);
    }

    /**
     * Goes only to client-role outputs and skips the isNetcastable filter that sendMessage
     * applies.
     */
    public synchronized void sendMessageToServer(String message) {
        Iterator it = outputs.iterator();
        while (it.hasNext()) {
            NetConnectionOut out = (NetConnectionOut) it.next();
            if (out.isClient()) out.sendMessage(message);
        }
    }

    /**
     * Turns autoflush back on and flushes, so output held back since freeze is written out.
     */
    public synchronized void unfreeze() {
        Iterator it = outputs.iterator();
        while (it.hasNext()) {
            NetConnectionOut out = (NetConnectionOut) it.next();
            out.setAutoflush(true);
            out.flush();
        }
    }

    /**
     * Not synchronized itself, but each call it makes is; the client role is shut down before the
     * server role.
     */
    public void close() {
        if (clientConnected) disconnectClient();
        if (serverStarted) stopServer();
    }

    public synchronized void disconnectClient() {
        if (!clientConnected) {
            System.err.println("Warning - client was not connected");
            return;
        }

        Iterator it = inputs.iterator();
        while (it.hasNext()) {
            NetConnection in = (NetConnection) it.next();
            if (in.isClient()) {
                in.disconnect();
                it.remove();
            }
        }

        it = outputs.iterator();
        while (it.hasNext()) {
            NetConnection out = (NetConnection) it.next();
            if (out.isClient()) {
                out.disconnect();
                it.remove();
            }
        }

        clientConnected = false;

        netcasterEvent.setType(4);
        getBroadcastManager().broadcast("%netcaster", netcasterEvent);
    }

    /**
     * Every server-role output receives the message with toId.
     */
    public synchronized void sendMessageToClient(String message, int toId) {
        Iterator it = outputs.iterator();
        while (it.hasNext()) {
            NetConnectionOut out = (NetConnectionOut) it.next();
            if (out.isServer()) out.sendPrivateMessage(message, toId);
        }
    }

    public Netcaster() {
    }

    /**
     * The netcaster never logs a change, so its backup holds no state.
     */
    public CoreEntity backup() {
        return new Netcaster();
    }

    public Netcaster(SystemWorld systemWorld) {
        super(systemWorld.getUniverse());

        // DEBUG is created only here, and the startServer failure path, the input counters and
        // isNetcastable read it.
        if (DEBUG == null) DEBUG = new DebugListener("Netcaster", getBroadcastManager());
    }

    public boolean isServerStarted() {
        return serverStarted;
    }

    public boolean isClientConnected() {
        return clientConnected;
    }

    public int getInputsCount() {
        return inputsCount;
    }

    /**
     * Passes the filter, then goes to every output, server and client alike.
     */
    public synchronized void sendMessage(String message) {
        if (!isNetcastable(message)) return;

        Iterator it = outputs.iterator();
        while (it.hasNext()) {
            NetConnectionOut out = (NetConnectionOut) it.next();
            out.sendMessage(message);
        }
    }

    /**
     * Unlike sendMessage, no isNetcastable check is made before sending.
     */
    public synchronized void resendMessage(String message) {
        Iterator it = outputs.iterator();
        while (it.hasNext()) {
            NetConnectionOut out = (NetConnectionOut) it.next();
            out.resendMessage(message);
        }
    }

    /**
     * With autoflush off, output is held until unfreeze flushes it.
     */
    public synchronized void freeze() {
        Iterator it = outputs.iterator();
        while (it.hasNext()) {
            NetConnectionOut out = (NetConnectionOut) it.next();
            out.setAutoflush(false);
        }
    }

    /**
     * A connection joins outputs only when isOk() holds, and the same check is the return value.
     */
    synchronized boolean newServerConnectionOut(ServerSocket serverSocket) {
        NetConnectionOut out = new NetConnectionOut(serverSocket, SERVER_TO_CLIENT_PORT, this);
        if (out.isOk()) outputs.addLast(out);
        return out.isOk();
    }

    synchronized boolean newClientConnectionOut(String host) {
        NetConnectionOut out = new NetConnectionOut(host, CLIENT_TO_SERVER_PORT, this);
        if (out.isOk()) outputs.addLast(out);
        return out.isOk();
    }

    public synchronized void incrementInputsCount() {
        ++inputsCount;
        netcasterEvent.setType(5);
        netcasterEvent.setInputCount(inputsCount);
        getBroadcastManager().broadcast("%netcaster", netcasterEvent);
        if (DEBUG.isOn()) DEBUG.println("++Inputs count = " + inputsCount);
    }

    /**
     * Returns true without opening new connections if already connected.
     */
    public synchronized boolean connectClient(String server) {
        if (clientConnected) {
            System.err.println("Warning - client was already started");
            return true;
        }

        try {
            URL url = new URL(server);
            String host = url.getHost();
            if (newClientConnectionIn(host) && newClientConnectionOut(host)) {
                clientConnected = true;
                netcasterEvent.setType(3);
                getBroadcastManager().broadcast("%netcaster", netcasterEvent);
            }
        } catch (MalformedURLException e) {
            // On a bad URL nothing is opened and false is returned, since clientConnected stays
            // false.
            System.err.println("Bad URL");
        }

        return clientConnected;
    }

    /**
     * Drops a server connection whose peer has gone. Only its own socket is closed: the server
     * socket is shared with the connections still open.
     */
    synchronized void removeServerConnectionIn(NetConnectionIn in) {
        // If the connection is no longer in the list, nothing is closed and the count is not
        // lowered, so a second call for the same connection has no effect.
        if (!inputs.remove(in)) return;
        try {
            in.socket.close();
        } catch (IOException e) {
        }
        decrementInputsCount();
    }

    synchronized boolean newServerConnectionIn(ServerSocket serverSocket) {
        NetConnectionIn in = new NetConnectionIn(serverSocket, CLIENT_TO_SERVER_PORT, this);
        if (in.isOk()) inputs.addLast(in);
        return in.isOk();
    }

    synchronized boolean newClientConnectionIn(String host) {
        NetConnectionIn in = new NetConnectionIn(host, SERVER_TO_CLIENT_PORT, this);
        if (in.isOk()) inputs.addLast(in);
        return in.isOk();
    }

    public synchronized void decrementInputsCount() {
        // The count stops at zero: with nothing left to remove, no event is sent, though the debug
        // line still prints.
        if (inputsCount > 0) {
            --inputsCount;
            netcasterEvent.setType(5);
            netcasterEvent.setInputCount(inputsCount);
            getBroadcastManager().broadcast("%netcaster", netcasterEvent);
        }
        if (DEBUG.isOn()) DEBUG.println("--Inputs count = " + inputsCount);
    }

    // local session and control commands are not sent over the network
    private final boolean isNetcastable(String message) {
        // Only an empty, one-character or '$'-prefixed message is checked against the list;
        // anything else, such as "hello", is netcastable. For "" the charAt call is never reached
        // because length() <= 1 already holds, and no prefix matches, so it returns true.
        if (message.length() <= 1 || message.charAt(0) == '$') {
            // The prefixes are matched with startsWith, so "$playToMark 5" is already caught by
            // "$play" and "$stopServer" by "$stop". A '$' command not in the list, such as "$foo",
            // still goes out.
            if (message.startsWith("$start") ||
                    message.startsWith("$quit") ||
                    message.startsWith("$connectClient") ||
                    message.startsWith("$disconnectClient") ||
                    message.startsWith("$setPlaybackFile") ||
                    message.startsWith("$play") ||
                    message.startsWith("$fastForward") ||
                    message.startsWith("$playToMark") ||
                    message.startsWith("$step") ||
                    message.startsWith("$stop") ||
                    message.startsWith("$mark") ||
                    message.startsWith("$saveSession") ||
                    message.startsWith("$saveSessionAs") ||
                    message.startsWith("$refresh") ||
                    message.startsWith("$startServer") ||
                    message.startsWith("$stopServer") ||
                    message.startsWith("$debugOn") ||
                    message.startsWith("$debugOff") ||
                    message.startsWith("$debugReport")) {
                if (DEBUG.isOn()) DEBUG.println(message + "<- is netcastable? NO");
                return false;
            }
        }
        return true;
    }
}
