/*
 * Fills a translucent rectangle from the left edge, its width set by the played fraction of the
 * attached player; setController triggers the first redraw and onDraw posts the next one after
 * each frame.
 */
package vn.galvalix.vtvgotv.aerialdream;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;

/**
 * Shades the part of the video that has played. Redraws itself continuously while a controller is set.
 */
public class VideoProgressBar
        extends View {

    private MediaController.MediaPlayerControl controller;

    private Paint progressPaint;

    public VideoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(0x66ffffff);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (controller != null && !isInEditMode()) {
            // Casting to float avoids integer division: position 30000 of duration 120000 on a
            // 1920 px wide view draws a 480 px bar.
            canvas.drawRect(0, 0, ((float) controller.getCurrentPosition()
                    / controller.getDuration()) * getWidth(), getHeight(), progressPaint);
            postInvalidate();
        }
    }

    public void setController(MediaController.MediaPlayerControl controller) {
        this.controller = controller;
        postInvalidate();
    }
}
