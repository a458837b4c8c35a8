package move;

/**
 * One cell change: the cell index, its value, the shade it had and the shade it gets.
 */
public final class Move {
    public final int cell;
    public final int value;
    public final int previousShade;
    public final int shade;
    public final boolean valueChange;

    public Move(int cell, int value, int previousShade, int shade, boolean valueChange) {
        this.cell = cell;
        this.value = value;
        this.previousShade = previousShade;
        this.shade = shade;
        this.valueChange = valueChange;
    }
}
