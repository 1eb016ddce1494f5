/*
 * Shows an InternetLink's display text as a colored, centered label and opens the link's URL when
 * clicked. A click adds a progress note to the text and queues this Runnable on the Swing event
 * queue. run passes the URL to SysUtil and restores the plain text in a finally block, so the note
 * goes away even if opening fails. Mouse enter and exit swap the cursor and the text color.
 */
package com.seltatro.coregui.dataEntry.internet;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.element.InternetLink;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.util.SysUtil;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A subclass of JLabel to display the InternetLink with specified URL
 * and descriptive text.  Clicking on the label causes its URL to be
 * opened.
 */
public class InternetLinkLabel extends JLabel implements MouseListener, Runnable {
	private InternetLink link;

	public final Color HOVER_COLOR = Colors.getFireBrick();
	public final Color LINK_COLOR = Colors.getBlueDark();

	public InternetLinkLabel(InternetLink link) {
		this.link = link;
		init();
	}

	public void showLink(boolean showFlag) {
		// Hiding sets a single space, not empty text, so the label keeps its text height in the
		// layout.
		if(showFlag) {
			setText(this.link.getDisplayText());
		}
		else {
			setText(" ");
		}	
	}

	private void init() {
		setForeground(LINK_COLOR);
		addMouseListener(this);
		setHorizontalAlignment(JLabel.CENTER);
		resetText();
	}

	private void resetText() {
		setText(link.getDisplayText());
	}

	private void openWebPage() {
		setText(link.getDisplayText() + " (opening link...)");
		try {
			// invokeLater returns at once, so the note can be painted before run executes on the
			// event thread.
			SwingUtilities.invokeLater(this);
		}
		catch (Exception e) {
		}
	}

	public void run() {
		try{
			SysUtil.openPurchasePage(link.getURL());
		}
		catch (Exception e) {
			//do nothing
		}
		finally {
			resetText();
		}
	}
	//mouse listener
	public void mouseClicked(MouseEvent e) {
		openWebPage();
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
		GuiHelper.setHandCursor(this);
		setForeground(HOVER_COLOR);
	}

	public void mouseExited(MouseEvent e) {
		GuiHelper.setDefaultCursor(this);
		setForeground(LINK_COLOR);
	}
}
