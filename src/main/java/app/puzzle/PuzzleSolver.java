package app.puzzle;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;


import binding.PuzzleDialogBinding;

import app.board.Board;
import app.board.Cell;
import board.Direction;

import graph.Connectivity;

import hint.Hint;

import model.PuzzleDefinition;

import move.Move;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hint finder for a square board. Shade 0 is an undecided cell, shade 1 a filled cell and shade 2
 * an open cell that extends an island's count. Each finder either collects moves or, with
 * applyToGrid, flags cells on the board and returns one Hint.
 */
public final class PuzzleSolver extends Board {
    public int[] markedCells;
    public boolean hasError;
    public final int width;
    public final int openCellCount;
    public final PuzzleDialogBinding floorPlan;

    public PuzzleSolver(PuzzleDefinition pattern) {
        super(pattern);
        // Columns are taken from rows, so every row/column calculation below assumes a square
        // board.
        this.width = this.rows;
        int numberedCount = 0;
        for (Cell cell : this.cells) {
            if (cell.value != 0) {
                numberedCount++;
            }
        }
        this.openCellCount = this.cellCount - numberedCount;
        PuzzleDialogBinding plan = new PuzzleDialogBinding();
        // plan.grid must be set before the island loop, because each Island is built from
        // plan.grid.
        plan.grid = this;
        ArrayList islandCells = new ArrayList();
        for (Cell cell : this.cells) {
            if (cell.value != 0) {
                islandCells.add(cell);
            }
        }
        ArrayList indices = new ArrayList(CollectionsKt.collectionSizeOrDefault(islandCells, 10));
        for (Object element : islandCells) {
            indices.add(Integer.valueOf(((Cell) element).index));
        }
        int[] islandIndices = CollectionsKt.toIntArray(indices);
        plan.islandIndices = islandIndices;
        int capacity = MapsKt.mapCapacity(islandIndices.length);
        // LinkedHashMap keeps islands in islandIndices order, so hints are found in the same order
        // every time. Capacity is never below 16.
        Map islands = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        for (int index : islandIndices) {
            PuzzleSolver grid = (PuzzleSolver) plan.grid;
            int target = grid.cells[index].value;
            islands.put(Integer.valueOf(index), new Island(index, target, grid, plan));
        }
        plan.islandsByIndex = islands;
        this.floorPlan = plan;
        // Runs last, once floorPlan and the islands exist.
        initialize();
    }

    /**
     * Brings the island plan, hasError and progress up to date with the cells.
     */
    public final void initialize() {
        updateProgress();
    }

    /**
     * Finds islands that are still short of their target but whose potential cells add up to
     * exactly the target. All of those cells must be open and the blocked cells filled. With
     * applyToGrid, only the first island that changes anything is marked.
     */
    public final Object findBridgeHint(boolean applyToGrid) {
        ArrayList movesToMake = new ArrayList();
        Iterator it = this.floorPlan.islands().iterator();
        while (it.hasNext()) {
            Island start = (Island) it.next();
            int targetValue = start.linkCount();
            int i = start.target;
            // Example: target 5, linkCount 3, potentialCount 5. The island needs every potential
            // cell.
            if (targetValue != i && start.potentialCount() == i) {
                ArrayList islandMoves = collectIslandMoves(start, applyToGrid);
                if (applyToGrid && !islandMoves.isEmpty()) {
                    Hint hint = new Hint();
                    hint.setMessage(2131951783);
                    return hint;
                }
                movesToMake.addAll(islandMoves);
            }
        }
        // With applyToGrid the result is a Hint or null, never a list. Otherwise an empty move
        // list is reported as null.
        if (applyToGrid) {
            return null;
        }
        if (movesToMake.isEmpty()) {
            return null;
        }
        return movesToMake;
    }

