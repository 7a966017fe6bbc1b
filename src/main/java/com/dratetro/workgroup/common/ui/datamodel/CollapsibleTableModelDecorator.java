package com.dratetro.workgroup.common.ui.datamodel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * <P> Provides a TableModel that can collapse/expand rows grouped by a RowGrouper.
 * <P> 
 * <P> Every row of this model represents one group of rows in the base model. 
 * <P> A group of rows is collapsed or expanded via an extra column (index 0).
 * <P> The remaining columns are derived from the underlying base model.
 */
public class CollapsibleTableModelDecorator implements TableModel, TableModelListener
{
	/**
	 * A RowGrouper lets the decorator know a) which rows should be grouped and b) how one group represents 
	 * the underlying rows.
	 */
	public static interface RowGrouper {
		/**
		 * Should call base.getValueAt(row, ...) for all rows in the base model and determine whether a row should be grouped with another one.
		 * 
		 * @param baseModel The TableModel for which a grouping of rows should be produced. Essentially 
		 * you want to call base.getValueAt(row, ...) for all rows in the base model.
		 * @return an ordered list of <TT>RowGroupInfo</TT>s, each having a non-zero set of index values.
		 */
		List getGroupedRowIndexes(TableModel baseModel);
	}
	
	
	/**
	 * Defines a callback class that is responsible for placing an appropriate
	 * object at some row/column coordinate of a derived table model.
	 */
	public static interface DerivedValueCalculator {
		/**
		 * Returns the value at the indicated coordinates.
		 * 
		 * @param base The <TT>TableModel</TT> of which the returned object is derived.
		 * @param rowIndexes An *ordered* list of <tt>(Integer)</tt>s referring to the rows in the *base* model
		 * the returned object is derived from.
		 * @param row Identifies the row index in the derived model.
		 * @param col Identifies the column index in the base model. 
		 */
		Object calculateDerivedValue(TableModel base, List rowIndexes, int row, int col);
	}
	
	
	/** A RowGroupInfo class represents one group of rows of the original model.
	 * The key object is used to maintain the grouping across re-constructions of this
	 * model's content.
	 */
	public static class RowGroupInfo
	{
		/**
		 * The key must be non-null, because hashCode calls key.hashCode().
		 */
		public RowGroupInfo(Object key)
		{
			this.key = key;
		}
		
		public void addRowIndex(int idx)
		{
			indexes.add(new Integer(idx));
		}
		
		public Object getKey() { return key; }
		
		public List getIndexList() { return indexes; }
		
		public int getIndex(int i) { return ((Integer) indexes.get(i)).intValue(); }
		
		public boolean equals(Object o)
		{
			if(o instanceof RowGroupInfo)
			{
				// Two infos are equal only when they hold the very same key instance. The expanded
				// set stores keys, not infos, so lookups there use the key's own equals.
				return ((RowGroupInfo)o).key == key;
			}
			return false;
		}
		
		public int hashCode()
		{
			return key.hashCode();
		}
		
		private Object key;
		private List indexes = new LinkedList();
	}
	
	
	/*
	 * Container class for the "collapsed state" of a row. The state itself 
	 * as well as the composite'ness is captured here.
	 */
	public static class RowCollapsedState
	{
		public boolean isComposite;
		public boolean isExpanded;
	}
	
	
	/**
	 * Constructs a new model as a decorator for the argument.
	 * @param sourceModel the model providing the actual content.
	 * @param grouper must not be null
	 * @param calc computes the values shown for composite rows
	 */
	public CollapsibleTableModelDecorator(TableModel sourceModel, RowGrouper grouper, DerivedValueCalculator calc)
	{
		mGrouper = grouper;
		mCalc = calc;
		mSourceModel = sourceModel;
		// The decorator listens to the base model so that any change there rebuilds the grouping.
		mSourceModel.addTableModelListener(this);
		initRowMapping();
		
	}
	
	
	/**
	 * Event handler that re-calculates the row collection whenever the base model changes.
	 */
	public void tableChanged(TableModelEvent tableModelEvent)
	{
		// Every event, whatever its row range, causes a full regroup and a whole-table event to
		// our listeners.
		initRowMapping();
	}
	

	/*
	 * [Implementation of java.swing.table.TableModel interface]
	 */
	public void addTableModelListener(TableModelListener tableModelListener)
	{
		mTableListeners.add(tableModelListener);
	}

	public void removeTableModelListener(TableModelListener tableModelListener)
	{
		mTableListeners.remove(tableModelListener);
	}

	public Class getColumnClass(int col)
	{
		if(col == 0) return RowCollapsedState.class;
		// Column 0 is the extra toggle column, so all other columns are shifted by one. Decorator
		// column 3 reads base column 2.
		return mSourceModel.getColumnClass(col - 1);
	}

