/*
 * Calls onVisible each time the fragment is both resumed and marked visible to the user, whichever
 * of the two becomes true last. Toast calls go through the host activity, which must be a
 * BaseActivity.
 */
package com.evtara.hmcx.base;

import android.support.v4.app.Fragment;
import android.widget.TextView;

public class BaseFragment extends Fragment {

    public void setTitleName(TextView textView, String name) {
        textView.setText(name);
    }

    public void ShowMyToast(String msg, int ms) {
        ((BaseActivity) getActivity()).ShowMyToast(msg, ms);
    }

    /**
     * 显示给用户时调用
     */
    public void onVisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onVisible();
        }
    }
}
