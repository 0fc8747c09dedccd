package com.altevel.obsfucated.player2;

/**
 * View types of the rows of a block page. The block rows (lists, menus, ranking, square banners)
 * fill a grid of items after they are laid out; the spotlight (6) and the banner rows (1111, 2222,
 * 3333, 4444, 5555, 6666) draw themselves.
 */
public class RowTypes {
    public static boolean needsDraw(int type) {
        switch (type) {
            case 1: case 2: case 3: case 4: case 7: case 8: case 9: case 12:
                return true;
            default:
                return false;
        }
    }
}
