/*
 * Holds a rectangular grid of cells in row-major order, built from a BoardConfig, with neighbor
 * lookup by (row, column) offset and a progress percentage. The constructor copies the config's
 * per-cell arrays into Cell objects and checks the optional partition. reset clears editable cells
 * and then calls updateProgress. updateProgress requires the board to be a PuzzleSolver: it
 * refreshes the solver's floor plan, records whether checkErrors returned a hint, and sets
 * progress to 100 only when no island is unsolved and no error was found.
 */
package app.board;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import binding.PuzzleDialogBinding;
import config.BoardConfig;
import app.puzzle.PuzzleSolver;
import app.puzzle.Island;
import hint.Hint;

public abstract class Board {
    public final int rows;
    public final int columns;
    public final Cell[] cells;
    public int progress;
    public static final List DIRECTIONS;
    public final int cellCount;

    static {
        // Offsets are (row, column) pairs in the order up, right, down, left.
        DIRECTIONS = CollectionsKt.listOf(new Pair[]{new Pair(-1, 0), new Pair(0, 1), new Pair(1, 0), new Pair(0, -1)});
    }

    /**
     * Non-null config arrays are cloned, so later edits to the config do not reach the cells. Null
     * arrays become zero or false arrays of rows*columns. An array shorter than that makes the
     * cell loop throw.
     */
    public Board(BoardConfig params) {
        this.rows = params.rows;
        this.columns = params.columns;
        this.cellCount = this.rows * this.columns;
        int[] values = params.values;
        int[] valuesCopy;
        if (values == null || (valuesCopy = (int[]) values.clone()) == null) {
            valuesCopy = new int[this.cellCount];
        }

        boolean[] lockedFlags = params.lockedFlags;
        boolean[] lockedCopy;
        if (lockedFlags == null || (lockedCopy = (boolean[]) lockedFlags.clone()) == null) {
            lockedCopy = new boolean[this.cellCount];
        }

        int[] shades = params.shades;
        int[] shadesCopy;
        if (shades == null || (shadesCopy = (int[]) shades.clone()) == null) {
            shadesCopy = new int[this.cellCount];
        }

        boolean[] fixedFlags = params.fixedFlags;
        boolean[] fixedCopy;
        if (fixedFlags == null || (fixedCopy = (boolean[]) fixedFlags.clone()) == null) {
            fixedCopy = new boolean[this.cellCount];
        }

        int count = this.cellCount;
        Cell[] newCells = new Cell[count];

        for (int i = 0; i < count; ++i) {
            newCells[i] = new Cell(i, valuesCopy[i], shadesCopy[i], lockedCopy[i], fixedCopy[i]);
        }

        this.cells = newCells;

        int[] partition = params.partition;
        if (partition != null) {
            // The partition must assign a group to every cell, one entry per cell index.
            if (partition.length != this.cellCount) {
                String message = "Wrong partition size";
                throw new IllegalArgumentException(message.toString());
            }

            // Highest group number in the partition
            Integer maxGroup;
            if (partition.length == 0) {
                maxGroup = null;
            } else {
                int max = partition[0];
                for (int i = 1; i < partition.length; ++i) {
                    if (max < partition[i]) {
                        max = partition[i];
                    }
                }
                maxGroup = max;
            }

            // maxGroup is null only when cellCount is 0, and checkNotNull then throws.
            Intrinsics.checkNotNull(maxGroup);
            int groupCount = maxGroup.intValue() + 1;
            List[] groups = new List[groupCount];

            for (int i = 0; i < groupCount; ++i) {
                groups[i] = new ArrayList<>();
            }

            int cellIndex = 0;
            // Each cell goes into the list for its group number. A negative group number makes the
            // indexing throw.
            for (int group : partition) {
                groups[group].add(this.cells[cellIndex]);
                cellIndex++;
            }
        }
    }

