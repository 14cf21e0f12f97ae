/*
 * Two callbacks: onFailed with no data, onScoreChange with a long score.
 */
package com.fenlatix.game4096;

public interface GameListener {
    void onFailed();
    void onScoreChange(long score);
}
