package com.tormefen.scrutinize;

import com.tormefen.scrutinize.core.Universe;
import com.tormefen.scrutinize.core.graphics.GNode;
import com.tormefen.scrutinize.core.graphics.GScene;
import com.tormefen.scrutinize.core.misc.events.PrintEvent;

import java.util.ArrayList;
import java.util.List;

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

  public void send(String message) {
    universe.getCommandManager().messageHandler(message);
  }

  public GScene scene() {
    return universe.getGraphicsWorld().getScene();
  }

  public GNode node(String pathname) {
    return scene().getGNode(pathname);
  }

  public void close() {
    frame.dispose();
    universe.getSystemWorld().close();
  }
}
