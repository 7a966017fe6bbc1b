package com.dratetro.workgroup.common.ui.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A panel that shows a title bar above a content component. A click on the title bar hides 
 * the content, the next click shows it again. The panel starts collapsed.
 * <P> The background is painted as a vertical gradient inside a line border.
 */
public class CollapsiblePanel extends JPanel {

	public static final Color DEFAULT_BORDERCOLOR = new Color(128, 128, 128);
	public static final Color DEFAULT_GRADIENT1COLOR = new Color(255, 255, 255);
	public static final Color DEFAULT_GRADIENT2COLOR = new Color(204, 214, 232);

	public CollapsiblePanel(String title, Component content) {
		setLayout(new BorderLayout());
		mContent = content;
		mContent.setVisible(false);
		mTitleLabel = new JLabel(title);
		mTitleLabel.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
		mTitleLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				mContent.setVisible(!mContent.isVisible());
				revalidate();
				repaint();
				growWindowToFit();
			}
		});
		add(mTitleLabel, BorderLayout.NORTH);
		add(mContent, BorderLayout.CENTER);
		restoreDefaultColors();
	}

	public void setTitle(String title) {
		mTitleLabel.setText(title);
	}

	public void setColors(Color gradient1, Color gradient2, Color border) {
		mGradient1Color = gradient1;
		mGradient2Color = gradient2;
		setBorder(BorderFactory.createLineBorder(border));
		repaint();
	}

	public void restoreDefaultColors() {
		setColors(DEFAULT_GRADIENT1COLOR, DEFAULT_GRADIENT2COLOR, DEFAULT_BORDERCOLOR);
	}

	/*
	 * Enlarges the window holding this panel when it is too small to show the expanded content.
	 */
	private void growWindowToFit() {
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w == null) return;
		Dimension pref = w.getPreferredSize();
		w.setSize(Math.max(w.getWidth(), pref.width), Math.max(w.getHeight(), pref.height));
	}

	/**
	 * Paints the whole panel with the gradient, from gradient1 at the top to gradient2 at the bottom.
	 */
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setPaint(new GradientPaint(0, 0, mGradient1Color, 0, getHeight(), mGradient2Color));
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.dispose();
	}

	private JLabel mTitleLabel;
	private Component mContent;
	private Color mGradient1Color;
	private Color mGradient2Color;
}
