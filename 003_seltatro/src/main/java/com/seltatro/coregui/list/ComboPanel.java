/*
 * A dialog body with one labelled combo box of the given items, placed under a header titled with
 * title. It implements IDataEditPanel so a panel container can host it. The constructor builds the
 * whole layout. setPanelContainer then pushes the same title into the container, and the caller
 * reads the choice through getSelectedItem. save always reports success without storing anything,
 * and the title also serves as the tooltip.
 */
package com.seltatro.coregui.list;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.IDataEditPanel;
import com.seltatro.coreclasses.display.IPanelContainer;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.panel.XpHeaderPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class ComboPanel extends JPanel implements IDataEditPanel
{
    public ComboPanel(Vector items, String promptText, String title) {
        header_ = new XpHeaderPanel(title, null);
        combo_ = new JComboBox(items);
        lblPrompt_ = new JLabel(promptText);
        title_ = title;
        buildPanel();
        // Fixed component names let other code find the combo and the label through getName.
        setNames();
    }

    // METHODS

    public Object getSelectedItem() {
        return combo_.getSelectedItem();
    }

    public void setIcon(ImageIcon icon) {
        // The icon is not drawn in the panel; it is only handed back through getIcon for the
        // container to use.
        icon_ = icon;
    }

    // Builder...

    private void buildPanel() {
        setLayout(new BorderLayout());
        add(header_, BorderLayout.NORTH);
        add(getMainPanel(), BorderLayout.CENTER);
    }

    private JPanel getMainPanel() {
        JPanel panel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        panel.setLayout(gbl);

        int row = 0;
        // A single label and combo pair fills grid row 0. The row++ leaves row at 1 for any pair
        // added later.
        GuiHelper.addGridbagPair(lblPrompt_, combo_, gbc, panel, row++);

        GuiHelper.addBodyPanelBorder(panel);

        return panel;
    }

    private void setNames() {
        combo_.setName("combo");
        lblPrompt_.setName("lblPrompt");
    }

    // IDataEditPanel

    @Override
    public ImageIcon getIcon() {
        return icon_;
    }

    @Override
    public Rectangle getPreferredBounds() {
        // Asks for a 365 × 170 area whose top-left corner sits 50 pixels in from each edge.
        return new Rectangle(50, 50, 365, 170);
    }

    @Override
    public String getTitle() {
        return title_;
    }

    @Override
    public String getToolTip() {
        return title_;
    }

    @Override
    public ITestResult save() {
        // Always returns success, since the selection is read by the caller rather than saved
        // here.
        return new DataEntryResult(true);
    }

    @Override
    public boolean isDirty() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setPanelContainer(IPanelContainer panelContainer) {
        panelContainer_ = panelContainer;
        // The container is used at once, so a null argument throws NullPointerException.
        panelContainer_.setTitle(title_);
    }

    // DATA

    private XpHeaderPanel header_;
    private JComboBox combo_;

    private JLabel lblPrompt_;
    private ImageIcon icon_ = null;
    private IPanelContainer panelContainer_;

    private String title_;
}
