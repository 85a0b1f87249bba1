/*
 * Draws the play screen and holds the shared state behind it: a 7-row by 8-column cell board taken
 * from one of 40 fixed layouts by level or from a randomized board, four slots that appear and
 * expire on timers, and header counters. loadImages picks a theme from level and must run before
 * paint, which draws background, grid, slots, enemies, boy and header in that order. Slot timing
 * runs inside paint: an IDLE paint calls updateSlots, which may place the slots and switch to
 * ACTIVE, and an ACTIVE paint calls drawSlots, which expires them after 15 s and returns to IDLE.
 * Nearly all fields are static, so every instance shares them. playSound builds a byte sequence
 * per call and plays it through the Nokia Sound class.
 */
import com.nokia.mid.sound.Sound;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every board-area draw position adds offsetX + scrollX and offsetY + scrollY, so changing these
 * moves background, grid and slots together while the header stays fixed.
 */
public class GameScene {

    // Sprite rectangle tables
    static int[][] spriteRectsA = new int[][]{
        {18, 8, 0, 0}, {18, 8, 18, 0}, {8, 18, 0, 8}, {8, 18, 8, 8},
        {17, 17, 16, 8}, {32, 8, 0, 26}, {8, 8, 32, 26},
        {32, 32, 40, 0}, {8, 32, 72, 0}, {8, 8, 72, 0}
    };

    static int[][] spriteRectsB = new int[][]{
        {18, 9, 40, 8}, {18, 7, 59, 9}, {9, 18, 56, 16}, {7, 18, 65, 16},
        {17, 16, 40, 17}, {32, 8, 40, 0}, {8, 8, 72, 0},
        {32, 32, 0, 0}, {8, 32, 32, 0}, {8, 8, 64, 0}
    };

    static int[][] spriteRectsC = new int[][]{
        {18, 8, 58, 24}, {18, 6, 40, 24}, {8, 18, 72, 0}, {6, 18, 80, 0},
        {16, 16, 40, 8}, {32, 8, 40, 0}, {8, 8, 56, 8},
        {32, 32, 0, 0}, {8, 32, 32, 0}, {8, 8, 64, 0}
    };

    static int[][] spriteRectsD = new int[][]{
        {18, 8, 48, 24}, {18, 10, 66, 22}, {8, 18, 82, 0}, {10, 18, 72, 0},
        {16, 16, 40, 8}, {32, 8, 40, 0}, {8, 8, 40, 24},
        {32, 32, 0, 0}, {8, 32, 32, 0}, {8, 8, 64, 0}
    };

    static int[][] spriteRectsE = new int[][]{
        {64, 16, 16, 0}, {16, 64, 0, 0}, {128, 24, 16, 40},
        {15, 16, 16, 16}, {8, 8, 16, 32},
        {7, 7, 24, 33}, {16, 16, 31, 16},
        {8, 8, 31, 32}, {8, 8, 39, 32}, {8, 8, 47, 32},
        {13, 16, 62, 24}, {16, 16, 75, 24},
        {5, 8, 62, 16}, {8, 5, 68, 18},
        {5, 8, 77, 16}, {8, 5, 83, 17},
        {15, 16, 91, 24}, {16, 16, 80, 0},
        {24, 4, 92, 17}, {16, 16, 96, 0},
        {8, 10, 106, 24}, {8, 10, 114, 24},
        {16, 16, 112, 0}, {16, 16, 128, 0},
        {15, 14, 144, 1}, {15, 7, 123, 21}, {11, 8, 124, 30},
        {16, 16, 0, 0}
    };

    static int[][] spriteRectsF = new int[][]{
        {5, 7, 0, 0}, {2, 7, 8, 0}, {5, 7, 14, 0}, {5, 7, 23, 0},
        {6, 7, 31, 0}, {5, 7, 40, 0}, {5, 7, 48, 0}, {5, 7, 56, 0},
        {5, 7, 64, 0}, {5, 7, 72, 0}, {5, 5, 82, 1}, {5, 1, 91, 3}
    };

    // 7 rows x 8 columns tile board, filled by randomizeTileBoard
    static int[][] tileBoard = new int[][]{
        {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0},
        {0, 0, 0, 0, -2, 0, 0, 0}, {0, 0, 0, 0, -2, 0, 0, 0},
        {0, 0, 0, 0, -2, 0, 0, 0}, {0, 0, 0, 0, -2, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 0, 0}
    };

    // Level layout definitions for 40 levels
    static int[][] levelLayout00 = new int[][]{
        {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0},
        {0, 0, 0, 0, -2, 0, 0, 0}, {0, 0, 0, 0, -2, 0, 0, 0},
        {0, 0, 0, 0, -2, 0, 0, 0}, {0, 0, 0, 0, -2, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 0, 0}
    };

    /**
     * Each layout is 7 rows of 8 cells, read as [row][column]. The stored values are 0 to -3.
     * drawGrid adds edge images only for 1 to 5, so these values draw only the floor tile.
     */
    static int[][] levelLayout01 = new int[][]{
        {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, -1, -1, 0, 0, 0},
        {0, 0, 0, 0, -2, 0, 0, 0}, {0, 0, 0, -1, -3, 0, 0, 0},
        {0, 0, -2, 0, 0, 0, 0, 0}, {0, 0, -2, -1, -1, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 0, 0}
    };

    static int[][] levelLayout02 = new int[][]{
        {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, -1, -1, 0, 0, 0},
        {0, 0, 0, 0, -2, 0, 0, 0}, {0, 0, 0, -1, -3, 0, 0, 0},
        {0, 0, 0, 0, -2, 0, 0, 0}, {0, 0, 0, -1, -3, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 0, 0}
    };

    static int[][] levelLayout03 = new int[][]{
        {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0},
        {0, 0, -2, 0, -2, 0, 0, 0}, {0, 0, -2, -1, -3, 0, 0, 0},
        {0, 0, 0, 0, -2, 0, 0, 0}, {0, 0, 0, 0, -2, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 0, 0}
    };

    static int[][] levelLayout04 = new int[][]{
        {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, -1, -1, 0, 0, 0},
        {0, 0, -2, 0, 0, 0, 0, 0}, {0, 0, -2, -1, -1, 0, 0, 0},
        {0, 0, 0, 0, -2, 0, 0, 0}, {0, 0, 0, -1, -3, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 0, 0}
    };

    static int[][] levelLayout05 = new int[][]{
        {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, -1, -1, 0, 0, 0},
        {0, 0, -2, 0, 0, 0, 0, 0}, {0, 0, -2, -1, -1, 0, 0, 0},
        {0, 0, -2, 0, -2, 0, 0, 0}, {0, 0, -2, -1, -3, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 0, 0}
    };

    static int[][] levelLayout06 = new int[][]{
        {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, -1, -1, 0, 0, 0},
        {0, 0, 0, 0, -2, 0, 0, 0}, {0, 0, 0, 0, -2, 0, 0, 0},
        {0, 0, 0, 0, -2, 0, 0, 0}, {0, 0, 0, 0, -2, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 0, 0}
    };

    static int[][] levelLayout07 = new int[][]{
        {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, -1, -1, 0, 0, 0},
        {0, 0, -2, 0, -2, 0, 0, 0}, {0, 0, -2, -1, -3, 0, 0, 0},
        {0, 0, -2, 0, -2, 0, 0, 0}, {0, 0, -2, -1, -3, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 0, 0}
    };

    static int[][] levelLayout08 = new int[][]{
        {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, -1, -1, 0, 0, 0},
        {0, 0, -2, 0, -2, 0, 0, 0}, {0, 0, -2, -1, -3, 0, 0, 0},
        {0, 0, 0, 0, -2, 0, 0, 0}, {0, 0, 0, -1, -3, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 0, 0}
    };

