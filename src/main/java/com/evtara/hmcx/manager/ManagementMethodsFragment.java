/*
 * Inflates the fragment_text layout and puts 管理办法 in its title bar; the fragment has no other
 * logic, and newInstance returns a fresh instance.
 */
package com.evtara.hmcx.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseFragment;

public class ManagementMethodsFragment extends BaseFragment {

    public static Fragment newInstance() {
        return new ManagementMethodsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text, container, false);
        setTitleName(view.findViewById(R.id.title_tv), "管理办法");
        return view;
    }
}
