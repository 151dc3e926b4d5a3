/*
 * Base activity that gives each subclass the shared ImageLoader singleton.
 */
package com.misaza.recetas.helpers;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends Activity
{
	protected ImageLoader imageLoader = ImageLoader.getInstance();
}