    static int[][] levelLayout09 = new int[][]{
        {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, -1, -1, 0, 0, 0},
        {0, 0, -2, 0, -2, 0, 0, 0}, {0, 0, -2, 0, -2, 0, 0, 0},
        {0, 0, -2, 0, -2, 0, 0, 0}, {0, 0, -2, -1, -3, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 0, 0}
    };

    static int[][] levelLayout10 = new int[][]{
        {0, -1, -1, -1, 0, -1, -1, -1}, {-2, 0, 0, -2, -2, 0, 0, -2},
        {-2, -1, -1, -2, -2, 0, -1, -3}, {0, 0, -2, -3, -3, -3, 0, 0},
        {0, 0, 0, -3, -3, -1, 0, 0}, {0, 0, -3, -3, -2, -3, -1, 0},
        {0, -2, -3, 0, 0, -2, -3, 0}
    };

    static int[][] levelLayout11 = new int[][]{
        {0, 0, 0, 0, -1, 0, 0, 0}, {0, -1, 0, -3, -3, -1, 0, -1},
        {-2, -3, -2, -3, -3, -3, -2, -3}, {0, 0, -1, -2, -3, 0, -1, 0},
        {0, -3, -2, -1, 0, -3, -2, -1}, {-2, -1, 0, -3, -2, -1, 0, -3},
        {0, -2, -3, 0, 0, -2, -3, 0}
    };

    static int[][] levelLayout12 = new int[][]{
        {0, 0, -1, 0, 0, 0, -1, 0}, {0, -2, -3, -1, 0, -3, -3, 0},
        {0, -3, -2, -3, -3, -3, -2, -1}, {-2, -1, 0, -2, -2, 0, 0, -3},
        {0, 0, 0, -2, -3, 0, 0, 0}, {0, -2, -1, 0, -1, 0, -3, 0},
        {0, 0, -3, -2, -3, -2, -1, 0}
    };

    static int[][] levelLayout13 = new int[][]{
        {0, -1, 0, 0, -1, 0, 0, -1}, {-2, 0, -1, -2, -3, 0, -1, -2},
        {0, -2, 0, -1, 0, -1, -2, 0}, {0, 0, -1, -2, -3, 0, -1, 0},
        {-2, -1, 0, 0, 0, 0, 0, -3}, {0, -1, 0, -3, -2, -1, 0, -1},
        {-2, 0, -1, 0, -1, 0, -1, -2}
    };

    static int[][] levelLayout14 = new int[][]{
        {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, -1, 0, -1, 0, -1, 0},
        {0, -3, -3, 0, -1, -2, -3, -1}, {-2, -1, -1, -3, -3, -1, -1, -3},
        {-2, -1, -1, -2, -3, 0, -1, -3}, {0, -2, -2, -2, -3, -2, -2, 0},
        {0, -2, -3, -1, 0, -3, -3, 0}
    };

    static int[][] levelLayout15 = new int[][]{
        {0, -1, 0, 0, 0, 0, 0, -1}, {-2, -1, 0, 0, -1, 0, 0, -3},
        {0, -3, -1, -3, -2, -1, -3, -1}, {0, -1, -1, -3, -2, -1, -1, -1},
        {-2, -1, -1, -1, 0, -1, -1, -3}, {0, 0, -1, -3, -2, -1, -1, 0},
        {0, -2, -1, -1, -1, -1, -3, 0}
    };

    static int[][] levelLayout16 = new int[][]{
        {0, 0, 0, 0, 0, 0, 0, 0}, {0, -3, -1, 0, 0, 0, -3, -1},
        {0, -3, -1, -1, 0, -1, -3, -1}, {0, 0, 0, -1, 0, -1, 0, 0},
        {0, -1, -2, -2, -3, -2, 0, -1}, {0, -2, -2, 0, 0, -2, -2, 0},
        {0, -2, -3, 0, 0, -2, -3, 0}
    };

    static int[][] levelLayout17 = new int[][]{
        {0, -1, 0, 0, 0, 0, 0, -1}, {-2, -3, -1, 0, 0, 0, -3, -3},
        {-2, 0, -2, -1, -1, -3, 0, -2}, {-2, 0, 0, 0, -1, 0, 0, -2},
        {-2, -1, -1, -3, -3, -1, 0, -3}, {0, -3, -2, 0, 0, -2, -2, -1},
        {-2, -3, -3, 0, 0, -2, -3, -3}
    };

    static int[][] levelLayout18 = new int[][]{
        {0, -1, 0, 0, 0, 0, 0, -1}, {-2, -3, 0, -1, 0, -1, -2, -3},
        {-2, -1, -3, -3, -3, -3, -1, -3}, {0, -3, 0, -1, 0, -1, -2, -1},
        {-2, -1, -3, -2, -3, -2, -1, -3}, {0, -3, -3, 0, 0, -2, -3, -1},
        {-2, -3, 0, 0, 0, 0, -2, -3}
    };

    static int[][] levelLayout19 = new int[][]{
        {0, -1, 0, 0, 0, 0, 0, -1}, {0, -2, 0, 0, 0, 0, -2, 0},
        {0, -2, -3, -2, -2, -2, -3, 0}, {0, -3, -2, -2, -3, -2, -2, -1},
        {0, 0, 0, -2, -2, 0, 0, 0}, {-2, -3, 0, -2, -2, 0, -2, -3},
        {-2, -2, 0, 0, 0, 0, -2, -2}
    };

    static int[][] levelLayout20 = new int[][]{
        {0, -1, -1, -1, -1, -1, -1, 0}, {-2, 0, -1, -1, -1, -1, -1, -2},
        {-2, -2, 0, 0, 0, 0, -2, -2}, {-2, -2, -1, -1, -1, -1, -3, -2},
        {-2, -1, -1, -1, 0, -1, -1, -3}, {0, 0, -1, -3, -2, -1, -1, 0},
        {0, -2, -1, -1, -1, -1, -3, 0}
    };

    static int[][] levelLayout21 = new int[][]{
        {0, 0, 0, 0, -1, 0, 0, 0}, {0, 0, 0, -2, -2, 0, 0, 0},
        {0, -1, 0, -3, -2, -1, 0, -1}, {-2, -3, -3, 0, -1, -2, -3, -3},
        {0, -2, 0, -2, -3, 0, -2, 0}, {0, -2, -1, -1, -1, -1, -3, 0},
        {0, 0, -2, -3, -2, -3, 0, 0}
    };

    static int[][] levelLayout22 = new int[][]{
        {0, 0, 0, -1, -1, -1, 0, 0}, {0, 0, -3, 0, -1, -2, -1, 0},
        {0, -3, 0, -2, -3, 0, -2, -1}, {-2, 0, -3, -1, 0, -3, -1, -2},
        {-2, -1, -2, 0, -1, -2, 0, -3}, {0, -2, -1, -2, -3, 0, -3, 0},
        {0, 0, -2, -1, -1, -3, 0, 0}
    };

    static int[][] levelLayout23 = new int[][]{
        {0, 0, -1, 0, 0, 0, -1, 0}, {0, -2, -2, 0, -1, -2, -2, 0},
        {0, -3, -2, -3, -2, -3, -2, -1}, {-2, 0, 0, 0, 0, 0, 0, -2},
        {-2, 0, -1, 0, 0, 0, -1, -2}, {-2, -2, -2, 0, -1, -2, -2, -2},
        {-2, -3, -2, -3, -2, -3, -2, -3}
    };

    static int[][] levelLayout24 = new int[][]{
        {0, 0, 0, 0, 0, 0, 0, 0}, {0, -3, -1, -3, -1, -3, -1, 0},
        {0, -2, 0, -2, 0, -2, 0, 0}, {0, 0, -3, -1, -3, -1, -3, -1},
        {0, 0, -2, 0, -2, 0, -2, 0}, {0, -3, -1, -3, -1, -3, -1, 0},
        {0, -2, 0, -2, 0, -2, 0, 0}
    };

