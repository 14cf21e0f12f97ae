/*
 * Two game modes, INFINITY and COUNTDOWN, with no behaviour attached here.
 */
package com.fenlatix.game4096;

public enum GameType {
    INFINITY, COUNTDOWN;
}