    /**
     * For each direction, counts the cells that must be open because the other three directions
     * together cannot supply enough. Those cells are walked out from the direction's limit.
     */
    public final Object findFillHint(boolean applyToGrid) {
        ArrayList movesToMake = new ArrayList();
        Iterator it = this.floorPlan.islands().iterator();
        while (it.hasNext()) {
            Island start = (Island) it.next();
            // Every direction starts with an empty list, so directions without a shortfall add no
            // cells.
            List[] emptyLists = new List[4];
            List empty = CollectionsKt.emptyList();
            emptyLists[0] = empty;
            emptyLists[1] = empty;
            emptyLists[2] = empty;
            emptyLists[3] = empty;
            ArrayList minCells = CollectionsKt.arrayListOf(emptyLists);
            // potential cells of an island in all directions except the one at the same index
            ArrayList otherPotential = new ArrayList(CollectionsKt.collectionSizeOrDefault(Direction.ENTRIES, 10));
            for (Object entry : Direction.ENTRIES) {
                Direction excludedDir = (Direction) entry;
                ArrayList otherDirections = new ArrayList();
                for (Object other : Direction.ENTRIES) {
                    if ((Direction) other != excludedDir) {
                        otherDirections.add(other);
                    }
                }
                int sum = 0;
                for (Object other : otherDirections) {
                    sum += start.potential[((Direction) other).ordinal()].size();
                }
                otherPotential.add(Integer.valueOf(sum));
            }
            for (Object entry : Direction.ENTRIES) {
                Direction dir = (Direction) entry;
                // The +1 is the island cell itself. Example: target 7, potential elsewhere 3,
                // reachable here 1: 7 - (3 + 1) - 1 = 2 more cells past the limit must be open.
                int shift = ((Number) otherPotential.get(dir.ordinal())).intValue() + 1;
                int shortRating = (start.target - shift) - start.reachable[dir.ordinal()].size();
                if (shortRating > 0) {
                    int ordinal = dir.ordinal();
                    if (shortRating <= 0) {
                        throw new IllegalArgumentException("Failed requirement.".toString());
                    }
                    Pair step = (Pair) Board.DIRECTIONS.get(dir.ordinal());
                    // A shortfall without a limit cell throws instead of being skipped.
                    Integer num = start.limits[dir.ordinal()];
                    if (num == null) {
                        throw new IllegalArgumentException("Required value was null.".toString());
                    }
                    // The walk starts at the limit cell. Running off the board before collecting
                    // shortRating cells throws.
                    List cellsToFill = CollectionsKt.arrayListOf(new Integer[]{num});
                    while (cellsToFill.size() < shortRating) {
                        num = start.grid.neighborIndex(num, step);
                        if (num == null) {
                            throw new IllegalArgumentException("Required value was null.".toString());
                        }
                        cellsToFill.add(num);
                    }
                    minCells.set(ordinal, CollectionsKt.toList(cellsToFill));
                }
            }
            for (Object element : minCells) {
                List list = (List) element;
                int permitted = 0;
                for (Object value : list) {
                    int cellIndex = ((Number) value).intValue();
                    Cell cell = this.cells[cellIndex];
                    // Cells already decided are neither flagged nor moved.
                    if (cell.shade == 0) {
                        if (applyToGrid) {
                            permitted++;
                            cell.flagged = true;
                            continue;
                        }
                        movesToMake.add(new Move(cellIndex, 0, 0, 2, false));
                    }
                }
                // Returns after the first direction that flagged anything. Later directions and
                // islands stay unflagged. The message depends on one cell versus several.
                if (applyToGrid && permitted > 0) {
                    this.cells[start.index].hidden = true;
                    Hint hint = new Hint();
                    hint.setMessage(permitted == 1 ? 2131951776 : 2131951784);
                    return hint;
                }
            }
        }
        if (applyToGrid) {
            return null;
        }
        if (movesToMake.isEmpty()) {
            return null;
        }
        return movesToMake;
    }

