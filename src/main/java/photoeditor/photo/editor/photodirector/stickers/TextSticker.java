package photoeditor.photo.editor.photodirector.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A sticker showing text. Its size follows the text: resizeText() measures the text again after
 * the text, typeface or alignment changed. Colour and alpha apply at the next draw.
 */
public class TextSticker extends Sticker {
    private static final float TEXT_SIZE_SP = 40;

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final int padding;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private int alpha = 255;
    private StaticLayout layout;

    public TextSticker(Context context) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(TEXT_SIZE_SP * scaledDensity);
        paint.setColor(Color.BLACK);
        padding = Math.round(4 * scaledDensity);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        paint.setAlpha(alpha);
    }

    /**
     * Opacity of the text, 0 (invisible) to 255 (opaque).
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    /**
     * Lays the text out again, one line per line break, and sizes the sticker to it.
     */
    @SuppressWarnings("deprecation")
    public void resizeText() {
        float widest = 1;
        for (String line : text.split("\n", -1)) {
            widest = Math.max(widest, paint.measureText(line));
        }
        layout = new StaticLayout(text, paint, (int) Math.ceil(widest), alignment, 1f, 0f, false);
    }

    private StaticLayout layout() {
        if (layout == null) {
            resizeText();
        }
        return layout;
    }

    @Override
    public int getWidth() {
        return layout().getWidth() + 2 * padding;
    }

    @Override
    public int getHeight() {
        return layout().getHeight() + 2 * padding;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.save();
        canvas.translate(padding, padding);
        layout().draw(canvas);
        canvas.restore();
    }
}
