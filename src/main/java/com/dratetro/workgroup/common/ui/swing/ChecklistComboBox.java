package com.dratetro.workgroup.common.ui.swing;

import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A compact togglable group of checkboxes that allows to pick any subset of a populated listmodel.
 *
 */
public class ChecklistComboBox extends JPanel implements ListDataListener, ActionListener {
	
    public static final Color DEFAULT_BORDERCOLOR = CollapsiblePanel.DEFAULT_BORDERCOLOR;
    public static final Color DEFAULT_GRADIENT1COLOR = CollapsiblePanel.DEFAULT_GRADIENT1COLOR;
	public static final Color DEFAULT_GRADIENT2COLOR = CollapsiblePanel.DEFAULT_GRADIENT2COLOR;
    protected final static Logger s_logger = Logger.getLogger(ChecklistComboBox.class.getPackage().getName());
	
	public ChecklistComboBox() {
		this(LocalizationHelper.getString("Untitled"));
	}

	public void setTitle(String title) {
		mCollapsiblePanel.setTitle(title);
	}

	/**
	 * Use setModel later
	 */
	public ChecklistComboBox(String title) {
		setLayout(new BorderLayout());

		// Zero rows means one column with as many rows as there are checkboxes.
		mCheckboxPanel.setLayout(new GridLayout(0, 1, 0, 0));
		mCheckboxPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 0));
		mCheckboxPanel.setOpaque(false);
		mCollapsiblePanel = new CollapsiblePanel(title, mCheckboxPanel);
		add(mCollapsiblePanel, BorderLayout.CENTER);
	}

	public ChecklistComboBox(String title, ListModel dataModel) {
		this(title);
		setModel(dataModel);
	}

	/**
	 * Attaches <TT>dataModel</TT> to this panel. If a model is attached, it will be deregistered.
	 * @param dataModel
	 */
	public void setModel(ListModel dataModel) {
		if (mModel != null)
			mModel.removeListDataListener(this);
		// The checkboxes are rebuilt before mModel is replaced. On the first call mModel is still
		// null, so no selection is restored and no change event fires.
		initContentsWithModel(dataModel);
		mModel = dataModel;
		// The model is registered after the rebuild, so list events only arrive once the
		// checkboxes exist.
		dataModel.addListDataListener(this);
	}

	/*
	 * Rebuilds the checkboxes from dataModel, keeping any existing selections.
	 */
	private void initContentsWithModel(ListModel dataModel)
	{
		// Remember selected items to be restored after re-initialization
		List selecteditems = getSelectedItems();
		// Rebuild list
		mCheckboxPanel.removeAll();
		mItems.clear();
		int numitems = dataModel.getSize();
		for(int i=0; i<numitems; i++)
		{
			Object o = dataModel.getElementAt(i);
			// The label is the element's toString(), so model elements must be non-null.
			JCheckBox check = new JCheckBox(o.toString());
			check.setOpaque(false);
			// Each checkbox reports user clicks through actionPerformed.
			check.addActionListener(this);
			mCheckboxPanel.add(check);
			mItems.add(o);
		}
		// Restore the previous selection
		setSelectedItems(selecteditems);
		
		mCheckboxPanel.revalidate();
		mCollapsiblePanel.revalidate();
		mCollapsiblePanel.repaint();
	}

	/**
	 * Returns the items matching any selected checkbox.
	 * 
	 * @return a List of zero or more elements from our associated model.
	 */
	public List getSelectedItems()
	{
		List returnlist = new LinkedList();
		int numitems = mCheckboxPanel.getComponentCount();
		for(int i=0; i<numitems; i++)
		{
			JCheckBox check = (JCheckBox) mCheckboxPanel.getComponent(i);
			if(check.isSelected())
				returnlist.add(mItems.get(i));
		}
		return returnlist;
	}
	
	/**
	 * Sets our items to be selected so that exactly the elements of <TT>items</TT> 
	 * are selected.
	 * @param items a List of zero or more elements from our current model.
	 */
	public void setSelectedItems(List items)
	{
		if(mModel == null) return;
		int numitems = mItems.size();
		
		if(items == null) { // Shorthand for selecting no items
			clearSelectedItems();
			return;
		}
		
		for(int i = 0; i<numitems; i++)
		{
			Object o = mItems.get(i);
			JCheckBox check = (JCheckBox) mCheckboxPanel.getComponent(i);
			// Matching uses equals, so every element equal to an entry in items is selected.
			if(items.contains(o))
				check.setSelected(true);
			else
				check.setSelected(false); 
		}
		// One change event fires per call, even when no checkbox changed.
		broadcastChange();
	}
	
	public void selectAllItems()
	{
		if(mModel == null) return;
		int numitems = mModel.getSize();
		for(int i = 0; i<numitems; i++)
		{
			JCheckBox check = (JCheckBox) mCheckboxPanel.getComponent(i);
			check.setSelected(true);
		}
		broadcastChange();
	}
	
	public void clearSelectedItems()
	{
		// This works on the checkboxes alone, so it also runs when no model is set.
		int numitems = mCheckboxPanel.getComponentCount();
		for(int i=0; i<numitems; i++)
		{
			JCheckBox check = (JCheckBox) mCheckboxPanel.getComponent(i);
			check.setSelected(false); 
		}
		broadcastChange();
	}
	
	public void setColors(Color gradient1, Color gradient2, Color border)
	{
		mCollapsiblePanel.setColors(gradient1, gradient2, border);
	}
	
	public void restoreDefaultColors()
	{
		mCollapsiblePanel.restoreDefaultColors();
	}
	
	/**
	 * Register for change events, which occur when any of the checkboxes are toggled
	 * or the selection is changed programmatically.
	 * @param l
	 */
	public void addChangeListener(ChangeListener l)
	{
		mChangeListeners.add(l);
	}
	
	/**
	 * De-Register a change listener
	 * @param l
	 */
	public void removeChangeListener(ChangeListener l)
	{
		mChangeListeners.remove(l);
	}
	
	/* [Event handling of ListModel changes]
     */	
	
	public void contentsChanged(ListDataEvent listDataEvent) {
		// Any change to the list rebuilds every checkbox. The selection is kept by element
		// equality, and removed elements drop out of it.
		initContentsWithModel(mModel);
	}

	public void intervalAdded(ListDataEvent listDataEvent) {
		initContentsWithModel(mModel);

	}

	public void intervalRemoved(ListDataEvent listDataEvent) {
		initContentsWithModel(mModel);
	}
	
	/*[Event handling for ActionListeners attached to checkbox components]
	 */
	/**
	 * Forwards a checkbox's action event to the registered change listeners.
	 */
	public void actionPerformed(ActionEvent actionEvent)
	{
		// Only user clicks arrive here. Programmatic setSelected fires no action event, so the
		// setters call broadcastChange themselves.
		broadcastChange();
	}
	

	public static void main(String args[]) {
		try {
			UIManager.setLookAndFeel("com.dratetro.plaf.AvidLookAndFeel");
		} catch (Exception e) {			
			// If the look-and-feel fails to load, the error is logged and the demo continues with
			// the current look.
			s_logger.log(Level.SEVERE, e.getMessage(), e);
		}
		JFrame f = new JFrame("test");
		DefaultListModel m = new DefaultListModel();
		m.addElement("one");
		m.addElement("two");
		m.addElement("three");
		m.addElement("four");
		DefaultListModel m2 = new DefaultListModel();
		m2.addElement("10");
		m2.addElement("9");
		m2.addElement("8");
		m2.addElement("7");
		ChecklistComboBox p = new ChecklistComboBox("test", m);
		ChecklistComboBox p2 = new ChecklistComboBox("test", m2);
		Container c = f.getContentPane();
		c.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		c.add(p, gridBagConstraints);
		gridBagConstraints.gridy++;
		c.add(p2, gridBagConstraints);
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.gridy++;
		c.add(new JLabel("space"), gridBagConstraints);
		f.setSize(600, 500);
		f.pack();
		f.setLocationRelativeTo(null);
		f.show();
	}
	

    /**
     * This notifies all registered change listeners about a change in our model, i.e. which 
     * checkboxes are selected.
     */
    private void broadcastChange()
    {
    	// One event object is shared by all listeners of a single broadcast.
    	ChangeEvent newEvent = new ChangeEvent(this);
    	Iterator i = mChangeListeners.iterator();
    	while(i.hasNext())
    	{
    		ChangeListener l = (ChangeListener) i.next();
    		l.stateChanged(newEvent);
    	}
    }

	private JPanel mCheckboxPanel = new JPanel();
	private CollapsiblePanel mCollapsiblePanel;
	private ListModel mModel;
	// The elements shown by the checkboxes, in their order, so the selection can be read after the model changed.
	private List mItems = new ArrayList();
	private List mChangeListeners = new LinkedList();

}