    /**
     * Moves for an island whose open cells are settled. The island cell and its potential cells
     * become open (shade 2), and the blocked cells become filled (shade 1). Only undecided cells
     * produce moves.
     */
    public final ArrayList collectIslandMoves(Island island, boolean applyToGrid) {
        ArrayList hints = new ArrayList();
        int islandIndex = island.index;
        // The island's own index is included, so an undecided island cell is also set open.
        List highlightCells = CollectionsKt.arrayListOf(new Integer[]{Integer.valueOf(islandIndex)});
        for (List list : island.potential) {
            highlightCells.addAll(list);
        }
        boolean errorColor = false;
        for (Object element : CollectionsKt.toList(highlightCells)) {
            int cellIndex = ((Number) element).intValue();
            Cell cell = this.cells[cellIndex];
            if (cell.shade == 0) {
                if (applyToGrid) {
                    cell.flagged = true;
                    errorColor = true;
                }
                hints.add(new Move(cellIndex, 0, 0, 2, false));
            }
        }
        // Directions without a blocked cell hold null and are skipped.
        ArrayList blockedCells = new ArrayList();
        for (Integer num : island.blocked) {
            if (num != null) {
                blockedCells.add(num);
            }
        }
        for (Object element : CollectionsKt.toList(blockedCells)) {
            int cellIndex = ((Number) element).intValue();
            Cell cell = this.cells[cellIndex];
            if (cell.shade == 0) {
                if (applyToGrid) {
                    cell.highlighted = true;
                    errorColor = true;
                }
                hints.add(new Move(cellIndex, 0, 0, 1, false));
            }
        }
        // The island is marked hidden only when applying actually flagged or highlighted a cell.
        if (applyToGrid && errorColor) {
            this.cells[islandIndex].hidden = true;
        }
        return hints;
    }

    /**
     * Islands that already see exactly their target: their remaining potential cells open and
     * their blocked cells fill.
     */
    public final Object findCompleteIslandHint(boolean applyToGrid) {
        ArrayList movesToMake = new ArrayList();
        Iterator it = this.floorPlan.islands().iterator();
        while (it.hasNext()) {
            Island start = (Island) it.next();
            if (start.linkCount() == start.target) {
                ArrayList islandMoves = collectIslandMoves(start, applyToGrid);
                if (applyToGrid && !islandMoves.isEmpty()) {
                    Hint hint = new Hint();
                    hint.setMessage(2131951773);
                    return hint;
                }
                movesToMake.addAll(islandMoves);
            }
        }
        if (applyToGrid) {
            return null;
        }
        if (movesToMake.isEmpty()) {
            return null;
        }
        return movesToMake;
    }

    /**
     * Tries the finders from cheapest to costliest and returns the first non-null move list. Trial
     * searches throw if hasError is already set, so this expects a board without errors.
     */
    public final List findHint() {
        Object cut;
        Object surrounded = findSurroundedCells(false);
        if (surrounded == null && (surrounded = findSplitHint(false)) == null && (surrounded = findCompleteIslandHint(false)) == null && (surrounded = findBridgeHint(false)) == null && (surrounded = findUnderfilledHint(false)) == null && (surrounded = findFillHint(false)) == null) {
            PuzzleDialogBinding plan = this.floorPlan;
            // The bridge and fill checks are repeated between applyDeductions and refresh, so they
            // see the deduced state.
            plan.applyDeductions();
            Object bridge = findBridgeHint(false);
            plan.refresh();
            surrounded = bridge;
            if (surrounded == null) {
                plan.applyDeductions();
                Object fill = findFillHint(false);
                plan.refresh();
                surrounded = fill;
                // Cut and trial searches change and restore cells one at a time and run only when
                // every other finder found nothing.
                if (surrounded == null && ((cut = findCutHint(false)) != null || (cut = findTrialHint(false)) != null || (cut = findTrialHintAlt(false)) != null)) {
                    return (List) cut;
                }
            }
        }
        return (List) surrounded;
    }

