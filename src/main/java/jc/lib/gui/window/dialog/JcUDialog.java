/*
 * Shows modal option-pane messages whose title is the app name and version taken from JcUApp.
 */
package jc.lib.gui.window.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

import jc.lib.lang.app.JcUApp;

/**
 * Modal message dialogs.
 */
public class JcUDialog {
	private JcUDialog() {/* intentionally blank */}

	public static void showWarning(final Component pParent, final String pMessage) {
		JOptionPane.showMessageDialog(pParent, pMessage, JcUApp.getDefaultDialogTitle(), JOptionPane.WARNING_MESSAGE);
	}

	public static void showError(final Exception pException) {
		// The full stack trace goes to standard error, while the dialog shows only the exception's
		// toString.
		pException.printStackTrace();
		JOptionPane.showMessageDialog(null, pException.toString(), JcUApp.getDefaultDialogTitle(), JOptionPane.ERROR_MESSAGE);
	}

}
