package com.seltatro.dbwrenchnb.toolbar;

import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/** Action shown in the zoom menu tool bar. Holds the zoom level and if click actions are on or off.
 * If no diagram is currently loaded into memory, the zoom level and click actions
 * component will be blank. The user cannot click-action.
 * If a diagram IS loaded into memory, the click actions icon (small Mouse cursor with a lightning
 * strike/bolt) will display a colored lightning strike if they are on. If they are off, the
 * lightning strike will be grayed out and toggling click actions will turn them back on.
 * The click action button becomes enabled when a diagram is loaded into memory. */
@Deprecated
public final class ZoomToolbarNb extends CallableSystemAction implements IObserver, MouseListener {
	/**
	 * Registers with CentralLookup before any diagram is set. instance__ always points at the most
	 * recently constructed instance.
	 */
	public ZoomToolbarNb() {
		CentralLookup.getDefault().addObserver(this);
		instance__ = this;
		setCosmetics();
		addListeners();
	}

	/** Get a singleton instance of itself.
	 * @return instance (null IF the constructor has not been called yet)  */
	public static ZoomToolbarNb getInstance() {
		return instance__;
	}

	/** From CallableSystemAction; Custom edit to the toolbar icon.
	 * @return edited Swing Component to show in the toolbar */
	@Override
	public Component getToolbarPresenter() {
		// A new panel is built on each call, but the two labels are shared fields. A Swing
		// component has only one parent, so adding them here moves them out of any panel returned
		// earlier.
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
		panel.add(Box.createHorizontalStrut(5));
		panel.add(lblLevel_);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(lblClickActionsOn);
		panel.add(Box.createHorizontalStrut(5));
		return panel;
	}

	/** Set the diagram must be loaded into memory and is to be displayed by this Nb Component. If null,
	 * unloads any loaded-in diagram, displaying the toolbar component as empty.
	 * @param diagram - Diagram to become the currently loaded-in diagram */
	public void setDiagram(Diagram diagram) {
		// This must run before diagram_ is reassigned. Otherwise the old diagram keeps this as an
		// observer and its updates would still trigger refresh.
		checkRemoveObserver();
		diagram_ = diagram;
		// A null diagram skips observer registration but still falls through to refresh, which
		// blanks the labels.
		if (isDiagramSet()) {
			diagram_.addObserver(this);
			addRcObserver();
		}
		refresh();
	}

	/* add an IObserver object to the RenderConfig instance, allowing this Nb class
	 * to be informed of any RenderConfig updates. Diagram must be loaded into memory. */
	private void addRcObserver() {
		getRc().addObserver(this);
	}

	// remove the old loaded-in diagram Observer
	private void checkRemoveObserver() {
		if(isDiagramSet())
			diagram_.removeObserver(this);
	}

	/** Get the RenderConfig instance responsible for UML rendering and click actions (click-mode toggle by:
	 * #setClickActionsOn). Diagram must be loaded into memory.
	 * @return RenderConfig instance associated to the indexed diagram */
	private RenderConfig getRc() {
		return diagram_.getRenderConfig();
	}

	/* refresh the click action icon, to display it faded or bold depending on the current
	 * RenderConfig settings; enable self. */
	private void refreshClickActionBtn() {
		// Re-enables the label here because refresh disables it whenever no diagram is set.
		lblClickActionsOn.setEnabled(true);
		ImageIcon displayIcon = getClickActionOn() ? ICON_ON : ICON_OFF;
		lblClickActionsOn.setIcon(displayIcon);
	}

	// get the click action mode
	private boolean getClickActionOn() {
		return getRc().getClickActionsOn();
	}

	// set the zoom text to be blank
	private void setBlankText() {
		lblLevel_.setText(BLANK_TEXT);
	}

	/* Refresh the zoom level and click-action button of this NbComponent. Updates the text components
	 * contained within, changing and displaying the current zoom level of the indexed diagram.
	 * If no diagram is loaded, the zoom level will be blank and the click action mode option is disabled.
	*/
	private void refresh() {
		if(isDiagramSet()) {
			// update the zoom label text
			Double asPercent = diagram_.getZoom().getLevelObject() * 100.0;
			int zmInt = asPercent.intValue();
			String txt = zmInt + " %";
			lblLevel_.setText(txt);

			// set the enabled/disabled icon for the click action on/off button
			refreshClickActionBtn();
		}
		else { // no loaded in diagram to get zoom levels of, set the zoom label text to empty
			setBlankText();
			lblClickActionsOn.setEnabled(false);
		}
	}

	// toggle the state of the click-action mode setting
	private void toggleClickActions() {
		if(!isDiagramSet())
			return;
		// get the last setting
		boolean lastSetting = getClickActionOn();
		// send the reverse to the RenderConfig object
		getRc().setClickActionsOn(!lastSetting);
	}

	// determines if there is a diagram loaded into memory and currently under edit.
	// if so - true | otherwise - false
	private boolean isDiagramSet() {
		return diagram_ != null;
	}

	// mandatory override from IObserver, is invoked to refresh the UpdateChain.
	@Override
	public void update(UpdateChain chain) {
		// The chain's contents are ignored. Any update from CentralLookup, the diagram or its
		// RenderConfig redraws both labels.
		refresh();
	}

	@Override
	public String getName() {
		return "Zoom Toolbar";
	}
	@Override
	public HelpCtx getHelpCtx() {
		return (HelpCtx.DEFAULT_HELP);
	}
	@Override
	public void performAction() { /* no action; the toolbar presenter handles the clicks */ }

	// set text, tooltips and sizes.
	private void setCosmetics() {
		lblClickActionsOn.setToolTipText("Toggle Click Actions (Ctrl+F3)");

		// A fixed 24x24 size keeps the toolbar from resizing when the icon swaps between on and
		// off.
		Dimension size = new Dimension(24,24);
		lblClickActionsOn.setMinimumSize(size);
		lblClickActionsOn.setPreferredSize(size);
	}

	// Add listener(s) to the components
	private void addListeners() {
		lblClickActionsOn.addMouseListener(this);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// The icon is not redrawn here. It changes when the RenderConfig notifies this observer
		// and update calls refresh.
		toggleClickActions();
	}

	@Override
	public void mousePressed(MouseEvent e) { }
	@Override
	public void mouseReleased(MouseEvent e) { }

	@Override
	public void mouseEntered(MouseEvent e) {
		// The etched border shows on hover and is removed again in mouseExited.
		lblClickActionsOn.setBorder(BorderFactory.createEtchedBorder());
	}

	@Override
	public void mouseExited(MouseEvent e) {
		lblClickActionsOn.setBorder(null);
	}

	private static ZoomToolbarNb instance__ = null;
	/** Current Sketch Diagram that is loaded into memory, to display the zoom level for, and
	 * allow click-action mode toggling for. */
	private Diagram diagram_ = null;
	/**
	 * Starts with the same text as BLANK_TEXT, so the label matches the no-diagram state before
	 * the first refresh.
	 */
	private JLabel lblLevel_ = new JLabel("    %");
	/**
	 * Shows the on icon until the first refresh with a loaded diagram picks the real state.
	 */
	private JLabel lblClickActionsOn = new JLabel("", ZoomToolbarNb.ICON_ON, SwingConstants.CENTER);
	private static final ImageIcon ICON_ON = Icons.CLICK_ACTIONS_ON;
	private static final ImageIcon ICON_OFF = Icons.CLICK_ACTIONS_OFF;
	private static final String BLANK_TEXT = "    %";
}
