/*
 * Shows an anchor's text description, or a no-data message when there is none. Its views are found
 * through the host activity in onActivityCreated. setDescription must therefore be called after
 * that point, because until then the view fields are still null.
 */
package com.seldeno.mallfm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.AnchorDetailActivity;
import com.seldeno.mallfm.util.ViewUtil;

public class AnchorDetailIntroFragment extends Fragment {
	private TextView anchorDescription;

	private AnchorDetailActivity activity;

	private TextView noDataInfoView;

	private Activity context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.anchor_detail_fragment_intro,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		context = getActivity();

		if (context instanceof AnchorDetailActivity) {
			activity = (AnchorDetailActivity) context;
		}

		anchorDescription = ViewUtil.findViewById(context,
				R.id.anchor_description);
        noDataInfoView = ViewUtil.findViewById(context, R.id.no_data_info);
	}

    /**
     * Null or empty text hides the description and shows the no-data message. Any other text
     * replaces the description and resets its gravity, which clears the gravity the layout set.
     */
    public void setDescription(String description) {
        if(description == null || description.isEmpty()) {
            anchorDescription.setVisibility(View.GONE);
            noDataInfoView.setVisibility(View.VISIBLE);
        } else {
            anchorDescription.setText(description);
            anchorDescription.setGravity(Gravity.NO_GRAVITY);
        }
    }
}
