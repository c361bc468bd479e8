package jc.lib.gui.panel.fileselection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jc.lib.lang.event.JcEvent;

/**
 * A title, a path field and a button that opens a file chooser. Choosing a file, or pressing Enter
 * in the field, fires EVENT_FILE_SELECTED.
 */
public class JcCFileSelectionPanel extends JPanel {

	private static final long serialVersionUID = -4310960297470658807L;

	public enum EMode {
		DIRECTORY(JFileChooser.DIRECTORIES_ONLY);

		final int mChooserMode;

		EMode(final int pChooserMode) {
			this.mChooserMode = pChooserMode;
		}
	}

	public final JcEvent<File> EVENT_FILE_SELECTED = new JcEvent<>();

	private final boolean		mOpenDialog;
	private int					mChooserMode	= JFileChooser.FILES_ONLY;
	private final JLabel		gLabTitle		= new JLabel();
	private final JTextField	gTxtFile		= new JTextField();

	/** @param pOpenDialog true for an open dialog, false for a save dialog */
	public JcCFileSelectionPanel(final boolean pOpenDialog) {
		super(new BorderLayout());
		this.mOpenDialog = pOpenDialog;
		add(this.gLabTitle, BorderLayout.WEST);
		add(this.gTxtFile, BorderLayout.CENTER);
		this.gTxtFile.addActionListener(e -> this.EVENT_FILE_SELECTED.trigger(getFile()));
		final JButton choose = new JButton("...");
		choose.addActionListener(e -> choose());
		add(choose, BorderLayout.EAST);
	}

	private void choose() {
		final JFileChooser chooser = new JFileChooser(getFile());
		chooser.setFileSelectionMode(this.mChooserMode);
		final int result = this.mOpenDialog ? chooser.showOpenDialog(this) : chooser.showSaveDialog(this);
		if (result != JFileChooser.APPROVE_OPTION) return;
		setText(chooser.getSelectedFile().getPath());
		this.EVENT_FILE_SELECTED.trigger(getFile());
	}

	public void setMode(final EMode pMode) {
		this.mChooserMode = pMode.mChooserMode;
	}

	public void setTitle(final String pTitle) {
		this.gLabTitle.setText(pTitle);
	}

	public void setTitleWidth(final int pWidth) {
		this.gLabTitle.setPreferredSize(new Dimension(pWidth, this.gLabTitle.getPreferredSize().height));
	}

	/** The path in the field; it fires no event. */
	public void setText(final String pText) {
		this.gTxtFile.setText(pText);
	}

	public String getText() {
		return this.gTxtFile.getText();
	}

	/** The file in the field, or null when it is empty. */
	public File getFile() {
		final String text = getText().trim();
		return text.isEmpty() ? null : new File(text);
	}

	@Override
	public Dimension getMaximumSize() {
		return new Dimension(super.getMaximumSize().width, getPreferredSize().height);
	}

}
