/*
 * A Swing dialog for editing one constraint per tag of the owning frame: a list of TagConstraint
 * entries, four radio buttons for the constraint type, and a slider for the ratio. Selecting a
 * list entry copies its type and ratio into the controls. Clicking a type button or moving the
 * slider writes back into the selected entry in place. OK and cancel only hide the dialog, so
 * callers read wasCancelled and getConstraints after it closes. Each widget is built lazily by its
 * getX method on first call, starting from getJContentPane inside initialize.
 */
package core;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class ConstrainAttributeDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JList tagConstraintjList = null;
	private JButton okjButton = null;
	private JButton canceljButton = null;
	private JPanel jPanel1 = null;
	/**
	 * Set true by cancel and by closing the window, false by OK; it starts false, so it also reads
	 * false if the dialog was never closed.
	 */
	protected boolean cancel=false;
	/**
	 * Source of the tag list in initContraintSet; only the two constructors that take a modal flag
	 * set it.
	 */
	private TransformableItemFrame myFrame;
	/**
	 * Shared with the list as its model and returned as-is by getConstraints; the controls mutate
	 * its entries in place, so cancel does not undo edits already made to them.
	 */
	private DefaultListModel tagConstraints=new DefaultListModel() ;
	private JPanel jPanel5 = null;
	private JRadioButton morejRadioButton1 = null;
	private JRadioButton lessjRadioButton2 = null;
	private JPanel jPanel6 = null;
	private JTextField precisionjTextField = null;
	private JSlider precisionjSlider = null;
	private JRadioButton asjRadioButton = null;
	private ButtonGroup buttonGroup = null;
	private JScrollPane jScrollPane = null;
	private JRadioButton dontCarejRadioButton;
	public ConstrainAttributeDialog(Frame owner) {
		super(owner);
		initialize();
	}

	public ConstrainAttributeDialog(Frame owner, boolean modal) {
		super(owner, modal);
		// The owner is cast, so it must be a TransformableItemFrame or a ClassCastException is
		// thrown here.
		myFrame=(TransformableItemFrame)owner;
		initialize();
	}
	
	public ConstrainAttributeDialog(Frame owner, boolean modal,DefaultListModel initialCtSet) {
		super(owner, modal);
		myFrame=(TransformableItemFrame)owner;
		// Widgets are built before the model is filled, so the list already shows entries as they
		// are added; initialCtSet may be null.
		initialize();
		initContraintSet(initialCtSet);
	}
	

	public boolean wasCancelled() {
		return cancel;
	}

	public DefaultListModel getConstraints() {
		return tagConstraints;
	}

	private void initialize() {
        this.setSize(430, 167);
			this.setTitle("Specify Constraints on Descriptors");
    	
		this.setContentPane(getJContentPane());
		// Closing the window through its frame counts as cancel, like the cancel button.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				cancel=true;
			}
		});
	}
	
	public void initContraintSet(DefaultListModel existing){
		// every tag starts with constraint type DONTCARE ("?") and a 10% ratio
		for(int i=0;i<myFrame.getTags().size();i++){
			// Appends without clearing the model, so the list holds exactly one entry per tag only
			// when this runs once per dialog.
			tagConstraints.addElement(new TagConstraint((Tag)myFrame.getTags().elementAt(i),TagConstraint.DONTCARE,10));
		}
		// Earlier settings are copied only when they line up one-to-one with the current tags; a
		// null or differently sized set leaves every tag at the defaults.
		if(existing==null) return;
		if(existing.size()!=tagConstraints.size()) return;
		// Entries are matched by position, not by tag, so existing must follow the frame's tag
		// order; the new objects are kept and only receive type and ratio, leaving existing
		// unchanged.
		for(int  i=0;i<tagConstraints.size();i++){
			TagConstraint tc=(TagConstraint)tagConstraints.elementAt(i);
			TagConstraint ref=(TagConstraint)existing.elementAt(i);
			tc.setConstraintType(ref.getConstraintType());
			tc.setRatio(ref.getRatio());
		}
	}

	/**
	 * This method initializes jContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJContentPane() {
		// The list in its scroll pane takes column 1 across rows 1 to 3 and all spare space; the
		// type and ratio controls sit at column 2 row 1 and the OK/cancel panel at column 2 row 3.
		if (jContentPane == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.gridy = 1;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.weighty = 1.0;
			gridBagConstraints2.gridheight = 3;
			gridBagConstraints2.gridx = 1;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 2;
			gridBagConstraints11.gridy = 1;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 2;
			gridBagConstraints21.weightx = 0.5;
			gridBagConstraints21.gridy = 3;
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.add(getJPanel1(), gridBagConstraints21);
			jContentPane.add(getJPanel5(), gridBagConstraints11);
			jContentPane.add(getJScrollPane(), gridBagConstraints2);
		}
		return jContentPane;
	}

	/**
	 * This method initializes tagConstraintjList	
	 * 	
	 * @return javax.swing.JList	
	 */
	private JList getTagConstraintjList() {
		if (tagConstraintjList == null) {
			tagConstraintjList = new JList();
			tagConstraintjList.setModel(tagConstraints);
			// getSelectedValue is null when the selection is cleared, and selectTagConstraint
			// returns early on null.
			tagConstraintjList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
				public void valueChanged(javax.swing.event.ListSelectionEvent e) {
					selectTagConstraint(tagConstraintjList.getSelectedValue());
				}
			});
		}
		return tagConstraintjList;
	}

	/**
	 * Type codes map to buttons as AS "as", MORE "more", LESS "less", DONTCARE "?". Any other
	 * code leaves the previous button selected.
	 */
	protected void selectTagConstraint(Object tcObject) {
		if(tcObject==null) return;
		TagConstraint tc=(TagConstraint)tcObject;
		// setSelected does not fire a button's action listeners, so showing an entry never
		// rewrites its type through setSelectedTagConstraintTo.
		if(tc.getConstraintType()==TagConstraint.AS)
			asjRadioButton.setSelected(true);
		if(tc.getConstraintType()==TagConstraint.MORE)
			morejRadioButton1.setSelected(true);
		if(tc.getConstraintType()==TagConstraint.LESS)
			lessjRadioButton2.setSelected(true);
		if(tc.getConstraintType()==TagConstraint.DONTCARE)
			dontCarejRadioButton.setSelected(true);
		// If the value changes, the slider's listener stores this same ratio back into the
		// selected entry, which is this entry.
		precisionjSlider.setValue(tc.getRatio());
		// Also set by the slider listener, but setValue fires no event when the value is
		// unchanged, so the text is refreshed here too.
		precisionjTextField.setText(precisionjSlider.getValue()+"%");
	}

	protected void setSelectedTagConstraintTo(int ctType) {
		int i=tagConstraintjList.getSelectedIndex();
		// With nothing selected, a click on a type button changes no entry, though the button
		// still shows as selected.
		if(i<0) return;
		TagConstraint tc=(TagConstraint)tagConstraintjList.getSelectedValue();
		tc.setConstraintType(ctType);
		// Repainted so the list redraws the entry with its new type.
		tagConstraintjList.revalidate();
		tagConstraintjList.repaint();
	}

	/**
	 * This method initializes okjButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getOkjButton() {
		if (okjButton == null) {
			okjButton = new JButton();
			okjButton.setText("OK");
			okjButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Both buttons only hide the dialog; for a modal dialog that returns control
					// to the caller of setVisible(true), which then reads wasCancelled.
					cancel=false;
					setVisible(false);
				}
			});
		}
		return okjButton;
	}

	/**
	 * This method initializes canceljButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getCanceljButton() {
		if (canceljButton == null) {
			canceljButton = new JButton();
			canceljButton.setText("cancel");
			canceljButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					cancel=true;
					setVisible(false);
				}
			});
		}
		return canceljButton;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 1;
			gridBagConstraints7.gridy = 0;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			// RELATIVE puts OK in the first free cell, to the left of cancel at column 1.
			gridBagConstraints6.gridx = GridBagConstraints.RELATIVE;
			gridBagConstraints6.gridy = GridBagConstraints.RELATIVE;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.add(getOkjButton(), gridBagConstraints6);
			jPanel1.add(getCanceljButton(), gridBagConstraints7);
		}
		return jPanel1;
	}
	
	
	protected boolean hasSelectedTC(){
		if(tagConstraintjList.getSelectedIndex()>=0) 
			return true;
		return false;
	}
	
	protected TagConstraint getSelectedTC(){
		int i=tagConstraintjList.getSelectedIndex();
		if(i<0) return null;
		// Returns null with no selection, which is why the slider listener checks hasSelectedTC
		// first.
		return (TagConstraint)tagConstraintjList.getSelectedValue();
	}

	/**
	 * This method initializes jPanel5	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel5() {
		if (jPanel5 == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			// Horizontal weight without fill keeps the fixed-size control block centred in its
			// cell.
			gridBagConstraints.weightx = 1.0;
			jPanel5 = new JPanel();
			jPanel5.setLayout(new GridBagLayout());
			jPanel5.add(getJPanel6(), gridBagConstraints);
		}
		return jPanel5;
	}

	/**
	 * This method initializes morejRadioButton1	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getMorejRadioButton1() {
		if (morejRadioButton1 == null) {
			JToggleButton.ToggleButtonModel toggleButtonModel1 = new JToggleButton.ToggleButtonModel();
			toggleButtonModel1.setGroup(getButtonGroup());
			morejRadioButton1 = new JRadioButton();
			morejRadioButton1.setText("more");
			morejRadioButton1.setModel(toggleButtonModel1);
			morejRadioButton1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setSelectedTagConstraintTo(TagConstraint.MORE);
				}
			});
		}
		return morejRadioButton1;
	}

	/**
	 * This method initializes lessjRadioButton2	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getLessjRadioButton2() {
		if (lessjRadioButton2 == null) {
			JToggleButton.ToggleButtonModel toggleButtonModel2 = new JToggleButton.ToggleButtonModel();
			toggleButtonModel2.setGroup(getButtonGroup());
			lessjRadioButton2 = new JRadioButton();
			lessjRadioButton2.setText("less");
			lessjRadioButton2.setModel(toggleButtonModel2);
			getButtonGroup().add(lessjRadioButton2);
			lessjRadioButton2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setSelectedTagConstraintTo(TagConstraint.LESS);
				}
			});
		}
		return lessjRadioButton2;
	}

	/**
	 * This method initializes jPanel6	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel6() {
		// Row 0 holds the type buttons in columns 0 to 3 (as, more, less, ?); row 1 holds the
		// percentage text and row 2 the slider, both spanning three columns and stretched.
		if (jPanel6 == null) {
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.gridx = 0;
			gridBagConstraints13.gridy = 0;
			GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
			gridBagConstraints23.fill = GridBagConstraints.BOTH;
			gridBagConstraints23.gridy = 2;
			gridBagConstraints23.weightx = 1.0;
			gridBagConstraints23.gridwidth = 3;
			gridBagConstraints23.gridx = 0;
			GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
			gridBagConstraints22.fill = GridBagConstraints.BOTH;
			gridBagConstraints22.gridy = 1;
			gridBagConstraints22.weightx = 1.0;
			gridBagConstraints22.gridwidth = 3;
			gridBagConstraints22.gridx = 0;
			GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
			gridBagConstraints20.gridx = 2;
			gridBagConstraints20.gridy = 0;
			GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
			gridBagConstraints17.gridx = 1;
			gridBagConstraints17.gridy = 0;
			jPanel6 = new JPanel();
			jPanel6.setLayout(new GridBagLayout());
			jPanel6.setPreferredSize(new Dimension(300, 60));
			jPanel6.add(getMorejRadioButton1(), gridBagConstraints17);
			jPanel6.add(getLessjRadioButton2(), gridBagConstraints20);
			jPanel6.add(getPrecisionjTextField(), gridBagConstraints22);
			jPanel6.add(getPrecisionjSlider(), gridBagConstraints23);
			jPanel6.add(getAsjRadioButton(), gridBagConstraints13);
			jPanel6.add(getDontCarejRadioButton(), new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
		return jPanel6;
	}

	/**
	 * This method initializes precisionjTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getPrecisionjTextField() {
		if (precisionjTextField == null) {
			precisionjTextField = new JTextField();
			// Display only: nothing reads this field back, and the ratio always comes from the
			// slider.
			precisionjTextField.setText("10%");
			precisionjTextField.setPreferredSize(new Dimension(100, 20));
		}
		return precisionjTextField;
	}

	/**
	 * This method initializes precisionjSlider	
	 * 	
	 * @return javax.swing.JSlider	
	 */
	private JSlider getPrecisionjSlider() {
		if (precisionjSlider == null) {
			precisionjSlider = new JSlider();
			// Set before the listener is attached; at this point the list does not exist yet,
			// since getJContentPane builds the control panel before the scroll pane. A default
			// JSlider spans 0 to 100, which bounds the ratio.
			precisionjSlider.setValue(10);
			precisionjSlider.addChangeListener(new javax.swing.event.ChangeListener() {
				public void stateChanged(javax.swing.event.ChangeEvent e) {
					// Fires on every intermediate value while dragging, so the selected entry's
					// ratio follows the knob continuously.
					precisionjTextField.setText(precisionjSlider.getValue()+"%");
					if(hasSelectedTC()){
						getSelectedTC().setRatio(precisionjSlider.getValue());
						tagConstraintjList.revalidate();
						tagConstraintjList.repaint();
					}
				}
			});
		}
		return precisionjSlider;
	}

	/**
	 * This method initializes asjRadioButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getAsjRadioButton() {
		if (asjRadioButton == null) {
			JToggleButton.ToggleButtonModel toggleButtonModel = new JToggleButton.ToggleButtonModel();
			toggleButtonModel.setGroup(getButtonGroup());
			asjRadioButton = new JRadioButton();
			asjRadioButton.setText("as");
			asjRadioButton.setModel(toggleButtonModel);
			asjRadioButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setSelectedTagConstraintTo(TagConstraint.AS);
				}
			});
		}
		return asjRadioButton;
	}

	/**
	 * This method initializes buttonGroup	
	 * 	
	 * @return javax.swing.ButtonGroup	
	 */
	private ButtonGroup getButtonGroup() {
		// Created on first use because the type-button getters can run in any order and each needs
		// the same group.
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
		}
		return buttonGroup;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getTagConstraintjList());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes dontCarejRadioButton	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getDontCarejRadioButton() {
		if (dontCarejRadioButton == null) {
			dontCarejRadioButton = new JRadioButton();
			dontCarejRadioButton.setText("?");
			getButtonGroup().add(dontCarejRadioButton);
			dontCarejRadioButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					setSelectedTagConstraintTo(TagConstraint.DONTCARE);
				}
			}); 
		}
		return dontCarejRadioButton;
	}

}