    /**
     * Reports one kind of error, in priority order: touching filled cells, then an island over or
     * under its target, then filled cells splitting the open area. Offending cells are marked.
     */
    public final Hint checkErrors() {
        // All marks are cleared first, so after this call marked shows only the errors of this
        // call. The trial searches rely on that.
        for (Cell cell : this.cells) {
            cell.marked = false;
        }
        Hint hint = null;
        for (int i = 0; i < this.cellCount; i++) {
            if (this.cells[i].shade == 1) {
                int column = i % this.width;
                boolean hasRowBelow = i / this.width + 1 < this.width;
                // Only the right and lower neighbours are checked, so each touching pair is found
                // once. The column test stops i + 1 from wrapping onto the next row.
                Integer[] listOfFilledNeighbors = {
                        column + 1 < this.width ? Integer.valueOf(i + 1) : null,
                        hasRowBelow ? Integer.valueOf(this.width + i) : null};
                for (Integer value : listOfFilledNeighbors) {
                    if (value != null && this.cells[value.intValue()].shade == 1) {
                        this.cells[i].marked = true;
                        this.cells[value.intValue()].marked = true;
                        hint = new Hint();
                        hint.setMessage(2131951770);
                    }
                }
            }
        }
        // Touching filled cells are reported before any island or connectivity error.
        if (hint != null) {
            return hint;
        }
        Hint islandHint = null;
        Iterator it = this.floorPlan.islands().iterator();
        while (it.hasNext()) {
            Island island = (Island) it.next();
            // Only the first faulty island is marked.
            if (island.linkCount() > island.target) {
                this.cells[island.index].marked = true;
                islandHint = new Hint();
                islandHint.setMessage(2131951772);
                break;
            }
            // The island cannot reach its target even if every potential cell opens.
            if (island.target > island.potentialCount()) {
                this.cells[island.index].marked = true;
                islandHint = new Hint();
                islandHint.setMessage(2131951771);
                break;
            }
        }
        if (islandHint != null) {
            return islandHint;
        }
        ArrayList groups = Connectivity.connectedGroups(this);
        Hint connectionHint;
        if (groups.size() > 1) {
            // mark the smallest group
            Set smallest = SetsKt.emptySet();
            int minSize = this.cellCount;
            for (Object element : groups) {
                Set set = (Set) element;
                // Strict < keeps the first of equally small groups.
                if (set.size() < minSize) {
                    minSize = set.size();
                    smallest = set;
                }
            }
            for (Object element : smallest) {
                this.cells[((Number) element).intValue()].marked = true;
            }
            connectionHint = new Hint();
            connectionHint.setMessage(2131951769);
        } else {
            connectionHint = null;
        }
        return connectionHint;
    }

    /**
     * An undecided cell next to a filled cell must be open, since filled cells may not touch.
     */
    public final Object findSurroundedCells(boolean applyToGrid) {
        ArrayList cellsToMove = new ArrayList();
        for (int i = 0; i < this.cellCount; i++) {
            if (this.cells[i].shade == 1) {
                int column = i % this.width;
                int row = i / this.width;
                Integer[] listOfEmptyNeighbors = {
                        row - 1 >= 0 ? Integer.valueOf(i - this.width) : null,
                        column + 1 < this.width ? Integer.valueOf(i + 1) : null,
                        row + 1 < this.width ? Integer.valueOf(this.width + i) : null,
                        column - 1 >= 0 ? Integer.valueOf(i - 1) : null};
                boolean moreToDo = false;
                for (Integer index : listOfEmptyNeighbors) {
                    if (index != null && this.cells[index.intValue()].shade == 0) {
                        if (applyToGrid) {
                            this.cells[index.intValue()].flagged = true;
                            moreToDo = true;
                        } else {
                            cellsToMove.add(new Move(index.intValue(), 0, 0, 2, false));
                        }
                    }
                }
                if (applyToGrid && moreToDo) {
                    this.cells[i].hidden = true;
                    Hint hint = new Hint();
                    hint.setMessage(2131951777);
                    return hint;
                }
            }
        }
        if (applyToGrid) {
            return null;
        }
        if (cellsToMove.isEmpty()) {
            return null;
        }
        return cellsToMove;
    }

    /**
     * An undecided cell whose filling would split the board into more than one group must be open.
     */
    public final Object findSplitHint(boolean applyToGrid) {
        ArrayList cellsToMove = new ArrayList();
        for (int i = 0; i < this.cellCount; i++) {
            Cell cell = this.cells[i];
            if (cell.shade == 0) {
                boolean found = false;
                cell.setShade(1);
                if (Connectivity.connectedGroups(this).size() > 1) {
                    if (applyToGrid) {
                        this.cells[i].flagged = true;
                        found = true;
                    } else {
                        cellsToMove.add(new Move(i, 0, 0, 2, false));
                    }
                }
                // The cell is set back to undecided before any return, so the board is left as it
                // was.
                this.cells[i].setShade(0);
                if (applyToGrid && found) {
                    Hint hint = new Hint();
                    hint.setMessage(2131951778);
                    return hint;
                }
            }
        }
        if (applyToGrid) {
            return null;
        }
        if (cellsToMove.isEmpty()) {
            return null;
        }
        return cellsToMove;
    }

