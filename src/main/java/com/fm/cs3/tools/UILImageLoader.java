/*
 * Implements the customer-service SDK's UnicornImageLoader type; initImageLoader must run before
 * Universal Image Loader is used, since it sets up that library's global singleton with the
 * default configuration for the given context.
 */
package com.fm.cs3.tools;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * 七鱼客服的图片加载器, 基于 Universal Image Loader。
 */
public class UILImageLoader implements UnicornImageLoader {

	public void initImageLoader(Context context) {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}
}
