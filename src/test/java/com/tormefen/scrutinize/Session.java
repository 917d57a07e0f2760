package com.tormefen.scrutinize;

import static org.junit.Assert.assertTrue;

import com.tormefen.scrutinize.core.Universe;
import com.tormefen.scrutinize.core.graphics.GNode;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.graphics.GView;
import com.tormefen.scrutinize.core.graphics.events.MouseButtonEvent;
import com.tormefen.scrutinize.core.graphics.events.MouseMotionEvent;
import com.tormefen.scrutinize.core.misc.events.PrintEvent;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;

/**
 * A universe joined as MainFrame joins it: initialised with the arguments, its view shown in a
 * window, and "$start" sent.
 */
public class Session {
  public final Universe universe = new Universe();
  public final List<String> printed = new ArrayList<>();
  private final JFrame frame = new JFrame();

  public Session(String... args) {
    universe.initialize(args);
    universe.getBroadcastManager().addListener("%print",
        e -> printed.add(((PrintEvent) e).getTextString()));
    frame.add(universe.getGraphicsWorld().getActiveView().getPanel());
    frame.setSize(400, 400);
    frame.setVisible(true);
    send("$start");
  }

  /**
   * A typed command, handed in on the event thread as the command field hands it in.
   */
  public void send(String message) {
    onEventThread(() -> universe.getCommandManager().messageHandler(message));
  }

  /**
   * Runs what a user does on the event thread, where the window's own events are handled.
   */
  public static void onEventThread(Runnable action) {
    if (EventQueue.isDispatchThread()) {
      action.run();
      return;
    }
    try {
      EventQueue.invokeAndWait(action);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public GScene scene() {
    return universe.getGraphicsWorld().getScene();
  }

  public GNode node(String pathname) {
    return scene().getGNode(pathname);
  }

  public GView view() {
    return universe.getGraphicsWorld().getActiveView();
  }

  /**
   * A mouse event at a pixel of the view, as the view's mouse listener broadcasts it.
   */
  public void mouse(String action, int x, int y) {
    onEventThread(() -> {
      if (action.startsWith("button")) {
        universe.getBroadcastManager().broadcast("%mouse_button", new MouseButtonEvent(action, 0, x, y));
      } else {
        universe.getBroadcastManager().broadcast("%mouse_motion", new MouseMotionEvent(action, 0, x, y));
      }
    });
  }

  /**
   * Waits up to the given seconds for the condition, then a little longer: typed commands are
   * dropped until the network thread has finished with its message.
   */
  public static void await(BooleanSupplier condition, int seconds) throws InterruptedException {
    for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++) Thread.sleep(50);
    assertTrue(condition.getAsBoolean());
    Thread.sleep(300);
  }

  public void close() {
    frame.dispose();
    universe.getSystemWorld().close();
  }
}
