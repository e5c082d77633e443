package movies;

import core.Tag;
import core.TransformableItem;
import core.TransformableItemFrame;

import csl.tools.files.FileTools;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class MovieFrame extends TransformableItemFrame {

	private static final long serialVersionUID = 1L;

	@Override
	protected TransformableItem newRandomItem() {
		return new Movie();		
	}
	
	public static void main(String[] args) {
		new MovieFrame().setVisible(true);
	}


	@Override
	protected void initialize() {
		super.initialize();
		setTitle("Movie Game");
	}
	
	@Override
	protected void play(TransformableItem item) {
	}

	@Override
	protected TransformableItem copyItem(TransformableItem item) {
		Movie m = new Movie();
		m.setName(item.getName());
		for (Tag t : item.getTags())
			m.addTag(t);
		return m;
	}

	@Override
	protected void loadAll() {
		// hashtable between items and their tree nodes
		Hashtable<TransformableItem, DefaultMutableTreeNode> nodes = new Hashtable<TransformableItem, DefaultMutableTreeNode>();

		try {
			// read the session file
			List<String> lines = FileTools.readLines(new File(baseDirectory, getSessionFileName(this)));

			// first line has to be the name of the item class
			// of course, if we want to use several item classes
			// this is not going to work ...
			String className = lines.get(0).split(",")[0];
			// A quoted first field loses its opening quote and its last three characters before
			// the class lookup.
			if (className.startsWith("\"")) className = className.substring(1, className.length()-3);
			// The named class must be a TransformableItem with a public no-argument constructor,
			// as newInstance requires.
			Class c =  Class.forName(className);
			
			// The header is dropped so the loop sees only item rows.
			lines.remove(0);
			// the items already there come before the loaded ones
			int offset = items.size();
			// all other lines are items: initialize each item from CSV data
			for (String line : lines) {
				TransformableItem m = (TransformableItem) c.newInstance();
				String[] tokens = line.split("\t");
				m.initFromCSV(tokens);
				int fatherIndex = Integer.parseInt(tokens[1]);
				TransformableItem f = null;
				// The second field is read as a position in items, as CSVString writes it; any
				// negative value means no father.
				if (fatherIndex >= 0) f = (TransformableItem) items.elementAt(offset + fatherIndex);
				m.setFather(f);
				DefaultMutableTreeNode fatherNode = null;
				if (f != null) 
					 fatherNode = nodes.get(f);
				DefaultMutableTreeNode newNode = addItemFrom(m, fatherNode);
				nodes.put(m, newNode);
			}
		} catch (IOException | IndexOutOfBoundsException e) {
			// an empty file has no class name line
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Errors above are only printed; the tag list refresh and learning still run on whatever
		// was loaded.
		refreshTaglist();	
		learnAllTags();
	}

}