    static int[][] levelLayout25 = new int[][]{
        {0, 0, 0, -1, 0, -1, 0, 0}, {0, 0, -2, -2, -2, -2, 0, 0},
        {0, 0, -3, -2, -3, -2, -1, 0}, {0, -3, 0, 0, 0, 0, -2, -1},
        {-2, -1, -1, 0, -1, 0, -1, -3}, {0, 0, -3, -2, -3, -2, -1, 0},
        {0, -2, -1, -1, -1, -1, -3, 0}
    };

    static int[][] levelLayout26 = new int[][]{
        {0, 0, 0, 0, 0, 0, 0, 0}, {0, -3, -1, 0, 0, 0, -3, -1},
        {0, -3, -1, -1, 0, -1, -3, -1}, {0, -3, -1, -3, -3, -1, -3, -1},
        {0, -3, -1, -3, -2, -1, -3, -1}, {0, -3, -1, 0, 0, 0, -3, -1},
        {0, -2, 0, 0, 0, 0, -2, 0}
    };

    static int[][] levelLayout27 = new int[][]{
        {0, 0, -1, 0, 0, 0, -1, 0}, {0, -3, -2, 0, 0, -2, -2, -1},
        {-2, -1, -3, -1, 0, -3, -1, -3}, {-2, 0, -2, -3, -3, -3, 0, -2},
        {-2, -1, -1, -3, -3, -1, -1, -3}, {-2, -1, -2, 0, 0, -2, 0, -3},
        {0, -2, -3, 0, 0, -2, -3, 0}
    };

    static int[][] levelLayout28 = new int[][]{
        {0, -1, 0, 0, 0, 0, 0, -1}, {-2, -3, 0, -1, 0, -1, -2, -3},
        {0, -3, -3, -3, -3, -3, -3, -1}, {0, -2, 0, 0, 0, 0, -2, 0},
        {0, -3, -1, 0, 0, 0, -3, -1}, {0, 0, -3, -1, -1, -3, -1, 0},
        {0, -3, 0, 0, 0, 0, -2, -1}
    };

    static int[][] levelLayout29 = new int[][]{
        {0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, -1, 0, 0, -2, 0},
        {0, 0, -3, -3, -1, -2, -3, -3}, {0, -3, 0, 0, -2, -1, -3, 0},
        {-2, -1, 0, -1, 0, -1, -3, 0}, {0, -2, -3, -2, -3, 0, -2, 0},
        {0, 0, 0, 0, 0, 0, -2, 0}
    };

    static int[][] levelLayout30 = new int[][]{
        {0, 0, -1, 0, 0, 0, -1, 0}, {0, -3, -2, -1, -1, -3, -2, -1},
        {-2, -1, 0, -1, -1, -1, 0, -3}, {0, -2, -2, 0, 0, -2, -2, 0},
        {0, -3, -2, -1, -1, -3, -2, -1}, {-2, -1, 0, -1, -1, -1, 0, -3},
        {0, -2, -3, 0, 0, -2, -3, 0}
    };

    static int[][] levelLayout31 = new int[][]{
        {0, 0, 0, 0, -1, 0, 0, 0}, {0, 0, 0, -3, -2, -1, 0, 0},
        {0, 0, -3, 0, 0, -2, -1, 0}, {0, -3, 0, 0, -1, 0, -2, -1},
        {-2, -1, -1, -3, -3, -1, -1, -3}, {0, 0, 0, -3, -2, -1, 0, 0},
        {0, 0, -2, -1, -1, -3, 0, 0}
    };

    static int[][] levelLayout32 = new int[][]{
        {0, 0, 0, -1, 0, -1, 0, 0}, {0, 0, 0, -2, -3, 0, 0, 0},
        {0, 0, 0, -3, -3, -1, 0, 0}, {0, -1, -3, 0, -1, -2, -1, -1},
        {-2, -3, 0, -3, -2, -1, -2, -3}, {-2, -1, -3, -2, -2, -2, -1, -3},
        {0, 0, 0, -3, -2, -1, 0, 0}
    };

    static int[][] levelLayout33 = new int[][]{
        {0, 0, 0, -1, 0, -1, 0, 0}, {0, 0, -3, -2, -3, -2, -1, 0},
        {0, -2, -1, 0, -1, 0, -3, 0}, {0, 0, -2, -3, -2, -3, 0, 0},
        {0, 0, -1, -1, -1, -1, -1, 0}, {0, -3, -1, -1, -1, -1, -3, -1},
        {-2, -3, 0, 0, 0, 0, -2, -3}
    };

    static int[][] levelLayout34 = new int[][]{
        {0, 0, -1, 0, 0, 0, -1, 0}, {0, -3, -2, -1, 0, -3, -2, -1},
        {-2, -1, 0, -3, -2, -1, 0, -3}, {0, -2, -3, 0, -1, -2, -3, 0},
        {0, -1, 0, -3, -2, -1, 0, -1}, {-2, -3, -2, -1, 0, -3, -2, -3},
        {0, 0, 0, -2, -3, 0, 0, 0}
    };

    static int[][] levelLayout35 = new int[][]{
        {0, 0, 0, -1, 0, -1, 0, 0}, {0, -1, -2, -3, -3, -3, 0, -1},
        {-2, -2, -1, -3, -2, -1, -3, -2}, {-2, 0, -1, -1, 0, -1, -1, -2},
        {-2, -3, 0, -2, -2, 0, -2, -3}, {0, 0, 0, -3, -2, -1, 0, 0},
        {0, 0, -2, -1, -1, -3, 0, 0}
    };

    static int[][] levelLayout36 = new int[][]{
        {0, 0, -1, 0, 0, 0, -1, 0}, {0, 0, -1, 0, 0, 0, -1, 0},
        {0, -3, -2, -1, -1, -3, -2, -1}, {-2, 0, -1, 0, -1, 0, -1, -2},
        {-2, -1, 0, -1, -1, -1, 0, -3}, {0, -2, -2, 0, 0, -2, -2, 0},
        {0, -2, -3, 0, 0, -2, -3, 0}
    };

    static int[][] levelLayout37 = new int[][]{
        {0, 0, -1, 0, 0, 0, -1, 0}, {0, -3, -2, 0, 0, -2, -2, -1},
        {-2, -1, -2, 0, -1, -2, 0, -3}, {0, -2, -3, -3, -2, -3, -3, 0},
        {0, 0, -2, -1, -1, -3, 0, 0}, {0, -3, -1, 0, 0, 0, -3, -1},
        {0, -2, 0, 0, 0, 0, -2, 0}
    };

    static int[][] levelLayout38 = new int[][]{
        {0, -1, 0, 0, 0, 0, 0, -1}, {-2, -2, -1, -1, -1, -1, -3, -2},
        {-2, 0, 0, -3, -2, -1, 0, -2}, {-2, -1, -3, -1, 0, -3, -1, -3},
        {0, -2, -1, -2, -2, 0, -3, 0}, {0, -1, -2, -3, -3, -3, 0, -1},
        {-2, -3, 0, 0, 0, 0, -2, -3}
    };

    static int[][] levelLayout39 = new int[][]{
        {0, -1, 0, 0, 0, 0, 0, -1}, {-2, -2, -1, -1, -1, -1, -3, -2},
        {-2, 0, -1, 0, -1, 0, -1, -2}, {-2, -3, -2, -2, -3, -2, -2, -3},
        {0, 0, -3, -2, -3, -2, -1, 0}, {0, -2, -1, -1, -1, -1, -3, 0},
        {0, 0, 0, 0, 0, 0, 0, 0}
    };

