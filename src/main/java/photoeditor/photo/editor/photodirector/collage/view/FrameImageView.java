/*
 * Draws a decorative frame around the view's edges from image pieces loaded out of an asset
 * folder. setImageFrameRes loads the pieces and recycles any earlier set. onDraw then scales each
 * piece against an 800-pixel-wide reference and places it by its list index, using a six-slot or
 * an eight-slot layout. release frees the pieces, and nothing is drawn again until a new resource
 * is loaded.
 */
package photoeditor.photo.editor.photodirector.collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.collage.libs.bitmap.UtilsBitmap;
import photoeditor.photo.editor.photodirector.collage.res.ImageFrameRes;

public class FrameImageView extends View
{
	private ImageFrameRes	imageFrameRes;
	/**
	 * Pieces in the order the asset listing returned them; each index selects a fixed slot. Null
	 * before any load, when the resource has no frame path, and after release.
	 */
	private List<Bitmap>	bitmapList;
	/**
	 * Last resource loaded. It is compared by reference, so passing the same instance again does
	 * not reload.
	 */
	private ImageFrameRes	preFrameRes;

	public FrameImageView(Context context)
	{
		super(context);
	}

	public FrameImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FrameImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}



	@Override
	protected void onDraw(Canvas canvas)
	{
		if (bitmapList == null)
		{
			return;
		}
		drawInBitmap(canvas);
	}

	public void drawInBitmap(Canvas canvas)
	{
		int bitmapSize = bitmapList.size();

		// Exactly six pieces use the six-slot layout. Any other count, including zero, goes to the
		// eight-slot layout, which ignores indexes past seven.
		if (bitmapSize == 6)
		{
			drawInBitmapSix(canvas);
		}
		else
		{
			drawInBitmapEight(canvas);
		}

	}

	/**
	 * Slots are 0 top-left, 1 right of piece 0, 2 top-right corner, 3 below piece 2, 4
	 * bottom-right corner, 5 bottom-left corner. width and height hold an earlier piece's size so
	 * that pieces 1 and 3 can be placed against it.
	 */
	public void drawInBitmapSix(Canvas canvas)
	{
		int width = 0;
		int height = 0;
		int l = 0;
		int t = 0;
		for (int i = 0; i < bitmapList.size(); i++)
		{
			Bitmap bitmap = getScaleBitmap(bitmapList.get(i), canvas.getWidth());
			switch (i)
			{
				case 0:
					width = bitmap.getWidth();
					height = bitmap.getHeight();
					l = 0;
					t = 0;
					canvas.drawBitmap(bitmap, l, t, null);
					break;
				case 1:
					l = width;
					t = 0;
					canvas.drawBitmap(bitmap, l, t, null);
					break;
				case 2:
					// Replaces the size taken from piece 0, so piece 3 sits under piece 2.
					width = bitmap.getWidth();
					height = bitmap.getHeight();
					l = canvas.getWidth() - width;
					t = 0;
					canvas.drawBitmap(bitmap, l, t, null);
					break;
				case 3:
					l = canvas.getWidth() - bitmap.getWidth();
					t = height;
					canvas.drawBitmap(bitmap, l, t, null);
					break;
				case 4:
					l = canvas.getWidth() - bitmap.getWidth();
					t = canvas.getHeight() - bitmap.getHeight();
					canvas.drawBitmap(bitmap, l, t, null);
					break;
				case 5:
					l = 0;
					t = canvas.getHeight() - bitmap.getHeight();
					canvas.drawBitmap(bitmap, l, t, null);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Slots run around the border: 0 top-left, 1 right of 0, 2 top-right, 3 below 2, 4
	 * bottom-right, 5 left of 4, 6 bottom-left, 7 below 0. Later pieces are positioned from sizes
	 * kept from earlier ones, so the list order matters.
	 */
	public void drawInBitmapEight(Canvas canvas)
	{
		int width = 0;
		int height = 0;
		int bottomRightWidth = 0;
		int topRightHeight = 0;
		int bottomMiddleWidth = 0;
		int l = 0;
		int t = 0;
		for (int i = 0; i < bitmapList.size(); i++)
		{
			Bitmap bitmap = getScaleBitmap(bitmapList.get(i), canvas.getWidth());
			switch (i)
			{
				case 0:
					width = bitmap.getWidth();
					height = bitmap.getHeight();
					l = 0;
					t = 0;
					canvas.drawBitmap(bitmap, l, t, null);
					break;
				case 1:
					l = width;
					t = 0;
					canvas.drawBitmap(bitmap, l, t, null);
					break;
				case 2:
					topRightHeight = bitmap.getHeight();
					l = canvas.getWidth() - bitmap.getWidth();
					t = 0;
					canvas.drawBitmap(bitmap, l, t, null);
					break;
				case 3:
					l = canvas.getWidth() - bitmap.getWidth();
					t = topRightHeight;
					canvas.drawBitmap(bitmap, l, t, null);
					break;
				case 4:
					bottomRightWidth = bitmap.getWidth();
					l = canvas.getWidth() - bottomRightWidth;
					t = canvas.getHeight() - bitmap.getHeight();
					canvas.drawBitmap(bitmap, l, t, null);
					break;
				case 5:
					bottomMiddleWidth = bitmap.getWidth();
					// Example: canvas 1000 wide, piece 4 is 200 wide and piece 5 is 300 wide, so
					// piece 5 starts at x = 1000 - 200 - 300 = 500.
					l = canvas.getWidth() - bottomRightWidth - bottomMiddleWidth;
					t = canvas.getHeight() - bitmap.getHeight();
					canvas.drawBitmap(bitmap, l, t, null);
					break;
				case 6:
					l = 0;
					t = canvas.getHeight() - bitmap.getHeight();
					canvas.drawBitmap(bitmap, l, t, null);
					break;
				case 7:
					l = 0;
					t = height;
					canvas.drawBitmap(bitmap, l, t, null);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Scales uniformly by collageWidth / 800 with filtering and builds a new bitmap on every draw.
	 * A 100x50 piece on a 1600-wide canvas becomes 200x100.
	 */
	private Bitmap getScaleBitmap(Bitmap src, int collageWidth)
	{
		int w = src.getWidth();
		int h = src.getHeight();
		float scale = collageWidth / 800.0f;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
	}

	public ImageFrameRes getImageFrameRes()
	{

		return imageFrameRes;
	}

	public void setImageFrameRes(ImageFrameRes imageFrameRes)
	{
		// Only a different instance triggers a reload. This method does not call invalidate.
		if (preFrameRes != imageFrameRes)
		{
			this.imageFrameRes = imageFrameRes;
			this.preFrameRes = imageFrameRes;
			loadBitmapList();
		}
	}

	private void loadBitmapList()
	{
		// Recycles the old pieces before dropping them, so their pixels are freed even when the
		// new resource has no path.
		if (bitmapList != null)
		{
			for (int i = 0; i < bitmapList.size(); i++)
			{
				bitmapList.get(i).recycle();
			}
			bitmapList.clear();
			bitmapList = null;
		}
		// With no frame path, bitmapList stays null and onDraw draws nothing.
		if (imageFrameRes.getFrameImagePath() == null)
		{
			return;
		}

		bitmapList = new ArrayList<Bitmap>();
		try
		{
			// Every file in the folder is decoded in listing order. On an exception, the pieces
			// added before it stay in the list.
			String[] fileNames = getResources().getAssets().list(imageFrameRes.getFrameImagePath());
			for (String fileName : fileNames)
			{

				bitmapList.add(UtilsBitmap.getImageFromAssetsFile(getResources(), imageFrameRes.getFrameImagePath() + "/" + fileName));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public List<Bitmap> getBitmapList()
	{
		return bitmapList;
	}

	public void release()
	{
		// The resource fields are kept here, so calling setImageFrameRes with the same instance
		// after release does not reload.
		if (bitmapList != null)
		{
			for (int i = 0; i < bitmapList.size(); i++)
			{
				bitmapList.get(i).recycle();
			}
			bitmapList.clear();
			bitmapList = null;
		}
	}

}
