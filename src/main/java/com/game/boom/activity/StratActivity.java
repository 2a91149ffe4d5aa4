/*
 * Runs the start screen. A WebView shows an animated asset image until the start button is tapped.
 * Entry is then gated on Android version, location permission, GPS and an access check before the
 * room panel appears. From there the user creates a group with a random ID or joins one by ID, and
 * the group callbacks store the ID, switch to the team panel and load members into red and blue
 * lists. Team choice is encoded as a ##1 (red) or ##2 (blue) suffix on the nickname set as the
 * group name card, and a successful name-card update moves on to MainActivity.
 */
package com.game.boom.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.boom.NormalEditDialog;
import com.game.boom.PreferenceUtil;
import com.game.boom.R;
import com.game.boom.adapter.TeamAdapter;
import com.game.boom.constants.BoomSourceUtil;
import com.game.boom.service.LocationService;
import com.game.boom.service.LogService;
import com.game.boom.tbs.IMGroupService;
import com.game.boom.tbs.IMMessageService;
import com.game.boom.tbs.LoginService;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class StratActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Asset URLs substituted into html by setIconImage. The _cn one is used when
     * BoomSourceUtil.ABBR_TYPE is 1, the _en one otherwise.
     */
    private static final  String gif_url_en = "file:///android_asset/"+ "gif.gif";
    private static final  String gif_url_cn = "file:///android_asset/"+ "login.gif";
    /**
     * Recreated by initWebView at creation and on restart. The lifecycle methods forward pause,
     * resume and destroy to whichever instance is current.
     */
    private WebView webView;

    /**
     * Token inside html that setIconImage replaces with an asset URL.
     */
    private static final String html_img_replace = "#html_img_replace#";
    private static final String encoding = "utf-8";
    private static final String mimeType = "text/html";
    private static final String html = "<body style=\"margin: 0;\"><img src=\""
            + html_img_replace + "\" width=\"100%\" height=\"100%\"></body>";

    private RelativeLayout relaWeb;
    private RelativeLayout relaRoom;
    private ImageView btnStart;
    TextView tvCreateRoom;
    TextView tvJoinRoom;
    private EditText etRoomId;
    private EditText etRoomName;
    private TextView tvGroupId;
    /**
     * Current group ID. It is set before creation, overwritten by the create or join callbacks,
     * shown in tvGroupId, and emptied by img_del.
     */
    private  String  roomID;
    private RelativeLayout relaAddRoom;
    private EditText etInputName;
    /**
     * Nickname plus team suffix last sent as the name card. cardNameSettingCallback copies it to
     * IMMessageService on success, so it must be assigned before each modify call.
     */
    private  String uNickName;
    TextView tvAddBlueTeam;
    TextView tvAddRedTeam;
    private TextView tvStartNow;
    private TeamAdapter redTeamAdapter;
    private TeamAdapter blueTeamAdapter;
    /**
     * Rebuilt by groupMembersCallBack. Their sizes decide which team tv_start_now picks.
     */
    private List<String> redTeamMembers = new ArrayList<>();
    private  List<String> blueTeamMembers = new ArrayList<>();
    private LinearLayout linearAbbr;
    private View viewBlance;
    /**
     * Result of createGroupRoom. On success it stores the group with type 1 and calls setAddWay.
     * It then sets the creator's name card to the room name with the red suffix, which chains into
     * cardNameSettingCallback and on to MainActivity.
     */
    TIMValueCallBack<String> timValueCallBack  =new TIMValueCallBack<String>(){
        @Override
        public void onError(int code, String desc) {
            // On code 10025 a new random ID is drawn and creation is retried with this same
            // callback. Each further 10025 starts another attempt.
            if(code==10025){
                roomID = IMGroupService.getInstance().getRandomGroupId();
                IMGroupService.getInstance().createGroupRoom(etRoomName.getText().toString(),roomID,timValueCallBack);
            }
            LogService.e("IMGroupService","create group failed: " + code + " desc");
        }

        @Override
        public void onSuccess(String s) {
            // The ID passed to onSuccess replaces the locally generated one.
            roomID = s;
            IMGroupService.getInstance().saveGroupId(StratActivity.this,roomID,1);
            LogService.e("IMGroupService","create group succ: " + s);
            IMGroupService.getInstance().setAddWay(StratActivity.this);
            // For example, room name "Alpha" becomes card "Alpha##1", which puts the creator on
            // the red team.
            uNickName = etRoomName.getText().toString() + "##1";
            IMGroupService.getInstance().modifyGroupMemberInfoSetNameCard(StratActivity.this,LoginService.getInstance().getUserName(StratActivity.this),uNickName,cardNameSettingCallback);
        }
    };


    /**
     * Result of addGroupRoom for the ID typed in etRoomId.
     */
    TIMCallBack timCallBack = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
            // Any code other than 10013 shows the room-not-found toast and stays on the room
            // panel. Code 10013 follows the same steps as success.
            if(code!=10013){
                Toast.makeText(StratActivity.this, BoomSourceUtil.roomNotExist(),Toast.LENGTH_SHORT).show();
            }else{
                roomID = etRoomId.getText().toString();
                IMGroupService.getInstance().saveGroupId(StratActivity.this,roomID,2);
                initJoinView();
                Log.i("IMGroupService","join group");
                IMGroupService.getInstance().getGroupMembers(StratActivity.this,groupMembersCallBack);
                LogService.e("IMGroupService","disconnected");
            }
        }

        @Override
        public void onSuccess() {
            // The ID is read from the text field when the callback runs, not when the join was
            // requested.
            roomID = etRoomId.getText().toString();
            // Saved with type 2, against type 1 for a created group.
            IMGroupService.getInstance().saveGroupId(StratActivity.this,roomID,2);
            initJoinView();
            Log.i("IMGroupService","join group");
            // Members arrive in groupMembersCallBack, which refills the team lists that
            // initJoinView has just emptied.
            IMGroupService.getInstance().getGroupMembers(StratActivity.this,groupMembersCallBack);
        }
    };

    /**
     * Binds the team panel views and routes their clicks to onClick. Adapters are created only
     * when null, so a repeat call reuses them.
     */
    private void findAddRoomViewId(){
        relaAddRoom = findViewById(R.id.rela_group_owner_setinfo);
        linearAbbr = findViewById(R.id.linear_abbr_setting);
        viewBlance = findViewById(R.id.view);
        tvGroupId = findViewById(R.id.tv_owner_groupId);
        etInputName = findViewById(R.id.et_input_nickname);
        RecyclerView recycleRedTeam = findViewById(R.id.recycle_red);
        RecyclerView recycleBlueTeam = findViewById(R.id.recycle_bule);
        tvAddBlueTeam = findViewById(R.id.tv_add_blueteam);
        tvAddRedTeam = findViewById(R.id.tv_add_redteam);
        tvStartNow = findViewById(R.id.tv_start_now);
        tvAddBlueTeam.setOnClickListener(this);
        tvAddRedTeam.setOnClickListener(this);
        tvStartNow.setOnClickListener(this);
        linearAbbr.setOnClickListener(this);

            //初始化列表的显示方式（纵向）
        LinearLayoutManager redManager = new LinearLayoutManager(this);
        LinearLayoutManager blueManager = new LinearLayoutManager(this);
        redManager.setOrientation(LinearLayoutManager.VERTICAL);
        blueManager.setOrientation(LinearLayoutManager.VERTICAL);

        //初始化自定义的适配器
        if(redTeamAdapter == null){
            redTeamAdapter = new TeamAdapter(StratActivity.this);
        }
        if(blueTeamAdapter == null){
            blueTeamAdapter = new TeamAdapter(StratActivity.this);
        }

        //为红蓝两队列表设置适配器
        recycleRedTeam.setLayoutManager(redManager);
        recycleRedTeam.setAdapter(redTeamAdapter);
        recycleBlueTeam.setLayoutManager(blueManager);
        recycleBlueTeam.setAdapter(blueTeamAdapter);

        // Location is started at creation, before btn_start reads isLocationEnable and GPS state.
        LocationService.getInstance().onCreate();
        LocationService.getInstance().startLocation();
        findViewById(R.id.img_del).setOnClickListener(this);
    }

    /**
     * Substitutes filePath into html and loads it over a transparent background (color 0). The
     * client then shows btnStart when the page finishes.
     */
    public void setIconImage(WebView webviewGif, String filePath) {
        webviewGif.setBackgroundColor(0);
        webviewGif.loadDataWithBaseURL(null,html.replace(html_img_replace,
                filePath), mimeType, encoding, null);
        webviewGif.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                btnStart.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Team panel for a creator: quick-start button and vs image hidden, spacer view shown, group
     * ID displayed.
     */
    private  void  initOwnerView(){
        relaRoom.setVisibility(View.GONE);
        relaAddRoom.setVisibility(View.VISIBLE);
        tvStartNow.setVisibility(View.GONE);
        viewBlance.setVisibility(View.VISIBLE);
        tvGroupId.setText(roomID);
        findViewById(R.id.image_vs).setVisibility(View.GONE);
    }

    /**
     * Team panel for a joiner: quick start and vs image shown, spacer hidden. Both adapters are
     * emptied until groupMembersCallBack supplies the members of this room.
     */
    private  void  initJoinView(){
        relaRoom.setVisibility(View.GONE);
        relaAddRoom.setVisibility(View.VISIBLE);
        tvStartNow.setVisibility(View.VISIBLE);
        viewBlance.setVisibility(View.GONE);
        tvGroupId.setText(roomID);
        redTeamAdapter.setData(null);
        blueTeamAdapter.setData(null);
        findViewById(R.id.image_vs).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        relaRoom  = findViewById(R.id.rela_room);
        tvCreateRoom = findViewById(R.id.tv_create_room);
        tvJoinRoom = findViewById(R.id.tv_enjoin_room);
        etRoomId = findViewById(R.id.et_input_room_id);
        etRoomName = findViewById(R.id.et_input_room_name);

        relaWeb = findViewById(R.id.rela_web);
        btnStart = findViewById(R.id.btn_start);
        // Shown at once. setIconImage's onPageFinished sets it visible again after the GIF page
        // loads.
        btnStart.setVisibility(View.VISIBLE);
        btnStart.setOnClickListener(this);
        tvCreateRoom.setOnClickListener(this);
        tvJoinRoom.setOnClickListener(this);
        initWebView();
        findAddRoomViewId();
        abbrChanged();
    }

    /**
     * Removes any earlier WebView from relaWeb and destroys it, then adds a fresh full-size one,
     * so repeated calls from onRestart do not stack views. Only settings are applied here; content
     * comes from setIconImage.
     */
    private void initWebView(){
        relaWeb.removeAllViews();
        if (webView != null) {
            webView.destroy();
        }
        webView = new WebView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relaWeb.addView(webView,params);
        //WebSettings设置
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        webSettings.setSupportMultipleWindows(true);//是否支持多窗口
        webSettings.setDefaultTextEncodingName("UTF-8");//设置编码格式
    }

    /**
     * Applies the text and image set chosen by ABBR_TYPE. It reloads the GIF and refreshes the
     * title image, labels, hints and button texts from BoomSourceUtil. Called at creation and
     * after each toggle.
     */
    private void abbrChanged(){
        if (BoomSourceUtil.ABBR_TYPE == 1) {
            setIconImage(webView, gif_url_cn);
        } else {
            setIconImage(webView, gif_url_en);
        }
        ((ImageView)findViewById(R.id.dabiaoti01)).setImageResource(BoomSourceUtil.dabiaoti01());
        ((TextView)findViewById(R.id.tv_create_room_msg)).setText(BoomSourceUtil.createRoommsg());
        ((TextView)findViewById(R.id.tv_search_room)).setText(BoomSourceUtil.searchRoommsg());
        ((TextView)findViewById(R.id.tv_nickname)).setText(BoomSourceUtil.nickNameMsg());
        etRoomName.setHint(BoomSourceUtil.createRoomHint());
        etRoomId.setHint(BoomSourceUtil.addRoomHint());
        tvCreateRoom.setText(BoomSourceUtil.createRoomBtn());
        tvJoinRoom.setText(BoomSourceUtil.addRoomBtn());
        tvAddBlueTeam.setText(BoomSourceUtil.addBlueTeam());
        tvAddRedTeam.setText(BoomSourceUtil.addRedTeam());
        tvStartNow.setText(BoomSourceUtil.addQuickTeam());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_start:
                // Checks run in this order, and each failure shows a toast and returns. They cover
                // Android older than Lollipop, location not enabled (opens the app settings) and
                // GPS off (opens the GPS settings).
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                    Toast.makeText(this,BoomSourceUtil.systemMsg(),Toast.LENGTH_LONG).show();
                    return;
                }
                if(!LocationService.getInstance().isLocationEnable){
                    Toast.makeText(this,BoomSourceUtil.systemPermissionMsg(),Toast.LENGTH_SHORT).show();
                    LocationService.getInstance().openAppDetailSettings(this);
                    return;
                }
                boolean gpsEnable = LocationService.getInstance().isGpsEnabled(this);
                if(!gpsEnable){
                    Toast.makeText(this,BoomSourceUtil.systemGPSPermissionMsg(),Toast.LENGTH_SHORT).show();
                    LocationService.getInstance().openGpsSettings(this);
                    return;
                }

                // If the stored SINGLE_LOGIN_KEY value equals the fixed string, the room panel
                // opens at once. Otherwise NormalEditDialog is shown, and its confirm callback
                // opens the same panel.
                final String pwd = PreferenceUtil.getInstance(this).getSettingParam("SINGLE_LOGIN_KEY", "");
                if("YOUR_ACCESS_CODE".equals(pwd)){
                    btnStart.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    relaRoom.setVisibility(View.VISIBLE);
                    linearAbbr.setVisibility(View.GONE);
                } else {
                    NormalEditDialog normalEditDialog = new NormalEditDialog(this, new NormalEditDialog.DialogCallbag() {
                        @Override
                        public void onConfirm(String itemName) {
                            btnStart.setVisibility(View.GONE);
                            webView.setVisibility(View.GONE);
                            relaRoom.setVisibility(View.VISIBLE);
                            linearAbbr.setVisibility(View.GONE);
                        }
                    });
                    normalEditDialog.show();
                }
                break;
            // Flips ABBR_TYPE between 1 and 2, swaps the toggle's background and reapplies every
            // text through abbrChanged. ABBR_TYPE is a static field, so the choice outlives this
            // activity instance.
            case R.id.linear_abbr_setting:
                if (BoomSourceUtil.ABBR_TYPE == 1) {
                    BoomSourceUtil.ABBR_TYPE = 2;
                    linearAbbr.setBackgroundResource(R.drawable.ziti_02);
                } else {
                    BoomSourceUtil.ABBR_TYPE = 1;
                    linearAbbr.setBackgroundResource(R.drawable.ziti_01);
                }
                abbrChanged();
                break;
            case R.id.tv_create_room:
                // The room name is needed both for creation and, later, as the creator's name
                // card.
                if(TextUtils.isEmpty(etRoomName.getText().toString())){
                    Toast.makeText(this,BoomSourceUtil.createRoomHint(),Toast.LENGTH_SHORT).show();
                    return;
                }
                // When isCanCreateRoom returns false, the createRoomMoreTime toast is shown and no
                // group is created.
                if(!IMGroupService.getInstance().isCanCreateRoom(this)){
                    Toast.makeText(this,BoomSourceUtil.createRoomMoreTime(),Toast.LENGTH_SHORT).show();
                    return;
                }
                // A fresh random ID is drawn for each attempt, and the outcome arrives in
                // timValueCallBack.
                roomID = IMGroupService.getInstance().getRandomGroupId();
                IMGroupService.getInstance().createGroupRoom(etRoomName.getText().toString(),roomID,timValueCallBack);
                break;
            case R.id.tv_enjoin_room:
                if(TextUtils.isEmpty(etRoomId.getText().toString())){
                    Toast.makeText(this,BoomSourceUtil.addRoomHint(),Toast.LENGTH_SHORT).show();
                    return;
                }
                IMGroupService.getInstance().addGroupRoom(etRoomId.getText().toString(),timCallBack);
                break;
            // Leaves the room locally: roomID is emptied, both team lists are cleared and the room
            // panel comes back. No group service call is made here.
            case R.id.img_del:
                roomID="";
                redTeamAdapter.setData(null);
                blueTeamAdapter.setData(null);
                relaAddRoom.setVisibility(View.GONE);
                relaRoom.setVisibility(View.VISIBLE);
                break;
            // Team buttons set the name card to the typed nickname with ##1 for red or ##2 for
            // blue. Success then moves on to MainActivity.
            case R.id.tv_add_redteam:
                if(TextUtils.isEmpty(etInputName.getText().toString())){
                    Toast.makeText(this,BoomSourceUtil.inputNickName(),Toast.LENGTH_SHORT).show();
                    return;
                }
                uNickName = etInputName.getText().toString() + "##1";
                IMGroupService.getInstance().modifyGroupMemberInfoSetNameCard(this,LoginService.getInstance().getUserName(this),uNickName,cardNameSettingCallback);
                break;
            case R.id.tv_add_blueteam:
                if(TextUtils.isEmpty(etInputName.getText().toString())){
                    Toast.makeText(this,BoomSourceUtil.inputNickName(),Toast.LENGTH_SHORT).show();
                    return;
                }
                uNickName = etInputName.getText().toString() + "##2";
                IMGroupService.getInstance().modifyGroupMemberInfoSetNameCard(this,LoginService.getInstance().getUserName(this),uNickName,cardNameSettingCallback);
                break;
            case R.id.tv_start_now:
                if(TextUtils.isEmpty(etInputName.getText().toString())){
                    Toast.makeText(this,BoomSourceUtil.inputNickName(),Toast.LENGTH_SHORT).show();
                    return;
                }
                // Joins the smaller team, and ties go to red. For example, red 3 and blue 2 gives
                // ##2, while red 2 and blue 2 gives ##1.
                if(redTeamMembers.size()>blueTeamMembers.size()){
                    uNickName = etInputName.getText().toString() + "##2";
                    IMGroupService.getInstance().modifyGroupMemberInfoSetNameCard(this,LoginService.getInstance().getUserName(this),uNickName,cardNameSettingCallback);
                }else{
                    uNickName = etInputName.getText().toString() + "##1";
                    IMGroupService.getInstance().modifyGroupMemberInfoSetNameCard(this,LoginService.getInstance().getUserName(this),uNickName,cardNameSettingCallback);

                }
                break;
        }
    }

    /**
     * Rebuilds both team lists from the group members, skipping the logged-in user. A card ending
     * in ##1 goes to red and one ending in ##2 goes to blue, with the suffix removed; other cards
     * are left out. For example, card "Ann##2" adds "Ann" to blue. onError does nothing, so the
     * lists keep their previous contents.
     */
    TIMValueCallBack<List<TIMGroupMemberInfo>> groupMembersCallBack =  new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
        @Override
        public void onError(int code, String desc) {

        }

        @Override
        public void onSuccess(List<TIMGroupMemberInfo> list) {
            if(redTeamMembers== null){
                redTeamMembers = new ArrayList<>();
            }
            if(blueTeamMembers == null){
                blueTeamMembers = new ArrayList<>();
            }
            redTeamMembers.clear();
            blueTeamMembers.clear();
            // Walks from the last member to the first, so each list holds members in reverse of
            // the order received.
            for(int i = list.size() - 1 ; i >= 0; i --){
                TIMGroupMemberInfo groupMemberInfo = list.get(i);
                if(groupMemberInfo.getUser().equals(LoginService.getInstance().getUserName(StratActivity.this)))continue;
                if(groupMemberInfo.getNameCard().endsWith("##1")){
                    redTeamMembers.add(groupMemberInfo.getNameCard().replace("##1",""));
                }else if(groupMemberInfo.getNameCard().endsWith("##2")){
                    blueTeamMembers.add(groupMemberInfo.getNameCard().replace("##2",""));
                }
            }
            // The adapters receive these same list objects, which are cleared and refilled on the
            // next fetch.
            redTeamAdapter.setData(redTeamMembers);
            blueTeamAdapter.setData(blueTeamMembers);
        }
    };

    /**
     * Shared by every name-card update. On success the suffixed nickname is copied to
     * IMMessageService.myNickName before leaving for MainActivity. On failure it only logs, and
     * the user stays on this screen.
     */
    TIMCallBack cardNameSettingCallback = new TIMCallBack() {

        @Override
        public void onError(int code, String desc) {
            LogService.e("cardNameSettingCallback","set name card failed, code: "+code+"|descr: "+desc);
        }

        @Override
        public void onSuccess() {
            LogService.e("cardNameSettingCallback","set name card succ");
            IMMessageService.getInstance().myNickName = uNickName;
            goToMainActivity();
        }
    };

    /**
     * Requests a garbage collection, starts MainActivity with the alpha fade transition, and
     * finishes this activity so it is removed from the back stack.
     */
    private  void goToMainActivity(){
        System.gc();
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.aplpha_enter,R.anim.aplpha_out);
        finish();
    }

    /**
     * 系统监听
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded so the WebView pauses its content along with the activity.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView that is current at this point.
        webView.destroy();
    }

    /**
     * On return to this activity, the WebView is rebuilt and the GIF load is posted to it. The
     * image then matches the ABBR_TYPE at that time.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initWebView();
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (BoomSourceUtil.ABBR_TYPE == 1) {
                    setIconImage(webView, gif_url_cn);
                } else {
                    setIconImage(webView, gif_url_en);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then System.exit(0) ends the whole process rather than
        // only this activity.
        super.onBackPressed();
        System.exit(0);
    }
}
