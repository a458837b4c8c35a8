package config;

/**
 * What a Board is built from. Every per-cell array that is not null holds rows * columns entries;
 * a null array gives zeros (or false) for every cell.
 */
public class BoardConfig {
    public final int rows;
    public final int columns;
    public int[] partition;
    public int[] values;
    public boolean[] lockedFlags;
    public int[] shades;
    public boolean[] fixedFlags;

    public BoardConfig(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }
}
