/*
 * Renders a Kuromasu board on a canvas and turns touches into shade changes on the puzzle held by
 * a PuzzleViewModel. The constructor reads theme colours into a set of paints. Setting the view
 * model or a size change runs BoardLayout.setup, and onDraw then relies on that layout for cell
 * rects, centers, text positions and grid lines. onDraw paints cell backgrounds from the displayed
 * puzzle's shades, then error circles, markers and viewer numbers, then grid lines, and finally
 * registers system gesture exclusion rects. On ACTION_UP, onTouchEvent either marks a multi-cell
 * selection or cycles one tapped cell, applies the change to the view model's puzzle as a
 * MoveBatch, calls onBoardChanged and resets the public gesture fields.
 */
package com.cybetro.grid_puzzle.kuromasu.ui.puzzle.view;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import viewmodel.PuzzleViewModel;

import listeners.ValueListener;

import kotlin.collections.CollectionsKt;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.board.Board;
import app.board.Cell;
import app.puzzle.Island;

import views.ViewUtils;

import game.Puzzle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import gridview.BoardLayout;
import gridview.TouchGestures;

import com.cybetro.grid_puzzle.kuromasu.R;

import kotlin.math.MathKt;

import move.Move;

import moves.MoveBatch;

public final class KuromasuView extends View {
    /**
     * In onDraw this flag is ORed with the view model's showErrors flag, so error circles are
     * drawn if either one is true.
     */
    public boolean highlightErrors = true;
    /**
     * Only chooses between highlightNumberPaint and numberPaint for finished viewers; it does not
     * affect cell fills or markers.
     */
    public boolean highlightFinishedViewers = true;
    /**
     * Stays null until setKuromasuViewModel is called; while it is null onDraw returns early and
     * taps change nothing.
     */
    public PuzzleViewModel kuromasuViewModel;
    /**
     * Holds the board geometry; its ready flag gates drawing, grid hit-testing and the exclusion
     * rects.
     */
    public final BoardLayout gridLayout;
    /**
     * Flat fills have no flags, while text and circle paints are anti-aliased. backgroundPaint
     * takes the grid line colour, so gaps between cell rects show as lines.
     */
    public final Paint cellPaint, blackCellPaint, markedCellPaint, selectedCellPaint, backgroundPaint, linePaint, numberPaint, highlightNumberPaint,
            errorPaint, finishedViewerPaint, viewerMarkPaint, hintCirclePaint, circleMarkPaint;
    /**
     * Pixel height from the theme's actionBarSize, or null when the theme does not resolve it;
     * onSizeChanged then falls back to the layout's defaultBarHeight.
     */
    public Integer actionBarSize;
    /**
     * Zero, assigned in the static block; used as the loop start, the "no number" value and the
     * animator's start value.
     */
    public static final int defaultState;
    /**
     * This class only reads multiSelect and ignoreTouch on ACTION_UP and clears all three there;
     * touchOutsideGrid is set on ACTION_DOWN to true when the press lands inside the grid plus its
     * touch margin.
     */
    public boolean multiSelect, ignoreTouch, touchOutsideGrid;
    /**
     * Counts from 0 to 100 over 500 ms after a 700 ms start delay, sending updates to a
     * ValueListener built with this view; nothing in this class starts it.
     */
    public final ValueAnimator animator;
    public final GestureDetector gestureDetector;
    /**
     * Raw set of boxed cell indices kept in insertion order; onDraw fills these cells with
     * selectedCellPaint and ACTION_UP turns them into an int array.
     */
    public final LinkedHashSet selectedCells;

