package com.seltatro.coregui.panel;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.IErgonomicPanel;
import com.seltatro.coregui.display.SwingThemeCtrl;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Tabbed panel allows multiple IErgonomicPanels to share a window on the screen, yet maintain their own tab.
 */
public final class TabbedPanel extends JPanel implements ISized {

	// Variables declaration - do not modify
	private List panels_;
	/**
	 * Built in buildPanel; setNames and setCosmetics rely on it being set there first.
	 */
	private JTabbedPane tabPane_;
	// End of variables declaration

	private SwingThemeCtrl themeCtrl_;

	/**
	 * Constructor
	 * @param ergonomicPanels the ergonomic panels to showcase in tabs
	 * @throws Exception if input is invalid
	 */
	public TabbedPanel(List ergonomicPanels) throws Exception {
		// Check inputs
		checkInput(ergonomicPanels);

		// Initialize members
		this.panels_ = ergonomicPanels;
		// The panel list is kept as passed in, not copied, so buildPanel adds tabs in the caller's
		// list order.
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();

		// Build Panel
		buildPanel();

		// Set looks and cosmetics
		setCosmetics();

		// Set component name
		setNames();
	}

	/**
	 * Build panel
	 */
	private void buildPanel() {
		// Set layout
		setLayout(new BorderLayout());

		// Tab pane
		tabPane_ = new JTabbedPane(JTabbedPane.BOTTOM);
		// Every element was checked by checkInput, so the casts below cannot fail with a
		// ClassCastException.
		for (Iterator it = panels_.iterator(); it.hasNext();) {
			IErgonomicPanel panel = (IErgonomicPanel) it.next();
			// The same object serves as tab metadata source and as the tab's component, hence both
			// checks in checkInput.
			tabPane_.addTab(panel.getTitle(), panel.getIcon(), (JPanel) panel, panel.getToolTip());
		}
		// Centre of a BorderLayout, so the tab pane takes all the space this panel gets.
		add(tabPane_, BorderLayout.CENTER);
	}

	/**
	 * Set the looks and feel
	 */
	private void setCosmetics() {
		// The outer panel is themed as well as the tab pane.
		themeCtrl_.process(this);
		themeCtrl_.process(tabPane_);
	}

	/**
	 * Set the component name
	 */
	private void setNames() {
		// Names are fixed, not localised, so components can be found by name.
		tabPane_.setName("tabPane"); //NOI18N
	}

	/**
	 * Check valid input
	 * @param panels List of panels
	 * @throws Exception if there is invalid input
	 */
	private void checkInput(List panels) throws Exception {
		// Check each element is a valid IErgonomicPanel
		for (Iterator it = panels.iterator(); it.hasNext();) {
			// A null element makes obj.toString() throw a NullPointerException instead of the
			// checked Exception; an empty list passes and yields no tabs.
			Object obj = it.next();
			// The JPanel check comes first, so an object failing both checks is reported as not a
			// JPanel.
			if (!(obj instanceof JPanel)) {
				throw new Exception (obj.toString() + " is not an instance of JPanel.");
			} else if (!(obj instanceof IErgonomicPanel)) {
				throw new Exception (obj.toString() + " is not an instance of IErgonomicPanel.");
			}
		}
	}

	/**
	 * Get a bounds description of where this panel should ideally be on the screen.
	 *
	 * @return Rectangle with x, y, width, height properties.
	 */
	@Override
	public Rectangle getPreferredBounds() {
		// Fixed x=400, y=150, width=250, height=200, whatever the tabs hold.
		return new Rectangle(400, 150, 250, 200);
	}

}
