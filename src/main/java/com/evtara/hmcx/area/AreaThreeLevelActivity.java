/*
 * Lets the user drill through three levels of areas in one list. level starts at 1 and pid at
 * null, so the first load of the area endpoint sends no pid. A click on level 1 or 2 stores the
 * tapped area's SPFID as pid, titles the screen with its name and reloads; a click on level 3
 * opens CityActivity for that area. Pull to refresh reloads the current level, because pid is
 * kept.
 */
package com.evtara.hmcx.area;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evtara.frame.util.HttpTools;
import com.evtara.frame.util.LoadAdapter;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.city.CityActivity;
import com.evtara.hmcx.framain.MainGridAdapter;
import com.evtara.hmcx.splash.model.SplashBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:逐级选择三级地区，点第三级查看它的补贴资金
 */
public class AreaThreeLevelActivity extends BaseActivity implements LoadAdapter.OnItemClickListener<SplashBean.ResultBean.SPFListBean> {

    private MainGridAdapter adapter;
    private String pid;
    private int level = 1;

    /**
     * Uses the activity last recorded by BaseActivity as both the context and the starter.
     */
    public static void startActivity() {
        BaseActivity.getActivity().startActivity(new Intent(BaseActivity.getActivity(), AreaThreeLevelActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setBack();
        setTitleName("选择地区");
        adapter = new MainGridAdapter(findViewById(R.id.swipe_refresh_layout), findViewById(R.id.recycler_view), new ArrayList<>());
        adapter.setOnRefreshListener(() -> HttpTools.get(Constant.BASE_URL + "area", SplashBean.class,
                (bean, message) -> adapter.end(bean == null ? null : bean.getResult().getSPFList(), message), "pid", pid));
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(LoadAdapter adapter, List<SplashBean.ResultBean.SPFListBean> list, View view, int position) {
        // For example, 福州市, then 鼓楼区, then 南街街道 opens CityActivity with id A112.
        SplashBean.ResultBean.SPFListBean area = list.get(position);
        if (level == 3) {
            CityActivity.startActivity(area.getSPFNAME(), area.getSPFID());
        } else {
            level++;
            pid = area.getSPFID();
            setTitleName(area.getSPFNAME());
            adapter.beginRefresh();
        }
    }
}
