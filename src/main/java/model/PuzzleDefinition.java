package model;

import config.BoardConfig;

/**
 * A square puzzle: values holds each cell's clue (0 for none), shades the player's shades (null
 * for a new puzzle). Clue cells are open, and their value and shade can't change.
 */
public final class PuzzleDefinition extends BoardConfig {
    public PuzzleDefinition(int size, int[] values, int[] shades) {
        super(size, size);
        this.values = values;
        this.shades = shades != null ? shades.clone() : new int[values.length];
        this.lockedFlags = new boolean[values.length];
        for (int i = 0; i < values.length; i++) {
            if (values[i] != 0) {
                this.lockedFlags[i] = true;
                this.shades[i] = 2;
            }
        }
        this.fixedFlags = this.lockedFlags;
    }
}
