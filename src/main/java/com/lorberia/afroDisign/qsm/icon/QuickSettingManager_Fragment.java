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

            getActivity();
            getActivity().setResult(
                    Activity.RESULT_OK, new Intent().putExtra("icon", Integer.parseInt((String) v.getTag())));
            getActivity().finish();
        }
    };

    /**
     * key names the preferences file and var the entry. An absent entry gives "". The fragment
     * must be attached to an activity.
     */
    public String getAppPreferences(String key, String var) {
        SharedPreferences tmpPref = getActivity().getBaseContext().getSharedPreferences(key, Context.MODE_PRIVATE);

        return tmpPref.getString(var, "");
    }
}
