/*
 * Clips a collage cell's image to a mask built from MaskShapeHolder shapes, fitting and centring
 * every shape in the cell whatever its gravity. The location-rectangle, edge and padding overrides
 * call buildPath after the superclass call, and setLayoutRound calls it directly. buildPath resets
 * drawPath in place; that path is the one handed to SpecialPathMaskDrawInfo in the constructor.
 * Rounded corners use Path.op, so on API levels below KitKat shapes are added unrounded.
 */
package photoeditor.photo.editor.photodirector.collage.core;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.collage.create.SpecialPathMaskDrawInfo;

public class SpecialShapePathImageViewLayout extends ImageViewLayout {
	//蒙版集合
	protected List<MaskShapeHolder> maskHolders;

	public SpecialShapePathImageViewLayout(Context context) {
		this(context, null);
	}

	public SpecialShapePathImageViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskHolders = new ArrayList<MaskShapeHolder>();
		// The path must exist before the drawer receives it; buildPath only resets this object
		// afterwards.
		drawPath = new Path();
		setLayoutDraw(new SpecialPathMaskDrawInfo(this, drawPath));
	}

	@Override
	public void setLocationRect(RectF locationRect) {
		super.setLocationRect(locationRect);
		buildPath();
	}

	// 指定嫁接图片上边界
	@Override
	public void changeTopMobile(float offsetY) {
		super.changeTopMobile(offsetY);
		buildPath();
	}

	// 指定嫁接图片左边界
	@Override
	public void changeLeftMobile(float offsetX) {
		super.changeLeftMobile(offsetX);
		buildPath();
	}

	// 指定嫁接图片右边界
	@Override
	public void changeRightMobile(float offsetX) {
		super.changeRightMobile(offsetX);
		buildPath();
	}

	// 指定嫁接图片下边界
	@Override
	public void changeBottomMobile(float offsetY) {
		super.changeBottomMobile(offsetY);
		buildPath();
	}

	/**
	 * 边框发生改变时重建蒙版
	 */
	@Override
	public void setPaddingLayout(float padding) {
		super.setPaddingLayout(padding);
		// Runs before the rebuild and switches this view to a software layer only on API levels 11
		// to 18; on other levels it does nothing.
		disableHardwareRendering(this);
		buildPath();
		requestLayout();
	}

	public void disableHardwareRendering(View v) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	// 构建蒙版
	public void buildPath() {
		RectF rectF = new RectF();
		rectF.set(showRect);
		float offsetX = rectF.left;
		float offsetY = rectF.top;
		rectF.top -= offsetY;
		rectF.bottom -= offsetY;
		rectF.left -= offsetX;
		rectF.right -= offsetX;
		// 设定填充矩阵
		RectF fillRectF = new RectF(rectF);
		drawPath.reset();
		// 利用蒙版提供者的接口得到蒙版，利用build得到组合蒙版
		for (MaskShapeHolder mobileMask : maskHolders) {
			// Works on a copy, so the holder's path keeps its original size for later rebuilds.
			final Path shapePath = new Path(mobileMask.getShapePath());
			RectF innerRetF = new RectF();
			shapePath.computeBounds(innerRetF, false);
			Matrix matrix = new Matrix();
			// Example: a 100 by 100 shape in a 200 by 300 cell scales by 2 to 200 by 200 and moves
			// down (300 - 200) / 2 = 50.
			if (showRect.width() < showRect.height()) {
				float scale = showRect.width() / innerRetF.width();
				matrix.setScale(scale, scale);
				matrix.postTranslate(0, (showRect.height() - innerRetF.height()
						* scale) / 2);
			} else {
				float scale = showRect.height() / innerRetF.height();
				matrix.setScale(scale, scale);
				matrix.postTranslate(
						(showRect.width() - innerRetF.width() * scale) / 2, 0);
			}
			shapePath.transform(matrix);
			shapePath.computeBounds(innerRetF, false);
			Path roundRectPath = new Path();
			// Path.op exists only from KitKat (API 19), so older levels take the plain-shape
			// branch.
			if (layoutRound != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

				float radii = layoutRound * showRect.width();
				RectF roundRect = new RectF(showRect);
				roundRect.left -= offsetX;
				roundRect.top -= offsetY;
				roundRect.right -= offsetX;
				roundRect.bottom -= offsetY;
				roundRectPath.addRoundRect(roundRect, radii, radii,
						Path.Direction.CCW);
				Path shapeRoundPath = new Path();
				// The shape is cut to the rounded cell rectangle in local coordinates, giving
				// smooth edges rather than region rectangles.
				shapeRoundPath.op(shapePath, roundRectPath, Path.Op.INTERSECT);
				drawPath.addPath(shapeRoundPath);
			} else {
				drawPath.addPath(shapePath);
			}
		}

		// fillRectF is never trimmed here, so when it is added it covers the whole local cell;
		// only a single CENTER holder skips it.
		if (maskHolders.size() == 1
				&& maskHolders.get(0).getShapeGravity() == Gravity.CENTER
				) {

			// 只使用形状本身作为蒙版
		} else {
			drawPath.addRect(fillRectF, Path.Direction.CCW);
		}
		drawPath.close();
	}

	@Override
	public boolean contains(float x, float y) {
		Region region = new Region();
		if (drawPath == null) {
			return false;
		}
		final RectF bounds = new RectF();
		//沒有相交的区域不管
		if (!locationRect.contains(x, y)) {
			return false;
		}
		//得到在当前image区域的偏移
		x = x - locationRect.left;
		y = y - locationRect.top;
		//得到当前的图元块
		drawPath.computeBounds(bounds, true);
		//构建边缘区域，判断是否包含
		region.setPath(drawPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
		// The point and the bounds-derived clip are truncated to ints before the region test.
		return region.contains((int) x, (int) y);
	}

	private float layoutRound;
	private Path drawPath;

	public void setLayoutRound(float value) {
		this.layoutRound = value;
		buildPath();
		// The view is redrawn so the rebuilt mask shows.
		this.invalidate();
	}

	/**
	 * 添加一个蒙版
	 */
	public void addMaskHolder(MaskShapeHolder mobileMask) {
		// Does not rebuild the mask; the next geometry change or setLayoutRound does.
		this.maskHolders.add(mobileMask);
	}
	public Path getDrawPath(){
		return drawPath;
	}
}
