/*
 * Bookkeeping for one numbered cell, with its index, its target taken from the cell value, and
 * four per-direction slots indexed by Direction ordinal. refreshCandidates walks outward from the
 * cell in each direction, collecting the run of shade-2 cells into reachable and recording the
 * first cell of any other shade except 1 in limits. linkCount and potentialCount each add one for
 * the cell itself to the total size of reachable or potential. The arrays have four slots, so
 * Direction is expected to have four entries matching Board.DIRECTIONS by ordinal.
 */
package app.puzzle;

import kotlin.Pair;

import binding.PuzzleDialogBinding;

import app.board.Board;
import board.Direction;

import java.util.ArrayList;
import java.util.List;

public final class Island {
    public final int index;
    public final int target;
    public final PuzzleSolver grid;
    public final PuzzleDialogBinding floorPlan;
    public final List[] reachable = {new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList()};
    /**
     * A slot stays null when its walk stopped at a shade-1 cell or at the board edge.
     */
    public final Integer[] limits = {null, null, null, null};
    public final List[] potential = {new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList()};
    public final Integer[] blocked = {null, null, null, null};

    public Island(int index, int target, PuzzleSolver grid, PuzzleDialogBinding floorPlan) {
        this.index = index;
        this.target = target;
        this.grid = grid;
        this.floorPlan = floorPlan;
    }

    public final int potentialCount() {
        int sum = 0;
        for (List list : this.potential) {
            sum += list.size();
        }
        // The 1 counts the island's own cell, so an island with empty potential lists gives 1.
        return 1 + sum;
    }

    public final int linkCount() {
        int sum = 0;
        for (List list : this.reachable) {
            sum += list.size();
        }
        return 1 + sum;
    }

    public final void refreshCandidates() {
        // Limits are reset first so that a direction whose walk now ends at an edge or at a
        // shade-1 cell keeps no old limit; the reachable lists are cleared per direction below.
        for (int i = 0; i < 4; i++) {
            this.limits[i] = null;
        }
        for (Object entry : Direction.ENTRIES) {
            Direction d = (Direction) entry;
            List cellsInDirection = this.reachable[d.ordinal()];
            cellsInDirection.clear();
            Pair step = (Pair) Board.DIRECTIONS.get(d.ordinal());
            Integer currentCell = this.grid.neighborIndex(this.index, step);
            while (currentCell != null) {
                int currentIndex = currentCell.intValue();
                // Shade 1 ends the walk without recording a limit.
                if (this.grid.cells[currentIndex].shade == 1) {
                    break;
                }
                // Example: with shades 2, 2, 0 east of the island and nothing elsewhere, reachable
                // east holds two cells, linkCount is 3, and the shade-0 cell becomes the east
                // limit.
                if (this.grid.cells[currentIndex].shade != 2) {
                    this.limits[d.ordinal()] = currentCell;
                    break;
                }
                cellsInDirection.add(currentCell);
                currentCell = this.grid.neighborIndex(currentCell, step);
            }
        }
    }
}
