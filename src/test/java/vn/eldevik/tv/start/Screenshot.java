/*
 * Paints a rough picture of a view tree into a PNG with Java2D. write sizes an ARGB image to the
 * root and hands the tree to paint, which walks it depth-first. paint draws each visible view's
 * background, an ImageView's drawable and a TextView's text at the view's window location, so
 * children land over their parents and later siblings over earlier ones. fill reduces a drawable
 * to one colour and fills a rectangle or an oval.
 */
package vn.eldevik.tv.start;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;

/**
 * A PNG of the laid-out screen: Robolectric draws no pixels on this machine (its native graphics are
 * x86-only), so each shown view is painted from its bounds, its solid background or image colour and
 * its text.
 */
public final class Screenshot {
    private Screenshot() {
    }

    public static void write(View root, Path file) throws IOException {
        // A root that has not been laid out has zero size, and BufferedImage rejects a zero width
        // or height, so each side is at least 1.
        BufferedImage image = new BufferedImage(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        paint(root, g);
        g.dispose();
        // The parent folder is created first because ImageIO cannot write into a directory that
        // does not exist.
        Files.createDirectories(file.getParent());
        ImageIO.write(image, "png", file.toFile());
    }

    private static void paint(View view, Graphics2D g) {
        // Returning here skips the whole subtree of an invisible or gone view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        fill(g, view.getBackground(), view, at);
        if (view instanceof ImageView) {
            fill(g, ((ImageView) view).getDrawable(), view, at);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            g.setColor(new Color(text.getCurrentTextColor(), true));
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.round(text.getTextSize())));
            // drawString places text by its baseline, so the text size is added below the top
            // padding; 20 px text at window y 100 with 4 px top padding is drawn at y 124.
            g.drawString(text.getText().toString(), at[0] + text.getPaddingLeft(),
                    at[1] + text.getPaddingTop() + Math.round(text.getTextSize()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                paint(((ViewGroup) view).getChildAt(i), g);
            }
        }
    }

    private static void fill(Graphics2D g, Drawable drawable, View view, int[] at) {
        // getCurrent gives the drawable for the view's present state when a state list is used.
        Drawable current = drawable == null ? null : drawable.getCurrent();
        Integer color = null;
        if (current instanceof ColorDrawable) {
            color = ((ColorDrawable) current).getColor();
        } else if (current instanceof GradientDrawable && ((GradientDrawable) current).getColor() != null) {
            color = ((GradientDrawable) current).getColor().getColorForState(view.getDrawableState(), 0);
        }
        // A drawable with no single colour is skipped, as is a colour whose alpha byte (color >>>
        // 24) is zero.
        if (color != null && (color >>> 24) != 0) {
            g.setColor(new Color(color, true));
            boolean oval = current instanceof GradientDrawable && ((GradientDrawable) current).getShape() == GradientDrawable.OVAL;
            if (oval) {
                g.fillOval(at[0], at[1], view.getWidth(), view.getHeight());
            } else {
                g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
            }
        }
    }
}