    /**
     * For an island not yet at its target, tries opening each limit cell. If that pushes the
     * island past its target, the limit cell must be filled.
     */
    public final Object findUnderfilledHint(boolean applyToGrid) {
        ArrayList movesToMake = new ArrayList();
        Iterator it = this.floorPlan.islands().iterator();
        while (it.hasNext()) {
            Island start = (Island) it.next();
            if (start.linkCount() != start.target) {
                ArrayList limitCells = new ArrayList();
                for (Integer num : start.limits) {
                    if (num != null) {
                        limitCells.add(num);
                    }
                }
                for (Object element : CollectionsKt.toList(limitCells)) {
                    int cellIndex = ((Number) element).intValue();
                    this.cells[cellIndex].setShade(2);
                    start.refreshCandidates();
                    boolean errorColor = false;
                    if (!(start.linkCount() <= start.target)) {
                        if (applyToGrid) {
                            this.cells[cellIndex].highlighted = true;
                            errorColor = true;
                        } else {
                            movesToMake.add(new Move(cellIndex, 0, 0, 1, false));
                        }
                    }
                    // Undo and recount before any return, so the island's counts match the board
                    // again.
                    this.cells[cellIndex].setShade(0);
                    start.refreshCandidates();
                    if (applyToGrid && errorColor) {
                        this.cells[start.index].hidden = true;
                        Hint hint = new Hint();
                        hint.setMessage(2131951779);
                        return hint;
                    }
                }
            }
        }
        if (applyToGrid) {
            return null;
        }
        if (movesToMake.isEmpty()) {
            return null;
        }
        return movesToMake;
    }

    /**
     * Tries filling each undecided cell. If that makes any island see more than its target, the
     * cell must be open.
     */
    public final Object findCutHint(boolean applyToGrid) {
        ArrayList cellsToMove = new ArrayList();
        for (int i = 0; i < this.cellCount; i++) {
            if (this.cells[i].shade == 0) {
                // The undecided neighbours are opened too, since a filled cell forces them open.
                // This extends islands through the cell's neighbourhood.
                List shadesToThisCell = CollectionsKt.arrayListOf(new Pair[]{new Pair(Integer.valueOf(i), Integer.valueOf(1))});
                for (Object element : neighborIndices(i, DIRECTIONS)) {
                    int neighbor = ((Number) element).intValue();
                    if (this.cells[neighbor].shade == 0) {
                        shadesToThisCell.add(new Pair(Integer.valueOf(neighbor), Integer.valueOf(2)));
                    }
                }
                for (Object element : shadesToThisCell) {
                    Pair match = (Pair) element;
                    this.cells[((Number) match.getFirst()).intValue()].setShade(((Number) match.getSecond()).intValue());
                }
                PuzzleDialogBinding plan = this.floorPlan;
                for (Object island : ((Map) plan.islandsByIndex).values()) {
                    ((Island) island).refreshCandidates();
                }
                ArrayList posibleError = new ArrayList();
                for (Object element : plan.islands()) {
                    Island island = (Island) element;
                    if (island.linkCount() > island.target) {
                        posibleError.add(element);
                    }
                }
                boolean errorColor = false;
                if (!posibleError.isEmpty()) {
                    if (applyToGrid) {
                        this.cells[i].flagged = true;
                        this.cells[((Island) posibleError.get(0)).index].hidden = true;
                        errorColor = true;
                    } else {
                        cellsToMove.add(new Move(i, 0, 0, 2, false));
                    }
                }
                // Setting every changed cell back to 0 restores the board, because only undecided
                // cells were changed.
                for (Object element : shadesToThisCell) {
                    this.cells[((Number) ((Pair) element).getFirst()).intValue()].setShade(0);
                }
                for (Object island : ((Map) plan.islandsByIndex).values()) {
                    ((Island) island).refreshCandidates();
                }
                if (applyToGrid && errorColor) {
                    Hint hint = new Hint();
                    hint.setMessage(2131951780);
                    return hint;
                }
            }
        }
        if (applyToGrid) {
            return null;
        }
        if (cellsToMove.isEmpty()) {
            return null;
        }
        return cellsToMove;
    }

