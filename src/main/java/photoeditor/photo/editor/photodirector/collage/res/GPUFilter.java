/*
 * Static helpers that create a GPU filter for a GPUFilterType and apply it to a bitmap. The
 * synchronous path goes through AsyncGpuFliterUtil and the asynchronous paths through
 * AsyncGPUFilter23. The type-based methods build the filter with GPUFilterFactory and delegate to
 * the filter-based ones. Those release the filter's texture once the result exists. The async
 * variants wrap the caller's listener so the texture is recycled before the caller hears about the
 * result, except in asyncFilterForFilterNotRecycle.
 */
package photoeditor.photo.editor.photodirector.collage.res;

import android.content.Context;
import android.graphics.Bitmap;

import photoeditor.photo.editor.photodirector.filter.gpu.AsyncGPUFilter23;
import photoeditor.photo.editor.photodirector.filter.gpu.AsyncGpuFliterUtil;
import photoeditor.photo.editor.photodirector.filter.gpu.GPUFilterFactory;
import photoeditor.photo.editor.photodirector.filter.gpu.GPUFilterType;
import photoeditor.photo.editor.photodirector.filter.gpu.father.GPUImageFilter;
import photoeditor.photo.editor.photodirector.filter.listener.BackgroundPutPNGListener;
import photoeditor.photo.editor.photodirector.filter.listener.OnPostFilteredListener;

public class GPUFilter
{
	public static Bitmap filterForType(Context context, Bitmap bitmap, GPUFilterType type)
	{
		GPUImageFilter filter = createFilterForType(context, type);
		Bitmap result = filterForFilter(bitmap, filter);
		recycleTexture(filter);
		return result;
	}

	public static void asyncFilterForType(Context context, Bitmap bitmap, GPUFilterType type,
			OnPostFilteredListener listener)
	{
		asyncFilterForFilter(bitmap, createFilterForType(context, type), listener);
	}

	public static void asyncFilterForType(Context context, Bitmap bitmap, GPUFilterType type,
			BackgroundPutPNGListener listener)
	{
		asyncFilterForFilter(bitmap, createFilterForType(context, type), listener);
	}

	/**
	 * Blocks until the filtered bitmap is produced, then recycles the filter's texture, so the
	 * passed filter should not be reused for another pass.
	 */
	public static Bitmap filterForFilter(Bitmap bitmap, GPUImageFilter filter)
	{
		Bitmap result = AsyncGpuFliterUtil.filter(bitmap, filter);
		recycleTexture(filter);
		return result;
	}

	public static void asyncFilterForFilter(Bitmap bitmap, final GPUImageFilter filter,
			final OnPostFilteredListener postListener)
	{
		// The wrapper recycles the texture first and forwards the result second. By the time
		// postListener runs, the filter's texture is already gone.
		AsyncGPUFilter23.executeAsyncFilter(bitmap, filter, new OnPostFilteredListener()
		{
			@Override
			public void postFiltered(Bitmap result)
			{
				GPUFilter.recycleTexture(filter);
				postListener.postFiltered(result);
			}
		});
	}

	public static void asyncFilterForFilter(Bitmap bitmap, final GPUImageFilter filter,
			final BackgroundPutPNGListener postListener)
	{
		AsyncGPUFilter23.executeAsyncFilter(bitmap, filter, new BackgroundPutPNGListener()
		{
			@Override
			public void putBitmapToPNG(Bitmap result)
			{
				// Forwarded untouched; only the postFiltered callback releases the filter's
				// texture.
				postListener.putBitmapToPNG(result);
			}

			@Override
			public void postFiltered(Bitmap result)
			{
				GPUFilter.recycleTexture(filter);
				postListener.postFiltered(result);
			}
		});
	}

	// unlike asyncFilterForFilter, the filter's texture is kept after filtering
	public static void asyncFilterForFilterNotRecycle(Bitmap bitmap, GPUImageFilter filter,
			final OnPostFilteredListener postListener)
	{
		// The caller keeps ownership of the texture and must release it later through
		// recycleTexture once the filter is no longer needed.
		AsyncGPUFilter23.executeAsyncFilter(bitmap, filter, new OnPostFilteredListener()
		{
			@Override
			public void postFiltered(Bitmap result)
			{
				postListener.postFiltered(result);
			}
		});
	}

	public static GPUImageFilter createFilterForType(Context context, GPUFilterType type)
	{
		return GPUFilterFactory.createFilterForType(context, type);
	}

	public static void recycleTexture(GPUImageFilter filter)
	{
		AsyncGpuFliterUtil.recycleTexture(filter);
	}
}
