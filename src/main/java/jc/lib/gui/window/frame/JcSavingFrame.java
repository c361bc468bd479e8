package jc.lib.gui.window.frame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JFrame;

import jc.lib.gui.window.dialog.JcUDialog;
import jc.lib.lang.app.JcUApp;
import jc.lib.session.JcSettings;

/**
 * A frame titled after the app that restores its bounds from the settings, and on closing calls
 * save(JcSettings) and writes the settings.
 */
public class JcSavingFrame extends JFrame {

	private static final long serialVersionUID = -7036232858171484706L;

	private static final String DEFAULT_BOUNDS = "100,100,800,600";

	protected final JcSettings mSettings = new JcSettings();

	public JcSavingFrame() {
		super(JcUApp.getDefaultDialogTitle());
		setName(getClass().getSimpleName());
		this.mSettings.load(this, DEFAULT_BOUNDS);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent pEvent) {
				save(JcSavingFrame.this.mSettings);
				try {
					JcSavingFrame.this.mSettings.write();
				} catch (final IOException e) {
					JcUDialog.showError(e);
				}
			}
		});
	}

	/** Stores the bounds; subclasses add their own values. */
	public void save(final JcSettings pSettings) {
		pSettings.save(this);
	}

}
