/*
 * Walks a fixed directory tree, runs the JDK keytool verbose listing on each non-empty .jks file,
 * and saves that listing as a text file next to the keystore. Each keystore's absolute path is put
 * into the command template, and the process output and error streams are each read in full. A
 * listing is written only when neither stream equals the invalid-format message.
 */
package biz.valbezo.lib.jee.glassfish.io.keystores.test;

import java.io.File;
import java.io.IOException;

import jc.lib.collection.list.JcList;
import jc.lib.io.files.finder.JcFileFinder;
import jc.lib.io.stream.JcUInputStream;
import jc.lib.lang.JcUFile;

public class JcRemoveExpiredCertificates {
	public static final String			jksExtension						= ".jks";

	public static void main(String[] args) throws IOException, InterruptedException {
		final String command = "E:\\apps\\java\\jdk-7u80-windows-x64\\jre\\bin\\keytool.exe -list -v -keystore %%target%% -storepass changeit";
		final File glassfishRoot = new File("E:\\apps\\glassfish\\payara5_2");
		final String plainTextExtension = ".plain.txt";
		final String fileFormatErrorMessage = "keytool error: java.io.IOException: Invalid keystore format\r\n";
		final JcList<File> allFiles = JcFileFinder.findInDir(glassfishRoot, true);
		for(final File file : allFiles) {
			if (!file.getName().endsWith(jksExtension)) continue;
			// Zero-length files are skipped, so keytool never runs on them.
			if (file.length() < 1L) continue;
			final String filename = file.getAbsolutePath();
			// The listing goes next to the keystore, so "a\b.jks" gives "a\b.jks.plain.txt".
			final File newfileOut = new File(filename+plainTextExtension);
			final String cmd = command.replace("%%target%%", filename).replace("%%target2%%", newfileOut.getAbsolutePath());
			System.out.println("\tPrinting " + file);
			final Process proc = Runtime.getRuntime().exec(cmd);
			final String output = JcUInputStream.readAllString(proc.getInputStream());
			final String errors = JcUInputStream.readAllString(proc.getErrorStream());
			// The match is exact, trailing CRLF included, so any other error text still gets
			// written as a listing.
			if (output.equals(fileFormatErrorMessage) || errors.equals(fileFormatErrorMessage)) {
				//ignore this file
			} else {
				// Runs only after both streams are read to their end, so the process has finished
				// writing.
				proc.waitFor();
				JcUFile.writeString(newfileOut, output);
				System.out.println("\t\tPrinted " + file);
			}
		}
		System.out.println("All Done!");
	}
}
