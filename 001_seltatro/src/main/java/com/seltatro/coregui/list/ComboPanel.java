/*
 * Data-entry panel with a header bearing the given title, above one prompt label paired with a
 * combo box of the given items. The caller reads the choice with getSelectedItem. The title also
 * serves as the tool tip and is sent to the container in setPanelContainer.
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

public final class ComboPanel extends JPanel implements IDataEditPanel{

    private JComboBox combo_;
    private XpHeaderPanel header_;
    private JLabel lblPrompt_;
    private String title_;
    /**
     * Null until setIcon is called; getIcon returns it as it is.
     */
    private ImageIcon icon_ = null;
    private IPanelContainer panelContainer_;

    public ComboPanel(Vector items,String promptText,String title){
        header_ = new XpHeaderPanel(title,null);
        combo_ = new JComboBox(items);
        lblPrompt_ = new JLabel(promptText);
        title_ = title;

        buildPanel();
        setNames();
    }

    public Object getSelectedItem(){
        return combo_.getSelectedItem();
    }

    public void setIcon(ImageIcon icon){
        icon_ = icon;
    }

    private void buildPanel(){
        setLayout(new BorderLayout());
        add(header_,BorderLayout.NORTH);
        add(getMainPanel(),BorderLayout.CENTER);
    }
    

    private JPanel getMainPanel(){
        JPanel panel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        panel.setLayout(gbl);
        int row = 0;
        // GuiHelper places the label and the combo as one pair on row 0.
        GuiHelper.addGridbagPair(lblPrompt_, combo_, gbc, panel, row++);

        GuiHelper.addBodyPanelBorder(panel);

        return panel;
    }

    
    private void setNames(){
        combo_.setName("combo");
        lblPrompt_.setName("lblPrompt");
    }

    public ImageIcon getIcon(){
        return icon_;
    }

    public Rectangle getPreferredBounds(){
        // Fixed bounds: 365 by 170 pixels, placed at 50, 50.
        return new Rectangle(50, 50, 365, 170);
    }

    public String getTitle(){
        return title_;
    }

    public String getToolTip(){
        return title_;
    }

    public ITestResult save(){
        // Always a successful result; nothing is validated or written.
        return new DataEntryResult(true);
    }

    public boolean isDirty(){
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * panelContainer must not be null, because the title is sent to it immediately.
     */
    public void setPanelContainer(IPanelContainer panelContainer){
        panelContainer_ = panelContainer;
        panelContainer_.setTitle(title_);
    }
}
