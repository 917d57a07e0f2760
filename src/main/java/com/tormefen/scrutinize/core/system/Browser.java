/*
 * Tries to open a URL in the desktop's default browser and reports whether a launch happened,
 * falling back to a cmd start command when the Desktop route is unavailable or throws.
 */
package com.tormefen.scrutinize.core.system;

import com.tormefen.scrutinize.core.misc.locales.en_UK.LoLaMessages;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public final class Browser {

	public static boolean start(String url) {
		boolean browserOK;

		try {
			// Throwing here sends an unsupported desktop into the same fallback as a failed
			// browse.
			if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				throw new IOException("browse action not supported");
			Desktop.getDesktop().browse(new URI(url));
			browserOK = true;
		}
		catch (IOException | URISyntaxException e) {
			// fall back to the "start" command, which runs through cmd
			try {
				// True here only means the process started, not that a page opened.
				Runtime.getRuntime().exec(new String[] {"cmd", "/c", "start", url});
				browserOK = true;
			}
			catch (IOException e1) {
				System.err.println(LoLaMessages.IDM_ERROR_NO_BROWSER);
				browserOK = false;
			}
		}

		return browserOK;
	}

}
