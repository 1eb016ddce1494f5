/*
 * Lazily creates one shared instance that holds a single PrinterJob for page setup and printing.
 * getInstance creates the instance and its job on first use, so callers must get the instance
 * before using the dialogs or printDisp. printDisp attaches a PageGroup, shows the print dialog
 * and prints only if the user confirms it. A PrinterException is shown as an error message rather
 * than passed to the caller.
 */
package com.seltatro.dbwrenchgui.print;

import com.seltatro.coregui.helper.GuiMessageHelper;

import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

/**
 * Singleton:  Facade for the platforms printing facilities
 */
public class PrintFacade {
    
    private static PrintFacade instance__ = null;   
    private PrinterJob job_;
    private static final String DLG_TITLE =  "Print Diagram" ;
    
    private PrintFacade() { }
    
    public static PrintFacade getInstance() {
        checkCreated();
        return instance__;  
    }
    
    private void initPrinterJob() {
        job_ = PrinterJob.getPrinterJob(); 
    }
      
    /**
     * PrinterJob.pageDialog returns the format passed in when the user cancels, so the result is
     * never the indication of a change by itself.
     */
    public PageFormat showPageSetupDlg(PageFormat pageFormat) {              
        return job_.pageDialog(pageFormat);
    }
          
    public PrinterJob getPrinterJob() {               
        return job_;
    }   
        
    public void printDisp(PageGroup printGroup) {
                
        // The PageGroup is set before the dialog opens so the dialog and the print run use its
        // page count and page format.
        job_.setPageable(printGroup);             
        
        boolean ok = job_.printDialog();
            
        if (ok) {
            try {                               
                job_.print();
            } catch (final PrinterException ex) {
                GuiMessageHelper.showInputErrMsg(null, DLG_TITLE, ex.getMessage());
            }
        }           
                    
    }    
           
    private static void checkCreated() {
        if (instance__ == null) {
            instance__ = new PrintFacade();
            instance__.initPrinterJob();
        }
    }
    
    private PrintRequestAttributeSet convertToPrintAttrs() { 
        return new HashPrintRequestAttributeSet();        
    }

    
}