	public int getColumnCount()
	{
		return mSourceModel.getColumnCount() + 1;
	}

	public String getColumnName(int col)
	{
		if(col == 0) return "";
		return mSourceModel.getColumnName(col - 1);
	}

	public int getRowCount()
	{
		return mRowGroups.size();
	}

	/**
	 * This returns a RowCollapsedState object in column 0, and the value from the underlying model for all other columns.
	 * If this row references a group of rows, then the underlying column value 
	 * is obtained from the DerivedValueCalculator provided at construction time.
	 */
	public Object getValueAt(int row, int column)
	{
		if(column == 0) {
			// A new state object is built on every call. Changing it has no effect until it is
			// passed back through setValueAt.
			RowCollapsedState s = new RowCollapsedState();
			s.isComposite = isCompositeRow(row);
			s.isExpanded = isRowExpanded(row);
			return s;
		}
			
		RowGroupInfo groupInfo = (RowGroupInfo) mRowGroups.get(row);
		if(groupInfo.getIndexList().size() > 1) {
			// The calculator receives the decorator row but the base column index.
			return mCalc.calculateDerivedValue(mSourceModel, groupInfo.getIndexList(), row, column - 1); 
		}
		return mSourceModel.getValueAt(groupInfo.getIndex(0), column - 1);
	}

	/**
	 * Always returns true for column 0. Composite rows are not editable in any other column;
	 * all other rows are editable as the base model allows.
	 */
	public boolean isCellEditable(int row, int column)
	{
		if(column == 0) return true;
		RowGroupInfo groupInfo = (RowGroupInfo) mRowGroups.get(row);
		if(groupInfo.getIndexList().size() > 1)
		{
			return false;			
		}
		return mSourceModel.isCellEditable(groupInfo.getIndex(0), column - 1); // A child row is editable iff the base model allows it.
	}

	/**
	 * To toggle the collapsed state of a row, a setValueAt call with column index == 0 is expected.
	 */
	public void setValueAt(Object obj, int row, int column)
	{
		if(column == 0) {  
			if(!(obj instanceof RowCollapsedState)) return; // sanity check
			
			RowCollapsedState rowState = (RowCollapsedState) obj;
			// The isExpanded field of the passed object is the requested state: true expands the
			// group and false collapses it.
			if(rowState.isComposite) setCollapsed(row, !rowState.isExpanded);
			// else we're done, don't forward the set/value call 
			
		}
		else {
			RowGroupInfo groupInfo = (RowGroupInfo) mRowGroups.get(row);
			if(groupInfo.getIndexList().size() > 1)
			{
				return;			// sets not allowed on collapsed rows
			}
			mSourceModel.setValueAt(obj, groupInfo.getIndex(0), column - 1);
		}
	}
	
	/**
	 * Sets the collapsed state of the row at index <TT>modelIndex</TT>.
	 * If the row already is in the requested state, this method returns immediately.
	 * @param modelIndex the index of a composite row, i.e. a row for which {@link #isCompositeRow} returns true.
	 * @throws IllegalStateException if the state has to change and <TT>modelIndex</TT> points at a row that is not a composite row.
	 */
	public void setCollapsed(int modelIndex, boolean collapse) 
	{
		RowGroupInfo groupInfo = (RowGroupInfo) mRowGroups.get(modelIndex);
		// A group counts as collapsed unless its key is in the expanded set.
		boolean collapsedState = !mExpandedRowGroups.contains(groupInfo.key);
		// This check comes before the composite test, so a request that changes nothing never
		// throws, even for a single row.
		if(collapse == collapsedState) return;
		if(groupInfo.getIndexList().size() <= 1) throw new IllegalStateException("Row " + modelIndex + " is not a composite row");
		if(collapse)
			collapseRow(modelIndex);
		else
			expandRow(modelIndex);
	}

	
	/**
	 * Passing the current expanded state as the collapse flag inverts it.
	 */
	public void toggleCollapsed(int modelIndex) { setCollapsed(modelIndex, isRowExpanded(modelIndex)); }
	
	/**
	 * Returns true if this row points to a group of rows (i.e. more than 1 row in the underlying base model)
	 */
	public boolean isCompositeRow(int modelIndex)
	{
		RowGroupInfo groupInfo = (RowGroupInfo) mRowGroups.get(modelIndex);
		return groupInfo.getIndexList().size() > 1;
	}
	
	public boolean isChildRow(int modelIndex)
	{
		RowGroupInfo groupInfo = (RowGroupInfo) mRowGroups.get(modelIndex);
		if(groupInfo.getKey() instanceof String) {
			// Child rows added by expandRow carry String keys with this prefix. A grouper key of
			// that form is also reported as a child.
			return ((String) groupInfo.key).startsWith("CTM_");
		}
		return false;
	}

