/*
 * Calls AbFileUtil.clearDownloadFile, then empties the shared ImageLoader's in-memory image cache.
 */
package com.brirenia.itennis.util;

import ab.util.AbFileUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

public class CaCheUtil {

	public static void clearCaChe(){
		AbFileUtil.clearDownloadFile();
		ImageLoader.getInstance().clearMemoryCache();
	}
}
