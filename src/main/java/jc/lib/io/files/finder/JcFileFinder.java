package jc.lib.io.files.finder;

import java.io.File;

import jc.lib.collection.list.JcList;

public class JcFileFinder {
	private JcFileFinder() {/* intentionally blank */}

	public static JcList<File> findInDir(final String pDir, final boolean pRecursive) {
		return findInDir(new File(pDir), pRecursive);
	}

	/**
	 * Returns the files (not the folders) in pDir, and in its sub folders if pRecursive. A missing
	 * or unreadable dir gives an empty list.
	 */
	public static JcList<File> findInDir(final File pDir, final boolean pRecursive) {
		final JcList<File> ret = new JcList<>();
		addFiles(pDir, pRecursive, ret);
		return ret;
	}

	private static void addFiles(final File pDir, final boolean pRecursive, final JcList<File> pList) {
		final File[] children = pDir.listFiles();
		if (children == null) return;
		for (final File f : children) {
			if (f.isDirectory()) {
				if (pRecursive) addFiles(f, pRecursive, pList);
			} else {
				pList.add(f);
			}
		}
	}

}
