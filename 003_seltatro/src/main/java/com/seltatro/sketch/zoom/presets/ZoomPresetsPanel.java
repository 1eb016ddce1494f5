/*
 * Settings panel that lists the zoom presets held by a ZoomPresetsCtrl, with add and remove
 * buttons. Adding prompts for text, which ZoomValidator parses and range-checks before it goes to
 * the controller. Removing parses each selected entry back to an int. After each change the list
 * model is rebuilt from the controller, so the controller's sorted set decides the order and
 * content.
 */
package com.seltatro.sketch.zoom.presets;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.panel.AddRemovePanel;
import com.seltatro.coregui.panel.HeaderPanel;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.sketch.zoom.ZoomValidator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * ZoomPresetsPanel - Panel for administering zoom presets.
 */
public class ZoomPresetsPanel
	extends JPanel
{
	private final ZoomPresetsCtrl ctrl;
	@SuppressWarnings("unused")
	private final AddRemovePanel addRemovePanel = new AddRemovePanel();
	@SuppressWarnings("unused")
	private final JLabel listLbl = new JLabel(
		"Specify zoom levels, in percents, for zooming in and out of diagrams.");
	/**
	 * Holds each preset as a String, which removePresets relies on when it casts selections back.
	 */
	private final DefaultListModel listModel = new DefaultListModel();
	private final JList list = new JList(listModel);
	@SuppressWarnings("unused")
	private final HeaderPanel header = new HeaderPanel(
		"Diagram Zoom Presets", 5, true);
	private final ZoomValidator zoomValidator = new ZoomValidator();
	private JScrollPane scrollPane;
	
	public static final String TITLE = "Zoom Presets";
	
	public ZoomPresetsPanel(ZoomPresetsCtrl ctrl)
	{
		this.ctrl = ctrl;
		init();
		refresh();
	}
	
	private void init()
	{
		setupGui();
		loadData();
		buildListeners();		
	}
	private void refresh()
	{
		loadData();		
	}
	private void setupGui()
	{
		layoutComponents();
		setCosmetics();
	}
	
	private void layoutComponents()
	{
		scrollPane = new JScrollPane(list);
		
		// BorderLayout puts the header on top and the label, list and buttons in the center.
		setLayout(new BorderLayout(4, 4));
		add(header, BorderLayout.NORTH);
		add(getCenterPanel(), BorderLayout.CENTER);
	}
	
	private Component getCenterPanel()
	{
		scrollPane = new JScrollPane(list);
		JPanel panel = new JPanel(new BorderLayout(4, 4));
		panel.add(listLbl, BorderLayout.NORTH);
		panel.add(getMiddlePanel(), BorderLayout.CENTER);
		GuiHelper.addEmptyBorder(panel);
		return panel;
	}

	private JPanel getMiddlePanel()
	{
		JPanel panel = new JPanel();

		// X_AXIS places the list to the left of the add/remove buttons, and the trailing glue
		// takes the spare width.
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		
		panel.add(getScrollPanel());
		panel.add(getAddRemPanel());

		panel.add(Box.createHorizontalGlue());
		
		return panel;
		
	}
	
	private JPanel getScrollPanel()
	{
		scrollPane = new JScrollPane(list);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollPane, BorderLayout.CENTER);
		return panel;
	}
	
	private JPanel getAddRemPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(addRemovePanel);
		panel.add(Box.createVerticalGlue());
		return panel;
	}
	
	private void setCosmetics()
	{
		GuiHelper.addEmptyBorder(this);
		setAddRemoveBorder();

		listLbl.setAlignmentX(LEFT_ALIGNMENT);
		listLbl.setHorizontalTextPosition(SwingConstants.LEFT);
	}
	
	private void buildListeners()
	{
		addRemovePanel.btnAdd.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					promptAddPreset();
				}
			}
		);
		addRemovePanel.btnRemove.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					removePresets();
				}
			}
		);
	}
	
	/**
	 * Cancel returns null and ends the prompt. Bad or out-of-range text is reported by the
	 * validator's own dialog, and nothing is added. A value already present is absorbed by the
	 * controller's set, so it is not listed twice.
	 */
	private void promptAddPreset()
	{
		String intStr = JOptionPane.showInputDialog(
			NbUtil.getMainWindow(), 
			"Add Zoom Preset",
			"Zoom Preset",
			JOptionPane.QUESTION_MESSAGE);
		
		if (intStr != null)
		{
			Integer zoomPercent = zoomValidator.parseLevel(intStr);
				
			if (zoomPercent != null && zoomValidator.isLevelInRange(zoomPercent))
			{
				ctrl.addPreset(zoomPercent);
				refresh();
			}
		}
	}
	
	/**
	 * Each selected entry is parsed and removed through the controller, which saves after each one
	 * and keeps 100; so selecting 50 and 100 removes only 50. With nothing selected, an error is
	 * shown instead.
	 */
	private void removePresets()
	{
		Object[] selectedValues = list.getSelectedValues();
		//all list values come back as strings. 
		if (selectedValues.length > 0)
		{
			for (int i = 0; i < selectedValues.length; i++)
			{
				String presetStr = (String) selectedValues[i];
				int preset = Integer.parseInt(presetStr);
				ctrl.removePreset(preset);
			}
			refresh();
		}
		else
		{
			GuiMessageHelper.showInputErrMsg(
					null, "No Zoom Selected", "Please select at least one zoom level to remove.");
		}
	}
	
	/**
	 * Clears first, so repeated calls never duplicate rows, and a null controller leaves the list
	 * empty. Entries follow the controller's ascending order, e.g. 10, 25, 50.
	 */
	private void loadData()
	{
		listModel.clear();
		
		if (ctrl == null)
		{
			return;
		}
		
		List<Integer> presets = ctrl.getPresets();

		for (  Integer presetObj : presets )
		{
			listModel.addElement(presetObj.toString());
		}
	}
	
	private void setAddRemoveBorder()
	{
		int th = 5;
		addRemovePanel.setBorder(BorderFactory.createEmptyBorder(th, th, th, th));
	}

}
