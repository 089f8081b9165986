/*
 * Builds the first page of the icon picker, icon_0 to icon_9, from icon_fragment_1, and gives
 * every icon the shared click listener from the base fragment.
 */
package com.lorberia.afroDisign.qsm.icon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorberia.afroDisign.qsm.R;

public class Icon_Fragment_1 extends QuickSettingManager_Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle instanceState) {

        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.icon_fragment_1, container, false);


        // getAppPreferences returns "" when the theme entry is absent, so a missing or empty value
        // picks thumbnail_album_ko and any stored value picks thumbnail_album; the fragment must
        // already be attached to an activity here.
        if (TextUtils.isEmpty(getAppPreferences(getString(R.string.sharedPref), getString(R.string.sharedPref_theme)))) {
            ((ImageView) layout.findViewById(R.id.icon_0)).setImageResource(R.drawable.thumbnail_album_ko);
        } else {
            ((ImageView) layout.findViewById(R.id.icon_0)).setImageResource(R.drawable.thumbnail_album);
        }

        // A tap sends the view's tag through Integer.parseInt as the "icon" extra with RESULT_OK
        // and then finishes the activity, so each tag in the layout must be a numeric string.
        layout.findViewById(R.id.icon_0).setOnClickListener(click);
        layout.findViewById(R.id.icon_1).setOnClickListener(click);
        layout.findViewById(R.id.icon_2).setOnClickListener(click);
        layout.findViewById(R.id.icon_3).setOnClickListener(click);
        layout.findViewById(R.id.icon_4).setOnClickListener(click);
        layout.findViewById(R.id.icon_5).setOnClickListener(click);
        layout.findViewById(R.id.icon_6).setOnClickListener(click);
        layout.findViewById(R.id.icon_7).setOnClickListener(click);
        layout.findViewById(R.id.icon_8).setOnClickListener(click);
        layout.findViewById(R.id.icon_9).setOnClickListener(click);
        return layout;
    }
}
