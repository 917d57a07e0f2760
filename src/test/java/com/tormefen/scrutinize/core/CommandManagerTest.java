/*
 * Checks how typed commands stack, replace and end, and how one typed line is split into commands,
 * on one Session kept for the whole class.
 */
package com.tormefen.scrutinize.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.tormefen.scrutinize.Session;
import com.tormefen.scrutinize.core.graphics.commands.PanDynamicCommand;
import com.tormefen.scrutinize.core.graphics.commands.ZoomDynamicCommand;
import com.tormefen.scrutinize.core.misc.commands.StartCommand;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CommandManagerTest {
  private static Session session;

  @BeforeClass
  public static void start() {
    session = new Session();
  }

  @AfterClass
  public static void stop() {
    session.close();
  }

  private Command active() {
    return session.universe.getCommandManager().peekActiveCommand();
  }

  @Test
  public void commandsStackAndQuitByLevel() {
    // The Session sent "$start" when it was made, so the start command is active first.
    assertEquals(StartCommand.class, active().getClass());

    // A higher level runs above and hands back; an equal level replaces.
    session.send("$zoomDynamic");
    // $fit finishes at once and hands back, so the zoom command is active again.
    session.send("$fit");
    assertEquals(ZoomDynamicCommand.class, active().getClass());
    session.send("$panDynamic");
    assertEquals(PanDynamicCommand.class, active().getClass());
    session.send("$start");
    assertEquals(StartCommand.class, active().getClass());

    // Text after a command on one line goes to that command; ';' ends it.
    session.send("$gline 0 0 0 1 1 0 ; $gline 1 1 0 2 0 0");
    // Both unnamed lines get generated names under the root, e.1 then e.2, so both halves of the
    // line ran.
    assertNotNull(session.node("/e.1"));
    assertNotNull(session.node("/e.2"));
    // Text after '!' is a comment.
    session.send("$gpoint 1 2 3 ! $gpoint 4 5 6");
    assertNotNull(session.node("/p.1"));
    // Only the first point was built.
    assertNull(session.node("/p.2"));
  }
}
