/*
 * Drives one in-process Session through text commands on recording, saving and playback, the
 * network server, printed output, broadcast events and debug reports. The Session and a temporary
 * directory for session files are made once for the class. After each test, $resetSession and
 * clearing the printed list put the session back to an empty state. Network tests use the ports
 * held in Netcaster's static fields, and the one test that changes those fields restores them in a
 * finally block.
 */
package com.tormefen.scrutinize.core.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tormefen.scrutinize.Session;
import com.tormefen.scrutinize.core.misc.events.FreezeUIEvent;
import com.tormefen.scrutinize.core.misc.events.ProgressBarEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SessionsTest {
  private static Session s;
  private static File dir;

  @BeforeClass
  public static void start() throws Exception {
    s = new Session();
    dir = Files.createTempDirectory("sessions").toFile();
  }

  @AfterClass
  public static void stop() {
    s.close();
  }

  @After
  public void clear() {
    s.send("$resetSession");
    s.printed.clear();
  }

  private static String path(String name) {
    return new File(dir, name).getPath();
  }

  private static List<String> lines(String name) throws Exception {
    return Files.readAllLines(new File(dir, name).toPath());
  }

  private static void write(String name, String text) throws Exception {
    Files.write(new File(dir, name).toPath(), text.getBytes());
  }


  @Test
  public void saveSessionAsAndSaveWriteTheRecording() throws Exception {
    s.send("$gpoint \"name=p\" 1 2 3");
    s.send("$saveSessionAs \"" + path("a.pbk") + "\"");
    assertTrue(lines("a.pbk").contains("$gpoint \"name=p\" 1 2 3"));
    // The save also holds the saveSessionAs command itself, marked with a leading "! ".
    assertTrue(lines("a.pbk").contains("! $saveSessionAs \"" + path("a.pbk") + "\""));
    s.send("$gline 0 0 0 1 1 0");
    // The unnamed line got the generated name e.1, which the replay below must reproduce for this
    // property to be found.
    s.send("$setProperty /e.1 \"size=3\"");
    // saveSession writes to the file last named by saveSessionAs.
    s.send("$saveSession");
    assertTrue(lines("a.pbk").contains("$gline 0 0 0 1 1 0"));

    // Reset then load brings the session back, generated names included.
    s.send("$resetSession");
    s.send("$setPlaybackFile \"" + path("a.pbk") + "\"");
    s.send("$fastForward");
    assertNotNull(s.node("/p"));
    assertEquals("3", s.node("/e.1").getProperty("size"));
  }

  @Test
  public void playbackStepsPlaysToMarksAndFastForwards() throws Exception {
    // The playback file holds points a and b, a mark, then point c.
    write("b.pbk", "$gpoint \"name=a\" 0 0 0\n$gpoint \"name=b\" 1 0 0\n$mark\n"
        + "$gpoint \"name=c\" 2 0 0\n");
    s.send("$setPlaybackFile \"" + path("b.pbk") + "\"");
    // step runs one command, so only a exists.
    s.send("$step");
    assertNotNull(s.node("/a"));
    assertNull(s.node("/b"));
    // playToMark runs up to the mark: b now exists but c does not.
    s.send("$playToMark");
    assertNotNull(s.node("/b"));
    assertNull(s.node("/c"));
    s.send("$stop");
    s.send("$deleteAll");
    // After stop and deleteAll, play goes on past the mark and creates c.
    s.send("$play");
    assertNotNull(s.node("/c"));

    s.send("$resetSession");
    assertNull(s.node("/c"));
    // After the reset the file is named again, and fastForward runs it to the end, creating both a
    // and c.
    s.send("$setPlaybackFile \"" + path("b.pbk") + "\"");
    s.send("$fastForward");
    assertNotNull(s.node("/a"));
    assertNotNull(s.node("/c"));
  }

  @Test
  public void resetAndStoppedRecordingLeaveCommandsOutOfTheSave() throws Exception {
    s.send("$gpoint \"name=before\" 0 0 0");
    s.send("$resetSession");
    assertNull(s.node("/before"));
    s.send("$stopRecording");
    s.send("$gpoint \"name=off\" 0 0 0");
    s.send("$startRecording");
    s.send("$gpoint \"name=on\" 0 0 0");
    // Of the three points only on may be saved: before was cleared by the reset, and off was sent
    // while recording was stopped.
    s.send("$saveSessionAs \"" + path("c.pbk") + "\"");
    String saved = String.join("\n", lines("c.pbk"));
    assertFalse(saved.contains("before"));
    assertFalse(saved.contains("off"));
    assertTrue(saved.contains("name=on"));
  }

  @Test
  public void theServerTakesCommandsAndSendsThisSession() throws Exception {
    try (Socket reader = new Socket("localhost", Netcaster.SERVER_TO_CLIENT_PORT);
         Socket writer = new Socket("localhost", Netcaster.CLIENT_TO_SERVER_PORT)) {
      reader.setSoTimeout(5000);
      // The server takes up a new connection on a thread of its own.
      Thread.sleep(500);
      new PrintWriter(writer.getOutputStream(), true).println("$gpoint \"name=n\" 1 1 1");
      Session.await(() -> s.node("/n") != null, 5);
      BufferedReader in = new BufferedReader(new InputStreamReader(reader.getInputStream()));
      // A command from a network writer reaches the readers unchanged, while one sent in this
      // session goes out prefixed with # and the Netcaster's id.
      assertEquals("$gpoint \"name=n\" 1 1 1", in.readLine());
      s.send("$gline \"name=m\" 0 0 0 1 1 1");
      assertEquals("#" + s.universe.getSystemWorld().getNetcaster().getId()
          + " $gline \"name=m\" 0 0 0 1 1 1", in.readLine());
    }
  }

  @Test
  public void stopAndStartTheServer() throws Exception {
    s.send("$stopServer");
    // Both ports are let go, once the threads that waited on them have seen them close.
    Session.await(() -> {
      try {
        new ServerSocket(Netcaster.CLIENT_TO_SERVER_PORT).close();
        new ServerSocket(Netcaster.SERVER_TO_CLIENT_PORT).close();
        return true;
      } catch (Exception e) {
        return false;
      }
    }, 5);
    s.send("$startServer");
    try (Socket writer = new Socket("localhost", Netcaster.CLIENT_TO_SERVER_PORT)) {
      new PrintWriter(writer.getOutputStream(), true).println("$gpoint \"name=r\" 1 1 1");
      Session.await(() -> s.node("/r") != null, 5);
    }
  }

  @Test
  public void textProgressFreezeAndDebugCommands() {
    List<Object> events = new ArrayList<>();
    // Both listeners add to one list, so events are indexed in arrival order: progress at 0,
    // freeze on at 1, freeze off at 2.
    s.universe.getBroadcastManager().addListener("%progressBar", events::add);
    s.universe.getBroadcastManager().addListener("%freeze_ui", events::add);
    s.send("$echo one two ;");
    s.send("$println \"hello there\"");
    // echo prints each word before the ; as its own line, while println prints the quoted text as
    // one line.
    assertEquals(List.of("one", "two", "hello there"), s.printed);
    s.send("$clear");
    long t = System.currentTimeMillis();
    s.send("$sleep 200");
    // The elapsed time shows that send returned only after the 200 ms sleep had run.
    assertTrue(System.currentTimeMillis() - t >= 200);
    s.send("$progressBar 40");
    assertEquals(40, ((ProgressBarEvent) events.get(0)).getValue());
    s.send("$freezeUI");
    s.send("$unfreezeUI");
    assertTrue(((FreezeUIEvent) events.get(1)).isOn());
    assertFalse(((FreezeUIEvent) events.get(2)).isOn());
    s.printed.clear();
    s.send("$debugOn Recorder ;");
    s.send("$gpoint \"name=d\" 0 0 0");
    s.send("$debugReport Recorder ;");
    s.send("$debugOff Recorder ;");
    // Traced output: debugOn prints ON; while it is on, each command the Recorder takes,
    // debugReport and debugOff included, is printed after a "Recorder: " prefix; debugReport then
    // prints the state ON, and debugOff then prints OFF.
    assertEquals(List.of("Recorder: ON", "Recorder: $gpoint \"name=d\" 0 0 0",
        "Recorder: $debugReport Recorder ;", "Recorder: ON", "Recorder: $debugOff Recorder ;",
        "Recorder: OFF"), s.printed);
  }

  @Test
  public void aFinishedRecorderCommandTakesNoMoreInput() {
    s.send("$setPlaybackFile \"" + path("x.pbk") + "\"");
    s.send("$println hello");
    // The println after setPlaybackFile runs as a command of its own and prints hello, while the
    // playback file stays as set.
    assertEquals(List.of("hello"), s.printed);
    assertEquals(path("x.pbk"), s.universe.getSystemWorld().getRecorder().getPlaybackFile());
  }
  @Test
  public void disconnectingAsAClientKeepsTheServersReaders() throws Exception {
    // The original ports are kept so they can be restored in finally, since other tests read these
    // static fields.
    int toServer = Netcaster.CLIENT_TO_SERVER_PORT;
    int toClient = Netcaster.SERVER_TO_CLIENT_PORT;
    try (Socket reader = new Socket("localhost", toClient);
         ServerSocket peerIn = new ServerSocket(0);
         ServerSocket peerOut = new ServerSocket(0)) {
      reader.setSoTimeout(5000);
      Thread.sleep(500);
      // Another instance, on ports of its own, for this one to be the client of.
      Netcaster.CLIENT_TO_SERVER_PORT = peerIn.getLocalPort();
      Netcaster.SERVER_TO_CLIENT_PORT = peerOut.getLocalPort();
      s.send("$connectClient \"http://localhost\"");
      assertTrue(s.universe.getSystemWorld().getNetcaster().isClientConnected());
      s.send("$disconnectClient");
      // Sent after the disconnect, this point must still reach the reader connected to this
      // instance's own server.
      s.send("$gpoint \"name=kept\" 0 0 0");
      BufferedReader in = new BufferedReader(new InputStreamReader(reader.getInputStream()));
      String line;
      while ((line = in.readLine()) != null && !line.endsWith("\"name=kept\" 0 0 0")) { }
      assertNotNull(line);
    } finally {
      Netcaster.CLIENT_TO_SERVER_PORT = toServer;
      Netcaster.SERVER_TO_CLIENT_PORT = toClient;
    }
  }
}
