package com.seltatro.coregui.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A JTable whose cell background colors can be set per row and column
 * by overriding the prepareRenderer method.
 */
public final class ColorableJTable extends JTable {

  private Color[][] colorMatrix_ = null;

  public ColorableJTable(TableModel dm) {
    super(dm);
  }

  /**
   * Assigns a Color Matrix (2-D array of Color) to this table. <p />
   *
   * If the color matrix is null, the renderer's background is left unchanged.
   *
   * @param colorMatrix the background color of each cell, indexed by row and column
   */
  public void setColorMatrix(Color[][] colorMatrix) {
    this.colorMatrix_ = colorMatrix;
  }

  /**
   * Applies the color matrix background to unselected cells within its bounds.
   *
   * @param renderer the cell renderer
   * @param rowIndex the row of the cell
   * @param vColIndex the column of the cell
   * @return Component
   */
  @Override
  public Component prepareRenderer(TableCellRenderer renderer,
                                   int rowIndex, int vColIndex) {
    Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);

    // Selected cells keep the selection color from the renderer; only unselected cells within the
    // matrix get a custom background.
    if (colorMatrix_ != null && !isCellSelected(rowIndex, vColIndex) &&
        inBounds(rowIndex, vColIndex)) {
      Color color = colorMatrix_[rowIndex][vColIndex];
      // A null entry in the matrix sets a null background on the component.
      c.setBackground(color);
    }
    return c;
  }

  /**
   * Column bounds are checked against the first row only, so all rows are assumed to be the same
   * length; negative indexes are not checked.
   */
  private boolean inBounds(int r, int c) {
    boolean rowOk = r < colorMatrix_.length;
    boolean colOk = rowOk && c < colorMatrix_[0].length;
    return rowOk && colOk;
  }
}
