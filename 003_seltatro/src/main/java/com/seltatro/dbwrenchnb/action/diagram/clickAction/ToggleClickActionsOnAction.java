package com.seltatro.dbwrenchnb.action.diagram.clickAction;

import com.seltatro.dbwrench.element.CollectorProvider;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Look up the Selected Diagram and toggle the click action on the renderConfig.
 * 
 */
// TODO - Remove class
@Deprecated
public final class ToggleClickActionsOnAction implements ActionListener
{
	
	// Member fields,
	private Diagram diagram;
	
	
	/**
	 * The diagram is looked up again on every call, so the toggle follows whichever diagram is
	 * selected now.
	 */
	public void actionPerformed(ActionEvent e) {
		findDiagram();
		if(diagram != null) {
			toggleClickActions();
		}
	}
	
	
	/**
	 * Turn ON or OFF the click action.
	 */
	private void toggleClickActions() {
		// Flips the current setting; two calls in a row restore the original value.
		boolean lastSetting = getClickActionOn();
		getRc().setClickActionsOn(!lastSetting);
	}
	
	// Get Selected Diagram
	private void findDiagram() {
		diagram = CollectorProvider.getInstance().getDiagram();
	}

	private boolean getClickActionOn() {
		return getRc().getClickActionsOn();
	}
	
	private RenderConfig getRc() {
		return diagram.getRenderConfig();
	}

}
