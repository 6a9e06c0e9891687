/*
 * Shows one full-screen view picked by the launching Intent: a MAIN action builds MainView, while
 * any other intent loads the class named in the "viewClassName" extra by reflection and builds it
 * through its (Activity, Intent) constructor. Screen orientation is set first from the "or" key of
 * the JSON asset config.db. Resume, pause, destroy and key presses are passed to the hosted view
 * once it exists.
 */
package org.lanrotec.fcdfcc12411.bedwandoujia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import b.comm.AndroidUIUtil;
import b.comm.BaseLinearLayout;
import b.comm.FileUtil;
import b.comm.Mylog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public class HostActivity extends Activity{
	private static final String tag=HostActivity.class.getSimpleName();
	private BaseLinearLayout baseLinearLayout;
	//Intent中存放一个viewClassName,通过viewClassName,反射初始化对象view
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//全屏并去标题
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must come before any setContentView call below, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int orientation=getOrientation("config.db");
		// A value of 0 means portrait and 1 means landscape; any other value keeps the system
		// default.
		if(orientation==0){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else if(orientation==1){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		Intent intent=this.getIntent();
		String action=intent.getAction();
		if(action!=null&&action.equals(Intent.ACTION_MAIN)){
			//主界面
			Mylog.d(tag,"---0-----viewClassName="+Intent.ACTION_MAIN);
			baseLinearLayout=new MainView(this,intent);
			this.setContentView(baseLinearLayout);
		}else{
			String viewClassName=intent.getStringExtra("viewClassName");
			if(viewClassName!=null&&viewClassName.length()!=0){
				Mylog.d(tag,"---2-----viewClassName="+viewClassName);
				Class<?> viewClass;
				try {
					// Passing false loads the class without running its static initializers yet.
					viewClass = Class.forName(viewClassName, false, getClassLoader());
					// Checking the type before the cast sends a non-view class to the log and
					// error dialog instead of a ClassCastException.
					if (BaseLinearLayout.class.isAssignableFrom(viewClass)) {
						// getConstructor finds only public constructors, so a non-public one ends
						// in NoSuchMethodException.
						Constructor<?> constructor=viewClass.getConstructor(Activity.class, Intent.class);
						baseLinearLayout=(BaseLinearLayout) constructor.newInstance(this,intent);
						this.setContentView(baseLinearLayout);
					} else {
						Mylog.d(tag,"---3-----viewClassName is not a BaseLinearLayout: "+viewClassName);
					}
				} catch (ClassNotFoundException e) {
					// Every failure is only printed, so baseLinearLayout stays null and the dialog
					// below is shown.
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}else{
				//没有viewClass，弹出错误提示
				Mylog.d(tag,"---1-----viewClassName="+viewClassName);
			}
			//没有viewClass或view没有建成，弹出错误提示
			if(baseLinearLayout==null){
				AndroidUIUtil.openAlertDialog(HostActivity.this, "错误提示", "viewClass不存在，不能正常显示界面.", "确定", null, null, null);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (baseLinearLayout!=null) {
			baseLinearLayout.onResume();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (baseLinearLayout!=null) {
			baseLinearLayout.onDestroy();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if (baseLinearLayout!=null) {
			baseLinearLayout.onPause();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if (baseLinearLayout!=null) {
			// A true result means the view consumed the key; otherwise default handling applies.
			ret=baseLinearLayout.onKeyDown( keyCode,  event);
			if (ret) {
				return ret;
			}
		}
		return super.onKeyDown( keyCode,  event);
	}
	public Activity getSelf(){
		return this;
	}
	public int getOrientation(String configName){
		String config=FileUtil.readAssetsFileToString(getSelf(), configName);
		Mylog.d("test", "config.db content is>>>>>>"+config);
		if(config !=null &&config.length()>0){
			try {
				JSONObject json=new JSONObject(config);
				// optInt gives 0 when "or" is missing, so {} means portrait, while an empty or
				// invalid file falls through to 1 (landscape).
				return json.optInt("or");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		return 1;
	}
}
