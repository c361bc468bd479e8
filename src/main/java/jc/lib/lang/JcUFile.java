package jc.lib.lang;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class JcUFile {
	private JcUFile() {/* intentionally blank */}

	/** Writes pText into pFile, replacing its content, in the platform charset. */
	public static void writeString(final File pFile, final String pText) throws IOException {
		Files.write(pFile.toPath(), pText.getBytes());
	}

}