    /**
     * Holds references to the levelLayoutNN arrays, not copies, so writes through it, as in
     * convertLevelCells, change those arrays too. Level N uses index N - 1.
     */
    static int[][][] levelLayouts = new int[][][]{ // All level layouts, indexed by level - 1
        GameScene.levelLayout00, GameScene.levelLayout01, GameScene.levelLayout02,
        GameScene.levelLayout03, GameScene.levelLayout04, GameScene.levelLayout05,
        GameScene.levelLayout06, GameScene.levelLayout07, GameScene.levelLayout08,
        GameScene.levelLayout09, GameScene.levelLayout10, GameScene.levelLayout11,
        GameScene.levelLayout12, GameScene.levelLayout13, GameScene.levelLayout14,
        GameScene.levelLayout15, GameScene.levelLayout16, GameScene.levelLayout17,
        GameScene.levelLayout18, GameScene.levelLayout19, GameScene.levelLayout20,
        GameScene.levelLayout21, GameScene.levelLayout22, GameScene.levelLayout23,
        GameScene.levelLayout24, GameScene.levelLayout25, GameScene.levelLayout26,
        GameScene.levelLayout27, GameScene.levelLayout28, GameScene.levelLayout29,
        GameScene.levelLayout30, GameScene.levelLayout31, GameScene.levelLayout32,
        GameScene.levelLayout33, GameScene.levelLayout34, GameScene.levelLayout35,
        GameScene.levelLayout36, GameScene.levelLayout37, GameScene.levelLayout38,
        GameScene.levelLayout39};

    // Sprite index per slot type (8 types)
    static int[] slotImageIndex = new int[]{17, 16, 11, 6, 0, 3, 22, 19};

    // Slot positions and types: [x, y, type]
    static int[][] slots = new int[][]{{0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}};

    // Tone data, same as sound 1
    static byte[] chimeSoundData = new byte[]{
        0x02, 0x4A, 0x3A, 0x40, 0x04, 0x00, 0x0F, 0x1A,
        (byte) 0x83, 0x10, 0x2B, 0x12, 0x10, 0x49, 0x16, 0x00, 0x00
    };

    /**
     * Starts at PHASE_IDLE, so the first paint with phaseEnabled runs updateSlots. Only
     * updateSlots sets PHASE_ACTIVE and only drawSlots sets PHASE_IDLE here. For any other value,
     * paint draws no slots.
     */
    public static byte phase = 1; // Current phase: IDLE or ACTIVE
    public static final byte PHASE_IDLE = 1;
    public static final byte PHASE_ACTIVE = 2;
    /**
     * Stamped by every IDLE paint in updateSlots. Once the phase flips to ACTIVE it keeps the time
     * of the reshuffling paint and is the start of the 15 s window in drawSlots.
     */
    private static long phaseStartTime;
    /**
     * Time of the latest unpaused ACTIVE paint; drawSlots subtracts phaseStartTime from it to test
     * expiry.
     */
    private static long lastTickTime;
    /**
     * Set when the slots expire. It starts at 0, so the first IDLE paint is far more than 10 s
     * after it and may reshuffle at once. After an expiry, updateSlots keeps the slots cleared
     * until 10 s have passed.
     */
    public static long lastPhaseEndTime;

    public static boolean stageReady;
    public static long savedStamp;
    public static long lastSyncTime;
    public static long lastPauseTime;
    public static long lastResumeTime;


    boolean flag = false; // Unused flag
    /**
     * Reset to false by every reshuffle. While true, each visible slot draws the alternating frame
     * at slot pulseIndex instead of its own image.
     */
    static boolean animating = false; // Slot animation in progress
    static boolean muted = false;
    /**
     * Used as an index into slots, so it must stay 0 to 3 while animating is true.
     */
    static int pulseIndex = 0; // Current pulsing slot index (0-3)
    static boolean needsReshuffle = true; // Trigger slot reshuffle
    /**
     * When false, paint skips both updateSlots and drawSlots, so no slots are drawn and neither
     * the reshuffle timer nor the expiry timer is checked.
     */
    static boolean phaseEnabled = true; // Slot phases enabled
    /**
     * A reshuffle sets all four flags true and expiry sets them false. Each flag hides one slot in
     * drawSlots.
     */
    static boolean slot0Visible = true; // Slot 0 visibility
    static boolean slot1Visible = true; // Slot 1 visibility
    static boolean slot2Visible = true; // Slot 2 visibility
    static boolean slot3Visible = true; // Slot 3 visibility
    static boolean boardCleared = false;
    static boolean reservedSwitch = false;
    static boolean reservedOption = true;

    /**
     * Starts at 0. drawGrid in game mode 0 and convertLevelCells index levelLayouts with level -
     * 1, so level must be 1 to 40 before they run. For any other value, loadImages keeps the
     * previous themeSuffix.
     */
    static int level = 0; // Current level number
    /**
     * paint shows only the three lowest digits: 120 shows 1, 2, 0, and 1234 would show 2, 3, 4.
     */
    static int timeLeft = 120; // Time counter
    static boolean reservedState = false;
    /**
     * paint shows the five lowest digits, so 123456 appears as 23456.
     */
    static int score = 0; // Player score
    static int totalScore = 0;
    /**
     * paint writes 0 back when this is negative. paint draws it with a single digit image, so it
     * must stay at most 10.
     */
    static int bonus = 0; // Bonus count
    static boolean reservedEnabled = true;

    static Image cachedImage; // Unused image
    /**
     * Ten images that loadImages reloads for the current theme. Index 4 also stands in for slot
     * type 4 in drawSlots.
     */
    static Image[] backTiles; // Background tile sprites (0-9)
    static Image coverImage;
    /**
     * 28 images, and only index 2 depends on themeSuffix. Indexes 23 and 24 are the slot animation
     * frames, and slotImageIndex picks the others used for slots.
     */
    static Image[] sprites; // Main sprite sheets (0-27)
    static int[][] spriteBounds;
    static Image logoImage;
    /**
     * paint draws index 10 before both the lives and bonus values. It indexes this array by
     * BoyGame.lives and bonus, so both must be 0 to 10.
     */
    static Image[] digitImages; // Digit images (0-9, plus image 10)

    static int charOffset = 20;
    /**
     * Set by loadImages in steps of ten levels: levels 1 to 10 give "1" and levels 21 to 30 give
     * "3". Level 0 or above 40 keeps the current value, which starts as "2".
     */
    static String themeSuffix = "2"; // Theme variant ("1"-"4")
    Image bufferImage;

    /**
     * Both boy and enemies are created in the constructor and cleared by release, and paint calls
     * paint on both.
     */
    BoyGame boy;
    EnemyLayer enemies;
    /**
     * offsetX, offsetY, scrollX and scrollY are added to every background, grid and slot position.
     * The header drawn in paint is not shifted.
     */
    static int offsetX = 0; // Global X offset
    static int offsetY = 0; // Global Y offset
    static int scrollX = 0;
    static int scrollY = 0;
    /**
     * Before indexing these, paint replaces each one with the five-element array from toDigits, so
     * indexes 3 and 4 are valid there.
     */
    int[] timeDigits = new int[]{0, 0, 0}; // Time display digits
    int[] scoreDigits = new int[]{0, 0, 0}; // Score display digits
    int[] levelDigits = new int[]{0, 0, 0}; // Level display digits

    GameCanvas settings;
    static String label;
    int counter = 0;
    /**
     * Counts the zeros drawn by randomizeTileBoard across all its calls, and nothing here resets
     * it. As a byte it wraps from 127 to -128, which makes the greater-than-28 test false again.
     */
    static byte zeroCount = 0;
    /**
     * Sprite indexes that drawSlot alternates between.
     */
    static int[] slotFrames = new int[]{23, 24}; // Slot animation frames
    /**
     * drawSlot flips this between 0 and 1 on each call.
     */
    static int frameToggle = 0; // Frame toggle for animation

    /**
     * boy and enemies belong to this instance, while the board, slots and images are static and
     * shared by every GameScene.
     */
    public GameScene() {
        this.boy = new BoyGame();
        this.enemies = new EnemyLayer();
    }

    /**
     * paint uses enemies and boy, so it must not be called after this.
     */
    public void release() {
        this.boy = null;
        this.enemies = null;
    }