	public boolean isRowExpanded(int modelIndex)
	{
		RowGroupInfo groupInfo = (RowGroupInfo) mRowGroups.get(modelIndex);
		return mExpandedRowGroups.contains(groupInfo.getKey());	 
	}
	
	/**
	 * Returns all row indexes for the row group at <TT>modelIndex</TT>.
	 * Note that the ordering of the indexes may not be sorted.
	 * @param modelIndex the model row index.
	 * @return a list of <TT>(Integer)</TT>s, with at least one element.
	 */
	public List getChildRows(int modelIndex)
	{
		RowGroupInfo groupInfo = (RowGroupInfo) mRowGroups.get(modelIndex);
		return groupInfo.getIndexList();
	}
	
	/**
	 * Bypasses the regrouping logic of this model and accesses the base model's values directly.
	 */
	public Object getBaseModelValueAt(int row, int column) 
	{
		return mSourceModel.getValueAt(row, column);
	}
	
	
	/*
	 * Encapsulates the business of obtaining groups of rows from the grouper and
	 * maps the isExpanded state of the rows accordingly.
	 */
	private void initRowMapping() 
	{
		// The grouper's list is kept and changed in place, because expandRow inserts into it. The
		// returned list must therefore support add(index, element).
		mRowGroups = mGrouper.getGroupedRowIndexes(mSourceModel);
		int numRows = mRowGroups.size();
		// The loop walks from the last group to the first. Child rows inserted after group i then
		// never shift the groups still to be visited.
		for(int i = numRows - 1; i >= 0; i--) {
			RowGroupInfo info = (RowGroupInfo) mRowGroups.get(i);
			if(mExpandedRowGroups.contains(info.getKey())) {
				if(info.getIndexList().size() > 1)
					expandRow(i); 
				else 
					mExpandedRowGroups.remove(info.getKey()); // Clean up by unexpanding that row
			}
		}
		
		// Any insert events fired by the expansions above go out before this whole-table event.
		TableModelEvent e = new TableModelEvent(this);
		broadcastTableChanged(e);
	}
	
	
	private void broadcastTableChanged(TableModelEvent e)
	{
		Iterator i = mTableListeners.iterator();
		while(i.hasNext())
		{
			TableModelListener l = (TableModelListener) i.next();
			l.tableChanged(e);
		}
	}
	
	
	private void expandRow(int idx)
	{
		RowGroupInfo groupInfo = (RowGroupInfo) mRowGroups.get(idx);
		List sourceRows = groupInfo.getIndexList();
		int numRows = sourceRows.size();
		for(int i=0; i<numRows; i++) {
			int sourceIdx = ((Integer) sourceRows.get(i)).intValue();
			// Keys come from row positions. For a group at index 4 with 3 rows, the children get
			// "CTM_5", "CTM_6" and "CTM_7".
			String key = "CTM_" + (idx + i + 1);
			RowGroupInfo newInfo = new RowGroupInfo(key);
			newInfo.addRowIndex(sourceIdx);
			// Children are placed directly below the group row, in the order the grouper listed
			// them.
			mRowGroups.add(idx + i + 1, newInfo);
		}
		
		mExpandedRowGroups.add(groupInfo.key);
		
		TableModelEvent e = new TableModelEvent(this, idx + 1, idx + numRows, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT); 
		broadcastTableChanged(e);
		
		// Column 0 of the group row is updated so that its toggle cell redraws.
		e = new TableModelEvent(this, idx, idx, 0, TableModelEvent.UPDATE);
		broadcastTableChanged(e);
	}
	
	
	private void collapseRow(int idx)
	{
		RowGroupInfo groupInfo = (RowGroupInfo) mRowGroups.get(idx);
		List sourceRows = groupInfo.getIndexList();
		int numRows = sourceRows.size(); 
		for(int i=0; i<numRows; i++) {
			// Each removal shifts the next child into index idx + 1. With idx 4 and 3 children,
			// index 5 is removed three times. This requires the children to sit directly below the
			// group row.
			mRowGroups.remove(idx + 1);
		}
		mExpandedRowGroups.remove(groupInfo.key);
		
		TableModelEvent e = new TableModelEvent(this, idx + 1, idx + numRows, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE); 
		broadcastTableChanged(e);
		
		e = new TableModelEvent(this, idx, idx, 0, TableModelEvent.UPDATE);
		broadcastTableChanged(e);
	}
	
	
	private TableModel mSourceModel;
	private List mRowGroups;
	private Set mExpandedRowGroups = new HashSet(); // set of objects identifying expanded groups, compared via equals.
	private List mTableListeners = new LinkedList();
	private RowGrouper mGrouper;
	private DerivedValueCalculator mCalc;
}
