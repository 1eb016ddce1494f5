/*
 * Read-only side-by-side view of two texts, each in a DbwEditor inside a scroll pane under its own
 * label, laid out in a one-row, two-column grid. Its reported size comes from a static
 * BasicSizeStorable shared by all instances, starting at 750 by 450. A size stored through one
 * panel therefore becomes the size every panel reports. Title, icon and tooltip are supplied to
 * whatever container displays it.
 */
package com.seltatro.coregui.text;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.BasicSizeStorable;
import com.seltatro.coregui.display.ISizeStorable;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrenchgui.sub.editor.DbwEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
	Displays two panels showing text of comparison for comparing
	data to data. 
*/
public class TextComparePanel extends JPanel
	implements ISized, ISizeStorable, ITitled
{
	private JLabel lblA_;
	private JLabel lblB_;

	private DbwEditor
			textPanelA_,
			textPanelB_;

	private JScrollPane 
			scrA_,
			scrB_;
			
	private String title_ = "Database Compare Details";
	
	/**
	 * Static, so the whole class has one stored size rather than one per panel.
	 */
	private static ISizeStorable basicSizeStorable__ =
		new BasicSizeStorable(new Dimension(750, 450));

	public TextComparePanel(String textA, String textB, 
		String labelA, String labelB)
	{
		lblA_ = new JLabel(labelA);
		lblB_ = new JLabel(labelB);

		textPanelA_ = new DbwEditor();
		textPanelA_.setText(textA);
		textPanelA_.setEditable(false);

		textPanelB_ = new DbwEditor();
		textPanelB_.setText(textB);
		textPanelB_.setEditable(false);

		scrA_ = new JScrollPane(textPanelA_);
		scrB_ = new JScrollPane(textPanelB_);
		
		setupGui();
	}
	
	public void setTitle(String title)
	{
		title_ = title;
	}
	
	private void setupGui()
	{
		layoutComponents();
		setCosmetics();
		setNames();
	}

	private void layoutComponents()
	{
		// One row of two equal columns, with 8-pixel horizontal and 4-pixel vertical gaps.
		setLayout(new GridLayout(1, 2, 8, 4));

		add(getPanelA());
		add(getPanelB());
	}

	private JPanel getPanelA()
	{
		JPanel panel = new JPanel(new BorderLayout(4, 4));

		panel.add(lblA_, BorderLayout.NORTH);
		panel.add(scrA_, BorderLayout.CENTER);

		return panel;
	}

	private JPanel getPanelB()
	{
		JPanel panel = new JPanel(new BorderLayout(4, 4));

		panel.add(lblB_, BorderLayout.NORTH);
		panel.add(scrB_, BorderLayout.CENTER);

		return panel;
	}

	private void setCosmetics()
	{
		GuiHelper.addEmptyBorder(this);

		textPanelA_.setEditable(false);
		textPanelB_.setEditable(false);
	}

	private void setNames()
	{
		textPanelA_.setName("textPanelA");
		textPanelB_.setName("textPanelB");
		lblA_.setName("lblA");
		lblB_.setName("lblB");
	}


	/* Non-GUI related code */
	
	
	/* ISized */
	@Override
	public Rectangle getPreferredBounds()
	{
		// Rectangle(Dimension) puts the origin at 0,0, so with the default size this is
		// 0,0,750,450.
		return new Rectangle(
			basicSizeStorable__.getSize());
	}
	
	/* ISizeStorable */
	@Override
	public Dimension getSize()
	{
		// This overrides the component's size query, so it returns the stored dimension rather
		// than the current laid-out size.
		return basicSizeStorable__.getSize();
	}

	@Override
	public void setSize(Dimension size)
	{
		// Writes the shared stored size, which changes what every instance reports.
		basicSizeStorable__.setSize(size);
	}
	
	@Override
	public ImageIcon getIcon()
	{
		return Icons.REV_SYNC;
	}

	@Override
	public String getTitle()
	{
		return title_;
	}

	@Override
	public String getToolTip()
	{
		return "View Details";
	}
}
