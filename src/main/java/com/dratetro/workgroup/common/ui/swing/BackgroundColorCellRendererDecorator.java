package com.dratetro.workgroup.common.ui.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Instances of this class adapt TableCellRenderers such that each cell's background color is 
 * determined by the provided color code.
 */
public class BackgroundColorCellRendererDecorator
	implements TableCellRenderer
{
	private TableCellRenderer mBaseRenderer;
	private ColorSpecifier mColorSpec;
	
	public interface ColorSpecifier
	{
		Color getColorForCell(int row, int column);
	}
	
	public BackgroundColorCellRendererDecorator(TableCellRenderer baseRenderer, ColorSpecifier colorspec)
	{
		mBaseRenderer = baseRenderer;
		mColorSpec = colorspec;
	}
	
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
	{
		// The base renderer prepares the component first. Its background is then overwritten on
		// every call, since a renderer component may be reused across cells.
		Component c = mBaseRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		// Row and column are the view indexes JTable passes in. The spec is consulted even for
		// selected cells.
		Color newBGColor = mColorSpec.getColorForCell(row, col);
		// The selection colour takes priority over the colour from the spec.
		if(isSelected) c.setBackground(table.getSelectionBackground());
		else c.setBackground(newBGColor);
		return c;
	}
	
	
	public static void adaptToTable(JTable table, ColorSpecifier spec) {
		// Only columns present at call time are wrapped. Calling this twice wraps each renderer
		// twice.
		int numCols = table.getColumnCount();
		TableColumnModel	tcm = table.getColumnModel();
		for(int i=0; i<numCols; i++)
		{
			TableColumn col = tcm.getColumn(i);
			TableCellRenderer r = col.getCellRenderer();
			// If no renderer, get something sensible:
			if(r == null) {
				// First search for a renderer installed by class:
				Class c = table.getColumnClass(i);
				r = table.getDefaultRenderer(c);
				if(r == null) {
					r = new DefaultTableCellRenderer();
				}
			}
			
			// Now wrap the renderer with our colorizing decorator
			BackgroundColorCellRendererDecorator adapter = new BackgroundColorCellRendererDecorator(r, spec);
			
			col.setCellRenderer(adapter);
		}
	}
}
