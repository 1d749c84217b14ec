/*
 * Bridges a Unity game, through the SDKBase hooks, to the UnlockSDK singleton. Activity lifecycle
 * events are forwarded to it, and login, role reports, payment, ads, sharing and exit are turned
 * into its calls. Results go back to the game only through context.sendCallback, using named
 * events such as OnInitSuc, OnLoginSuc, OnPaySuc and the ad events. The Unity context captured in
 * onActivityCreate is used by every other method, so that callback must run first. Login stores
 * the SDK user id that pay later sends as extra data, and submitExtraData stores the server name
 * that logout and Invite reuse.
 */
package com.zalrovia.titans.diacord.mu.eternal.origin.blade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.unlock.UnlockInterface;
import com.unlock.UnlockSDK;

import java.util.Currency;

import org.botoco.sdk.SDKBase;
import org.botoco.sdk.SDKProtocol;
import org.botoco.sdk.SDKUnityContext;
import org.botoco.sdk.model.PayParams;
import org.botoco.sdk.model.SDKToken;
import org.botoco.sdk.model.UserExtraData;
import org.json.JSONException;
import org.json.JSONObject;

public class SDK extends SDKBase {
  private static final String TAG = "unlock";

  /**
   * Compared against UserExtraData.getDataType() in submitExtraData. Any other value falls through
   * the switch and reports nothing.
   */
  public static final int DATATYPE_SELECT_SERVER = 1, DATATYPE_CREATE_ROLE = 2, DATATYPE_ENTER_GAME = 3, DATATYPE_LEVEL_UP = 4;

  /**
   * Starts true and is not reassigned in this class, so init() sends OnInitSuc on every call.
   */
  private boolean isInit = true;

  /**
   * Assigned only in onActivityCreate. Every other method, and every SDK callback, dereferences
   * it.
   */
  private SDKUnityContext context;

  /**
   * strUserId is filled by a successful login and strServerName by submitExtraData. Until then
   * both keep their initial values when pay, logout or Invite read them.
   */
  private String inviteLink = "", strUserId = "", strServerName = "";

  @Override
  protected SDKUnityContext getSDKUnityContext() {
    return context;
  }

  @Override
  public void onActivityCreate(SDKUnityContext unityContext, Bundle savedInstanceState) {
    context = unityContext;
    // The SDK receives the lifecycle onCreate before init and splash, so its create-time state
    // exists when it is initialised.
    UnlockSDK.getInstance().onCreate(unityContext, savedInstanceState);
    UnlockSDK.getInstance().init(unityContext, true);
    UnlockSDK.getInstance().splash(unityContext, true);
    // Unity hears OnInitSuc here without waiting for any SDK result, and hears it again if the
    // game later calls init().
    unityContext.sendCallback("OnInitSuc", null);
  }

  @Override
  public void onActivityRestart(SDKUnityContext unityContext) {
  }

  @Override
  public void onActivityStart(SDKUnityContext unityContext) {
    UnlockSDK.getInstance().onStart(unityContext);
  }

  @Override
  public void onActivityResume(SDKUnityContext unityContext) {
    UnlockSDK.getInstance().onResume(unityContext);
  }

  @Override
  public void onActivityPause(SDKUnityContext unityContext) {
    UnlockSDK.getInstance().onPause(unityContext);
  }

  @Override
  public void onActivityStop(SDKUnityContext unityContext) {
    UnlockSDK.getInstance().onStop(unityContext);
  }

  @Override
  public void onActivityDestroy(SDKUnityContext unityContext) {
    UnlockSDK.getInstance().onDestroy(unityContext);
  }

  @Override
  public void onActivityNewIntent(Intent intent) {
    UnlockSDK.getInstance().onNewIntent(context, intent);
  }

  @Override
  public void onActivityConfigurationChanged(Configuration newConfig) {
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    UnlockSDK.getInstance().onActivityResult(context, requestCode, resultCode, data);
  }

  @Override
  public void onActivityBackPressed() {
    UnlockSDK.getInstance().onBackPressed(context);
  }

  @Override
  public void init() {
    if(isInit) {
      context.sendCallback("OnInitSuc", null);
    }
  }

