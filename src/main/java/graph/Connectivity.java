/*
 * Splits the cells whose shade is not 1 into groups that are connected through the neighbours
 * neighborIndices gives for Board.DIRECTIONS, using a breadth-first search. In a one-row board of
 * three cells with the middle one at shade 1, the result is {0} and {2}.
 */
package graph;

import app.board.Board;
import app.puzzle.PuzzleSolver;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Connectivity {
    private Connectivity() {
    }

    /**
     * The groups of cells that are not filled (shade != 1), each joined orthogonally.
     */
    public static ArrayList<Set<Integer>> connectedGroups(PuzzleSolver grid) {
        ArrayList<Set<Integer>> groups = new ArrayList<>();
        // A cell is marked once it is queued, so each cell joins at most one group and is never
        // queued twice.
        boolean[] seen = new boolean[grid.cellCount];
        for (int start = 0; start < grid.cellCount; start++) {
            // A cell with shade 1 starts no group and is never entered, so it separates the groups
            // around it.
            if (seen[start] || grid.cells[start].shade == 1) {
                continue;
            }
            Set<Integer> group = new LinkedHashSet<>();
            ArrayDeque<Integer> queue = new ArrayDeque<>();
            seen[start] = true;
            queue.add(start);
            while (!queue.isEmpty()) {
                int cell = queue.poll();
                group.add(cell);
                for (Object neighbor : grid.neighborIndices(cell, Board.DIRECTIONS)) {
                    int next = (Integer) neighbor;
                    if (!seen[next] && grid.cells[next].shade != 1) {
                        seen[next] = true;
                        queue.add(next);
                    }
                }
            }
            groups.add(group);
        }
        return groups;
    }
}