    /**
     * Picks a theme from level, then allocates new backTiles, sprites and digitImages arrays and
     * fills them. Because the arrays are new on each call, every call reloads all 49 images. Any
     * failure is swallowed: loading stops at the failing image, the entries after it stay null,
     * and arrays not yet reached keep their previous contents.
     */
    public static void loadImages() throws Exception {
        if (level >= 1 && level <= 10) {
            themeSuffix = "1";
        } else if (level >= 11 && level <= 20) {
            themeSuffix = "2";
        } else if (level >= 21 && level <= 30) {
            themeSuffix = "3";
        } else if (level >= 31 && level <= 40) {
            themeSuffix = "4";
        }
        try {
            backTiles = new Image[10];
            if (backTiles[0] == null) {
                backTiles[0] = Image.createImage("/images/back" + themeSuffix + ".0.png");
                backTiles[1] = Image.createImage("/images/back" + themeSuffix + ".1.png");
                backTiles[2] = Image.createImage("/images/back" + themeSuffix + ".2.png");
                backTiles[3] = Image.createImage("/images/back" + themeSuffix + ".3.png");
                backTiles[4] = Image.createImage("/images/back" + themeSuffix + ".4.png");
                backTiles[5] = Image.createImage("/images/back" + themeSuffix + ".5.png");
                backTiles[6] = Image.createImage("/images/back" + themeSuffix + ".6.png");
                backTiles[7] = Image.createImage("/images/back" + themeSuffix + ".7.png");
                backTiles[8] = Image.createImage("/images/back" + themeSuffix + ".8.png");
                backTiles[9] = Image.createImage("/images/back" + themeSuffix + ".9.png");
            }
            sprites = new Image[28];
            if (sprites[0] == null) {
                sprites[0] = Image.createImage("/images/commonality.0.png");
                sprites[1] = Image.createImage("/images/commonality.1.png");
                // The only sprite whose file name carries the theme suffix.
                sprites[2] = Image.createImage("/images/commonality.2." + themeSuffix + ".png");
                sprites[3] = Image.createImage("/images/commonality.3.png");
                sprites[4] = Image.createImage("/images/commonality.4.png");
                sprites[5] = Image.createImage("/images/commonality.5.png");
                sprites[6] = Image.createImage("/images/commonality.6.png");
                sprites[7] = Image.createImage("/images/commonality.7.png");
                sprites[8] = Image.createImage("/images/commonality.8.png");
                sprites[9] = Image.createImage("/images/commonality.9.png");
                sprites[10] = Image.createImage("/images/commonality.10.png");
                sprites[11] = Image.createImage("/images/commonality.11.png");
                sprites[12] = Image.createImage("/images/commonality.12.png");
                sprites[13] = Image.createImage("/images/commonality.13.png");
                sprites[14] = Image.createImage("/images/commonality.14.png");
                sprites[15] = Image.createImage("/images/commonality.15.png");
                sprites[16] = Image.createImage("/images/commonality.16.png");
                sprites[17] = Image.createImage("/images/commonality.17.png");
                sprites[18] = Image.createImage("/images/commonality.18.png");
                sprites[19] = Image.createImage("/images/commonality.19.png");
                sprites[20] = Image.createImage("/images/commonality.20.png");
                sprites[21] = Image.createImage("/images/commonality.21.png");
                sprites[22] = Image.createImage("/images/commonality.22.png");
                sprites[23] = Image.createImage("/images/commonality.23.png");
                sprites[24] = Image.createImage("/images/commonality.24.png");
                sprites[25] = Image.createImage("/images/commonality.25.png");
                sprites[26] = Image.createImage("/images/commonality.26.png");
                sprites[27] = Image.createImage("/images/commonality.27.png");
            }
            digitImages = new Image[11];
            if (digitImages[0] == null) {
                digitImages[0] = Image.createImage("/images/num0.png");
                digitImages[1] = Image.createImage("/images/num1.png");
                digitImages[2] = Image.createImage("/images/num2.png");
                digitImages[3] = Image.createImage("/images/num3.png");
                digitImages[4] = Image.createImage("/images/num4.png");
                digitImages[5] = Image.createImage("/images/num5.png");
                digitImages[6] = Image.createImage("/images/num6.png");
                digitImages[7] = Image.createImage("/images/num7.png");
                digitImages[8] = Image.createImage("/images/num8.png");
                digitImages[9] = Image.createImage("/images/num9.png");
                digitImages[10] = Image.createImage("/images/num10.png");
            }
        } catch (Exception exception) {}
    }

