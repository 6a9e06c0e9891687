/*
 * WebView subclass whose constructor turns on JavaScript, DOM storage, a database and an 8 MB app
 * cache kept in private app directories, and enables plugins through reflection when the platform
 * has PluginState. Its client keeps every link navigation inside this view and maps D-pad left and
 * right to history back and forward. The static helpers getClass, getEnum and getMethod look up a
 * nested class, an enum constant or a declared method by name, returning the first match or null.
 */
package org.lanrotec.fcdfcc12411.bedwandoujia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

public class MyWebView extends WebView {
	private final static String tag = MyWebView.class.getSimpleName();

	 /** Activity */
    private Activity activity = null;
    
	public MyWebView(Activity activity) {
		 super(activity);
         
         this.activity = activity;

         setLongClickable(true);
         
         WebSettings websettings = getSettings();
         
         websettings.setJavaScriptEnabled(true);// 支持js
         
         websettings.setBlockNetworkLoads(false);//允许从网络上加载资源
         
         websettings.setBlockNetworkImage(false);//允许从网络上加载图片

         websettings.setLoadsImagesAutomatically(true);// 自动加载图片
         
         websettings.setJavaScriptCanOpenWindowsAutomatically(false);  
         
         websettings.setSupportMultipleWindows(false);//网页不打开新的窗口
         
         
         // Build.VERSION.SDK is a string, so it is parsed before comparing; light touch is set
         // only on API level 14 and above.
         if (Integer.parseInt(Build.VERSION.SDK)>=14) {  
         	websettings.setLightTouchEnabled(true);       	
         } 
         
         
         websettings.setAllowFileAccess(true);
         websettings.setDomStorageEnabled(true);
         websettings.setDatabaseEnabled(true);      
         // getDir creates, when needed, a private directory with an "app_" prefix; database, icon
         // and cache data are each kept in their own directory.
         String databasePath = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
         websettings.setDatabasePath(databasePath);
         WebIconDatabase.getInstance().open(getContext().getDir("icons", Context.MODE_PRIVATE).getPath());
         // 1024*1024*8 is 8,388,608 bytes.
         websettings.setAppCacheMaxSize(1024*1024*8);
         String appCachePath = getContext().getDir("cache", Context.MODE_PRIVATE).getPath();
         websettings.setAppCachePath(appCachePath);
         websettings.setAppCacheEnabled(true);
         websettings.setCacheMode(WebSettings.LOAD_DEFAULT);
         
         // 通过反射开启插件，旧版本没有PluginState时跳过
         try {
        	 Class<?> psClass = getClass(WebSettings.class, "PluginState");
        	 if (psClass != null) {
	             Object onObject = getEnum(psClass, "ON");
	             if (onObject != null) {
	             	Method method = getMethod(WebSettings.class, "setPluginState");
	             	if (method != null) {
	             		method.invoke(websettings, onObject);
	             	}
	             }
        	 }
         } catch (Exception e) {
             
         }

         
         enablePlatformNotifications();
         
         setFocusable(true);
         setFocusableInTouchMode(true);
         setLongClickable(true); 
        
         setPictureListener(new TestPicListener());
         this.setWebViewClient(new TestWebViewClient(this));
	}
	
	private class TestWebViewClient extends WebViewClient {
	    /**
	     * This is the view the client was built for, and it is what the key handling below
	     * navigates, not the view argument.
	     */
	    private WebView webView;
	    
	    public TestWebViewClient(WebView webView) {
	        this.webView = webView;
	    }

	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // Loading the URL here and returning true keeps every link inside this WebView instead
	        // of handing it to another app.
	        view.loadUrl(url);
	        return true;
	    }
	    
	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        super.onPageStarted(view, url, favicon);
	    }
	    
        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)  {  
            // Returns true only when a left or right key was acted on with history available. For
            // example, LEFT with no back history returns false, so the WebView handles the key
            // normally.
            boolean ret = true;
            
            int keyCode = event.getKeyCode();
          		  
		    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && webView.canGoBack()) {  
		    	webView.goBack();
		    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && webView.canGoForward()) {  
		    	webView.goForward();
		    } else {
		    	ret = false;
		    }
            
            return ret;  
        }
	    
	    @Override
	    public void onPageFinished(WebView view, String url) {
	    	
	    }
	}
    
	private class TestPicListener implements WebView.PictureListener {

		@Override
		public void onNewPicture(WebView view, Picture picture) {
			
		}
	}
	
	 @Override
	 public boolean dispatchKeyEvent(KeyEvent e){  
		// Logs every key event's action and code before normal dispatch.
		Log.d(tag, "dispatchKeyEvent---------------e.action=" + e.getAction() + "---------e.keyCode=" + e.getKeyCode());
		 return super.dispatchKeyEvent(e);  
	 }
	
	
    /**
     * getClasses lists only public member classes, inherited ones included; the match is on the
     * simple name.
     */
    public static Class<?> getClass(Class<?> clazz, String className) {
    	Class<?>[] classes = clazz.getClasses();
    	Class<?> value = null;
    	for (int i = 0; i < classes.length; i++) {
    		if (classes[i].getSimpleName().equals(className)) {
    			value = classes[i];
    			break;
    		}
    	}
    	return value;
    }
    
    /**
     * The match uses toString, which for an enum constant is its name unless that constant's type
     * overrides it.
     */
    public static Object getEnum(Class<?> clazz, String enumName) {
    	Object[] enums = clazz.getEnumConstants();
    	Object value = null;
    	for (int i = 0; i < enums.length; i++) {
    		if (enums[i].toString().equals(enumName)) {
    			value = enums[i];
    			break;
    		}
    	}
    	return value;
    }
    
    /**
     * getDeclaredMethods covers only this class's own methods, of any access; the first one with
     * the name is returned whatever its parameters, so with overloads the result depends on the
     * array order.
     */
    public static Method getMethod(Class<?> clazz, String methodName) {
    	Method[] methods = clazz.getDeclaredMethods();
    	Method value = null;
    	for (int i = 0; i < methods.length; i++) {
    		if (methods[i].getName().equals(methodName)) {
    			value = methods[i];
    			break;
    		}
    	}
    	return value;
    }
}
