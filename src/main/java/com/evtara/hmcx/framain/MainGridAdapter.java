/*
 * Fills item_list rows with an area's SPFNAME and its STPCOUNT followed by 笔, for example "福州市"
 * and "3笔". Loading, refresh and clicks come from LoadAdapter, which also starts the first refresh
 * itself.
 */
package com.evtara.hmcx.framain;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtara.frame.util.LoadAdapter;
import com.evtara.hmcx.R;
import com.evtara.hmcx.splash.model.SplashBean;

import java.util.List;

public class MainGridAdapter extends LoadAdapter<SplashBean.ResultBean.SPFListBean> {

    public MainGridAdapter(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView,
                           List<SplashBean.ResultBean.SPFListBean> list) {
        super(swipeRefreshLayout, recyclerView, list, R.layout.item_list);
    }

    @Override
    protected void onBind(View itemView, SplashBean.ResultBean.SPFListBean item) {
        ((TextView) itemView.findViewById(R.id.tv_name)).setText(item.getSPFNAME());
        ((TextView) itemView.findViewById(R.id.tv_value)).setText(item.getSTPCOUNT() + "笔");
    }
}
