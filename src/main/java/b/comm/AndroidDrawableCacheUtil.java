/*
 * Keeps downloaded images as Drawables in a static in-memory map keyed by URL, holding each one
 * through a SoftReference so the garbage collector can reclaim it under memory pressure.
 * loadDrawable looks for an image first in that map, then in a local file, and otherwise downloads
 * it on a background thread with downFile, decodes it, caches it and posts a result message back
 * to a Handler that calls DrawableCallback. getDrawable, putDrawable, removeDrawable and destroy
 * lock on the class object and call initCache first, so the map is lazily rebuilt after destroy
 * has set it to null.
 */
package b.comm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AndroidDrawableCacheUtil {
	private static final String tag="AndroidDrawableCacheUtil";
	//缓存
	private static ConcurrentHashMap<String, SoftReference<Drawable>> sSoftDrawableCache = new ConcurrentHashMap<String, SoftReference<Drawable>>(8);	
	private static final int SOFT_CACHE_CAPACITY = 16;
	/**
	 * Values for Message.what, sent from the download thread to the Handler in loadDrawable.
	 */
	private static final int LOAD_SUCC = 1;
	private static final int LOAD_ERROR = 2;
	/**
	 * 初始化
	 */
	public static void initCache()
	{		 
		// destroy sets the map to null, so every cache entry point calls this before touching it.
		if(sSoftDrawableCache==null){
			sSoftDrawableCache = new ConcurrentHashMap<String, SoftReference<Drawable>>(8);
		}		 		
	}
	/**
     * 获取Drawable
     */
    public static Drawable getDrawable(String key) {
    	// The class lock serialises this with putDrawable, removeDrawable and destroy, so destroy
    	// cannot null the map between initCache and the lookup.
    	synchronized (AndroidDrawableCacheUtil.class) { 
        Drawable drawable=null;
    	initCache();    		
        SoftReference<Drawable> softReference = sSoftDrawableCache.get(key);        
        if (softReference != null) {        	
        	drawable=softReference.get();
            if (drawable != null) {
            	return drawable;
            } else {
            	// A reference whose Drawable was collected is dropped here, so later containsKey
            	// checks no longer report it.
            	sSoftDrawableCache.remove(key);
            	drawable=null;
            }
        }
        return drawable;  
    	}
    }
   

    /**
              * 添加Drawable到缓存
     * @param key
     * @param drawable
     */
    public static void putDrawable(String key, Drawable drawable) {
    	synchronized (AndroidDrawableCacheUtil.class) {
    	initCache();
    	SoftReference<Drawable> softReference = sSoftDrawableCache.get(key);
        if (softReference != null) {
        	// When a key is overwritten, the old Drawable has its callback cleared so it no longer
        	// points back at the view it was drawn in.
        	Drawable tempDrawable=softReference.get();
        	if(tempDrawable!=null){
        			tempDrawable.setCallback(null); 
        	}
        }        
        sSoftDrawableCache.put(key, new SoftReference<Drawable>(drawable));
    	}        
    }
    /**
     * 删除Drawable
     * @param key
     */
    public static void removeDrawable(String key) {
    	synchronized (AndroidDrawableCacheUtil.class) {
    	initCache();
    	SoftReference<Drawable> softReference = sSoftDrawableCache.get(key);
        if (softReference != null) {
        	Drawable tempDrawable=softReference.get();
        	if(tempDrawable!=null){
        			// Clears the callback before removal for the same reason as in putDrawable; an
        			// unknown key does nothing.
        			tempDrawable.setCallback(null); 
        	}
        	sSoftDrawableCache.remove(key);
        }              
    	}        
    }
    
    /**
             * 清空缓存
     */
    public static void destroy() {
    	synchronized (AndroidDrawableCacheUtil.class) { 
        if(sSoftDrawableCache==null)return;
        if(sSoftDrawableCache.isEmpty()) return;
        int size=sSoftDrawableCache.size();
        // Keys are copied first and then removed one by one, so the map is not changed while its
        // entry set is being walked.
        List<String> keys=new ArrayList<String>();
        for (Map.Entry<String, SoftReference<Drawable>> entry : sSoftDrawableCache.entrySet()) {
            keys.add(entry.getKey());
        }
        size=keys.size();
        for(int i=0;i<size;i++){
        	SoftReference<Drawable> softReference = sSoftDrawableCache.get(keys.get(i));
        	if (softReference != null) {
        		Drawable drawable = softReference.get();
        		if(drawable!=null){
        			drawable.setCallback(null);  //解除回调关联
        			Mylog.d("AndroidCacheImageUtil", "destroy()-----------------------------key:"+keys.get(i));
        		}        		
        	}
        	sSoftDrawableCache.remove(keys.get(i));
        }     
        // After this the map is null until the next initCache call, which any cache method or
        // loadDrawable will make.
        sSoftDrawableCache=null;
        // size counts the copied keys, so the collector is only requested when at least one entry
        // was removed.
        if(size>0){
        	System.gc();
        }
    	}
	}	
    
	/**
	 * 下载图片并转换成Drawable
	 * @param context
	 * @param imageView
	 * @param localImageFileNamePath
	 * @param imageUrl
	 */
	 public static void loadDrawable(final Context context, final View imageView, final String localImageFileNamePath,final String imageUrl,final DrawableCallback drawableCallback) {
		 // The view shows the shared placeholder straight away and keeps it unless a cached or
		 // local image replaces it.
		 imageView.setBackgroundDrawable(getDefaultDrawable());
		 initCache();
	        if (imageUrl != null&&imageUrl!="") {	        
	        	// Step one: memory cache. A collected entry is removed so the lookup falls through
	        	// to the local file.
	        	if(sSoftDrawableCache.containsKey(imageUrl)){//缓存中有
                    SoftReference<Drawable> softReference = sSoftDrawableCache.get(imageUrl);
                    Drawable drawable=softReference.get();
                    if(drawable!=null){
                    	imageView.setBackgroundDrawable(drawable);
                    	return;
                    }else{
                    	sSoftDrawableCache.remove(imageUrl);//清除key
                    }
                }                
	        			File file=new File(localImageFileNamePath);
	        			// Step two: a local file is used only if it exists and is non-empty; if it
	        			// cannot be decoded, the code falls through to a fresh download.
	        			if(file!=null&&file.exists()&&file.length()>0){
		        				Drawable drawable=Drawable.createFromPath(localImageFileNamePath);
		        				Mylog.d("tag","file not null");
		        				if(drawable!=null){		        							        					
		        					AndroidDrawableCacheUtil.putDrawable(imageUrl, drawable);//放入缓存	        					
		        					// The Drawable is read back through the cache so the view
		        					// shows the instance the map now holds.
		        					drawable=AndroidDrawableCacheUtil.getDrawable(imageUrl);//再次获取	        	        			        						        			        					        					
			        				if(drawable!=null){
			        					imageView.setBackgroundDrawable(drawable);
			        				return;
			        				}		        					

		        				}else{
		        					Mylog.d("tag","file null");
		        				}
	        			}else{
	        				Mylog.d("tag","file  null");
	        			}
				
	        	imageView.setBackgroundDrawable(getDefaultDrawable());//加载中
	        		// The no-argument Handler binds to the calling thread's Looper, so
	        		// loadDrawable must be called on a thread that has one, normally the UI
	        		// thread, and the callbacks run there.
	        		final Handler handler = new Handler() {
				    	 public void handleMessage(Message msg) {
	 				    	if (msg.what == LOAD_SUCC) {
	 				    		//加载成功后回调
	 				    		drawableCallback.loadSucc(imageView, imageUrl);
	 				         } else if (msg.what == LOAD_ERROR) { 
	 				     	   drawableCallback.loadError(imageView,  imageUrl);
	 				         }
	 				     };
	 		         };
	        	new Thread(){
	        		 @Override
	        		public void run() {
	        			 Mylog.d(tag, "Thread--1------------------------------------------------------------------");
	        			try{
	        				// The URL is also sent as the Referer header. Success is judged by
	        				// whether the file at the local path decodes afterwards, not by the
	        				// boolean this call returns.
	        				downFile(imageUrl, localImageFileNamePath,imageUrl);//下载
	        				Drawable drawable=Drawable.createFromPath(localImageFileNamePath);
	        				if(drawable!=null){
	        	        		AndroidDrawableCacheUtil.putDrawable(imageUrl, drawable);//放入缓存
	        	        			Message message = new Message();
	        	    		      	message.what = LOAD_SUCC;	        	    		      	
	        	    		      	handler.sendMessage(message);
	        				}else{
	            	        			Message message = new Message();
	            	    		      	message.what = LOAD_ERROR;
	            	    		      	handler.sendMessage(message);
	        				}    
	        		}catch(Exception e){
	        			e.printStackTrace();
	        			// Any exception from downloading or decoding is reported to the callback
	        			// as a load error.
	        			handler.sendEmptyMessage(LOAD_ERROR);
	        		}    
				 
	        		Mylog.d(tag, "Thread--2------------------------------------------------------------------");
	        		}}.start();
	        }
	    } 
	 /**
	  * 默认图片
	  * @return
	  */
	 private static Drawable defaultDrawable=null;
	 public static Drawable getDefaultDrawable(){
		 if(defaultDrawable==null){		 
			// Built once on first use and then shared by every caller: a 70×70 gray bitmap with
			// white bold text drawn starting at x=10, baseline y=40.
			Bitmap bitmap=Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888) ; 
	        Canvas canvas=new Canvas(bitmap) ; 
	        Paint paint=new Paint() ; 
	        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)) ;
	        paint.setColor(Color.WHITE) ; 
	        canvas.drawColor(Color.GRAY);
	        canvas.drawText("加载中...", 10, 40, paint) ;//40为Y轴坐标
	        defaultDrawable=new BitmapDrawable(bitmap);
	        return defaultDrawable;
		 }else{
			 return defaultDrawable;
		 }
	 }
	 //下载回调
	 public interface DrawableCallback {
	     /**
	      * Both methods are called on the Handler's thread with the same view and URL that were
	      * passed to loadDrawable.
	      */
	     public void loadSucc(View imageView,String url);
	     public void loadError(View imageView,String url);
	 }	 
	 //下载文件
	 public static boolean downFile(String fileUrl,String absoluteFileName,String referer){	 
		 Mylog.d("cnm", fileUrl+"____________***________________");
			 boolean downloaded=false;
			 if(fileUrl!=null&&!"".equals(fileUrl)){	 
				 // Only plain http URLs are fetched; an https URL, null or an empty string returns
				 // false without touching the network or the file.
				 if(!fileUrl.startsWith("http://")){
					 return downloaded;
				 }	
				 fileUrl=encodeUrl(fileUrl, "UTF-8");
				BufferedOutputStream out =null;
				BufferedInputStream in =null;
				HttpURLConnection urlCon =null;
				File file=null;
				 try {
					URL url = new URL(fileUrl);	
					urlCon = (HttpURLConnection)url.openConnection();					
					// Connecting and each read give up after 6000 ms; a timeout lands in the catch
					// block and leaves downloaded false.
					urlCon.setConnectTimeout(6000);
					urlCon.setReadTimeout(6000);
					setHeader(urlCon,referer);
					urlCon.connect();
					//创建文件夹
					makeFatherDir(absoluteFileName);						
					file=new File(absoluteFileName);	
					Mylog.d("abc", file.getAbsolutePath()+">>>>>>>>>>>>>>>"+">>>>>>>>>>>>>>>>>");
					//删除文件
					if(file.exists()){
						file.delete();
					}
					file.createNewFile();
					in = new BufferedInputStream(urlCon.getInputStream());
					Mylog.d("cnm", "icon Size :" + in.available());	
					out = new BufferedOutputStream(new FileOutputStream(file));
					int len = -1;
					byte[] buff =new byte[8*1024];
					len = in.read(buff, 0, buff.length);
					Mylog.d("cnm", "--fff--1"+len);
					 // Copies the response body in 8 KB chunks until read returns -1 at end of
					 // stream.
					 while(len != -1) {
			                out.write(buff, 0, len);
			                len = in.read(buff, 0, buff.length);
			                Mylog.d("cnm", "---"+len);
			            }						
					// This is set only after the whole body has been copied, so an exception
					// part-way leaves it false and the finally block deletes the partial file.
					downloaded=true;
				} catch (Exception e) {				 
					downloaded=false;
					e.printStackTrace();
				}finally{
					try {
						 if(out != null)
				                out.close();
					} catch (IOException e) {						
						e.printStackTrace();
					}
					// The output stream is closed first so buffered bytes are flushed to the file;
					// then the input is closed and the connection released.
					FileCloseUtil.closeInputStream(in);
					if(urlCon != null)
						urlCon.disconnect();
					//下载失败时删除写了一半的文件
					if(!downloaded && file != null)
						file.delete();
				}
			 }
			return downloaded;
	}
	 public static void makeFatherDir(String absoluteFileName){
		 File myFile=new File(absoluteFileName);
		 if(myFile!=null){
			File fileDir= myFile.getParentFile();
			// Creates any missing parent directories; a bare file name with no parent directory
			// needs nothing.
			if(fileDir!=null&&!fileDir.exists()){				
				fileDir.mkdirs();
			}				
		 }		
	 }
	 /**
	  * Sets a fixed set of request headers on every download, plus a Referer only when one is
	  * given.
	  */
	 private static void setHeader(URLConnection con,String referer) {
			con.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; Baiduspider/2.0; +http://www.baidu.com/search/spider.html)");
			con.setRequestProperty("Accept-Language", "en-us,en;q=0.7,zh-cn;q=0.3");
			con.setRequestProperty("Accept-Encoding", "gb2312");
			con.setRequestProperty("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.7");
			con.setRequestProperty("Keep-Alive", "300");
			con.setRequestProperty("Connection", "keep-alive");
			con.setRequestProperty("Cache-Control", "max-age=0");
			if (referer != null) {
				con.setRequestProperty("Referer", referer);
			}
		}
	 /**
	  * Encodes only characters above 255 and spaces. Runs of such characters are collected and
	  * percent-encoded together, and a space becomes %20. For example, "x 中" gives "x%20%E4%B8%AD"
	  * with UTF-8. ASCII and Latin-1 characters, including reserved ones such as ? and &, are
	  * copied unchanged.
	  */
	 public static String encodeUrl(String url, String encode) {
			StringBuilder sb = new StringBuilder();
			StringBuilder non_ascii_sb = new StringBuilder();
			for (int i = 0; i < url.length(); i++) {
				char c = url.charAt(i);
				if (c > 255) {
					non_ascii_sb.append(c);
				} else {
					// A character at or below 255 ends the current run of wider characters, so
					// that run is encoded before this character is appended.
					if (non_ascii_sb.length() != 0) {
						try {
							sb.append(URLEncoder.encode(non_ascii_sb
									.toString(), encode));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							// If the charset name is not supported, the original URL is returned
							// unchanged.
							return url;
						}
						non_ascii_sb.delete(0, non_ascii_sb.length());
					}
					if (c == ' ') {
						sb.append("%20");
					} else {
						sb.append(c);
					}
				}
			}
			//末尾剩余的非ASCII字符
			if (non_ascii_sb.length() != 0) {
				try {
					sb.append(URLEncoder.encode(non_ascii_sb.toString(), encode));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return url;
				}
			}
			return sb.toString();
		}
}
