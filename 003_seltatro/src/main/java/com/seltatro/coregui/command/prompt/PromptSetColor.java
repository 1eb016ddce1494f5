/*
 * Opens a modal color chooser preset to the first colorable's current color for key_, and on OK
 * applies the chosen color to every colorable through a SetColor command on the chain given at
 * construction. The chooser and its extra used-colors panels are static and shared by all
 * instances. Each execute therefore removes the panels left by the previous run, from any
 * instance, and adds one new panel per color grouping of this instance. createUsedPanels and
 * updateUsedPanels both walk the groupings in the same order, which keeps panels and groupings
 * aligned by index.
 */
package com.seltatro.coregui.command.prompt;

import com.seltatro.coreclasses.display.ColorGrouping;
import com.seltatro.coreclasses.display.IColorable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.SetColor;
import com.seltatro.coregui.display.UsedColorsPanel;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.util.ResMgr;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JColorChooser;
import javax.swing.JDialog;

// use this command to set colors for 
// an array of IColorable
public final class PromptSetColor extends Command {

	/**
	 * IColorable items; the first one supplies the chooser's starting color.
	 */
	private List colorables_;

	/**
	 * Selects which color of each colorable is read and set, and also picks the label.
	 */
	private String key_;

	private String name_;

	/**
	 * ColorGrouping items, one used-colors panel each.
	 */
	private List colorGroupings_;

	/**
	 * Passed on to each SetColor command; stays null unless setObserver is called.
	 */
	private IObserver observer_;

	// single chooser shared by all instances
	private static JColorChooser chooser__ = new JColorChooser();

	// All panels added to chooser - hold onto these and update used colors.
	private static List usedColorsPanels__ = new ArrayList();

	/**
	 * Chain that receives the SetColor commands, separate from this prompt's own chain.
	 */
	private CommandChain cmdChain_;

	// /////////////////////////////////////////////////////////
	// //////// public
	// /////////////////////////////////////////////////////////
	public PromptSetColor(List colorables, String key, List colorGroupings,
			CommandChain cmdChain) {
		setValues(colorables, key, colorGroupings, cmdChain);
		setProps();
	}

	public void setObserver(IObserver observer) {
		observer_ = observer;
	}

	// /////////////////////////////////////////////////////////
	// //////// private
	// /////////////////////////////////////////////////////////
	private void setValues(List colorables, String key, List colorGroupings,
			CommandChain cmdChain) {
		setEnabled (SetColor.checkColorables(colorables));
		colorables_ = colorables;
		key_ = key;
		colorGroupings_ = colorGroupings;
		cmdChain_ = cmdChain;
		// Enabled only with at least one colorable; execute reads element 0, which needs a
		// non-empty list.
		setEnabled(!colorables_.isEmpty());
		setName();
	}

	private void setName() {
		// "MainBox" picks the background label and "MainText" the foreground label; any other key
		// uses the unknown-type resource.
		if (key_.equals("MainBox")) {
			name_ = ResMgr.getRes("color.back");
		} 
		else if (key_.equals("MainText")) {
			name_ = ResMgr.getRes("color.fore");
		} 
		else { // unknown
			name_ = ResMgr.getRes("color.type.unknown");
		}
	}

	// /////////////////////////////////////////////////////////
	// ///////////// Command impl
	// /////////////////////////////////////////////////////////
	@Override
	public Command duplicate() {
		PromptSetColor cmdNew = new PromptSetColor(colorables_, key_,
				colorGroupings_, cmdChain_);
		// The constructor does not take the observer, so it is copied separately.
		cmdNew.setObserver(observer_);
		cloneCommon(cmdNew);
		return cmdNew;
	}

	class OkListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The color is read from the shared chooser when OK is pressed, so it is whatever the
			// user picked last.
			Color newColor = chooser__.getColor();
			if (newColor != null) {
				SetColor cmd = new SetColor(colorables_, key_, newColor);
				cmd.setCommandChain(cmdChain_);
				cmd.setObserver(observer_);
				cmd.actionPerformed(null);
			}
		}
	}

	@Override
	protected void execute() {
		// get color of first IColorable
		IColorable firstColorable = (IColorable) colorables_.get(0);
		Color defaultColor = firstColorable.getColor(key_);

		// modal dlg
		JDialog dlg = JColorChooser.createDialog(GuiMessageHelper
				.getDefaultParent(), ResMgr.getRes("color.select"), true,
				chooser__, new OkListener(), null);

		// add selected through special chooser panels
		for (Iterator it = usedColorsPanels__.iterator(); it.hasNext();) {
			chooser__.removeChooserPanel((UsedColorsPanel) it.next());
		}
		usedColorsPanels__.clear();
		createUsedPanels();
		updateUsedPanels();

		// start user interaction
		chooser__.setColor(defaultColor);
		dlg.setVisible(true);
	}

	@Override
	protected void setProps() {
		String display = getDoPrefix() + name_;
		putValue(Action.NAME, display);
		putValue(Action.SHORT_DESCRIPTION, display);
		putValue(Action.LONG_DESCRIPTION, display);
	}

	@Override
	protected void undo() {
	}

	// create special panels of selected colors - add them to chooser
	private void createUsedPanels() {
		//Iterate and create panels for selected colors
		int i = 0;
		// One panel per grouping, appended to both the static list and the chooser in grouping
		// order.
		for (Iterator it = colorGroupings_.iterator(); it.hasNext();) {
			ColorGrouping grouping = (ColorGrouping) it.next();
			
			UsedColorsPanel usedPanel = new UsedColorsPanel();
			usedPanel.setTitle(grouping.getTitle());
			usedPanel.setDescText(grouping.getDesc());

			usedColorsPanels__.add(usedPanel);
			chooser__.addChooserPanel(usedPanel);
		}
	}

	private void updateUsedPanels() {
		int i = 0;
		for (Iterator it = usedColorsPanels__.iterator(); it.hasNext(); i++) {
			UsedColorsPanel usedPanel = (UsedColorsPanel) it.next();
			// Panels are matched to this call's groupings by index; execute made one per grouping.
			ColorGrouping grouping = (ColorGrouping) colorGroupings_.get(i);
			// For two groupings, panel 0 shows grouping 0's colors and panel 1 shows grouping 1's.
			usedPanel.setUsedColors(grouping.getColors());
		}
	}
}
