/*
 * Runs a 4096-style sliding-tile game on a hexagonal board of 19 cells, in rows of 3, 4, 5, 4 and
 * 3, held in the jagged array data and drawn as a custom View. init() clears the board and score
 * and places three random tiles. Each swipe seen by onTouchEvent picks one of six hex directions,
 * and that direction's handler splits the board into lines ordered toward the target edge and
 * passes each line to move(), which slides and merges tiles and adds to score. After a swipe that
 * changed the board, a random tile is added and isFailed() decides whether play is over. onDraw
 * sizes the cells from the view, fills each hexagon and its number, then draws the white edges on
 * top, while GameListener hears of score changes and the loss.
 */
package com.fenlatix.game4096;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Hive4096 extends View {
    /**
     * Rows of 3, 4, 5, 4 and 3 cells, indexed data[row][col]; 0 marks an empty cell and any other
     * value is a tile.
     */
    private int[][] data;
    private final Paint paint;
    private final Path path;
    private final Random random;
    /**
     * Fill color for each tile value, keyed by 0 and the powers of two up to 2^30;
     * SparseIntArray.get returns 0, a fully transparent color, for a value with no entry.
     */
    private SparseIntArray colors = new SparseIntArray();
    /**
     * Where the current touch went down; read on ACTION_UP to get the swipe vector.
     */
    private float downX;
    private float downY;
    /**
     * Set once no move is left; while true, onTouchEvent plays no moves, and only init() clears
     * it.
     */
    private boolean failed;
    private GameListener gameListener;
    /**
     * Sum of every merged tile's new value since the last init().
     */
    private long score;

    public Hive4096(Context context) {
        super(context);
        colors.put(0, -142155);
        colors.put(2, -2105239);
        colors.put(4, -1338534);
        colors.put(8, -2551688);
        colors.put(16, -1725028);
        colors.put(32, -4535448);
        colors.put(64, -873108);
        colors.put(128, -15898218);
        colors.put(256, -12669006);
        colors.put(512, -687585);
        colors.put(1024, -7921295);
        colors.put(2048, -13094041);
        colors.put(4096, -14540254);
        colors.put(8192, -16746640);
        colors.put(16384, -9287547);
        colors.put(32768, -5204654);
        colors.put(65536, -3825995);
        colors.put(131072, -5591358);
        colors.put(262144, -2511505);
        colors.put(524288, -2990991);
        colors.put(1048576, -5260333);
        colors.put(2097152, -8737599);
        colors.put(4194304, -7745);
        colors.put(8388608, -2990991);
        colors.put(16777216, -798254);
        colors.put(33554432, -10837875);
        colors.put(67108864, -7251567);
        colors.put(134217728, -2376805);
        colors.put(268435456, -2469574);
        colors.put(536870912, -13009307);
        colors.put(1073741824, -9716012);
        random = new Random();
        // The jagged shape makes the hexagon: the middle row has 5 cells and each row further out
        // has one fewer. Every loop and index formula in this class depends on these lengths.
        data = new int[5][];
        data[0] = new int[3];
        data[1] = new int[4];
        data[2] = new int[5];
        data[3] = new int[4];
        data[4] = new int[3];
        paint = new Paint();
        paint.setAntiAlias(true);
        path = new Path();
        failed = false;
    }

    /**
     * Same setup as the one-argument constructor; this form is the one used when the view is
     * inflated from a layout.
     */
    public Hive4096(Context context, AttributeSet attrs) {
        super(context, attrs);
        colors.put(0, -142155);
        colors.put(2, -2105239);
        colors.put(4, -1338534);
        colors.put(8, -2551688);
        colors.put(16, -1725028);
        colors.put(32, -4535448);
        colors.put(64, -873108);
        colors.put(128, -15898218);
        colors.put(256, -12669006);
        colors.put(512, -687585);
        colors.put(1024, -7921295);
        colors.put(2048, -13094041);
        colors.put(4096, -14540254);
        colors.put(8192, -16746640);
        colors.put(16384, -9287547);
        colors.put(32768, -5204654);
        colors.put(65536, -3825995);
        colors.put(131072, -5591358);
        colors.put(262144, -2511505);
        colors.put(524288, -2990991);
        colors.put(1048576, -5260333);
        colors.put(2097152, -8737599);
        colors.put(4194304, -7745);
        colors.put(8388608, -2990991);
        colors.put(16777216, -798254);
        colors.put(33554432, -10837875);
        colors.put(67108864, -7251567);
        colors.put(134217728, -2376805);
        colors.put(268435456, -2469574);
        colors.put(536870912, -13009307);
        colors.put(1073741824, -9716012);
        random = new Random();
        data = new int[5][];
        data[0] = new int[3];
        data[1] = new int[4];
        data[2] = new int[5];
        data[3] = new int[4];
        data[4] = new int[3];
        paint = new Paint();
        paint.setAntiAlias(true);
        path = new Path();
        failed = false;
    }

    public Hive4096(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colors.put(0, -142155);
        colors.put(2, -2105239);
        colors.put(4, -1338534);
        colors.put(8, -2551688);
        colors.put(16, -1725028);
        colors.put(32, -4535448);
        colors.put(64, -873108);
        colors.put(128, -15898218);
        colors.put(256, -12669006);
        colors.put(512, -687585);
        colors.put(1024, -7921295);
        colors.put(2048, -13094041);
        colors.put(4096, -14540254);
        colors.put(8192, -16746640);
        colors.put(16384, -9287547);
        colors.put(32768, -5204654);
        colors.put(65536, -3825995);
        colors.put(131072, -5591358);
        colors.put(262144, -2511505);
        colors.put(524288, -2990991);
        colors.put(1048576, -5260333);
        colors.put(2097152, -8737599);
        colors.put(4194304, -7745);
        colors.put(8388608, -2990991);
        colors.put(16777216, -798254);
        colors.put(33554432, -10837875);
        colors.put(67108864, -7251567);
        colors.put(134217728, -2376805);
        colors.put(268435456, -2469574);
        colors.put(536870912, -13009307);
        colors.put(1073741824, -9716012);
        random = new Random();
        data = new int[5][];
        data[0] = new int[3];
        data[1] = new int[4];
        data[2] = new int[5];
        data[3] = new int[4];
        data[4] = new int[3];
        paint = new Paint();
        paint.setAntiAlias(true);
        path = new Path();
        failed = false;
    }

    /**
     * Fills every cell in row order with successive powers of two, starting at 2^i for the first
     * cell; a cell whose counter is still 0 or less stays empty. Example: i = -1 leaves the first
     * two cells empty and puts 2 in the third and 4 in the fourth. Score and failed are left as
     * they were.
     */
    private void init(int i) {
        for (int row = 0; row < data.length; row++) {
            for (int col = 0; col < data[row].length; col++, i++) {
                data[row][col] = 0 >= i ? 0 : (1 << i);
            }
        }
    }

    /**
     * Starts a new game: clears score, the failed flag and all cells, then places three random
     * tiles. postInvalidate() asks for a redraw and, unlike invalidate(), may be called off the UI
     * thread.
     */
    public void init() {
        score = 0;
        failed = false;
        for (int i = 0; i < data.length; i++) {
            for (int k = 0; k < data[i].length; k++) {
                data[i][k] = 0;
            }
        }
        for (int i = 0; i < 3; i++) {
            addRandomTile();
        }
        postInvalidate();
    }

    /**
     * Puts one new tile in a uniformly chosen empty cell: zeroNumber picks which empty cell,
     * counting in row order, and the scan returns once it gets there. Needs at least one empty
     * cell, since Random.nextInt(0) throws IllegalArgumentException.
     */
    private void addRandomTile() {
        int countZero = countZero();
        int zeroNumber = random.nextInt(countZero);
        int zeroIndex = 0;
        for (int i = 0; i < data.length; i++) {
            for (int k = 0; k < data[i].length; k++) {
                if (data[i][k] == 0) {
                    if (zeroNumber == zeroIndex) {
                        float randomFloat = random.nextFloat();
                        // Value odds: below 0.35 gives 2 (35%), then 4 (25%), 8 (20%), 16 (15%)
                        // and 32 (5%). Example: 0.7 is not below 0.6 but is below 0.8, so the tile
                        // is 8.
                        data[i][k] = randomFloat < 0.35f ? 2 : randomFloat < 0.6f ? 4 : randomFloat < 0.8f ? 8 : randomFloat < 0.95f ? 16 : 32;
                        return;
                    }
                    zeroIndex++;
                }
            }
        }
    }

    /**
     * Number of empty cells among all 19; addRandomTile uses it as the bound of its random pick.
     */
    private int countZero() {
        int count = 0;
        for (int i = 0; i < data.length; i++) {
            for (int k = 0; k < data[i].length; k++) {
                if (data[i][k] == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // Takes 20 dp off each axis, 10 dp on each side once the board is centred, as a margin to
        // the view edges.
        float thisWidth = getWidth() - 20 * density;
        float thisHeight = getHeight() - 20 * density;
        // Cells are pointy-top hexagons. hiveHeight runs from the centre to the top vertex, and
        // hiveWidth = √3·hiveHeight is the width across the flat sides. The board is 5·hiveWidth
        // wide and 8·hiveHeight tall: four row steps of 1.5·hiveHeight, plus hiveHeight above and
        // below. Example: 300 px of usable width gives a hiveWidth of 60 and a hiveHeight of about
        // 34.6. The height sets the size when it gives the smaller cells, so the board fits both
        // ways.
        float hiveWidth, hiveHeight;
        if (thisHeight / 8 < thisWidth / 5 * Math.tan(Math.PI / 6)) {
            hiveHeight = thisHeight / 8;
            hiveWidth = (float) (hiveHeight * Math.tan(Math.PI / 3));
        } else {
            hiveWidth = thisWidth / 5;
            hiveHeight = (float) (hiveWidth * Math.tan(Math.PI / 6));
        }
        // getWidth() / 2 is integer division, so an odd size rounds down by half a pixel before
        // the float conversion.
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        // Fills and numbers go first so the edge lines from drawHives lie on top of them.
        drawBackgroundAndNumbers(canvas, density, hiveWidth, hiveHeight, centerX, centerY);
        drawHives(canvas, density, hiveWidth, hiveHeight, centerX, centerY);
    }

    /**
     * Walks the board in half-cell steps: i is the row offset from the middle row and k the
     * horizontal offset in half hive widths, so a cell centre lies hiveWidth/2·k to the right of
     * the view centre and 1.5·hiveHeight·i below it.
     */
    private void drawBackgroundAndNumbers(Canvas canvas, float density, float hiveWidth, float hiveHeight, float centerX, float centerY) {
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = -2; i <= 2; i++) {
            for (int k = Math.abs(i) - 5; k <= 5 - Math.abs(i); k++) {
                float hiveCenterX = centerX + hiveWidth / 2 * k;
                float hiveCenterY = centerY + hiveHeight / 2 * i * 3;
                // Only positions where k and i share parity are cell centres; the others are the
                // borders between cells. Math.abs is needed because Java's % keeps the sign, so -3
                // % 2 is -1.
                if (Math.abs(k % 2) != Math.abs(i % 2)) {
                    continue;
                }
                int row = i + 2;
                // Maps the offsets back to array indices. Example: the middle row (i = 0) keeps k
                // = -4, -2, 0, 2, 4 and (5 + k) / 2 gives columns 0 to 4; the row below (i = 1)
                // keeps k = -3, -1, 1, 3 and (4 + k) / 2 gives columns 0 to 3.
                int col = (5 - Math.abs(i) + k) / 2;
                if (row >= 0 && row < data.length && col >= 0 && col < data[row].length) {
                    paint.setColor(colors.get(data[row][col]));
                    float hiveLeft = hiveCenterX - hiveWidth / 2;//左
                    float hiveRight = hiveCenterX + hiveWidth / 2;//右
                    float hiveTop = hiveCenterY - hiveHeight; //上
                    float hiveTopMid = hiveCenterY - hiveHeight / 2;//上中
                    float hiveBottomMid = hiveCenterY + hiveHeight / 2;//下中
                    float hiveBottom = hiveCenterY + hiveHeight;//下
                    // Traces a pointy-top hexagon clockwise from its top vertex; the shared path
                    // is reset for each cell.
                    path.reset();
                    path.moveTo(hiveCenterX, hiveTop);
                    path.lineTo(hiveRight, hiveTopMid);
                    path.lineTo(hiveRight, hiveBottomMid);
                    path.lineTo(hiveCenterX, hiveBottom);
                    path.lineTo(hiveLeft, hiveBottomMid);
                    path.lineTo(hiveLeft, hiveTopMid);
                    path.close();
                    canvas.drawPath(path, paint);
                    if (data[row][col] > 0) {
                        // Dark digits for tiles below 64, white digits from 64 up.
                        paint.setColor(data[row][col] < 64 ? 0xff333333 : 0xffffffff);
                        // Each cell's text starts at hiveHeight and shrinks by a fifth per step
                        // until it fits.
                        float textSize = hiveHeight;
                        paint.setTextSize(textSize);
                        String text = String.valueOf(data[row][col]);
                        // Numbers of five or more digits go on two lines, with the shorter half on
                        // top. Example: 16384 splits into 16 over 384.
                        if (text.length() > 4) {
                            int half = text.length() / 2;
                            String text1 = text.substring(0, half);
                            String text2 = text.substring(half);
                            // Only the second half is measured, as it is the longer one or equal.
                            // The second test caps the size at 0.75·hiveHeight so two lines fit in
                            // the cell. Example: with hiveHeight 34.6 the size goes 34.6, 27.7,
                            // 22.1 and stops there if the width fits too.
                            while (paint.measureText(text2) > hiveWidth - 5 * density || 4 * textSize > 3 * hiveHeight) {
                                textSize = 4 * textSize / 5;
                                paint.setTextSize(textSize);
                            }
                            //竖着显示两个数字
                            float top = hiveCenterY + (textSize - paint.getFontMetrics().bottom) / 2;
                            // top is a baseline that roughly centres one line of glyphs on the
                            // cell centre; the two lines are drawn half a text size above and
                            // below it.
                            canvas.drawText(text1, hiveCenterX, top - textSize / 2, paint);
                            canvas.drawText(text2, hiveCenterX, top + textSize / 2, paint);
                        } else {
                            // Four or fewer digits stay on one line and shrink only to fit the
                            // cell width less 5 dp.
                            while (paint.measureText(text) > hiveWidth - 5 * density) {
                                textSize = 4 * textSize / 5;
                                paint.setTextSize(textSize);
                            }
                            //横着显示
                            float top = hiveCenterY + (textSize - paint.getFontMetrics().bottom) / 2;
                            canvas.drawText(text, hiveCenterX, top, paint);
                        }
                    }
                } else {
                    canvas.drawText(hiveCenterX + "," + hiveCenterY, hiveCenterX, hiveCenterY, paint);
                }
            }
        }
    }

    /**
     * Draws the white cell edges as vertical segments, each hiveHeight long, which is the side
     * length of these hexagons. Each pass turns the canvas a further 60° about the board centre,
     * giving passes at 60°, 120° and 180°. The board looks the same after a half turn, so the 180°
     * pass gives the vertical edges and the other two the slanted ones; restoreToCount undoes all
     * the turns.
     */
    private void drawHives(Canvas canvas, float density, float hiveWidth, float hiveHeight, float centerX, float centerY) {
        paint.setStrokeWidth(2 * density);
        paint.setColor(0xffffffff);
        int saveCount = canvas.save();
        for (int r = 0; r < 3; r++) {
            canvas.translate(centerX, centerY);
            canvas.rotate(60);
            canvas.translate(-centerX, -centerY);
            for (int i = -2; i <= 2; i++) {
                for (int k = Math.abs(i) - 5; k <= 5 - Math.abs(i); k++) {
                    // Here the opposite parity is kept: these k are the borders between cells,
                    // including the outer ends of each row, such as k = ±5 in the middle row.
                    if (Math.abs(k % 2) == Math.abs(i % 2)) {
                        continue;
                    }
                    // vertical edge between two neighbouring cells
                    float startX = centerX + hiveWidth / 2 * k;
                    float startY = centerY - hiveHeight / 2 + hiveHeight / 2 * i * 3;
                    float stopX = startX;
                    float stopY = hiveHeight / 2 + centerY + hiveHeight / 2 * i * 3;
                    canvas.drawLine(startX, startY, stopX, stopY, paint);
                }
            }
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN keeps the later events of the gesture, including
        // ACTION_UP, coming to this view.
        boolean ret = true;
        // After a loss every event goes to View's default handling, so swipes do nothing until
        // init() runs.
        if (failed) {
            ret = super.onTouchEvent(event);
        } else
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float upX = event.getX();
                    float upY = event.getY();
                    float distanceY = Math.abs(upY - downY);
                    float distanceX = Math.abs(upX - downX);
                    // A swipe shorter than 10 dp on both axes is ignored and leaves the board
                    // unchanged.
                    float minDistance = 10 * getResources().getDisplayMetrics().density;
                    if (distanceX >= minDistance || distanceY >= minDistance) {
                        // This is the swipe angle from horizontal. A purely vertical swipe gives
                        // distanceY/0 = Infinity and an atan of π/2, so it goes to a diagonal;
                        // equal x counts as rightward.
                        double angle = Math.atan(distanceY / distanceX);
                        // Below 30° from horizontal is a sideways move; anything steeper is one of
                        // four diagonals, chosen by the signs of the vertical and horizontal
                        // travel. Example: 30 px across and 10 px up gives about 18°, a sideways
                        // move; 10 px across and 30 px up gives about 72°, an upward diagonal.
                        boolean moved = false;
                        //右左
                        if (angle < Math.PI / 6) {
                            if (upX < downX) {
                                moved |= onMovingLeft();
                            } else {
                                moved |= onMovingRight();
                            }
                        } else if (upY < downY) {
                            if (upX < downX) {
                                moved |= onMovingTopLeft();
                            } else {
                                moved |= onMovingTopRight();
                            }
                        } else {
                            if (upX < downX) {
                                moved |= onMovingBottomLeft();
                            } else {
                                moved |= onMovingBottomRight();
                            }
                        }
                        // A tile spawns only after a real change. A slide or merge always empties
                        // its source cell, so addRandomTile() has a zero to fill.
                        if (moved) {
                            addRandomTile();
                        }
                        // Checked after every long enough swipe, even one that moved nothing; the
                        // listener hears of the loss once, because failed then blocks further
                        // play.
                        if (isFailed()) {
                            failed = true;
                            if (gameListener != null) {
                                gameListener.onFailed();
                            }
                        }
                    }
                    break;
                // Move and other actions go to View's default handling; only down and up drive the
                // game.
                default:
                    ret = super.onTouchEvent(event);
                    break;
            }
        return ret;
    }

    /**
     * Returns true only when no cell is empty and no two neighbouring cells hold the same value.
     * The row loop finds any empty cell, since every row has at least three cells and each cell
     * sits in some checked pair.
     */
    private boolean isFailed() {
        //横的可合并
        for (int row = 0; row < data.length; row++) {
            for (int col = 1; col < data[row].length; col++) {
                if (data[row][col - 1] == 0 || data[row][col] == 0) {
                    return false;
                }
                if (data[row][col - 1] == data[row][col]) {
                    return false;
                }
            }
        }
        //斜的可以合并
        for (int i = 0; i < 3; i++) {
            // Cross-row neighbours: in the upper half, cell i of a row touches cells i and i + 1
            // of the longer row below it; in the lower half, cell i touches cells i and i + 1 of
            // the longer row above. Zeros can't match here, as the row loop already returned on
            // any zero.
            if (data[0][i] == data[1][i] || data[0][i] == data[1][i + 1]) {
                return false;
            }
        }
        for (int i = 0; i < 4; i++) {
            if (data[1][i] == data[2][i] || data[1][i] == data[2][i + 1]) {
                return false;
            }
        }
        for (int i = 0; i < 3; i++) {
            if (data[4][i] == data[3][i] || data[4][i] == data[3][i + 1]) {
                return false;
            }
        }
        for (int i = 0; i < 4; i++) {
            if (data[3][i] == data[2][i] || data[3][i] == data[2][i + 1]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each row is one line whose head is column 0, so tiles gather on the left.
     */
    private boolean onMovingLeft() {
        boolean moved = false;
        for (int row = 0; row < data.length; row++) {
            List<Point> pointList = new ArrayList<>();
            for (int col = 0; col < data[row].length; col++) {
                pointList.add(new Point(col, row));
            }
            moved |= move(pointList);
        }
        return moved;
    }

    /**
     * Same rows listed in reverse, so the last column is the head and tiles gather on the right.
     */
    private boolean onMovingRight() {
        boolean moved = false;
        for (int row = 0; row < data.length; row++) {
            List<Point> pointList = new ArrayList<>();
            for (int col = data[row].length - 1; col >= 0; col--) {
                pointList.add(new Point(col, row));
            }
            moved |= move(pointList);
        }
        return moved;
    }

    /**
     * Splits the board into the five diagonals running from upper left to lower right and lists
     * each from its top cell, so tiles move up and to the left. actualX picks the diagonal; rows
     * above the middle are shorter, so there the column shifts left by the row's distance from the
     * middle row. Example: actualX = 2 gives (row, col) 0,0; 1,1; 2,2; 3,2; 4,2.
     */
    private boolean onMovingTopLeft() {
        boolean moved = false;
        for (int actualX = 0; actualX < 5; actualX++) {
            List<Point> pointList = new ArrayList<>();

            // Row range of this diagonal: actualX = 0 covers rows 2 to 4 and actualX = 4 covers
            // rows 0 to 2, giving lines of 3, 4, 5, 4 and 3 cells that cover the whole board.
            int actualYFrom = actualX < 2 ? (2 - actualX) : 0;
            int actualYTo = actualX > 2 ? 5 - (actualX - 2) : 5;

            for (int actualY = actualYFrom; actualY < actualYTo; actualY++) {
                int indexX = actualX;
                if (actualY < 2) {
                    indexX = actualX - (2 - actualY);
                }
                pointList.add(new Point(indexX, actualY));
            }
            moved |= move(pointList);
        }
        return moved;
    }

    /**
     * Uses the five diagonals running from upper right to lower left, each listed from its top
     * cell, so tiles move up and to the right. Here the rows below the middle are the shorter
     * ones, so their column shifts left by the distance from the middle row. Example: actualX = 4
     * gives (row, col) 2,4; 3,3; 4,2.
     */
    private boolean onMovingTopRight() {
        boolean moved = false;
        for (int actualX = 0; actualX < 5; actualX++) {
            List<Point> pointList = new ArrayList<>();

            int actualYFrom = actualX > 2 ? (actualX - 2) : 0;
            int actualYTo = actualX < 2 ? 5 - 2 + actualX : 5;

            for (int actualY = actualYFrom; actualY < actualYTo; actualY++) {
                int indexX = actualX;
                if (actualY > 2) {
                    indexX = actualX - (actualY - 2);
                }
                pointList.add(new Point(indexX, actualY));
            }
            moved |= move(pointList);
        }
        return moved;
    }

    /**
     * Same diagonals as onMovingTopRight, listed from the bottom cell, so tiles move down and to
     * the left.
     */
    private boolean onMovingBottomLeft() {
        boolean moved = false;
        for (int actualX = 0; actualX < 5; actualX++) {
            List<Point> pointList = new ArrayList<>();

            int actualYFrom = actualX > 2 ? (actualX - 2) : 0;
            int actualYTo = actualX < 2 ? 5 - 2 + actualX : 5;

            for (int actualY = actualYTo - 1; actualY >= actualYFrom; actualY--) {
                int indexX = actualX;
                if (actualY > 2) {
                    indexX = actualX - (actualY - 2);
                }
                pointList.add(new Point(indexX, actualY));
            }
            moved |= move(pointList);
        }
        return moved;
    }

    /**
     * Same diagonals as onMovingTopLeft, listed from the bottom cell, so tiles move down and to
     * the right.
     */
    private boolean onMovingBottomRight() {
        boolean moved = false;
        for (int actualX = 0; actualX < 5; actualX++) {
            List<Point> pointList = new ArrayList<>();

            int actualYFrom = actualX < 2 ? (2 - actualX) : 0;
            int actualYTo = actualX > 2 ? 5 - (actualX - 2) : 5;

            for (int actualY = actualYTo - 1; actualY >= actualYFrom; actualY--) {
                int indexX = actualX;
                if (actualY < 2) {
                    indexX = actualX - (2 - actualY);
                }
                pointList.add(new Point(indexX, actualY));
            }
            moved |= move(pointList);
        }
        return moved;
    }

    /**
     * Slides and merges one line toward pointList index 0, the edge the tiles move to. Each tile
     * walks back over empty cells and merges at most once with an equal tile. mergedIndex
     * remembers the last merged cell, so no cell merges twice in one move. Example: [2,2,4] becomes
     * [4,4,0], not [8,0,0]. Returns true if any cell changed.
     */
    private boolean move(List<Point> pointList) {
        int mergedIndex = -1;
        boolean moved = false;
        int size = pointList.size();
        // Index 0 is skipped, as a tile already at the head has nowhere to go.
        for (int tileIndex = 1; tileIndex < size; tileIndex++) {
            Point point = pointList.get(tileIndex);
            if (data[point.y][point.x] == 0) {
                continue;
            }
            for (int i = tileIndex - 1; i >= 0; i--) {
                // Stops before the cell merged earlier in this line so it can't take a second
                // merge.
                if (i <= mergedIndex) {
                    break;
                }
                Point pointTo = pointList.get(i);
                if (data[pointTo.y][pointTo.x] == 0) {
                    moved = true;
                    data[pointTo.y][pointTo.x] = data[point.y][point.x];
                    data[point.y][point.x] = 0;
                    // Follows the tile to its new cell so the next step compares from there.
                    point = pointTo;
                } else {
                    if (data[pointTo.y][pointTo.x] == data[point.y][point.x]) {
                        moved = true;
                        data[pointTo.y][pointTo.x] += data[point.y][point.x];
                        // Score grows by the merged value; for example 4 + 4 adds 8.
                        addScore(data[pointTo.y][pointTo.x]);
                        data[point.y][point.x] = 0;
                        //这个数加过了，不能再加了
                        mergedIndex = i;
                    }
                    // A different tile, or a merge just made, ends this tile's walk.
                    break;
                }
            }
        }
        // Redraws after every line, even when nothing changed; invalidate() belongs on the UI
        // thread, which is where touch events arrive.
        invalidate();
        return moved;
    }

    public GameListener getGameListener() {
        return gameListener;
    }

    public void setGameListener(GameListener gameListener) {
        this.gameListener = gameListener;
    }

    public long getScore() {
        return score;
    }

    /**
     * Each merge reports the running total, so a swipe with several merges calls onScoreChange
     * several times.
     */
    private void addScore(long s) {
        score += s;
        if (gameListener != null) {
            gameListener.onScoreChange(score);
        }
    }

    /**
     * Cell address in data: x is the column and y the row, read as data[y][x].
     */
    private class Point {
        private int x;
        private int y;

        public Point(int x, int y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public String toString() {
            return "[" + x + "," + y + "]";
        }
    }
}
