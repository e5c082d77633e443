/*
 * Builds the Swing window of an interactive tool in which items are generated, arranged as a
 * derivation tree, tagged by the user, and used to train one classifier per tag. The kind of item
 * is left to subclasses through hook methods that do nothing or return null here, such as
 * newRandomItem, play, copyItem and selectItemSpecificAction. Every item lives both in the flat
 * list model items and as a node of itemjTree whose parent node is the item it was derived from,
 * and itemsToTreeNodes links the two. Selecting a node runs selectItem, which refills the feature
 * list, the tag text and the tag list. learnTag turns tagged items into positive examples and
 * other items into negatives before training. The more and less actions first recompute FFVItem
 * statistics over all items, then ask the selected item for a derived item and hang it under the
 * selected node.
 */
package core;

import csl.tools.files.FileTools;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import tangram.NeighborhoodExplorer;
import tangram.TTangram;

/**
 * Declared abstract but with no abstract methods; a subclass makes it useful by overriding
 * newRandomItem, copyItem, play, selectItemSpecificAction, selectNull, initItemJTree and
 * populateSortjComboBox, which here do nothing or return null.
 */
public abstract class TransformableItemFrame extends JFrame {

	private static final long serialVersionUID = -7830852346901336365L;
	/**
	 * Flat list of every item in the order it was added, whatever its depth in the tree. saveAll
	 * writes items in this order, and loadAll's father indexes are positions in it, so a father
	 * always precedes its children here.
	 */
	protected DefaultListModel items = new DefaultListModel(); // of
																// TransformableItem
	protected DefaultListModel tags = new DefaultListModel(); // of
																// Tag
	private DefaultListModel features = new DefaultListModel(); // of attribute
																// names, Strings
	private DefaultListModel positiveExamples = new DefaultListModel(); // of
																		// TransformableItem
	private DefaultListModel negativeExamples = new DefaultListModel(); // of
																		// TransformableItem

	private JButton goButton = null;
	private JPanel mainPanel = null;
	private JScrollPane jScrollPane = null;
	private JPanel itemBtPanel = null;
	private JButton playButton = null;
	private JButton deleteButton = null;
	private JPanel featurePanel = null;
	private JTextArea tagTextArea = null;
	private JScrollPane jScrollPane1;
	private JButton avoidNegativeExamplejButton;
	private JPanel jPanel4;
	private JLabel negExampleLabel;
	private JLabel posExampleLabel;
	private JScrollPane jScrollPane3;
	private JScrollPane jScrollPane2;
	private JList negativeExamplesjList;
	private JList positiveExamplesjList;
	private JPanel jPanel1;
	private JTextArea tagjTextArea;
	private JPanel jPanel2;
	private JLabel jLabel = null;
	private JLabel featurejLabel = null;
	protected JList tagjList = null;
	private JLabel jLabel2 = null;
	private JLabel jLabel12 = null;
	private JScrollPane tagListScrollPane = null;
	private JList featurejList = null;
	private JPanel jPanel3 = null;
	private JButton plusjButton = null;
	private JButton lessjButton = null;
	private JLabel jLabel13 = null;
	private JPanel tagBtPanel = null;
	private JButton learnjButton = null;
	private JCheckBox playSelectedCheckBox = null;
	private JButton moreTagButton = null;
	private JButton lessTagButton = null;
	private JButton saveButton = null;
	private JButton loadButton = null;
	private Checkbox showHideCheckbox = null;
	private JPanel moreLessBtFeaturePanel = null;
	private JPanel jPanel6 = null;
	protected JPanel itemlistPanel = null;
	protected JTree itemjTree = null;
	/**
	 * Root of the item tree; it holds the String "All", not an item, which is why getSelectedItem
	 * and getSelectedItems skip it. The clear button replaces it with a new node rather than
	 * emptying it.
	 */
	protected DefaultMutableTreeNode racine;
	protected DefaultTreeModel itemjTreeModel;
	private JButton clearButton = null;
	private JTextField moreOrLessField = null;
	private JTextField nbVariationsTextField = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel3 = null;
	private JButton constrainedjButton = null;
	/**
	 * Constraint set from the last accepted "more | less" dialog; it is handed back to the next
	 * dialog and replaced only when a dialog returns non-null constraints.
	 */
	public DefaultListModel lastContraintSet = null;
	protected JPanel dummyPanel = null;
	/**
	 * Maps each item to its tree node so that a click in the example lists can select the matching
	 * node. addItemFrom fills it and the clear button replaces it.
	 */
	private Hashtable<TransformableItem, DefaultMutableTreeNode> itemsToTreeNodes = new Hashtable<TransformableItem, DefaultMutableTreeNode>();
	private TagCellRenderer tagCellRenderer;
	protected JPanel specificButtonjPanel = null;
	private JTextField negativeTagjTextField = null;
	private JLabel jLabel4 = null;
	protected JComboBox sortByFeatureComboBox = null;
	private JPanel jPanel = null;
	private JComboBox sortByTagComboBox = null;
	private JPanel jPanel5 = null;
	private JLabel jLabel5 = null;
	private JPanel jPanel7 = null;
	private JLabel jLabel6 = null;
	/**
	 * Set only while populateSortByTagComboBox refills the box; the box's action listener returns
	 * at once while it is true.
	 */
	private boolean isPopulatingComboBox;
	/**
	 * True only while a click on a negative example selects its item, so that the example lists,
	 * and the clicked example in them, stay as they are for Avoid.
	 */
	private boolean isSelectingNegativeExample;
	private JPopupMenu itemjPopupMenu = null;
	private JMenuItem tagItemjMenuItem = null;
	private JMenuItem clearTagItemjMenuItem = null;
	private JMenuItem renamejMenuItem = null;
	private JMenuItem copyMenuItem = null;
	private JMenuItem exploreMenuItem = null;
	private JButton sortAlphajButton = null;
	private JButton plusSliderjButton = null;
	private JButton minusSliderjButton = null;
	private JTextField repeatjTextField = null;
	private JButton repatMinusjButton = null;
	private JButton repeatPlusjButton = null;
	private JLabel jLabel7 = null;
	private JLabel jLabel8 = null;
	private JLabel jLabel9 = null;
	private JLabel jLabel10 = null;
	/**
	 * How many items one press of the tag more or less button derives; kept in step with the
	 * repeat field, whose initial text is also 1.
	 */
	protected int repeatNb = 1;
	/**
	 * Percentage shown in the improve-by field and passed to TransformableItem.setMoreOrLessRatio
	 * whenever it changes; starts at 10 to match the field's initial "10 %".
	 */
	protected int improvementPercentage = 10;
	private JLabel jLabel11 = null;
	private JPanel negativejPanel8 = null;
	/**
	 * Fixed seed, so the random negative draws in learnTag follow the same sequence on each run of
	 * the program, given the same items and tags.
	 */
	private Random random = new Random(7);
	/**
	 * Directory handed to FileTools.chooseFile by saveAll and loadAll as the starting place for
	 * the file choice.
	 */
	protected static String baseDirectory = "Sessions";

	/**
	 * The constructor calls initialize, which reaches the overridable hooks populateSortjComboBox
	 * and initItemJTree. Java runs those overrides before the subclass's own field initializers,
	 * so a hook cannot rely on subclass fields set in their declarations.
	 */
	public TransformableItemFrame() {
		super();
		initialize();
	}

	/**
	 * Called by the play button and, when auto play is checked, by selectItem for each newly
	 * selected item.
	 */
	protected void play(TransformableItem item) {
	}

	private TransformableItem itemAt(int i) {
		return (TransformableItem) items.elementAt(i);
	}

