/*
 * Reuses AreaLookEndActivity for one area: the name extra becomes the title and id is sent as
 * spfId, with no queryKey.
 */
package com.evtara.hmcx.city;

import android.content.Intent;

import com.evtara.hmcx.area.AreaLookEndActivity;
import com.evtara.hmcx.base.BaseActivity;

public class CityActivity extends AreaLookEndActivity {

    public static void startActivity(String name, String id) {
        Intent intent = new Intent(BaseActivity.getActivity(), CityActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        BaseActivity.getActivity().startActivity(intent);
    }
}