  /**
   * Handles the backend reply to protocol 10005 sent from login and turns it into the JSON payload
   * of the OnLoginSuc event. isSwitchAccount is always false here.
   */
  private ProtocolExecutionListener loginListener = new ProtocolExecutionListener() {

    @Override
    public void onFinish(String response) {
      JSONObject jsonUserInfo = new JSONObject();
      try {
        // If parsing or a put throws, the exception is only printed. OnLoginSuc is still sent,
        // carrying whatever fields were added before the failure.
        SDKToken sdkToken = parseSDKToken(response);
        jsonUserInfo.put("isSuc", sdkToken.isSuc());
        jsonUserInfo.put("isSwitchAccount", false);
        if (sdkToken.isSuc()) {
          jsonUserInfo.put("userID", sdkToken.getUserID());
          jsonUserInfo.put("sdkUserID", sdkToken.getSdkUserID());
          jsonUserInfo.put("username", sdkToken.getUsername());
          jsonUserInfo.put("sdkUsername", sdkToken.getSdkUsername());
          jsonUserInfo.put("token", sdkToken.getToken());
          // The SDK-side user id is kept so that pay can pass it as ext_data.
          strUserId = sdkToken.getSdkUserID();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      context.sendCallback("OnLoginSuc", jsonUserInfo.toString());
    }
  };

  @Override
  public void login() {
    // Only onSuccess reaches the game. Failure and cancel send no event, so Unity gets no login
    // reply in those cases.
    UnlockSDK.getInstance().login(context, new UnlockInterface.Callback<String>() {

      @Override
      public void onSuccess(String token) {
        // The ad listener is registered only after a successful login. It turns readiness into
        // OnActiveAd and a completed showing into OnADComplete. Start and error send nothing.
        UnlockSDK.getInstance().advertReady(context, new UnlockInterface.AdsListener() {
          @Override
          public void onAdsStart() {
          }

          @Override
          public void onAdsReady(boolean isReady) {
            if(isReady) {
              context.sendCallback("OnActiveAd", null);
            }
          }

          @Override
          public void onAdsFinish(boolean show) {
            if(show){
              context.sendCallback("OnADComplete", null);
            }
          }

          @Override
          public void onAdsError() {
          }
        });

        try {
          // The session token from the SDK is passed to the game backend under the protocol id
          // 10005, and loginListener receives the reply.
          SDKProtocol protocol = new SDKProtocol("10005");
          protocol.put("sessionId", token);
          executeProtocol(protocol, loginListener);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFail(int error_state, String error_msg) {
      }

      @Override
      public void onCancel() {
      }
    });
  }

  @Override
  public void loginCustom(String extraData) {
  }

  @Override
  public void switchLogin() {
  }

  @Override
  public void showAccountCenter() {
  }

  @Override
  public void logout(String serverid, String roleid, String rolename, String rolelv) {
    // Integer.parseInt throws NumberFormatException if rolelv is not a decimal integer. The server
    // name comes from the last submitExtraData call, not from the arguments.
    UnlockSDK.getInstance().reportQuitRole(context, "Leagcy of Destiny", serverid, strServerName, roleid, rolename, Integer.parseInt(rolelv), new UnlockInterface.Callback<String>(){
      @Override
      public void onSuccess(String result) {
      }
      @Override
      public void onFail(int error_state, String error_msg) {
      }
      @Override
      public void onCancel() {
      }
    });
  }

  @Override
  public void submitExtraData(UserExtraData data) {
    // Saved for later use by logout and Invite, which receive only a server id.
    strServerName = data.getServerName();
    String game_name = "Leagcy of Destiny";
    String server_id = "" + data.getServerID();
    String server_name = data.getServerName();
    String role_id = data.getRoleID();
    String role_name = data.getRoleName();
    // The level is parsed before the switch, so a non-numeric level throws even for a
    // select-server report that does not use it.
    int role_level = Integer.parseInt(data.getRoleLevel());

    int dataType = data.getDataType();
    // Each report's callbacks are empty, so report results never reach the game.
    switch (dataType) {
      case SDK.DATATYPE_SELECT_SERVER:
        // 选择服务器
        UnlockSDK.getInstance().reportSelectServer(context, game_name, server_id, server_name, new UnlockInterface.Callback<String>(){
          @Override
          public void onSuccess(String result) {
          }

          @Override
          public void onFail(int error_state, String error_msg) {
          }

          @Override
          public void onCancel() {
          }
        });
        break;
      case SDK.DATATYPE_ENTER_GAME:
        // 进入游戏
        UnlockSDK.getInstance().reportEnterRole(context, game_name, server_id, server_name, role_id, role_name, role_level, new UnlockInterface.Callback<String>(){
          @Override
          public void onSuccess(String result) {
          }

          @Override
          public void onFail(int error_state, String error_msg) {
          }

          @Override
          public void onCancel() {
          }
        });
        break;
      case SDK.DATATYPE_CREATE_ROLE:
        // 创建角色
        UnlockSDK.getInstance().reportCreateRole(context, game_name, server_id, server_name, role_id, role_name, role_level, new UnlockInterface.Callback<String>(){
          @Override
          public void onSuccess(String result) {
          }

          @Override
          public void onFail(int error_state, String error_msg) {
          }

          @Override
          public void onCancel() {
          }
        });
        break;
      case SDK.DATATYPE_LEVEL_UP:
        // 角色升级
        UnlockSDK.getInstance().reportLevelUp(context, game_name, server_id, server_name,role_id, role_name, role_level, new UnlockInterface.Callback<String>(){
          @Override
          public void onSuccess(String result) {
          }

          @Override
          public void onFail(int error_state, String error_msg) {
          }

          @Override
          public void onCancel() {
          }
        });
        break;
    }
  }

  @Override
  public boolean isSupportExit() {
    return true;
  }

  @Override
  public void exit() {
    // Cancel only dismisses the dialog. Only the positive button ends the game.
    new AlertDialog.Builder(context)
        .setTitle("exit")
        .setMessage("Do you quit the game?")
        .setPositiveButton("confirm", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface arg0, int arg1) {
            context.finish();
            // After the activity is finished, the whole process is terminated with status 0.
            System.exit(0);
          }
        })
        .setNegativeButton("cancel", null).show();
  }

  @Override
  public boolean isSupportAccountCenter() {
    return true;
  }

  @Override
  public boolean isSupportLogout() {
    return true;
  }

  @Override
  public void pay(PayParams param) {
    double price = param.getPrice();

    // Store product chosen by the whole-dollar part of the price
    String productId = "";
    String productName = "";
    // The cast truncates toward zero: a price of 4.99 gives 4 and selects unlock_titans_google_2,
    // and 0.99 gives 0 and selects unlock_titans_google_1. Any other whole-dollar value keeps the
    // initial product strings.
    switch((int)price) {
      case 0:
        productId = "unlock_titans_google_1";
        productName = "60元宝";
        break;
      case 4:
        productId = "unlock_titans_google_2";
        productName = "300元宝";
        break;
      case 9:
        productId = "unlock_titans_google_3";
        productName = "600元宝";
        break;
      case 19:
        productId = "unlock_titans_google_4";
        productName = "1200元宝";
        break;
      case 49:
        productId = "unlock_titans_google_6";
        productName = "3200元宝";
        break;
      case 99:
        productId = "unlock_titans_google_7";
        productName = "6480元宝";
        break;
    }

    // The same currency is used for every order, whatever param holds.
    Currency price_money = Currency.getInstance("USD"); // USD: US Dollar
    String game_name = "Leagcy of Destiny";
    String serverid = param.getServerId();
    String servername = param.getServerName();
    String roleid = param.getRoleId();
    String rolename = param.getRoleName();
    int rolelevel = param.getRoleLevel();
    String third_goods_id = param.getProductId();
    String third_goods_name = param.getProductName();
    String third_goods_desc = param.getProductDesc();

    String third_product_id = productId;
    String third_product_name = productName;
    String third_order_id = param.getOrderID();
    // Carries the SDK user id saved by the last successful login.
    String ext_data = strUserId;
    boolean yxb_buy = true;

    // The full double price is sent, not the truncated value used for the product choice. Only
    // success is reported, as OnPaySuc, with no payload. Failure and cancel send nothing to the
    // game.
    UnlockSDK.getInstance().pay(context, price, price_money, game_name, serverid, servername, roleid,
        rolename, rolelevel, third_goods_id, third_goods_name, third_goods_desc,
        third_product_id, third_product_name, third_order_id, ext_data, yxb_buy, new UnlockInterface.Callback<String>(){
          @Override
          public void onSuccess(String result) {
            context.sendCallback("OnPaySuc", null);
          }

          @Override
          public void onFail(int error_state, String error_msg) {
          }

          @Override
          public void onCancel() {
          }
        });
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Every touch is forwarded to the SDK, and the method reports the event as consumed whatever
    // the SDK does with it.
    UnlockSDK.getInstance().dispatchTouchEvent(context, ev);
    return true;
  }

  @Override
  public void onActivityWindowFocusChanged(boolean hasFocus) {
  }

  @Override
  public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    UnlockSDK.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
  }

  @Override
  public void FBShare() {
    String url = "http://api.game-publisher.example/download/downloadTitan.php";
    UnlockSDK.getInstance().fbShareLink(context, "", url, "", "", new UnlockInterface.Callback<String>(){
      @Override
      public void onSuccess(String result) {
      }

      @Override
      public void onFail(int error_state, String error_msg) {
      }

      @Override
      public void onCancel() {
      }
    });
  }

  @Override
  public void playAD() {
    UnlockSDK.getInstance().advertShow(context);
  }

  @Override
  public void goToShop() {
    UnlockSDK.getInstance().openGooglePlayStore(context);
  }

  @Override
  public void giveALike() {
    String path = "https://www.facebook.com/ExampleGamePage/";
    UnlockSDK.getInstance().openFacebookPage(context, path);
  }

  @Override
  public void Invite(String serverid, String roleid, String rolename, String rolelv, String inviteCode) {
    // Builds the invite link from the role data, the stored server name and the invite code, then
    // shares it as a link on Facebook with an empty title, description and image. Integer.parseInt
    // throws if rolelv is not numeric.
    inviteLink = UnlockSDK.getInstance().getGameInviteShareLink(context, serverid, strServerName, roleid, rolename, Integer.parseInt(rolelv), inviteCode);

    String shareTitle = "";
    String shareUrl = inviteLink;
    String shareDetail = "";
    String shareImage = "";

    UnlockSDK.getInstance().fbShareLink(context, shareTitle, shareUrl, shareDetail, shareImage, new UnlockInterface.Callback<String>(){
      @Override
      public void onSuccess(String result) {
      }

      @Override
      public void onFail(int error_state, String error_msg) {
      }

      @Override
      public void onCancel() {
      }
    });
  }

}
