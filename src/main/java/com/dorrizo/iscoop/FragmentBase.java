/*
 * Serves as the base for list fragments that download one URL and show the text. onCreate reads
 * the "url" argument and starts DownloadUrl at once, which fetches on a new thread with the
 * application's OkHttp client and posts back to the main looper. There a successful body is kept
 * in urlResult, and the subclass hooks RefreshListGui and DownloadFinished run if the fragment
 * still has a context. showingProgress remembers that the spinner should be on, so a view created
 * after the download started picks it up in onViewCreated.
 */
package com.dorrizo.iscoop;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A list screen fed by one address of the station server. The address comes in the arguments
 * under "url". The download runs off the main thread with the app's HTTP client; RefreshListGui
 * and DownloadFinished then run on the main thread.
 */
public class FragmentBase extends Fragment {

    private static final String TAG = "FragmentBase";

    private String url;
    /**
     * Last successful response body; a failed download keeps the earlier one.
     */
    private String urlResult;
    /**
     * True from a download started with progress until DownloadFinished, covering the time before
     * the view exists.
     */
    private boolean showingProgress;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
        }
        // Runs before onCreateView, so showProgress finds no view yet and onViewCreated turns the
        // spinner on later.
        DownloadUrl(false, true);
    }

    public String getUrlResult() {
        return urlResult;
    }

    /**
     * Downloads the list. Without forceUpdate a result already downloaded is shown again instead.
     * displayProgress shows the pull-to-refresh spinner while the download runs (a pull shows its
     * own).
     */
    public void DownloadUrl(boolean forceUpdate, boolean displayProgress) {
        // Without a url argument nothing is loaded and the hooks are not run from here.
        if (url == null) {
            return;
        }
        // A cached result skips the network and replays both hooks right away.
        if (!forceUpdate && urlResult != null) {
            RefreshListGui();
            DownloadFinished();
            return;
        }
        if (displayProgress) {
            showingProgress = true;
            showProgress(true);
        }

        final String address = url;
        // getActivity() must be non-null here, which holds while the fragment is attached.
        final OkHttpClient httpClient = ((iSCOOPGlobalApplication) getActivity().getApplication()).getHttpClient();
        new Thread() {
            @Override
            public void run() {
                String result = null;
                // try-with-resources closes the response; a non-2xx answer or an exception leaves
                // result null.
                try (Response response = httpClient.newCall(new Request.Builder().url(address).build()).execute()) {
                    if (response.isSuccessful()) {
                        result = response.body().string();
                    }
                } catch (Exception e) {
                    Log.w(TAG, "download of " + address + " failed: " + e);
                }
                final String downloaded = result;
                // Fields and views are touched only on the main thread, through this posted
                // runnable.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downloaded != null) {
                            // The body is stored even when the fragment has lost its context, so a
                            // later call without forceUpdate can reuse it.
                            urlResult = downloaded;
                        }
                        // A detached fragment keeps the data but skips the GUI hooks.
                        if (getContext() == null) {
                            return;
                        }
                        RefreshListGui();
                        DownloadFinished();
                    }
                });
            }
        }.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Turns the spinner back on for a download still running when the view is created.
        if (showingProgress) {
            showProgress(true);
        }
    }

    private void showProgress(boolean show) {
        if (getView() != null) {
            SwipeRefreshLayout swipeRefreshLayout = getView().findViewById(R.id.swiperefresh);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(show);
            }
        }
    }

    /**
     * Empty hook that subclasses override to rebuild their list from getUrlResult().
     */
    protected void RefreshListGui() {
    }

    /**
     * Stops the pull-to-refresh spinner. A failed download leaves getUrlResult() as it was (null
     * before any success).
     */
    protected void DownloadFinished() {
        showingProgress = false;
        showProgress(false);
    }

    public void customToast(String message) {
        try {
            LayoutInflater inflater = Utils.getAppActivity().getLayoutInflater();
            View layout = inflater.inflate(R.layout.radio_custom_toast, (ViewGroup) Utils.getAppActivity().findViewById(R.id.custom_toast_container));
            Typeface myface = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Bebas-Regular.otf");
            Typeface myface3 = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Roboto-Light.otf");
            TextView text = (TextView) layout.findViewById(R.id.appNameToast);
            TextView text1 = (TextView) layout.findViewById(R.id.text);
            text.setTypeface(myface);
            text1.setTypeface(myface3);
            text1.setText(message);

            Toast toast = new Toast(Utils.getAppContext());
            // Placed at the bottom and raised by a y offset of 500 pixels.
            toast.setGravity(Gravity.BOTTOM, 0, 500);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        } catch (Exception e) {
            // Any failure while building the toast is logged, and no toast is shown.
            Log.e("customToast", "" + e.getMessage());
        }
    }
}
