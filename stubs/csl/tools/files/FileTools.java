/*
 * Stand-in for the csl.tools.files library (not served by any registry): a small working
 * replacement with only the members this project calls.
 */
package csl.tools.files;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

public class FileTools {

	/**
	 * The file's lines, read as UTF-8, in a list the caller may change.
	 */
	public static List<String> readLines(File f) throws IOException {
		return new ArrayList<String>(Files.readAllLines(f.toPath()));
	}

	/**
	 * A UTF-8 writer on the file; an unwritable file is reported as an unchecked exception.
	 */
	public static PrintWriter printWriterOn(File f) {
		try {
			return new PrintWriter(Files.newBufferedWriter(f.toPath()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Keeps the files whose name ends in .txt.
	 */
	public static FileFilter txtFF() {
		return new FileFilter() {
			public boolean accept(File f) {
				return f.isFile() && f.getName().toLowerCase().endsWith(".txt");
			}
		};
	}

	/**
	 * Opens a chooser on directory with defaultName preselected; null when cancelled.
	 */
	public static File chooseFile(String defaultName, File directory) {
		JFileChooser chooser = new JFileChooser(directory);
		chooser.setSelectedFile(new File(directory, defaultName));
		if (chooser.showDialog(null, "OK") != JFileChooser.APPROVE_OPTION)
			return null;
		return chooser.getSelectedFile();
	}
}
