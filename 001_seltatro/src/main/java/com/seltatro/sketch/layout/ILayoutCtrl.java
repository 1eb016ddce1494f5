package com.seltatro.sketch.layout;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.sketch.core.Diagram;

import java.awt.Point;
import java.util.List;
import java.util.Map;

/**
The interface for a Focused work type, where it can
take a list of coloumns, and a start point and work out
a layout, returning the locations.  The same ILayoutCtrl
will work regardless of the Focused type assuming columns
is not null.
 */
public interface ILayoutCtrl {
    
    /**
     * This will set the column locations for
     * the columns passed in, which could be
     * for any kind of focused diagram.
     * 
     * If columns is empty or null an empty map will be
     * returned
     * 
     * assumes diagram is not stale
     * 
     * @return map - mapping of column name to its location 
     */
    public abstract Map getTablePositions(Diagram diagram, 
            List columns, Point topLeft);
    
    //********************************
    //Validation code - tied to type of layout used
    //********************************
    /**
     * For this layout strategy, are too many
     * glyph in this workspace?
     */
    public abstract ITestResult checkTooManyGlyphs(int count);
}
