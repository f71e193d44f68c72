/*
 * Lists radio stations from the JSON that FragmentBase downloaded. RefreshListGui decodes
 * getUrlResult() into the shared stations list and notifies StationAdapter, both when the view is
 * built and after each download. Pull-to-refresh forces a new download, an empty list after a
 * download shows a toast, and tapping a row plays that station through Utils.Play with the
 * application's HTTP client.
 */
package com.dorrizo.iscoop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.dorrizo.iscoop.data.DataRadioStation;

import java.util.ArrayList;

/**
 * The stations of one server address (a country search); a tap plays the station.
 */
public class FragmentStations extends FragmentBase {

    private RecyclerView rvStations;
    /**
     * One list shared by the adapter and the click handler; it is cleared and refilled in place,
     * so both always see the same positions.
     */
    private final ArrayList<DataRadioStation> stations = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.radio_fragment_stations_remote, container, false);
        rvStations = view.findViewById(R.id.recyclerViewStations);
        rvStations.setLayoutManager(new LinearLayoutManager(getContext()));
        rvStations.setAdapter(new StationAdapter());

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // forceUpdate is true so the cached result is not just replayed.
                    DownloadUrl(true, false);
                }
            });
        }

        // Fills the list from any result downloaded before the view existed.
        RefreshListGui();
        return view;
    }

    @Override
    protected void RefreshListGui() {
        stations.clear();
        // Rebuilt from the stored text each time, so a refresh does not append duplicates.
        stations.addAll(DataRadioStation.DecodeJson(getUrlResult()));
        // RefreshListGui can run from a cached or finished download before onCreateView, when
        // there is no RecyclerView yet.
        if (rvStations != null) {
            rvStations.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void DownloadFinished() {
        super.DownloadFinished();
        // Also fires after a failed download, since the list then stays as decoded from the
        // earlier result.
        if (stations.isEmpty()) {
            customToast(getResources().getString(R.string.countryStationNotAvailable));
        }
    }

    private void play(DataRadioStation station) {
        iSCOOPGlobalApplication app = (iSCOOPGlobalApplication) getActivity().getApplication();
        Utils.Play(app.getHttpClient(), station, getContext());
    }

    class StationAdapter extends RecyclerView.Adapter<StationViewHolder> {

        @Override
        public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StationViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_station, parent, false));
        }

        @Override
        public void onBindViewHolder(StationViewHolder holder, int position) {
            DataRadioStation station = stations.get(position);
            holder.textName.setText(station.Name);
            holder.textCountry.setText(station.Country);
            // Icons load only when Utils allows it and the station has a URL; otherwise the view
            // is hidden so a recycled row drops its old icon.
            if (Utils.shouldLoadIcons(getContext()) && !station.IconUrl.isEmpty()) {
                holder.icon.setVisibility(View.VISIBLE);
                Glide.with(holder.icon).load(station.IconUrl).into(holder.icon);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return stations.size();
        }
    }

    class StationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textName, textCountry;
        ImageView icon;

        StationViewHolder(View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.textStationItemName);
            textCountry = itemView.findViewById(R.id.textStationItemCountry);
            icon = itemView.findViewById(R.id.imageStationItemIcon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION while the list is changing; such taps are
            // ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                play(stations.get(position));
            }
        }
    }
}