    /**
     * Builds every paint, then reads colours from the KuromasuView styleable; any attribute
     * missing from the XML falls back to the unset_color resource.
     */
    public KuromasuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int defaultColor = ContextCompat.getColor(context, R.color.unset_color);
        this.gridLayout = new BoardLayout(context);
        this.cellPaint = new Paint();
        this.blackCellPaint = new Paint();
        this.markedCellPaint = new Paint();
        this.selectedCellPaint = new Paint();
        this.backgroundPaint = new Paint();
        this.linePaint = (new Paint());
        this.linePaint.setStrokeWidth(this.gridLayout.lineWidth);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.numberPaint = new Paint(1);
        this.numberPaint.setTextAlign(Paint.Align.CENTER);
        this.highlightNumberPaint = new Paint(1);
        this.highlightNumberPaint.setTextAlign(Paint.Align.CENTER);
        this.errorPaint = new Paint(1);
        this.finishedViewerPaint = new Paint(1);
        this.viewerMarkPaint = new Paint(1);
        this.hintCirclePaint = new Paint(1);
        Paint p = this.hintCirclePaint;
        this.circleMarkPaint = new Paint(1);
        Paint q = this.circleMarkPaint;
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.KuromasuView, 0, 0);
        try {
            int cellColor = arr.getColor(R.styleable.KuromasuView_cellColor, defaultColor);
            int blackCellColor = arr.getColor(R.styleable.KuromasuView_blackCellColor, defaultColor);
            int markedCellColor = arr.getColor(R.styleable.KuromasuView_markedCellColor, defaultColor);
            int selectedCellColor = arr.getColor(R.styleable.KuromasuView_selectedCellColor, defaultColor);
            int gridLineColor = arr.getColor(R.styleable.KuromasuView_gridLineColor, defaultColor);
            int circleColor = arr.getColor(R.styleable.KuromasuView_circleColor, defaultColor);
            int viewerMarkColor = arr.getColor(R.styleable.KuromasuView_viewerMarkColor, defaultColor);
            int finishedViewerColor = arr.getColor(R.styleable.KuromasuView_finishedViewerColor, defaultColor);
            int errorColor = arr.getColor(R.styleable.KuromasuView_errorColor, defaultColor);
            int numberColor = arr.getColor(R.styleable.KuromasuView_numberColor, defaultColor);
            int highlightNumberColor = arr.getColor(R.styleable.KuromasuView_highlightNumberColor, defaultColor);
            this.cellPaint.setColor(cellColor);
            this.blackCellPaint.setColor(blackCellColor);
            this.markedCellPaint.setColor(markedCellColor);
            this.selectedCellPaint.setColor(selectedCellColor);
            this.numberPaint.setColor(numberColor);
            this.highlightNumberPaint.setColor(highlightNumberColor);
            this.linePaint.setColor(gridLineColor);
            this.backgroundPaint.setColor(gridLineColor);
            this.errorPaint.setColor(errorColor);
            this.finishedViewerPaint.setColor(finishedViewerColor);
            this.viewerMarkPaint.setColor(viewerMarkColor);
            p.setColor(circleColor);
            // Hint circles start fully transparent (alpha 0) while keeping circleColor;
            // circleMarkPaint gets the same colour at full alpha.
            p.setAlpha(defaultState);
            q.setColor(circleColor);
        } finally {
            // Recycled in finally so the TypedArray is released even if a colour lookup throws.
            arr.recycle();
        }
        TypedValue tv = new TypedValue();
        // actionBarSize is set only when the attribute resolves, converting the complex dimension
        // to whole pixels with the display metrics.
        if (context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            this.actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data, metrics);
        }
        try {
            Typeface font;
            // A restricted context cannot load resources, so a null typeface, meaning the default
            // one, is set instead.
            if (context.isRestricted()) {
                font = null;
            } else {
                font = ResourcesCompat.getFont(context, R.font.puzzle_numbers);
            }
            this.numberPaint.setTypeface(font);
            this.highlightNumberPaint.setTypeface(font);
        } catch (Resources.NotFoundException e) {
            // Keep the default typeface
        }
        this.gestureDetector = new GestureDetector(context, new TouchGestures(this));
        this.selectedCells = new LinkedHashSet();
        this.animator = ValueAnimator.ofInt(defaultState, 100);
        this.animator.setStartDelay(700L);
        this.animator.setDuration(500L);
        this.animator.addUpdateListener(new ValueListener(1, this));
    }

    public final boolean getHighlightErrors() {
        return highlightErrors;
    }

    public final void setHighlightErrors(boolean highlightErrors) {
        this.highlightErrors = highlightErrors;
    }

    public final boolean getHighlightFinishedViewers() {
        return highlightFinishedViewers;
    }

    public final void setHighlightFinishedViewers(boolean highlightFinishedViewers) {
       this.highlightFinishedViewers = highlightFinishedViewers;
    }

    public final PuzzleViewModel getKuromasuViewModel() {
        return this.kuromasuViewModel;
    }

    /**
     * Stores the model and, when it is non-null, lays out the grid for the displayed puzzle's row
     * count, or 0 if nothing is displayed. highlightNumberPaint copies numberPaint's text size
     * after setup so both number styles match. Passing null only clears the field, with no redraw.
     */
    public final void setKuromasuViewModel(PuzzleViewModel kuromasuViewModel) {
        this.kuromasuViewModel = kuromasuViewModel;
        if (this.kuromasuViewModel != null) {
            Puzzle displayed = this.kuromasuViewModel.displayedPuzzle;
            int boardSize = displayed != null ? displayed.board.rows : 0;
            Paint textPaint = this.numberPaint;
            this.gridLayout.setup(boardSize, textPaint);
            this.highlightNumberPaint.setTextSize(textPaint.getTextSize());
            this.invalidate();
        }
    }

    /**
     * Draws nothing until the layout is ready, a model is set and the displayed board has at least
     * one cell.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BoardLayout gridLayout = this.gridLayout;
        if (!gridLayout.ready) {
            return;
        }
        PuzzleViewModel viewModel = this.kuromasuViewModel;
        if (viewModel == null) {
            return;
        }
        Puzzle displayed = viewModel.displayedPuzzle;
        if ((displayed != null ? displayed.board.cellCount : defaultState) <= 0) {
            return;
        }
        // Error circles follow either flag, but the per-cell markers appear only when the model's
        // showErrors is set.
        boolean highlightCellErrors = this.highlightErrors || viewModel.showErrors;
        boolean showErrors = viewModel.showErrors;
        Rect backgroundRect = gridLayout.boardRect;
        if (backgroundRect == null) backgroundRect = gridLayout.computeBoardRect();
        // Filling the whole board rect with the line colour first means the cell rects drawn over
        // it leave the gaps showing as grid.
        canvas.drawRect(backgroundRect, this.backgroundPaint);

        Puzzle puzzle = viewModel.displayedPuzzle;
        int cellCount = puzzle != null ? puzzle.board.cellCount : defaultState;
        for (int i = defaultState; i < cellCount; ++i) {
            Puzzle displayedPuzzle = viewModel.displayedPuzzle;
            Cell cell = displayedPuzzle != null ? (displayedPuzzle.board.cells[i]) : null;
            if (cell != null) {
                Rect[] cellRects = gridLayout.cellRects;
                Rect cellBackgroundRect = cellRects != null ? cellRects[i] : null;
                // Uses the cached rect when cellRects exists, and otherwise computes the rect for
                // this index.
                if (cellBackgroundRect == null) cellBackgroundRect = gridLayout.computeCellRect(i);
                Paint backgroundPaint;
                // Selection wins over shade, so a dragged-over cell shows as selected even if it
                // is black.
                if (this.selectedCells.contains(i)) {
                   backgroundPaint = this.selectedCellPaint;
                } else {
                    int cellValue = cell.shade;
                    if (cellValue == 1) {
                       backgroundPaint = this.blackCellPaint;
                    } else if (cellValue == 2 || viewModel.isSolved()) {
                       backgroundPaint = this.markedCellPaint;
                    } else {
                       backgroundPaint = this.cellPaint;
                    }
                }
                canvas.drawRect(cellBackgroundRect, backgroundPaint);
            }
        }

        puzzle = viewModel.displayedPuzzle;
        cellCount = puzzle != null ? puzzle.board.cellCount : defaultState;
        // A second pass runs after all backgrounds so that circles and numbers are never covered
        // by a neighbouring cell's rect.
        for (int i = defaultState; i < cellCount; ++i) {
            Puzzle displayedPuzzle = viewModel.displayedPuzzle;
            Cell cell = displayedPuzzle != null ? displayedPuzzle.board.cells[i] : null;
            if (cell != null) {
                int number = cell.value;
                int cellIndex = cell.index;
                // draw error circle
                if (highlightCellErrors && cell.inError) {
                    float radius = gridLayout.circleRadius;
                    float[] cellCenter = gridLayout.cellCenter(cellIndex);
                    canvas.drawCircle(cellCenter[0], cellCenter[1], radius, this.hintCirclePaint);
                }

                // draw cell marker
                if (showErrors) {
                    Paint marker = null;
                    // Only the first matching marker is drawn, in the order error, finished,
                    // circle, viewer, so a cell that is both finished and in error shows the error
                    // paint.
                    if (cell.errorMark) {
                        marker = errorPaint;
                    } else if (cell.finishedMark) {
                        marker = finishedViewerPaint;
                    } else if (cell.circleMark) {
                        marker = circleMarkPaint;
                    } else if (cell.viewerMark) {
                        marker = viewerMarkPaint;
                    }

                    if (marker != null) {
                        float signRadius = gridLayout.circleRadius;
                        float[] signCenter = gridLayout.cellCenter(cellIndex);
                        canvas.drawCircle(signCenter[0], signCenter[1], signRadius, marker);
                    }
                }

                Puzzle gamePuzzle = viewModel.puzzle;
                // The viewer comes from viewModel.puzzle, keyed by cell index, while the cell data
                // comes from displayedPuzzle; a cell with no island entry draws no number at all.
                Island viewer = gamePuzzle != null ? (Island) (((LinkedHashMap) gamePuzzle.board.floorPlan.islandsByIndex).get(i)) : null;
                if (viewer != null) {
                    // A viewer is finished when it sees its number and every non-empty boundary cell is black,
                    // or when the whole puzzle is solved
                    boolean highlightCellsAroundViewer = (viewer.linkCount() == viewer.target);
                    if (highlightCellsAroundViewer) {
                        for (Integer boundaryCell : viewer.blocked) {
                            if (boundaryCell == null)
                                continue;

                            // Boundary shades are read from the viewer's own grid, not from the
                            // displayed puzzle.
                            int nearCellValue = viewer.grid.cells[boundaryCell].shade;

                            if (nearCellValue != 1) {
                                highlightCellsAroundViewer = false;
                                break;
                            }
                        }
                    }

                    if (highlightCellsAroundViewer || viewModel.isSolved()) {
                        highlightCellsAroundViewer = true;
                    }

                    // draw viewer number
                    if (number != defaultState) {
                        // textPositions holds x,y pairs in one flat array, so cell 5 reads entries
                        // 10 and 11; without the array the text goes to the view origin.
                        float[] textPos = gridLayout.textPositions == null ? new float[]{0f, 0f} : new float[]{gridLayout.textPositions[cellIndex * 2], gridLayout.textPositions[(cellIndex * 2) + 1]};
                        String text = String.valueOf(number);
                        canvas.drawText(text, textPos[0], textPos[1],
                                highlightCellsAroundViewer && this.highlightFinishedViewers ? highlightNumberPaint : this.numberPaint);
                    }
                }
            }
        }

        float[] gridLines = gridLayout.gridLines;
        if (gridLines != null) {
            // Grid lines come last among the board drawing steps so no fill covers them.
            canvas.drawLines(gridLines, this.linePaint);
        }
            // Keep system edge gestures off the grid rows when the grid is close to the screen edge
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                List<Rect> exclude = CollectionsKt.emptyList();
                if (gridLayout.ready) {
                    Context layoutContext = gridLayout.context;
                    float dp;
                    if (Build.VERSION.SDK_INT >= 34) {
                        DisplayMetrics metrics = layoutContext.getResources().getDisplayMetrics();
                        // On API 34 and above, deriveDimension converts pixels back to dp; older
                        // versions divide by density, so 36 px at density 3 gives 12 dp.
                        dp = TypedValue.deriveDimension(TypedValue.COMPLEX_UNIT_DIP, gridLayout.gridLeft, metrics);
                    } else {
                        float density = layoutContext.getResources().getDisplayMetrics().density;
                        dp = gridLayout.gridLeft / density;
                    }
                    float dp_gridLeft = dp;
                    // Exclusion rects are built only when the grid starts less than 24 dp from the
                    // left edge; otherwise the empty list replaces any earlier rects.
                    if (dp_gridLeft < 24F) {
                        int width = gridLayout.viewWidth;
                        // Half-height of each band in pixels: for a 10-row board it is 10 dp, so
                        // each row gets a strip 20 dp tall.
                        int bandHeight = ViewUtils.dpToPxRounded(layoutContext, (100F / gridLayout.size));
                        int size = gridLayout.size;
                        List<Rect> list = new ArrayList<>(size);

                        for (int i = 0, c = size; i < c; i++) {
                            // Index size*i is the first cell of row i, so its center gives the
                            // row's vertical middle; each rect spans the full view width.
                            float y = gridLayout.cellCenter(gridLayout.size * i)[1];
                            list.add(new Rect(0, (int) y - bandHeight, width, (int) y + bandHeight));
                        }
                        exclude = list;
                    }
                }
                this.setSystemGestureExclusionRects(exclude);
            }

    }

    /**
     * Accepts only AT_MOST for both dimensions and then takes the full offered size; an EXACTLY or
     * UNSPECIFIED spec throws IllegalArgumentException.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        boolean validViewSetup = (widthMode == MeasureSpec.AT_MOST);
        String message = "Wrong puzzle grid dimension";
        if (!validViewSetup) {
            throw new IllegalArgumentException(message.toString());
        } else {
            validViewSetup = (heightMode == MeasureSpec.AT_MOST);
            if (!validViewSetup) {
                throw new IllegalArgumentException(message.toString());
            } else {
                this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid's usable height excludes the action bar, whose height comes from the theme or
        // the layout's default.
        int actionBarHeight = this.actionBarSize != null ? this.actionBarSize : this.gridLayout.defaultBarHeight;
        this.gridLayout.viewWidth = w;
        this.gridLayout.viewHeight = h - actionBarHeight;
        // Re-runs layout for the new dimensions, as setKuromasuViewModel does; with no model, only
        // the stored width and height change.
        if (this.kuromasuViewModel != null) {
            Puzzle displayed = this.kuromasuViewModel.displayedPuzzle;
            int boardSize = displayed != null ? displayed.board.rows : 0;
            Paint textPaint = this.numberPaint;
            this.gridLayout.setup(boardSize, textPaint);
            this.highlightNumberPaint.setTextSize(textPaint.getTextSize());
            this.invalidate();
        }
    }

    /**
     * ACTION_DOWN only records where the press landed. ACTION_UP applies the gesture's result and
     * resets gesture state. Other actions go straight to the gesture detector.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        BoardLayout gridLayout = this.gridLayout;

        if (action == MotionEvent.ACTION_DOWN) {
            // Remember whether the touch started on the grid or within its touch margin
            int touchMargin = gridLayout.touchMargin;
            boolean missedGrid;
            if (gridLayout.ready) {
                // Coordinates relative to the grid's top-left corner, rounded to whole pixels.
                int x = MathKt.roundToInt(event.getX() - gridLayout.gridLeft);
                int y = MathKt.roundToInt(event.getY() - gridLayout.gridTop);
                int lowest = -touchMargin;
                // With boardSize 900, lineWidth 4 and touchMargin 20, x and y are accepted in the
                // range from -20 up to but not including 916.
                int highest = gridLayout.boardSize - gridLayout.lineWidth + touchMargin;
                missedGrid = !(x >= lowest && x < highest && y >= lowest && y < highest);
            } else {
                missedGrid = true;
            }
            touchOutsideGrid = !missedGrid;
        } else if (action == MotionEvent.ACTION_UP) {
            if (this.multiSelect) {
                // Finish multi select gesture
                if (this.selectedCells.size() > 1 && this.kuromasuViewModel != null) {
                    int[] selectedCellsArray = CollectionsKt.toIntArray(this.selectedCells);
                    Puzzle puzzle = this.kuromasuViewModel.puzzle;
                    if (puzzle != null && selectedCellsArray.length != 0 && !puzzle.board.isComplete()) {
                        Board grid = puzzle.board;
                        List<Move> moves = new ArrayList<>();

                        // Only empty cells (shade 0) that are not locked are set to 2. Cells
                        // already marked or black are left untouched, so a drag can never clear
                        // work.
                        for (int cell : selectedCellsArray) {
                            // Each move takes a cell from shade 0 to shade 2; all of them go in
                            // one MoveBatch.
                            if (grid.cells[cell].shade == 0 && !grid.cells[cell].locked) {
                                moves.add(new Move(cell, 0, 0, 0x2, false));
                            }
                        }

                        if (!moves.isEmpty())
                            puzzle.apply(new MoveBatch(moves), true, false);
                    }
                    // onBoardChanged runs whenever at least two cells were selected and a model
                    // exists, even if the board was complete or no move was made.
                    this.kuromasuViewModel.onBoardChanged();
                }
            } else if (!this.ignoreTouch) {
                // Cycle the value of the tapped cell
                Number cell = gridLayout.cellAt(event.getX(), event.getY());

                if (cell != null) {
                    int cellIndex = cell.intValue();
                    if (this.kuromasuViewModel != null) {
                        Puzzle puzzle;
                        puzzle = this.kuromasuViewModel.puzzle;
                        if (puzzle != null &&
                                !puzzle.board.isComplete() &&
                                !puzzle.board.cells[cellIndex].fixed) {
                            int previousValue = puzzle.board.cells[cellIndex].shade;
                            int nextValue;

                            // Tapping cycles empty to marked to black and back to empty; for
                            // example, shade 2 becomes 1.
                            switch (previousValue) {
                                case 0x0: nextValue = 0x2; break;
                                case 0x1: nextValue = 0x0; break;
                                case 0x2: nextValue = 0x1; break;
                                default:
                                    // sneakyThrow's RuntimeException return type lets this line
                                    // use throw to end the default branch; any shade outside 0 to
                                    // 2 raises the plain Exception.
                                    throw sneakyThrow(new Exception("Wrong KuromasuGrid cell value"));
                            }

                            Move move = new Move(cellIndex, 0, previousValue, nextValue, false);
                            puzzle.apply(new MoveBatch(CollectionsKt.listOf(move)), true, false);
                        }
                        this.kuromasuViewModel.onBoardChanged();
                    }
                }
            }

            // Reset gestures fields
            this.multiSelect = false;
            this.ignoreTouch = false;
            this.touchOutsideGrid = false;
            this.selectedCells.clear();
            this.invalidate();
        }

        // Every event, DOWN and UP included, also goes to the gesture detector after this view's
        // own handling; returning true keeps the view receiving the rest of the gesture.
        this.gestureDetector.onTouchEvent(event);
        return true;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so the checked exception passes through without
        // the caller declaring it.
        throw (T) thrown;
    }

    static {
        defaultState = 0;
    }
}
