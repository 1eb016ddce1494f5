/*
 * Shows the query's id groups as one titled column of check boxes per group, and turns the user's
 * ticks back into id groups. The constructor builds every box once from the controller's groups
 * and records each box under its id's name in checkBoxesMap_. All later reads and selections go
 * through that map. getValuesSelectedInGroups walks the controller's groups again and looks each
 * id up by name, so the controller must still return the same ids it returned when the panel was
 * built.
 */
package com.seltatro.coregui.query;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.element.IId;
import com.seltatro.coreclasses.element.IdGroup;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.query.IQueryParameterCtrl;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.button.IdCheckBox;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.util.FileHelper;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class QueryParameterPanel
    extends JPanel
    implements ITitled, ISized
{
    /**
     * Source of the id groups, read both when the boxes are built and when the selection is read
     * back.
     */
    private IQueryParameterCtrl queryParameterCtrl_;
    private JPanel mainPanel_ ;
    private Map groupPanelsMap = new HashMap();
    /**
     * Maps an id name to its IdCheckBox; a later id with the same name replaces the earlier box
     * here, so only the last one can be found by name.
     */
    private Map checkBoxesMap_ = new HashMap();
    private SwingThemeCtrl themeCtrl_;
    private boolean displayIdFlag_ = false;

    public QueryParameterPanel(IQueryParameterCtrl queryParameterCtrl)
    {
        queryParameterCtrl_ = queryParameterCtrl;
        themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        setupGui();
    }

    /**
     * Builds one new IdGroup per controller group, keeping the group's name, abbreviation and
     * display name but only the ids chosen.
     */
    public List getValuesSelectedInGroups()
    {
        List inGroups = new ArrayList();
        List allGroups = queryParameterCtrl_.getIdGroups();
        IdGroup allGroup;
        Iterator allGroups_it = allGroups.iterator();
        while (allGroups_it.hasNext())
        {
            allGroup = (IdGroup)allGroups_it.next();
            List selectedIds = new ArrayList();
            List groupIds = allGroup.getIds();
            IId id;
            IdCheckBox checkBox;
            Iterator groupIds_it = groupIds.iterator();
            while (groupIds_it.hasNext())
            {
                id = (IId)groupIds_it.next();
                // The box is looked up by the id's name, so an id that addGroupPanel never mapped
                // would give a null box here.
                checkBox = (IdCheckBox)checkBoxesMap_.get(id.getName());
                if (checkBox.isSelected())
                    selectedIds.add(id);
                // A box whose text is empty counts as chosen whether or not it is ticked.
                if (checkBox.getText().equals(""))
                    selectedIds.add(id);

            }
            IdGroup inGroup = new IdGroup(allGroup.getName(), allGroup.getAbbr(), allGroup.getDisplayName(), selectedIds);
            inGroups.add(inGroup);
        }
        return inGroups;
    }

    public void setDisplayIdFlag(boolean displayIdFlag)
    {
        displayIdFlag_ = displayIdFlag;
    }

    private void setupGui()
    {
        layoutPanel();
    }

    private void layoutPanel()
    {
        // The groups sit side by side in a FlowLayout inside a single wrapper panel, which is
        // themed before the groups are added.
        mainPanel_ = new JPanel(new FlowLayout());
        add(mainPanel_);
        themeCtrl_.process(mainPanel_);
        addGroupPanels();
    }

    private void addGroupPanels()
    {
        Iterator it = queryParameterCtrl_.getIdGroups().iterator();
        while (it.hasNext())
        {
            IdGroup group = (IdGroup)it.next();
            addGroupPanel(group);
        }
    }

    private void addGroupPanel(IdGroup idGroup)
    {
        int count = idGroup.getIdCount();
        JPanel panel = new JPanel();
        // The grid has one row fewer than the group has ids; with one column fixed, GridLayout
        // still adds rows if more boxes are added.
        panel.setLayout(new GridLayout(count - 1, 1));
        IId id;
        IdCheckBox checkBox;
        Iterator it = idGroup.getIds().iterator();
        while (it.hasNext())
        {
            id = (IId)it.next();
            checkBox = new IdCheckBox(id);
            // Every id is mapped, including one with an empty name, even though only ids with a
            // name are shown in the panel.
            checkBoxesMap_.put(id.getName(), checkBox);
            if (!id.getName().equals(""))
                panel.add(checkBox);
            themeCtrl_.process(checkBox);
        }

        panel.setBorder(BorderFactory.createTitledBorder(idGroup.getDisplayName()));
        themeCtrl_.process(panel);
        mainPanel_.add(panel);
    }

    /**
     * Reads the ticked boxes from the map rather than from the groups, so the names come in the
     * HashMap's order, not in group order.
     */
    public List getSelectedNames()
    {
        List names = new ArrayList();
        IdCheckBox checkBox;
        Iterator it = checkBoxesMap_.values().iterator();
        while (it.hasNext())
        {
            checkBox = (IdCheckBox)it.next();
            if (checkBox.isSelected())
                names.add(checkBox.getId().getName());
        }
        return names;
    }

    /**
     * Sets every id in the given groups by name; an id with no mapped box is passed to
     * StrHelper.throwProgExcept by selectCheckBox.
     */
    public void selectCheckBoxes(List idGroups, boolean selectFlag)
    {
        IdGroup idGroup;
        IId id;
        Iterator ids;
        Iterator groups = idGroups.iterator();
        while (groups.hasNext())
        {
            idGroup = (IdGroup)groups.next();
            ids = idGroup.getIds().iterator();
            while (ids.hasNext())
            {
                id = (IId)ids.next();
                selectCheckBox(id.getName(), selectFlag);
            }
        }
    }

    public void selectAllCheckBoxes(boolean selectFlag)
    {
        IdCheckBox checkBox;
        Iterator it = checkBoxesMap_.values().iterator();
        while (it.hasNext())
        {
            checkBox = (IdCheckBox)it.next();
            checkBox.setSelected(selectFlag);
        }
    }

    /**
     * Only the named boxes change; all other boxes keep their current state.
     */
    public void selectCheckBoxesByName(List names, boolean selectFlag)
    {
        Iterator it = names.iterator();
        while (it.hasNext())
            selectCheckBox((String)it.next(), selectFlag);
    }

    private void selectCheckBox(String checkBoxName, boolean selectFlag)
    {
        Object obj = checkBoxesMap_.get(checkBoxName);
        if (obj != null)
        {
            JCheckBox checkBox = (JCheckBox)obj;
            checkBox.setSelected(selectFlag);
        }
        else
        {
			StrHelper.throwProgExcept("Map does not contain check box: " + checkBoxName);
        }
    }


    //------------------------------------------------
    // Return:  Rectangle - displays entire panel
    //------------------------------------------------
    public Rectangle getPreferredBounds()
    {
        // Places the panel at (50,50) with a size of 650 by 500.
        return new Rectangle(50,50,650,500);
    }

    public ImageIcon getIcon()
    {
        return Icons.TABLE;
    }

    public String getToolTip()
    {
        return getTitle();
    }

    public String getTitle()
    {
        return FileHelper.getRes("query.parameter.set.title");
    }
}
