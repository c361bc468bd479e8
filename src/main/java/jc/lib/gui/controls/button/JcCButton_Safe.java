package jc.lib.gui.controls.button;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

import jc.lib.gui.window.dialog.JcUDialog;

/**
 * A button whose action may throw; what it throws is shown in an error dialog.
 */
public class JcCButton_Safe extends JButton {

	private static final long serialVersionUID = -2722416346017711826L;

	@FunctionalInterface
	public interface ISafeAction {
		void run(JcCButton_Safe pSource, ActionEvent pEvent) throws Exception;
	}

	public JcCButton_Safe(final String pText, final ISafeAction pAction) {
		super(pText);
		addActionListener(e -> {
			try {
				pAction.run(this, e);
			} catch (final Exception ex) {
				JcUDialog.showError(ex);
			}
		});
	}

}
