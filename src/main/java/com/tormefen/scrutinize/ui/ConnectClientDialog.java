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
   * This stays false unless OK or Enter in the text field confirms, so callers check isOk after
   * the modal dialog returns.
   */
  private boolean ok = false;
  private String host = "localhost";

  public boolean isOk() {
    return ok;
  }

  private JPanel panel1 = new JPanel();
  private JButton okButton = new JButton();
  private JButton cancelButton = new JButton();
  private XYLayout xYLayout1 = new XYLayout();
  private JTextField jTextField1 = new JTextField();
  private JLabel jLabel2 = new JLabel();
  private GroupBox groupBox1 = new GroupBox();
  private XYLayout xYLayout2 = new XYLayout();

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
    this(null, "", false);
  }

  public String getHostname() {
    return "http://" + host;
  }

  private void jbInit() throws Exception {
    this.setTitle("Connect Client");
    // This forces modality whatever the constructor was given, so showing the dialog blocks until
    // it closes.
    this.setModal(true);
    this.setResizable(false);
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosingPerformed(e);
      }
    });
    panel1.setLayout(xYLayout1);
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
    xYLayout1.setHeight(139);
    xYLayout1.setWidth(347);
    jTextField1.setText(host);
    jTextField1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jTextField1_actionPerformed(e);
      }
    });
    jLabel2.setFont(new java.awt.Font("Monospaced", 0, 12));
    jLabel2.setText("http://");
    groupBox1.setLabel("Server");
    groupBox1.setLayout(xYLayout2);
    this.getContentPane().add(panel1);
    panel1.add(groupBox1, new XYConstraints(4, 12, 321, 73));
    groupBox1.add(jTextField1, new XYConstraints(51, 11, 228, -1));
    groupBox1.add(jLabel2, new XYConstraints( -1, 13, -1, -1));
    panel1.add(okButton, new XYConstraints(198, 102, -1, -1));
    panel1.add(cancelButton, new XYConstraints(251, 102, -1, -1));
  }

  public void okButton_actionPerformed(ActionEvent e) {
    // The field is read only on confirm; Cancel keeps the previous host.
    host = jTextField1.getText();
    ok = true;
    dispose();
  }

  public void cancelButton_actionPerformed(ActionEvent e) {
    ok = false;
    dispose();
  }

  /**
   * Enter in the field confirms exactly like OK.
   */
  void jTextField1_actionPerformed(ActionEvent e) {
    host = jTextField1.getText();
    ok = true;
    dispose();
  }

  public void this_windowClosingPerformed(WindowEvent e) {
    // Closing the window counts as cancel and leaves host unchanged.
    ok = false;
  }
}
