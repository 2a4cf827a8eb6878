/*
 * Shows a pull-to-refresh list of funding records from the portal's query endpoint for the year in
 * Constant.sYear. The intent's queryKey and id extras go out as key and spfId, and HttpTools drops
 * whichever one is null, so the same screen serves both a search and an area. A failed load leaves
 * the list as it was and toasts the message.
 */
package com.evtara.hmcx.area;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtara.frame.util.HttpTools;
import com.evtara.frame.util.LoadAdapter;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.splash.model.QueryBean;

import java.util.ArrayList;

/**
 * 类描述:按姓名或身份证号（queryKey）或地区（id）查当年的补贴资金
 */
public class AreaLookEndActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setBack();
        String name = getIntent().getStringExtra("name");
        setTitleName(name == null ? "查询结果" : name);
        LoadAdapter<QueryBean.ResultBean> adapter = new LoadAdapter<QueryBean.ResultBean>(
                findViewById(R.id.swipe_refresh_layout), findViewById(R.id.recycler_view), new ArrayList<>(), R.layout.item_list) {
            @Override
            protected void onBind(View itemView, QueryBean.ResultBean item) {
                ((TextView) itemView.findViewById(R.id.tv_name)).setText(item.getName() + "  " + item.getMoney() + "元");
                ((TextView) itemView.findViewById(R.id.tv_value)).setText(
                        item.getYear() + "年  " + item.getArea() + "  " + item.getProject());
            }
        };
        // bean is non-null only when the reply carried a result, so getResult is reached only on
        // success.
        adapter.setOnRefreshListener(() -> HttpTools.get(Constant.BASE_URL + "query", QueryBean.class,
                (bean, message) -> adapter.end(bean == null ? null : bean.getResult(), message),
                "key", getIntent().getStringExtra("queryKey"), "spfId", getIntent().getStringExtra("id"), "year", Constant.sYear));
    }
}
