/*
 * Checks that the panel starts with its content hidden and that each click on the title bar flips
 * its visibility.
 */
package com.dratetro.workgroup.common.ui.swing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import org.junit.Test;

public class CollapsiblePanelTest {

	@Test
	public void aClickOnTheTitleShowsTheContentAndTheNextHidesIt() {
		JLabel content = new JLabel("content");
		CollapsiblePanel panel = new CollapsiblePanel("title", content);
		// The title label is added first, so it is child 0.
		Component titleBar = panel.getComponent(0);
		assertFalse(content.isVisible());

		click(titleBar);
		assertTrue(content.isVisible());
		click(titleBar);
		assertFalse(content.isVisible());
	}

	private void click(Component c) {
		// Sends the click straight to the label's listeners; with no window holding the panel,
		// growWindowToFit returns without resizing anything.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
	}
}
