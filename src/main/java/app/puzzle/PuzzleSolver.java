/*
 * Checks a grid of shaded cells against numbered islands and searches for hints. The constructor
 * counts numbered cells, builds a PuzzleDialogBinding plan with one Island per numbered cell keyed
 * by cell index, and then calls initialize. Each find method runs one deduction: with applyToGrid
 * false it returns a list of Move objects or null, and with true it sets marks on cells and
 * returns a Hint at the first finding. findHint calls them in a fixed order, and checkErrors sets
 * inError on cells that break a rule. Several finders change shades for a trial, then set them
 * back and refresh the islands.
 */
package app.puzzle;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;


import binding.PuzzleDialogBinding;

import app.board.Board;
import app.board.Cell;
import board.Direction;
import com.cybetro.grid_puzzle.kuromasu.R;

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

public final class PuzzleSolver extends Board {
    /**
     * findTrialHint and findTrialHintAlt throw IllegalStateException when this is true after
     * deductions are applied to a trial, and again when it is true once the trial is undone.
     */
    public boolean hasError;
    /**
     * Taken from rows; checkErrors and findSurroundedCells use it both as the row length and as
     * the row count, so the grid is treated as square.
     */
    public final int width;
    public final int openCellCount;
    public final PuzzleDialogBinding floorPlan;

    public PuzzleSolver(PuzzleDefinition pattern) {
        super(pattern);
        this.width = this.rows;
        int numberedCount = 0;
        for (Cell cell : this.cells) {
            if (cell.value != 0) {
                numberedCount++;
            }
        }
        this.openCellCount = this.cellCount - numberedCount;
        // The plan points back to this solver before floorPlan is assigned, so each Island built
        // below gets this solver as its grid.
        PuzzleDialogBinding plan = new PuzzleDialogBinding();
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
        // Island indices follow the order of the cells array.
        int[] islandIndices = CollectionsKt.toIntArray(indices);
        plan.islandIndices = islandIndices;
        int capacity = MapsKt.mapCapacity(islandIndices.length);
        // A LinkedHashMap keeps islands in insertion order, with 16 as the smallest initial
        // capacity.
        Map islands = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        for (int index : islandIndices) {
            PuzzleSolver grid = (PuzzleSolver) plan.grid;
            int target = grid.cells[index].value;
            islands.put(Integer.valueOf(index), new Island(index, target, grid, plan));
        }
        plan.islandsByIndex = islands;
        this.floorPlan = plan;
        // Called last, once width, openCellCount and floorPlan are all set.
        initialize();
    }

    /**
     * Brings the island plan, hasError and progress up to date with the cells.
     */
    public final void initialize() {
        updateProgress();
    }

    /**
     * Picks islands that are not yet complete and whose potentialCount equals their target, and
     * hands each to collectIslandMoves. Example: target 4, linkCount 2 and potential lists of
     * total size 3 give potentialCount 4, so the island qualifies.
     */
    public final Object findBridgeHint(boolean applyToGrid) {
        ArrayList movesToMake = new ArrayList();
        Iterator it = this.floorPlan.islands().iterator();
        while (it.hasNext()) {
            Island island = (Island) it.next();
            int linkCount = island.linkCount();
            int target = island.target;
            if (linkCount != target && island.potentialCount() == target) {
                ArrayList islandMoves = collectIslandMoves(island, applyToGrid);
                // In grid mode the first island that yields moves ends the scan, because
                // collectIslandMoves has already set its marks; an island with no shade-0 cells
                // yields nothing and the scan goes on.
                if (applyToGrid && !islandMoves.isEmpty()) {
                    Hint hint = new Hint();
                    hint.setMessage(R.string.hint_bridge);
                    return hint;
                }
                movesToMake.addAll(islandMoves);
            }
        }
        // Grid mode has no Hint to report here; list mode returns null rather than an empty list,
        // so findHint's chain falls through to the next finder.
        if (applyToGrid) {
            return null;
        }
        if (movesToMake.isEmpty()) {
            return null;
        }
        return movesToMake;
    }

