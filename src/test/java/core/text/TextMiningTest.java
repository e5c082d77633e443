/*
 * Checks TextMining on a temporary folder that holds a spam folder and a work folder of six .txt
 * mails each, plus a stray .doc in each. Both ways of building instances must give twelve
 * instances in two classes, with the path, contents and class in attributes 0, 1 and 2: from a
 * folder of class folders, and from a table of class name to files. Building them must close every
 * file it reads. The word filter must then replace path and contents with word attributes, and the
 * classifier must separate the two classes.
 */
package core.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import weka.core.Instance;
import weka.core.Instances;

public class TextMiningTest {

	private File root;
	private Hashtable<String, List<File>> table = new Hashtable<String, List<File>>();
	private TextMining tm = new TextMining();

	/** Two classes of six mails each, and a file that is not .txt. */
	@Before
	public void mails() throws Exception {
		root = Files.createTempDirectory("mail").toFile();
		for (String kind : new String[] { "spam", "work" }) {
			File dir = new File(root, kind);
			dir.mkdir();
			table.put(kind, new ArrayList<File>());
			for (int i = 0; i < 6; i++) {
				String text = kind.equals("spam") ? "win cheap money prize offer now " + i
						: "meeting project report team schedule " + i;
				File f = new File(dir, i + ".txt");
				Files.write(f.toPath(), text.getBytes());
				table.get(kind).add(f);
			}
			Files.write(new File(dir, "notes.doc").toPath(), "offer".getBytes());
		}
	}

	/**
	 * Only the twelve .txt files may count; with the two .doc files read as well the total would
	 * be 14.
	 */
	private void assertOneClassPerFolder(Instances data) {
		assertEquals(12, data.numInstances());
		assertEquals(2, data.numClasses());
		for (int i = 0; i < data.numInstances(); i++) {
			Instance inst = data.instance(i);
			String path = inst.stringValue(0);
			// The class value must equal the name of the folder the file sits in, and the contents
			// must start with the first word of that folder's mails.
			assertEquals(new File(path).getParentFile().getName(), inst.stringValue(2));
			assertTrue(inst.stringValue(1).startsWith(path.contains("spam") ? "win" : "meeting"));
		}
	}

	@Test
	public void instancesFromAFolderOfClassFolders() throws Exception {
		assertOneClassPerFolder(tm.instances(root));
	}

	@Test
	public void instancesFromATableOfFiles() throws Exception {
		assertOneClassPerFolder(tm.instances(table));
	}

	/** The files this process holds open. */
	private int openFiles() {
		// Counts the entries of /proc/self/fd, so this works only where the proc filesystem is
		// mounted.
		return new File("/proc/self/fd").list().length;
	}

	@Test
	public void instancesCloseTheFilesTheyRead() throws Exception {
		// once first, so that the classes it loads, and their jars, are open before counting
		tm.instances(root);
		int open = openFiles();
		tm.instances(root);
		tm.instances(table);
		assertEquals(open, openFiles());
	}

	@Test
	public void wordFilterTurnsContentsIntoWords() throws Exception {
		Instances words = tm.wordFilter(tm.instances(root), 100);
		assertNotNull(words.attribute("money"));
		assertNotNull(words.attribute("meeting"));
		assertNull(words.attribute("filename"));
		assertNull(words.attribute("contents"));
		assertEquals("class", words.classAttribute().name());
	}

	@Test
	public void classifyEvaluatesTheWords() throws Exception {
		Instances words = tm.wordFilter(tm.instances(root), 100);
		// Mails of one class share five words and differ only in the trailing number, so the words
		// should classify well above 80 percent correct.
		assertTrue(tm.classify(words).pctCorrect() > 80);
	}
}
