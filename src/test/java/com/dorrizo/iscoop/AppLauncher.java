package com.dorrizo.iscoop;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app the way Android does, with Robolectric as the host: the host creates
 * iSCOOPGlobalApplication and the launcher ActivityMain, with the stubs/ station server running and
 * the server setting pointing at it. Prints the countries and station counts that ActivityMain
 * shows. Not part of the test suite; run it by name (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        TestHost.startStationServer();
        try {
            ActivityMain activity = TestHost.start(ActivityMain.class);
            RecyclerView list = activity.findViewById(R.id.recyclerViewStations);
            for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(25);
                TestHost.idle();
            }
            RecyclerView.Adapter adapter = list.getAdapter();
            System.out.println("ActivityMain shows " + adapter.getItemCount() + " countries:");
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                System.out.println("  " + ((TextView) holder.itemView.findViewById(R.id.textViewTop)).getText()
                        + ": " + ((TextView) holder.itemView.findViewById(R.id.textViewBottom)).getText() + " stations");
            }
        } finally {
            TestHost.finish();
        }
    }
}
