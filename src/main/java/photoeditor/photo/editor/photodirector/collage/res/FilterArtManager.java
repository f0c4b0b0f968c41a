/*
 * Builds a fixed, ordered catalogue of GPU filter resources once per process and serves it through
 * the PESManager interface. The private constructor fills resList with 26 entries, each produced
 * by initAssetItem. getSingletManager lazily creates the single shared instance. Callers then read
 * entries by position, by name or by filter type. dispose releases every entry's resources but
 * keeps the list and the singleton in place.
 */
package photoeditor.photo.editor.photodirector.collage.res;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photo.editor.photodirector.filter.gpu.GPUFilterType;
import photoeditor.photo.editor.photodirector.libs.resource.PESManager;
import photoeditor.photo.editor.photodirector.libs.resource.PESRes;

//================================================================
// filter resource manager
//================================================================
public class FilterArtManager implements PESManager
{
	/**
	 * Shared instance created on the first getSingletManager call; it lives for as long as the
	 * class stays loaded.
	 */
	private static FilterArtManager bManager;
	private List<GPUFilterRes> resList = new ArrayList<GPUFilterRes>();
	/**
	 * Each item built by initAssetItem gets this context.
	 */
	private Context mContext;
	private String strValue;

	private FilterArtManager(Context context)
	{
		// Must be assigned before any initAssetItem call below, otherwise every item would receive
		// a null context.
		this.mContext = context;

		// List position is the index used by getRes(int) and getIndexOf. NOFILTER sits at index 0,
		// so getIndexOf's fallback of 0 also selects the "None" entry.
		resList.add(initAssetItem("Filter0", GPUFilterType.NOFILTER, "None"));
		resList.add(initAssetItem("Filter1", GPUFilterType.FILTER_00, "Filter 1"));
		resList.add(initAssetItem("Filter2", GPUFilterType.FILTER_01, "Filter 2"));
		resList.add(initAssetItem("Filter3", GPUFilterType.FILTER_02, "Filter 3"));
		resList.add(initAssetItem("Filter4", GPUFilterType.FILTER_03, "Filter 4"));
		resList.add(initAssetItem("Filter5", GPUFilterType.FILTER_04, "Filter 5"));
		resList.add(initAssetItem("Filter6", GPUFilterType.FILTER_05, "Filter 6"));
		resList.add(initAssetItem("Filter7", GPUFilterType.FILTER_06, "Filter 7"));
		resList.add(initAssetItem("Filter8", GPUFilterType.FILTER_07, "Filter 8"));
		resList.add(initAssetItem("Filter9", GPUFilterType.FILTER_08, "Filter 9"));
		resList.add(initAssetItem("Filter10", GPUFilterType.FILTER_09, "Filter 10"));
		resList.add(initAssetItem("Filter11", GPUFilterType.FILTER_10, "Filter 11"));
		resList.add(initAssetItem("Filter12", GPUFilterType.FILTER_11, "Filter 12"));
		resList.add(initAssetItem("Filter13", GPUFilterType.FILTER_12, "Filter 13"));
		resList.add(initAssetItem("Filter14", GPUFilterType.FILTER_13, "Filter 14"));
		resList.add(initAssetItem("Filter15", GPUFilterType.FILTER_14, "Filter 15"));
		resList.add(initAssetItem("Filter16", GPUFilterType.FILTER_15, "Filter 16"));
		resList.add(initAssetItem("Filter17", GPUFilterType.FILTER_16, "Filter 17"));
		resList.add(initAssetItem("Filter18", GPUFilterType.FILTER_17, "Filter 18"));
		resList.add(initAssetItem("Filter19", GPUFilterType.FILTER_18, "Filter 19"));
		resList.add(initAssetItem("Filter20", GPUFilterType.FILTER_19, "Filter 20"));
		resList.add(initAssetItem("Filter21", GPUFilterType.FILTER_20, "Filter 21"));
		resList.add(initAssetItem("Filter22", GPUFilterType.FILTER_21, "Filter 22"));
		resList.add(initAssetItem("Filter23", GPUFilterType.FILTER_22, "Filter 23"));
		resList.add(initAssetItem("Filter24", GPUFilterType.FILTER_23, "Filter 24"));
		resList.add(initAssetItem("Filter25", GPUFilterType.FILTER_24, "Filter 25"));
	}

	/**
	 * Only the Context from the first call is kept. Contexts passed on later calls are ignored
	 * because the existing instance is returned.
	 */
	public static FilterArtManager getSingletManager(Context context)
	{
		if(bManager == null)
		{
			bManager = new FilterArtManager(context);
		}
		return bManager;
	}

	/**
	 * Every entry shares the same FILTERED icon type, a visible caption and white text. Only the
	 * name, filter type and caption differ between entries.
	 */
	protected GPUFilterRes initAssetItem(String name, GPUFilterType artType, String showText)
	{
		GPUFilterRes item = new GPUFilterRes();
		item.setContext(mContext);
		item.setName(name);
		item.setIconType(PESRes.LocationType.FILTERED);
		item.setFilterType(artType);
		item.setIsShowText(true);
		item.setTextColor(Color.WHITE);
		item.setShowText(showText);
		return item;
	}

	/**
	 * Reports false for every string.
	 */
	public boolean isRes(String strRps)
	{
		return false;
	}

	@Override
	public int getCount()
	{
		return resList.size();
	}

	/**
	 * Delegates to ArrayList.get, so an index outside 0..getCount()-1 throws
	 * IndexOutOfBoundsException.
	 */
	public PESRes getRes(int index)
	{
		return resList.get(index);
	}

	/**
	 * Linear search that returns the first entry whose name equals strName exactly (compareTo ==
	 * 0), or null when nothing matches.
	 */
	public PESRes getRes(String strName)
	{
		for(int i = 0;i < resList.size();i++)
		{
			PESRes res = resList.get(i);
			if(res.getName().compareTo(strName) == 0)
			{
				return res;
			}
		}
		return null;
	}

	/**
	 * Returns the first position whose filter type matches. An unknown type yields 0, which
	 * callers cannot tell apart from a real NOFILTER match.
	 */
	public int getIndexOf(GPUFilterType ftype)
	{
		for(int i = 0;i < resList.size();i++)
		{
			GPUFilterRes res = resList.get(i);
			if(res.getFilterType() == ftype)
			{
				return i;
			}
		}
		return 0;
	}

	/**
	 * The disposed entries stay in resList, and the singleton keeps returning them afterwards.
	 */
	public void dispose()
	{
		if(resList != null)
		{
			for(GPUFilterRes res : resList)
			{
				res.dispose();
			}
		}
	}
}
