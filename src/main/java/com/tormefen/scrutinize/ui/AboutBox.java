/*
 * A modal-style about dialog that shows an icon, six HTML text lines and two buttons. OK and the
 * window's close box both dispose it. "Visit web site" tries to open the stored page through the
 * Windows start command, first as a plain command string and then through cmd. The whole component
 * tree is built once, in the constructor, before pack sizes the dialog.
 */
package com.tormefen.scrutinize.ui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;


//   -----------------------
///   AboutBox
//   -----------------------
public class AboutBox extends JDialog
{

   private static final String WEBPAGE = "http://www.acmetools.example/default.htm";

   //   -----------------------
   ///   Constructors
   //   -----------------------

   public AboutBox(Frame parent) {
      super(parent);
      // This turns on window-event delivery, so processWindowEvent below receives closing events
      // even though no WindowListener is added.
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      // Any exception thrown while building the UI, for example while loading the icon resource,
      // is only printed, and construction still goes on to pack.
      try {  jbInit(); } catch(Exception e) { e.printStackTrace(); }
      pack();
   }



   //   -----------------------
   ///   Utility Methods
   //   -----------------------
   
   protected void processWindowEvent(WindowEvent e) {
      if ( e.getID() == WindowEvent.WINDOW_CLOSING ) {
         // The dialog is disposed before the superclass handles the closing event, so closing by
         // the title bar acts the same as OK.
         cancel();
      }
      // Each window event makes buttonOK the root pane's default button again, so pressing Enter
      // activates OK.
      getRootPane().setDefaultButton(buttonOK);
      super.processWindowEvent(e);
   }



   //   -----------------------
   ///   Initialisation
   //   -----------------------

   private void jbInit() throws Exception {

      // The image is looked up relative to this class's package on the classpath.
      imageIcon = new ImageIcon(getClass().getResource("haggisclip.gif"));

      setTitle("About Scrutinize");
      setResizable(false);
      panel1.setLayout(panel1Layout);
      panel2.setLayout(panel2Layout);
      insetsPanel1.setLayout(insetsPanel1Layout);
      insetsPanel2.setLayout(insetsPanel2Layout);
      insetsPanel3.setLayout(insetsPanel3Layout);
      insetsPanel4.setLayout(insetsPanel4Layout);
      insetsPanel2.setBorder(new EmptyBorder(10,10,10,10));
      insetsPanel3.setBorder(new EmptyBorder(10,10,10,10));
      insetsPanel4.setBorder(null);

      // JLabel renders text that starts with html as HTML, which lets the name use a larger font
      // and a superscript mark.
      label1.setText("<html><font size=+2>Scrutinize</font><font size=-1><sup>TM</sup></html>");
      label2.setText("<html>Version 1.0 (Build 13)</html>");
      label3.setText("<html>Copyright &copy; 2000-2002 Jane Doe, Acme Tools.</html>");
      label4.setText("<html>All rights reserved.</html>");
      label5.setText("<html>Conditions of use may be found in the supplied readme files.</html>");
      label6.setText("<html>For more information, please visit www.AcmeTools.example.</html>");

      buttonGo.setText("Visit web site");
      buttonGo.setFocusPainted(false);
      buttonGo.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            buttonGo_actionPerformed(e);
         }
      });

      buttonOK.setText("OK");
      buttonOK.setFocusPainted(false);
      buttonOK.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            buttonOK_actionPerformed(e);
         }
      });
      
      // The nesting is panel1 (north), then panel2 with the icon panel at west and the text grid
      // at center; the button row is the grid's last cell.
      getContentPane().add(panel1, null);
      panel1.add(panel2, BorderLayout.NORTH);
      panel2.add(insetsPanel2, BorderLayout.WEST);
      insetsPanel2.add(imageControl, null);
      panel2.add(insetsPanel3, BorderLayout.CENTER);
      insetsPanel3.add(label1, null);
      insetsPanel3.add(label2, null);
      insetsPanel3.add(label3, null);
      insetsPanel3.add(label4, null);
      insetsPanel3.add(label5, null);
      insetsPanel3.add(label6);      
      insetsPanel3.add(insetsPanel4, null);
      insetsPanel4.add(buttonGo, null);
      insetsPanel4.add(buttonOK, null);
      imageControl.setIcon(imageIcon);
   }
   
   
   
   //   -----------------------
   ///   Action Handlers
   //   -----------------------

   public void actionPerformed(ActionEvent e) {
      if ( e.getSource() == buttonOK ) {
      }
   }

   public void buttonOK_actionPerformed(ActionEvent e) {
      cancel();
   }   

   public void buttonGo_actionPerformed(ActionEvent e) {
      // The page is first opened through "start"; only an IOException falls back to "cmd /c start".
      try {
         Runtime.getRuntime().exec("start " + WEBPAGE);
         // The dialog closes only if the command was launched; when both attempts fail, it stays
         // open and only a message goes to standard error.
         cancel();
      } catch (IOException ioe) {
         // "start" could not be run directly, so try it through cmd
         try {
            // Here the array form hands each argument to the process as given, instead of
            // splitting one command string on spaces.
            Runtime.getRuntime().exec(new String[] {"cmd", "/c", "start", WEBPAGE});
            cancel();
         } catch (IOException ioe2) {
            System.err.println("Sorry, couldn't start browser");
         }
      }
   }   
   
   public void cancel() {
      dispose();
   }



   //   -----------------------
   ///   Member Variables
   //   -----------------------
   private JPanel panel1 = new JPanel();
   private JPanel panel2 = new JPanel();
   private JPanel insetsPanel1 = new JPanel();
   private JPanel insetsPanel2 = new JPanel();
   private JPanel insetsPanel3 = new JPanel();
   private JPanel insetsPanel4 = new JPanel();

   private LayoutManager panel1Layout = new BorderLayout();
   private LayoutManager panel2Layout = new BorderLayout();
   private LayoutManager insetsPanel1Layout = new BorderLayout();
   private LayoutManager insetsPanel2Layout = new FlowLayout();
   /**
    * It has seven rows for the seven children added to insetsPanel3: label1 to label6 plus the
    * button panel insetsPanel4.
    */
   private LayoutManager insetsPanel3Layout = new GridLayout(7,1);
   /**
    * The buttons sit at the right edge of their row, in the order they are added: Visit web site,
    * then OK.
    */
   private LayoutManager insetsPanel4Layout = new FlowLayout(FlowLayout.RIGHT);

   private JButton buttonOK = new JButton();
   private JButton buttonGo = new JButton();

   private JLabel imageControl = new JLabel();
   private ImageIcon imageIcon = null;

   private JLabel label1 = new JLabel();
   private JLabel label2 = new JLabel();
   private JLabel label3 = new JLabel();
   private JLabel label4 = new JLabel();
   private JLabel label5 = new JLabel();
   private JLabel label6 = new JLabel();
   

}
