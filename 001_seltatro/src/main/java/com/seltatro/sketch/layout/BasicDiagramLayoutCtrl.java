package com.seltatro.sketch.layout;

import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;

import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
A way to arrange glyphs on the diagram.  This
version will layout the glyphs in a grid structure more
or less square, and will calculate it based on 
the size of the glyph so that each glyph has it's own space.
*/
public final class BasicDiagramLayoutCtrl {
    
    private List glyphs_;
    private Point topLeft_;
    private Diagram diagram_;
    
    private Object[][] grid_;
    private int glyphCount_;
    private int rowCount_;
    private int columnCount_;
    private int[] columnWidths_;
    private int[] rowHeights_;

    //Pixel gap we will always put between glyphs (horz)
    public static final int HORZ_GLYPH_GAP = 95;
    public static final int VERT_GLYPH_GAP = 65;
    
    private double zoomLevel_;
    
    public BasicDiagramLayoutCtrl(Diagram diagram) {
        diagram_ = diagram;
        zoomLevel_ = diagram_.getZoom().getLevel();
    }

    /** 
     * Returns the locations for Glyphs based on layout
     * per class description.
     */
    public Map getGlyphLocations(List glyphs, Point topLeft) {
        Map map = new HashMap(); //Map from glyph name to Point
        
        // An empty list returns an empty map and leaves the held grid state untouched.
        if (glyphs.size() > 0) {
            glyphs_ = glyphs;
            // Convert the requested top-left out of zoomed space, so zoom 2.0 turns (200,100) into
            // (100,50); the returned starts are in unzoomed coordinates.
            zoomLevel_ = diagram_.getZoom().getLevel();
            topLeft_ = Zoomer.zoom(topLeft, 1.0 / zoomLevel_);
                   
            map = calcLocations();
        }
        
        return map;
    }
    
    /**
     * Arranges the glyphs in a square structure
     * 
     * @return map - mapping of glyph name to its start location
     */
    private Map calcLocations() {
        //Store the current zoom value to use in calcs.
        zoomLevel_ = diagram_.getZoom().getLevel();

        // Order matters: initGrid sizes the arrays, loadGrid fills the grid, and the size pass
        // reads the filled grid.
        initGrid();
        loadGrid();
        updateGridDimensions();
        
        return getGlyphStarts();
    }
    
    /**
     * Determines how many rows and columns required
     * 
     * based on count, and size grid + arrays to suit.
     */
    private void initGrid() {
        //init the logical grid to hold the glyphs
        glyphCount_ = glyphs_.size();
        
        // Grid is roughly square; the default adds a row and column to the root, e.g. 3 glyphs
        // give 2x2, 5 give 3x3 and 9 give 4x4.
        switch (glyphCount_) {
        case 1:
            rowCount_ = 1;
            columnCount_ = 1;
            break;
            
        case 2:
            rowCount_ = 1;
            columnCount_ = 2;
            break;
            
        case 4:
            rowCount_ = 2;
            columnCount_ = 2;
            break;

        default:
            int root = (int) Math.sqrt(glyphCount_);
            rowCount_ = root + 1;
            columnCount_ = rowCount_;
            break;
        }

        //Size arrays for calc
        columnWidths_ = new int[columnCount_];
        rowHeights_ = new int[rowCount_];
        
        grid_ = new Object[rowCount_][columnCount_];
    }
    
    /**
     * Sets the glyphs into positions in the grid
     */
    private void loadGrid() {
        int row = 0;
        int column = 0;
        
        for (Iterator it = glyphs_.iterator(); it.hasNext();) {
            Glyph glyph = (Glyph) it.next();
            grid_[row][column] = glyph;
            
            // Fill row by row, wrapping to the next row after the last column.
            if (column == columnCount_ -1) {
                column = 0;
                row++;
                
            } else {
                column++;
            }
        }    
    }
    
    /**
     * With glyphs loaded into grid
     * Work out required dimensions for rows and 
     * columns.
     */
    private void updateGridDimensions() {
        for (int r = 0; r < rowCount_; r++) {
            for (int c = 0; c < columnCount_; c++) {
                // Cells past the last glyph stay null and are skipped, leaving that row or column
                // size at 0.
                if (grid_[r][c] instanceof Glyph) {
                    Glyph glyph = (Glyph) grid_[r][c];
                    Rectangle2D bounds = glyph.getBounds2D();
                    updateRowHeight(bounds, r);
                    updateColumnWidth(bounds, c);
                }
            }
        }
    }
    
    /**
     * Update held row heights if needed, based
     * on glyph height.
     */
    private void updateRowHeight(Rectangle2D bounds, int row) {
        int oldHeight = rowHeights_[row];
        int height = (int) bounds.getHeight();
        
        // Row height is the tallest glyph in the row, truncated to whole pixels.
        rowHeights_[row] = Math.max(height, oldHeight);
    }
    
    /**
     * Update held column widths if needed, based
     * on glyph width.
     */
    private void updateColumnWidth(Rectangle2D bounds, int column) {
        int oldWidth = columnWidths_[column];
        int width = (int) bounds.getWidth();
        
        columnWidths_[column] = Math.max(width, oldWidth);
    }
    
    /**
     * With row and column start and end positions calculated
     * build a map of glyph to start pos, and return.
     */
    private Map getGlyphStarts() {
        Map map = new HashMap();
        int currentY = (int) topLeft_.getY();

        for (int r = 0; r < rowCount_; r++) {
            int currentX = (int) topLeft_.getX();
            
            for (int c = 0; c < columnCount_; c++) {
                if (grid_[r][c] instanceof Glyph) {
                    Glyph glyph = (Glyph) grid_[r][c];
                    
                    //Add glyph at this grid pos
                    //to map, with it's start point
                    Point start = new Point(currentX, currentY);
                    // Keyed by glyph name, so a later glyph with the same name replaces the
                    // earlier entry.
                    map.put(glyph.getName(), start);
                }
                //Update the next start based on size
                currentX += columnWidths_[c] + HORZ_GLYPH_GAP;
            }
            
            // The next row starts below the tallest glyph of this row plus the fixed gap.
            currentY += rowHeights_[r] + VERT_GLYPH_GAP;
        }
        
        return map;
    }
    
}
