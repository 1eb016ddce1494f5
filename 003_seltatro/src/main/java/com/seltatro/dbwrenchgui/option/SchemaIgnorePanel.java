/*
 * Edits the set of schema names held by a SchemaIgnoreCtrl. The JList shows a copy of the
 * control's names. The add and remove buttons change the control directly and then reload the list
 * from it, so the control holds the current state during editing. syncData copies the other way:
 * it clears the control and refills it from the list model. Loading tolerates a null control, and
 * adding or syncing creates one when none was given.
 */
package com.seltatro.dbwrenchgui.option;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.panel.AddRemovePanel;
import com.seltatro.coregui.panel.HeaderPanel;
import com.seltatro.dbwrench.element.schema.SchemaIgnoreCtrl;
import com.seltatro.dbwrenchnb.nb.NbUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SchemaIgnorePanel extends JPanel{
    private SchemaIgnoreCtrl ignoreCtrl;
    private AddRemovePanel addRemovePanel = new AddRemovePanel();
    private JLabel lblIgnoreSch = new JLabel("Ignore These Schemas");
    private DefaultListModel listModel = new DefaultListModel();
    private JList lstIgnoreSch = new JList(listModel);
    private HeaderPanel header = new HeaderPanel("Ignore These Schemas", HeaderPanel.HD_MED_ID, true);
    private JTextArea txtDesc = new JTextArea("DbWrench will ignore these schemas during reverse engineer, forward engineer and database compare.");
    
    /**
     * init already loads the data once and refresh loads it again; loadData clears the model
     * first, so the second call adds no duplicates.
     */
    public SchemaIgnorePanel(SchemaIgnoreCtrl ignoreCtrl){
        this.ignoreCtrl = ignoreCtrl;
        init();
        refresh();
    }
    
    public SchemaIgnoreCtrl getSchemaIgnoreCtrl(){
        return ignoreCtrl;
    }
    
    /**
     * Rebuilds the control from the displayed list. Because every edit reloads the list from the
     * control, the two hold the same names at this point. Names are added in list order.
     */
    public void syncData(){
        if(ignoreCtrl == null){
            ignoreCtrl = new SchemaIgnoreCtrl();
        }
        
        ignoreCtrl.clearNms();
        
        for(int i = 0; i < listModel.getSize(); i++){
            ignoreCtrl.add((String)listModel.get(i));
        }
    }
    
    private void init(){
        setupGui();
        loadData();
        buildListeners();
    }
    
    private void refresh(){
        loadData();
    }
    
    // helper functions
    
    private void setupGui(){
        layoutComponents();
        setCosmetics();
    }
    
    private void layoutComponents(){
        this.setLayout(new BorderLayout(4, 4));
        this.add(header, BorderLayout.NORTH);
        this.add(getCenterPanel(), BorderLayout.CENTER);
        this.add(addRemovePanel, BorderLayout.EAST);
        this.add(txtDesc, BorderLayout.SOUTH);
    }
    
    private void setCosmetics(){
        GuiHelper.addEmptyBorder(this);
        setAddRemoveBorder();
        GuiHelper.addEmptyBorder(addRemovePanel);
        
        lblIgnoreSch.setFont(GuiHelper.getBoldFont(lblIgnoreSch.getFont()));
        txtDesc.setBackground(this.getBackground());
        txtDesc.setRows(3);
        txtDesc.setLineWrap(true);
        txtDesc.setWrapStyleWord(true);
    }
    
    private Component getCenterPanel(){
        JPanel panel = new JPanel(new BorderLayout(4, 4));
        panel.add(new JScrollPane(lstIgnoreSch), BorderLayout.CENTER);
        GuiHelper.addEmptyBorder(panel);
        
        return panel;
    }
    
    // listeners
    
    private void buildListeners(){
        addRemovePanel.btnAdd.addActionListener(new ActionListener(){
            @Override
			public void actionPerformed(ActionEvent evt){
                addSchNm();
            }
        });
        
        addRemovePanel.btnRemove.addActionListener(new ActionListener(){
            @Override
			public void actionPerformed(ActionEvent evt){
                removeSchNms();
            }
        });
    }
    
    /**
     * showInputDialog returns null on cancel, so nothing is added then. An empty string from an OK
     * with a blank field is still passed to the control.
     */
    private void addSchNm(){
        String schNm = JOptionPane.showInputDialog(
                NbUtil.getMainWindow(),
                "Schema Name:",
                "Ignore Schema",
                JOptionPane.QUESTION_MESSAGE);
        if(schNm != null){
            // A panel built with a null control creates one on the first add, and
            // getSchemaIgnoreCtrl then returns it.
            if(ignoreCtrl == null){
                ignoreCtrl = new SchemaIgnoreCtrl();
            }
            ignoreCtrl.add(schNm);
            refresh();
        }
    }
    
    /**
     * Removes every selected name from the control and then reloads the list. List entries only
     * come from the control, so a non-empty selection means ignoreCtrl is not null here.
     */
    private void removeSchNms(){
        Object[] selectedValues = lstIgnoreSch.getSelectedValues();
        if(selectedValues.length > 0){
            for(int i = 0; i < selectedValues.length; i++){
                String schNm = (String)selectedValues[i];
                ignoreCtrl.remove(schNm);
            }
            refresh();
            
        }else{
            // Passes a null parent component, unlike the input dialog, which uses the main window.
            GuiMessageHelper.showInputErrMsg(
                    null,
                    "No Schema Selected",
                    "Please select at least one schema name to remove.");
        }
    }
    
    /**
     * Clears the model first so repeated loads replace the contents instead of appending. A null
     * control leaves the list empty.
     */
    private void loadData(){
        listModel.clear();
        
        if(ignoreCtrl == null){
            return;
        }

        for(String schNm: ignoreCtrl.getIgnoreNms()){
            listModel.addElement(schNm);
        }
    }
    
    private void setAddRemoveBorder(){
        int th = 5;
        // Empty border with a 25-pixel top inset and 5 pixels on the other three sides.
        addRemovePanel.setBorder(BorderFactory.createEmptyBorder(25, th, th, th));
    }
}
