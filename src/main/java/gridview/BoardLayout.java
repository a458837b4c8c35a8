package gridview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

import views.ViewUtils;

/**
 * The geometry of a square board drawn in a view: where the grid, its cells, lines, circles and
 * numbers go. setup() computes it for a board size and the view size.
 */
public final class BoardLayout {
    public final Context context;
    public final int lineWidth;
    public final int touchMargin;
    public final int defaultBarHeight;
    public int viewWidth;
    public int viewHeight;
    public int size;
    public boolean ready;
    /** The side of the board in pixels, grid lines included. */
    public int boardSize;
    public int cellSize;
    public float gridLeft;
    public float gridTop;
    public float circleRadius;
    public Rect boardRect;
    public Rect[] cellRects;
    /** x, y of each cell's number: x at index * 2, y at index * 2 + 1. */
    public float[] textPositions;
    /** The grid lines for Canvas.drawLines: x0, y0, x1, y1 each. */
    public float[] gridLines;

    public BoardLayout(Context context) {
        this.context = context;
        this.lineWidth = ViewUtils.dpToPxRounded(context, 1f);
        this.touchMargin = ViewUtils.dpToPxRounded(context, 16f);
        this.defaultBarHeight = ViewUtils.dpToPxRounded(context, 56f);
    }

    /** Lays out a size x size board in the view; paint gets the numbers' text size. */
    public void setup(int size, Paint paint) {
        this.size = size;
        int margin = ViewUtils.dpToPxRounded(context, 8f);
        int available = Math.min(viewWidth, viewHeight) - 2 * margin;
        ready = size > 0 && available > size * (lineWidth + 1);
        if (!ready) {
            return;
        }
        cellSize = (available - lineWidth) / size;
        boardSize = cellSize * size + lineWidth;
        gridLeft = (viewWidth - boardSize) / 2f;
        gridTop = (viewHeight - boardSize) / 2f;
        boardRect = computeBoardRect();
        paint.setTextSize(cellSize * 0.55f);
        circleRadius = cellSize * 0.35f;
        cellRects = new Rect[size * size];
        textPositions = new float[size * size * 2];
        float textOffset = -(paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < size * size; i++) {
            cellRects[i] = computeCellRect(i);
            float[] center = cellCenter(i);
            textPositions[i * 2] = center[0];
            textPositions[i * 2 + 1] = center[1] + textOffset;
        }
        gridLines = new float[(size + 1) * 8];
        for (int i = 0; i <= size; i++) {
            float offset = i * cellSize + lineWidth / 2f;
            int at = i * 8;
            gridLines[at] = gridLeft + offset;
            gridLines[at + 1] = gridTop;
            gridLines[at + 2] = gridLeft + offset;
            gridLines[at + 3] = gridTop + boardSize;
            gridLines[at + 4] = gridLeft;
            gridLines[at + 5] = gridTop + offset;
            gridLines[at + 6] = gridLeft + boardSize;
            gridLines[at + 7] = gridTop + offset;
        }
    }

    public Rect computeBoardRect() {
        int left = Math.round(gridLeft);
        int top = Math.round(gridTop);
        return new Rect(left, top, left + boardSize, top + boardSize);
    }

    /** The inside of a cell, between its grid lines. */
    public Rect computeCellRect(int index) {
        int left = Math.round(gridLeft) + index % size * cellSize + lineWidth;
        int top = Math.round(gridTop) + index / size * cellSize + lineWidth;
        return new Rect(left, top, left + cellSize - lineWidth, top + cellSize - lineWidth);
    }

    public float[] cellCenter(int index) {
        float half = (cellSize + lineWidth) / 2f;
        return new float[]{gridLeft + index % size * cellSize + half, gridTop + index / size * cellSize + half};
    }

    /** The cell under a point of the view, or null off the grid. */
    public Integer cellAt(float x, float y) {
        if (!ready) {
            return null;
        }
        int column = (int) Math.floor((x - gridLeft) / cellSize);
        int row = (int) Math.floor((y - gridTop) / cellSize);
        if (column < 0 || row < 0 || column >= size || row >= size) {
            return null;
        }
        return row * size + column;
    }
}
