/*
 * Swing window for the same task as the console tool, driven by a chain of selection events.
 * Picking a directory fills the file list through targetDirChanged. Picking a file loads its
 * entries into the certificate list through certificateFileSelected. Picking an entry shows its
 * details through certificateSelected. The Remove button deletes the selected entries through the
 * static removeCertificateExt, which the console tool also calls, and then reloads the file.
 */
package biz.valbezo.lib.jee.glassfish.io.keystores.gui;

import biz.valbezo.lib.jee.glassfish.io.keystores.logic.JcKeystoreCertificate2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import jc.lib.collection.list.JcList;
import jc.lib.encryption.keystore.JcKeyStore;
import jc.lib.encryption.keystore.JcKeystoreEntry;
import jc.lib.gui.controls.button.JcCButton_Safe;
import jc.lib.gui.panel.fileselection.JcCFileSelectionPanel;
import jc.lib.gui.panel.list.JcCList;
import jc.lib.gui.window.dialog.JcUDialog;
import jc.lib.gui.window.frame.JcSavingFrame;
import jc.lib.io.files.finder.JcFileFinder;
import jc.lib.session.JcSettings;

public class KeyStoreFixerGui extends JcSavingFrame {

	private static final long serialVersionUID = 1864160501940358929L;

	private final JcCFileSelectionPanel gPanTargetDir = new JcCFileSelectionPanel(true);
	private final JcCList<File> gLstAvailableFiles = new JcCList<>();
	private final JcCList<JcKeystoreCertificate2> gLstCertificates = new JcCList<>();
	private final JTextArea gTxtCertificateContent = new JTextArea();

	public KeyStoreFixerGui() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

		{
			final int TITLE_WIDTH = 100;
			this.gPanTargetDir.setName("gTargetDir2");
			this.gPanTargetDir.setMode(JcCFileSelectionPanel.EMode.DIRECTORY);
			this.gPanTargetDir.setTitle("Scan Directory:");
			this.gPanTargetDir.setTitleWidth(TITLE_WIDTH);
			this.gPanTargetDir.EVENT_FILE_SELECTED.addListener(e -> targetDirChanged());
			this.add(this.gPanTargetDir);
		}
		this.gLstAvailableFiles.setScrolling(true);
		this.gLstAvailableFiles.setBorder(new TitledBorder("Available Key Files:"));
		this.gLstAvailableFiles.EVENT_ITEM_SELECTED.addListener(e -> certificateFileSelected());
		this.add(this.gLstAvailableFiles);
		this.gLstCertificates.setScrolling(true);
		this.gLstCertificates.setBorder(new TitledBorder("Contained Certificates:"));
		this.gLstCertificates.EVENT_ITEM_SELECTED.addListener(e -> certificateSelected());
		this.add(this.gLstCertificates);

		this.gTxtCertificateContent.setBorder(new TitledBorder("Certificate:"));
		// Nineteen line breaks give twenty empty rows, which set the text area's preferred height
		// before any certificate is shown.
		this.gTxtCertificateContent.setText(
				"\n" +
						"\n" +
						"\n" +
						"\n" +
						"\n" +
						"\n" +
						"\n" +
						"\n" +
						"\n" +
						"\n" +
						"\n" +
						"\n" +
						"\n" +
						"\n" +
						"\n" +
						"\n" +
						"\n" +
						"\n" +
						"\n" +
				"");
		this.add(new JScrollPane(this.gTxtCertificateContent));

		{
			final JPanel bottom = new JPanel();
			bottom.setLayout(new BoxLayout(bottom, BoxLayout.X_AXIS));
			bottom.add(Box.createHorizontalGlue());
			// The button works on whatever file and certificates are selected at the moment it is
			// pressed.
			bottom.add(new JcCButton_Safe("Remove", (s, e) -> removeCertificateExt()));
			bottom.add(Box.createHorizontalStrut(10));
			this.add(bottom);
		}

