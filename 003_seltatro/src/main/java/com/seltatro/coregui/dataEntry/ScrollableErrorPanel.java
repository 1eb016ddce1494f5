/*
 * Shows a warning icon on the left and, beside it, a bold description above a read-only,
 * word-wrapped message area inside a scroll pane. The constructor keeps the title and creates both
 * components. setupGui then sets up the text area before buildPanel wraps it. setCosmetics copies
 * the label's font to the text area before making the label bold, so the message keeps the label's
 * font as it was before bolding. Through ISized and ITitled a host window gets a fixed 500 by 250
 * size and the title, which also serves as tooltip.
 */
package com.seltatro.coregui.dataEntry;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coregui.helper.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

///<summary>A panel with a JLabel and JTextArea, where the latter is scrollable.</summary>
public class ScrollableErrorPanel extends JPanel implements ISized, ITitled {
	/////data vars 
	private String title_; //passed from constructor
	/////gui vars 
	private JLabel lblDescr_; //descr/intro above JTextArea	
	private JTextArea txtMsg_; //scrollable text area
	/**
	 * Passed to setRows, so the area's preferred height fits eight lines; longer text scrolls
	 * inside the JScrollPane.
	 */
	public final static int TXT_AREA_LINES = 8; //number of visible lines for the text area
//construction

	public ScrollableErrorPanel(String title, String descr, String msg) {
		title_ = title;
		lblDescr_ = new JLabel(descr);
		txtMsg_ = new JTextArea(msg);
		setupGui();
	}

	private void setupGui() {
		setTextAreaProps(txtMsg_);
		buildPanel();
		setCosmetics();
		setNames();
	}

	private void buildPanel() {
		JPanel iconPanel = GuiHelper.getIconSidePanel(UIManager.getIcon("OptionPane.warningIcon"));
		//layout
		setLayout(new BorderLayout(4, 4));
		//iconPanel--------------------------------------
		add(iconPanel, BorderLayout.WEST);
		//mainPanel-----------------------------------------
		add(getMainPanel(), BorderLayout.CENTER);
	}

	private JPanel getMainPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(4, 4));
		panel.add(lblDescr_, BorderLayout.NORTH);
		panel.add(new JScrollPane(txtMsg_), BorderLayout.CENTER);
		return panel;
	}

	private void setTextAreaProps(JTextArea txtArea) {
		// With line wrap on and word style, lines break at word boundaries and the area follows
		// the viewport width instead of scrolling sideways.
		txtArea.setRows(TXT_AREA_LINES);
		txtArea.setLineWrap(true);
		txtArea.setWrapStyleWord(true);
		txtArea.setEditable(false);
		txtArea.setBackground(Colors.getGrayUltraLight());
	}

	private void setCosmetics() {
		Font lblFont = lblDescr_.getFont();
		txtMsg_.setFont(lblFont);
		GuiHelper.addBodyPanelBorder(this);
		GuiHelper.setBoldFont(lblDescr_);
	}

	private void setNames() {
		lblDescr_.setName("lblDescr");
		txtMsg_.setName("txtMsg");
	}

	/**
	 * Preferred size for a window that displays this panel.
	 */
	@Override
	public Rectangle getPreferredBounds() {
		return new Rectangle(500, 250);
	}

	@Override
	public ImageIcon getIcon() {
		// No icon is supplied, so CloseDialog, for one, leaves the frame icon unchanged for this
		// panel.
		return null;
	}

	@Override
	public String getTitle() {
		return title_;
	}

	@Override
	public String getToolTip() {
		return title_;
	}
}
