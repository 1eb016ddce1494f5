package com.seltatro.dbwrenchnb.panel.detail;

import javax.swing.JPanel;

/**
 * Interface implemented by panels whose main function is to display a detail 
 * panel, e.g. DbEditPanel or a TableEditPanel. The reason for this is that 
 * in detail panel lookup change events the detail panel but also needs to change 
 * its title to show which detail panel that it is handling. So this is an abstraction 
 * so it can also be used in other classes, not just views.
 */
public interface IDetailLookupPanel {
   
   /**
    * Set this panel's detail panel.
    * @param detailPanel 
    */
   void setDetailsPanel(JPanel detailPanel);
   
   /**
    * Set this panel's title suffix. This text will be appended to 
    * this panel's title.
    * @param suffix 
    */
   void setTitleSuffix(String suffix);

  
}
