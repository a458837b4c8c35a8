package binding;

import app.board.Board;
import app.puzzle.Island;
import app.puzzle.PuzzleSolver;
import board.Direction;
import kotlin.Pair;
import move.Move;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The solver's island plan: the numbered cells of a board and what each of them can still see.
 */
public final class PuzzleDialogBinding {
    public Board grid;
    public int[] islandIndices;
    public Map islandsByIndex;
    /** Cells that applyDeductions() shaded; refresh() puts them back to undecided. */
    private final List<Integer> deducedCells = new ArrayList<>();

    /** The islands in islandIndices order. */
    public final List<Island> islands() {
        List<Island> result = new ArrayList<>(this.islandIndices.length);
        for (int index : this.islandIndices) {
            result.add((Island) this.islandsByIndex.get(index));
        }
        return result;
    }

    /**
     * Undoes applyDeductions(), then recomputes every island's reachable cells, limits, potential
     * and blocked cells.
     */
    public final void refresh() {
        for (int cell : this.deducedCells) {
            this.grid.cells[cell].setShade(0);
        }
        this.deducedCells.clear();
        update();
    }

    /**
     * Shades, until refresh(), the cells that the cheaper finders force, again and again until
     * none forces more or the board shows an error.
     */
    public final void applyDeductions() {
        PuzzleSolver solver = (PuzzleSolver) this.grid;
        while (true) {
            update();
            if (solver.checkErrors() != null) {
                return;
            }
            Object moves = solver.findSurroundedCells(false);
            if (moves == null) moves = solver.findSplitHint(false);
            if (moves == null) moves = solver.findCompleteIslandHint(false);
            if (moves == null) moves = solver.findBridgeHint(false);
            if (moves == null) moves = solver.findUnderfilledHint(false);
            if (moves == null) moves = solver.findFillHint(false);
            if (moves == null) {
                return;
            }
            for (Object element : (List) moves) {
                Move move = (Move) element;
                if (this.grid.cells[move.cell].shade == 0) {
                    this.grid.cells[move.cell].setShade(move.shade);
                    this.deducedCells.add(move.cell);
                }
            }
        }
    }

    private void update() {
        for (Island island : islands()) {
            island.refreshCandidates();
            int reachableSum = island.linkCount() - 1;
            for (Object entry : Direction.ENTRIES) {
                int d = ((Direction) entry).ordinal();
                List potential = island.potential[d];
                potential.clear();
                // The island sees at least the reachable cells of the other directions, so this
                // direction can add at most cap cells.
                int cap = island.target - 1 - (reachableSum - island.reachable[d].size());
                Pair step = (Pair) Board.DIRECTIONS.get(d);
                List<Integer> line = new ArrayList<>();
                int best = island.reachable[d].size();
                Integer cell = this.grid.neighborIndex(island.index, step);
                while (cell != null && this.grid.cells[cell].shade != 1 && line.size() < cap) {
                    line.add(cell);
                    cell = this.grid.neighborIndex(cell, step);
                    // Seeing line.size() cells needs the next cell filled or the edge, so an open
                    // next cell rules that count out.
                    if (cell == null || this.grid.cells[cell].shade != 2) {
                        best = Math.max(best, line.size());
                    }
                }
                for (int i = 0; i < best; i++) {
                    potential.add(i < line.size() ? line.get(i) : island.reachable[d].get(i));
                }
                Integer last = best == 0 ? Integer.valueOf(island.index) : (Integer) potential.get(best - 1);
                island.blocked[d] = this.grid.neighborIndex(last, step);
            }
        }
    }
}
