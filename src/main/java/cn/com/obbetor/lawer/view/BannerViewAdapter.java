/*
 * Serves a fixed list of ImageViews as pager pages, each view doubling as its own page key:
 * instantiateItem attaches the list entry, isViewFromObject matches by identity and destroyItem
 * detaches it.
 */
package cn.com.obbetor.lawer.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 广告轮播适配器
 */
public class BannerViewAdapter extends PagerAdapter {
	private Context context;
	private List<ImageView> list;

	public BannerViewAdapter(Context context, List<ImageView> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = list.get(position);
		// A view can have only one parent, so list entries must be distinct and not already
		// attached elsewhere.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
