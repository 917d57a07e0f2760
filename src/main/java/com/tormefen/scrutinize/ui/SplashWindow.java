/*
 * Shows an undecorated window owned by the given frame, sized to an image loaded from the class
 * path and centred on the screen. The constructor waits until the image has loaded and then shows
 * the window, and paint draws the image at the window's origin.
 */
package com.tormefen.scrutinize.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JWindow;

public class SplashWindow extends JWindow {

	public SplashWindow(JFrame parent) {
		super(parent);

		MediaTracker mt = new MediaTracker(this);
		Toolkit tk = Toolkit.getDefaultToolkit();

		// A name without a leading slash is resolved relative to the package of the runtime class.
		splashImage = tk.createImage(getClass().getResource(splashFile));
		mt.addImage(splashImage, 0);

		try {
			// Waiting makes the width and height known before sizing; if the wait is interrupted,
			// the code goes on anyway.
			mt.waitForID(0);
		}
		catch(InterruptedException ie) {
			// ignored
		}

		int w = splashImage.getWidth(null);
		int h = splashImage.getHeight(null);
		setSize(w, h);

		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		// A 1920x1080 screen and a 400x300 image give the location (760, 390).
		setLocation((screenDim.width - w) / 2, (screenDim.height - h) / 2);

		show();
	}

	public void paint(Graphics g) {
		if(splashImage != null) {
			g.drawImage(splashImage, 0, 0, null);
		}
	}

	private String splashFile = "haggis.gif";
	private Image  splashImage;
}