	/**
	 * Building the content pane creates every component, since each getter builds its component on
	 * first call. populateSortjComboBox runs afterwards so that an override finds the combo boxes
	 * already made.
	 */
	protected void initialize() {
		this.setSize(846, 662);
		this.setTitle("Transformable Item Game");
		this.setPreferredSize(new Dimension(1000, 800));
		this.setContentPane(getMainPanel());
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				// Closing the window ends the whole JVM, not just this frame.
				System.exit(0);
			}
		});
		TransformableItemFrame.this.populateSortjComboBox();
	}

	protected void populateSortjComboBox() {
	}

	/**
	 * This method initializes goButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getGoButton() {
		if (goButton == null) {
			goButton = new JButton();
			goButton.setText("New");
			goButton.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {
					TransformableItemFrame.this.addRandomItem();
				}
			});
		}
		return goButton;
	}

	/**
	 * Subclasses return a fresh item here; the New button passes the result straight to addItem,
	 * which hangs it under the root.
	 */
	protected TransformableItem newRandomItem() {
		return null;
	}

	protected void addRandomItem() {
		addItem(newRandomItem());
	}

	protected void addItem(TransformableItem m) {
		addItemFrom(m, null);
	}

	/**
	 * Same as the three-argument form with selection on, so the new node is selected and shown.
	 */
	protected DefaultMutableTreeNode addItemFrom(TransformableItem m,
			DefaultMutableTreeNode father) {
		return addItemFrom(m, father, true);
	}

	/**
	 * Adds the item to the flat list, appends a node for it as the last child of father, or of the
	 * root when father is null, records the node in itemsToTreeNodes, and optionally selects it.
	 * Selecting fires the tree selection listener, which runs selectItem for the new item; the map
	 * is filled before that so selection-driven code can find the node.
	 */
	protected DefaultMutableTreeNode addItemFrom(TransformableItem m,
			DefaultMutableTreeNode father, boolean select) {
		items.addElement(m);
		DefaultMutableTreeNode parent = father;
		if (parent == null)
			parent = racine;
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(m);
		// Inserting through the model, rather than on the node, notifies the tree so the view
		// shows the new child at once; getChildCount as index appends it after its siblings.
		itemjTreeModel.insertNodeInto(newNode, parent, parent.getChildCount());
		itemsToTreeNodes.put(m, newNode);
		if (select)
			selectNode(newNode);
		return newNode;
	}

	/**
	 * Builds the path from the root to the node; scrolling first expands collapsed ancestors so
	 * the selected node is visible.
	 */
	private void selectNode(DefaultMutableTreeNode newNode) {
		TreePath path = new TreePath(itemjTreeModel.getPathToRoot(newNode));
		itemjTree.scrollPathToVisible(path);
		itemjTree.setSelectionPath(path);
	}

	/**
	 * Removing a node through the model also takes its whole subtree out of the tree, while
	 * removeItem takes the item and its descendants out of the flat list. The tag list is then
	 * rebuilt from the remaining items, so a tag carried only by removed items disappears from it.
	 */
	private void removeItems() {
		TreePath[] paths = itemjTree.getSelectionPaths();
		for (int i = 0; i < paths.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i]
					.getLastPathComponent();
			itemjTreeModel.removeNodeFromParent(node);
			removeItem((TransformableItem) node.getUserObject());
		}
		tagTextArea.setText("");
		refreshTaglist();
	}

	private void removeItem(TransformableItem it) {
		items.removeElement(it);
		removeAllItemsWhoseFatherIs(it);
	}

	/**
	 * Scans items from the end and removes every direct child of it, each removal recursing into
	 * that child's own children. Example: items A, B, C, D where B and D have father A and C has
	 * father B; removing A leaves B, C, D, the scan removes D at index 2, then B at index 0, whose
	 * recursive call removes C, leaving an empty list.
	 */
	private void removeAllItemsWhoseFatherIs(TransformableItem it) {
		loop: for (int i = items.size() - 1; i >= 0; i--) {
			// the list may have shrunk through the recursive removals
			for(; i >= items.size() ;  i--) {};
			if(i < 0) break loop;
			// Fathers are compared by identity, not equals, so only the very instance being
			// removed counts as a father.
			if (((TransformableItem) items.elementAt(i)).getFather() == it)
				removeItem((TransformableItem) items.elementAt(i));
		}
	}

	/**
	 * This method initializes mainPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	protected JPanel getMainPanel() {
		// Lays the window out as a grid: row 2 holds the three column labels; column 0 has the
		// item buttons, the sort panel and the item tree; column 1 has the item view panel and the
		// feature panel; columns 2 and 3 have the tag buttons, the learn button and the tag panel.
		if (mainPanel == null) {
			// Built for row 5 and then moved to row 6, where the tag panel spans columns 2 and 3
			// over four rows and takes all spare width and height.
			GridBagConstraints gridBagConstraints70 = new GridBagConstraints(
					2, 5, 2, 4, 1.0, 1.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
			gridBagConstraints70.gridy = 6;
			// Also moved to row 6: the item tree panel sits in column 0 over four rows with no
			// weight of its own.
			GridBagConstraints gridBagConstraints69 = new GridBagConstraints(
					0, 5, 1, 4, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
			gridBagConstraints69.gridy = 6;
			GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
			gridBagConstraints24.gridx = 2;
			gridBagConstraints24.fill = GridBagConstraints.BOTH;
			gridBagConstraints24.gridwidth = 2;
			gridBagConstraints24.gridy = 4;
			// Moved to row 7 with three rows and vertical weight, so the feature panel in column 1
			// shares the extra height with the item view panel above it.
			GridBagConstraints gridBagConstraints54 = new GridBagConstraints(1,
					5, 1, 4, 1.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
			gridBagConstraints54.gridheight = 3;
			gridBagConstraints54.weighty = 1.0;
			gridBagConstraints54.gridy = 7;
			GridBagConstraints gridBagConstraints47 = new GridBagConstraints();
			gridBagConstraints47.gridx = 0;
			gridBagConstraints47.fill = GridBagConstraints.BOTH;
			gridBagConstraints47.gridy = 4;
			// The item view panel takes column 1 from row 3 over three rows with vertical weight.
			GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
			gridBagConstraints41.gridx = 1;
			gridBagConstraints41.fill = GridBagConstraints.BOTH;
			gridBagConstraints41.gridheight = 3;
			gridBagConstraints41.weighty = 1.0;
			gridBagConstraints41.gridy = 3;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.fill = GridBagConstraints.BOTH;
			gridBagConstraints5.gridy = 5;
			GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
			gridBagConstraints20.gridx = 2;
			gridBagConstraints20.fill = GridBagConstraints.BOTH;
			gridBagConstraints20.gridwidth = 2;
			gridBagConstraints20.gridy = 3;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 2;
			gridBagConstraints21.gridy = 4;
			gridBagConstraints21.gridwidth = 2;
			gridBagConstraints21.gridheight = 1;
			gridBagConstraints21.weighty = 0.105D;
			gridBagConstraints21.fill = GridBagConstraints.BOTH;
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 2;
			gridBagConstraints14.gridy = 2;
			jLabel13 = new JLabel();
			jLabel13.setText("Find");
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.fill = GridBagConstraints.BOTH;
			gridBagConstraints15.gridy = 5;
			gridBagConstraints15.weightx = 1.0D;
			gridBagConstraints15.weighty = 1.0D;
			gridBagConstraints15.gridx = 2;
			GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
			gridBagConstraints22.gridx = 1;
			gridBagConstraints22.gridy = 2;
			jLabel12 = new JLabel();
			jLabel12.setText("Item view");
			GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
			gridBagConstraints19.gridx = 0;
			gridBagConstraints19.gridy = 2;
			GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
			gridBagConstraints17.gridx = 2;
			gridBagConstraints17.gridy = 2;
			GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
			gridBagConstraints18.gridx = 2;
			gridBagConstraints18.gridy = 0;
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.gridx = 1;
			gridBagConstraints13.fill = GridBagConstraints.BOTH;
			gridBagConstraints13.weightx = 1.0D;
			gridBagConstraints13.gridy = 5;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.gridy = GridBagConstraints.RELATIVE;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.weighty = 1.0D;
			gridBagConstraints1.gridx = GridBagConstraints.RELATIVE;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 0;
			gridBagConstraints7.gridy = 3;
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());
			// getItemBtPanel must be called before jLabel2 is added below, because that getter is
			// what creates jLabel2; adding the still-null field would fail.
			mainPanel.add(getItemBtPanel(), gridBagConstraints7);
			mainPanel.add(getFeaturePanel(), gridBagConstraints54);
			mainPanel.add(jLabel2, gridBagConstraints19);
			mainPanel.add(jLabel12, gridBagConstraints22);
			mainPanel.add(getTagBtPanel(), gridBagConstraints20);
			mainPanel.add(getJPanel2(), gridBagConstraints70);
			// jLabel13 is created earlier in this method, so it exists by this point.
			mainPanel.add(jLabel13, gridBagConstraints14);
			mainPanel.add(getItemlistPanel(), gridBagConstraints69);
			mainPanel.add(getDummyPanel(), gridBagConstraints41);
			mainPanel.add(getJPanel(), gridBagConstraints47);
			mainPanel.add(getLearnjButton(), gridBagConstraints24);
		}
		return mainPanel;
	}

	/**
	 * Refills the feature list with the item's "name:value" strings, shows its tags in the tag
	 * text area, points the tag renderer at it, rebuilds the tag list, runs the subclass hook and,
	 * if auto play is checked, plays it. A null item goes only to selectNull.
	 */
	public void selectItem(TransformableItem m) {
		if (m == null) {
			selectNull();
			return;
		}
		// The feature row index is saved before the list is emptied and restored after refilling,
		// so the same row stays selected while moving between items with the same features.
		int i = getFeaturejList().getSelectedIndex();
		features.removeAllElements();
		List<String> feats = m.getFeatureNamesAndValues();
		for (String f : feats)
			features.addElement(f);
		featurejList.setSelectedIndex(i);

		tagTextArea.setText(m.getTagList());
		// The renderer gets the new item before the tag list is rebuilt, so the rebuilt rows are
		// painted for this item.
		tagCellRenderer.setItem(m);
		refreshTaglist();

		this.selectItemSpecificAction(m);

		// Auto play runs last, after every view shows the new item.
		if (playSelectedCheckBox.isSelected())
			play(m);
	}

	/**
	 * Hook for subclasses, called on each non-null selection after the shared views are updated,
	 * before any auto play.
	 */
	protected void selectItemSpecificAction(TransformableItem m) {
	}

	/**
	 * Hook for subclasses, called when the selection holds no item, such as when it is empty or is
	 * the root.
	 */
	protected void selectNull() {
	}

	/**
	 * Returns the working item, or null if none is selected
	 * 
	 * @return
	 */
	public TransformableItem getSelectedItem() {
		// JTree.getSelectionPath returns the first selected path, so with several nodes selected
		// only that one decides the result.
		if (itemjTree.getSelectionPath() == null)
			return null;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) itemjTree
				.getSelectionPath().getLastPathComponent();
		if (node == null)
			return null;
		Object o = node.getUserObject();
		// The root's user object is the String "All", which is not an item.
		if(o instanceof String) {
			return null;
		} else {
			return (TransformableItem) o;
		}
	}

	/**
	 * Unlike getSelectedItem, this returns the root node when the root is selected, so items
	 * derived while it is selected are added at the top level.
	 */
	protected DefaultMutableTreeNode getSelectedItemNode() {
		if (itemjTree.getSelectionPath() == null)
			return null;
		return (DefaultMutableTreeNode) itemjTree.getSelectionPath()
				.getLastPathComponent();
	}

	/**
	 * Returns every selected item, without the root, and an empty list rather than null when
	 * nothing is selected.
	 */
	protected List<TransformableItem> getSelectedItems() {
		TreePath[] paths = itemjTree.getSelectionPaths();
		if (paths == null)
			return new ArrayList<TransformableItem>();
		List<TransformableItem> mots = new ArrayList<TransformableItem>(
				paths.length);
		for (int i = 0; i < paths.length; i++) {
			// the root holds a String, not an item
			if (!((DefaultMutableTreeNode) paths[i].getLastPathComponent()).isRoot())
				mots.add((TransformableItem) ((DefaultMutableTreeNode) paths[i]
						.getLastPathComponent()).getUserObject());
		}
		return mots;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getItemjTree());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes itemBtPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getItemBtPanel() {
		// Row 0 holds save, load and play; row 1 holds New, clear, delete and auto play; row 2 is
		// the panel for subclass buttons across all four columns.
		if (itemBtPanel == null) {
			GridBagConstraints gridBagConstraints112 = new GridBagConstraints();
			gridBagConstraints112.gridx = 0;
			gridBagConstraints112.fill = GridBagConstraints.BOTH;
			gridBagConstraints112.gridwidth = 4;
			gridBagConstraints112.gridy = 2;
			GridBagConstraints gridBagConstraints111 = new GridBagConstraints();
			gridBagConstraints111.gridx = 1;
			gridBagConstraints111.fill = GridBagConstraints.BOTH;
			gridBagConstraints111.gridy = 1;
			GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
			gridBagConstraints28.gridx = 1;
			gridBagConstraints28.fill = GridBagConstraints.BOTH;
			gridBagConstraints28.gridy = 0;
			GridBagConstraints gridBagConstraints110 = new GridBagConstraints();
			gridBagConstraints110.gridx = 0;
			gridBagConstraints110.fill = GridBagConstraints.BOTH;
			gridBagConstraints110.gridy = 0;
			GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
			gridBagConstraints31.gridx = 3;
			gridBagConstraints31.gridy = 1;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridy = 1;
			gridBagConstraints21.fill = GridBagConstraints.BOTH;
			// Created here but placed in the main panel, which is why getMainPanel calls this
			// getter first.
			jLabel2 = new JLabel();
			jLabel2.setText("items");
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 2;
			gridBagConstraints8.fill = GridBagConstraints.BOTH;
			gridBagConstraints8.gridy = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 3;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 0;
			itemBtPanel = new JPanel();
			itemBtPanel.setLayout(new GridBagLayout());
			itemBtPanel
					.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
			itemBtPanel.add(getGoButton(), gridBagConstraints21);
			itemBtPanel.add(getPlayButton(), gridBagConstraints);
			itemBtPanel.add(getDeleteButton(), gridBagConstraints8);
			itemBtPanel.add(getPlaySelectedCheckBox(), gridBagConstraints31);
			itemBtPanel.add(getSaveButton(), gridBagConstraints110);
			itemBtPanel.add(getLoadButton(), gridBagConstraints28);
			itemBtPanel.add(getClearButton(), gridBagConstraints111);
			itemBtPanel.add(getSpecificButtonjPanel(), gridBagConstraints112);
		}
		return itemBtPanel;
	}

	/**
	 * This method initializes playButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getPlayButton() {
		// Plays only the item of the first selected path; nothing happens if that is the root or
		// nothing is selected.
		if (playButton == null) {
			playButton = new JButton();
			playButton.setText("play");
			playButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent e) {
							TransformableItem m = TransformableItemFrame.this
									.getSelectedItem();
							if (m != null)
								play(m);
						}
					});
		}
		return playButton;
	}

	/**
	 * This method initializes deleteButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getDeleteButton() {
		// Does nothing unless the first selected node is an item; otherwise every selected node is
		// removed, not only the first.
		if (deleteButton == null) {
			deleteButton = new JButton();
			deleteButton.setText("delete");
			deleteButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent e) {
							TransformableItem m = TransformableItemFrame.this
									.getSelectedItem();
							if (m == null)
								return;
							TransformableItemFrame.this.removeItems();
						}
					});
		}
		return deleteButton;
	}

	/**
	 * This method initializes featurePanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getFeaturePanel() {
		// The panel stacks the show/hide row, the feature more/less buttons, the feature list,
		// then the "tags" label and the tag text area.
		if (featurePanel == null) {
			GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
			gridBagConstraints33.gridx = 0;
			gridBagConstraints33.gridy = 0;
			GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
			gridBagConstraints30.gridx = 0;
			gridBagConstraints30.gridy = 4;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = GridBagConstraints.RELATIVE;
			gridBagConstraints4.gridy = GridBagConstraints.RELATIVE;
			GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
			gridBagConstraints29.gridx = 0;
			gridBagConstraints29.gridy = 0;
			GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
			gridBagConstraints25.fill = GridBagConstraints.BOTH;
			gridBagConstraints25.gridy = 11;
			gridBagConstraints25.weightx = 1.0;
			gridBagConstraints25.weighty = 1.0;
			gridBagConstraints25.gridx = 0;
			GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
			gridBagConstraints26.gridx = 0;
			gridBagConstraints26.gridy = 10;
			GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
			gridBagConstraints23.gridx = 0;
			gridBagConstraints23.gridy = 6;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.fill = GridBagConstraints.BOTH;
			gridBagConstraints11.gridy = 5;
			gridBagConstraints11.weightx = 1.0;
			gridBagConstraints11.weighty = 1.0;
			gridBagConstraints11.gridx = 0;
			featurejLabel = new JLabel();
			featurejLabel.setText("features");
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 0;
			gridBagConstraints10.gridy = 8;
			jLabel = new JLabel();
			jLabel.setText("tags");
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.fill = GridBagConstraints.BOTH;
			gridBagConstraints9.gridy = 9;
			gridBagConstraints9.weightx = 1.0D;
			gridBagConstraints9.weighty = 1.0D;
			gridBagConstraints9.gridx = 0;
			featurePanel = new JPanel();
			featurePanel.setLayout(new GridBagLayout());
			featurePanel.setBorder(BorderFactory.createLineBorder(
					SystemColor.activeCaption, 1));
			featurePanel.setPreferredSize(new Dimension(200, 200));
			// This scroll pane wraps the tag text area, so the editable tags appear in the feature
			// panel under the "tags" label.
			featurePanel.add(getJScrollPane1(),
					new GridBagConstraints(0, 9, 1, 1, 1.0, 1.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));
			featurePanel.add(jLabel, gridBagConstraints10);
			featurePanel.add(getFeaturejList(),
					new GridBagConstraints(0, 5, 1, 2, 1.0, 1.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));
			featurePanel.add(getJPanel3(), gridBagConstraints23);
			featurePanel.add(getMoreLessBtFeaturePanel(), gridBagConstraints30);
			featurePanel.add(getJPanel6(), gridBagConstraints33);
		}
		return featurePanel;
	}

	/**
	 * This method initializes tagTextArea
	 * 
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getTagTextArea() {
		if (tagTextArea == null) {
			tagTextArea = new JTextArea();
			tagTextArea.setFont(new Font("Dialog", Font.PLAIN, 18));
			tagTextArea.setForeground(new Color(246, 76, 76));
			tagTextArea.setLineWrap(true);
			// Enter applies the typed text as the tags of every selected item. The newline is
			// whitespace, so it never becomes part of a tag whether or not it has reached the text
			// yet.
			tagTextArea.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyTyped(java.awt.event.KeyEvent e) {
					if (e.getKeyChar() == '\n') {
						TransformableItemFrame.this.parseTags();
					}
				}
			});
		}
		return tagTextArea;
	}

	/**
	 * For each selected item, drops all its tags and gives it one tag per whitespace-separated
	 * word of the text area; "red big" gives two tags, and an empty text leaves the items
	 * untagged. A new tokenizer is made per item because reading tokens uses it up.
	 */
	protected void parseTags() {
		List<TransformableItem> mots = getSelectedItems();
		for (TransformableItem m : mots) {
			StringTokenizer st = new StringTokenizer(tagTextArea.getText());
			m.clearTags();
			while (st.hasMoreTokens()) {
				Tag tag = m.tag(st.nextToken());
				m.addTag(tag);
				// Lists the tag right away; the refreshTaglist call below then rebuilds the whole
				// list from all items anyway.
				addTag(tag);
			}
		}
		itemjTree.repaint();
		refreshTaglist();
	}

	/**
	 * Uses DefaultListModel.contains, which compares with equals, so a tag is listed once however
	 * many items carry it.
	 */
	private void addTag(Tag tag) {
		if (!tags.contains(tag)) {
			tags.addElement(tag);
		}
	}

	private void addTags(List<Tag> tgs) {
		for (Tag t : tgs)
			addTag(t);
	}

	/**
	 * This method initializes tagjList
	 * 
	 * @return javax.swing.JList
	 */
	private JList getTagjList() {
		// The list shows the shared tags model; its renderer is created here with no item and gets
		// one from selectItem and learnAllTags.
		if (tagjList == null) {
			tagjList = new JList();
			tagCellRenderer = new TagCellRenderer(null);
			tagjList.setCellRenderer(tagCellRenderer);
			tagjList.setName("tagjList");
			tagjList.setFont(new Font("Dialog", Font.PLAIN, 18));
			tagjList.setForeground(new Color(246, 76, 76));
			tagjList.setModel(tags);
			tagjList
					.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
						public void valueChanged(
								javax.swing.event.ListSelectionEvent e) {
							Tag t = (Tag) TransformableItemFrame.this
									.getTagjList().getSelectedValue();
							// The count labels follow the selected tag; when the selection becomes
							// empty they keep their last text.
							if (t != null) {
								TransformableItemFrame.this.posExampleLabel
										.setText("Positive examples ("
												+ t.getPositiveExamples()
														.size() + ")");
								TransformableItemFrame.this.negExampleLabel
										.setText("negative examples ("
												+ t.getNegativeExamples()
														.size() + ")");
							}
							// The count labels are updated on every event, but the example lists
							// are refilled only once the selection has settled, and not while a
							// negative example is being selected.
							if (e.getValueIsAdjusting() || isSelectingNegativeExample)
								return;
							TransformableItemFrame.this.populateExampleLists(t);
						}
					});
		}
		return tagjList;
	}

	/**
	 * Empties both example lists first, so a null tag leaves them empty. Otherwise it shows the
	 * tag's selected features in the text area under the lists and copies its positive and
	 * negative examples into the two list models.
	 */
	protected void populateExampleLists(Tag t) {
		positiveExamples.removeAllElements();
		negativeExamples.removeAllElements();
		if (t == null)
			return;
		tagjTextArea.setText("selected features:\r\n" + t.getSelectedFeatures());
		for (TransformableItem it : t.getPositiveExamples())
			positiveExamples.addElement(it);
		for (TransformableItem it : t.getNegativeExamples())
			negativeExamples.addElement(it);
	}

	/**
	 * Rebuilds the tag list from the tags the items carry now, so a tag no item carries drops out.
	 * The selected tag is remembered by value, because clearing and sorting lose the old index,
	 * and reselected and scrolled into view if it is still present.
	 */
	protected void refreshTaglist() {
		Tag selectedTag = null;
		int itag = getTagjList().getSelectedIndex();
		if (itag >= 0)
			selectedTag = (Tag) getTagjList().getSelectedValue();
		tags.clear();
		for (int i = 0; i < items.size(); i++) {
			addTags(itemAt(i).getTags());
		}
		sortTaglist();
		if (selectedTag != null)
			getTagjList().setSelectedValue(selectedTag, true);
	}

	/**
	 * Sorts by name with String.compareTo, which compares character codes, so upper case comes
	 * first: "Zed" sorts before "apple".
	 */
	protected void sortTaglist() {
		List<Tag> theTags = new ArrayList<Tag>();
		for (int i = 0; i < tags.size(); i++) {
			theTags.add((Tag) tags.elementAt(i));
		}
		Collections.sort(theTags, new Comparator<Tag>() {
			public int compare(Tag m1, Tag m2) {
				return m1.getName().compareTo(m2.getName());
			}
		});
		tags.removeAllElements();
		for (Tag t : theTags)
			tags.addElement(t);
	}

	/**
	 * This method initializes tagListScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getTagListScrollPane() {
		if (tagListScrollPane == null) {
			tagListScrollPane = new JScrollPane();
			tagListScrollPane.setViewportView(getTagjList());
		}
		return tagListScrollPane;
	}

	/**
	 * This method initializes featurejList
	 * 
	 * @return javax.swing.JList
	 */
	private JList getFeaturejList() {
		if (featurejList == null) {
			featurejList = new JList();
			// The model holds the "name:value" strings set by selectItem; getSelectedFeatureName
			// cuts the name out of them.
			featurejList.setModel(features);
		}
		return featurejList;
	}

	/**
	 * This method initializes jPanel3
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel3() {
		if (jPanel3 == null) {
			jPanel3 = new JPanel();
			jPanel3.setLayout(new GridBagLayout());
		}
		return jPanel3;
	}

	/**
	 * This method initializes plusjButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getPlusjButton() {
		if (plusjButton == null) {
			plusjButton = new JButton();
			plusjButton.setText("more");
			plusjButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent e) {
							TransformableItemFrame.this.createMoreItemFromFeature();
						}
					});
		}
		return plusjButton;
	}

	/**
	 * Statistics are recomputed over all items before any check, so they are current when
	 * findMoreOf runs. A null result adds nothing; otherwise the new item is added and selected
	 * under the selected node.
	 */
	private void createMoreItemFromFeature() {
		FFVItem.computeMeansAndVariances(this.toVector(items));
		if (this.getSelectedItem() == null || this.getSelectedFeatureName() == null) {
			System.out.println("No feature or item selected");
			return;
		}
		TransformableItem m = getSelectedItem().findMoreOf(
				new Feature(getSelectedFeatureName()), true);
		if (m != null)
			addItemFrom(m, this.getSelectedItemNode());
	}

	/**
	 * Returns the whole "name:value" row, or null when no row is selected.
	 */
	protected String getSelectedFeature() {
		int i = getFeaturejList().getSelectedIndex();
		if (i < 0)
			return null;
		return (String) features.elementAt(i);
	}

	/**
	 * Cuts at the first colon: "area:12.5" gives "area". Each row of the feature list therefore
	 * needs a colon for this to work.
	 */
	protected String getSelectedFeatureName() {
		String f = getSelectedFeature();
		if (f == null)
			return null;
		return f.substring(0, f.indexOf(":"));
	}

	/**
	 * Reads the model by index rather than through the renderer, and returns null when no tag is
	 * selected.
	 */
	protected Tag getSelectedTag() {
		int i = getTagjList().getSelectedIndex();
		if (i < 0)
			return null;
		return (Tag) tags.elementAt(i);
	}

	/**
	 * This method initializes lessjButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getLessjButton() {
		if (lessjButton == null) {
			lessjButton = new JButton();
			lessjButton.setText("less");
			lessjButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent e) {
							TransformableItemFrame.this.createLessItemFromFeature();
						}
					});
		}
		return lessjButton;
	}

	/**
	 * Same as the feature more action but passes false, asking findMoreOf for less of the feature.
	 */
	private void createLessItemFromFeature() {
		FFVItem.computeMeansAndVariances(this.toVector(items));
		if (this.getSelectedItem() == null || this.getSelectedFeatureName() == null) {
			System.out.println("No feature or item selected");
			return;
		}
		TransformableItem m = getSelectedItem().findMoreOf(
				new Feature(getSelectedFeatureName()), false);
		if (m != null)
			addItemFrom(m, this.getSelectedItemNode());
	}

	/**
	 * This method initializes tagBtPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getTagBtPanel() {
		// Row 0 holds "Find", more, less and "more | less"; row 1 the repeat count with its minus,
		// field and plus; row 3 the improve-by percentage the same way; row 5 the variation count
		// field.
		if (tagBtPanel == null) {
			GridBagConstraints gridBagConstraints36 = new GridBagConstraints();
			gridBagConstraints36.gridx = 5;
			gridBagConstraints36.gridy = 3;
			jLabel11 = new JLabel();
			jLabel11.setText("%");
			GridBagConstraints gridBagConstraints65 = new GridBagConstraints();
			gridBagConstraints65.gridx = 1;
			gridBagConstraints65.fill = GridBagConstraints.BOTH;
			gridBagConstraints65.weightx = 1.0D;
			gridBagConstraints65.gridy = 0;
			jLabel10 = new JLabel();
			jLabel10.setText("Find");
			jLabel10.setFont(new Font("Dialog", Font.BOLD, 14));
			GridBagConstraints gridBagConstraints64 = new GridBagConstraints();
			gridBagConstraints64.gridx = 1;
			gridBagConstraints64.gridy = 3;
			jLabel9 = new JLabel();
			jLabel9.setText("improve by");
			GridBagConstraints gridBagConstraints63 = new GridBagConstraints();
			gridBagConstraints63.gridx = 5;
			gridBagConstraints63.gridy = 1;
			jLabel8 = new JLabel();
			jLabel8.setText("times");
			GridBagConstraints gridBagConstraints62 = new GridBagConstraints();
			gridBagConstraints62.gridx = 1;
			gridBagConstraints62.gridy = 1;
			jLabel7 = new JLabel();
			jLabel7.setText("repeat");
			GridBagConstraints gridBagConstraints60 = new GridBagConstraints();
			gridBagConstraints60.gridx = 4;
			gridBagConstraints60.fill = GridBagConstraints.BOTH;
			gridBagConstraints60.gridy = 1;
			GridBagConstraints gridBagConstraints59 = new GridBagConstraints();
			gridBagConstraints59.gridx = 2;
			gridBagConstraints59.fill = GridBagConstraints.BOTH;
			gridBagConstraints59.gridy = 1;
			GridBagConstraints gridBagConstraints58 = new GridBagConstraints();
			gridBagConstraints58.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints58.gridy = 1;
			gridBagConstraints58.weightx = 1.0;
			gridBagConstraints58.gridx = 3;
			GridBagConstraints gridBagConstraints57 = new GridBagConstraints();
			gridBagConstraints57.gridx = 2;
			gridBagConstraints57.fill = GridBagConstraints.BOTH;
			gridBagConstraints57.gridy = 3;
			GridBagConstraints gridBagConstraints56 = new GridBagConstraints();
			gridBagConstraints56.gridx = 4;
			gridBagConstraints56.fill = GridBagConstraints.BOTH;
			gridBagConstraints56.gridy = 3;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 5;
			gridBagConstraints6.gridy = 0;
			GridBagConstraints gridBagConstraints40 = new GridBagConstraints();
			gridBagConstraints40.gridx = 1;
			gridBagConstraints40.gridy = 5;
			jLabel3 = new JLabel();
			jLabel3.setText("explore");
			GridBagConstraints gridBagConstraints39 = new GridBagConstraints();
			gridBagConstraints39.gridx = 5;
			gridBagConstraints39.gridy = 5;
			jLabel1 = new JLabel();
			jLabel1.setText("variations");
			GridBagConstraints gridBagConstraints38 = new GridBagConstraints();
			gridBagConstraints38.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints38.gridy = 5;
			gridBagConstraints38.weightx = 1.0;
			gridBagConstraints38.gridx = 3;
			GridBagConstraints gridBagConstraints37 = new GridBagConstraints();
			gridBagConstraints37.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints37.gridy = 3;
			gridBagConstraints37.weightx = 1.0;
			gridBagConstraints37.gridx = 3;
			GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
			gridBagConstraints27.gridx = 4;
			gridBagConstraints27.gridy = 0;
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.gridx = 3;
			gridBagConstraints16.gridy = 0;
			tagBtPanel = new JPanel();
			tagBtPanel.setLayout(new GridBagLayout());
			tagBtPanel.add(getLessTagButton(), gridBagConstraints27);
			tagBtPanel.setBorder(BorderFactory.createLineBorder(Color.gray, 2));
			tagBtPanel.add(getMoreOrLessField(), gridBagConstraints37);
			tagBtPanel.add(getNbVariationsTextField(), gridBagConstraints38);
			tagBtPanel.add(jLabel1, gridBagConstraints39);
			tagBtPanel.add(jLabel3, gridBagConstraints40);
			tagBtPanel.add(getConstrainedjButton(), gridBagConstraints6);
			tagBtPanel.add(getMoreTagButton(), gridBagConstraints16);
			tagBtPanel.add(getPlusSliderjButton(), gridBagConstraints56);
			tagBtPanel.add(getMinusSliderjButton(), gridBagConstraints57);
			tagBtPanel.add(getRepeatjTextField(), gridBagConstraints58);
			tagBtPanel.add(getRepatMinusjButton(), gridBagConstraints59);
			tagBtPanel.add(getRepeatPlusjButton(), gridBagConstraints60);
			tagBtPanel.add(jLabel7, gridBagConstraints62);
			tagBtPanel.add(jLabel8, gridBagConstraints63);
			tagBtPanel.add(jLabel9, gridBagConstraints64);
			tagBtPanel.add(jLabel10, gridBagConstraints65);
			tagBtPanel.add(jLabel11, gridBagConstraints36);
		}
		return tagBtPanel;
	}

	/**
	 * This method initializes learnjButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getLearnjButton() {
		if (learnjButton == null) {
			learnjButton = new JButton();
			learnjButton.setText("learn");
			learnjButton.setFont(new Font("Dialog", Font.BOLD, 18));
			learnjButton
					.setToolTipText("Retrain the classifiers corresponding to each tag, if they have enough training samples");
			learnjButton.setBackground(new Color(204, 102, 255));
			learnjButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent e) {
							TransformableItemFrame.this.learnAllTags();
						}
					});
		}
		return learnjButton;
	}

	/**
	 * Every classifier and training set is cleared first because learnTag only adds examples to
	 * what a tag already holds. After training, the renderer is reset, the list repainted and the
	 * sort-by-tag box refilled with the current tags.
	 */
	protected void learnAllTags() {
		Tag.clearAllClassifiersAndTrainingSets();
		for (int i = 0; i < tags.size(); i++) {
			// for each tag, construct a classifier
			learnTag((Tag) tags.elementAt(i));
		}
		// drops the values the renderer cached before learning
		tagCellRenderer.setItem(getSelectedItem());
		getTagjList().repaint();
		this.populateSortByTagComboBox();
	}

	/**
	 * Collects positives, then negatives, then trains. Callers clear the tag's examples
	 * beforehand, because nothing here removes earlier ones.
	 */
	protected void learnTag(Tag tag) {
		System.out.println("learning " + tag);
		// first, process training examples for each tag
		for (int i = 0; i < items.size(); i++) {
			// for each item
			TransformableItem m = itemAt(i);
			// Every item carrying the tag becomes a positive example, in items order.
			if (m.hasTag(tag)) {
				tag.addPositiveExample(m);
			}
		}

		// items carrying the negative tag, if any, become negative examples
		if (tag.getNegativeTag() != null)
			for (int i = 0; i < items.size(); i++) {
				TransformableItem m = itemAt(i);
				if (m.hasTag(tag.getNegativeTag())) {
					tag.addNegativeExample(m);
				}
				// The check runs after each item, so negatives can end one above the positives.
				// Example: 2 positives and 5 items with the negative tag give 3 negatives, and the
				// random draw below then does not run.
				if (tag.getNbNegativeExamples() > tag.getNbPositiveExamples())
					break;
			}
		// The loop ends when the number of negatives reaches the number of positives, or after
		// 5000 draws when too few items qualify. Each pass draws one item at random and keeps it
		// only if it passes all three checks below. Example: 5 positives and 2 items carrying the
		// negative tag give 2 negatives here, so the loop draws until 3 more are accepted.
		int cpt = 0;
		while(cpt++ < 5000 && tag.getNbNegativeExamples() < tag.getNbPositiveExamples()) {
			// items is never empty here: the loop runs only while there are more positives than
			// negatives, so at least one item exists.
			int ind = random.nextInt(items.size());
			TransformableItem randomItem = itemAt(ind);
			if (! randomItem.hasTag(tag)) // it is negative for sure
				if (randomItem.getNbTags() > 0) // so the class isn't just null
					if (tag.acceptAsNegativeExample(randomItem)) // it's not a bad example
						tag.addNegativeExample(randomItem);
		}
		// A tag with no positive example is not trained; only a message is printed.
		if (tag.getPositiveExamples().size() == 0)
			System.out.println("probleme, no positive example for " + tag
					+ "!");
		else
			tag.train();
	}

	/**
	 * Returns the model itself, so callers see and change the very list the tag list shows.
	 */
	public DefaultListModel getTags() {
		return tags;
	}

	/**
	 * This method initializes playSelectedCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getPlaySelectedCheckBox() {
		// Read by selectItem on each selection; when checked, every newly selected item is played,
		// including each item just derived.
		if (playSelectedCheckBox == null) {
			playSelectedCheckBox = new JCheckBox();
			playSelectedCheckBox.setText("auto play");
			playSelectedCheckBox
					.setToolTipText("plays the selected item automatically, whatever this means");
			playSelectedCheckBox.setSelected(false);
		}
		return playSelectedCheckBox;
	}

	/**
	 * This method initializes moreTagButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getMoreTagButton() {
		if (moreTagButton == null) {
			moreTagButton = new JButton();
			moreTagButton.setText("more");
			moreTagButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent e) {
							// Each round derives from the current selection, and addItemFrom
							// selects the new item, so repeats form a chain. With a count of 3,
							// item A gives child B, B gives C, C gives D. If findMoreOf returns
							// null, the selection stays and the next round tries the same item
							// again.
							for(int i = 0 ; i < repeatNb ; i++)
								TransformableItemFrame.this.createMoreItem(true);
						}
					});
		}
		return moreTagButton;
	}

	/**
	 * Copies the model into a new ArrayList, so the result does not follow later changes to the
	 * model.
	 */
	protected List<TransformableItem> toVector(DefaultListModel itms) {
		List<TransformableItem> res = new ArrayList<TransformableItem>();
		for (int i = 0; i < itms.size(); i++)
			res.add((TransformableItem) itms.elementAt(i));
		return res;
	}

	/**
	 * This method initializes lessTagButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getLessTagButton() {
		if (lessTagButton == null) {
			lessTagButton = new JButton();
			lessTagButton.setText("less");
			lessTagButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent e) {
							for(int i = 0 ; i < repeatNb ; i++)
								TransformableItemFrame.this.createMoreItem(false);
						}
					});
		}
		return lessTagButton;
	}

	/**
	 * Same flow as the feature more/less actions, but asks findMoreOf about the selected tag; true
	 * asks for more of it, false for less.
	 */
	private void createMoreItem(boolean moreOrLess) {
		FFVItem.computeMeansAndVariances(this.toVector(items));
		if (this.getSelectedItem() == null || this.getSelectedTag() == null) {
			System.out.println("No tag or item selected");
			return;
		}
		TransformableItem m = getSelectedItem().findMoreOf(getSelectedTag(),
				moreOrLess);
		if (m != null)
			addItemFrom(m, this.getSelectedItemNode());
	}

	/**
	 * This method initializes saveButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getSaveButton() {
		if (saveButton == null) {
			saveButton = new JButton();
			saveButton.setText("save");
			saveButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent e) {
							TransformableItemFrame.this.saveAll();
						}
					});
		}
		return saveButton;
	}

	/**
	 * Writes each item with Java serialization, in items order, to the session file name as a path
	 * relative to the working directory, replacing any earlier file.
	 */
	protected void saveAllBinary() {
		ObjectOutputStream output;
		try {
			output = new ObjectOutputStream(new FileOutputStream(
					getSessionFileName(this), false));

			for (int i = 0; i < items.size(); i++)
				output.writeObject(itemAt(i));
			output.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With no items it returns before asking for a file. Otherwise it writes the first item's
	 * class name on a line of its own, then one CSV line per item in items order, each ending with
	 * "\r\n".
	 */
	protected void saveAll() {
		if(items.size() == 0) return;
		File file = FileTools.chooseFile(getSessionFileName(this), new File(
				baseDirectory));
		if (file == null)
			return;
		PrintWriter out = FileTools.printWriterOn(file);
		TransformableItem firstOne = (TransformableItem) items.elementAt(0);
		// loadAll creates every line's item with this one class, so all items of a session are
		// read back as the first item's class.
		out.append(firstOne.getClass().getName());
		out.append("\r\n");
		for (int i = 0; i < items.size(); i++) {
			// loadAll reads the second comma-separated field of each line as the father's position
			// in items, with a negative value meaning no father.
			out.append(itemAt(i).CSVString(items));
			out.append("\r\n");
		}
		out.close();
	}

	/**
	 * This method initializes loadButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getLoadButton() {
		if (loadButton == null) {
			loadButton = new JButton();
			loadButton.setText("load");
			loadButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							TransformableItemFrame.this.loadAll();
						}
					});
		}
		return loadButton;
	}

	/**
	 * The argument is not read; the name comes from the runtime class, so a frame whose class is
	 * named FooFrame uses "FooFrame.csv".
	 */
	protected String getSessionFileName(TransformableItemFrame f) {
		return getClass().getSimpleName() + ".csv";
	}

	/**
	 * Reads a session from saveAll and adds its items after those already present, rebuilding the
	 * tree from the father indexes. It then rebuilds the tag list and retrains all tags.
	 * Cancelling the file choice returns before either of these steps.
	 */
	protected void loadAll() {
		System.out.println("load file");
		Hashtable<TransformableItem, DefaultMutableTreeNode> nodes = new Hashtable<TransformableItem, DefaultMutableTreeNode>();
		try {
			File file = FileTools.chooseFile(getSessionFileName(this),
					new File(baseDirectory));
			if (file == null)
				return;
			List<String> lines = FileTools.readLines(file);
			// Only the text before the first comma of the first line is used as the class name.
			String className = lines.get(0).split(",")[0];
			Class c = Class.forName(className);
			lines.remove(0);
			// the items already there come before the loaded ones
			int offset = items.size();
			int cpt = 0;
			for (String line : lines) {
				if(cpt++ % 100 == 0) System.out.print(".");
				// Needs a no-argument constructor the code can reach; otherwise the instantiation
				// or access exception is caught below and the load stops there.
				TransformableItem m = (TransformableItem) c.newInstance();
				// String.split drops trailing empty fields, so a line ending in empty values gives
				// initFromCSV fewer tokens.
				String[] tokens = line.split(",");
				m.initFromCSV(tokens);
				// The father index is looked up in items as it stands at this point, after the
				// items that were there before the load. So a father's line must come before its
				// children's lines. saveAll keeps this, because items is in creation order.
				int fatherIndex = Integer.parseInt(tokens[1]);
				TransformableItem f = null;
				// Example: with 4 items before the load, a father index of 2 means
				// items.elementAt(6), the third item read from this file.
				if (fatherIndex >= 0)
					f = (TransformableItem) items.elementAt(offset + fatherIndex);
				m.setFather(f);
				DefaultMutableTreeNode fatherNode = null;
				// nodes covers only items read by this call; with the offset, every father is one
				// of them.
				if (f != null)
					fatherNode = nodes.get(f);
				// Selection is off so that each line does not run selectItem and refresh the
				// views; the views are updated once at the end.
				DefaultMutableTreeNode newNode = addItemFrom(m, fatherNode,
						false);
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
		// Also reached after a caught exception, so the tag list and classifiers then cover the
		// items read before the failure.
		refreshTaglist();
		System.out.println("learn tags");
		learnAllTags();
		System.out.println("done");
	}

	/**
	 * Reads back a saveAllBinary file, without asking for a file, and adds every item with
	 * selection on. Unlike loadAll, it does not retrain the tags.
	 */
	protected void loadAllBinary() {
		ObjectInputStream input = null;
		Hashtable<TransformableItem, DefaultMutableTreeNode> nodes = new Hashtable<TransformableItem, DefaultMutableTreeNode>();
		try {
			input = new ObjectInputStream(new FileInputStream(
					getSessionFileName(this)));
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		try {
			while (true) {
				// Reading goes on until the end of the stream, signalled by EOFException. Both the
				// father and the child come from the same stream, so getFather returns the same
				// instance read earlier and the nodes table finds its node.
				TransformableItem m = (TransformableItem) input.readObject();
				TransformableItem f = m.getFather();
				DefaultMutableTreeNode father = null;
				// A father not read from this stream has no entry, so the item is added under the
				// root.
				if (f != null)
					father = nodes.get(f);
				DefaultMutableTreeNode newNode = addItemFrom(m, father);
				nodes.put(m, newNode);
			}
		} catch (EOFException eofe) {
			// ignore !!
		} catch (Exception e) {
			System.out.println("exception in reading file");
			e.printStackTrace();
		}
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("exception in trying to close");
		}
		refreshTaglist();
	}

	/**
	 * This method initializes showHideCheckbox
	 * 
	 * @return java.awt.Checkbox
	 */
	private Checkbox getShowHideCheckbox() {
		// Checked shows, and unchecked hides, the feature list and its more/less buttons together.
		if (showHideCheckbox == null) {
			showHideCheckbox = new Checkbox();
			showHideCheckbox.setLabel("");
			showHideCheckbox.setState(true);
			showHideCheckbox
					.addItemListener(new java.awt.event.ItemListener() {
						public void itemStateChanged(java.awt.event.ItemEvent e) {
							if (TransformableItemFrame.this.showHideCheckbox
									.getState()) {
								TransformableItemFrame.this.getFeaturejList()
										.setVisible(true);
								TransformableItemFrame.this.moreLessBtFeaturePanel
										.setVisible(true);
							} else {
								TransformableItemFrame.this.getFeaturejList()
										.setVisible(false);
								TransformableItemFrame.this.moreLessBtFeaturePanel
										.setVisible(false);
							}
						}
					});
		}
		return showHideCheckbox;
	}

	/**
	 * This method initializes moreLessBtFeaturePanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMoreLessBtFeaturePanel() {
		// less sits in column 1 and more in column 2, the reverse of the order in which they are
		// created.
		if (moreLessBtFeaturePanel == null) {
			GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
			gridBagConstraints32.gridx = 2;
			gridBagConstraints32.gridy = 0;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.gridy = 0;
			moreLessBtFeaturePanel = new JPanel();
			moreLessBtFeaturePanel.setLayout(new GridBagLayout());
			moreLessBtFeaturePanel.add(getLessjButton(), gridBagConstraints3);
			moreLessBtFeaturePanel.add(getPlusjButton(), gridBagConstraints32);
		}
		return moreLessBtFeaturePanel;
	}

	/**
	 * This method initializes jPanel6
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel6() {
		if (jPanel6 == null) {
			GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
			gridBagConstraints34.gridx = 0;
			gridBagConstraints34.gridy = 0;
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 1;
			gridBagConstraints12.gridy = GridBagConstraints.RELATIVE;
			jPanel6 = new JPanel();
			jPanel6.setLayout(new GridBagLayout());
			// featurejLabel is created in getFeaturePanel before that method calls this getter, so
			// it exists by this point.
			jPanel6.add(featurejLabel, gridBagConstraints12);
			jPanel6.add(getShowHideCheckbox(), gridBagConstraints34);
		}
		return jPanel6;
	}

	/**
	 * This method initializes itemlistPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getItemlistPanel() {
		// One cell with full weight, so the scroll pane around the item tree fills the panel.
		if (itemlistPanel == null) {
			GridBagConstraints gridBagConstraints35 = new GridBagConstraints();
			gridBagConstraints35.fill = GridBagConstraints.BOTH;
			gridBagConstraints35.weighty = 1.0;
			gridBagConstraints35.weightx = 1.0;
			itemlistPanel = new JPanel();
			itemlistPanel.setLayout(new GridBagLayout());
			itemlistPanel.add(getJScrollPane(), gridBagConstraints35);
		}
		return itemlistPanel;
	}

	/**
	 * This method initializes itemjTree
	 * 
	 * @return javax.swing.JTree
	 */
	private JTree getItemjTree() {
		// The tree starts with the "All" root; initItemJTree runs before the listeners are added
		// so a subclass can set up the tree first. Selecting runs selectItem, Delete removes the
		// selection, and a right click opens the item menu.
		if (itemjTree == null) {
			itemjTree = new JTree();
			itemjTree.setFont(new Font("Dialog", Font.BOLD, 14));
			racine = new DefaultMutableTreeNode("All");
			itemjTreeModel = new DefaultTreeModel(racine);
			itemjTree.setModel(itemjTreeModel);
			itemjTree.setBorder(new LineBorder(new Color(0, 0, 0), 1, false));
			initItemJTree(itemjTree);
			itemjTree
					.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
						public void valueChanged(
								javax.swing.event.TreeSelectionEvent e) {
							// A null result, such as when the root is selected or the selection is
							// empty, ends in selectNull.
							TransformableItemFrame.this.selectItem(TransformableItemFrame.this.getSelectedItem());
						}
					});
			itemjTree.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_DELETE) {
						TransformableItem m = TransformableItemFrame.this
								.getSelectedItem();
						if (m == null)
							return;
						TransformableItemFrame.this.removeItems();
					}
				}
			});
			itemjTree
					.addMouseListener(new java.awt.event.MouseAdapter() {
						public void mouseClicked(java.awt.event.MouseEvent e) {
							// The menu opens where the click happened but does not change the
							// selection, so its actions apply to the nodes already selected.
							if (e.getButton() == MouseEvent.BUTTON3)
								TransformableItemFrame.this.getItemjPopupMenu().show(e.getComponent(),
										e.getX(), e.getY());
						}
					});
		}
		return itemjTree;
	}

	protected void initItemJTree(JTree t) {
	}

	/**
	 * This method initializes clearButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getClearButton() {
		// Replaces the item list contents, the node map, the root and the tree model with new
		// empty ones, clears the Tag registry, and rebuilds the tag list, which is then empty. The
		// root and model fields are replaced rather than emptied, so code must read them again
		// instead of keeping the old objects.
		if (clearButton == null) {
			clearButton = new JButton();
			clearButton.setText("clear");
			clearButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent e) {
							TransformableItemFrame.this.items.removeAllElements();
							TransformableItemFrame.this.itemsToTreeNodes = new Hashtable<TransformableItem, DefaultMutableTreeNode>();
							TransformableItemFrame.this.racine = new DefaultMutableTreeNode("All");
							TransformableItemFrame.this.itemjTreeModel = new DefaultTreeModel(
									racine);
							TransformableItemFrame.this.itemjTree.setModel(itemjTreeModel);
							Tag.clear();
							refreshTaglist();
						}
					});
		}
		return clearButton;
	}

	/**
	 * This method initializes moreOrLessField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getMoreOrLessField() {
		// Enter reads the percentage and, when it is above zero, stores it, rewrites the field in
		// the "N %" form and passes it to TransformableItem; a value at or below zero is ignored
		// and the field keeps its text.
		if (moreOrLessField == null) {
			moreOrLessField = new JTextField();
			moreOrLessField.setText("10 %");
			moreOrLessField.setHorizontalAlignment(JTextField.LEFT);
			moreOrLessField
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent e) {
							// the field shows "N %", so drop the percent sign before parsing
							int improvmt = Integer
									.parseInt(TransformableItemFrame.this.moreOrLessField.getText()
											.replace("%", "").trim());
							if (improvmt <= 0)
								return;
							TransformableItemFrame.this.improvementPercentage = improvmt;
							TransformableItemFrame.this.moreOrLessField
									.setText(improvementPercentage + " %");
							TransformableItem
									.setMoreOrLessRatio(improvementPercentage);
						}
					});
		}
		return moreOrLessField;
	}

	/**
	 * This method initializes nbVariationsTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getNbVariationsTextField() {
		// The number reaches TransformableItem only when Enter is pressed here; the initial "2000"
		// is just text until then.
		if (nbVariationsTextField == null) {
			nbVariationsTextField = new JTextField();
			nbVariationsTextField.setText("2000");
			nbVariationsTextField
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent e) {
							TransformableItem.setNbVariations(new Integer(
									TransformableItemFrame.this.nbVariationsTextField
											.getText()));
						}
					});
		}
		return nbVariationsTextField;
	}

	/**
	 * This method initializes constrainedjButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getConstrainedjButton() {
		// Asks a dialog for constraints on the selected item and, unless it is cancelled or
		// returns no constraints, derives a new item under the selected node with findConstrained.
		if (constrainedjButton == null) {
			constrainedjButton = new JButton();
			constrainedjButton.setText("more | less");
			final JFrame thisOne = this;
			constrainedjButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent e) {
							if (TransformableItemFrame.this.getSelectedItem() == null)
								return;
							ConstrainAttributeDialog dial = new ConstrainAttributeDialog(
									thisOne, true,
									TransformableItemFrame.this.lastContraintSet);
							// The dialog's top-left corner is placed at half the content pane's
							// size: for an 800 by 600 pane it goes to 400, 300.
							dial.setLocation(
									TransformableItemFrame.this.getContentPane()
											.getWidth() / 2, TransformableItemFrame.this
											.getContentPane().getHeight() / 2);
							dial.setVisible(true);
							// The result is read right after setVisible returns, so this relies on
							// that call blocking until the dialog is closed.
							if (dial.wasCancelled())
								return;
							if (dial.getConstraints() == null)
								return;
							// As with the more/less actions, statistics over all items are
							// recomputed just before the derived item is made.
							FFVItem.computeMeansAndVariances(TransformableItemFrame.this.toVector(items));
							TransformableItemFrame.this.lastContraintSet = dial.getConstraints();
							TransformableItem m = TransformableItemFrame.this
									.getSelectedItem().findConstrained(
											dial.getConstraints());
							if (m != null)
								addItemFrom(
										m,
										TransformableItemFrame.this
												.getSelectedItemNode());

						}
					});
		}
		return constrainedjButton;
	}

	/**
	 * This method initializes dummyPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getDummyPanel() {
		// Empty panel in column 1 of the main panel, with a border layout and a minimum size of
		// 300 by 100; it is protected so subclasses can fill it.
		if (dummyPanel == null) {
			dummyPanel = new JPanel();
			dummyPanel.setLayout(new BorderLayout());
			dummyPanel.setMinimumSize(new Dimension(300, 100));
		}
		return dummyPanel;
	}

	/**
	 * This method initializes jPanel2
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		// Stacks the tag list, the example lists with the negative tag field, and the text area
		// that shows the selected tag's features.
		if (jPanel2 == null) {
			jPanel2 = new JPanel();
			GridBagLayout jPanel2Layout = new GridBagLayout();
			jPanel2.setLayout(jPanel2Layout);
			jPanel2.add(getTagListScrollPane(), new GridBagConstraints(0, 1, 1,
					1, 0.5, 0.5, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			jPanel2.add(getJPanel1(), new GridBagConstraints(0, 2, 1, 1, 0.0,
					1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			jPanel2.add(getTagjTextArea(), new GridBagConstraints(0, 4, 1, 1,
					0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		}
		return jPanel2;
	}

	/**
	 * This method initializes tagjTextArea
	 * 
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getTagjTextArea() {
		if (tagjTextArea == null) {
			tagjTextArea = new JTextArea();
			tagjTextArea.setText("");
		}
		return tagjTextArea;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		// Positive label and list sit in column 0; negative label, negative tag field and negative
		// list with its Avoid button sit in column 2.
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints67 = new GridBagConstraints();
			gridBagConstraints67.gridx = 2;
			gridBagConstraints67.fill = GridBagConstraints.BOTH;
			gridBagConstraints67.gridy = 1;
			GridBagConstraints gridBagConstraints66 = new GridBagConstraints(0,
					0, 1, 1, 0.5, 0.5, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
			gridBagConstraints66.weightx = 0.0;
			gridBagConstraints66.weighty = 0.0;
			GridBagConstraints gridBagConstraints45 = new GridBagConstraints(1,
					0, 1, 1, 0.5, 0.5, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
			gridBagConstraints45.gridx = 2;
			gridBagConstraints45.weightx = 0.0;
			gridBagConstraints45.weighty = 0.0;
			jLabel4 = new JLabel();
			jLabel4.setText("use negative tags");
			GridBagConstraints gridBagConstraints43 = new GridBagConstraints(1,
					1, 1, 1, 0.5, 0.5, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
			gridBagConstraints43.gridy = 4;
			gridBagConstraints43.gridx = 2;
			GridBagConstraints gridBagConstraints42 = new GridBagConstraints(0,
					1, 1, 1, 0.5, 0.5, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
			gridBagConstraints42.gridy = 4;
			gridBagConstraints42.weighty = 1.0;
			jPanel1 = new JPanel();
			GridBagLayout jPanel1Layout = new GridBagLayout();
			jPanel1Layout.rowWeights = new double[] { 0.1 };
			jPanel1Layout.rowHeights = new int[] { 7 };
			jPanel1Layout.columnWeights = new double[] { 0.1, 0.1 };
			jPanel1Layout.columnWidths = new int[] { 7, 7 };
			jPanel1.setLayout(jPanel1Layout);
			jPanel1.add(getPosExampleLabel(), gridBagConstraints66);
			jPanel1.add(getNegExampleLabel(), gridBagConstraints45);
			jPanel1.add(getJScrollPane2(), gridBagConstraints42);
			jPanel1.add(getJPanel4(), gridBagConstraints43);
			jPanel1.add(getNegativejPanel8(), gridBagConstraints67);
		}
		return jPanel1;
	}

	/**
	 * This method initializes positiveExamplesjList
	 * 
	 * @return javax.swing.JList
	 */
	private JList getPositiveExamplesjList() {
		// On a settled selection, selects the example's node in the tree and shows the item.
		// selectNode already runs selectItem through the tree listener, and the explicit call runs
		// it once more.
		if (positiveExamplesjList == null) {
			positiveExamplesjList = new JList();
			positiveExamplesjList
					.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			positiveExamplesjList.setModel(positiveExamples);
			positiveExamplesjList
					.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

						public void valueChanged(
								javax.swing.event.ListSelectionEvent evt) {
							if (evt.getValueIsAdjusting())
								return;
							TransformableItem it = (TransformableItem) TransformableItemFrame.this.positiveExamplesjList
									.getSelectedValue();
							if (it == null)
								return;
							DefaultMutableTreeNode tn = TransformableItemFrame.this.itemsToTreeNodes
									.get(it);
							if (tn == null)
								System.out.println("problem with this item!!");
							TransformableItemFrame.this.selectNode(tn);
							TransformableItemFrame.this.selectItem(it);
						}
					});
		}
		return positiveExamplesjList;
	}

	/**
	 * This method initializes negativeExamplesjList
	 * 
	 * @return javax.swing.JList
	 */
	private JList getNegativeExamplesjList() {
		// Does the same as the positive list, but sets the flag around the tree selection and the
		// selectItem call, so the tag list listener does not refill the example lists and the
		// clicked negative stays selected for Avoid.
		if (negativeExamplesjList == null) {
			negativeExamplesjList = new JList();
			negativeExamplesjList.setModel(negativeExamples);
			negativeExamplesjList
					.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

						public void valueChanged(
								javax.swing.event.ListSelectionEvent evt) {
							if (evt.getValueIsAdjusting())
								return;
							TransformableItem it = (TransformableItem) TransformableItemFrame.this.negativeExamplesjList
									.getSelectedValue();
							if (it == null)
								return;
							DefaultMutableTreeNode tn = TransformableItemFrame.this.itemsToTreeNodes
									.get(it);
							if (tn == null)
								System.out.println("problem with this item!!");
							TreePath path = new TreePath(
									TransformableItemFrame.this.itemjTreeModel.getPathToRoot(tn));
							TransformableItemFrame.this.getItemjTree().scrollPathToVisible(path);
							isSelectingNegativeExample = true;
							TransformableItemFrame.this.getItemjTree().setSelectionPath(path);
							TransformableItemFrame.this.selectItem(it);
							isSelectingNegativeExample = false;
						}
					});
		}
		return negativeExamplesjList;
	}

	/**
	 * This method initializes jScrollPane2
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane();
			jScrollPane2.setViewportView(getPositiveExamplesjList());
		}
		return jScrollPane2;
	}

	/**
	 * This method initializes jScrollPane3
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane3() {
		if (jScrollPane3 == null) {
			jScrollPane3 = new JScrollPane();
			jScrollPane3.setViewportView(getNegativeExamplesjList());
		}
		return jScrollPane3;
	}

	/**
	 * This method initializes posExampleLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getPosExampleLabel() {
		if (posExampleLabel == null) {
			posExampleLabel = new JLabel();
			posExampleLabel.setText("Positive Examples");
		}
		return posExampleLabel;
	}

	/**
	 * This method initializes negExampleLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getNegExampleLabel() {
		if (negExampleLabel == null) {
			negExampleLabel = new JLabel();
			negExampleLabel.setText("Negative Examples");
		}
		return negExampleLabel;
	}

	/**
	 * This method initializes jPanel4
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel4() {
		if (jPanel4 == null) {
			GridBagConstraints gridBagConstraints61 = new GridBagConstraints(0,
					0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
			gridBagConstraints61.weighty = 1.0;
			jPanel4 = new JPanel();
			GridBagLayout jPanel4Layout = new GridBagLayout();
			jPanel4Layout.rowWeights = new double[] { 0.1, 0.1 };
			jPanel4Layout.rowHeights = new int[] { 7, 7 };
			jPanel4Layout.columnWeights = new double[] { 0.1, 0.1 };
			jPanel4Layout.columnWidths = new int[] { 7, 7 };
			jPanel4.setLayout(jPanel4Layout);
			jPanel4.add(getJScrollPane3(), gridBagConstraints61);
			jPanel4.add(getAvoidNegativeExamplejButton(), new GridBagConstraints(
					0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
		return jPanel4;
	}

	/**
	 * This method initializes avoidNegativeExamplejButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getAvoidNegativeExamplejButton() {
		// Needs both a selected tag and a selected negative example. It records the example as a
		// bad negative, clears the tag's classifier and training set, retrains the tag and redraws
		// its example lists.
		if (avoidNegativeExamplejButton == null) {
			avoidNegativeExamplejButton = new JButton();
			avoidNegativeExamplejButton.setText("Avoid as counter example");
			avoidNegativeExamplejButton
					.addActionListener(new java.awt.event.ActionListener() {

						public void actionPerformed(java.awt.event.ActionEvent evt) {
							Tag t = (Tag) TransformableItemFrame.this.getTagjList()
									.getSelectedValue();
							if (t == null)
								return;
							TransformableItem it = (TransformableItem) TransformableItemFrame.this
									.getNegativeExamplesjList()
									.getSelectedValue();
							if (it == null)
								return;
							t.addBadNegativeExample(it);
							// Clearing comes before learnTag because learnTag only adds examples.
							t.clearClassifierAndTrainingSet();
							TransformableItemFrame.this.learnTag(t);
							TransformableItemFrame.this.populateExampleLists(t);
						}
					});
		}
		return avoidNegativeExamplejButton;
	}

	/**
	 * This method initializes jScrollPane1
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setViewportView(getTagTextArea());
		}
		return jScrollPane1;
	}

	/**
	 * This method initializes specificButtonjPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getSpecificButtonjPanel() {
		if (specificButtonjPanel == null) {
			specificButtonjPanel = new JPanel();
			specificButtonjPanel.setLayout(new GridBagLayout());
		}
		return specificButtonjPanel;
	}

	/**
	 * This method initializes negativeTagjTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getNegativeTagjTextField() {
		// Enter here sets the typed tag as the negative tag of the tag selected in the tag list.
		if (negativeTagjTextField == null) {
			negativeTagjTextField = new JTextField();
			negativeTagjTextField.setText("negative_tags");
			negativeTagjTextField
					.addActionListener(new java.awt.event.ActionListener() {

						public void actionPerformed(java.awt.event.ActionEvent e) {
							TransformableItemFrame.this.setNegativeTags();
						}
					});
		}
		return negativeTagjTextField;
	}

	/**
	 * Looks the negative tag up by name; an unknown name only prints a message. A known one is
	 * stored on the selected tag, which is then cleared and retrained.
	 */
	protected void setNegativeTags() {
		int i = getTagjList().getSelectedIndex();
		if (i < 0)
			return;
		Tag t = (Tag) getTagjList().getSelectedValue();
		StringTokenizer st = new StringTokenizer(negativeTagjTextField
				.getText());
		// Only the first word of the field counts: "small big" uses "small".
		Tag negTag = Tag.getTagNamed(st.nextToken());
		if (negTag == null) {
			System.out.println("negative tag does not exist");
			return;
		}
		t.setNegativeTag(negTag);
		t.clearClassifierAndTrainingSet();
		learnTag(t);
	}

	/**
	 * This method initializes sortByFeatureComboBox
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getSortByFeatureComboBox() {
		// Each choice sorts the tree by the chosen feature name; the entries come from subclasses,
		// since this class adds none.
		if (sortByFeatureComboBox == null) {
			sortByFeatureComboBox = new JComboBox();
			sortByFeatureComboBox
					.addActionListener(new java.awt.event.ActionListener() {

						public void actionPerformed(java.awt.event.ActionEvent e) {
							new JTreeSorter(
									(String) TransformableItemFrame.this.sortByFeatureComboBox
											.getSelectedItem())
									.sortByFeature(
											(DefaultTreeModel) TransformableItemFrame.this.itemjTree
													.getModel(),
											TransformableItemFrame.this.racine);
						}
					});
		}
		return sortByFeatureComboBox;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints55 = new GridBagConstraints();
			gridBagConstraints55.gridx = 2;
			gridBagConstraints55.gridy = 1;
			GridBagConstraints gridBagConstraints46 = new GridBagConstraints();
			gridBagConstraints46.fill = GridBagConstraints.BOTH;
			gridBagConstraints46.gridy = 1;
			gridBagConstraints46.weightx = 1.0;
			gridBagConstraints46.gridx = 1;
			GridBagConstraints gridBagConstraints48 = new GridBagConstraints();
			gridBagConstraints48.fill = GridBagConstraints.BOTH;
			gridBagConstraints48.gridy = 0;
			gridBagConstraints48.weightx = 1.0;
			gridBagConstraints48.gridx = 1;
			GridBagConstraints gridBagConstraints53 = new GridBagConstraints();
			gridBagConstraints53.gridx = 2;
			gridBagConstraints53.gridy = 0;
			GridBagConstraints gridBagConstraints50 = new GridBagConstraints();
			gridBagConstraints50.gridx = 0;
			gridBagConstraints50.anchor = GridBagConstraints.WEST;
			gridBagConstraints50.gridy = 0;
			GridBagConstraints gridBagConstraints52 = new GridBagConstraints();
			gridBagConstraints52.gridx = 0;
			gridBagConstraints52.anchor = GridBagConstraints.WEST;
			gridBagConstraints52.gridy = 1;
			jLabel6 = new JLabel();
			jLabel6.setText("sort by feature");
			jLabel6.setForeground(Color.pink);
			GridBagConstraints gridBagConstraints51 = new GridBagConstraints();
			gridBagConstraints51.gridx = 1;
			gridBagConstraints51.gridy = 3;
			GridBagConstraints gridBagConstraints49 = new GridBagConstraints();
			gridBagConstraints49.gridx = 1;
			gridBagConstraints49.gridy = 2;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.setBorder(BorderFactory.createLineBorder(Color.gray, 2));
			jPanel.add(getJPanel5(), gridBagConstraints49);
			jPanel.add(getJPanel7(), gridBagConstraints51);
			jPanel.add(jLabel6, gridBagConstraints52);
			jPanel.add(jLabel5, gridBagConstraints50);
			// Unlike the feature box, the tag box is refilled by learnAllTags, and its listener
			// checks isPopulatingComboBox.
			jPanel.add(getSortByTagComboBox(), gridBagConstraints48);
			jPanel.add(getSortByFeatureComboBox(), gridBagConstraints46);
			jPanel.add(getSortAlphajButton(), gridBagConstraints55);
		}
		return jPanel;
	}

	/**
	 * This method initializes sortByTagComboBox
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getSortByTagComboBox() {
		// Each choice sorts the tree by the chosen tag, unless the box is being refilled.
		if (sortByTagComboBox == null) {
			sortByTagComboBox = new JComboBox();
			sortByTagComboBox
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							if (isPopulatingComboBox)
								return;
							new JTreeSorter(
									(Tag) TransformableItemFrame.this.sortByTagComboBox
											.getSelectedItem())
									.sortByTag(
											(DefaultTreeModel) TransformableItemFrame.this.itemjTree
													.getModel(),
											TransformableItemFrame.this.racine);
						}
					});
		}
		return sortByTagComboBox;
	}

	/**
	 * The flag keeps the sort-by-tag listener from sorting the tree while items are being removed
	 * and added. Emptying the box and adding the first item to it both change the selection and
	 * fire an action event.
	 */
	protected void populateSortByTagComboBox() {
		isPopulatingComboBox = true;
		// Uses the field directly, so it must run after getMainPanel has created the box;
		// learnAllTags, its caller, runs only after initialize.
		sortByTagComboBox.removeAllItems();
		for (int i = 0; i < tags.size(); i++)
			getSortByTagComboBox().addItem(tags.elementAt(i));
		isPopulatingComboBox = false;
	}

	/**
	 * This method initializes jPanel5
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel5() {
		// Creates jLabel5, which getJPanel adds right after adding this panel.
		if (jPanel5 == null) {
			jLabel5 = new JLabel();
			jLabel5.setText("sort by tag");
			jLabel5.setForeground(Color.pink);
			jPanel5 = new JPanel();
			jPanel5.setLayout(new GridBagLayout());
		}
		return jPanel5;
	}

	/**
	 * This method initializes jPanel7
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel7() {
		if (jPanel7 == null) {
			jPanel7 = new JPanel();
			jPanel7.setLayout(new GridBagLayout());
		}
		return jPanel7;
	}

	/**
	 * This method initializes itemjPopupMenu
	 * 
	 * @return javax.swing.JPopupMenu
	 */
	private JPopupMenu getItemjPopupMenu() {
		// Clear Tags, Tag, Rename, Duplicate and Explore, in that order.
		if (itemjPopupMenu == null) {
			itemjPopupMenu = new JPopupMenu();
			itemjPopupMenu.add(getClearTagItemjMenuItem());
			itemjPopupMenu.add(getTagItemjMenuItem());
			itemjPopupMenu.add(getRenamejMenuItem());
			itemjPopupMenu.add(getCopyMenuItem());
			itemjPopupMenu.add(getExploreMenuItem());
		}
		return itemjPopupMenu;
	}

	/**
	 * This method initializes tagItemjMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getTagItemjMenuItem() {
		if (tagItemjMenuItem == null) {
			tagItemjMenuItem = new JMenuItem();
			tagItemjMenuItem.setText("Tag");
			tagItemjMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							String tagName = JOptionPane
									.showInputDialog("Enter a tag");
							if (tagName == null)
								return;
							// A cancelled dialog returns null and adds nothing.
							TransformableItemFrame.this.addTagToSeletedItems(tagName);
						}
					});
		}
		return tagItemjMenuItem;
	}

	/**
	 * This method initializes clearTagItemjMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getClearTagItemjMenuItem() {
		if (clearTagItemjMenuItem == null) {
			clearTagItemjMenuItem = new JMenuItem();
			clearTagItemjMenuItem.setText("Clear Tags");
			clearTagItemjMenuItem
					.addActionListener(new java.awt.event.ActionListener() {

						public void actionPerformed(java.awt.event.ActionEvent e) {
							// Unlike parseTags, this neither repaints the tree nor rebuilds the
							// tag list, so the list changes only at the next refreshTaglist.
							List<TransformableItem> items = 
								TransformableItemFrame.this.getSelectedItems();
							for (TransformableItem m : items)
								m.clearTags();
						}
					});
		}
		return clearTagItemjMenuItem;
	}

	/**
	 * Each item makes the tag with its own tag(), as the tag area does. addTag skips the tag if
	 * it is already listed.
	 */
	protected void addTagToSeletedItems(String tagName) {
		List<TransformableItem> mots = TransformableItemFrame.this.getSelectedItems();
		// The same name goes to each selected item's tag method; addTag lists the result only if
		// no equal tag is already listed.
		for (TransformableItem m : mots)
			addTag(m.tag(tagName)); // to show it in the gui
	}

	/**
	 * This method initializes renamejMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getRenamejMenuItem() {
		if (renamejMenuItem == null) {
			renamejMenuItem = new JMenuItem();
			renamejMenuItem.setText("Rename");
			renamejMenuItem
					.addActionListener(new java.awt.event.ActionListener() {

						public void actionPerformed(java.awt.event.ActionEvent e) {
							TransformableItem item = TransformableItemFrame.this.getSelectedItem();
							if (item == null)
								return;
							// The dialog starts with the current name; cancelling gives null,
							// which renameSelectedItem ignores.
							String itemName = JOptionPane.showInputDialog(
									"Enter a new name", item.getName());
							TransformableItemFrame.this.renameSelectedItem(itemName);
						}
					});
		}
		return renamejMenuItem;
	}

	/**
	 * This method initializes copyMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getCopyMenuItem() {
		if (copyMenuItem == null) {
			copyMenuItem = new JMenuItem();
			copyMenuItem.setText("Duplicate");
			copyMenuItem
					.addActionListener(new java.awt.event.ActionListener() {

						public void actionPerformed(java.awt.event.ActionEvent e) {
							TransformableItem item = TransformableItemFrame.this.getSelectedItem();
							if(item == null) return;
							// addItem hangs the copy under the root, not under the item it was
							// copied from.
							TransformableItemFrame.this.addItem(
									TransformableItemFrame.this.copyItem(item));
						}
					});
		}
		return copyMenuItem;
	}

	/**
	 * This method initializes exploreMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getExploreMenuItem() {
		if (exploreMenuItem == null) {
			exploreMenuItem = new JMenuItem();
			exploreMenuItem.setText("Explore");
			exploreMenuItem
					.addActionListener(new java.awt.event.ActionListener() {

						public void actionPerformed(java.awt.event.ActionEvent e) {
							// Works only on items that are TTangram, because the selected item is
							// cast to that type before the explorer window is opened.
							new NeighborhoodExplorer(
									(TTangram) TransformableItemFrame.this.getSelectedItem())
									.setVisible(true);
						}
					});
		}
		return exploreMenuItem;
	}

	/**
	 * Subclasses return a copy of the item here; the Duplicate menu entry adds whatever this
	 * returns.
	 */
	protected TransformableItem copyItem(TransformableItem item) {
		// make sure to overwrite
		return null;
	}

	/**
	 * Null and empty names are ignored. Clearing and then restoring the selection path fires the
	 * tree selection listener again, so selectItem refreshes every view with the new name.
	 */
	protected void renameSelectedItem(String itemName) {
		TransformableItem it = getSelectedItem();
		if (it == null)
			return;
		if (itemName == null)
			return;
		if (itemName.length() == 0)
			return;
		it.setName(itemName);
		TreePath path = itemjTree.getSelectionPath();
		itemjTree.setSelectionPath(null);
		itemjTree.setSelectionPath(path);
	}

	/**
	 * This method initializes sortAlphajButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getSortAlphajButton() {
		if (sortAlphajButton == null) {
			sortAlphajButton = new JButton();
			sortAlphajButton.setText("a");
			// Java falls back to a default font when no font of this name is installed.
			sortAlphajButton.setFont(new Font("Ravie", Font.BOLD, 12));
			sortAlphajButton
					.addActionListener(new java.awt.event.ActionListener() {

						public void actionPerformed(java.awt.event.ActionEvent e) {
							// The feature box's selected value goes to the sorter, though
							// sortAlpha orders the tree alphabetically.
							new JTreeSorter(
									(String) TransformableItemFrame.this.sortByFeatureComboBox
											.getSelectedItem()).sortAlpha(
									(DefaultTreeModel) TransformableItemFrame.this.itemjTree
											.getModel(),
									TransformableItemFrame.this.racine);
						}
					});
		}
		return sortAlphajButton;
	}

	/**
	 * This method initializes plusSliderjButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getPlusSliderjButton() {
		if (plusSliderjButton == null) {
			plusSliderjButton = new JButton();
			plusSliderjButton.setText("+");
			plusSliderjButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent e) {
							// Steps the percentage up by one, e.g. 10 becomes 11, then updates the
							// field and TransformableItem together.
							TransformableItemFrame.this.improvementPercentage++;
							TransformableItemFrame.this.moreOrLessField.setText(improvementPercentage
									+ " %");
							TransformableItem
									.setMoreOrLessRatio(improvementPercentage);
						}
					});
		}
		return plusSliderjButton;
	}

	/**
	 * This method initializes minusSliderjButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getMinusSliderjButton() {
		if (minusSliderjButton == null) {
			minusSliderjButton = new JButton();
			minusSliderjButton.setText("-");
			minusSliderjButton.setPreferredSize(new Dimension(25, 26));
			minusSliderjButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent e) {
							// Steps the percentage down by one, e.g. 10 becomes 9; unlike the
							// field, these buttons do not check the value against zero.
							TransformableItemFrame.this.improvementPercentage--;
							TransformableItemFrame.this.moreOrLessField.setText(improvementPercentage
									+ " %");
							TransformableItem
									.setMoreOrLessRatio(improvementPercentage);
						}
					});
		}
		return minusSliderjButton;
	}

	/**
	 * This method initializes repeatjTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getRepeatjTextField() {
		if (repeatjTextField == null) {
			repeatjTextField = new JTextField();
			repeatjTextField.setText("1");
			repeatjTextField
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent e) {
							// Enter stores the typed number as the repeat count for the tag more
							// and less buttons.
							TransformableItemFrame.this.repeatNb = Integer
									.parseInt(TransformableItemFrame.this.repeatjTextField.getText());
						}
					});
		}
		return repeatjTextField;
	}

	/**
	 * This method initializes repatMinusjButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getRepatMinusjButton() {
		if (repatMinusjButton == null) {
			repatMinusjButton = new JButton();
			repatMinusjButton.setText("-");
			repatMinusjButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent e) {
							// Steps the count down by one and writes it back to the field; a count
							// of zero or below makes the more and less buttons derive nothing.
							TransformableItemFrame.this.repeatNb--;
							TransformableItemFrame.this.repeatjTextField.setText(repeatNb + "");
						}
					});
		}
		return repatMinusjButton;
	}

	/**
	 * This method initializes repeatPlusjButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getRepeatPlusjButton() {
		if (repeatPlusjButton == null) {
			repeatPlusjButton = new JButton();
			repeatPlusjButton.setText("+");
			repeatPlusjButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(
								java.awt.event.ActionEvent e) {
							// Steps the count up by one and writes it back, so the field always
							// shows the count in use.
							TransformableItemFrame.this.repeatNb++;
							TransformableItemFrame.this.repeatjTextField.setText(repeatNb + "");
						}
					});
		}
		return repeatPlusjButton;
	}

	/**
	 * This method initializes negativejPanel8
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getNegativejPanel8() {
		// The "use negative tags" label, created in getJPanel1, is followed by the field, which
		// takes the spare width.
		if (negativejPanel8 == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.gridx = 1;
			GridBagConstraints gridBagConstraints44 = new GridBagConstraints();
			gridBagConstraints44.gridx = GridBagConstraints.RELATIVE;
			gridBagConstraints44.fill = GridBagConstraints.BOTH;
			gridBagConstraints44.gridy = GridBagConstraints.RELATIVE;
			negativejPanel8 = new JPanel();
			negativejPanel8.setLayout(new GridBagLayout());
			negativejPanel8.add(jLabel4, gridBagConstraints44);
			negativejPanel8.add(getNegativeTagjTextField(), gridBagConstraints2);
		}
		return negativejPanel8;
	}

}
