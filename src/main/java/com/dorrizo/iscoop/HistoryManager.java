package com.dorrizo.iscoop;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrizo.iscoop.data.DataRadioStation;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The stations played, newest first, each once. Kept as JSON in shared preferences so the list
 * survives a restart.
 */
public class HistoryManager {

    private static final String PREFS_NAME = "history";
    private static final String KEY_LIST = "list";

    private final SharedPreferences prefs;
    private final ArrayList<DataRadioStation> list;

    public HistoryManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        list = DataRadioStation.DecodeJson(prefs.getString(KEY_LIST, null));
    }

    public synchronized List<DataRadioStation> getList() {
        return new ArrayList<>(list);
    }

    /**
     * Puts the station at the front. An entry with the same uuid is moved, not repeated.
     */
    public synchronized void add(DataRadioStation station) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).StationUuid.equals(station.StationUuid)) {
                list.remove(i);
            }
        }
        list.add(0, station);

        JSONArray array = new JSONArray();
        for (DataRadioStation s : list) {
            array.put(s.toJson());
        }
        prefs.edit().putString(KEY_LIST, array.toString()).apply();
    }
}
