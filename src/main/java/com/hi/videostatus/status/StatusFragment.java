package com.hi.videostatus.status;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kashifnaatstatus.kashifstatus.R;

/**
 * Status tab. It hosts one TabVideos in its container.
 */
public class StatusFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status, container, false);
        // The child stays added while the pager destroys and recreates this view, so it is
        // added only once.
        if (getChildFragmentManager().findFragmentById(R.id.fStatus_flContainer) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fStatus_flContainer, new TabVideos()).commit();
        }
        return view;
    }
}
