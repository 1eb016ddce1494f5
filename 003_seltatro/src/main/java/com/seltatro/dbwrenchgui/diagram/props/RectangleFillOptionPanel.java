/*
 * Panel offering a combo box of rectangle fill objects taken from the shared fill factory. The
 * fill passed to the constructor is selected while the combo box is built, and loadOptMgrSettings
 * can later switch to the fill stored in the option manager. getRectangleFill hands back the
 * selected fill object itself.
 */
package com.seltatro.dbwrenchgui.diagram.props;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.diagram.table.fill.RectangleFillFactory;
import com.seltatro.sketch.glyph.rect.fill.IRectangleFill;

import java.util.Collection;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public final class RectangleFillOptionPanel extends JPanel {

	private RectangleFillFactory rectangleFillFactory = RectangleFillFactory.getInstance();
	private JComboBox cboFillOptions;
	private ComboBoxModel model;
	private IRectangleFill fill;

	/**
	 * The fill must be stored before init, because loadData selects it during combo box creation.
	 */
	public RectangleFillOptionPanel(IRectangleFill fill) {
		this.fill = fill;
		init();
	}

	public IRectangleFill getRectangleFill() {
		return (IRectangleFill)cboFillOptions.getSelectedItem();
	}
	
	/**
	 * When the factory returns no stored fill, the current selection is kept.
	 */
	public void loadOptMgrSettings() {
		IRectangleFill optionRectangleFill = rectangleFillFactory.getOptionMgrRectangleFill();

		if (optionRectangleFill != null) {
			model.setSelectedItem(optionRectangleFill);
		}
	}
	
	private void createComboBox() {
		Collection<IRectangleFill> fills = rectangleFillFactory.getRectangleFills();

		// Copies the factory's collection into a Vector, which DefaultComboBoxModel accepts; item
		// order follows the collection's iteration order.
		Vector fillsVector = new Vector<IRectangleFill>(fills);
		model = new DefaultComboBoxModel<IRectangleFill>(fillsVector);
		cboFillOptions = new JComboBox<IRectangleFill>(model);
		
		loadData();
	}
	
	private void loadData() {
		model.setSelectedItem(fill);
	}

	private void init() {
		setupGui();
	}

	private void setupGui() {
		createComponents();
		layoutComponents();
		setCosmetics();
	}

	private void layoutComponents() {
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

		add(GuiHelper.getLeftAlignedPanel(cboFillOptions));
		// Glue takes up extra height so the combo box stays at the top of a taller panel.
		add(Box.createVerticalGlue());

	}

	private void setCosmetics() {
		GuiHelper.setTitledBorderBuffered(this, "Table Glyph Fill Type");
		// The prototype string fixes the combo box width regardless of which fill is shown.
		cboFillOptions.setPrototypeDisplayValue("Information Engineering00000000");
	}

	private void createComponents() {
		createComboBox();
	}

}
