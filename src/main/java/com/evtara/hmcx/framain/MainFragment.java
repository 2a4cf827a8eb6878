/*
 * Builds the home screen, which shows either a web page in a WebView or a native grid of regions,
 * depending on a switch fetched at startup. onCreateView asks WebUrlPresenter for the web settings
 * and shows a progress dialog. onSuccess(WebUrlBean) then picks the web path (onShowWebViewData)
 * or the grid path (onShowGridData), and onWebFailure also takes the web path. In web mode the
 * page calls back through the CompleteWebLoad and ReloadWeb JavaScript bridges, and after the
 * first load completes an AMap location fix may offer to reload the page for the located district.
 * In grid mode MainPresenter loads region data into MainGridAdapter and stores it in the shared
 * Constant.bean, which the click handler needs before it acts.
 */
package com.evtara.hmcx.framain;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evtara.frame.util.AndroidDeviceTools;
import com.evtara.frame.util.LoadAdapter;
import com.evtara.frame.util.VersionTools;
import com.evtara.hmcx.R;
import com.evtara.hmcx.area.AreaLookEndActivity;
import com.evtara.hmcx.area.AreaThreeLevelActivity;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.BaseFragment;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.city.CityActivity;
import com.evtara.hmcx.splash.model.LookNumberBean;
import com.evtara.hmcx.splash.model.SplashBean;
import com.evtara.hmcx.splash.model.WebUrlBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class MainFragment extends BaseFragment implements View.OnClickListener, MainContract.View , LoadAdapter.OnItemClickListener<SplashBean.ResultBean.SPFListBean>, WebContract.View {
    private View view;
    //数据
    private List<SplashBean.ResultBean.SPFListBean> dataList = new ArrayList<>();
    /**
     * Both presenters report back to this fragment through its onSuccess overloads and its failure
     * callbacks.
     */
    private MainPresenter mainPresenter = new MainPresenter(this);
    private WebUrlPresenter webUrlPresenter = new WebUrlPresenter(this);
    private PromptDialog.Builder builder;

    private WebView loadProgressWebview;
    private NestedScrollView nested_scroller_view;
    private ProgressDialog mProgressDialog;
    private RelativeLayout main_title;
    private RecyclerView rv_list;
    /**
     * Holds a click that arrived before Constant.bean was loaded. onSuccess(SplashBean) replays
     * it, and both onSuccess(SplashBean) and onFailure clear it.
     */
    private View pendingClickView;
    private SwipeRefreshLayout swipe_refresh_layout;
    private MainGridAdapter adapter;
    private EditText et_name;
    private MainDialog dialog;
    private TextView search_count_tv;
    private TextView title_tv;
    private LinearLayout version_ll;
    private MainDialog dialogLocation;
    private WebUrlBean webUrlBean;
    private WebViewControl webViewControl;
    private ReloadWeb reloadWeb;

    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Comma-joined province, city and district from the last location fix, for example "A,B,C".
     * onRefenshWebView sends it as the did query parameter.
     */
    private String did = "";
    /**
     * Set once the switch-city prompt has been scheduled, chosen or dismissed. While it is true,
     * later load completions start no new location request and later fixes schedule no second
     * prompt.
     */
    private boolean isLocation = false;
    /**
     * When this is empty, a reload request from the error page fetches the web settings again
     * instead of reloading a page.
     */
    private String webUrl = "";
    private AndroidDeviceTools androidDeviceTools;
    private String WEB_URL = "https://portal.example/app/";

    public static Fragment newInstance() {
        return new MainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main, container, false);
        initView();
        // The web-settings request later decides between the grid and the WebView. The progress
        // dialog shown next stays up until that chosen path dismisses it.
        webUrlPresenter.loadWebUrl();
        mProgressDialog = ProgressDialog.show(getActivity(),null,"正在加载…");
        dialog = new MainDialog(getContext());
        return view;
    }

    private void initView() {
        title_tv = view.findViewById(R.id.title_tv);
        setTitleName(title_tv, "首 页");
        nested_scroller_view = view.findViewById(R.id.nested_scroller_view);
        loadProgressWebview = view.findViewById(R.id.load_webview);
        main_title = view.findViewById(R.id.main_title);
        view.findViewById(R.id.tv_local).setOnClickListener(this);
        rv_list = view.findViewById(R.id.recycler_view);
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
        view.findViewById(R.id.iv_person).setOnClickListener(this);
        view.findViewById(R.id.iv_project).setOnClickListener(this);
        et_name = view.findViewById(R.id.et_name);
        view.findViewById(R.id.btn_query).setOnClickListener(this);
        rv_list.setNestedScrollingEnabled(true);
        rv_list.setHasFixedSize(false);
        rv_list.setFocusableInTouchMode(false);
        search_count_tv = view.findViewById(R.id.search_count_tv);
        version_ll = view.findViewById(R.id.version_ll);
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The cursor is shown only while the search field has focus.
        et_name.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                et_name.setCursorVisible(true);// 再次点击显示光标
            } else {
                et_name.setCursorVisible(false);// 设置光标不可见
            }
        });
        // These helpers wrap the WebView that was just looked up. onShowWebViewData and the reload
        // paths rely on them being created here first.
        reloadWeb = new ReloadWeb();
        webViewControl = new WebViewControl(loadProgressWebview,getActivity());
        androidDeviceTools = new AndroidDeviceTools(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Without region data, the click is remembered, a cover activity is opened and a refresh
        // is started. When the data arrives, onSuccess(SplashBean) closes the cover and runs the
        // click again.
        if (Constant.bean == null){
            pendingClickView = v;
            startActivity(new Intent(getContext(), CoverActivity.class));
            adapter.beginRefresh();
            return;
        }
        switch (v.getId()) {
            case R.id.iv_person:
                dialog.show(R.array.explain_person);
                break;
            case R.id.iv_project:
                dialog.show(R.array.explain_project);
                break;
            case R.id.tv_local:
                AreaThreeLevelActivity.startActivity();
                break;
            case R.id.btn_query:
                //  获取输入的关键字
                String name = et_name.getText().toString();
                // Validation runs in order: not empty, then either an ID-card number or all
                // ideographs, then at least 2 characters. For example, a single ideograph passes
                // the format check but fails the length check.
                if (name.isEmpty()) {
                    ShowMyToast("请输入姓名或身份证号", 500);
                    break;
                }
                if (!isIdCardNumber(name) && !isChinese(name)) {
                    ShowMyToast("格式不正确", 500);
                    break;
                }
                if (name.length() < 2) {
                    ShowMyToast("请输入最少2个汉字", 500);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("queryKey", name);
                    intent.setClass(getContext(), AreaLookEndActivity.class);
                    intent.putExtra("type", "main");
                    startActivity(intent);

                }
                break;
        }
    }

    @Override
    public void onSuccess(SplashBean splashBean) {
        if (splashBean != null){
            adapter.end(splashBean.getResult().getSPFList(), null);
            // Constant.bean must be set before the replayed onClick below, or the click would take
            // the no-data branch again and reopen the cover activity.
            Constant.bean = splashBean;
            if (pendingClickView != null){
                // Closing the cover activity is posted to run after the current message, while the
                // replayed click runs at once.
                pendingClickView.post(()->{
                    BaseActivity.getActivity().finish();
                });
                onClick(pendingClickView);
                pendingClickView = null;
            }
            // The version check uses the app version carried in the region data.
            if (Constant.bean != null){
                if (Constant.bean.getResult() != null){
                    updateVerson(Constant.bean.getResult().getAppVersion());
                }
            }else {
                ShowMyToast("服务器异常，无法更新版本",2000);
            }
        }


    }

    @Override
    public void onSuccess(LookNumberBean lookNumberBean) {
        // The footer with the total query count is shown only when the response has a result.
        if (lookNumberBean.result != null) {
            version_ll.setVisibility(View.VISIBLE);
            search_count_tv.setText("总查询量： "+lookNumberBean.result.allcounts+"次  闽ICP备09021177号");
        }
    }

    @Override
    public void onSuccess(WebUrlBean webUrlBean) {
        this.webUrlBean = webUrlBean;
        // Web mode is chosen only when the mobile switch is on. A null bean or a switch that is
        // off leads to the native grid.
        if (webUrlBean != null && webUrlBean.getResult().isMobileStatus()){
            if (webUrlBean.getResult().isMobileStatus()){//移动端开关打开用web展示
                if (Constant.bean != null){
                    if (Constant.bean.getResult() != null){
                        updateVerson(Constant.bean.getResult().getAppVersion());
                    }
                }else {
                    ShowMyToast("服务器异常，无法更新版本",2000);
                }
                onShowWebViewData();
            }
        }else {
            onShowGridData();
        }
    }

    @Override
    public void onWebFailure(String msg) {
        // If the settings cannot be fetched, the dialog is dismissed and the page is still loaded
        // from the built-in WEB_URL.
        if (mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        onShowWebViewData();
    }

    @Override
    public void onFailure(String msg) {
        // Passing null data with a message ends the adapter's refresh as a failure. A pending
        // click is dropped and its cover activity closed.
        adapter.end(null, msg);
        version_ll.setVisibility(View.GONE);
        if (pendingClickView != null){
            pendingClickView.post(()->{
                BaseActivity.getActivity().finish();
            });
            pendingClickView = null;
        }
    }

    public boolean isIdCardNumber(String str) {
        // 身份证号格式
        Pattern pattern = Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0-2]\\d)|3[01])\\d{3}(\\d|X|x)$");
        return pattern.matcher(str).matches();
    }


    public boolean isChinese(String str) {
        // Every character must lie between U+4E00 and U+9FA5. An empty string returns true, but
        // onClick rejects empty input before calling this.
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if ((c < 0x4e00) || (c > 0x9fa5)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onItemClick(LoadAdapter adapter, List<SplashBean.ResultBean.SPFListBean> list, View view, int position) {
        SplashBean.ResultBean.SPFListBean areaBean = list.get(position);
        // A region whose STPCOUNT is 0 shows a toast instead of opening its city screen.
        if (areaBean.getSTPCOUNT() == 0) {
            ShowMyToast("当前地区的资金还未下达", 500);
        } else {
            CityActivity.startActivity(areaBean.getSPFNAME(), areaBean.getSPFID());
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        //可见时候调用
        if(Constant.bean != null && Constant.bean.getResult() != null){
            Constant.sYear = Constant.bean.getResult().getDefaultYear();

        }

    }

    private void initLocation(){
        // Creates the client only once. The options set here are applied to the client later, in
        // onLoadWebViewFinish.
        if (mLocationClient != null) {
            return;
        }
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location client exists only if web mode was entered, so it is released only then.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    private void updateVerson(String mobileVerson){
        // A null version string skips the check, and VersionTools decides whether the server
        // version is newer.
        if (mobileVerson != null){
            if (VersionTools.haveNewVersion(mobileVerson)){
                VersionTools.onUpdate(getContext(),true);
            }
        }

    }

    // 选择使用web展示
    private void onShowWebViewData(){
        // Hides the native scroll area and title, then configures the WebView. The location client
        // is created before loading so that onLoadWebViewFinish can start it. The client is
        // installed last, with the current progress dialog.
        nested_scroller_view.setVisibility(View.GONE);
        loadProgressWebview.setVisibility(View.VISIBLE);
        webViewControl.setFreatrue();
        main_title.setVisibility(View.GONE);
        initLocation();
        loadWebview();
        webViewControl.setWebViewWebClient(main_title,mProgressDialog,reloadWeb);
    }

    private void loadWebview() {
        // Exposes CompleteWebLoad to page scripts under the name "webUrl".
        loadProgressWebview.addJavascriptInterface(new CompleteWebLoad(), "webUrl");
        loadProgressWebview.loadUrl(WEB_URL);
    }

    //选择使用当前的界面
    private void onShowGridData(){
        mProgressDialog.dismiss();
        nested_scroller_view.setVisibility(View.VISIBLE);
        loadProgressWebview.setVisibility(View.GONE);
        // The adapter exists only in grid mode. A refresh re-delivers Constant.bean when the
        // "isInit" argument is true, and otherwise reloads from the presenter.
        adapter = new MainGridAdapter(swipe_refresh_layout, rv_list,dataList);
        adapter.setOnRefreshListener(() -> {
            if(getArguments().getBoolean("isInit")){
                onSuccess(Constant.bean);
            }else{
                mainPresenter.loadData();
            }
        });
        adapter.setOnItemClickListener(this);
        rv_list.setAdapter(adapter);
        mainPresenter.loadLookNumber();
    }

    //页面加载完成后执行
    private void onLoadWebViewFinish(String msg){
        // Bridge methods are called on a WebView background thread, so the UI work is posted to
        // the view. The message is shown only if it is non-empty, and location starts only while
        // isLocation is still false.
        loadProgressWebview.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
                if (!msg.isEmpty()){
                    Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                }
                if (!isLocation) {
                    mLocationClient.setLocationOption(mLocationOption);
                    mLocationClient.setLocationListener(mAMapLocationListener);
                    mLocationClient.startLocation();
                }

            }
        });
    }

    //刷新页面的时候执行,网络问题
    private void onLoadWebViewRefrensh(){
        // Also called from a bridge thread. With no webUrl, the settings are fetched again under a
        // new dialog; otherwise webUrl is reloaded with phoneNum and phoneId query parameters.
        loadProgressWebview.post(new Runnable() {

            @Override
            public void run() {
                //没有地址时重新获取，否则重新加载该地址
                if (TextUtils.isEmpty(webUrl)){
                    webUrlPresenter.loadWebUrl();
                    mProgressDialog = ProgressDialog.show(getActivity(),null,"正在加载…");
                }else {
                    loadProgressWebview.loadUrl(webUrl+"?phoneNum="+androidDeviceTools.getPhoneNum()+"&phoneId="+androidDeviceTools.getDeviceNum());
                    webViewControl.setWebViewWebClient(main_title,mProgressDialog,reloadWeb);
                }


            }
        });

    }

    /**
     * Page scripts call these methods through the "webUrl" name. loadingComplete ends the loading
     * phase, and the other two hand a number or a link to an external app.
     */
    public class CompleteWebLoad {
        @JavascriptInterface
        public void setString(String webUrl) {
            // 页面调用，此处无需处理
        }

        @JavascriptInterface
        public void loadingComplete(String msg){
            onLoadWebViewFinish(msg);
        }

        @JavascriptInterface
        public void callPhoneNumber(String PhoneNumber){
            callPhone(PhoneNumber);
        }

        @JavascriptInterface
        public void openWebUrl(String url){
            callWebBrowser(url);
        }
    }



    /**
     * Registered under the same "webUrl" name by WebViewControl.onWebViewError, so the bundled
     * error page can ask for a reload.
     */
    public class ReloadWeb{

        @JavascriptInterface
        public void reloadWeb(String msg){
            onLoadWebViewRefrensh();
        }

    }

    /**
     * Only fixes with error code 0 are handled. Failed fixes are ignored and location keeps
     * running.
     */
    AMapLocationListener mAMapLocationListener = aMapLocation -> {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                onLocationShowDialog(aMapLocation);
            }
        }
    };

    /**
     * Only non-null parts are appended. For example, province "A", city "B" and district "C" give
     * "A,B,C". The prompt is shown and location stopped only when the settings carry a mobile URL
     * and did is non-empty.
     */
    private void onLocationShowDialog(AMapLocation location){
        if (location.getProvince() != null){
            did = location.getProvince() + ",";
        }
        if (location.getCity() != null){
            did = did + location.getCity() + ",";
        }
        if (location.getDistrict() != null){
            did = did +location.getDistrict();
        }
        if (webUrlBean != null && webUrlBean.getResult().getMobileUrl() != null && !TextUtils.isEmpty(did)){
            showDialog();
            mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
        }
    }

    private void showDialog(){
        // isLocation is set at once rather than when the prompt appears, so fixes arriving during
        // the 5000 ms delay do not schedule more prompts. Confirm reloads the page for did, and
        // Cancel only keeps the flag set.
        if (!isLocation){
            Handler handler=new Handler();
            Runnable runnable=new Runnable(){
                @Override
                public void run() {
                    builder = new PromptDialog.Builder(getActivity())
                            .setMessage("定位到您在\n" + did + "\n是否切换至该城市?")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    onRefenshWebView();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    isLocation =true;
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                    isLocation = true;
                }
            };
            handler.postDelayed(runnable, 5000);
            isLocation = true;
        }
    }

    private void onRefenshWebView() {
        // The bridge is registered again, the page is loaded with the did query parameter, and the
        // client is reinstalled with the new dialog so a load error dismisses this dialog.
        loadProgressWebview.addJavascriptInterface(new CompleteWebLoad(), "webUrl");
        loadProgressWebview.loadUrl(WEB_URL + "?did=" + did);
        mProgressDialog = ProgressDialog.show(getActivity(), null, "正在加载…");
        webViewControl.setWebViewWebClient(main_title, mProgressDialog,reloadWeb);
        isLocation = true;
    }

    private void callPhone(String phoneNum)
    {
      // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
      Intent intent = new Intent( Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNum ) );
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    }

    private void callWebBrowser(String url){
        // The link opens in whichever app handles ACTION_VIEW for it, outside this WebView.
        Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
