/*
 * Builds the game's start screen: onCreate picks a log level from a manifest value, loads two
 * point-wall implementations from a dex class loader, inflates the "main_view" layout and wires
 * the start, help and exit buttons. Starting the game is gated. If the wall reports it is open and
 * no flag is saved under the package name, getCurrentScore asks for points asynchronously.
 * mHandler then reacts to the reply: message 1 either opens the game and saves the flag or shows
 * the wall's prompt, and message 2 shows a connection-failure toast. openGameView launches
 * HostActivity with GameView's class name and an orientation read from the asset config.db.
 */
package org.lanrotec.fcdfcc12411.bedwandoujia;

import a.BaseTools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import b.comm.AndroidResourceUtil;
import b.comm.AndroidUIUtil;
import b.comm.BaseLinearLayout;
import b.comm.FileUtil;
import b.comm.Mylog;

import dalvik.system.DexClassLoader;

import app.udp.ui.OfItf;
import app.udp.ui.ScItf;
import app.udp.ui.UdpItf;

import app.dex.DL;

import org.json.JSONObject;

public class MainView extends BaseLinearLayout {
	private static final String tag = MainView.class.getSimpleName();
	/**
	 * 框架
	 */
	public static DL dl;
	/**
	 * Both stay null if class loading in initDex throws; the start button treats a null scItf as a
	 * connection failure.
	 */
	public static OfItf ofItf;
	public static ScItf scItf;
	
	
	/**
	 * 页面上的所有控件
	 */
	private ImageButton m_btn_start;
	private ImageButton m_btn_help;
	private ImageButton m_btn_exit;
	
	private RelativeLayout m_ad_relative_layout;
	