		// The saved directory is restored after the window is shown, and the file list is then
		// filled once by hand; if no valid directory is restored, the warning appears at startup.
		this.setVisible(true);
		mSettings.load(this.gPanTargetDir, null);
		targetDirChanged();
	}

	@Override
	public void save(final JcSettings pSettings) {
		// The superclass saves the frame's own state first, then the chosen scan directory is
		// added to the same settings.
		super.save(pSettings);
		mSettings.save(this.gPanTargetDir);
	}

	private void targetDirChanged() {
		final File dir = this.gPanTargetDir.getFile();
		// For a null or missing directory only a warning is shown, and the file list keeps its
		// previous contents.
		if (dir != null && dir.exists()) {
			final JcList<File> files = JcFileFinder.findInDir(dir.toString(), true);
			final ArrayList<File> filteredFiles = new ArrayList<>();
			for (final File f : files) {
				// Uses the same case-sensitive ".jks" suffix filter as the console tool.
				if (!f.toString().endsWith(".jks")) continue;
				filteredFiles.add(f);
			}
			this.gLstAvailableFiles.getBackingList().setItems(filteredFiles);
		} else {
			JcUDialog.showWarning(this, "Please select a valid directory to scna for certificate files!");
		}
	}

	private void certificateFileSelected() {
		try {
			final File selectedCertificateFile = this.gLstAvailableFiles.getSelectedItem();
			// With no selection or a deleted file, this throws; the catch below turns it into an
			// error dialog instead of leaving the list stale without notice.
			if (selectedCertificateFile == null || !selectedCertificateFile.exists()) throw new FileNotFoundException("Invalid certificate file: " + selectedCertificateFile);

			final JcKeyStore ks = new JcKeyStore(selectedCertificateFile);
			final ArrayList<JcKeystoreEntry> entries = ks.getEntries();

			// Sorted by display text, as in the console listing, so both show entries in the same
			// order.
			final List<JcKeystoreCertificate2> certs = entries.parallelStream().map(p -> new JcKeystoreCertificate2(p)).sorted((p, q) -> p.toString().compareTo(q.toString())).collect(Collectors.toList());
			this.gLstCertificates.getBackingList().setItems(certs);
		} catch (final Exception e) {
			JcUDialog.showError(e);
		}
	}

	private void certificateSelected() {
		try {
			final JcKeystoreCertificate2 selCert = this.gLstCertificates.getSelectedItem();
			if (selCert == null) {
				this.gTxtCertificateContent.setText(null);
			} else {
				this.gTxtCertificateContent.setText(selCert.getFullText());
			}

			// Lays the window out again after the text changes, since the new text can have a
			// different size.
			this.validate();
		} catch (final KeyStoreException e) {
			JcUDialog.showError(e);
		}
	}

	private void removeCertificateExt() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
		final File selectedCertificateFile = this.gLstAvailableFiles.getSelectedItem();
		// Passes every selected certificate, so several entries can be deleted in one step.
		removeCertificateExt(selectedCertificateFile, this.gLstCertificates.getSelectedItems());
		// Reloads the file from disk so that the list shows only the entries that remain.
		certificateFileSelected();
	}

	public static void removeCertificateExt(final File pCertFile, final List<JcKeystoreCertificate2> pRemoveCertificates) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
		if (pCertFile == null || !pCertFile.exists()) throw new FileNotFoundException("Invalid certificate file: " + pCertFile);

		// A null or empty list returns before the key store is opened, so the file is not
		// rewritten.
		if (pRemoveCertificates == null || pRemoveCertificates.size() < 1) return;
		// Opens the file again instead of reusing the instance that was listed, and deletes by
		// alias only.
		final JcKeyStore ks = new JcKeyStore(pCertFile);
		for (final JcKeystoreCertificate2 cert : pRemoveCertificates)
			ks.deleteEntry(cert.getAlias());
		// Written once after all deletions; if a deleteEntry call throws, save is never reached.
		ks.save();

	}

}
