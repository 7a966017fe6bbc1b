/*
 * An example of the library in use: a table whose rows are grouped by their first column and
 * coloured by kind, and a button that opens a CheckListChooser and logs what was chosen.
 * Run it after the build with: java -cp target/classes example/Example.java
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.ConsoleHandler;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import com.dratetro.workgroup.common.logging.SingleLineDateStampedFormatter;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator.DerivedValueCalculator;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator.RowCollapsedState;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator.RowGroupInfo;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator.RowGrouper;
import com.dratetro.workgroup.common.ui.swing.BackgroundColorCellRendererDecorator;
import com.dratetro.workgroup.common.ui.swing.BackgroundColorCellRendererDecorator.ColorSpecifier;
import com.dratetro.workgroup.common.ui.swing.CheckListChooser;
import com.dratetro.workgroup.common.ui.swing.CheckListChooser.CheckInfo;

public class Example {

	/**
	 * Receives the records logged in the chooser's action listener; main gives it its own console
	 * handler.
	 */
	private static final Logger s_logger = Logger.getLogger("example");

	public static void main(String[] args) {
		ConsoleHandler handler = new ConsoleHandler();
		handler.setFormatter(new SingleLineDateStampedFormatter());
		// Without this, the root logger's console handler would print each record a second time in
		// the default two-line layout.
		s_logger.setUseParentHandlers(false);
		s_logger.addHandler(handler);

		// Rows with the same fruit must be adjacent, because the grouper below only compares each
		// row with the group before it: here rows 1 and 2 form one pears group with indexes [1,
		// 2], but a pears row after plums would start a second pears group.
		DefaultTableModel base = new DefaultTableModel(new Object[][] {
			{ "apples", 3 }, { "pears", 5 }, { "pears", 2 }, { "plums", 4 } }, new Object[] { "Fruit", "Amount" });
		// Rows with the same fruit form one group.
		RowGrouper grouper = new RowGrouper() {
			public List getGroupedRowIndexes(TableModel baseModel) {
				List groups = new ArrayList();
				RowGroupInfo last = null;
				for (int i = 0; i < baseModel.getRowCount(); i++) {
					Object key = baseModel.getValueAt(i, 0);
					// A new group starts at the first row and each time column 0 differs from the
					// key of the current group, so apples, pears, pears, plums gives three groups
					// of sizes 1, 2 and 1.
					if (last == null || !last.getKey().equals(key)) {
						last = new RowGroupInfo(key);
						groups.add(last);
					}
					last.addRowIndex(i);
				}
				return groups;
			}
		};
		// A group shows its fruit and the sum of its amounts.
		DerivedValueCalculator calc = new DerivedValueCalculator() {
			// Column 0 of a group row repeats the fruit of its first row, and any other column
			// gets the sum of column 1 over the group, e.g. 5 + 2 = 7 for pears; the cast needs
			// every amount to be an Integer.
			public Object calculateDerivedValue(TableModel base, List rowIndexes, int row, int col) {
				if (col == 0) return base.getValueAt(((Integer) rowIndexes.get(0)).intValue(), 0);
				int sum = 0;
				for (Iterator i = rowIndexes.iterator(); i.hasNext();)
					sum += ((Integer) base.getValueAt(((Integer) i.next()).intValue(), 1)).intValue();
				return Integer.valueOf(sum);
			}
		};
		// Final so the renderer, colour and mouse listeners below can read it.
		final CollapsibleTableModelDecorator model = new CollapsibleTableModelDecorator(base, grouper, calc);

		final JTable table = new JTable(model);
		// The table only shows values; a click in column 0 toggles a group below.
		table.setDefaultEditor(Object.class, null);
		// Registered by class, so it draws the cells of columns whose class the model reports as
		// RowCollapsedState: "-" for an expanded group, "+" for a collapsed one, and nothing for
		// other rows.
		table.setDefaultRenderer(RowCollapsedState.class, new DefaultTableCellRenderer() {
			protected void setValue(Object value) {
				RowCollapsedState state = (RowCollapsedState) value;
				setText(state.isComposite ? (state.isExpanded ? "-" : "+") : "");
			}
		});
		BackgroundColorCellRendererDecorator.adaptToTable(table, new ColorSpecifier() {
			public Color getColorForCell(int row, int column) {
				// Group rows get one tint and their child rows another, so expanded children stand
				// apart from single rows, which stay white.
				if (model.isCompositeRow(row)) return new Color(200, 215, 240);
				if (model.isChildRow(row)) return new Color(250, 245, 210);
				return Color.WHITE;
			}
		});
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				// rowAtPoint gives -1 for a click below the last row; only a click in column 0 of
				// a group row toggles it, and other rows stay untouched.
				if (row >= 0 && table.columnAtPoint(e.getPoint()) == 0 && model.isCompositeRow(row))
					model.toggleCollapsed(row);
			}
		});

		final JFrame frame = new JFrame("Example");
		// Shared by every opening of the chooser, which writes the checks back into these entries
		// after Ok, so the next opening starts from the last choice.
		final List choices = new ArrayList();
		choices.add(new CheckInfo("apples", "Apples", true));
		choices.add(new CheckInfo("pears", "Pears", false));
		choices.add(new CheckInfo("plums", "Plums", false));
		JButton chooseButton = new JButton("Choose fruits...");
		chooseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A false result ends the action without logging anything.
				if (!CheckListChooser.showChooser(frame, "Fruits", choices)) return;
				List chosen = new ArrayList();
				for (Iterator i = choices.iterator(); i.hasNext();) {
					CheckInfo ci = (CheckInfo) i.next();
					// Collects the name field, such as "pears", not the shown label, so the log
					// reads e.g. "Chosen: [apples, plums]".
					if (ci.checked) chosen.add(ci.name);
				}
				s_logger.info("Chosen: " + chosen);
			}
		});

		frame.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		frame.getContentPane().add(chooseButton, BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(400, 250);
		// Null centres the frame on the screen.
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
