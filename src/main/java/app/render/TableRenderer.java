/*
 * Declares how a table renderer binds row data to a target, creates cell views by row, column and
 * reusable slot, and handles resize, reset and release.
 */
package app.render;

import app.cells.CellView;

import app.function.Supplier;

import app.rows.RowData;
import app.rows.RowHandle;

public interface TableRenderer {
    void reset();

    void release();

    void bind(RenderTarget target, RowData rowData, RowHandle rowHandle, int columnIndex, Supplier row);

    CellView createView(int rowIndex, int columnIndex, int reusableSlot);

    void resize(int rowIndex, int previousWidth);
}
