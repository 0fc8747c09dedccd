package com.altevel.obsfucated.grid;

/** A cell of the program guide's menu grid, a key of its coordinate map: equal when row and column are. */
public class MenuCoordinate {
    private final int row;
    private final int column;

    public MenuCoordinate(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MenuCoordinate && ((MenuCoordinate) o).row == row && ((MenuCoordinate) o).column == column;
    }

    @Override
    public int hashCode() {
        return 31 * row + column;
    }
}