    /**
     * Tries opening each undecided cell and applying deductions. If that leads to any checkErrors
     * error, the cell must be filled.
     */
    public final Object findTrialHint(boolean applyToGrid) {
        for (int i = 0; i < this.cellCount; i++) {
            Cell currentCell = this.cells[i];
            if (currentCell.shade == 0) {
                currentCell.setShade(2);
                PuzzleDialogBinding plan = this.floorPlan;
                plan.refresh();
                plan.applyDeductions();
                // The board must be error-free before each trial. Otherwise a found error could
                // not be blamed on the trial.
                if (this.hasError) {
                    throw new IllegalStateException("Grid should not contain error".toString());
                }
                this.hasError = checkErrors() != null;
                ArrayList possibleErrorPath = null;
                if (this.hasError) {
                    // The marked cells are copied now, because the checkErrors call after the
                    // restore clears all marks.
                    ArrayList errorCells = new ArrayList();
                    for (Cell cell : this.cells) {
                        if (cell.marked) {
                            errorCells.add(cell);
                        }
                    }
                    possibleErrorPath = new ArrayList(CollectionsKt.collectionSizeOrDefault(errorCells, 10));
                    for (Object element : errorCells) {
                        possibleErrorPath.add(Integer.valueOf(((Cell) element).index));
                    }
                }
                this.cells[i].setShade(0);
                plan.refresh();
                this.hasError = checkErrors() != null;
                // After the restore the board must check clean again, or the trial left state
                // behind.
                if (this.hasError) {
                    throw new IllegalStateException("Grid should not contain error".toString());
                }
                if (possibleErrorPath != null && !possibleErrorPath.isEmpty()) {
                    if (applyToGrid) {
                        for (Object element : possibleErrorPath) {
                            this.cells[((Number) element).intValue()].hidden = true;
                        }
                        this.cells[i].highlighted = true;
                        Hint hint = new Hint();
                        hint.setMessage(2131951781);
                        return hint;
                    }
                    // findHint casts this result to a List.
                    return CollectionsKt.listOf(new Move(i, 0, 0, 1, false));
                }
            }
        }
        return null;
    }

    /**
     * Like findTrialHint, but tries filling the cell and opening its undecided neighbours. An
     * error means the cell must be open.
     */
    public final Object findTrialHintAlt(boolean applyToGrid) {
        for (int i = 0; i < this.cellCount; i++) {
            if (this.cells[i].shade == 0) {
                List colorsToThisCell = CollectionsKt.arrayListOf(new Pair[]{new Pair(Integer.valueOf(i), Integer.valueOf(1))});
                for (Object element : neighborIndices(i, DIRECTIONS)) {
                    int neighbor = ((Number) element).intValue();
                    if (this.cells[neighbor].shade == 0) {
                        colorsToThisCell.add(new Pair(Integer.valueOf(neighbor), Integer.valueOf(2)));
                    }
                }
                for (Object element : colorsToThisCell) {
                    Pair shade = (Pair) element;
                    this.cells[((Number) shade.getFirst()).intValue()].setShade(((Number) shade.getSecond()).intValue());
                }
                PuzzleDialogBinding plan = this.floorPlan;
                plan.refresh();
                plan.applyDeductions();
                if (this.hasError) {
                    throw new IllegalStateException("Grid should not contain error".toString());
                }
                this.hasError = checkErrors() != null;
                ArrayList possibleErrorPath = null;
                if (this.hasError) {
                    ArrayList errorCells = new ArrayList();
                    for (Cell cell : this.cells) {
                        if (cell.marked) {
                            errorCells.add(cell);
                        }
                    }
                    possibleErrorPath = new ArrayList(CollectionsKt.collectionSizeOrDefault(errorCells, 10));
                    for (Object element : errorCells) {
                        possibleErrorPath.add(Integer.valueOf(((Cell) element).index));
                    }
                }
                for (Object element : colorsToThisCell) {
                    this.cells[((Number) ((Pair) element).getFirst()).intValue()].setShade(0);
                }
                plan.refresh();
                this.hasError = checkErrors() != null;
                if (this.hasError) {
                    throw new IllegalStateException("Grid should not contain error".toString());
                }
                if (possibleErrorPath != null && !possibleErrorPath.isEmpty()) {
                    if (applyToGrid) {
                        for (Object element : possibleErrorPath) {
                            this.cells[((Number) element).intValue()].hidden = true;
                        }
                        this.cells[i].flagged = true;
                        Hint hint = new Hint();
                        hint.setMessage(2131951782);
                        return hint;
                    }
                    return CollectionsKt.listOf(new Move(i, 0, 0, 2, false));
                }
            }
        }
        return null;
    }
}
