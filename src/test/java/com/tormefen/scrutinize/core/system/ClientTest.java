/*
 * Runs a second copy of the program in its own JVM as the server and tests this process's Session
 * as its client. The child is started once for the class. The Session is made only after the
 * child's server-to-client port accepts a connection, and both are closed after the tests. The
 * test writes commands straight into the child's client-to-server port and waits for them to
 * appear in this process's scene.
 */
package com.tormefen.scrutinize.core.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tormefen.scrutinize.Scrutinize;
import com.tormefen.scrutinize.Session;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * This instance as the client of another one, started as a user starts the program.
 */
public class ClientTest {
  private static Process server;
  private static Session s;

  @BeforeClass
  public static void start() throws Exception {
    // The child gets the same java executable, class path and library path as this JVM, and runs
    // the program's main class.
    server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "--add-exports", "java.desktop/sun.awt=ALL-UNNAMED",
        "-Djava.library.path=" + System.getProperty("java.library.path"),
        "-cp", System.getProperty("java.class.path"), Scrutinize.class.getName())
        .inheritIO().start();
    Session.await(() -> {
      // The probe socket is closed as soon as it connects; a refused connection means the server
      // is not listening yet.
      try (Socket probe = new Socket("localhost", Netcaster.SERVER_TO_CLIENT_PORT)) {
        return true;
      } catch (Exception e) {
        return false;
      }
    }, 15);
    s = new Session();
  }

  @AfterClass
  public static void stop() {
    s.close();
    server.destroy();
  }


  @Test
  public void aClientMirrorsTheServerUntilItDisconnects() throws Exception {
    try (Socket program = new Socket("localhost", Netcaster.CLIENT_TO_SERVER_PORT);
         Socket reader = new Socket("localhost", Netcaster.SERVER_TO_CLIENT_PORT)) {
      // A read that waits 5000 ms throws a SocketTimeoutException, so the loop below fails instead
      // of hanging.
      reader.setSoTimeout(5000);
      PrintWriter out = new PrintWriter(program.getOutputStream(), true);
      // Sent before this session connects, to check that a client receives what the server already
      // held.
      out.println("$gpoint \"name=early\" 0 0 0");
      Thread.sleep(500);
      s.send("$connectClient \"http://localhost\"");
      assertTrue(s.universe.getSystemWorld().getNetcaster().isClientConnected());
      Session.await(() -> s.node("/early") != null, 15);
      out.println("$gpoint \"name=late\" 0 0 0");
      Session.await(() -> s.node("/late") != null, 15);
      // Something lost here, outside the commands, comes back with the server's session.
      Session.onEventThread(() -> s.scene().remove(s.scene().getGPath("/early")));
      s.send("$refresh");
      Session.await(() -> s.node("/early") != null && s.node("/late") != null, 15);

      s.send("$disconnectClient");
      assertFalse(s.universe.getSystemWorld().getNetcaster().isClientConnected());
      // After disconnecting, no input is left open on this side.
      assertEquals(0, s.universe.getSystemWorld().getNetcaster().getInputsCount());
      // The server's other readers are still served.
      out.println("$gpoint \"name=after\" 0 0 0");
      BufferedReader in = new BufferedReader(new InputStreamReader(reader.getInputStream()));
      String line;
      while ((line = in.readLine()) != null && !line.endsWith("\"name=after\" 0 0 0")) { }
      assertTrue(line != null);
    }
  }
}
