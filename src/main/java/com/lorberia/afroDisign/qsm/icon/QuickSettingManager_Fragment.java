package com.lorberia.afroDisign.qsm.icon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;

public class QuickSettingManager_Fragment extends Fragment {

    /**
     * Returns the clicked view's tag as the int extra "icon" and closes the host activity. A tag
     * that is missing, not a String or not numeric throws instead.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            getActivity().setResult(
                    Activity.RESULT_OK, new Intent().putExtra("icon", Integer.parseInt((String) v.getTag())));
            getActivity().finish();
        }
    };

    /**
     * Reads the entry key from the preferences file name. An absent entry gives "". The fragment
     * must be attached to an activity.
     */
    public String getAppPreferences(String name, String key) {
        SharedPreferences pref = getActivity().getBaseContext().getSharedPreferences(name, Context.MODE_PRIVATE);

        return pref.getString(key, "");
    }
}
