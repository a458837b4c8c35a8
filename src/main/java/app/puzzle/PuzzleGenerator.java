/*
 * Generates a puzzle by repeating one try. It builds a random shaded layout in which no two shaded
 * cells neighbour one another along Board.DIRECTIONS and Connectivity.connectedGroups finds a
 * single group. It then writes the visible-cell count into a shuffled two fifths of the open
 * cells. Finally it replays PuzzleSolver hints from those clues alone. The clues are returned only
 * if every hint agrees with the layout and no cell is left undecided.
 */
package app.puzzle;

import app.board.Board;
import app.board.Cell;
import model.PuzzleDefinition;
import move.Move;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Makes puzzles: a random solution, numbers on some of its open cells, kept only when
 * PuzzleSolver.findHint() decides every cell from the numbers alone. Each hint is forced by the
 * numbers, so a puzzle kept this way has exactly one solution.
 */
public final class PuzzleGenerator {
    private final Random random;

    public PuzzleGenerator(Random random) {
        this.random = random;
    }

    /** The clues (0 for none) of a new size x size puzzle, or null after attempts failures. */
    public int[] generate(int size, int attempts) {
        for (int attempt = 0; attempt < attempts; attempt++) {
            boolean[] filled = randomSolution(size);
            int[] clues = new int[size * size];
            List<Integer> open = new ArrayList<>();
            for (int i = 0; i < clues.length; i++) {
                if (!filled[i]) {
                    open.add(i);
                }
            }
            Collections.shuffle(open, this.random);
            // The clue count is two fifths of the open cells, rounded down, with a minimum of 2:
            // 20 open cells give 8 clues, and 3 open cells give 2.
            for (int i = 0; i < Math.max(2, open.size() * 2 / 5); i++) {
                clues[open.get(i)] = visibleCount(filled, size, open.get(i));
            }
            // A failed check discards both layout and clues, and the next attempt starts from a
            // new random layout.
            if (solves(size, clues, filled)) {
                return clues;
            }
        }
        return null;
    }

    /** Whether the hints alone shade every cell as in the solution. */
    static boolean solves(int size, int[] clues, boolean[] filled) {
        // The solver gets only the clues, never the layout it is checked against.
        PuzzleSolver solver = new PuzzleSolver(new PuzzleDefinition(size, clues, null));
        if (solver.hasError) {
            return false;
        }
        List moves;
        while ((moves = solver.findHint()) != null) {
            for (Object element : moves) {
                Move move = (Move) element;
                // Shade 1 means shaded. A hint that shades a cell the layout leaves open, or opens
                // one the layout shades, ends the check.
                if ((move.shade == 1) != filled[move.cell]) {
                    return false;
                }
                solver.cells[move.cell].setShade(move.shade);
            }
            // Progress is updated after each batch, so the error check and the next findHint see
            // the new shades.
            solver.updateProgress();
            if (solver.hasError) {
                return false;
            }
        }
        // Hints have run out; a cell still at shade 0 means the clues do not decide it.
        for (Cell cell : solver.cells) {
            if (cell.shade == 0) {
                return false;
            }
        }
        return solver.isComplete();
    }

    private boolean[] randomSolution(int size) {
        boolean[] filled = new boolean[size * size];
        // With all-zero clues this solver serves only as a board for neighbour lookups and
        // connectivity, and its shades mirror filled.
        PuzzleSolver grid = new PuzzleSolver(new PuzzleDefinition(size, new int[size * size], null));
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < filled.length; i++) {
            order.add(i);
        }
        Collections.shuffle(order, this.random);
        for (int cell : order) {
            // Each cell in the shuffled order is tried with probability one in three.
            if (this.random.nextInt(3) != 0) {
                continue;
            }
            boolean touches = false;
            for (Object neighbor : grid.neighborIndices(cell, Board.DIRECTIONS)) {
                touches |= filled[(Integer) neighbor];
            }
            if (touches) {
                continue;
            }
            grid.cells[cell].setShade(1);
            // The trial shade is undone when it yields more than one connected group, which keeps
            // filled and grid in step.
            if (graph.Connectivity.connectedGroups(grid).size() > 1) {
                grid.cells[cell].setShade(0);
            } else {
                filled[cell] = true;
            }
        }
        return filled;
    }

    private static int visibleCount(boolean[] filled, int size, int cell) {
        // Counting starts at 1 for the cell itself and extends in each direction until a filled
        // cell or the edge. On an empty 4x4 board, cell 5 (row 1, column 1) sees 1 + 1 up + 2 down
        // + 1 left + 2 right = 7.
        int count = 1;
        int row = cell / size;
        int column = cell % size;
        for (int r = row - 1; r >= 0 && !filled[r * size + column]; r--) count++;
        for (int r = row + 1; r < size && !filled[r * size + column]; r++) count++;
        for (int c = column - 1; c >= 0 && !filled[row * size + c]; c--) count++;
        for (int c = column + 1; c < size && !filled[row * size + c]; c++) count++;
        return count;
    }
}
