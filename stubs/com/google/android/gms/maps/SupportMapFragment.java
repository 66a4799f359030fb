// Stand-in for the Google Maps SDK's SupportMapFragment: shows a StandInMapView and hands out
// its single GoogleMap through getMapAsync (always posted to the main thread).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StandInMapView view = new StandInMapView(inflater.getContext(), map);
        map.setView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliverPending();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        deliverPending();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map.setView(null);
    }

    /**
     * There is no main-thread check here, whereas the Maps SDK throws IllegalStateException when
     * getMapAsync is called off the main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) {
            post(callback);
        } else {
            pending.add(callback);
        }
    }

    private void deliverPending() {
        for (OnMapReadyCallback callback : pending) post(callback);
        pending.clear();
    }

    private void post(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
