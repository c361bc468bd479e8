package jc.lib.gui;

import java.awt.GraphicsEnvironment;

import javax.swing.UIManager;

public class JcUGui {
	private JcUGui() {/* intentionally blank */}

	/** Uses the platform's look and feel; any failure keeps the default one. */
	public static void setSystemLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (final Exception e) {
			System.err.println("Could not set system look and feel: " + e);
		}
	}

	public static boolean isHeadless() {
		return GraphicsEnvironment.isHeadless();
	}

}
