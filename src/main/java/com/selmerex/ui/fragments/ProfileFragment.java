/*
 * Shows profile details as a vertical list, using the root of the inflated layout as the
 * RecyclerView. The application component injects the presenter in onViewCreated. On each resume
 * the presenter is bound to this fragment and asked for details; it is unbound on pause and
 * released on destroy. The presenter calls back with presentItems to replace the list, or with
 * logout to show a session-expired toast and close the host activity.
 */
package com.selmerex.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.SelmeRexApplication;
import com.selmerex.R;
import com.selmerex.ui.adapters.ProfileAdapter;
import com.selmerex.ui.adapters.items.ProfileItem;
import com.selmerex.ui.presenters.ProfilePresenterDetails;

import java.util.List;

import javax.inject.Inject;

public class ProfileFragment extends Fragment implements ProfilePresenterDetails.View {

	private RecyclerView content;
	@Inject
	ProfilePresenterDetails presenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_profile, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The cast requires the root view of fragment_profile to be a RecyclerView itself; any
		// other root throws ClassCastException.
		content = (RecyclerView) view;

		content.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

		((SelmeRexApplication) getActivity().getApplicationContext()).getApplicationComponent().inject(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Guards against the field still being unset when injection has not run, so the lifecycle
		// calls are skipped instead of throwing.
		if (presenter != null) {
			presenter.onResume(this);
			presenter.loadProfileDetails();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (presenter != null) {
			presenter.onPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.onDestroy();
		}
	}

	@Override
	public void presentItems(List<ProfileItem> items) {
		// A new adapter is built on every call, so each delivery replaces the whole list instead
		// of appending to it.
		content.setAdapter(new ProfileAdapter(items));
	}

	@Override
	public void logout() {
		Toast.makeText(getActivity(), R.string.session_expired, Toast.LENGTH_SHORT).show();
		getActivity().finish();
	}
}
