/*
 * Paints drop shadows beneath each cell of a collage, both on screen and into an export canvas.
 * For each cell layout of the CollageViewer given to setPuzzle, the code picks one of four shadow
 * painters from the cell's draw type. The choices are special path, circle, path mask or plain
 * rectangle. It then gives the painter the cell's bounds and outline and lets it draw. mShadows is
 * the shared current-painter slot: setShape switches it, and both drawing passes read it right
 * after choosing. Corner rounding is the viewer's minimum relative size times the factor passed to
 * setLayoutRound.
 */
package photoeditor.photo.editor.photodirector.collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;

import photoeditor.photo.editor.photodirector.collage.CollageUtilConfig;
import photoeditor.photo.editor.photodirector.collage.PathMaskDrawInfo;
import photoeditor.photo.editor.photodirector.collage.core.ImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.LinePathImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.ShapePathImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.core.SpecialShapePathImageViewLayout;
import photoeditor.photo.editor.photodirector.collage.create.CircularDrawViewer;
import photoeditor.photo.editor.photodirector.collage.create.CollageViewer;
import photoeditor.photo.editor.photodirector.collage.create.SpecialPathMaskDrawInfo;
import photoeditor.photo.editor.photodirector.collage.shadows.PESZDepth;
import photoeditor.photo.editor.photodirector.collage.shadows.ShadowOval;
import photoeditor.photo.editor.photodirector.collage.shadows.ShadowRect;
import photoeditor.photo.editor.photodirector.collage.shadows.Shadows;
import photoeditor.photo.editor.photodirector.collage.shadows.ShadowsPath;
import photoeditor.photo.editor.photodirector.collage.shadows.SpecialShadowsPath;
import photoeditor.photo.editor.photodirector.collage.shadows.ZDepthParam;
import photoeditor.photo.editor.photodirector.utils.MobResolutionInfoUtil;

public class ShadowBackgroundView extends View
{
	/**
	 * Chooses which of the prebuilt Shadows instances mShadows points to.
	 */
	public enum ShadowMode
	{
		RECT,
		OVAL,
		PATH,
		SPECIAL_PATH
	}


	/**
	 * Current painter. It is always one of the four instances below, swapped by setShape and never
	 * reallocated.
	 */
	private Shadows mShadows = null;
	private ShadowsPath shadowsPath;
	private ShadowOval shadowOval;
	private ShadowRect shadowRect;
	private SpecialShadowsPath specialShadowsPath;
	private CollageViewer puzzle;
	private RectF drawRect;
	private float roundScale = 0.0f;
	/**
	 * Base corner size in layout units. setPuzzle replaces it with the viewer's minimum relative
	 * size, and it is multiplied by roundScale before conversion to pixels.
	 */
	private float roundSize = CollageUtilConfig.LayoutSize;
	private float pathStrokeWidth;
	/**
	 * Depth-3 shadow parameters used by every on-screen draw. The export pass builds its own
	 * rescaled copy for each cell.
	 */
	private ZDepthParam param;

	public ShadowBackgroundView(Context context) {
		super(context);
		iniView();
	}

	public ShadowBackgroundView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		iniView();
	}
	private void iniView() {
		param=new ZDepthParam();
		param.initZDepth(getContext(), PESZDepth.Depth3);

		shadowOval = new ShadowOval();
		shadowRect = new ShadowRect();
		shadowsPath = new ShadowsPath();
		specialShadowsPath=new SpecialShadowsPath(getContext());



		// The rectangle painter is the default until a cell chooses otherwise.
		mShadows = shadowRect;
		drawRect=new RectF();

	}

	@Deprecated
	public void setShape(boolean isRect)
	{

		if (isRect)
		{
			if (!(mShadows instanceof ShadowRect))
			{
				mShadows = shadowRect;
			}
		}
		else
		{
			if (!(mShadows instanceof ShadowOval))
			{
				mShadows = shadowOval;
			}
		}

	}

	/**
	 * Reassigns the slot only when the current painter is of a different type.
	 */
	public void setShape(ShadowMode shadowMode){
		if(shadowMode==ShadowMode.RECT){
			if(!(mShadows instanceof ShadowRect)){
				mShadows=shadowRect;
			}
		}else if(shadowMode==ShadowMode.OVAL){
			if(!(mShadows instanceof ShadowOval)){
				mShadows=shadowOval;
			}
		}else if(shadowMode==ShadowMode.PATH){
			if(!(mShadows instanceof ShadowsPath)){
				mShadows=shadowsPath;
			}
		}else if(shadowMode==ShadowMode.SPECIAL_PATH){
			if(!(mShadows instanceof SpecialShadowsPath)){
				mShadows=specialShadowsPath;
			}
		}
	}

