package core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Works a game window as its user does: its buttons, tag area, lists, popup menu and dialogs.
 */
public class FrameDriver {

	public final TransformableItemFrame frame;

	public FrameDriver(TransformableItemFrame frame) {
		this.frame = frame;
		Tag.clear();
	}

	public static void setBaseDirectory(String dir) {
		TransformableItemFrame.baseDirectory = dir;
	}

	public Object field(String name) throws Exception {
		Field f = TransformableItemFrame.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(frame);
	}

	/**
	 * Clicks on the event thread, as a user does: a dialog it opens is then up before another
	 * event, such as the answer to the dialog, is handled.
	 */
	public void click(String button) throws Exception {
		SwingUtilities.invokeAndWait(((AbstractButton) field(button))::doClick);
	}

	public TransformableItem newItem() throws Exception {
		click("goButton");
		return frame.getSelectedItem();
	}

	public DefaultMutableTreeNode nodeOf(TransformableItem item) {
		for (Object o : java.util.Collections.list(frame.racine.depthFirstEnumeration()))
			if (((DefaultMutableTreeNode) o).getUserObject() == item)
				return (DefaultMutableTreeNode) o;
		return null;
	}

	public void select(TransformableItem item) {
		frame.itemjTree.setSelectionPath(new TreePath(nodeOf(item).getPath()));
	}

	/** The items under node, in tree order. */
	public List<TransformableItem> children(DefaultMutableTreeNode node) {
		List<TransformableItem> res = new ArrayList<TransformableItem>();
		for (int i = 0; i < node.getChildCount(); i++)
			res.add((TransformableItem) ((DefaultMutableTreeNode) node.getChildAt(i)).getUserObject());
		return res;
	}

	public List<TransformableItem> topItems() {
		return children(frame.racine);
	}

	/** Types the tags in the tag area of the selected item and presses Enter. */
	public void tag(TransformableItem item, String tags) throws Exception {
		select(item);
		JTextArea area = (JTextArea) field("tagTextArea");
		area.setText(tags);
		KeyEvent enter = new KeyEvent(area, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n');
		for (KeyListener l : area.getKeyListeners())
			l.keyTyped(enter);
	}

	public void selectTag(Tag t) {
		frame.tagjList.setSelectedValue(t, true);
	}

	public void selectFeature(String name) throws Exception {
		JList list = (JList) field("featurejList");
		for (int i = 0; i < list.getModel().getSize(); i++)
			if (((String) list.getModel().getElementAt(i)).startsWith(name + ":"))
				list.setSelectedIndex(i);
	}

	public void sortByTag(Tag t) throws Exception {
		((JComboBox) field("sortByTagComboBox")).setSelectedItem(t);
	}

	public void sortByFeature(String feature) {
		frame.sortByFeatureComboBox.setSelectedItem(feature);
	}

	/** Clicks the entry of the item popup menu with this text. */
	public void popup(String text) throws Exception {
		Method m = TransformableItemFrame.class.getDeclaredMethod("getItemjPopupMenu");
		m.setAccessible(true);
		for (Component c : ((JPopupMenu) m.invoke(frame)).getComponents())
			if (((JMenuItem) c).getText().equals(text))
				SwingUtilities.invokeAndWait(((JMenuItem) c)::doClick);
	}

	/** Answers the next dialog that shows, once it shows. */
	public static void whenDialogShows(final Consumer<JDialog> answer) {
		final Timer timer = new Timer(50, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					timer.stop();
					answer.accept((JDialog) w);
					return;
				}
		});
		timer.start();
	}

	public static <T> T find(Container c, Class<T> type) {
		return find(c, type, x -> true);
	}

	public static <T> T find(Container c, Class<T> type, Predicate<T> test) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Presses a button that opens a file chooser, and chooses file in it, or the one it proposes. */
	public void clickAndChoose(String button, final File file) throws Exception {
		whenDialogShows(d -> {
			JFileChooser chooser = find(d, JFileChooser.class);
			if (file != null)
				chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		click(button);
	}

	/** Answers the next input dialog with text. */
	public static void answerInput(final String text) {
		whenDialogShows(d -> {
			JOptionPane pane = find(d, JOptionPane.class);
			pane.setInputValue(text);
			pane.setValue(JOptionPane.OK_OPTION);
		});
	}
}