    /**
     * Returns the flat index of the cell at the given (row, column) offset, or null when that cell
     * is off the board. With 4 columns, index 5 and offset (0,1) give column 2 and neighbor 6.
     * Index 4 with (0,-1) gives column -1, so null. Index 2 with (-1,0) gives -2, so null.
     */
    public final Integer neighborIndex(int index, Pair dirCoord) {
        Intrinsics.checkNotNullParameter(dirCoord, "dirCoord");
        int rowOffset = ((Number) dirCoord.getFirst()).intValue();
        int columnOffset = ((Number) dirCoord.getSecond()).intValue();
        int columns = this.columns;
        int column = index % columns + columnOffset;
        if (column >= 0 && column < columns) {
            // The row bound is not checked directly; it follows from keeping the flat index within
            // 0..cellCount-1.
            int neighbor = rowOffset * columns + columnOffset + index;
            if (neighbor >= 0 && neighbor < this.cellCount) {
                return neighbor;
            }
        }

        return null;
    }

    /**
     * Keeps the order of the directions list and drops offsets that leave the board.
     */
    public final ArrayList neighborIndices(int index, List directions) {
        Intrinsics.checkNotNullParameter(directions, "directions");
        ArrayList result = new ArrayList<>();

        Iterator iterator = directions.iterator();
        while (iterator.hasNext()) {
            Number neighbor = this.neighborIndex(index, (Pair) iterator.next());
            if (neighbor != null) {
                result.add(Integer.valueOf(neighbor.intValue()));
            }
        }

        return result;
    }

    /**
     * Returns a new array on each call, so callers can change it without touching the cells.
     */
    public final int[] getShades() {
        int count = this.cellCount;
        int[] shades = new int[count];
        for (int i = 0; i < count; i++) {
            shades[i] = this.cells[i].shade;
        }
        return shades;
    }

    public final boolean isComplete() {
        return this.progress == 100;
    }

    /**
     * Locked cells keep their value and fixed cells keep their shade, because setShade throws on
     * fixed cells.
     */
    public final void reset() {
        for (Cell cell : this.cells) {
            if (!cell.locked) {
                cell.value = 0;
            }
            if (!cell.fixed) {
                cell.setShade(0);
            }
        }

        this.updateProgress();
    }

    public final void updateProgress() {
        // Throws ClassCastException when the board is not a PuzzleSolver.
        PuzzleSolver solver = (PuzzleSolver) this;
        PuzzleDialogBinding plan = solver.floorPlan;
        plan.refresh();
        Hint error = solver.checkErrors();
        int i = 0;
        solver.hasError = error != null;
        Iterable islands = (Iterable) ((LinkedHashMap) plan.islandsByIndex).values();
        boolean isCollection = islands instanceof Collection;
        // 99 is the default, so an error alone keeps progress below 100.
        int newProgress = 99;
        if (!isCollection || !((Collection) islands).isEmpty()) {
            islandLoop:
            for (Island island : (Iterable<Island>) islands) {
                // An island of the right size whose cells all have shade 1 is solved
                if (island.linkCount() == island.target) {
                    Integer[] blockedCells = island.blocked;
                    int length = blockedCells.length;
                    int j = 0;
                    while (true) {
                        if (j >= length) {
                            continue islandLoop;
                        }
                        Integer cellIndex = blockedCells[j];
                        // Null entries in blockedCells count as satisfied.
                        if (cellIndex != null && island.grid.cells[cellIndex.intValue()].shade != 1) {
                            break;
                        }
                        j++;
                    }
                }
                // The first unsolved island ends the scan. Progress is then the percentage of
                // non-fixed cells with a nonzero shade, relative to openCellCount.
                Cell[] allCells = solver.cells;
                int length = allCells.length;
                int shadedCount = 0;
                for (; i < length; i++) {
                    Cell cell = allCells[i];
                    if (!cell.fixed && cell.shade != 0) {
                        shadedCount++;
                    }
                }
                // Clamped to 1..99. For example, 3 shaded cells of 40 open gives 7.5, which rounds
                // to 8. Zero shaded cells gives 0, which is raised to 1.
                newProgress = Math.min(99, Math.max(1, MathKt.roundToInt((float) shadedCount / solver.openCellCount * 100)));
                solver.progress = newProgress;
                return;
            }
        }
        // Reached when every island is solved or there are no islands.
        boolean hasViolation = solver.hasError;
        if (!hasViolation) {
            newProgress = 100;
        }
        solver.progress = newProgress;
    }
}
