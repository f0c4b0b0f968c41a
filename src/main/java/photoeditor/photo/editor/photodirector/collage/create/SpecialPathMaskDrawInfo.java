/*
 * Draws a cell's bitmap clipped to a path, both on screen and into the exported collage. Each draw
 * works inside a saveLayer: the path is filled, a stroke along it is erased with DST_OUT to pull
 * the edge inward, and the bitmap drawn with SRC_IN lands only on what is left. Restoring the
 * layer composites the result onto the canvas. drawInView then adds the dimming and mask-colour
 * overlays, while drawInBitmap handles only SpecialShapePathImageViewLayout and maps both path and
 * bitmap from view to output pixels.
 */
package photoeditor.photo.editor.photodirector.collage.create;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import photoeditor.photo.editor.photodirector.collage.CollageUtilConfig;
import photoeditor.photo.editor.photodirector.collage.ViewDrawInterface;
import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.SpecialShapePathImageViewLayout;
import photoeditor.photo.editor.photodirector.view.imageZoom.graphic.FastBitmapDrawable;

public class SpecialPathMaskDrawInfo implements ViewDrawInterface {

	private Paint mPaint;
	/**
	 * Held as twice the requested width because a stroke is centred on the path and only half of
	 * it falls inside: setStrokeWidth(3) stores 6 and trims 3 pixels from the shape's edge.
	 */
	private float mStrokeWidth = 3.0f * 2;
	private ImageViewLayout layout;
	private Path path;

	/**
	 * Leaves path unset; setPath supplies it before drawInView.
	 */
	public SpecialPathMaskDrawInfo(ImageViewLayout layout) {
		this.layout = layout;

		initPaint();
	}


	public SpecialPathMaskDrawInfo(ImageViewLayout layout, Path path) {
		this.path = path;
		this.layout = layout;

		initPaint();
	}

	public void initPaint() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		mPaint.setColor(Color.WHITE);
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public void setStrokeWidth(float width) {
		mStrokeWidth = width * 2;
	}

	@Override
	public void drawInView(Canvas canvas) {
		// Turns on anti-aliasing and bitmap filtering for every paint used on this canvas; the
		// filter stays set after this method returns.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		// The offscreen layer confines DST_OUT and SRC_IN to this cell's pixels instead of what
		// the canvas already holds.
		int saveCount = canvas.saveLayer(0f, 0f, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, mPaint);

		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		// Cut the stroke of the path out of the filled shape
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mStrokeWidth);

		canvas.drawPath(path, mPaint);

		// SRC_IN keeps the bitmap only where the trimmed shape still has pixels.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		mPaint.setStyle(Paint.Style.FILL);

		Bitmap bitmap = layout.getmBitmap();

		// With a missing or recycled bitmap the layer keeps just the white shape fill.
		if (null != bitmap && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, layout.getImageMatrix(), mPaint);
		}
		// Reset so the next fill with this shared paint starts without a transfer mode.
		mPaint.setXfermode(null);

		canvas.restoreToCount(saveCount);

		// Dimming covers only the path for a special-shape cell, and the whole canvas for any
		// other cell.
		if (layout.isAvoid()) {
			if (layout instanceof SpecialShapePathImageViewLayout && path != null) {
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.parseColor("#99000000"));
				canvas.drawPath(path, paint);
			} else {
				canvas.drawColor(Color.parseColor("#99000000"));
			}
		}
		// The mask colour goes over the whole canvas, on top of any dimming.
		if (layout.isMaskColor()) {
			canvas.drawColor(layout.getMaskColor());
		}
	}

	@Override
	public void drawInBitmap(Canvas canvas, int outWidth, int outHeight, int viewWidth, int viewHeight) {

		// Any other layout type draws nothing here.
		if (layout instanceof SpecialShapePathImageViewLayout) {
			SpecialShapePathImageViewLayout shapeLayout = (SpecialShapePathImageViewLayout) layout;

			RectF viewLocationBounds = new RectF();
			shapeLayout.getShowLocationRect(viewLocationBounds);

			FastBitmapDrawable drawable = (FastBitmapDrawable) shapeLayout.getDrawable();
			if (null == drawable) {
				return;
			}

			Bitmap bitmap = drawable.getBitmap();

			if (null == bitmap || bitmap.isRecycled()) {
				return;
			}

			Matrix matrix = shapeLayout.getImageViewMatrix();

			Matrix bitmapMatrix = new Matrix();
			bitmapMatrix.set(matrix);

			Paint paint = new Paint();
			paint.setColor(Color.BLUE);
			int saveCount = canvas.saveLayer(0f, 0f, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

			Path maskPath = new Path(shapeLayout.getDrawPath());

			// Ratio of output width to view width, for example 1080 / 540 = 2. The width ratio
			// alone scales both axes.
			float factor = outWidth / (float) viewWidth;

			Matrix pathMatrix = new Matrix();
			pathMatrix.setScale(factor, factor);

			RectF rect = new RectF();
			shapeLayout.getShowLocationRect(rect);

			// The scale is set first and the translation applied after it, so the offset, already
			// in output pixels, is not scaled again.
			pathMatrix.postTranslate(CollageUtilConfig.screen2out(rect.left, outWidth, viewWidth),
					CollageUtilConfig.screen2out(rect.top, outHeight, viewHeight));

			maskPath.transform(pathMatrix);
			maskPath.close();

			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(maskPath, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			// The image matrix places the bitmap inside the cell; adding the cell's view offset
			// and then scaling by factor carries it into output pixels, in step with the path.
			bitmapMatrix.postTranslate(viewLocationBounds.left, viewLocationBounds.top);
			bitmapMatrix.postScale(factor, factor);
			canvas.drawBitmap(bitmap, bitmapMatrix, paint);

			paint.setStyle(Paint.Style.STROKE);
			// Twice mStrokeWidth: with the default 6 the stroke is 12 wide and erases 6 pixels
			// inside the edge.
			paint.setStrokeWidth(2 * mStrokeWidth);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

			// Erasing after the bitmap is drawn trims the fill and the image together at the
			// border.
			canvas.drawPath(maskPath, paint);

			canvas.restoreToCount(saveCount);
		}
	}
}
