/*
 * Robolectric tests that start MainActivity from an intent carrying a GameType, drive it with
 * synthetic swipes and read the results from its text views, its dialogs and the Hive4096 board.
 * The board is a hexagon of five rows with 3, 4, 5, 4 and 3 cells, reached through the view's
 * private "data" field. Tests write tiles into that array in place, so the game plays on exactly
 * the position a test sets, and a test must set the board before it swipes. Each swipe idles the
 * main looper, so any work the game posts is done before the test reads anything.
 */
package com.fenlatix.game4096;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Indexes into SWIPES. The eachDirection test also relies on this order: values up to RIGHT
     * are the row directions, and the loop runs from LEFT to DOWN_RIGHT.
     */
    private static final int LEFT = 0, RIGHT = 1, UP_LEFT = 2, UP_RIGHT = 3, DOWN_LEFT = 4, DOWN_RIGHT = 5;
    /** Swipe vectors in px, 100 px long: far over 10 dp, and clear of the 30 degree boundary. */
    private static final float[][] SWIPES = {{-100, 0}, {100, 0}, {-50, -87}, {50, -87}, {-50, 87}, {50, 87}};

    /**
     * The game mode travels as a Serializable extra keyed by the GameType class name. setup()
     * takes the activity through create, start and resume, so the board already holds its opening
     * tiles.
     */
    private static MainActivity open(GameType gameType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(GameType.class.getName(), gameType);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Hive4096 hive(MainActivity activity) {
        return activity.findViewById(R.id.hive4096);
    }

    /**
     * ReflectionHelpers returns the field's own array rather than a copy, so writes into it change
     * the game's state directly.
     */
    private static int[][] board(MainActivity activity) {
        return ReflectionHelpers.getField(hive(activity), "data");
    }

    /**
     * Copies row by row into the existing arrays instead of replacing the field, so the view keeps
     * the same arrays. Each given row needs at least as many entries as the matching board row, or
     * arraycopy throws.
     */
    private static void setBoard(MainActivity activity, int[][] rows) {
        int[][] data = board(activity);
        for (int row = 0; row < data.length; row++) {
            System.arraycopy(rows[row], 0, data[row], 0, data[row].length);
        }
    }

    /**
     * The finger goes down at (200, 200) and comes up offset by (dx, dy). Both events carry the
     * same time, so only the offset can decide the swipe.
     */
    private static void swipe(MainActivity activity, float dx, float dy) {
        Hive4096 hive = hive(activity);
        long now = SystemClock.uptimeMillis();
        hive.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
        hive.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
        // Runs whatever the swipe posted to the main thread, such as text updates and dialogs,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void swipe(MainActivity activity, int direction) {
        swipe(activity, SWIPES[direction][0], SWIPES[direction][1]);
    }

    /**
     * Counts the non-zero cells of the board.
     */
    private static int tiles(MainActivity activity) {
        int count = 0;
        for (int[] row : board(activity)) {
            for (int value : row) {
                count += value == 0 ? 0 : 1;
            }
        }
        return count;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The board holds expected's tiles, and one new tile in a cell that expected leaves empty. */
    private static void assertBoardWithOneNewTile(int[][] expected, MainActivity activity) {
        // Fails if a tile in expected moved or changed, or if the swipe added no tile or more than
        // one. It does not check the value of the new tile.
        int[][] data = board(activity);
        int newTiles = 0;
        for (int row = 0; row < expected.length; row++) {
            for (int col = 0; col < expected[row].length; col++) {
                if (expected[row][col] != 0) {
                    assertEquals("cell " + row + "," + col, expected[row][col], data[row][col]);
                } else if (data[row][col] != 0) {
                    newTiles++;
                }
            }
        }
        assertEquals(1, newTiles);
    }

    /** A full board of distinct tiles from 256 up, so nothing in it matches a new tile or a merge of 64s. */
    private static int[][] fullDistinctBoard() {
        // The 19 cells get doubling values, from 256 = 2^8 up to 2^26. That is well inside int
        // range.
        int[][] rows = {new int[3], new int[4], new int[5], new int[4], new int[3]};
        int value = 256;
        for (int[] row : rows) {
            for (int col = 0; col < row.length; col++, value *= 2) {
                row[col] = value;
            }
        }
        return rows;
    }

    @Test
    public void swipesSlideAndMergeTilesAndCountScore() {
        MainActivity activity = open(GameType.INFINITY);
        // A new game opens with three tiles and a score of zero.
        assertEquals(3, tiles(activity));
        assertEquals("0", text(activity, R.id.scoreTextView));

        // Tiles slide over empty cells, merge with the equal tile they meet, and each cell merges
        // once a move.
        setBoard(activity, new int[][]{{2, 2, 4}, {0, 0, 0, 8}, {4, 4, 4, 2, 2}, new int[4], new int[3]});
        // Row 0 {2,2,4} becomes {4,4,0}: the 2s merge into a 4, and that 4 does not merge again
        // with the old 4. Row 2 {4,4,4,2,2} becomes {8,4,4}.
        swipe(activity, LEFT);
        assertBoardWithOneNewTile(new int[][]{{4, 4, 0}, {8, 0, 0, 0}, {8, 4, 4, 0, 0}, new int[4], new int[3]}, activity);
        // The score is the sum of the merged tiles: 4 from row 0, plus 8 and 4 from row 2, gives
        // 16.
        assertEquals("16", text(activity, R.id.scoreTextView));

        // Nothing can move left any more: no change, so no new tile.
        setBoard(activity, new int[][]{{4, 2, 0}, {8, 0, 0, 0}, new int[5], new int[4], new int[3]});
        // All three tiles already sit at the left edge with no equal neighbours. The tile count
        // stays at 3, which shows that no tile spawned.
        swipe(activity, LEFT);
        assertEquals(3, tiles(activity));
        assertEquals("16", text(activity, R.id.scoreTextView));
    }

    @Test
    public void eachDirectionMovesTilesAlongItsLines() {
        // Each line from the edge the tiles move to, to the far edge, as {row, col}.
        int[][][] rows = {
                {{0, 0}, {0, 1}, {0, 2}}, {{1, 0}, {1, 1}, {1, 2}, {1, 3}}, {{2, 0}, {2, 1}, {2, 2}, {2, 3}, {2, 4}},
                {{3, 0}, {3, 1}, {3, 2}, {3, 3}}, {{4, 0}, {4, 1}, {4, 2}}};
        // Lines of the diagonal that runs from the top-left to the bottom-right. The upRightLines
        // below hold the other diagonal, each listed from its top end.
        int[][][] upLeftLines = {
                {{2, 0}, {3, 0}, {4, 0}}, {{1, 0}, {2, 1}, {3, 1}, {4, 1}}, {{0, 0}, {1, 1}, {2, 2}, {3, 2}, {4, 2}},
                {{0, 1}, {1, 2}, {2, 3}, {3, 3}}, {{0, 2}, {1, 3}, {2, 4}}};
        int[][][] upRightLines = {
                {{0, 0}, {1, 0}, {2, 0}}, {{0, 1}, {1, 1}, {2, 1}, {3, 0}}, {{0, 2}, {1, 2}, {2, 2}, {3, 1}, {4, 0}},
                {{1, 3}, {2, 3}, {3, 2}, {4, 1}}, {{2, 4}, {3, 3}, {4, 2}}};
        MainActivity activity = open(GameType.INFINITY);
        for (int direction = LEFT; direction <= DOWN_RIGHT; direction++) {
            // LEFT and RIGHT share the rows, UP_LEFT and DOWN_RIGHT share one diagonal, and
            // UP_RIGHT and DOWN_LEFT share the other. towardsFirst tells which end of each line
            // the tiles gather at.
            int[][][] lines = direction <= RIGHT ? rows : direction == UP_LEFT || direction == DOWN_RIGHT ? upLeftLines : upRightLines;
            boolean towardsFirst = direction == LEFT || direction == UP_LEFT || direction == UP_RIGHT;
            int[][] start = {new int[3], new int[4], new int[5], new int[4], new int[3]};
            int[][] expected = {new int[3], new int[4], new int[5], new int[4], new int[3]};
            for (int line = 0; line < lines.length; line++) {
                int[] from = lines[line][towardsFirst ? lines[line].length - 1 : 0];
                int[] to = lines[line][towardsFirst ? 0 : lines[line].length - 1];
                // The values 2, 4, 8, 16 and 32 differ, so no two tiles can merge and only
                // movement is tested.
                start[from[0]][from[1]] = 2 << line;
                expected[to[0]][to[1]] = 2 << line;
            }
            // The activity is reused across directions. The full setBoard wipes the tile the
            // previous swipe added.
            setBoard(activity, start);
            swipe(activity, direction);
            assertBoardWithOneNewTile(expected, activity);
        }
    }

    @Test
    public void boardFitsLandscapeAndVeryTallViews() {
        Hive4096 hive = hive(open(GameType.INFINITY));
        int[][] sizes = {{800, 400}, {400, 1000}};
        for (int[] size : sizes) {
            // One size is wide and short, the other narrow and tall. The board must fit in both.
            hive.layout(0, 0, size[0], size[1]);
            RectF board = new RectF(), cell = new RectF();
            // Collects the union of the bounds of every path onDraw draws. Other draw calls are
            // ignored. The RectF starts empty, and RectF.union replaces an empty rectangle with
            // the first bounds.
            hive.onDraw(new Canvas() {
                @Override
                public void drawPath(Path path, Paint paint) {
                    path.computeBounds(cell, true);
                    board.union(cell);
                }
            });
            assertTrue(board.toString(), new RectF(0, 0, size[0], size[1]).contains(board));
        }
    }

    @Test
    public void swipeUnderTenDpDoesNothing() {
        MainActivity activity = open(GameType.INFINITY);
        setBoard(activity, new int[][]{{0, 0, 2}, new int[4], new int[5], new int[4], new int[3]});
        // Both offsets are one pixel short of 10 dp converted to pixels with the device density.
        float justShort = 10 * activity.getResources().getDisplayMetrics().density - 1;
        swipe(activity, -justShort, justShort);
        // Row 0 keeps its tile at the right edge, and the board has no new tile.
        assertArrayEquals(new int[]{0, 0, 2}, board(activity)[0]);
        assertEquals(1, tiles(activity));
    }

    @Test
    public void newBestScoreIsSavedPerGameMode() {
        MainActivity activity = open(GameType.INFINITY);
        assertEquals("0", text(activity, R.id.highScoreTextView));
        setBoard(activity, new int[][]{{8, 8, 0}, new int[4], new int[5], new int[4], new int[3]});
        // Merging two 8s scores 16, which becomes the new best straight away.
        swipe(activity, LEFT);
        assertEquals("16", text(activity, R.id.highScoreTextView));
        activity.finish();

        // A fresh activity reads the saved best for INFINITY.
        activity = open(GameType.INFINITY);
        assertEquals("16", text(activity, R.id.highScoreTextView));
        // A lower score leaves the saved best as it is.
        setBoard(activity, new int[][]{{2, 2, 0}, new int[4], new int[5], new int[4], new int[3]});
        swipe(activity, LEFT);
        assertEquals("4", text(activity, R.id.scoreTextView));
        assertEquals("16", text(activity, R.id.highScoreTextView));
        activity.finish();

        assertEquals("16", text(open(GameType.INFINITY), R.id.highScoreTextView));
        // COUNTDOWN keeps its own best, which has not been set yet.
        assertEquals("0", text(open(GameType.COUNTDOWN), R.id.highScoreTextView));
    }

    @Test
    public void unreadableSavedScoreReadsAsZero() {
        MainActivity activity = open(GameType.INFINITY);
        ContentValues values = new ContentValues();
        values.put("key", GameType.INFINITY.name());
        values.put("value", "not a number");
        // Writes a non-numeric value under the INFINITY key into the "config" table. The next
        // activity must show 0 for the best score instead of failing.
        activity.openOrCreateDatabase("persistence.db", 0, null).insert("config", null, values);
        assertEquals("0", text(open(GameType.INFINITY), R.id.highScoreTextView));
    }

    @Test
    public void resetStartsNewGameAndAsksForBanner() {
        MainActivity activity = open(GameType.INFINITY);
        // Reads the banner load count before the reset, so loads from startup do not matter.
        int bannerLoads = MenuActivityTest.logCount("AdView", "banner load");
        setBoard(activity, new int[][]{{2, 2, 0}, {4, 4, 0, 0}, new int[5], new int[4], new int[3]});
        swipe(activity, LEFT);
        // 2+2 and 4+4 score 4 + 8 = 12.
        assertEquals("12", text(activity, R.id.scoreTextView));

        activity.findViewById(R.id.resetButton).performClick();
        assertEquals("0", text(activity, R.id.scoreTextView));
        assertEquals(0, hive(activity).getScore());
        assertEquals(3, tiles(activity));
        // The reset must ask for exactly one more banner.
        assertEquals(bannerLoads + 1, MenuActivityTest.logCount("AdView", "banner load"));
    }

    @Test
    public void fullBoardWithNoEqualNeighboursEndsTheGame() {
        MainActivity activity = open(GameType.INFINITY);
        int[][] start = fullDistinctBoard();
        // Row 0 becomes {64, 64, 1024}. A left swipe merges the 64s into 128 and frees one cell.
        // The new tile fills that cell, leaving a full board with no equal neighbours.
        start[0] = new int[]{64, 64, start[0][2]};
        int[][] oneTile = {new int[3], new int[4], {0, 0, 0, 0, 2}, new int[4], new int[3]};
        setBoard(activity, start);
        swipe(activity, LEFT);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.failed_dialog_title), shadowOf(dialog).getTitle().toString());
        // The score of 128 is passed as a long to format the expected message.
        assertEquals(activity.getString(R.string.failed_dialog_content, 128L), shadowOf(dialog).getMessage().toString());
        // The negative button starts a new game: score 0, three tiles, and swipes move tiles
        // again, as the tile going from {2,4} to {2,0} shows.
        MenuActivityTest.clickButton(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("0", text(activity, R.id.scoreTextView));
        assertEquals(3, tiles(activity));
        setBoard(activity, oneTile);
        swipe(activity, LEFT);
        assertEquals(2, board(activity)[2][0]);

        setBoard(activity, start);
        swipe(activity, LEFT);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button shows one interstitial, and the count of 1 shows the negative button
        // showed none. After it, the game stays over: the tile at {2,4} does not move.
        MenuActivityTest.clickButton(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, MenuActivityTest.logCount("InterstitialAd", "interstitial show"));
        // The game is over: swipes move nothing until a restart.
        setBoard(activity, oneTile);
        swipe(activity, LEFT);
        assertEquals(2, board(activity)[2][4]);
    }

    @Test
    public void anyEqualNeighbourKeepsTheGameGoing() {
        // Pairs of neighbours made equal on a full board: in a row, then along both diagonals in
        // the upper and the lower half. A swipe that moves nothing then checks the board.
        int[][][] pairs = {
                {{2, 1}, {2, 2}}, {{1, 0}, {2, 1}}, {{0, 2}, {1, 2}}, {{3, 3}, {4, 2}}, {{3, 1}, {4, 0}}};
        // Each swipe runs across its pair, not along it, so nothing merges or moves. The board
        // must stay as set, with no new tile, and no game-over dialog may appear.
        int[] swipeFor = {UP_LEFT, LEFT, LEFT, LEFT, LEFT};
        MainActivity activity = open(GameType.INFINITY);
        for (int i = 0; i < pairs.length; i++) {
            int[][] start = fullDistinctBoard();
            // Copies the first cell's value into the second to make the pair equal.
            start[pairs[i][1][0]][pairs[i][1][1]] = start[pairs[i][0][0]][pairs[i][0][1]];
            setBoard(activity, start);
            swipe(activity, swipeFor[i]);
            assertArrayEquals(start, board(activity));
            assertNull("pair " + i, ShadowAlertDialog.getLatestDialog());
        }
    }

    @Test
    public void countdownRunsToTimeoutDialogAndOkClosesTheGame() {
        List<Runnable> countdowns = new ArrayList<>();
        // AsyncTasks are queued in the list instead of run, so the test decides when the countdown
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(countdowns::add);
        MainActivity activity = open(GameType.COUNTDOWN);
        setBoard(activity, new int[][]{{2, 2, 0}, new int[4], new int[5], new int[4], new int[3]});
        swipe(activity, LEFT);
        // After the opening swipe, exactly one countdown task is queued.
        assertEquals(1, countdowns.size());

        countdowns.get(0).run();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Set<String> shown = new HashSet<>();
        // Runs one main-thread task at a time until a dialog appears, for at most 4098 tasks, and
        // records each label shown.
        for (int tick = 0; tick <= 4097 && ShadowAlertDialog.getLatestDialog() == null; tick++) {
            looper.runOneTask();
            shown.add(text(activity, R.id.iconTextView));
        }
        assertTrue(shown.containsAll(Arrays.asList("40.96", "10.00", "0.42", "0.07", "0.00")));
        // From 40.96 down to 0.00 in steps of 0.01 there are 4096 steps, so 4097 different labels,
        // and the cap matches.
        assertEquals(4097, shown.size());
        assertEquals("0.00", text(activity, R.id.iconTextView));

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Timeout", shadowOf(dialog).getTitle().toString());
        // The score is 4, from the single 2+2 merge.
        assertEquals("Your Score is: 4", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        MenuActivityTest.clickButton(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // OK closes the dialog and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyCountdownModeCountsAndLeavingStopsIt() {
        List<Runnable> countdowns = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(countdowns::add);
        open(GameType.INFINITY);
        // An activity started with no GameType extra queues no countdown either.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, countdowns.size());

        MainActivity activity = open(GameType.COUNTDOWN);
        String icon = text(activity, R.id.iconTextView);
        activity.finish();
        // The task runs after the activity finished. The label stays as it was and no timeout
        // dialog appears.
        countdowns.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(icon, text(activity, R.id.iconTextView));
        assertNull(ShadowAlertDialog.getLatestDialog());

        Robolectric.buildActivity(MainActivity.class, activity.getIntent()).setup().recreate();
        // Building a new COUNTDOWN activity queues one more task, and recreate() queues another,
        // for three in all.
        assertEquals(3, countdowns.size());
        // Running the task of the instance that recreate() replaced shows no dialog.
        countdowns.get(1).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestDialog());
    }
}
