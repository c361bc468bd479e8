package jc.lib.session;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import jc.lib.gui.panel.fileselection.JcCFileSelectionPanel;
import jc.lib.lang.app.JcUApp;

/**
 * Remembers components, keyed by their names, in a properties file under user.home named after
 * the app. A file selection panel keeps its path, any other component its bounds as "x,y,w,h".
 */
public class JcSettings {

	private final Properties	mProperties	= new Properties();
	private final File			mFile		= new File(System.getProperty("user.home"), JcUApp.getName() + ".properties");

	public JcSettings() {
		try (FileInputStream in = new FileInputStream(this.mFile)) {
			this.mProperties.load(in);
		} catch (final FileNotFoundException e) {
			// first start: nothing saved yet
		} catch (final IOException e) {
			System.err.println("Could not read settings " + this.mFile + ": " + e);
		}
	}

	/** Gives pComponent its saved value, or pDefault if none is saved; null leaves it as it is. */
	public void load(final Component pComponent, final String pDefault) {
		final String value = this.mProperties.getProperty(pComponent.getName(), pDefault);
		if (value == null) return;
		if (pComponent instanceof JcCFileSelectionPanel) {
			((JcCFileSelectionPanel) pComponent).setText(value);
		} else {
			final String[] b = value.split(",");
			pComponent.setBounds(Integer.parseInt(b[0]), Integer.parseInt(b[1]), Integer.parseInt(b[2]), Integer.parseInt(b[3]));
		}
	}

	public void save(final Component pComponent) {
		final String value;
		if (pComponent instanceof JcCFileSelectionPanel) {
			value = ((JcCFileSelectionPanel) pComponent).getText();
		} else {
			final Rectangle r = pComponent.getBounds();
			value = r.x + "," + r.y + "," + r.width + "," + r.height;
		}
		this.mProperties.setProperty(pComponent.getName(), value);
	}

	public void write() throws IOException {
		try (FileOutputStream out = new FileOutputStream(this.mFile)) {
			this.mProperties.store(out, JcUApp.getDefaultDialogTitle());
		}
	}

}
