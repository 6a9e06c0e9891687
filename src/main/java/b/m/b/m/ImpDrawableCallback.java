/*
 * On a successful load, starts another AndroidDrawableCacheUtil.loadDrawable for the reported view
 * and URL using the stored local file path. Its inner callback ignores both outcomes.
 */
package b.m.b.m;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import b.comm.AndroidDrawableCacheUtil;

public class ImpDrawableCallback implements AndroidDrawableCacheUtil.DrawableCallback {

	public Context context;
	public View imageView;
	public String localImageFileNamePath;
	public String imageUrl;
	public int defaultImageResource;
	public LinearLayout layout;
	
	public ImpDrawableCallback(Context context, View imageView, String localImageFileNamePath, String imageUrl) {
		this.context = context;
		this.imageView = imageView;
		this.localImageFileNamePath = localImageFileNamePath;
		this.imageUrl = imageUrl;
	}

	@Override
	public void loadSucc(View view, String url) {
		// Uses the view and url passed in, not the imageView and imageUrl fields; here the fields
		// only supply the context and the local path.
		AndroidDrawableCacheUtil.loadDrawable(context, view, localImageFileNamePath, url, new AndroidDrawableCacheUtil.DrawableCallback() { 
			@Override
			public void loadSucc(View view, String imageUrl) {
				
			}		
			@Override
			public void loadError(View view, String imageUrl) {
			}
		});
	}

	@Override
	public void loadError(View view, String imageUrl) {
	}
	
}
