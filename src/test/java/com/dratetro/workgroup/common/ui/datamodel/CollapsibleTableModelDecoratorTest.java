/*
 * Drives CollapsibleTableModelDecorator over four base rows a, b, b, c, grouped by equal adjacent
 * names into three rows, with the b group summing its amounts. The tests check the row counts and
 * values seen through the decorator, the insert and delete events that a listener records when the
 * group opens and closes, and which writes reach the base model. In the decorator, column 0 holds
 * a RowCollapsedState and base column n shows as column n + 1.
 */
package com.dratetro.workgroup.common.ui.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Test;

import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator.DerivedValueCalculator;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator.RowCollapsedState;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator.RowGroupInfo;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator.RowGrouper;

public class CollapsibleTableModelDecoratorTest {

	private DefaultTableModel mBase;
	private CollapsibleTableModelDecorator mModel;
	/**
	 * Collects every event the decorator fires, in order; assertEvent reads it by index.
	 */
	private List mEvents = new ArrayList();

	@Before
	public void setUp() {
		mBase = new DefaultTableModel(new Object[][] { { "a", 1 }, { "b", 2 }, { "b", 3 }, { "c", 4 } }, new Object[] { "name", "amount" });
		// Groups rows with the same column-0 value.
		RowGrouper grouper = new RowGrouper() {
			public List getGroupedRowIndexes(TableModel baseModel) {
				List groups = new ArrayList();
				RowGroupInfo last = null;
				for (int i = 0; i < baseModel.getRowCount(); i++) {
					Object key = baseModel.getValueAt(i, 0);
					if (last == null || !last.getKey().equals(key)) {
						last = new RowGroupInfo(key);
						groups.add(last);
					}
					last.addRowIndex(i);
				}
				return groups;
			}
		};
		// Sums column 1 of a group.
		DerivedValueCalculator calc = new DerivedValueCalculator() {
			public Object calculateDerivedValue(TableModel base, List rowIndexes, int row, int col) {
				int sum = 0;
				for (Iterator i = rowIndexes.iterator(); i.hasNext();)
					sum += ((Integer) base.getValueAt(((Integer) i.next()).intValue(), 1)).intValue();
				// Column 1 of the base model gets the group's sum; any other column repeats the
				// value of the group's first row.
				return col == 1 ? (Object) new Integer(sum) : base.getValueAt(((Integer) rowIndexes.get(0)).intValue(), col);
			}
		};
		mModel = new CollapsibleTableModelDecorator(mBase, grouper, calc);
		mModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				mEvents.add(e);
			}
		});
	}

	@Test
	public void groupsExpandAndCollapseWithEventsNamingExactlyTheChildren() {
		// Collapsed, the rows are a, the b group and c.
		assertEquals(3, mModel.getRowCount());
		RowCollapsedState single = (RowCollapsedState) mModel.getValueAt(0, 0);
		RowCollapsedState group = (RowCollapsedState) mModel.getValueAt(1, 0);
		assertFalse(single.isComposite);
		assertTrue(group.isComposite);
		assertFalse(group.isExpanded);
		assertEquals(new Integer(1), mModel.getValueAt(0, 2));
		// Column 2 shows base column 1, so the group reads 2 + 3 = 5.
		assertEquals(new Integer(5), mModel.getValueAt(1, 2));

		group.isExpanded = true;
		// Writing an expanded state into column 0 opens the group, putting its children at rows 2
		// and 3 and moving c to row 4.
		mModel.setValueAt(group, 1, 0);
		assertEquals(5, mModel.getRowCount());
		assertEquals(new Integer(2), mModel.getValueAt(2, 2));
		assertEquals(new Integer(3), mModel.getValueAt(3, 2));
		assertEquals("c", mModel.getValueAt(4, 1));
		assertTrue(mModel.isChildRow(2));
		assertEvent(0, TableModelEvent.INSERT, 2, 3);

		mModel.toggleCollapsed(1);
		assertEquals(3, mModel.getRowCount());
		assertEquals("c", mModel.getValueAt(2, 1));
		// Only the events at indexes 0, 2 and 4 are checked; any between them are not.
		assertEvent(2, TableModelEvent.DELETE, 2, 3);

		mModel.toggleCollapsed(1);
		assertEquals(5, mModel.getRowCount());
		assertEvent(4, TableModelEvent.INSERT, 2, 3);
	}

	@Test
	public void writesReachTheBaseModelOnlyFromSingleRows() {
		mModel.toggleCollapsed(1);
		// Opening the group first makes view row 2 the child for base row 1; the write to the
		// group row itself leaves its sum at 5.
		mModel.setValueAt(new Integer(7), 1, 2);
		assertEquals(new Integer(5), mModel.getValueAt(1, 2));

		mModel.setValueAt(new Integer(10), 2, 2);
		// View row 2, column 2 is base row 1, column 1, so the group becomes 10 + 3 = 13.
		assertEquals(new Integer(10), mBase.getValueAt(1, 1));
		// The base model's change regroups, and the group stays expanded.
		assertEquals(5, mModel.getRowCount());
		assertTrue(mModel.isRowExpanded(1));
		assertEquals(new Integer(13), mModel.getValueAt(1, 2));
	}

	@Test(expected = IllegalStateException.class)
	public void expandingASingleRowIsRefused() {
		// Collapsing the single row a passes without error; only the attempt to expand it throws.
		mModel.setCollapsed(0, true);
		mModel.setCollapsed(0, false);
	}

	private void assertEvent(int index, int type, int firstRow, int lastRow) {
		TableModelEvent e = (TableModelEvent) mEvents.get(index);
		assertEquals(type, e.getType());
		assertEquals(firstRow, e.getFirstRow());
		assertEquals(lastRow, e.getLastRow());
	}
}