	public MainView(Activity activity, Intent intent) {
		super(activity, intent);
		Mylog.d(tag, "MainView()------------------------------------------------");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	
		// packageName is the key of the single boolean kept in the "canread" preferences; both
		// fields must be set before a start click reads them.
		packageName = getContext().getPackageName();
		sharedPreferences = getContext().getSharedPreferences("canread", Context.MODE_PRIVATE);
		
		// Only the exact value "debug" selects level 0; any other value, including the "release"
		// default, selects level 4.
		String env = BaseTools.getManifestString(getActivity(), "dev_mode", "release");
		if (env.equals("debug")) {
			Mylog.init(0);
		} else {
			Mylog.init(4);
		}

		/**
		 * 初始化Dex
		 */
		initDex();
		
		// 设置根View的layoutParams
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// 垂直布局
		setOrientation(LinearLayout.VERTICAL);
		
		LayoutInflater inflater = LayoutInflater.from(getContext());		
		// The layout and the button ids are looked up by name at runtime; each button is
		// null-checked below, so a missing one is simply left without a listener.
		View view = inflater.inflate(AndroidResourceUtil.getLayoutId(getContext(), "main_view"), null);
		addView(view ,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		
		m_btn_start = (ImageButton) view.findViewById(AndroidResourceUtil.getId(getContext(), "m_btn_start"));
		m_btn_help = (ImageButton) view.findViewById(AndroidResourceUtil.getId(getContext(), "m_btn_help"));
		m_btn_exit = (ImageButton) view.findViewById(AndroidResourceUtil.getId(getContext(), "m_btn_exit"));
		if(m_btn_start != null) {
			m_btn_start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// There are four paths. If the wall did not load (scItf is null), the failure
					// toast shows. If scItf reports false, the game opens at once. If the saved
					// flag is true, the game also opens at once. Otherwise the points are fetched
					// and the result is handled later.
					if(scItf == null) {
						// Message 2 makes mHandler show the "connection failed" toast.
						mHandler.sendEmptyMessage(2);
					} else if(!scItf.isActivityOpen()) {
						//积分墙未开启时直接进入游戏
						openGameView();
					} else {//其他情况我们获得应用墙的积分比对
						//先判断能否玩一次
						if(sharedPreferences.getBoolean(packageName, false)) {
							//能玩一次
							openGameView();
						} else {
							// The reply comes back later as mHandler message 1, with the points
							// stored in currentScore, or as message 2 on failure.
							getCurrentScore();//异步形式通过handler返回积分情况
						}
					}

				}
			});
		}

		if(m_btn_help != null) {
			m_btn_help.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					int id = AndroidResourceUtil.getStringId(getContext(), "help");
					// A zero id or an empty help text makes the button do nothing.
					if(id == 0) {
						return;
					}
					final String help = getContext().getString(id);
					
					if(help == null || help.length() <= 0) {
						return;
					}
					
									
					DialogInterface.OnClickListener sureOnClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					};
					
					AndroidUIUtil.openAlertDialog(getActivity(), "游戏帮助", help, "确定", sureOnClickListener, null, null);
					
				}
			});
		}
		
		
		
		if(m_btn_exit != null) {
			m_btn_exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					alertExitActivity();
					
				}
			});
		}
	}
	
	/**
	 * Written by the gp success callback just before message 1 is sent, and read in handleMessage.
	 */
	int currentScore;
	/**
	 * A Handler built without a Looper argument binds to the thread that constructs MainView, so
	 * wall callbacks posted here are handled on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// For example, a score of 0 shows the socm prompt instead, while a score of 5
				// opens the game, saves the flag and passes 5 to sp.
				if (currentScore > 0) {

					Mylog.d("test", "当前积分是>>>>>>>>" + currentScore);
					openGameView();
					// Once this flag is true, later start clicks open the game straight away and
					// skip the point check.
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean(packageName, true);
					editor.commit();

					// The callback only logs; the game has already been opened above, whatever
					// this call reports.
					ofItf.sp(getActivity(), new UdpItf() {
						@Override
						public void upDataSuccess(int currentPoints) {
							Mylog.d("test", "消耗当前积分是>>>>>>>>" + currentPoints);
						}

						@Override
						public void upDataFailed(String msg) {
						}
					}, currentScore);

				} else {
					ofItf.socm(getActivity(), true, "任意下载一个应用解锁游戏吧", false, "下载试玩");
				}
			} else if (msg.what == 2) {
				Toast.makeText(getContext(), "连接失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * 读取当前积分
	 */
	public void getCurrentScore() {
		ofItf.gp(getActivity(), new UdpItf() {
			@Override
			public void upDataSuccess(int currentPoints) {
				currentScore = currentPoints;
				mHandler.sendEmptyMessage(1);
			}
			@Override
			public void upDataFailed(String msg) {
				mHandler.sendEmptyMessage(2);
			}
		});
	}
	
	public SharedPreferences sharedPreferences;
	public String packageName;

	/**
	 * If any of the three caught exceptions is thrown, the fields not yet assigned stay null. For
	 * example, if ScImp fails to load, ofItf is set and scItf stays null.
	 */
	public void initDex() {
		dl = new DL(getActivity());
		dl.initDL();
		
		DexClassLoader loader = dl.getDexClassLoader(false);
		try {
			ofItf = (OfItf) loader.loadClass("i.m.p.OfImp").newInstance();
			scItf = (ScItf) loader.loadClass("i.m.p.ScImp").newInstance();
		} catch (InstantiationException e) {
			Mylog.d("test", "InstantiationException");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Mylog.d("test", "IllegalAccessException");
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			Mylog.d("test", "ClassNotFoundException");
			e.printStackTrace();
		}

		if(ofItf == null) {
			Mylog.d("test", "ofitf is null");
		} else {
			String wallUdpid = "YOUR_OFFER_WALL_APP_ID";
			/**
			 * 每个不同渠道都配置在了AndroidManifest文件中
			 */
			String channelId = BaseTools.getManifestString(getActivity(), "market_code", "myapk");
			ofItf.io(getActivity(), wallUdpid, channelId , "积分");
		}
	}
	
	/**
	 * 退出提示框
	 */
	public void alertExitActivity() {
		DialogInterface.OnClickListener sureOnClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getActivity().finish();
			}
		};
		
		DialogInterface.OnClickListener cancelOnClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("温馨提示");
		builder.setMessage("您真的要退出么？");	
		builder.setPositiveButton("退出", sureOnClickListener);
		builder.setNegativeButton("再玩一会", cancelOnClickListener);
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * 打开游戏页面
	 */
	public void openGameView() {
		try {
			String viewClassName = GameView.class.getName();
			
			// Passed on to HostActivity as the int extra "flag".
			int flag = getOrientation("config.db");
			
			Intent intent = new Intent(getActivity(), HostActivity.class);
			intent.putExtra("viewClassName", viewClassName);
			intent.putExtra("flag", flag);
			getActivity().startActivity(intent);
			getActivity().setProgressBarIndeterminateVisibility(true);		
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Returns 1 when the asset text is null or empty, or when JSON parsing throws. Otherwise it
	 * returns optInt("or"), which gives 0 when the key is missing or not numeric. For example,
	 * {"or":2} gives 2, {} gives 0 and an empty file gives 1.
	 */
	public int getOrientation(String fileName) {
		String configString = FileUtil.readAssetsFileToString(getActivity(), fileName);
		Mylog.d("test", "config.db content is>>>>>>" + configString);
		if(configString == null || configString.length() <= 0) {
			return 1;
		}
		
		int orientation = 1;
		
		try {
			JSONObject jsonObject = new JSONObject(configString);
			orientation = jsonObject.optInt("or");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return orientation;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and opens the same exit dialog as the exit button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			alertExitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(tag, "onPause()");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(tag, "onResume()");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(tag, "onDestroy()");
	}
}
