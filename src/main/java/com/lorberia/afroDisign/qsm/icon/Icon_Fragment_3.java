/*
 * Inflates the third page of the icon picker, whose only icon, icon_20, reports taps through the
 * click listener inherited from QuickSettingManager_Fragment.
 */
package com.lorberia.afroDisign.qsm.icon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorberia.afroDisign.qsm.R;

public class Icon_Fragment_3 extends QuickSettingManager_Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle instanceState) {

        // attachToRoot is false because the fragment returns the layout and its container attaches
        // it.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.icon_fragment_3, container, false);

        // The last page holds icon_20 alone, tagged with its number like the other pages.
        layout.findViewById(R.id.icon_20).setOnClickListener(click);
        return layout;
    }
}
