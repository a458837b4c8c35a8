/*
 * Holds one board cell's index, value, shade, lock and fixed flags, plus display marks. Shade
 * changes through setShade are limited to 0, 1 and 2 and are refused on fixed cells.
 */
package app.board;

import kotlin.collections.CollectionsKt;

import java.util.List;

/** A single board cell with its value, shade and lock flags. **/

public final class Cell {
    public static final List VALID_SHADES = CollectionsKt.listOf(new Integer[]{0, 1, 2});
    public final int index;

    public final boolean locked;
    public final boolean fixed;

    public int value;
    public int shade;

    public boolean inError;

    public boolean finishedMark;

    public boolean viewerMark;

    public boolean errorMark;

    public boolean circleMark;

    /**
     * Stores the shade as given without checking it against VALID_SHADES.
     */
    public Cell(int index, int value, int shade, boolean locked, boolean fixed) {
        this.index = index;
        this.locked = locked;
        this.fixed = fixed;
        this.value = value;
        this.shade = shade;
    }

    /**
     * Throws IllegalArgumentException on a fixed cell, or on any shade outside 0, 1 and 2.
     */
    public final void setShade(int value) {
        if (!this.fixed) {
            if (VALID_SHADES.contains(value)) {
                this.shade = value;
            } else {
                String message = "Wrong shade value ";
                throw new IllegalArgumentException(message.toString());
            }
        } else {
            String message = "Shade of fixedValue cell cannot be changed";
            throw new IllegalArgumentException(message.toString());
        }
    }

}
