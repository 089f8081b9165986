/*
 * Builds the second page of the icon picker, icon_10 to icon_19, from icon_fragment_2; unlike the
 * first page it reads no preferences and sets no image.
 */
package com.lorberia.afroDisign.qsm.icon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorberia.afroDisign.qsm.R;

public class Icon_Fragment_2 extends QuickSettingManager_Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle instanceState) {

        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.icon_fragment_2, container, false);

        // Shares the base fragment's listener, so each of these tags must parse as an int, which
        // comes back in the "icon" extra.
        layout.findViewById(R.id.icon_10).setOnClickListener(click);
        layout.findViewById(R.id.icon_11).setOnClickListener(click);
        layout.findViewById(R.id.icon_12).setOnClickListener(click);
        layout.findViewById(R.id.icon_13).setOnClickListener(click);
        layout.findViewById(R.id.icon_14).setOnClickListener(click);
        layout.findViewById(R.id.icon_15).setOnClickListener(click);
        layout.findViewById(R.id.icon_16).setOnClickListener(click);
        layout.findViewById(R.id.icon_17).setOnClickListener(click);
        layout.findViewById(R.id.icon_18).setOnClickListener(click);
        layout.findViewById(R.id.icon_19).setOnClickListener(click);
        return layout;
    }
}
