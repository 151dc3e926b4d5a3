package com.misaza.recetas.helpers;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.misaza.recetas.R;

/**
 * The tour's pages, one image each. TourActivity leaves the tour from page 2 (its next button) or
 * on reaching page 3; both tours, from the start and from the menu, show the same pages.
 */
public class TourImageAdapter extends PagerAdapter {

	private final Context context;
	private final int[] imagenes = { R.drawable.tour1, R.drawable.tour2, R.drawable.tour3, R.drawable.tour4 };

	public TourImageAdapter(Context context, int back) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return imagenes.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(imagenes[position]);
		container.addView(imageView, 0);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((ImageView) object);
	}
}
