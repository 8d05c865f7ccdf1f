/*
 * Bridges a Unity game to the Baidu game SDK and to helper services for crash reporting, voice,
 * push and customer-service chat. onCreate loads a per-channel JSON config into the static array
 * and reads platform and the push keys from it. It then starts the common SDKs and the Baidu SDK,
 * and requests runtime permissions. Unity calls the public methods (login, pay, quit, chat), and
 * results go back through UnityPlayer.UnitySendMessage to the AndroidPlugins object. SDK callbacks
 * read the static context, uid and array, so onCreate must run before Unity calls in.
 */
package com.fm.cs3.lg3.baidu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.fm.cs3.tools.Tools;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.mipush.demo.MiPush;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
	/**
	 * Also used as the log tag by MainApplication.
	 */
	public static final String TAG = "com.fm.cs3.android";
	public static final int		PAY_TYPE_WECHAT = 0;
	public static final int		PAY_TYPE_ALIPAY = 1;
	public static final int		PAY_TYPE_APPLE = 2;
	public static final int		PAY_TYPE_OTHER = 3;

	/**
	 * Null until onCreate runs. Toasts, the clipboard, push and the chat screen all use it.
	 */
	public static Context 		context = null; 
	/**
	 * The default is replaced in readChannelConfig by the config's "platform" value. It is sent as
	 * the prefix of the login result.
	 */
	public static String 		platform = "fm_official_android";
	/**
	 * uid and token stay empty until a login succeeds, so a pay before login sends an empty cp
	 * uid.
	 */
	public static String 		uid = "";
	public static String 		token = "";
	/**
	 * Makes the first login call show the announcement instead of logging in.
	 */
	private Boolean    			m_showNotice = true;
	MiPush 						miPush = new MiPush();
	public int 					purchaseID = 1;
	
	/**
	 * Channel config rows that Tools.getJsonData searches by channel ID and key.
	 */
	private static JSONArray	array = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "onCreate start");

		// Set first because the SDK callbacks started below show toasts through it.
		context = this;
		// Must precede initCommSDK, because it loads array and sets MiPush.APP_ID and APP_KEY
		// before miPush.init runs.
		readChannelConfig();
		initCommSDK();						// 公共SDK
		init3RDSDK();
		requestPermissions();

		Log.d(TAG, "onCreate finish");
	}

	/**
	 * Reads this channel's "channel" and "bugly_appid" entries. It then starts crash reporting
	 * tagged with that channel, followed by the voice engine and push, and logs the CPU ABIs.
	 */
	private void initCommSDK() {
		String channel = Tools.getJsonData(array,ChannelConfig.getChannelID(), "channel");
		String appID   = Tools.getJsonData(array,ChannelConfig.getChannelID(), "bugly_appid");
		Log.d(TAG,"getChanneConfig: channel="+channel + "  appID=" + appID);

		BuglyStrategy strategy = new BuglyStrategy();			// 设置渠道
		strategy.setAppChannel(channel);
		Bugly.init(getApplicationContext(), appID, false,strategy);
		GCloudVoiceEngine.getInstance().init(getApplicationContext(), this); //腾讯语音SDK接口
		miPush.init(this);
		getABI();
	}

	private void readChannelConfig() {
		array = Tools.readJsonFile(this,"ChannelConfig");
		platform = Tools.getJsonData(array,ChannelConfig.getChannelID(), "platform");
		Log.d(TAG,"setPlatform="+platform);

		// 配置格式: appId|appKey
		String mipusPram = Tools.getJsonData(array,ChannelConfig.getChannelID(), "mipush_appid_key");
		// The value must contain "|", or index 1 throws ArrayIndexOutOfBoundsException. For
		// example, "a|b" gives APP_ID "a" and APP_KEY "b".
		MiPush.APP_ID = mipusPram.split("\\|")[0];
		MiPush.APP_KEY = mipusPram.split("\\|")[1];
		Log.d(TAG,"MiPush.APP_ID="+MiPush.APP_ID);
		Log.d(TAG,"MiPush.APP_KEY="+MiPush.APP_KEY);
	}

	// =============================================>七鱼客服相关接口
	public void u3d_call_android_openServiceActivity(String productName,String PlayerId,String PlayerName,String VipLevel, String Level,String RankLevel,String Gold,String Diamond ) throws JSONException {
		YSFUserInfo userInfo = new YSFUserInfo();
		userInfo.userId = PlayerId;									// 用户id
		userInfo.data   = userInfoData(PlayerId,PlayerName,VipLevel,Level,RankLevel,Gold,Diamond).toString();			// 用户信息

		Unicorn.setUserInfo(userInfo);

		if (Unicorn.isServiceAvailable()) {
			log("u3d_call_android_openServiceActivity");
			ConsultSource source = new ConsultSource(null,null,null);
			Unicorn.openServiceActivity(context, "客服帮助-" + productName, source);
		} else {
			log("Unicorn.isServiceAvailable()=false");
		}
	}

	/**
	 * mobile_phone and email are fixed to "0000" and hidden. real_name gets no index, and the rest
	 * get index 0 with a label. Channel comes from the config's "des" field.
	 */
	private JSONArray userInfoData(String PlayerId,String PlayerName,String VipLevel, String Level,String RankLevel ,String Gold,String Diamond) throws JSONException {

		// The local array below shadows the static field, so the field is named through
		// MainActivity here.
		final String 	Channel = Tools.getJsonData(MainActivity.array,ChannelConfig.getChannelID(), "des");

		JSONArray  array = new JSONArray();
		array.put(userInfoDataItem("real_name", PlayerName, false, -1, null, null));
		array.put(userInfoDataItem("mobile_phone", "0000", true, -1, null, null));
		array.put(userInfoDataItem("email", "0000", true, -1, null, null));
		array.put(userInfoDataItem("PlayerId", PlayerId, false, 0, "角色ID", null));
		array.put(userInfoDataItem("Level", Level, false, 0, "角色等级", null));
		array.put(userInfoDataItem("VipLevel", VipLevel, false, 0, "VIP等级", null));
		array.put(userInfoDataItem("RankLevel", RankLevel, false, 0, "段位", null));
		array.put(userInfoDataItem("Gold", Gold, false, 0, "金币数", null));
		array.put(userInfoDataItem("Diamond", Diamond, false, 0, "钻石数", null));
		array.put(userInfoDataItem("Channel", Channel, false, 0, "渠道", null));

		return array;
	}

	/**
	 * Optional fields are added only when set: hidden only when true, index only when zero or more
	 * (so -1 omits it), and label and href only when non-empty. For example,
	 * ("email","0000",true,-1,null,null) gives {"key":"email","value":"0000","hidden":true}.
	 */
	private JSONObject userInfoDataItem(String key, Object value, boolean hidden, int index, String label, String href) throws JSONException {
		JSONObject item = new JSONObject();
		item.put("key", key);
		item.put("value", value);
		if (hidden) {
			item.put("hidden", true);
		}
		if (index >= 0) {
			item.put("index", index);
		}
		if (!TextUtils.isEmpty(label)) {
			item.put("label", label);
		}
		if (!TextUtils.isEmpty(href)) {
			item.put("href", href);
		}
		return item;
	}

    /**
     * true registers the unread-count listener and false unregisters it. Each count change is sent
     * on to Unity. One listener is kept, so false removes the one that true added.
     */
    private final UnreadCountChangeListener unreadCountChangeListener = new UnreadCountChangeListener() {
            @Override
            public void onUnreadCountChange(int count) {
                log("qiyu sdk unread count=" + count);
				android_call_u3d_unreadMsg(count);
            }
        };

    public void u3d_call_addUnreadCountChangeListener(boolean add) {
		log("qiyu sdk u3d_call_addUnreadCountChangeListener=" + add);
        Unicorn.addUnreadCountChangeListener(unreadCountChangeListener, add);
    }

	public void android_call_u3d_unreadMsg(int  args){
		Log.d(TAG,"android_call_u3d_unreadMsg");
		// UnitySendMessage takes a string, so a count of 3 is sent as "3".
		UnityPlayer.UnitySendMessage("AndroidPlugins", "android_call_u3d_unreadMsg", args + "");		// 回传
	}

	// =============================================>平台sdk相关接口
	public void log(String log) {
		Log.d(TAG,log);
	}

	private void init3RDSDK() {
		initBDGameSDK();
	}

	/**
	 * Uses the app ID and key from ChannelConfig, the release domain and landscape mode. Result 0
	 * registers the account-switch and session listeners, so they exist only after a successful
	 * init. Any other code shows a toast and calls finish, which also closes the float view.
	 */
	private void initBDGameSDK() {
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		mBDGameSDKSetting.setAppID(ChannelConfig.APPID);
		mBDGameSDKSetting.setAppKey(ChannelConfig.APPKEY);
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE); //正式环境
		mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);//横屏
		Log.d(TAG,"WelcomeActivity initBDGameSDK");		
		BDGameSDK.init(this, mBDGameSDKSetting, new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
				case 0:
					Log.d(TAG,"WelcomeActivity INIT_SUCCESS");

					// 设置切换账号回调
					setSuspendWindowChangeAccountListener();
					// 设置Session失效回调
					setSessionInvalidListener();
					break;
				default:
					Toast.makeText(context, "启动失败", Toast.LENGTH_LONG).show();
					finish();
				break;
				}
			}
		});
	}

	/**
	 * PhoneCall later checks CALL_PHONE from this list.
	 */
	private void requestPermissions() {
		String[] permissions = new String[]{	
			"android.permission.SEND_SMS",
			"android.permission.READ_PHONE_STATE",
			"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_CONTACTS",
			"android.permission.WRITE_SETTINGS",
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.RECEIVE_SMS",
			"android.permission.CALL_PHONE",
			"android.permission.CAMERA",
			"android.permission.READ_SMS"
		};
		Tools.requestRuntimePermission(this, permissions); //申请权限
	}


	/**
	 * A successful switch (0) is passed to Unity as a logout. -20 shows a cancel toast, while -21
	 * and every other code show a failure toast.
	 */
	private void setSuspendWindowChangeAccountListener() {
		BDGameSDK.setSuspendWindowChangeAccountListener(this,
			new IResponse<Void>() {
				@Override
				public void onResponse(int resultCode, String resultDesc,
									   Void extraData) {
					switch (resultCode) {
					case -21:
						Toast.makeText(getApplicationContext(), "登录失败",
								Toast.LENGTH_LONG).show();
						break;
					// 取消登录
					case -20:
						Toast.makeText(getApplicationContext(), "登录取消",
								Toast.LENGTH_LONG).show();
						break;
					// 切换账号成功
					case 0:
						android_call_u3d_logoutResult();
						break;

					default:
						Toast.makeText(getApplicationContext(), "登录失败",
								Toast.LENGTH_LONG).show();
						break;
					}
				}
			});
	}

	/**
	 * Only code 0 acts: it shows a toast and sends a logout to Unity. All other codes are ignored.
	 */
	private void setSessionInvalidListener() {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
								   Void extraData) {
				if (resultCode == 0) {
					Toast.makeText(getApplicationContext(), "会话失效，请重新登录",
							Toast.LENGTH_LONG).show();
					android_call_u3d_logoutResult();		
				}
			}
		});
	}
	
	/**
	 * type is only logged. The first call only fetches the announcement, so Unity must call again
	 * to log in. On success it stores uid and token, sends platform|uid to Unity and shows the
	 * float view. -20 is silent, and any other code shows a toast with the description.
	 */
	public void login(int type) {
		Log.d(TAG,"_login type="+type);

	
		if(m_showNotice)
		{
			BDGameSDK.getAnnouncementInfo(this);
			m_showNotice =false;
		}
		else
		{
			BDGameSDK.login(this,
			new IResponse<Void>() {
				@Override
				public void onResponse(int resultCode,
									   String resultDesc, Void extraData) {    
					Log.d("login","this resultCode is "+resultCode);
					switch (resultCode) {
					case 0: //登录成功
									  
						uid = BDGameSDK.getLoginUid();
						token = BDGameSDK.getLoginAccessToken();
						android_call_u3d_loginResult(uid);
						BDGameSDK.showFloatView(MainActivity.this);
						break;
					case -20: //取消登录
					  break;
					default:
						Toast.makeText(getApplicationContext(), "登录失败:" + resultDesc, Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	/**
	 * The platform argument is only logged. The SDK logs out first, then Unity is told.
	 */
	public void LoginOut(String platform){
		Log.d(TAG,"LoginOut_platform="+platform);

		BDGameSDK.logout();
		android_call_u3d_logoutResult();
	}

	public void switcAccount(String platform){
		Log.d(TAG,"SwitcAccount_platform="+platform);
	}

	/**
	 * The price is given in whole units and sent in cents, so 6 becomes 600, with ratio 1 and the
	 * login uid as the cp uid. Every outcome shows a toast, but only success (0) sends purchaseID
	 * to Unity. -32 and unlisted codes report an unknown result.
	 */
	public void pay(int type, int purchaseID, String name, String desc, int price, String order) {
		Log.d(TAG,"pay order="+ order);

		PayOrderInfo payOrderInfo=new PayOrderInfo();
		payOrderInfo.setCooperatorOrderSerial(order);		// [cp的订单单号]
		payOrderInfo.setProductName(name);					// [商品名称]
		payOrderInfo.setTotalPriceCent(price*100);			// *100	[商品价格 ,以分为单位]
		payOrderInfo.setRatio(1);							// [兑换比例]
		payOrderInfo.setExtInfo("zjfw");					// [自定义参数]
		payOrderInfo.setCpUid(uid);							// [cp用户的唯一标识]
		if(payOrderInfo!=null){
			BDGameSDK.pay(this, payOrderInfo, null, new IResponse<PayOrderInfo>() {
						@Override
						public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
							String resultStr = "";
							switch (resultCode) {
								case 0:
									resultStr = "支付成功:" + resultDesc;
									android_call_u3d_umengPay(purchaseID);

									break;
								case -31:
									resultStr = "支付失败：" + resultDesc;
									break;
								case -30:
									resultStr = "取消支付";
									break;
								case -32:
								default:
									resultStr = "订单已经提交，支付结果未知";
									break;
							}
							Toast.makeText(getApplicationContext(), resultStr, Toast.LENGTH_LONG).show();
						}
					});
		}
	}

	public void u3d_call_android_reportRoleInfo(String playerID, String level, String name) {
	}

	public void u3d_call_android_QuitGame(String args)
	{
		Log.d(TAG,"quit QuitGame");
		// When the user confirms the exit, it finishes the activity and then kills the process.
		BDGameSDK.gameExit(this, new OnGameExitListener(){
			@Override
			public void onGameExit() {    //游戏结束，关闭游戏
				MainActivity.this.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	// =============================================>公共通用接口
	@Override
	public void finish() {
		// Every finish also closes the float view, including the init-failure and quit paths.
		super.finish();
		BDGameSDK.closeFloatView(this);
	}

	/**
	 * true starts push again and false unregisters it.
	 */
	public void setPush(boolean is) {
		if(is) {
			miPush.init(context);
		} else {
			miPush.unregisterPush(context);
		}
	}

	public void copyTextToClipboard(final String text) {
		// Runs on the UI thread, with the clip label "playerId".
		MainActivity.this.runOnUiThread(new Runnable() {
			public void run() {
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
				ClipData clipData = ClipData.newPlainText("playerId", text);
				cmb.setPrimaryClip(clipData);
			}
		});
	}
	
	public void PhoneCall(String args) {
		Log.d(TAG,"phone is"+args);
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + args));
		// Dials only if CALL_PHONE is already granted. Otherwise nothing happens and no permission
		// is requested.
		if (ActivityCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
			startActivity(intent);
		}
	}

	/**
	 * info is only ignored. The ID comes from ChannelConfig.
	 */
	public int getChannelID(String info){
		Log.d(TAG,"getChannelID="+ ChannelConfig.getChannelID() );
		return ChannelConfig.getChannelID();
	}

	public void getABI() {
		Log.d(TAG, "CPU ABI is:" + Build.CPU_ABI);
		Log.d(TAG, "CPU ABI2 is:" + Build.CPU_ABI2);
	}

	/**
	 * With platform "p" and open_id "123", this sends "p|123".
	 */
	public void android_call_u3d_loginResult(String open_id) {
		String result = platform + "|" + open_id;

		Log.d(TAG,"android_call_u3d_loginResult:"+result );
		UnityPlayer.UnitySendMessage("AndroidPlugins", "android_call_u3d_all_loginResult", result);
	}

	public void android_call_u3d_logoutResult() {
		Log.d(TAG,"android_call_u3d_logoutResult");
		// Also ends the chat user session set when the service screen opens.
		Unicorn.logout();
		UnityPlayer.UnitySendMessage("AndroidPlugins", "android_call_u3d_logoutResult", "");
	}

	public void android_call_u3d_switchAccountResult() {
		Log.d(TAG,"android_call_u3d_switchAccountResult");
		UnityPlayer.UnitySendMessage("AndroidPlugins", "android_call_u3d_switchAccountResult", "");
	}
	
	public void android_call_u3d_umengPay(int  args) {
		Log.d(TAG,"android_call_u3d_umengPay");
		// The purchase ID is sent as its decimal string.
		UnityPlayer.UnitySendMessage("AndroidPlugins", "android_call_u3d_umengPay", args+"");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Baidu SDK gets resume and pause forwarded from this activity.
		BDGameSDK.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		BDGameSDK.onPause(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void  onRestart(){
		super.onRestart();
	}

	@Override
	protected void  onActivityResult(int requestCode, int resultCode, Intent data){
		Log.d(TAG,"onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
	}
}
