/*
 * Provides an on-screen keyboard for arrow-key navigation: a grid of KeyCell entries, each pairing
 * a view with a KeyType, built by buildKeyboard in either a letter or a symbol layout and placed
 * absolutely by layoutKeys. focusRow and focusCol track the highlighted key; handleKey moves them
 * with the arrow keys, and activateKey runs the selected key, editing the target TextView and
 * reporting to the TextListener. The case and symbol toggles rebuild the whole grid, so each
 * buildKeyboard is followed by layoutKeys before keys are focused. Rows differ in length, so
 * per-key up and down targets redirect vertical moves.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.focus.FocusLayout;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.ColorIds;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.StringIds;

public class NewTVTextInput extends BaseView {

    private static final int keyWidth = DeviceInfo2.scale(72);

    private static final int keyHeight = DeviceInfo2.scale(72);

    private static final int keyMargin = DeviceInfo2.scale(8);

    /**
     * Spans four regular keys plus the three gaps between them, so the space key lines up with
     * four keys.
     */
    private static final int spaceKeyWidth = keyWidth * 4 + keyMargin * 3;

    /**
     * Two keys plus one gap; used by the delete-all key and, in the letter layout, by the mode
     * toggle.
     */
    private static final int deleteKeyWidth = keyWidth * 2 + keyMargin;

    /**
     * Three keys plus two gaps; the toggle key takes this width in the symbol layout.
     */
    private static final int toggleKeyWidth = keyWidth * 3 + keyMargin * 2;

    private static final int startX = DeviceInfo2.scale(4);

    private static final int startY = DeviceInfo2.scale(4);

    /**
     * TextView that key presses edit; every write checks for null, so without one the keyboard
     * only notifies the listener.
     */
    private TextView target;

    private TextListener listener;

    /**
     * Rows of unequal length: 11, 12, 12 and 8 keys in the letter layout, 11, 12, 12 and 10 in the
     * symbol layout. Every rebuild replaces it with new KeyCell objects and views.
     */
    private KeyCell[][] keys;

    /**
     * Row and column of the highlighted key; they survive unfocusAll, so requestFocusInTree
     * highlights the same key again.
     */
    private int focusRow = 0;

    private int focusCol = 0;

    private boolean uppercase = true;

    private boolean symbolMode = false;

    /**
     * When true, moving past either end of a row wraps to its other end; set through
     * setCanMoveAroundHorizontally.
     */
    private boolean wrapAround = true;

    public TextView getTarget() {
        return target;
    }

    public NewTVTextInput(Context context) {
        super(context);
        initGesture(null);
    }

    public NewTVTextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture(attrs);
    }

    /**
     * Out-of-range positions are ignored. With isTrigger the key first scales back to normal and
     * gets its focus zoom again 100 ms later, which reads as a press; handleInput passes false, so
     * typed input skips this.
     */
    private void activateKey(int row, int col, boolean isTrigger) {
        if (keys.length == 0) {
            return;
        }
        if (row < 0 || col < 0 || row >= keys.length || col >= keys[row].length) {
            return;
        }
        KeyCell key = keys[row][col];

        if (isTrigger) {
            pulseView(key.getView());
            postDelayed(() -> refreshKeyScale(key), 100);
        }

        switch (key.getType()) {
            case NUMBER, LETTER, SPACE -> {
                if (target != null) {
                    // Appends the key's own label, so text "AB" with key C gives "ABC"; the
                    // listener receives only the label "C", not the whole text.
                    String text = String.format("%s%s", target.getText(), key.getLabel());
                    target.setText(text);
                }
                if (listener != null) {
                    listener.onTextChanged(key.getLabel());
                }
            }
            case DELETE_ALL -> {
                if (target != null) {
                    // Clearing reports "" to the listener.
                    target.setText("");
                }
                if (listener != null) {
                    listener.onTextChanged("");
                }
            }
            case TOGGLE_SPECIAL_CHARS -> toggleSymbols();
            case IMAGE -> {
                switch (key.getImageAction()) {
                    case DELETE -> {
                        if (target != null && target.getText().length() > 0) {
                            // Removes the last character, so "ABC" becomes "AB"; the listener
                            // receives "-1" even when the text was already empty.
                            String text = String.format("%s", target.getText().toString().substring(0, target.getText().length() - 1));
                            target.setText(text);
                        }
                        if (listener != null) {
                            listener.onTextChanged("-1");
                        }
                    }
                    case UPPERCASE -> {
                        toggleCase();
                        // toggleCase replaced every key view, so the key at the same position is
                        // highlighted again on its new view.
                        setFocusedKey(row, col);
                    }
                }
            }
        }
    }

    private void pulseView(View view) {
        AppUtils.animateScale(view, 100, 1f);
    }

    /**
     * Keys are placed row by row, left to right, because each position comes from the key to the
     * left or the key above, whose view must already be placed. All old views are removed first,
     * since each rebuild creates new ones.
     */
    private void layoutKeys() {
        removeAllViews();
        for (int row = 0; row < keys.length; row++) {
            for (int col = 0; col < keys[row].length; col++) {
                KeyCell key = keys[row][col];
                float x, y;
                if (col == 0) {
                    x = startX;
                } else {
                    // Next to the previous key, using its type's width rather than the view's
                    // measured width, plus one margin.
                    x = keys[row][col - 1].getView().getX() + keys[row][col - 1].getType().getWidth() + keyMargin;
                }
                // rows can be shorter than the one above, so clamp to its last key
                int colAbove = col;
                // For example, in the letter layout row 1 has 12 keys but row 0 only 11, so the
                // delete icon at column 11 takes its y from column 10 above.
                if (row > 0) {
                    if (col > keys[row - 1].length - 1) {
                        colAbove = keys[row - 1].length - 1;
                    }
                }

                if (row == 0) {
                    y = startY;
                } else {
                    y = keys[row - 1][colAbove].getView().getY() + keys[row - 1][colAbove].getType().getHeight() + keyMargin;
                }

                key.getView().setX(x);
                key.getView().setY(y);
                // The type's width and height become the view's layout size, so a width change on
                // KeyType shows up at the next layout.
                addView(key.getView(), key.getType().getWidth(), key.getType().getHeight());
            }
        }
    }

    /**
     * The previously highlighted key is restored to normal even if the requested position is then
     * rejected by the bounds check.
     */
    private void setFocusedKey(int row, int col) {
        setLosingFocus(focusRow, focusCol);
        if (keys.length == 0) {
            return;
        }
        if (row < 0 || col < 0 || row >= keys.length || col >= keys[row].length) {
            return;
        }
        KeyCell key = keys[row][col];
        setFocusedColor(key.getView());
        setFocusedBackground(key.getView());
        // Runs before focusRow and focusCol are updated, so updateFocusScale still finds the old
        // key and resets its scale to 1.
        updateFocusScale(key.getView(), key.getType());
        focusRow = row;
        focusCol = col;
    }

    private KeyCell createDeleteKey() {
        BaseTextView tv = createTextView(getResources().getString(StringIds.deleteAll), DeviceInfo2.scale(28));
        return new KeyCell(tv, KeyType.DELETE_ALL);
    }

    private KeyCell createImageKey(int imageId) {
        BaseImageView iv = createIconView(imageId, DeviceInfo2.scale(20), DeviceInfo2.scale(20), DeviceInfo2.scale(20), DeviceInfo2.scale(20));
        return new KeyCell(iv, KeyType.IMAGE);
    }

    /**
     * The padding shrinks the icon inside the key; the background matches the text keys.
     */
    private BaseImageView createIconView(int imageId, int left, int top, int right, int bottom) {
        BaseImageView iv = new BaseImageView(getContext());
        iv.setImageResource(imageId);
        iv.setPadding(left, top, right, bottom);

        iv.setBackground(AppUtils.createRoundedStrokeDrawable(
                AppUtils.toHexColor(getResources().getColor(ColorIds.keyBackground)),
                DeviceInfo2.scale(12),
                0,
                "#000000"
        ));

        return iv;
    }

    /**
     * Each Pair is a (row, column) target that overrides straight vertical movement where keys do
     * not line up. In the letter layout K and the delete icon go up to the delete-all key at (0,
     * 10); P to S go down to the wide space key at (3, 4); T, U, V and the case icon go down to
     * the dot, at and toggle keys; and those three go back up to T, U and V.
     */
    private void buildKeyboard() {
        Pair<Integer, Integer> up0 = new Pair<>(0, 10);
        if (!symbolMode) {
            // The width lives on the shared enum constant, so it must be set before layoutKeys
            // reads it.
            KeyType.TOGGLE_SPECIAL_CHARS.setWidth(deleteKeyWidth);
            Pair<Integer, Integer> up7 = new Pair<>(3, 7);
            Pair<Integer, Integer> up8 = new Pair<>(2, 8);
            Pair<Integer, Integer> up9 = new Pair<>(2, 9);
            Pair<Integer, Integer> up10 = new Pair<>(2, 10);
            Pair<Integer, Integer> up5 = new Pair<>(3, 5);
            Pair<Integer, Integer> up6 = new Pair<>(3, 6);
            Pair<Integer, Integer> up4 = new Pair<>(3, 4);

            keys = new KeyCell[][]{
                    {
                            createNumberKey(1), createNumberKey(2), createNumberKey(3), createNumberKey(4),
                            createNumberKey(5), createNumberKey(6), createNumberKey(7), createNumberKey(8),
                            createNumberKey(9), createNumberKey(0), createDeleteKey()
                    },
                    {
                            createLetterKey("A"), createLetterKey("B"), createLetterKey("C"), createLetterKey("D"), createLetterKey("E"),
                            createLetterKey("F"), createLetterKey("G"), createLetterKey("H"), createLetterKey("I"), createLetterKey("J"),
                            createLetterKey("K").setUpTarget(up0),
                            createImageKey(ResourceIds.icDelete).setImageAction(ImageAction.DELETE).setUpTarget(up0)
                    },
                    {
                            createLetterKey("L"), createLetterKey("M"), createLetterKey("N"), createLetterKey("O"),
                            createLetterKey("P").setDownTarget(up4), createLetterKey("Q").setDownTarget(up4),
                            createLetterKey("R").setDownTarget(up4), createLetterKey("S").setDownTarget(up4),
                            createLetterKey("T").setDownTarget(up5), createLetterKey("U").setDownTarget(up6),
                            createLetterKey("V").setDownTarget(up7),
                            createImageKey(ResourceIds.icUppercase).setImageAction(ImageAction.UPPERCASE).setDownTarget(up7)
                    },
                    {
                            createLetterKey("W"), createLetterKey("X"), createLetterKey("Y"), createLetterKey("Z"), createSpaceKey(),
                            createLetterKey(".").setUpTarget(up8), createLetterKey("@").setUpTarget(up9),
                            createToggleKey(getResources().getString(StringIds.switchToSymbols)).setUpTarget(up10)
                    }
            };

            // Letter keys get their case from uppercase on both label and view; dot and at are
            // LETTER keys too, but case leaves them unchanged.
            for (KeyCell[] row : keys) {
                for (KeyCell col : row) {
                    if (col.getType() == KeyType.LETTER) {
                        if (uppercase) {
                            col.setLabel(col.getLabel().toUpperCase());
                            (((BaseTextView) col.getView())).setText(col.getLabel().toUpperCase());
                        } else {
                            col.setLabel(col.getLabel().toLowerCase());
                            (((BaseTextView) col.getView())).setText(col.getLabel().toLowerCase());
                        }
                    }
                }
            }

        } else {
            KeyType.TOGGLE_SPECIAL_CHARS.setWidth(toggleKeyWidth);
            // Backslash, slash and dot in row 2 go down to the toggle key at (3, 9), the last key
            // of row 3.
            Pair<Integer, Integer> up10 = new Pair<>(3, 9);
            keys = new KeyCell[][]{
                    {
                            createNumberKey(1), createNumberKey(2), createNumberKey(3), createNumberKey(4),
                            createNumberKey(5), createNumberKey(6), createNumberKey(7), createNumberKey(8),
                            createNumberKey(9), createNumberKey(0), createDeleteKey()
                    },
                    {
                            createLetterKey("`"), createLetterKey("~"), createLetterKey("!"), createLetterKey("@"),
                            createLetterKey("#"), createLetterKey("$"), createLetterKey("%"), createLetterKey("^"),
                            createLetterKey("&"), createLetterKey("*"), createLetterKey("(").setUpTarget(up0),
                            createImageKey(ResourceIds.icDelete).setImageAction(ImageAction.DELETE).setUpTarget(up0)
                    },
                    {
                            createLetterKey(")"), createLetterKey("-"), createLetterKey("_"), createLetterKey("="),
                            createLetterKey("+"), createLetterKey("["), createLetterKey("]"), createLetterKey("|"),
                            createLetterKey("?"), createLetterKey("\\").setDownTarget(up10),
                            createLetterKey("/").setDownTarget(up10), createLetterKey(".").setDownTarget(up10)
                    },
                    {
                            createLetterKey(","), createLetterKey("<"), createLetterKey(">"), createLetterKey("\""),
                            createLetterKey("'"), createLetterKey(":"), createLetterKey(";"), createLetterKey("{"),
                            createLetterKey("}"), createToggleKey(getResources().getString(StringIds.switchToLetters))
                    }
            };
        }
    }

    /**
     * The label is what activateKey appends and what handleInput matches against.
     */
    private KeyCell createLetterKey(String letter) {
        BaseTextView tv = createTextView(letter, DeviceInfo2.scale(28));
        KeyCell cell = new KeyCell(tv, KeyType.LETTER);
        cell.setLabel(letter);
        return cell;
    }

    private KeyCell createNumberKey(int value) {
        BaseTextView tv = createTextView(String.valueOf(value), DeviceInfo2.scale(28));
        KeyCell cell = new KeyCell(tv, KeyType.NUMBER);
        cell.setLabel(String.valueOf(value));
        return cell;
    }

    private KeyCell createSpaceKey() {
        // Wide horizontal padding keeps the icon small inside the wide key; the " " label makes
        // the key append a space and lets handleInput match a typed space.
        BaseImageView iv = createIconView(ResourceIds.icSpace, DeviceInfo2.scale(140), DeviceInfo2.scale(20), DeviceInfo2.scale(140), DeviceInfo2.scale(20));
        KeyCell cell = new KeyCell(iv, KeyType.SPACE);
        cell.setLabel(" ");
        return cell;
    }

    /**
     * Toggle keys, like delete-all and icon keys, get no label, so handleInput never matches them.
     */
    private KeyCell createToggleKey(String label) {
        BaseTextView tv = createTextView(label, DeviceInfo2.scale(28));
        return new KeyCell(tv, KeyType.TOGGLE_SPECIAL_CHARS);
    }

    private BaseTextView createTextView(String text, int textSize) {
        BaseTextView tv = new BaseTextView(getContext());
        tv.setFont(12);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setTextColor(getResources().getColor(ColorIds.keyText));

        tv.setBackground(AppUtils.createRoundedStrokeDrawable(AppUtils.toHexColor(getResources().getColor(ColorIds.keyBackground)), DeviceInfo2.scale(12), 0, "#000000"));
        return tv;
    }

    private void refreshKeyScale(KeyCell key) {
        updateFocusScale(key.getView(), key.getType());
    }

    private void refreshKeyScaleAfterToggle(KeyCell key) {
        updateFocusScale(key.getView(), key.getType());
    }

    private void refreshKeyScaleAfterUppercase(KeyCell key) {
        updateFocusScale(key.getView(), key.getType());
    }

    /**
     * Restores the normal background and color and scales the key back to 1; out-of-range
     * positions are ignored.
     */
    private void setLosingFocus(int row, int col) {
        if (keys.length == 0) {
            return;
        }
        if (row < 0 || col < 0 || row >= keys.length || col >= keys[row].length) {
            return;
        }

        KeyCell key = keys[row][col];
        setLosingFocusedBackground(key.getView());
        setLosingFocusedColor(key.getView());

        pulseView(key.getView());
    }

    /**
     * First resets the key at focusRow and focusCol to scale 1, then zooms the given view.
     */
    private void updateFocusScale(View view, KeyType keyType) {
        if (focusRow >= 0 && focusCol >= 0 && focusRow < keys.length && focusCol < keys[focusRow].length)
            AppUtils.animateScale(keys[focusRow][focusCol].getView(), 100, 1f);

        // wide keys get a smaller zoom than regular ones
        if (keyType == KeyType.DELETE_ALL || keyType == KeyType.SPACE || keyType == KeyType.TOGGLE_SPECIAL_CHARS) {
            AppUtils.animateScale(view, 100, 1.04f);
        } else {
            AppUtils.animateScale(view, 100, 1.1f);
        }
    }

    /**
     * Rebuilds in the other mode and focuses the last key of the last row, which is the toggle key
     * in both layouts, so focus stays on the key just pressed, then replays the press effect.
     */
    private void toggleSymbols() {
        symbolMode = !symbolMode;

        if (!symbolMode) {
            KeyType.TOGGLE_SPECIAL_CHARS.setWidth(deleteKeyWidth);
        } else {
            KeyType.TOGGLE_SPECIAL_CHARS.setWidth(toggleKeyWidth);
        }

        buildKeyboard();
        layoutKeys();
        setFocusedKey(keys.length - 1, keys[keys.length - 1].length - 1);
        KeyCell key = keys[keys.length - 1][keys[keys.length - 1].length - 1];
        pulseView(key.getView());
        postDelayed(() -> refreshKeyScaleAfterToggle(key), 100);
    }

    private void toggleCase() {
        uppercase = !uppercase;
        buildKeyboard();
        layoutKeys();
        // The case key exists only in the letter layout, whose shape does not depend on case, so
        // focusRow and focusCol still point at that key after the rebuild.
        KeyCell key = keys[focusRow][focusCol];
        pulseView(key.getView());
        postDelayed(() -> refreshKeyScaleAfterUppercase(key), 100);
    }

    /**
     * Builds and lays out the default letter layout in uppercase.
     */
    private void initGesture(AttributeSet attrs) {
        setCanFocus(true);
        buildKeyboard();
        layoutKeys();
    }

    /**
     * The focused key is inverted: its background takes the normal key text color.
     */
    private void setFocusedBackground(View view) {
        view.setBackground(AppUtils.createRoundedStrokeDrawable(
                AppUtils.toHexColor(getResources().getColor(ColorIds.keyText)),
                DeviceInfo2.scale(12),
                0, "#000000"));
    }

    private void setFocusedColor(View view) {
        if (view instanceof BaseTextView) {
            ((BaseTextView) view).setTextColor(getResources().getColor(ColorIds.keyTextFocused));
        } else if (view instanceof BaseImageView) {
            ((BaseImageView) view).setColorFilter(getResources().getColor(ColorIds.keyTextFocused));
        }
    }

    private void setLosingFocusedBackground(View view) {
        view.setBackground(AppUtils.createRoundedStrokeDrawable(
                AppUtils.toHexColor(getResources().getColor(ColorIds.keyBackground)),
                DeviceInfo2.scale(12),
                0, "#000000"));
    }

    private void setLosingFocusedColor(View view) {
        if (view instanceof BaseTextView) {
            ((BaseTextView) view).setTextColor(getResources().getColor(ColorIds.keyText));
        } else if (view instanceof BaseImageView) {
            ((BaseImageView) view).setColorFilter(getResources().getColor(ColorIds.keyText));
        }
    }

    /**
     * Clears the highlight but keeps focusRow and focusCol for the next requestFocusInTree.
     */
    @Override
    public void unfocusAll() {
        setLosingFocus(focusRow, focusCol);
        super.unfocusAll();
    }

    /**
     * Moves the highlight to the first number key.
     */
    public void resetFocus() {
        setFocusedKey(0, 0);
    }

    @Override
    public boolean requestFocusInTree() {
        setFocusedKey(focusRow, focusCol);
        return super.requestFocusInTree();
    }

    /**
     * Rebuilds in the current mode; the flag changes only the letter layout.
     */
    public void setUppercaseAll(boolean uppercase) {
        this.uppercase = uppercase;
        buildKeyboard();
        layoutKeys();
    }

    /**
     * While focused, every key code is consumed and returns true, even unrecognized ones; only up
     * from the top row, down from the bottom row and calls while unfocused go to the superclass,
     * which lets focus leave the keyboard.
     */
    @Override
    public boolean handleKey(int keyCode) {
        if (isFocusedInTree()) {
            if (FocusLayout.isLeftKey(keyCode)) {
                if (focusCol > 0) {
                    setFocusedKey(focusRow, focusCol - 1);
                } else if (wrapAround) {
                    setLosingFocus(focusRow, focusCol);
                    focusCol = keys[focusRow].length - 1;
                    setFocusedKey(focusRow, focusCol);
                }
            }
            if (FocusLayout.isRightKey(keyCode)) {
                if (focusCol < keys[focusRow].length - 1) {
                    setFocusedKey(focusRow, focusCol + 1);
                } else if (wrapAround) {
                    setLosingFocus(focusRow, focusCol);
                    focusCol = 0;
                    setFocusedKey(focusRow, focusCol);
                }
            }
            if (FocusLayout.isUpKey(keyCode)) {
                if (focusRow == 0) {
                    return super.handleKey(keyCode);
                } else {
                    KeyCell key = keys[focusRow][focusCol];
                    if (key.getUpTarget() != null) {
                        // remember where we came from so moving back down returns here
                        keys[key.getUpTarget().first][key.getUpTarget().second].setDownTarget(new Pair<>(focusRow, focusCol));
                        setFocusedKey(key.getUpTarget().first, key.getUpTarget().second);
                    } else {
                        setFocusedKey(focusRow - 1, focusCol);
                    }
                }
            }
            if (FocusLayout.isDownKey(keyCode)) {
                if (focusRow == keys.length - 1) {
                    return super.handleKey(keyCode);
                } else {
                    KeyCell key = keys[focusRow][focusCol];
                    // For example, from R at (2, 6) down goes to the space key at (3, 4) and sets
                    // the space key's up target to (2, 6), so up returns to R rather than to P at
                    // (2, 4). Such overrides last until the next rebuild.
                    if (key.getDownTarget() != null) {
                        // remember where we came from so moving back up returns here
                        keys[key.getDownTarget().first][key.getDownTarget().second].setUpTarget(new Pair<>(focusRow, focusCol));
                        setFocusedKey(key.getDownTarget().first, key.getDownTarget().second);
                    } else if (focusRow < keys.length - 1) {
                        setFocusedKey(focusRow + 1, focusCol);
                    }
                }
            }
            // Select runs the key with the press effect.
            if (FocusLayout.isSelectKey(keyCode)) {
                activateKey(focusRow, focusCol, true);
            }

            return true;
        }

        return super.handleKey(keyCode);
    }

    /**
     * Scans rows top to bottom for the first key whose label equals the input ignoring case, runs
     * it without the press effect and moves the highlight there. For example, a typed "a" with
     * uppercase on matches key A, which appends "A".
     */
    @Override
    public boolean handleInput(String input) {
        for (int i = 0; i < keys.length; ++i) {
            for (int j = 0; j < keys[i].length; ++j) {
                String label = keys[i][j].getLabel();
                if (label != null) {
                    if (input.equalsIgnoreCase(label)) {
                        activateKey(i, j, false);
                        setFocusedKey(i, j);
                        return true;
                    }
                }
            }
        }

        // Unmatched input goes to the superclass, and that includes anything that only an
        // unlabeled key could produce.
        return super.handleInput(input);
    }

    public void setTarget(TextView target) {
        this.target = target;
    }

    public void setCanMoveAroundHorizontally(boolean canMoveAroundHorizontally) {
        this.wrapAround = canMoveAroundHorizontally;
    }

    public void setListener(TextListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the appended label, "" after clear-all and "-1" after a single delete.
     */
    public static abstract class TextListener {
        public abstract void onTextChanged(String value);
    }

    /**
     * width can change on each constant; enum constants are single static instances, so the
     * toggle's width change applies to every NewTVTextInput in the process.
     */
    private enum KeyType {
        NUMBER(keyWidth, keyHeight),
        LETTER(keyWidth, keyHeight),
        SPACE(spaceKeyWidth, keyHeight),
        DELETE_ALL(deleteKeyWidth, keyHeight),
        TOGGLE_SPECIAL_CHARS(deleteKeyWidth, keyHeight),
        IMAGE(keyWidth, keyHeight);

        private int width, height;

        KeyType(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Tells IMAGE keys apart: DELETE removes one character and UPPERCASE switches case.
     */
    private enum ImageAction {
        DELETE, UPPERCASE
    }

    /**
     * One key: its view, its KeyType, the label it types, optional (row, column) up and down
     * targets and, for icon keys, an ImageAction. The target and action setters return this so
     * buildKeyboard can chain them.
     */
    private static class KeyCell {
        private final View view;
        private final KeyType type;
        private String label;
        private Pair<Integer, Integer> upTarget;
        private Pair<Integer, Integer> downTarget;
        private ImageAction imageAction;

        public KeyCell(View view, KeyType type) {
            this.view = view;
            this.type = type;
        }

        public Pair<Integer, Integer> getDownTarget() {
            return downTarget;
        }

        public ImageAction getImageAction() {
            return imageAction;
        }

        public KeyType getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        public Pair<Integer, Integer> getUpTarget() {
            return upTarget;
        }

        public View getView() {
            return view;
        }

        public KeyCell setDownTarget(Pair<Integer, Integer> downTarget) {
            this.downTarget = downTarget;
            return this;
        }

        public KeyCell setImageAction(ImageAction imageAction) {
            this.imageAction = imageAction;
            return this;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public KeyCell setUpTarget(Pair<Integer, Integer> upTarget) {
            this.upTarget = upTarget;
            return this;
        }
    }
}
