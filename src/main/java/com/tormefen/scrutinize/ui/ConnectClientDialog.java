/*
 * A modal dialog that asks for the server host name for a connection. Pressing OK, or Enter in the
 * text field, stores the field's text and sets the ok flag; Cancel or the close box leaves the
 * flag false. Callers show the dialog, and once it closes they check isOk before reading
 * getHostname, which puts the http scheme in front of the stored host.
 */
package com.tormefen.scrutinize.ui;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ConnectClientDialog extends JDialog {

  /**
   * This stays false until the user confirms, so a dialog closed any other way reports not-ok.
   */
  private boolean ok = false;
  /**
   * It holds the bare host with no scheme. It starts as the text-field default and changes only
   * when the user confirms.
   */
  private String host = "localhost";

  public boolean isOk() {
    return ok;
  }

  private JPanel panel1 = new JPanel();
  private JButton okButton = new JButton();
  private JButton cancelButton = new JButton();
  private XYLayout panelLayout = new XYLayout();
  private JTextField hostTextField = new JTextField();
  private JLabel protocolLabel = new JLabel();
  private GroupBox serverGroupBox = new GroupBox();
  private XYLayout serverGroupBoxLayout = new XYLayout();

  public ConnectClientDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public ConnectClientDialog() {
    // With no owner frame and modal set to false here, jbInit still turns the dialog modal.
    this(null, "", false);
  }

  public String getHostname() {
    return "http://" + host;
  }

  private void jbInit() throws Exception {
    this.setTitle("Connect Client");
    // This overrides whatever modal flag the constructor got, so setVisible(true) blocks until the
    // dialog is disposed.
    this.setModal(true);
    this.setResizable(false);
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosingPerformed(e);
      }
    });
    panel1.setLayout(panelLayout);
    okButton.setText("OK");
    okButton.setFocusPainted(false);
    okButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okButton_actionPerformed(e);
      }
    });
    cancelButton.setText("Cancel");
    cancelButton.setFocusPainted(false);
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelButton_actionPerformed(e);
      }
    });
    // These set the preferred size of the absolute layout, which pack uses to size the dialog.
    panelLayout.setHeight(139);
    panelLayout.setWidth(347);
    hostTextField.setText(host);
    hostTextField.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        hostTextField_actionPerformed(e);
      }
    });
    protocolLabel.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
    protocolLabel.setText("http://");
    serverGroupBox.setLabel("Server");
    serverGroupBox.setLayout(serverGroupBoxLayout);
    this.getContentPane().add(panel1);
    panel1.add(serverGroupBox, new XYConstraints(4, 12, 321, 73));
    serverGroupBox.add(hostTextField, new XYConstraints(51, 11, 228, -1));
    serverGroupBox.add(protocolLabel, new XYConstraints( -1, 13, -1, -1));
    panel1.add(okButton, new XYConstraints(198, 102, -1, -1));
    panel1.add(cancelButton, new XYConstraints(251, 102, -1, -1));
  }

  public void okButton_actionPerformed(ActionEvent e) {
    // The field text is copied only on confirmation, so after Cancel, host keeps its earlier
    // value.
    host = hostTextField.getText();
    ok = true;
    dispose();
  }

  public void cancelButton_actionPerformed(ActionEvent e) {
    ok = false;
    dispose();
  }

  void hostTextField_actionPerformed(ActionEvent e) {
    // Pressing Enter in the field confirms it the same way the OK button does.
    host = hostTextField.getText();
    ok = true;
    dispose();
  }

  public void this_windowClosingPerformed(WindowEvent e) {
    // This only clears the flag; the JDialog's default close operation then hides the window.
    ok = false;
  }
}
