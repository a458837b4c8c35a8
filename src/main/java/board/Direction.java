package board;

import java.util.Arrays;
import java.util.List;

/**
 * The four orthogonal directions, in the order of Board.DIRECTIONS: up, right, down, left. The
 * per-direction arrays of an Island are indexed by ordinal().
 */
public enum Direction {
    UP, RIGHT, DOWN, LEFT;

    public static final List ENTRIES = Arrays.asList(values());
}
