/*
 * Checks ChecklistComboBox over a list model of four strings: that clicks on its buttons and its
 * setters change the selected items and notify change listeners, and that the selected items
 * follow their elements when the model is edited or replaced.
 */
package com.dratetro.workgroup.common.ui.swing;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Before;
import org.junit.Test;

public class ChecklistComboBoxTest {

	private DefaultListModel mModel;
	private ChecklistComboBox mCombo;

	@Before
	public void setUp() {
		mModel = new DefaultListModel();
		mModel.addElement("one");
		mModel.addElement("two");
		mModel.addElement("three");
		mModel.addElement("four");
		mCombo = new ChecklistComboBox("title", mModel);
	}

	@Test
	public void clicksAndSettersChangeTheSelectionAndNotifyListeners() {
		final int[] changes = new int[1];
		ChangeListener listener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				changes[0]++;
			}
		};
		mCombo.addChangeListener(listener);

		// A click on the button for "two" selects it, which is change 1 of the 4 counted.
		CheckListChooserTest.findButton(mCombo, "two").doClick();
		assertEquals(Arrays.asList(new Object[] { "two" }), mCombo.getSelectedItems());
		mCombo.setSelectedItems(Arrays.asList(new Object[] { "one", "three" }));
		assertEquals(Arrays.asList(new Object[] { "one", "three" }), mCombo.getSelectedItems());
		mCombo.selectAllItems();
		assertEquals(4, mCombo.getSelectedItems().size());
		mCombo.clearSelectedItems();
		assertEquals(0, mCombo.getSelectedItems().size());
		// The click, the set, select all and clear each notify once.
		assertEquals(4, changes[0]);

		mCombo.removeChangeListener(listener);
		mCombo.selectAllItems();
		// After removal, select all notifies no one.
		assertEquals(4, changes[0]);
	}

	@Test
	public void theSelectionFollowsItsElementsWhenTheModelChanges() {
		mCombo.setSelectedItems(Arrays.asList(new Object[] { "three", "four" }));
		// Removing "one" shifts indexes, yet the same items stay selected.
		mModel.removeElementAt(0);
		assertEquals(Arrays.asList(new Object[] { "three", "four" }), mCombo.getSelectedItems());
		// The model is now two, three, four, so index 2 is "four", which leaves the selection.
		mModel.removeElementAt(2);
		assertEquals(Arrays.asList(new Object[] { "three" }), mCombo.getSelectedItems());
		mModel.addElement("five");
		// A new element starts unselected.
		assertEquals(Arrays.asList(new Object[] { "three" }), mCombo.getSelectedItems());

		mCombo.selectAllItems();
		DefaultListModel other = new DefaultListModel();
		other.addElement("three");
		other.addElement("six");
		mCombo.setModel(other);
		// After the model is replaced, only items found in the new model stay selected, and the
		// new "six" is not selected even though all items were selected before.
		assertEquals(Arrays.asList(new Object[] { "three" }), mCombo.getSelectedItems());
	}
}