    /**
     * Draws in layers: white fill, background, grid, slots, enemies, boy, then the header images
     * and counters on top. Needs loadImages to have run and release not to have been called,
     * because it uses the image arrays, boy and enemies.
     */
    public void paint(Graphics graphics) {
        // Resets the clip to the full screen so that a narrower clip left by earlier drawing does
        // not cut this frame.
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int n = 0;
        graphics.setColor(0xFFFFFF);
        // A fixed 176 x 204 fill, independent of GameCanvas.screenWidth and screenHeight, clears
        // the frame before the layers are drawn.
        graphics.fillRect(0, 0, 176, 204);
        this.drawBackground(graphics);
        this.drawGrid(graphics);
        // In IDLE, updateSlots draws nothing. If it reshuffles, it switches phase to ACTIVE, so
        // the new slots first appear on the next paint.
        if (phaseEnabled) {
            switch (phase) {
                case PHASE_IDLE: {
                    this.updateSlots(graphics);
                    break;
                }
                case PHASE_ACTIVE: {
                    this.drawSlots(graphics);
                    break;
                }
            }
        }
        // Enemies and the boy are drawn after the slots, so they cover them.
        this.enemies.paint(graphics);
        this.boy.paint(graphics);
        // The header images and counters use fixed coordinates and are drawn last, over the board.
        graphics.drawImage(sprites[2], 0, 0, Graphics.TOP | Graphics.LEFT);
        n = 22;
        graphics.drawImage(sprites[8], 33 + n, 3, Graphics.TOP | Graphics.LEFT);
        // toDigits right-aligns into five places, so indexes 2 to 4 are the hundreds, tens and
        // units.
        this.timeDigits = GameScene.toDigits(timeLeft);
        graphics.drawImage(digitImages[this.timeDigits[2]], 44 + n, 3, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(digitImages[this.timeDigits[3]], 51 + n, 3, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(digitImages[this.timeDigits[4]], 58 + n, 3, Graphics.TOP | Graphics.LEFT);
        this.scoreDigits = GameScene.toDigits(score);
        n = 30;
        graphics.drawImage(digitImages[this.scoreDigits[0]], 90 + n, 14, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(digitImages[this.scoreDigits[1]], 97 + n, 14, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(digitImages[this.scoreDigits[2]], 104 + n, 14, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(digitImages[this.scoreDigits[3]], 111 + n, 14, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(digitImages[this.scoreDigits[4]], 118 + n, 14, Graphics.TOP | Graphics.LEFT);
        // Level, like time, shows its three lowest digits.
        this.levelDigits = GameScene.toDigits(level);
        graphics.drawImage(digitImages[this.levelDigits[2]], 70 + n, 3, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(digitImages[this.levelDigits[3]], 77 + n, 3, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(digitImages[this.levelDigits[4]], 83 + n, 3, Graphics.TOP | Graphics.LEFT);
        n = 14;
        graphics.drawImage(sprites[4], 10 + n, 14, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(digitImages[10], 20 + n, 14, Graphics.TOP | Graphics.LEFT);
        // Lives use one digit image, so a value above 10 would index past digitImages.
        graphics.drawImage(digitImages[BoyGame.lives], 30 + n, 14, Graphics.TOP | Graphics.LEFT);
        // Clamps a negative bonus to 0 in the shared field itself, not only for display.
        if (bonus <= 0) {
            bonus = 0;
        }
        n = 22;
        graphics.drawImage(sprites[9], 50 + n, 13, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(digitImages[10], 60 + n, 14, Graphics.TOP | Graphics.LEFT);
        // Bonus is drawn as one digit image, with the same 0 to 10 limit as lives.
        graphics.drawImage(digitImages[bonus], 70 + n, 14, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the play area at fixed coordinates shifted by the offset and scroll values. It tiles
     * backTiles[7] at a 32-pixel pitch over 8 columns and rows 1 to 7. It then places sprites[0]
     * and sprites[1] along the top, bottom and sides, and backTiles[5], [8] and [9] along the same
     * edges. Last it puts sprites[27] at two bottom corners. Several positions reach x = 250 or y
     * = 248, beyond the 176 x 204 area filled in paint.
     */
    public void drawBackground(Graphics graphics) {
        int n;
        int n2;
        for (n2 = 0; n2 < 8; ++n2) {
            for (n = 1; n < 8; ++n) {
                graphics.drawImage(backTiles[7], 4 + n2 * 32 + offsetX + scrollX, n * 32 + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
            }
        }
        for (n2 = 0; n2 < 4; ++n2) {
            graphics.drawImage(sprites[0], n2 * 64 + offsetX + scrollX - 4, 20 + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(sprites[0], n2 * 64 + offsetX + scrollX, 248 + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(sprites[1], offsetX + scrollX - 4, 40 + n2 * 64 + offsetY + scrollY - 4, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(sprites[1], 250 + offsetX + scrollX, 24 + n2 * 64 + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
        }
        for (n2 = 0; n2 < 7; ++n2) {
            graphics.drawImage(backTiles[5], 10 + n2 * 32 + offsetX + scrollX, 240 + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(backTiles[9], 234 + offsetX + scrollX, 240 + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(backTiles[5], 9 + n2 * 32 + offsetX + scrollX, 32 + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(backTiles[9], 233 + offsetX + scrollX, 32 + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(backTiles[9], 241 + offsetX + scrollX, 32 + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(backTiles[8], 8 + offsetX + scrollX, 40 + n2 * 32 + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(backTiles[8], 242 + offsetX + scrollX, 40 + n2 * 32 + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
        }
        graphics.drawImage(backTiles[5], 201 + offsetX + scrollX, 240 + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(sprites[27], 242 + offsetX + scrollX, 248 + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(sprites[27], offsetX + scrollX, 248 + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Rewrites the current level's layout in place: 1 becomes -1, 2 becomes -2, and 3, 4 or 5
     * become -3. Zero, negative values and values above 5 stay as they are. Because levelLayouts
     * holds the same arrays as the levelLayoutNN fields, the change lasts for any later use of
     * that level. Requires level 1 to 40.
     */
    public static void convertLevelCells() {
        for (int n = 0; n < 8; ++n) {
            for (int n2 = 0; n2 < 7; ++n2) {
                // Rows are the first index (0 to 6) and columns the second (0 to 7), though the
                // loops walk column by column.
                if (GameScene.levelLayouts[level - 1][n2][n] == 1) {
                    GameScene.levelLayouts[level - 1][n2][n] = -1;
                }
                if (GameScene.levelLayouts[level - 1][n2][n] == 2) {
                    GameScene.levelLayouts[level - 1][n2][n] = -2;
                }
                if (GameScene.levelLayouts[level - 1][n2][n] != 3 && GameScene.levelLayouts[level - 1][n2][n] != 4 && GameScene.levelLayouts[level - 1][n2][n] != 5) continue;
                GameScene.levelLayouts[level - 1][n2][n] = -3;
            }
        }
    }

    /**
     * Fills tileBoard, which drawGrid reads when the game mode is not 0. Each cell is drawn twice.
     * The first draw, 0 to -3, only feeds zeroCount. The second draw is stored: 0 to -3 while
     * zeroCount is 28 or less, then -1 to -3, so new zeros stop once enough have been seen.
     * Math.abs(random.nextInt() % 4) is 0 to 3 because the remainder keeps the sign of nextInt.
     */
    public static void randomizeTileBoard() {
        int n;
        int n2;
        Random random = new Random();
        for (n2 = 0; n2 < 8; ++n2) {
            for (n = 0; n < 7; ++n) {
                GameScene.tileBoard[n][n2] = 0 - Math.abs(random.nextInt() % 4);
                if (GameScene.tileBoard[n][n2] == 0) {
                    ++zeroCount;
                    System.out.println("fafd=" + zeroCount);
                }
                if (zeroCount > 28) {
                    GameScene.tileBoard[n][n2] = 0 - (Math.abs(random.nextInt() % 3) + 1);
                } else {
                    GameScene.tileBoard[n][n2] = 0 - Math.abs(random.nextInt() % 4);
                }
                // This runs on every inner step, not only when n is 0. The first pass maps row 0
                // of this column to 0 or -1, and the pass at n = 1 maps that -1 to 0, so after the
                // loop row 0 is all 0.
                if (GameScene.tileBoard[0][n2] == 0 || GameScene.tileBoard[0][n2] == -1) {
                    GameScene.tileBoard[0][n2] = 0;
                } else {
                    GameScene.tileBoard[0][n2] = -1;
                }
                // For n from 1 to 6, column 0 is mapped to 0 or -2: 0 and -1 become 0, and -2 and
                // -3 become -2. Later columns repeat this check on column 0, and it leaves 0 and
                // -2 unchanged.
                if (n == 0) continue;
                if (GameScene.tileBoard[n][0] == 0 || GameScene.tileBoard[n][0] == -1) {
                    GameScene.tileBoard[n][0] = 0;
                    continue;
                }
                GameScene.tileBoard[n][0] = -2;
            }
        }
    }

    /**
     * Draws backTiles[6] for every cell at a 26-pixel pitch, with its top-left at (34 + 26 *
     * column, 58 + 26 * row) plus offsets, so column 7, row 6 lands at (216, 214). Only cell
     * values 1 to 5 add edge images, and the 0 to -3 values these boards hold draw the floor
     * alone.
     */
    public void drawGrid(Graphics graphics) {
        int n;
        int n2;
        for (n2 = 0; n2 < 8; ++n2) {
            for (n = 0; n < 7; ++n) {
                graphics.drawImage(backTiles[6], 34 + n2 * 26 + offsetX + scrollX, 58 + n * 26 + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
                // Game mode 0 reads the fixed layout for the current level, so level must be 1 to
                // 40 here. Any other mode reads tileBoard.
                if (GameCanvas.gameMode == 0) {
                    if (GameScene.levelLayouts[level - 1][n][n2] == 1) {
                        // Anchored TOP|RIGHT, backTiles[0] ends at the cell's left edge and
                        // extends to its left.
                        graphics.drawImage(backTiles[0], 34 + n2 * 26 + offsetX + scrollX, 58 + n * 26 + offsetY + scrollY, Graphics.TOP | Graphics.RIGHT);
                    }
                    if (GameScene.levelLayouts[level - 1][n][n2] == 2) {
                        // Anchored BOTTOM|LEFT, backTiles[2] sits above the cell, its
                        // bottom on the cell's top edge.
                        graphics.drawImage(backTiles[2], 34 + n2 * 26 + offsetX + scrollX, 58 + n * 26 + offsetY + scrollY, Graphics.BOTTOM | Graphics.LEFT);
                    }
                    // Value 3 draws the same image as 2, value 4 the same as 1, and value 5 draws
                    // both.
                    if (GameScene.levelLayouts[level - 1][n][n2] == 3) {
                        graphics.drawImage(backTiles[2], 34 + n2 * 26 + offsetX + scrollX, 58 + n * 26 + offsetY + scrollY, Graphics.BOTTOM | Graphics.LEFT);
                    }
                    if (GameScene.levelLayouts[level - 1][n][n2] == 4) {
                        graphics.drawImage(backTiles[0], 34 + n2 * 26 + offsetX + scrollX, 58 + n * 26 + offsetY + scrollY, Graphics.TOP | Graphics.RIGHT);
                    }
                    if (GameScene.levelLayouts[level - 1][n][n2] != 5) continue;
                    graphics.drawImage(backTiles[0], 34 + n2 * 26 + offsetX + scrollX, 58 + n * 26 + offsetY + scrollY, Graphics.TOP | Graphics.RIGHT);
                    graphics.drawImage(backTiles[2], 34 + n2 * 26 + offsetX + scrollX, 58 + n * 26 + offsetY + scrollY, Graphics.BOTTOM | Graphics.LEFT);
                    continue;
                }
                // Applies the same value-to-image rules as above, read from tileBoard.
                if (GameScene.tileBoard[n][n2] == 1) {
                    graphics.drawImage(backTiles[0], 34 + n2 * 26 + offsetX + scrollX, 58 + n * 26 + offsetY + scrollY, Graphics.TOP | Graphics.RIGHT);
                }
                if (GameScene.tileBoard[n][n2] == 2) {
                    graphics.drawImage(backTiles[2], 34 + n2 * 26 + offsetX + scrollX, 58 + n * 26 + offsetY + scrollY, Graphics.BOTTOM | Graphics.LEFT);
                }
                if (GameScene.tileBoard[n][n2] == 3) {
                    graphics.drawImage(backTiles[2], 34 + n2 * 26 + offsetX + scrollX, 58 + n * 26 + offsetY + scrollY, Graphics.BOTTOM | Graphics.LEFT);
                }
                if (GameScene.tileBoard[n][n2] == 4) {
                    graphics.drawImage(backTiles[0], 34 + n2 * 26 + offsetX + scrollX, 58 + n * 26 + offsetY + scrollY, Graphics.TOP | Graphics.RIGHT);
                }
                if (GameScene.tileBoard[n][n2] != 5) continue;
                graphics.drawImage(backTiles[0], 34 + n2 * 26 + offsetX + scrollX, 58 + n * 26 + offsetY + scrollY, Graphics.TOP | Graphics.RIGHT);
                graphics.drawImage(backTiles[2], 34 + n2 * 26 + offsetX + scrollX, 58 + n * 26 + offsetY + scrollY, Graphics.BOTTOM | Graphics.LEFT);
            }
        }
    }

    /**
     * Runs on each IDLE paint, draws nothing, and decides whether to place the slots. Each slot's
     * x and y are a random number of 26-pixel steps from bases 17 and 41. Its type is 0 to 7 in
     * game mode 0 or 0 to 6 otherwise, and both ranges are valid indexes into the eight-entry
     * slotImageIndex.
     */
    public void updateSlots(Graphics graphics) {
        Random random = new Random();
        // Stamped on every IDLE paint. The last stamp before the switch to ACTIVE becomes the
        // start of the 15 s window.
        phaseStartTime = System.currentTimeMillis();
        if (phaseStartTime - lastPhaseEndTime > 10000L) {
            // While BoyGame.stunned is set the flag keeps its previous value, which is false after
            // any earlier reshuffle or cooldown, so the reshuffle waits until the stun ends. Only
            // its initial true value lets the first reshuffle happen during a stun.
            if (!BoyGame.stunned) {
                needsReshuffle = true;
            }
        } else {
            // Within 10 s of the last expiry the slots are zeroed and no reshuffle happens.
            needsReshuffle = false;
            GameScene.slots[0][0] = 0;
            GameScene.slots[0][1] = 0;
            GameScene.slots[0][2] = 0;
            GameScene.slots[1][0] = 0;
            GameScene.slots[1][1] = 0;
            GameScene.slots[1][2] = 0;
            GameScene.slots[2][0] = 0;
            GameScene.slots[2][1] = 0;
            GameScene.slots[2][2] = 0;
            GameScene.slots[3][0] = 0;
            GameScene.slots[3][1] = 0;
            GameScene.slots[3][2] = 0;
        }
        if (needsReshuffle) {
            // Each slot has its own step range. Slot 0 takes x steps 3 to 4 and y steps 0 to 2, so
            // x is 95 or 121 and y is 41, 67 or 93. Slot 1 takes x 2 to 3 and y 5 to 7, with y up
            // to 7 * 26 + 41 = 223. Slot 2 takes x 4 to 5 and y 3 to 5, and slot 3 takes x 0 to 2
            // and y 5 to 6.
            GameScene.slots[0][0] = (Math.abs(random.nextInt() % 2) + 3) * 26 + 17;
            GameScene.slots[0][1] = Math.abs(random.nextInt() % 3) * 26 + 41;
            if (GameCanvas.gameMode == 0) {
                GameScene.slots[0][2] = Math.abs(random.nextInt() % 8);
            } else {
                GameScene.slots[0][2] = Math.abs(random.nextInt() % 7);
            }
            GameScene.slots[1][0] = (Math.abs(random.nextInt() % 2) + 2) * 26 + 17;
            GameScene.slots[1][1] = (Math.abs(random.nextInt() % 3) + 5) * 26 + 41;
            if (GameCanvas.gameMode == 0) {
                GameScene.slots[1][2] = Math.abs(random.nextInt() % 8);
            } else {
                GameScene.slots[1][2] = Math.abs(random.nextInt() % 7);
            }
            GameScene.slots[2][0] = (Math.abs(random.nextInt() % 2) + 4) * 26 + 17;
            GameScene.slots[2][1] = (Math.abs(random.nextInt() % 3) + 3) * 26 + 41;
            if (GameCanvas.gameMode == 0) {
                GameScene.slots[2][2] = Math.abs(random.nextInt() % 8);
            } else {
                GameScene.slots[2][2] = Math.abs(random.nextInt() % 7);
            }
            GameScene.slots[3][0] = Math.abs(random.nextInt() % 3) * 26 + 17;
            GameScene.slots[3][1] = (Math.abs(random.nextInt() % 2) + 5) * 26 + 41;
            if (GameCanvas.gameMode == 0) {
                GameScene.slots[3][2] = Math.abs(random.nextInt() % 8);
            } else {
                GameScene.slots[3][2] = Math.abs(random.nextInt() % 7);
            }
            // After placement the flags reset and all four slots show. Phase becomes ACTIVE, so
            // the next paint goes to drawSlots.
            needsReshuffle = false;
            slot0Visible = true;
            slot1Visible = true;
            slot2Visible = true;
            slot3Visible = true;
            animating = false;
            phase = PHASE_ACTIVE;
        }
    }

    /**
     * Draws sprites[23] or sprites[24] at slot n, flipping frameToggle on each call. drawSlots
     * calls this once per visible slot. With all four visible, the toggle flips four times per
     * paint: starting at 0 it draws 24, 23, 24, 23 and ends at 0. With an even number of visible
     * slots the last frame drawn is the same on every paint; with an odd number it alternates.
     */
    public static void drawSlot(Graphics graphics, int n) {
        // When frameToggle is 0, the pre-increment makes it 1 and that 1 is assigned. At 1 or more
        // it resets to 0.
        frameToggle = frameToggle >= 1 ? 0 : ++frameToggle;
        graphics.drawImage(sprites[slotFrames[frameToggle]], slots[n][0] + offsetX + scrollX, slots[n][1] + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws each visible slot, then checks expiry. A type-4 slot uses backTiles[4]. Other types
     * use sprites[slotImageIndex[type]], so type 2 gives sprites[11]. While animating, each
     * visible slot draws the pulse frame at pulseIndex instead of its own image.
     */
    public void drawSlots(Graphics graphics) {
        if (slot0Visible) {
            if (animating) {
                GameScene.drawSlot(graphics, pulseIndex);
            } else if (GameScene.slots[0][2] == 4) {
                graphics.drawImage(backTiles[4], GameScene.slots[0][0] + offsetX + scrollX, GameScene.slots[0][1] + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(sprites[slotImageIndex[GameScene.slots[0][2]]], GameScene.slots[0][0] + offsetX + scrollX, GameScene.slots[0][1] + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (slot1Visible) {
            if (animating) {
                GameScene.drawSlot(graphics, pulseIndex);
            } else if (GameScene.slots[1][2] == 4) {
                graphics.drawImage(backTiles[4], GameScene.slots[1][0] + offsetX + scrollX, GameScene.slots[1][1] + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(sprites[slotImageIndex[GameScene.slots[1][2]]], GameScene.slots[1][0] + offsetX + scrollX, GameScene.slots[1][1] + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (slot2Visible) {
            if (animating) {
                GameScene.drawSlot(graphics, pulseIndex);
            } else if (GameScene.slots[2][2] == 4) {
                graphics.drawImage(backTiles[4], GameScene.slots[2][0] + offsetX + scrollX, GameScene.slots[2][1] + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(sprites[slotImageIndex[GameScene.slots[2][2]]], GameScene.slots[2][0] + offsetX + scrollX, GameScene.slots[2][1] + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (slot3Visible) {
            if (animating) {
                GameScene.drawSlot(graphics, pulseIndex);
            } else if (GameScene.slots[3][2] == 4) {
                graphics.drawImage(backTiles[4], GameScene.slots[3][0] + offsetX + scrollX, GameScene.slots[3][1] + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(sprites[slotImageIndex[GameScene.slots[3][2]]], GameScene.slots[3][0] + offsetX + scrollX, GameScene.slots[3][1] + offsetY + scrollY, Graphics.TOP | Graphics.LEFT);
            }
        }
        // While a pause is requested, lastTickTime keeps its old value, so paused time does not
        // add to the 15 s.
        if (!GameCanvas.pauseRequested) {
            lastTickTime = System.currentTimeMillis();
        }
        // The 15 s window counts from phaseStartTime, which the last IDLE paint stamped, so it
        // starts on the frame that reshuffled. While BoyGame.stunned is set the slots do not
        // expire; expiry waits for a frame where it is clear.
        if (lastTickTime - phaseStartTime > 15000L && !BoyGame.stunned) {
            // Expiry hides all slots, returns to IDLE and stamps lastPhaseEndTime, which starts
            // the 10 s cooldown in updateSlots.
            needsReshuffle = false;
            slot0Visible = false;
            slot1Visible = false;
            slot2Visible = false;
            slot3Visible = false;
            phase = PHASE_IDLE;
            lastPhaseEndTime = System.currentTimeMillis();
        }
    }

    /**
     * Drops the image references, so paint must not run again until loadImages reloads them.
     * coverImage and logoImage are left as they are.
     */
    public void unloadImages() {
        cachedImage = null;
        backTiles = null;
        digitImages = null;
        sprites = null;
    }

    /**
     * Draws the width x height region at (srcX, srcY) of the image to screen point (x, y). The clip
     * cuts the view, and the image is shifted back by the source offset. Example: x=10, y=20,
     * srcX=32, srcY=8 places the image at (-22, 12), so its point (32, 8) shows at (10, 20). The
     * shift assumes the anchor is TOP|LEFT.
     */
    public static void drawClipped(Graphics graphics, int x, int y, Image image, int srcX, int srcY, int width, int height, int anchor) {
        graphics.setClip(x, y, width, height);
        graphics.drawImage(image, x - srcX, y - srcY, anchor);
        // Restores the full-screen clip, not whatever clip the caller had set before the call.
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * Returns the value of a decimal digit character, and 0 for any other character, such as '-'.
     */
    public static int digitValue(char c) {
        int n = 0;
        switch (c) {
            case '0': {
                n = 0;
                break;
            }
            case '1': {
                n = 1;
                break;
            }
            case '2': {
                n = 2;
                break;
            }
            case '3': {
                n = 3;
                break;
            }
            case '4': {
                n = 4;
                break;
            }
            case '5': {
                n = 5;
                break;
            }
            case '6': {
                n = 6;
                break;
            }
            case '7': {
                n = 7;
                break;
            }
            case '8': {
                n = 8;
                break;
            }
            case '9': {
                n = 9;
            }
        }
        return n;
    }

    /**
     * Splits n into five digits, most significant first, right-aligned with leading zeros: 120
     * gives {0, 0, 1, 2, 0}. Digits beyond the fifth from the right are dropped, so 123456 gives
     * {2, 3, 4, 5, 6}. A minus sign becomes 0, so -5 gives {0, 0, 0, 0, 5}.
     */
    public static int[] toDigits(int n) {
        String string = String.valueOf(n);
        int n2 = string.length();
        int n3 = n2;
        int[] nArray = new int[]{0, 0, 0, 0, 0};
        for (int i = 0; i < n2; ++i) {
            // n3 starts at the string length and is decremented before use, so the i-th pass reads
            // the i-th character from the right.
            char c = string.charAt(--n3);
            switch (i) {
                case 0: {
                    nArray[4] = GameScene.digitValue(c);
                    break;
                }
                case 1: {
                    nArray[3] = GameScene.digitValue(c);
                    break;
                }
                case 2: {
                    nArray[2] = GameScene.digitValue(c);
                    break;
                }
                case 3: {
                    nArray[1] = GameScene.digitValue(c);
                    break;
                }
                case 4: {
                    nArray[0] = GameScene.digitValue(c);
                }
            }
        }
        return nArray;
    }

    /**
     * Plays one of six fixed byte sequences, chosen by n from 0 to 5, through a new Nokia Sound
     * object created with format 1. Any other n plays nothing. Nothing plays when
     * GameCanvas.soundOn is false, and any exception from building or playing the sound is
     * swallowed.
     */
    public void playSound(int n) {
        if (!GameCanvas.soundOn) {
            return;
        }
        try {
            byte[] byArray = null;
            switch (n) {
                case 0: {
                    byArray = new byte[]{2, 74, 58, 64, 4, 0, 61, 24,
                        (byte) 162, 112, 37, 82, 112, 73, (byte) 182, 26,
                        (byte) 97, (byte) 186, (byte) 152, 98, 13, (byte) 193, 36, 106,
                        78, 4, 106, (byte) 131, 112, 49, 84, (byte) 147, (byte) 129,
                        42, (byte) 147, (byte) 130, 13, (byte) 176, (byte) 211, 13, (byte) 212, (byte) 194,
                        18, 98, 0, 0};
                    // Each case builds its own Sound, sets gain 128 and calls play(1). The Sound
                    // is held only in a local variable, so no reference to it is kept after the
                    // call.
                    Sound sound = new Sound(byArray, 1);
                    sound.setGain(128);
                    sound.play(1);
                    break;
                }
                case 1: {
                    byArray = new byte[]{2, 74, 58, 64, 4, 0, 15, 26,
                        (byte) 131, 16, 43, 18, 16, 73, 22, 0, 0};
                    Sound sound = new Sound(byArray, 1);
                    sound.setGain(128);
                    sound.play(1);
                    break;
                }
                case 2: {
                    byArray = new byte[]{2, 74, 58, 64, 4, 0, 7, 24,
                        (byte) 131, 21, 0};
                    Sound sound = new Sound(byArray, 1);
                    sound.setGain(128);
                    sound.play(1);
                    break;
                }
                case 3: {
                    byArray = new byte[]{2, 74, 58, 64, 4, 0, 19, 28,
                        (byte) 131, 13, 52, (byte) 211, 13, 44, (byte) 210, (byte) 173, 38, (byte) 210,
                        45, 0};
                    Sound sound = new Sound(byArray, 1);
                    sound.setGain(128);
                    sound.play(1);
                    break;
                }
                case 4: {
                    byArray = new byte[]{2, 74, 58, 64, 4, 0, 7, 24,
                        (byte) 131, 16, 0};
                    Sound sound = new Sound(byArray, 1);
                    sound.setGain(128);
                    sound.play(1);
                    break;
                }
                case 5: {
                    byArray = new byte[]{2, 74, 58, 64, 4, 0, 9, 24,
                        (byte) 131, 17, 35, 80, 0};
                    Sound sound = new Sound(byArray, 1);
                    sound.setGain(128);
                    sound.play(1);
                }
            }
        } catch (Exception ignored) {}
    }
}
