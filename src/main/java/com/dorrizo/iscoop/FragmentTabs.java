/*
 * Holds the stations tab's child fragments. onCreateView puts a countries list in tabsContainer,
 * and Search replaces it with a stations list on the child back stack. A back-press callback,
 * enabled only while that stack has entries, pops it, so Back returns to the countries before
 * leaving the tab.
 */
package com.dorrizo.iscoop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The stations tab: the countries list, and in its place the stations of a search
 * (ActivityMain.Search). Back returns from the stations to the countries.
 */
public class FragmentTabs extends Fragment {

    /**
     * Passed to each countries list through SetBaseSearchLink in onAttachFragment.
     */
    private static final String COUNTRY_SEARCH = "json/stations/bycountrycodeexact";

    /**
     * Starts disabled; the back stack listener switches it on whenever the child stack is not
     * empty.
     */
    private final OnBackPressedCallback backToCountries = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            getChildFragmentManager().popBackStack();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with this fragment as lifecycle owner, so it is removed along with the
        // fragment.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backToCountries);
        final FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                backToCountries.setEnabled(fragmentManager.getBackStackEntryCount() > 0);
            }
        });
        // Also set once now, since a restored child back stack may already have entries.
        backToCountries.setEnabled(fragmentManager.getBackStackEntryCount() > 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        // Adds the countries list only when there is no child yet, so a restored countries or
        // stations screen is not replaced.
        if (getChildFragmentManager().findFragmentById(R.id.tabsContainer) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.tabsContainer, listFragment(new FragmentCountries(),
                            CRBServerManager.getWebserviceEndpoint(getContext(), "json/countries")))
                    .commit();
        }
        return view;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof FragmentCountries) {
            ((FragmentCountries) childFragment).SetBaseSearchLink(COUNTRY_SEARCH);
            ((FragmentCountries) childFragment).EnableSingleUseFilter(true);
        }
    }

    /**
     * Shows the stations found at the endpoint in place of the countries.
     */
    public void Search(String endpoint) {
        // addToBackStack(null) is what enables the back callback and lets Back bring the countries
        // list back.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.tabsContainer, listFragment(new FragmentStations(), endpoint))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Puts the address under "url", the key FragmentBase reads in onCreate.
     */
    private static Fragment listFragment(FragmentBase fragment, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }
}
