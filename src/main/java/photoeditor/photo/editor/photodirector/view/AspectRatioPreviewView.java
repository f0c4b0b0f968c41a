/*
 * Draws a crop ratio as a rectangle scaled to fit the view, with its width:height label centred
 * inside and a colour set by the selected state. setAspectRatio and setSelected both redraw it.
 */
package photoeditor.photo.editor.photodirector.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.crop.AspectRatio;

/**
 * Crop ratio button: a rectangle of the ratio with its "w:h" label, drawn in the accent colour
 * while selected.
 */
public class AspectRatioPreviewView extends View {
    private AspectRatio ratio;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();

    public AspectRatioPreviewView(Context context) {
        this(context, null);
    }

    public AspectRatioPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width and text size are given in dp and converted with the density: at density 3
        // the frame is 6 px wide and the text 36 px.
        float density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public void setAspectRatio(AspectRatio ratio) {
        this.ratio = ratio;
        invalidate();
    }

    public AspectRatio getRatio() {
        return ratio;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null ratio or a side at or below zero draws nothing, which also keeps the scale from
        // dividing by zero.
        if (ratio == null || ratio.getWidth() <= 0 || ratio.getHeight() <= 0) {
            return;
        }
        int color = ContextCompat.getColor(getContext(), isSelected() ? R.color.colorAccent : R.color.grey600);
        framePaint.setColor(color);
        textPaint.setColor(color);
        // Insetting by one stroke width keeps the frame's outline inside the view.
        float inset = framePaint.getStrokeWidth();
        float maxW = getWidth() - 2 * inset;
        float maxH = getHeight() - 2 * inset;
        // The smaller scale fits both sides: a 100x60 view with a 2 px stroke leaves 96x56, so
        // 16:9 gets min(6, 6.22) = 6, a 96x54 rectangle.
        float scale = Math.min(maxW / ratio.getWidth(), maxH / ratio.getHeight());
        float w = ratio.getWidth() * scale;
        float h = ratio.getHeight() * scale;
        frame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawRect(frame, framePaint);
        // Ascent is negative, so subtracting half of descent plus ascent places the text's
        // vertical middle on the frame's centre.
        float textY = frame.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(ratio.getWidth() + ":" + ratio.getHeight(), frame.centerX(), textY, textPaint);
    }
}