//  设置要添加阴影的layout
	public void setPuzzle(CollageViewer puzzle){
		// onDraw reads this viewer's layouts on every pass, so the viewer is needed before the
		// first draw.
		this.puzzle=puzzle;
		roundSize=puzzle.getMinRelativelySize();
	}


	public void setLayoutRound(float round)
	{
		// Multiplier on roundSize. Only the rectangle painter receives the resulting corner size.
		this.roundScale = round;
	}

	public void setPathStrokeWidth(float width)
	{
		this.pathStrokeWidth = width;
	}



	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		// One painter instance serves every cell of its type, so it is reconfigured on each
		// iteration before drawing.
		for(ImageViewLayout imageViewLayout:puzzle.getImageViewLayouts()){
			imageViewLayout.getShowLocationRect(drawRect);
			// Shifts the cell rect by the view's left and top padding.
			drawRect.left+=getPaddingLeft();
			drawRect.right+=getPaddingLeft();
			drawRect.top+=getPaddingTop();
			drawRect.bottom+=getPaddingTop();
			shadowRect.setRoundSize(CollageUtilConfig.getSingleton(). layout2screen(roundSize * roundScale));
			// The checks run in this order and the first match wins.
			if(imageViewLayout.getLayoutDraw() instanceof SpecialPathMaskDrawInfo){
				setShape(ShadowMode.SPECIAL_PATH);
			}else if(imageViewLayout.getLayoutDraw() instanceof CircularDrawViewer){
				setShape(ShadowMode.OVAL);
			} else if (imageViewLayout.getLayoutDraw() instanceof PathMaskDrawInfo)
			{
				setShape(ShadowMode.PATH);
			}
			else
			{
				setShape(ShadowMode.RECT);
			}
			// Affects only the oval painter; see squareRect.
			squareRect(drawRect);
			// The width given to setPathStrokeWidth reaches only the special-path painter.
			if(mShadows instanceof SpecialShadowsPath){
				((SpecialShadowsPath)mShadows).setStrokeWidth(pathStrokeWidth);
			}
			mShadows.setParameter(param,(int)drawRect.left,(int)drawRect.top,(int)(drawRect.right),(int)(drawRect.bottom));
			// Path painters take their outline from the layout as it stands. Line-path and
			// shape-path layouts supply it through different getters.
			if(mShadows instanceof ShadowsPath&&imageViewLayout instanceof LinePathImageViewLayout){
				((ShadowsPath)mShadows).setPath(((LinePathImageViewLayout)imageViewLayout).getPath());
			}
			if(mShadows instanceof ShadowsPath&&imageViewLayout instanceof ShapePathImageViewLayout){
				((ShadowsPath)mShadows).setPath(((ShapePathImageViewLayout)imageViewLayout).getDrawPath());
			}
			if(mShadows instanceof SpecialShadowsPath&&imageViewLayout instanceof SpecialShapePathImageViewLayout){
				((SpecialShadowsPath)mShadows).setPath(((SpecialShapePathImageViewLayout)imageViewLayout).getDrawPath());
			}

			mShadows.onDraw(canvas);

		}
	}


	/**
	 * Forces a software layer on the given view. The version check guards setLayerType, which does
	 * not exist before Honeycomb.
	 */
	public void disableHardwareRendering(View view)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

	}
	/**
	 * Export pass that redraws the shadows into an output canvas of collageWidth by collageHeight.
	 * Each cell rect is offset by inset and scaled by scaleW and scaleH. It is then converted from
	 * surface to output size through screen2out, and outlines and shadow sizes go through matching
	 * conversions.
	 */
	public void drawInBitmap(Canvas canvas,float scaleW,float scaleH,float inset,int surfaceWidth,int surfaceHeight,int collageWidth,int collageHeight){
		CollageUtilConfig instance=CollageUtilConfig.getSingleton();
		Matrix matrix=new Matrix();
		matrix.postTranslate(inset,inset);
		matrix.postScale(scaleW,scaleH);
		RectF puzzleShowRect=new RectF();
		for (ImageViewLayout imageViewLayout : puzzle.getImageViewLayouts()){
			imageViewLayout.getShowLocationRect(puzzleShowRect);
			// The translate comes before the scale. Example: left 10, inset 5 and scaleW 2 map to
			// (10 + 5) * 2 = 30 before screen2out.
			matrix.mapRect(puzzleShowRect);
			RectF rectF=new RectF(CollageUtilConfig.screen2out(puzzleShowRect.left,surfaceWidth,collageWidth),CollageUtilConfig.screen2out (puzzleShowRect.top,surfaceHeight,collageHeight),
					(CollageUtilConfig.screen2out(puzzleShowRect.right,surfaceWidth,collageWidth)),CollageUtilConfig.screen2out(puzzleShowRect.bottom,surfaceHeight,collageHeight));
			// The corner size here is based on the larger side of the output canvas.
			shadowRect.setRoundSize(instance. layout2screen(roundSize * roundScale,Math.max(canvas.getWidth(),canvas.getHeight())));
			if(imageViewLayout.getLayoutDraw() instanceof SpecialPathMaskDrawInfo){
				setShape(ShadowMode.SPECIAL_PATH);
			}else if(imageViewLayout.getLayoutDraw() instanceof CircularDrawViewer){
				setShape(ShadowMode.OVAL);
			} else if (imageViewLayout.getLayoutDraw() instanceof PathMaskDrawInfo)
			{
				setShape(ShadowMode.PATH);
			}
			else
			{
				setShape(ShadowMode.RECT);
			}
			squareRect(rectF);
			specialShadowsPath.setSize(surfaceWidth,surfaceHeight);

			// A fresh parameter set per cell keeps the on-screen param field unscaled. Blur and
			// vertical offsets go through screen2out with surfaceHeight and the view's height.
			ZDepthParam param=new ZDepthParam();
			param.initZDepth(getContext(), PESZDepth.Depth3);
			param.mBlurTopShadowPx=CollageUtilConfig.screen2out(param.mBlurTopShadowPx,surfaceHeight,getHeight());
			param.mBlurBottomShadowPx=CollageUtilConfig.screen2out(param.mBlurBottomShadowPx,surfaceHeight,getHeight());
			param.mOffsetYTopShadowPx=CollageUtilConfig.screen2out(param.mOffsetYTopShadowPx,surfaceHeight,getHeight());
			param.mOffsetYBottomShadowPx=CollageUtilConfig.screen2out(param.mOffsetYBottomShadowPx,surfaceHeight,getHeight());
			mShadows.setParameter(param,(int)rectF.left,(int)rectF.top,(int)(rectF.right),(int)(rectF.bottom));

			if(mShadows instanceof ShadowsPath&&imageViewLayout instanceof LinePathImageViewLayout){
				// The outline is built in absolute canvas coordinates, so this call replaces the
				// one above with a region from the origin to the cell's right and bottom.
				mShadows.setParameter(param,0,0,(int)(rectF.right),(int)(rectF.bottom));

				Path path=new Path();
				LinePathImageViewLayout vl=(LinePathImageViewLayout)imageViewLayout;
				// Rounded cells are traced as quadratic curves. Straight cells are traced as a
				// polygon through the vertex points.
				if(vl.getLayoutRound()!=0.0f){
					List<PointF> bezierPointList = vl.getBezierPointList();
					int index=0;
					boolean move=true;
					// Each pass reads three points (start, control, end), so the list is expected
					// in triples. It adds a straight segment to the start point, then a curve to
					// the end point.
					while (index<bezierPointList.size()){
						// Points go through the same surface-to-output mapping as the rects, then
						// scaleW or scaleH and twice the inset.
						float x1=CollageUtilConfig.screen2out(bezierPointList.get(index).x, surfaceWidth, collageWidth)*scaleW+2*inset;
						float y1=CollageUtilConfig.screen2out(bezierPointList.get(index).y, surfaceHeight, collageHeight)*scaleH+2*inset;
						if(move){
							path.moveTo(x1,y1);
							move=false;
						}
						path.lineTo(x1,y1);
						index++;
						float controlx=CollageUtilConfig.screen2out(bezierPointList.get(index).x, surfaceWidth, collageWidth)*scaleW+2*inset;
						float controly=CollageUtilConfig.screen2out(bezierPointList.get(index).y, surfaceHeight, collageHeight)*scaleH+2*inset;
						index++;
						float x2=CollageUtilConfig.screen2out(bezierPointList.get(index).x, surfaceWidth, collageWidth)*scaleW+2*inset;
						float y2=CollageUtilConfig.screen2out(bezierPointList.get(index).y, surfaceHeight, collageHeight)*scaleH+2*inset;
						path.quadTo(controlx,controly,x2,y2);
						index++;
					}

				}else{
					boolean move=true;
					for(PointF pointf:vl.getVertexPointList()){
						float x=CollageUtilConfig.screen2out(pointf.x, surfaceWidth, collageWidth)*scaleW+2*inset;
						float y=CollageUtilConfig.screen2out (pointf.y, surfaceHeight, collageHeight)*scaleH+2*inset;
						if(move){
							path.moveTo(x,y);
							move=false;
						}
						Log.i("MyData","name "+vl.getName()+" x "+x+" y "+y);
						path.lineTo(x,y);
					}
				}
				path.close();

				((ShadowsPath) mShadows).setPath(path);
			}else if(mShadows instanceof ShadowsPath&&imageViewLayout instanceof ShapePathImageViewLayout){
				mShadows.setParameter(param,0,0,(int)(rectF.right),(int)(rectF.bottom));
				ShapePathImageViewLayout vl=(ShapePathImageViewLayout)imageViewLayout;
				// Copies the layout's path so that transforming it leaves the layout's outline
				// unchanged.
				Path path=new Path(vl.getDrawPath());
				RectF shapeRectF=new RectF();
				vl.getShowLocationRect(shapeRectF);
				// Uniform scale taken from widths only. Example: surfaceWidth 1000, scaleW 0.5 and
				// collageWidth 250 give 2, so the path doubles and then moves to the cell's mapped
				// top-left.
				float scale=surfaceWidth*scaleW/collageWidth;
				Matrix shapeMatrix=new Matrix();
				shapeMatrix.setScale(scale,scale);
				float translateX=CollageUtilConfig.screen2out(shapeRectF.left,surfaceWidth,collageWidth)*scaleW+2*inset;
				float translateY=CollageUtilConfig.screen2out(shapeRectF.top,surfaceHeight,collageHeight)*scaleH+2*inset;
				shapeMatrix.postTranslate(translateX,translateY);
				path.transform(shapeMatrix);
				path.close();
				((ShadowsPath) mShadows).setPath(path);
			}else if(mShadows instanceof SpecialShadowsPath&&imageViewLayout instanceof SpecialShapePathImageViewLayout){
				mShadows.setParameter(param,0,0,(int)(rectF.right),(int)(rectF.bottom));
				SpecialShapePathImageViewLayout vl=(SpecialShapePathImageViewLayout)imageViewLayout;
				Path path=new Path(vl.getDrawPath());
				RectF shapeRectF=new RectF();
				vl.getShowLocationRect(shapeRectF);

				// Same scaling and placement as the shape-path branch above.
				float scale=surfaceWidth*scaleW/collageWidth;
				Matrix shapeMatrix=new Matrix();
				shapeMatrix.setScale(scale,scale);
				float translateX=CollageUtilConfig.screen2out(shapeRectF.left,surfaceWidth,collageWidth)*scaleW+2*inset;
				float translateY=CollageUtilConfig.screen2out(shapeRectF.top,surfaceHeight,collageHeight)*scaleH+2*inset;
				shapeMatrix.postTranslate(translateX,translateY);
				path.transform(shapeMatrix);
				path.close();
				((ShadowsPath) mShadows).setPath(path);
			}
//			特殊形状：把路径位图的模糊透明通道画作阴影
			if(mShadows instanceof SpecialShadowsPath){
				// The outline bitmap's alpha is blurred with a 15-pixel normal blur and drawn at
				// alpha 90 of 255.
				Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setAlpha(90);
				paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
				int [] offset=new int[2];

				// extractAlpha fills offset with where the blurred mask sits. The canvas is
				// shifted by that offset, negated and passed through dp2px, then shifted back
				// after the draw so later cells are unaffected.
				Bitmap bitmap=((SpecialShadowsPath) mShadows).drawInBitmap(2.0f).extractAlpha(paint,offset);
				canvas.translate(-MobResolutionInfoUtil.dp2px(getContext(), offset[0]),-MobResolutionInfoUtil.dp2px(getContext(), offset[1]));
				canvas.drawBitmap(bitmap,0,0,paint);
				canvas.translate(MobResolutionInfoUtil.dp2px(getContext(),offset[0]),MobResolutionInfoUtil.dp2px(getContext(),offset[1]));
			}else{
				mShadows.onDraw(canvas);
			}


		}
	}

	/**
	 * For the oval painter only, centres a square in the rect by trimming the longer side equally.
	 * Example: 100 wide by 160 tall gives an offset of 30, so top moves down 30 and bottom moves
	 * up 30, leaving 100 by 100.
	 */
	private void squareRect(RectF rect)
	{
		if (mShadows != shadowOval) {
			return;
		}
		if (rect.width() < rect.height()) {
			float offset = (rect.height() - rect.width()) / 2;
			rect.top += offset;
			rect.bottom -= offset;
		} else {
			float offset = (rect.width() - rect.height()) / 2;
			rect.left += offset;
			rect.right -= offset;
		}
	}

}