    /**
     * For each island and direction, the other three directions offer at most their potential
     * cells plus the island cell; any part of the target left beyond what this direction already
     * reaches must be filled in this direction, starting at its limit cell.
     */
    public final Object findFillHint(boolean applyToGrid) {
        ArrayList movesToMake = new ArrayList();
        Iterator it = this.floorPlan.islands().iterator();
        while (it.hasNext()) {
            Island island = (Island) it.next();
            List[] emptyLists = new List[4];
            List empty = CollectionsKt.emptyList();
            emptyLists[0] = empty;
            emptyLists[1] = empty;
            emptyLists[2] = empty;
            emptyLists[3] = empty;
            // Starts as four shared empty lists; a direction with a shortfall gets its own list,
            // so directions without one add nothing.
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
                    sum += island.potential[((Direction) other).ordinal()].size();
                }
                otherPotential.add(Integer.valueOf(sum));
            }
            for (Object entry : Direction.ENTRIES) {
                Direction dir = (Direction) entry;
                int shift = ((Number) otherPotential.get(dir.ordinal())).intValue() + 1;
                // Example: target 6, other-direction potential 2, so shift is 3; with 1 reachable
                // cell the shortfall is 2, and the walk takes the limit cell and the next cell
                // beyond it.
                int shortfall = (island.target - shift) - island.reachable[dir.ordinal()].size();
                if (shortfall > 0) {
                    int ordinal = dir.ordinal();
                    Pair step = (Pair) Board.DIRECTIONS.get(dir.ordinal());
                    Integer cellIndex = island.limits[dir.ordinal()];
                    // A shortfall with no limit cell in that direction throws here.
                    if (cellIndex == null) {
                        throw new IllegalArgumentException("Required value was null.".toString());
                    }
                    // The walk starts at the limit cell. Running off the board before collecting
                    // shortfall cells throws.
                    List cellsToFill = CollectionsKt.arrayListOf(new Integer[]{cellIndex});
                    while (cellsToFill.size() < shortfall) {
                        cellIndex = island.grid.neighborIndex(cellIndex, step);
                        if (cellIndex == null) {
                            throw new IllegalArgumentException("Required value was null.".toString());
                        }
                        cellsToFill.add(cellIndex);
                    }
                    minCells.set(ordinal, CollectionsKt.toList(cellsToFill));
                }
            }
            for (Object element : minCells) {
                List list = (List) element;
                int markedCount = 0;
                for (Object value : list) {
                    int cellIndex = ((Number) value).intValue();
                    Cell cell = this.cells[cellIndex];
                    // Only shade-0 cells become moves or marks; cells that already have a shade
                    // are skipped.
                    if (cell.shade == 0) {
                        if (applyToGrid) {
                            markedCount++;
                            cell.circleMark = true;
                            continue;
                        }
                        movesToMake.add(new Move(cellIndex, 0, 0, 2, false));
                    }
                }
                // The check runs after each direction's list, so grid mode stops at the first
                // direction that marked a cell and picks the singular or plural message from the
                // count.
                if (applyToGrid && markedCount > 0) {
                    this.cells[island.index].viewerMark = true;
                    Hint hint = new Hint();
                    hint.setMessage(markedCount == 1 ? R.string.hint_fill_one : R.string.hint_fill_several);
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
     * Proposes shade 2 (a Move carrying 2) for the island cell and every cell in its potential
     * lists, and shade 1 for each non-null blocked cell, skipping cells whose shade is not 0. In
     * grid mode the same cells get circleMark or errorMark, plus a viewerMark on the island cell
     * when anything was marked. Moves are returned in both modes, and callers test for an empty
     * list to tell whether the island produced anything.
     */
    public final ArrayList collectIslandMoves(Island island, boolean applyToGrid) {
        ArrayList moves = new ArrayList();
        int islandIndex = island.index;
        List openCells = CollectionsKt.arrayListOf(new Integer[]{Integer.valueOf(islandIndex)});
        for (List list : island.potential) {
            openCells.addAll(list);
        }
        boolean marked = false;
        for (Object element : CollectionsKt.toList(openCells)) {
            int cellIndex = ((Number) element).intValue();
            Cell cell = this.cells[cellIndex];
            if (cell.shade == 0) {
                if (applyToGrid) {
                    cell.circleMark = true;
                    marked = true;
                }
                moves.add(new Move(cellIndex, 0, 0, 2, false));
            }
        }
        ArrayList blockedCells = new ArrayList();
        for (Integer blockedCell : island.blocked) {
            if (blockedCell != null) {
                blockedCells.add(blockedCell);
            }
        }
        for (Object element : CollectionsKt.toList(blockedCells)) {
            int cellIndex = ((Number) element).intValue();
            Cell cell = this.cells[cellIndex];
            if (cell.shade == 0) {
                if (applyToGrid) {
                    cell.errorMark = true;
                    marked = true;
                }
                moves.add(new Move(cellIndex, 0, 0, 1, false));
            }
        }
        if (applyToGrid && marked) {
            this.cells[islandIndex].viewerMark = true;
        }
        return moves;
    }

    /**
     * Picks islands whose linkCount already equals their target and passes them to
     * collectIslandMoves; the return rules match findBridgeHint.
     */
    public final Object findCompleteIslandHint(boolean applyToGrid) {
        ArrayList movesToMake = new ArrayList();
        Iterator it = this.floorPlan.islands().iterator();
        while (it.hasNext()) {
            Island island = (Island) it.next();
            if (island.linkCount() == island.target) {
                ArrayList islandMoves = collectIslandMoves(island, applyToGrid);
                if (applyToGrid && !islandMoves.isEmpty()) {
                    Hint hint = new Hint();
                    hint.setMessage(R.string.hint_complete_island);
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
     * Calls the finders in list mode and returns the first non-null move list, or null. When the
     * six direct finders find nothing, bridge and then fill are retried between
     * plan.applyDeductions and plan.refresh, and only after that are the cut search and the two
     * trial searches tried.
     */
    public final List findHint() {
        Object trialMoves;
        Object moves = findSurroundedCells(false);
        if (moves == null && (moves = findSplitHint(false)) == null && (moves = findCompleteIslandHint(false)) == null && (moves = findBridgeHint(false)) == null && (moves = findUnderfilledHint(false)) == null && (moves = findFillHint(false)) == null) {
            PuzzleDialogBinding plan = this.floorPlan;
            plan.applyDeductions();
            Object bridge = findBridgeHint(false);
            plan.refresh();
            moves = bridge;
            if (moves == null) {
                plan.applyDeductions();
                Object fill = findFillHint(false);
                plan.refresh();
                moves = fill;
                if (moves == null && ((trialMoves = findCutHint(false)) != null || (trialMoves = findTrialHint(false)) != null || (trialMoves = findTrialHintAlt(false)) != null)) {
                    return (List) trialMoves;
                }
            }
        }
        return (List) moves;
    }

    /**
     * Works in three stages and returns at the first stage that finds an error: touching shade-1
     * cells, then islands over target or short of potential, then a board split into more than one
     * connected group.
     */
    public final Hint checkErrors() {
        // All marks are cleared first, so after this call inError shows only the errors of this
        // call. The trial searches rely on that.
        for (Cell cell : this.cells) {
            cell.inError = false;
        }
        Hint hint = null;
        for (int i = 0; i < this.cellCount; i++) {
            if (this.cells[i].shade == 1) {
                int column = i % this.width;
                // Only the right and lower neighbours are checked, since each pair is reached once
                // from its earlier cell. Example: width 5, i 22 gives column 2 and row 4; 4 + 1 <
                // 5 fails, so there is no lower neighbour.
                boolean hasRowBelow = i / this.width + 1 < this.width;
                Integer[] laterNeighbors = {
                        column + 1 < this.width ? Integer.valueOf(i + 1) : null,
                        hasRowBelow ? Integer.valueOf(this.width + i) : null};
                for (Integer value : laterNeighbors) {
                    if (value != null && this.cells[value.intValue()].shade == 1) {
                        // Every touching pair is marked; the hint is replaced each time but always
                        // carries the same message.
                        this.cells[i].inError = true;
                        this.cells[value.intValue()].inError = true;
                        hint = new Hint();
                        hint.setMessage(R.string.error_touching);
                    }
                }
            }
        }
        if (hint != null) {
            return hint;
        }
        Hint islandHint = null;
        Iterator it = this.floorPlan.islands().iterator();
        while (it.hasNext()) {
            Island island = (Island) it.next();
            // The island stage stops at the first bad island and marks only that island's cell.
            if (island.linkCount() > island.target) {
                this.cells[island.index].inError = true;
                islandHint = new Hint();
                islandHint.setMessage(R.string.error_too_many);
                break;
            }
            if (island.target > island.potentialCount()) {
                this.cells[island.index].inError = true;
                islandHint = new Hint();
                islandHint.setMessage(R.string.error_too_few);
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
            // Starting at cellCount lets any real group take the place; on equal sizes the first
            // group in list order is kept.
            int minSize = this.cellCount;
            for (Object element : groups) {
                Set set = (Set) element;
                if (set.size() < minSize) {
                    minSize = set.size();
                    smallest = set;
                }
            }
            for (Object element : smallest) {
                this.cells[((Number) element).intValue()].inError = true;
            }
            connectionHint = new Hint();
            connectionHint.setMessage(R.string.error_split);
        } else {
            connectionHint = null;
        }
        return connectionHint;
    }

    /**
     * Proposes shade 2 for each shade-0 orthogonal neighbour of every shade-1 cell; grid mode
     * stops at the first shade-1 cell that has such a neighbour. Example: width 4, i 5 is row 1,
     * column 1, with neighbours 1, 6, 9 and 4.
     */
    public final Object findSurroundedCells(boolean applyToGrid) {
        ArrayList cellsToMove = new ArrayList();
        for (int i = 0; i < this.cellCount; i++) {
            if (this.cells[i].shade == 1) {
                int column = i % this.width;
                int row = i / this.width;
                Integer[] neighbors = {
                        row - 1 >= 0 ? Integer.valueOf(i - this.width) : null,
                        column + 1 < this.width ? Integer.valueOf(i + 1) : null,
                        row + 1 < this.width ? Integer.valueOf(this.width + i) : null,
                        column - 1 >= 0 ? Integer.valueOf(i - 1) : null};
                boolean found = false;
                for (Integer index : neighbors) {
                    if (index != null && this.cells[index.intValue()].shade == 0) {
                        if (applyToGrid) {
                            this.cells[index.intValue()].circleMark = true;
                            found = true;
                        } else {
                            cellsToMove.add(new Move(index.intValue(), 0, 0, 2, false));
                        }
                    }
                }
                if (applyToGrid && found) {
                    this.cells[i].viewerMark = true;
                    Hint hint = new Hint();
                    hint.setMessage(R.string.hint_surrounded);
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
     * Sets each shade-0 cell to shade 1 for a moment and asks Connectivity whether the board then
     * has more than one group; if so the cell is proposed as shade 2.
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
                        this.cells[i].circleMark = true;
                        found = true;
                    } else {
                        cellsToMove.add(new Move(i, 0, 0, 2, false));
                    }
                }
                // The shade goes back to 0 before any return, so only the marks remain changed on
                // the grid.
                this.cells[i].setShade(0);
                if (applyToGrid && found) {
                    Hint hint = new Hint();
                    hint.setMessage(R.string.hint_split);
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
     * For each incomplete island, sets each limit cell to shade 2 for a trial; if the island's
     * linkCount then passes its target, that limit cell is proposed as shade 1. Example: target 3,
     * linkCount 2, and an east limit followed by two shade-2 cells makes linkCount 5 during the
     * trial.
     */
    public final Object findUnderfilledHint(boolean applyToGrid) {
        ArrayList movesToMake = new ArrayList();
        Iterator it = this.floorPlan.islands().iterator();
        while (it.hasNext()) {
            Island island = (Island) it.next();
            if (island.linkCount() != island.target) {
                // The limits are copied first, because refreshCandidates rewrites island.limits
                // inside the loop.
                ArrayList limitCells = new ArrayList();
                for (Integer limitCell : island.limits) {
                    if (limitCell != null) {
                        limitCells.add(limitCell);
                    }
                }
                for (Object element : CollectionsKt.toList(limitCells)) {
                    int cellIndex = ((Number) element).intValue();
                    this.cells[cellIndex].setShade(2);
                    island.refreshCandidates();
                    boolean found = false;
                    if (!(island.linkCount() <= island.target)) {
                        if (applyToGrid) {
                            this.cells[cellIndex].errorMark = true;
                            found = true;
                        } else {
                            movesToMake.add(new Move(cellIndex, 0, 0, 1, false));
                        }
                    }
                    // The cell is set back to 0 and the island refreshed so that reachable and
                    // limits match the grid again for the next limit cell and for later callers.
                    this.cells[cellIndex].setShade(0);
                    island.refreshCandidates();
                    if (applyToGrid && found) {
                        this.cells[island.index].viewerMark = true;
                        Hint hint = new Hint();
                        hint.setMessage(R.string.hint_underfilled);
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
     * For each shade-0 cell, tries the cell as shade 1 with its shade-0 neighbours as shade 2,
     * then refreshes every island; if any island goes over its target, the cell is proposed as
     * shade 2 instead.
     */
    public final Object findCutHint(boolean applyToGrid) {
        ArrayList cellsToMove = new ArrayList();
        for (int i = 0; i < this.cellCount; i++) {
            if (this.cells[i].shade == 0) {
                List trialShades = CollectionsKt.arrayListOf(new Pair[]{new Pair(Integer.valueOf(i), Integer.valueOf(1))});
                for (Object element : neighborIndices(i, DIRECTIONS)) {
                    int neighbor = ((Number) element).intValue();
                    if (this.cells[neighbor].shade == 0) {
                        trialShades.add(new Pair(Integer.valueOf(neighbor), Integer.valueOf(2)));
                    }
                }
                for (Object element : trialShades) {
                    Pair match = (Pair) element;
                    this.cells[((Number) match.getFirst()).intValue()].setShade(((Number) match.getSecond()).intValue());
                }
                PuzzleDialogBinding plan = this.floorPlan;
                for (Object island : ((Map) plan.islandsByIndex).values()) {
                    ((Island) island).refreshCandidates();
                }
                ArrayList overfullIslands = new ArrayList();
                for (Object element : plan.islands()) {
                    Island island = (Island) element;
                    if (island.linkCount() > island.target) {
                        overfullIslands.add(element);
                    }
                }
                boolean found = false;
                if (!overfullIslands.isEmpty()) {
                    if (applyToGrid) {
                        this.cells[i].circleMark = true;
                        // Only the first overfull island gets a viewerMark.
                        this.cells[((Island) overfullIslands.get(0)).index].viewerMark = true;
                        found = true;
                    } else {
                        cellsToMove.add(new Move(i, 0, 0, 2, false));
                    }
                }
                // Every cell changed by the trial had shade 0, so all of them are set back to 0,
                // and the islands are refreshed again to match the grid.
                for (Object element : trialShades) {
                    this.cells[((Number) ((Pair) element).getFirst()).intValue()].setShade(0);
                }
                for (Object island : ((Map) plan.islandsByIndex).values()) {
                    ((Island) island).refreshCandidates();
                }
                if (applyToGrid && found) {
                    Hint hint = new Hint();
                    hint.setMessage(R.string.hint_cut);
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
     * Tries each shade-0 cell as shade 2, refreshes the plan, applies deductions and runs
     * checkErrors; if that yields errors, the cell is proposed as shade 1 and the cells in error
     * get a viewerMark. Only the first such cell is returned.
     */
    public final Object findTrialHint(boolean applyToGrid) {
        for (int i = 0; i < this.cellCount; i++) {
            Cell currentCell = this.cells[i];
            if (currentCell.shade == 0) {
                currentCell.setShade(2);
                PuzzleDialogBinding plan = this.floorPlan;
                plan.refresh();
                plan.applyDeductions();
                // This reads hasError before checkErrors recomputes it below.
                if (this.hasError) {
                    throw new IllegalStateException("Grid should not contain error".toString());
                }
                this.hasError = checkErrors() != null;
                ArrayList errorCellIndices = null;
                if (this.hasError) {
                    ArrayList errorCells = new ArrayList();
                    for (Cell cell : this.cells) {
                        if (cell.inError) {
                            errorCells.add(cell);
                        }
                    }
                    errorCellIndices = new ArrayList(CollectionsKt.collectionSizeOrDefault(errorCells, 10));
                    for (Object element : errorCells) {
                        errorCellIndices.add(Integer.valueOf(((Cell) element).index));
                    }
                }
                // Only cell i is set back here, followed by plan.refresh; a grid that still shows
                // errors afterwards throws.
                this.cells[i].setShade(0);
                plan.refresh();
                this.hasError = checkErrors() != null;
                if (this.hasError) {
                    throw new IllegalStateException("Grid should not contain error".toString());
                }
                if (errorCellIndices != null && !errorCellIndices.isEmpty()) {
                    if (applyToGrid) {
                        for (Object element : errorCellIndices) {
                            this.cells[((Number) element).intValue()].viewerMark = true;
                        }
                        this.cells[i].errorMark = true;
                        Hint hint = new Hint();
                        hint.setMessage(R.string.hint_trial);
                        return hint;
                    }
                    // List mode returns a single move, shade 1 for the trial cell.
                    return CollectionsKt.listOf(new Move(i, 0, 0, 1, false));
                }
            }
        }
        return null;
    }

    /**
     * Works like findTrialHint but uses the same trial as findCutHint, the cell as shade 1 and its
     * shade-0 neighbours as shade 2. If deductions then lead to errors, the cell is proposed as
     * shade 2 and gets a circleMark.
     */
    public final Object findTrialHintAlt(boolean applyToGrid) {
        for (int i = 0; i < this.cellCount; i++) {
            if (this.cells[i].shade == 0) {
                List trialShades = CollectionsKt.arrayListOf(new Pair[]{new Pair(Integer.valueOf(i), Integer.valueOf(1))});
                for (Object element : neighborIndices(i, DIRECTIONS)) {
                    int neighbor = ((Number) element).intValue();
                    if (this.cells[neighbor].shade == 0) {
                        trialShades.add(new Pair(Integer.valueOf(neighbor), Integer.valueOf(2)));
                    }
                }
                for (Object element : trialShades) {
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
                ArrayList errorCellIndices = null;
                if (this.hasError) {
                    ArrayList errorCells = new ArrayList();
                    for (Cell cell : this.cells) {
                        if (cell.inError) {
                            errorCells.add(cell);
                        }
                    }
                    errorCellIndices = new ArrayList(CollectionsKt.collectionSizeOrDefault(errorCells, 10));
                    for (Object element : errorCells) {
                        errorCellIndices.add(Integer.valueOf(((Cell) element).index));
                    }
                }
                // Every cell in the trial had shade 0, so each is set back to 0 before the plan is
                // refreshed and checked again.
                for (Object element : trialShades) {
                    this.cells[((Number) ((Pair) element).getFirst()).intValue()].setShade(0);
                }
                plan.refresh();
                this.hasError = checkErrors() != null;
                if (this.hasError) {
                    throw new IllegalStateException("Grid should not contain error".toString());
                }
                if (errorCellIndices != null && !errorCellIndices.isEmpty()) {
                    if (applyToGrid) {
                        for (Object element : errorCellIndices) {
                            this.cells[((Number) element).intValue()].viewerMark = true;
                        }
                        this.cells[i].circleMark = true;
                        Hint hint = new Hint();
                        hint.setMessage(R.string.hint_trial_alt);
                        return hint;
                    }
                    return CollectionsKt.listOf(new Move(i, 0, 0, 2, false));
                }
            }
        }
        return null;
    }
}
