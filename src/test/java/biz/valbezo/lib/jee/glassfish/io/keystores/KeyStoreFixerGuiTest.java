/*
 * Starts the key store window through the program's own main, drives its Swing components on the
 * event thread, then starts it again to check what it remembered. A properties file in a temporary
 * user.home supplies the first scan folder. All component work runs inside
 * SwingUtilities.invokeAndWait. Values needed after each block are carried out through the state
 * array. The static helpers locate the new frame and collect components by type through the whole
 * tree.
 */
package biz.valbezo.lib.jee.glassfish.io.keystores;

import static biz.valbezo.lib.jee.glassfish.io.keystores.TestStores.addKeyPair;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import biz.valbezo.lib.jee.glassfish.io.keystores.gui.KeyStoreFixerGui;
import jc.lib.lang.app.JcUApp;

/** Drives the real window; needs a display (xvfb-run). */
public class KeyStoreFixerGuiTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void windowListsShowsRemovesAndRemembers() throws Exception {
		final File home = this.tmp.newFolder("home");
		final File dir = this.tmp.newFolder("stores");
		final File store = new File(dir, "a.jks");
		addKeyPair(store, "old", "2000/01/01", 10);
		addKeyPair(store, "cur", null, 3650);
		final File other = new File(this.tmp.newFolder("other"), "z.jks");
		addKeyPair(other, "z", null, 3650);

		// a saved scan directory, so that no start-up warning blocks the test
		System.setProperty("user.home", home.getPath());
		// Initializes JcKeyStoreFixer after user.home points at the temporary folder and before
		// JcUApp.getName() supplies the properties file name.
		Class.forName(JcKeyStoreFixer.class.getName());
		final Properties saved = new Properties();
		saved.setProperty("gTargetDir2", dir.getPath());
		try (FileOutputStream out = new FileOutputStream(new File(home, JcUApp.getName() + ".properties"))) {
			saved.store(out, null);
		}

		final KeyStoreFixerGui gui = start(null);
		// Slots 0 and 1 hold results of the first window and slots 2 and 3 hold results of the
		// second; an assertion failing inside invokeAndWait still fails the test, wrapped as
		// InvocationTargetException.
		final Object[] state = new Object[4];
		SwingUtilities.invokeAndWait(() -> {
			final List<JList<?>> lists = find(gui, JList.class);
			// Depends on component order: the first list holds store files, the second the
			// certificates of the selected file.
			final JList<?> files = lists.get(0), certs = lists.get(1);
			final JTextArea text = find(gui, JTextArea.class).get(0);
			assertEquals(1, files.getModel().getSize());
			assertEquals(store, files.getModel().getElementAt(0));

			files.setSelectedIndex(0);
			// Selecting the store loads its two certificates, with the expired "old" listed first
			// and marked LATE.
			assertEquals(2, certs.getModel().getSize());
			assertTrue(certs.getModel().getElementAt(0).toString().startsWith("[LATE] old"));

			certs.setSelectedIndex(0);
			assertTrue(text.getText(), text.getText().contains("CN=old"));
			certs.clearSelection();
			assertEquals("", text.getText());

			certs.setSelectedIndex(0);
			// Clicks every button labelled "Remove"; the alias check after this block shows the
			// selected "old" entry was deleted from the file.
			for (final JButton b : find(gui, JButton.class))
				if (b.getText().equals("Remove")) b.doClick();
			state[0] = certs.getModel().getSize();

			// typing a path and pressing Enter rescans
			final JTextField path = find(gui, JTextField.class).get(0);
			path.setText(other.getParent());
			// postActionEvent notifies the field's action listeners as pressing Enter would, so
			// the list is rescanned to hold only z.jks.
			path.postActionEvent();
			state[1] = files.getModel().getElementAt(0);

			gui.setBounds(40, 50, 640, 480);
			// Closing through a WINDOW_CLOSING event lets the second start check that the last
			// scanned folder and these bounds were kept.
			gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING));
		});
		assertEquals(1, state[0]);
		assertEquals(other, state[1]);
		assertEquals(List.of("cur"), TestStores.aliases(store));

		final KeyStoreFixerGui again = start(gui);
		SwingUtilities.invokeAndWait(() -> {
			state[2] = find(again, JList.class).get(0).getModel().getElementAt(0);
			state[3] = again.getBounds();
			again.dispose();
		});
		assertEquals(other, state[2]);
		assertEquals(new Rectangle(40, 50, 640, 480), state[3]);
	}

	/** Starts the program as a user does, without arguments, and returns its new window. */
	private static KeyStoreFixerGui start(final Frame pOld) throws Exception {
		JcKeyStoreFixer.main(new String[0]);
		for (final Frame f : Frame.getFrames())
			if (f instanceof KeyStoreFixerGui && f != pOld && f.isDisplayable()) return (KeyStoreFixerGui) f;
		throw new AssertionError("no window");
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> find(final Container pParent, final Class<? super T> pType) {
		final List<T> ret = new ArrayList<>();
		for (final Component c : pParent.getComponents()) {
			if (pType.isInstance(c)) ret.add((T) c);
			if (c instanceof Container) ret.addAll(find((Container) c, pType));
		}
		return ret;
	}

}
