/*
 * Inflates a fixed layout for the anchor detail's weibo tab and adds no behaviour of its own; the
 * view is returned unattached, because attachToRoot is false.
 */
package com.seldeno.mallfm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldeno.mallfm.R;

public class AnchorDetailWeiboFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.anchor_detail_fragment_weibo,
                container, false);
    }
}
