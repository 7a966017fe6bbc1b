/*
 * Checks that a table adapted by BackgroundColorCellRendererDecorator paints each unselected cell
 * with the colour its ColorSpecifier returns, and that a selected row shows the table's selection
 * colour instead.
 */
package com.dratetro.workgroup.common.ui.swing;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import javax.swing.JTable;

import org.junit.Test;

public class BackgroundColorCellRendererDecoratorTest {

	@Test
	public void cellsGetTheSpecsColourAndSelectedCellsTheSelectionColour() {
		JTable table = new JTable(new Object[][] { { "a", "b" }, { "c", "d" } }, new Object[] { "x", "y" });
		BackgroundColorCellRendererDecorator.adaptToTable(table, new BackgroundColorCellRendererDecorator.ColorSpecifier() {
			public Color getColorForCell(int row, int column) {
				// Gives each cell a different colour, e.g. row 1, column 0 becomes (100, 0, 50).
				return new Color(row * 100, column * 100, 50);
			}
		});
		// Selects row 0, so only row 1 keeps the specifier's colours.
		table.setRowSelectionInterval(0, 0);

		assertEquals(new Color(100, 100, 50), background(table, 1, 1));
		assertEquals(new Color(100, 0, 50), background(table, 1, 0));
		assertEquals(table.getSelectionBackground(), background(table, 0, 1));
	}

	private Color background(JTable table, int row, int column) {
		// prepareRenderer applies the selection state, which a bare getTableCellRendererComponent
		// call would not have from the table.
		return table.prepareRenderer(table.getCellRenderer(row, column), row, column).getBackground();
	}
}
