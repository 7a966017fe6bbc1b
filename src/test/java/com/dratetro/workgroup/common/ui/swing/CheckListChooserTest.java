/*
 * Runs the modal CheckListChooser for real: a Swing timer finds the dialog once it shows, clicks
 * two check boxes and then presses a button or closes the window. The tests show that only Ok
 * writes the checks back into the CheckInfo entries and returns true, while Cancel and closing
 * leave them as they were. An empty list is refused with an IllegalArgumentException.
 */
package com.dratetro.workgroup.common.ui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Timer;

import org.junit.Test;

import com.dratetro.workgroup.common.ui.swing.CheckListChooser.CheckInfo;

public class CheckListChooserTest {

	@Test
	public void okWritesTheChecksBackAndCancelLeavesThem() {
		CheckInfo a = new CheckInfo("a", "Alpha", false);
		CheckInfo b = new CheckInfo("b", "Beta", true);
		CheckInfo c = new CheckInfo("c", "Gamma", false);
		// Starts as a unchecked, b checked and c unchecked; every choose call flips a and b before
		// pressing.
		List infos = Arrays.asList(new CheckInfo[] { a, b, c });

		assertFalse(choose(infos, "Cancel"));
		assertFalse(a.checked);
		assertTrue(b.checked);

		assertTrue(choose(infos, "Ok"));
		assertTrue(a.checked);
		assertFalse(b.checked);
		assertFalse(c.checked);

		// Closing the window returns false and keeps the values that Ok wrote.
		assertFalse(choose(infos, null));
		assertTrue(a.checked);
		assertFalse(b.checked);
	}

	@Test
	public void anEmptyListIsRefused() {
		try {
			CheckListChooser.showChooser(null, "choose", new ArrayList());
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("list cannot be empty", e.getMessage());
		}
	}

	/*
	 * Shows the modal chooser, toggles "Alpha" and "Beta" once it is showing, then presses the button,
	 * or with no button closes the window.
	 */
	private boolean choose(List infos, final String buttonText) {
		// Fires every 50 ms on the event thread, which keeps running while the modal showChooser
		// call below blocks, and stops at the first tick that finds the chooser showing.
		final Timer timer = new Timer(50, null);
		timer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++) {
					if (windows[i] instanceof CheckListChooser && windows[i].isShowing()) {
						timer.stop();
						findButton(windows[i], "Alpha").doClick();
						findButton(windows[i], "Beta").doClick();
						if (buttonText == null)
							windows[i].dispatchEvent(new WindowEvent(windows[i], WindowEvent.WINDOW_CLOSING));
						else
							findButton(windows[i], buttonText).doClick();
					}
				}
			}
		});
		timer.start();
		// Blocks until the timer's click or close event ends the dialog.
		return CheckListChooser.showChooser(null, "choose", infos);
	}

	/**
	 * Searches depth first through all nested containers for the first button with exactly this
	 * text, returning null when there is none.
	 */
	static AbstractButton findButton(Container c, String text) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText()))
				return (AbstractButton) children[i];
			if (children[i] instanceof Container) {
				AbstractButton b = findButton((Container) children[i], text);
				if (b != null) return b;
			}
		}
		return null;
	}
}
