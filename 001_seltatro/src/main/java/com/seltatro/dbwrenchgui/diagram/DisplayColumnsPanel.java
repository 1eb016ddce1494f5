package com.seltatro.dbwrenchgui.diagram;

import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.security.App;
import com.seltatro.sketch.xml.DiagramProps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel choosing which columns the tables of a diagram show: all of them, or only the primary
 * and/or foreign key columns.
 */
public class DisplayColumnsPanel extends JPanel {

	private final DiagramProps props_;
	private final JRadioButton radAllCols_ = new JRadioButton("All Columns");
	private final JRadioButton radKeyCols_ = new JRadioButton("Only Key Columns");
	private final JCheckBox chkPkCols_ = new JCheckBox("Primary Key Columns");
	private final JCheckBox chkFkCols_ = new JCheckBox("Foreign Key Columns");

	public DisplayColumnsPanel(DiagramProps props) {
		props_ = props;
		setupGui();
		// The initial choices come from the props given, not from the saved defaults.
		loadData(props.getShowAllColumns(), props.getShowPkColumns(), props.getShowFkColumns());
	}

	/**
	 * Returns new props holding the choices; the svg file of the props given to the constructor
	 * is kept. The caller sets the remaining props (fk names, notation, fill).
	 */
	public DiagramProps getDiagramProps() {
		// A new object, so every prop not set here keeps the DiagramProps default.
		DiagramProps newProps = new DiagramProps();
		newProps.setShowAllColumns(radAllCols_.isSelected());
		// The key boxes are stored as checked even while disabled, so the choice survives a switch
		// to "All Columns".
		newProps.setShowPkColumns(chkPkCols_.isSelected());
		newProps.setShowFkColumns(chkFkCols_.isSelected());
		newProps.setSvgFile(props_.getSvgFile());
		return newProps;
	}

	/**
	 * Replaces the choices with the user's saved defaults.
	 */
	public void loadOptMgrSettings() {
		// These option keys must match the ones the saved defaults were written under.
		IOptionMgr optMgr = App.getUser().getOptionMgr("diagram.option.mgr");
		loadData(optMgr.getBoolValue("diagram.show.all.cols"),
				optMgr.getBoolValue("diagram.show.pk.cols"),
				optMgr.getBoolValue("diagram.show.fk.cols"));
	}

	private void loadData(boolean showAll, boolean showPks, boolean showFks) {
		radAllCols_.setSelected(showAll);
		// Exactly one of the two radio buttons is selected.
		radKeyCols_.setSelected(!showAll);
		chkPkCols_.setSelected(showPks);
		chkFkCols_.setSelected(showFks);
		// setSelected fires no ActionEvent, so the enabled state is updated here explicitly.
		updateEnabled();
	}

	/**
	 * The key column boxes only count while "Only Key Columns" is chosen.
	 */
	private void updateEnabled() {
		boolean keysOnly = radKeyCols_.isSelected();
		chkPkCols_.setEnabled(keysOnly);
		chkFkCols_.setEnabled(keysOnly);
	}

	private void setupGui() {
		ButtonGroup group = new ButtonGroup();
		group.add(radAllCols_);
		group.add(radKeyCols_);
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateEnabled();
			}
		};
		// Fires only on user clicks; loadData updates the enabled state itself.
		radAllCols_.addActionListener(listener);
		radKeyCols_.addActionListener(listener);

		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		add(GuiHelper.getLeftAlignedPanel(radAllCols_));
		add(GuiHelper.getLeftAlignedPanel(radKeyCols_));
		add(GuiHelper.getLeftAlignedPanel(chkPkCols_));
		add(GuiHelper.getLeftAlignedPanel(chkFkCols_));
		add(Box.createVerticalGlue());
		GuiHelper.setTitledBorderBuffered(this, "Display Columns");
	}
}
