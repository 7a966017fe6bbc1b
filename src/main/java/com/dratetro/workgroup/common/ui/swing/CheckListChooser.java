/*
 * Shows a modal dialog of checkboxes, one per CheckInfo entry, laid out two per row with Cancel
 * and Ok buttons below. The constructor builds the whole layout, and showChooser blocks on show()
 * until a button or the window close disposes the dialog. Ok copies each checkbox state back into
 * its CheckInfo through two name-keyed maps, while Cancel or closing leaves the entries untouched.
 * The mCancelled flag carries the outcome from the button handlers back to showChooser.
 */
package com.dratetro.workgroup.common.ui.swing;

import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Allows the user to select any combination of a fixed number of labelled checkboxes.
 * 
 */
public class CheckListChooser extends JDialog {

	/**
	 * Entry owned by the caller: name keys the maps, label is the checkbox text, and checked is
	 * both the initial selection and, after Ok, the result.
	 */
	public static class CheckInfo {
		public String name;
		public String label;
		public boolean checked;
		
		public CheckInfo(String name, String label, boolean checked) {
			this.name = name;
			this.label = label;
			this.checked = checked;
		}
	}
	
	/** 
	 * Shows a modal dialog with a list of checkboxes. If the user presses 'Ok', the argument list's elements' 'checked' flag
	 * is updated accordingly, and <code>true</code> is returned. If the user cancelled, returns <code>false</code>.
	 */
	public static boolean showChooser(Frame parent, String title, List checkInfo) {
		CheckListChooser c = new CheckListChooser(parent, title, checkInfo);
		// Because the dialog is modal, this call returns only after the dialog has been disposed,
		// so mCancelled is settled by the next line.
		c.show();
		return c.mCancelled == false;
	}
	

	public CheckListChooser(Frame parent, String title, List checkInfo) {
		super(parent, true);
		setResizable(false);
		setLocationRelativeTo(parent);
		setTitle(title);
		mCheckInfoList = checkInfo;
		// The check runs before any component is built, so an empty list never produces a dialog.
		if (checkInfo.size() < 1)
			throw new IllegalArgumentException(LocalizationHelper.getString("list cannot be empty"));

		initComponents();
	}

	private void initComponents() {
		// Window Closing actions
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
	
		JPanel p = new JPanel();
		p.setLayout(new GridBagLayout());
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(p, BorderLayout.CENTER);
			
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.ipadx = 5;
		gridBagConstraints.ipady = 0;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.insets.top = 5;

		for (int i = 0; i < mCheckInfoList.size(); i++) {
			JCheckBox check = new JCheckBox();
			CheckInfo ci = (CheckInfo) mCheckInfoList.get(i);
			check.setText(ci.label);
			check.setSelected(ci.checked);
			// Entries are keyed by name; a repeated name replaces the earlier entry in both maps,
			// so only the last checkbox with that name is written back.
			mNameToCheckMap.put(ci.name, check);
			mNameToCheckInfoMap.put(ci.name, ci);
			// Items fill two columns per row: for i = 0..3 the cells are (0,0), (1,0), (0,2),
			// (1,2); rows step by two, and GridBagLayout gives the unused odd rows no height.
			gridBagConstraints.gridy = (i - (i % 2));
			gridBagConstraints.gridx = (i % 2);

			p.add(check, gridBagConstraints);
		}

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(1, 2, 5, 0));
		JButton cancelButton = new JButton(LocalizationHelper.getString("Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mCancelled = true;
				dispose();
			}
		});
		JButton okButton = new JButton(LocalizationHelper.getString("Ok"));
		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				mCancelled = false;
				updateCheckInfo();
				dispose();
			}

		});
		buttonPanel.add(cancelButton);
		buttonPanel.add(okButton);

		gridBagConstraints.insets.top = 15;
		gridBagConstraints.insets.bottom = 5;
		gridBagConstraints.insets.right = 5;
		// Moves one row below the last checkbox row: with three items the last gridy is 2, so the
		// buttons go on row 3, spanning both columns.
		gridBagConstraints.gridy++;

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		p.add(buttonPanel, gridBagConstraints);
		pack();
		// Make sure 'ok' and 'cancel' buttons fit
		if(getWidth() < 300) {
			// Keeps a minimum width of 300 pixels after packing.
			setSize(300, getHeight());
		}
	}

	/*
	 * Updates the CheckInfo contained in the constructor's argument upon
	 * "ok action"
	 */
	private void updateCheckInfo() {
		Iterator i = mNameToCheckMap.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			String name = (String) entry.getKey();
			JCheckBox check = (JCheckBox) entry.getValue();
			CheckInfo ci = (CheckInfo) mNameToCheckInfoMap.get(name);
			ci.checked = check.isSelected();
		}
	}

	private List mCheckInfoList;

	private Map mNameToCheckMap = new HashMap();

	private Map mNameToCheckInfoMap = new HashMap();

	/**
	 * Starts true so that closing the window without pressing a button reports a cancel.
	 */
	private boolean mCancelled = true;

}
