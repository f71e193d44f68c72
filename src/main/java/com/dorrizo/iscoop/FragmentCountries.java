/*
 * Shows a list of country categories decoded from a downloaded JSON result and turns a tapped
 * country into a station search. onCreateView builds the RecyclerView with an ItemAdapterCategory
 * whose click listener records the category and calls ClickOnItem, and it hooks pull-to-refresh to
 * DownloadUrl. RefreshListGui decodes getUrlResult, drops rarely used countries when filtering is
 * on, and hands the rest to the adapter. ClickOnItem form-encodes the tapped name, maps it through
 * convertToCountryCode's lookup table to a short code, and appends that code to the base address
 * from SetBaseSearchLink before passing the endpoint to the activity's Search. The base address
 * and the filter switch are read only at tap and refresh time, so changes to them apply from the
 * next tap or refresh.
 */
package com.dorrizo.iscoop;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorrizo.iscoop.adapters.ItemAdapterCategory;
import com.dorrizo.iscoop.data.DataCategory;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Relies on FragmentBase for getUrlResult, DownloadUrl and customToast, and overrides its
 * RefreshListGui and DownloadFinished hooks to fill the list and stop the refresh spinner.
 */
public class FragmentCountries extends FragmentBase {

    private static final String TAG = "FragmentCountries";

    /**
     * Assigned by the click listener just before ClickOnItem runs, so it holds the most recently
     * tapped category; it stays null until the first tap.
     */
    DataCategory mCategory;

    /**
     * Null until onCreateView runs, which is why RefreshListGui returns early when it is missing.
     */
    private RecyclerView rvCategories;
    /**
     * Prefix of every search path. With the empty default, a tap on a country that maps to "fr"
     * builds the path "/fr".
     */
    private String baseSearchAddress = "";
    /**
     * Stays null when the inflated layout has no view with the swiperefresh id, hence the null
     * checks in onCreateView and DownloadFinished.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read only inside RefreshListGui, so a call to EnableSingleUseFilter changes nothing on
     * screen until the list is refreshed again.
     */
    private boolean singleUseFilter = false;

    /**
     * Loaded lazily on the first RefreshListGui that finds the list view, then reused for later
     * refreshes.
     */
    private SharedPreferences sharedPref = null;

    /**
     * Stored as given; ClickOnItem adds "/" and the code after it, so a value ending in "/" would
     * produce two slashes in the path.
     */
    public void SetBaseSearchLink(String baseSearchURL) {
        baseSearchAddress = baseSearchURL;
    }

    /**
     * The catch covers the checked UnsupportedEncodingException that URLEncoder.encode declares,
     * plus anything thrown while building or starting the search. Any such failure shows the
     * "station not available" toast and logs the stack trace, and no search is started.
     */
    void ClickOnItem(DataCategory category) {
        ActivityMain activity = ((ActivityMain)getActivity());
        try {
            // The name is form-encoded before the lookup, and convertToCountryCode depends on that
            // form. If this encoding is dropped or changed, the "+" and "%xx" keys stop matching
            // and names go through unconverted. Some keys are written as plain names: a name with
            // no encoded key is looked up as it is, and stays encoded if that finds none either.
            String value = URLEncoder.encode(category.Name, "utf-8");
            // Fallback example: "Bulgaria. Sofia" encodes to "Bulgaria.+Sofia", because URLEncoder
            // leaves the dot as it is. That encoded form has no key, so the first test holds; the
            // plain name does match a key, so the plain name is used and the tap resolves to "bg".
            if (convertToCountryCode(value).equals(value) && !convertToCountryCode(category.Name).equals(category.Name)) {
                value = category.Name;
            }
            // convertToCountryCode runs again on the chosen value, so value itself is never
            // overwritten with the code. For "New Zealand" the path becomes baseSearchAddress +
            // "/nz", and getWebserviceEndpoint receives it together with the activity before it
            // goes to Search.
            activity.Search(CRBServerManager.getWebserviceEndpoint(activity, baseSearchAddress + "/" + convertToCountryCode(value)));
        } catch (Exception ex) {
            // Reached also when getActivity() returned null above, because the cast and the call
            // to Search then throw NullPointerException inside the try.
            String string = getActivity().getResources().getString(R.string.countryStationNotAvailable);
            customToast(string);
            ex.printStackTrace();
        }
    }

    @Override
    protected void RefreshListGui() {
        // Guards calls made before onCreateView, for example from a download that finishes before
        // the view exists; without it the adapter lookup below would throw.
        if(rvCategories == null) {
            return;
        }

        Context context = getContext();
        if(sharedPref == null) {
            sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // The preference defaults to false when it has never been set, so by default only
        // singleUseFilter decides whether small countries are hidden.
        boolean singleUseTagsFlag = sharedPref.getBoolean("single_use_tags", false);

        // The whole result is decoded again on every refresh; targetList is rebuilt from scratch,
        // so nothing filtered out earlier carries over.
        ArrayList<DataCategory> sourceList = DataCategory.DecodeJson(getUrlResult());
        ArrayList<DataCategory> targetList = new ArrayList<>();
        for(DataCategory category : sourceList) {
            //country needs to have 3 or more stations to be visible in this list.
            if(singleUseFilter && !singleUseTagsFlag && (category.UsedCount < 3)) {
                continue;
            }
            targetList.add(category);
        }

        // The cast holds because onCreateView installs an ItemAdapterCategory before it calls this
        // method, and rvCategories is only set there.
        ItemAdapterCategory itemAdapterCategory = ((ItemAdapterCategory)rvCategories.getAdapter());
        itemAdapterCategory.updateList(targetList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The adapter is created before the view is inflated and starts empty; the RefreshListGui
        // call at the end of onCreateView fills it.
        ItemAdapterCategory itemAdapterCategory = new ItemAdapterCategory(R.layout.radio_list_item_countries);
        itemAdapterCategory.setCategoryClickListener(new ItemAdapterCategory.CategoryClickListener() {
            @Override
            public void onCategoryClick(DataCategory category) {
                // mCategory is recorded before the search is attempted, so it reflects the tap
                // even when ClickOnItem ends in the error toast.
                mCategory = category;
                ClickOnItem(category);
            }
        });

        // Set the adapter
        View view = inflater.inflate(R.layout.radio_fragment_stations_remote, container, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // The countries list reuses the stations layout and its recyclerViewStations id, with its
        // own item layout supplied through the adapter.
        rvCategories = view.findViewById(R.id.recyclerViewStations);
        rvCategories.setAdapter(itemAdapterCategory);
        rvCategories.setLayoutManager(layoutManager);

        swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner that the pull gesture starts is cleared by DownloadFinished, not
                    // here.
                    DownloadUrl(true, false);
                }
            });
        }

        // rvCategories is already assigned at this point, so the early return does not trigger and
        // the list shows whatever result the base class currently holds.
        RefreshListGui();

        return view;
    }

    public void EnableSingleUseFilter(boolean enable) {
        singleUseFilter = enable;
    }

    /**
     * Every check runs, with no else and no early return, so when two keys equal the same value
     * the later one decides the result. Comparison is exact and case-sensitive, which is why
     * "BURUNDI" needs its own key beside "Burundi". A null value throws NullPointerException at
     * the first equals call.
     */
    public String convertToCountryCode(String value) {
        // The value arriving here is form-encoded by ClickOnItem (the plain name when only a plain
        // key matches it), so most keys are written in that encoded form. Spaces become "+", "&"
        // becomes "%26", parentheses become "%28"/"%29", and non-ASCII letters become UTF-8
        // percent escapes. For example,
        // "Costa Rica" arrives as "Costa+Rica" and maps to "cr", and "España" arrives as
        // "Espa%C3%B1a" and maps to "es". A name matching no key is returned unchanged, so the
        // encoded name itself becomes the path segment.
        String value2 = value;

        //handle special cases
        if (value.equals("Afghanistan")) value2 = "af";
        if (value.equals("Alaska")) value2 = "us";
        if (value.equals("Albania")) value2 = "al";
        if (value.equals("Algeria")) value2 = "dz";
        if (value.equals("America")) value2 = "us";
        // Encoded keys such as this one sit among plain ones; "American Samoa" arrives from
        // ClickOnItem as "American+Samoa" and matches here directly.
        if (value.equals("American+Samoa")) value2 = "as";
        if (value.equals("Andorra")) value2 = "ad";
        if (value.equals("Angola")) value2 = "ao";
        if (value.equals("Anguilla")) value2 = "ai";
        if (value.equals("Antigua & Barbuda")) value2 = "ag";
        if (value.equals("Argentin")) value2 = "ar";
        if (value.equals("Argentina")) value2 = "ar";
        if (value.equals("Armenia")) value2 = "am";
        if (value.equals("Aruba")) value2 = "aw";
        if (value.equals("Australia")) value2 = "au";
        if (value.equals("Austria")) value2 = "at";
        if (value.equals("Azerbaijan")) value2 = "az";
        if (value.equals("Bahamas")) value2 = "bs";
        if (value.equals("Bahrain")) value2 = "bh";
        if (value.equals("Bangladesh")) value2 = "bd";
        if (value.equals("Barbados")) value2 = "bb";
        // Keys that still contain spaces are reached only through the plain-name fallback in
        // ClickOnItem. "Basque Country" encodes to "Basque+Country", which has no key, so the
        // plain name is looked up and resolves to "es".
        if (value.equals("Basque Country")) value2 = "es";
        if (value.equals("Belarus")) value2 = "by";
        if (value.equals("Belgique")) value2 = "be";
        if (value.equals("Belgium")) value2 = "be";
        if (value.equals("Bermuda")) value2 = "bm";
        if (value.equals("Bolivia")) value2 = "bo";
        // Parentheses in a name arrive encoded as "%28" and "%29", so this key matches the
        // form-encoded "Bolivia (Plurinational State of)".
        if (value.equals("Bolivia+%28Plurinational+State+of%29")) value2 = "bo";
        if (value.equals("Bosnia and Herzegovina")) value2 = "ba";
        if (value.equals("Botswana")) value2 = "bw";
        if (value.equals("Brazil")) value2 = "br";
        if (value.equals("Brunei")) value2 = "bn";
        if (value.equals("Bulgaria")) value2 = "bg";
        if (value.equals("Bulgaria. Sofia")) value2 = "bg";
        if (value.equals("Burkina Faso")) value2 = "bf";
        if (value.equals("Burundi")) value2 = "bi";
        if (value.equals("Cape Verde")) value2 = "cv";
        if (value.equals("Catalonia")) value2 = "es";
        if (value.equals("Cayman Islands")) value2 = "ky";
        if (value.equals("Chile")) value2 = "cl";
        if (value.equals("China")) value2 = "cn";
        if (value.equals("Colombia")) value2 = "co";
        if (value.equals("Cook Islands")) value2 = "ck";
        if (value.equals("Costa Rica")) value2 = "cr";
        if (value.equals("Croatia")) value2 = "hr";
        if (value.equals("Cuba")) value2 = "cu";
        if (value.equals("Cyprus")) value2 = "cy";
        if (value.equals("Czech Republic")) value2 = "cz";
        if (value.equals("Danish")) value2 = "dk";
        if (value.equals("Democratic Republic of the Congo")) value2 = "cd";
        if (value.equals("Denmark")) value2 = "dk";
        if (value.equals("Deutschland (Germany)")) value2 = "de";
        if (value.equals("DNR")) value2 = "dn";
        if (value.equals("Dominica")) value2 = "dm";
        if (value.equals("Dominican Republic")) value2 = "do";
        if (value.equals("Ecuador")) value2 = "ec";
        if (value.equals("Egypt")) value2 = "eg";
        if (value.equals("El Salvador")) value2 = "sv";
        if (value.equals("England")) value2 = "uk";
        if (value.equals("España")) value2 = "es";
        if (value.equals("Estonia")) value2 = "ee";
        if (value.equals("Faroe Islands")) value2 = "fo";
        if (value.equals("Fiji")) value2 = "fj";
        if (value.equals("Finland")) value2 = "fi";
        if (value.equals("France")) value2 = "fr";
        if (value.equals("French Guiana")) value2 = "gf";
        if (value.equals("French Polynesia")) value2 = "pf";
        if (value.equals("French Southern Territories")) value2 = "tf";
        if (value.equals("Gabon")) value2 = "ga";
        if (value.equals("Gambia")) value2 = "gm";
        if (value.equals("Georgia")) value2 = "ge";
        if (value.equals("Germany")) value2 = "de";
        if (value.equals("Ghana")) value2 = "gh";
        if (value.equals("Gibraltar")) value2 = "gi";
        if (value.equals("Greece")) value2 = "gr";
        if (value.equals("Greenland")) value2 = "gl";
        if (value.equals("Grenada")) value2 = "gd";
        if (value.equals("Guadeloupe")) value2 = "gp";
        if (value.equals("Guam")) value2 = "gu";
        if (value.equals("Guatemala")) value2 = "gt";
        if (value.equals("Guernsey")) value2 = "gg";
        if (value.equals("Guinea")) value2 = "gn";
        if (value.equals("Guinea-Bissau")) value2 = "gw";
        if (value.equals("Guyana")) value2 = "gy";
        if (value.equals("Haiti")) value2 = "ht";
        if (value.equals("Honduras")) value2 = "hn";
        if (value.equals("Heard Island and McDonald Islands")) value2 = "hm";
        if (value.equals("Hong Kong")) value2 = "hk";
        if (value.equals("Hong Kong, SAR of China")) value2 = "hk";
        if (value.equals("Hungary")) value2 = "hu";
        if (value.equals("Iceland")) value2 = "is";
        if (value.equals("India")) value2 = "in";
        if (value.equals("Indonesia")) value2 = "id";
        if (value.equals("Iran")) value2 = "ir";
        if (value.equals("Iraq")) value2 = "iq";
        if (value.equals("Ireland")) value2 = "ie";
        if (value.equals("Isle of Man")) value2 = "im";
        if (value.equals("Israel")) value2 = "il";
        if (value.equals("Italy")) value2 = "it";
        if (value.equals("Ivory Coast")) value2 = "ci";
        if (value.equals("Jamaica")) value2 = "jm";
        if (value.equals("Japan")) value2 = "jp";
        if (value.equals("Jersey")) value2 = "je";
        if (value.equals("Jordan")) value2 = "jo";
        if (value.equals("Kazakhstan")) value2 = "kz";
        if (value.equals("Kenya")) value2 = "ke";
        if (value.equals("Kiribati")) value2 = "ki";
        if (value.equals("Kosovo")) value2 = "xk";
        if (value.equals("Kuwait")) value2 = "kw";
        if (value.equals("Kyrgyzstan")) value2 = "kg";
        if (value.equals("Laos")) value2 = "la";
        if (value.equals("Latvia")) value2 = "lv";
        if (value.equals("Lebanon")) value2 = "lb";
        if (value.equals("Lesotho")) value2 = "ls";
        if (value.equals("Liberia")) value2 = "lr";
        if (value.equals("Libya")) value2 = "ly";
        if (value.equals("Liechtenstein")) value2 = "li";
        if (value.equals("Lithuania")) value2 = "lt";
        if (value.equals("Luxembourg")) value2 = "lu";
        if (value.equals("Macau")) value2 = "mo";
        if (value.equals("Macao, SAR of China")) value2 = "mo";
        if (value.equals("Macedonia")) value2 = "mk";
        if (value.equals("Madagascar")) value2 = "mg";
        if (value.equals("Malawi")) value2 = "mw";
        if (value.equals("Malaysia")) value2 = "my";
        if (value.equals("Maldives")) value2 = "mv";
        if (value.equals("Mali")) value2 = "ml";
        if (value.equals("Malta")) value2 = "mt";
        if (value.equals("Marshall Islands")) value2 = "mh";
        if (value.equals("Martinique")) value2 = "mq";
        if (value.equals("Mauritania")) value2 = "mr";
        if (value.equals("Mauritius")) value2 = "mu";
        if (value.equals("Mayotte")) value2 = "yt";
        if (value.equals("Mexico")) value2 = "mx";
        if (value.equals("Micronesia")) value2 = "fm";
        if (value.equals("Moldova")) value2 = "md";
        if (value.equals("Monaco")) value2 = "mc";
        if (value.equals("Mongolia")) value2 = "mn";
        if (value.equals("Montenegro")) value2 = "me";
        if (value.equals("Montserrat")) value2 = "ms";
        if (value.equals("Morocco")) value2 = "ma";
        if (value.equals("Mozambique")) value2 = "mz";
        if (value.equals("Myanmar")) value2 = "mm";
        if (value.equals("Namibia")) value2 = "na";
        if (value.equals("Nauru")) value2 = "nr";
        if (value.equals("Nepal")) value2 = "np";
        if (value.equals("Netherlands")) value2 = "nl";
        if (value.equals("New Caledonia")) value2 = "nc";
        if (value.equals("New Zealand")) value2 = "nz";
        if (value.equals("Nicaragua")) value2 = "ni";
        if (value.equals("Niger")) value2 = "ne";
        if (value.equals("Nigeria")) value2 = "ng";
        if (value.equals("Niue")) value2 = "nu";
        if (value.equals("Norfolk Island")) value2 = "nf";
        if (value.equals("North Korea")) value2 = "kp";
        if (value.equals("Northern Mariana Islands")) value2 = "mp";
        if (value.equals("Norway")) value2 = "no";
        if (value.equals("Oman")) value2 = "om";
        if (value.equals("Pakistan")) value2 = "pk";
        if (value.equals("Palau")) value2 = "pw";
        if (value.equals("Palestine")) value2 = "ps";
        if (value.equals("Panama")) value2 = "pa";
        if (value.equals("Papua New Guinea")) value2 = "pg";
        if (value.equals("Paraguay")) value2 = "py";
        if (value.equals("Peru")) value2 = "pe";
        if (value.equals("Philippines")) value2 = "ph";
        if (value.equals("Pitcairn")) value2 = "pn";
        if (value.equals("Poland")) value2 = "pl";
        if (value.equals("Portugal")) value2 = "pt";
        if (value.equals("Puerto Rico")) value2 = "pr";
        if (value.equals("Qatar")) value2 = "qa";
        if (value.equals("Republic of the Congo")) value2 = "cg";
        if (value.equals("Réunion")) value2 = "re";
        if (value.equals("Romania")) value2 = "ro";
        if (value.equals("Russian Federation")) value2 = "ru";
        if (value.equals("Russia")) value2 = "ru";
        if (value.equals("Rwanda")) value2 = "rw";
        if (value.equals("Saint Barthélemy")) value2 = "bl";
        if (value.equals("Saint Helena")) value2 = "sh";
        if (value.equals("Saint Kitts and Nevis")) value2 = "kn";
        if (value.equals("Saint Lucia")) value2 = "lc";
        if (value.equals("Saint Martin (French part)")) value2 = "mf";
        if (value.equals("Saint Pierre and Miquelon")) value2 = "pm";
        if (value.equals("Saint Vincent and the Grenadines")) value2 = "vc";
        if (value.equals("Samoa")) value2 = "ws";
        if (value.equals("San Marino")) value2 = "sm";
        if (value.equals("Sao Tome and Principe")) value2 = "st";
        if (value.equals("Saudi Arabia")) value2 = "sa";
        if (value.equals("Senegal")) value2 = "sn";
        if (value.equals("Serbia")) value2 = "rs";
        if (value.equals("Seychelles")) value2 = "sc";
        if (value.equals("Sierra Leone")) value2 = "sl";
        if (value.equals("Singapore")) value2 = "sg";
        if (value.equals("Sint Maarten (Dutch part)")) value2 = "sx";
        if (value.equals("Slovakia")) value2 = "sk";
        if (value.equals("Slovenia")) value2 = "si";
        if (value.equals("Solomon Islands")) value2 = "sb";
        if (value.equals("Somalia")) value2 = "so";
        if (value.equals("South Africa")) value2 = "za";
        if (value.equals("South Korea")) value2 = "kr";
        if (value.equals("South Sudan")) value2 = "ss";
        if (value.equals("Spain")) value2 = "es";
        if (value.equals("Sri Lanka")) value2 = "lk";
        if (value.equals("Sudan")) value2 = "sd";
        if (value.equals("Suriname")) value2 = "sr";
        if (value.equals("Swaziland")) value2 = "sz";
        if (value.equals("Sweden")) value2 = "se";
        if (value.equals("Switzerland")) value2 = "ch";
        if (value.equals("Syria")) value2 = "sy";
        if (value.equals("Taiwan")) value2 = "tw";
        if (value.equals("Tajikistan")) value2 = "tj";
        if (value.equals("Tanzania")) value2 = "tz";
        if (value.equals("Thailand")) value2 = "th";
        if (value.equals("Timor-Leste")) value2 = "tl";
        if (value.equals("Togo")) value2 = "tg";
        if (value.equals("Tokelau")) value2 = "tk";
        if (value.equals("Tonga")) value2 = "to";
        if (value.equals("Trinidad and Tobago")) value2 = "tt";
        if (value.equals("Tunisia")) value2 = "tn";
        if (value.equals("Turkey")) value2 = "tr";
        if (value.equals("Turkmenistan")) value2 = "tm";
        if (value.equals("Turks and Caicos Islands")) value2 = "tc";
        if (value.equals("Tuvalu")) value2 = "tv";
        if (value.equals("Uganda")) value2 = "ug";
        if (value.equals("Ukraine")) value2 = "ua";
        if (value.equals("United Arab Emirates")) value2 = "ae";
        if (value.equals("United Kingdom")) value2 = "gb";
        if (value.equals("United States")) value2 = "us";
        if (value.equals("United States of America")) value2 = "us";
        if (value.equals("United States Minor Outlying Islands")) value2 = "um";
        if (value.equals("Uruguay")) value2 = "uy";
        if (value.equals("Uzbekistan")) value2 = "uz";
        if (value.equals("Vanuatu")) value2 = "vu";
        if (value.equals("Vatican City")) value2 = "va";
        if (value.equals("Venezuela")) value2 = "ve";
        if (value.equals("Vietnam")) value2 = "vn";
        if (value.equals("Wallis and Futuna")) value2 = "wf";
        if (value.equals("Western Sahara")) value2 = "eh";
        if (value.equals("Yemen")) value2 = "ye";
        if (value.equals("Zambia")) value2 = "zm";
        if (value.equals("Zimbabwe")) value2 = "zw";
        if (value.equals("USA")) value2 = "us";
        if (value.equals("US")) value2 = "us";

        //edge cases
        if (value.equals("Nl")) value2 = "ni";
        if (value.equals("Éire")) value2 = "ie";
        if (value.equals("Göppingen")) value2 = "de";
        // This repeats the earlier "Réunion" key with the same code, as the "Saint Vincent and the
        // Grenadines" key further down does, so the extra match does not change the result.
        if (value.equals("Réunion")) value2 = "re";
        if (value.equals("Spain, España")) value2 = "es";
        if (value.equals("Tu")) value2 = "tu";
        if (value.equals("Türkmenistan")) value2 = "tm";
        if (value.equals("UK INDIA PAKISTAN Bangladesh")) value2 = "uk";
        if (value.equals("US Virgin Islands")) value2 = "us";
        if (value.equals("Ελλάδα,Greece")) value2 = "gr";
        if (value.equals("BURUNDI")) value2 = "bi";
        if (value.equals("Saint Vincent and the Grenadines")) value2 = "vc";
        if (value.equals("Россия")) value2 = "ru";
        // This key catches the encoded "Antigua & Barbuda", so ClickOnItem never falls back to the
        // plain-name key above, which would give the same "ag".
        if (value.equals("Antigua+%26+Barbuda")) value2 = "ag";
        if (value.equals("Array")) value2 = "gb";
        if (value.equals("Bonaire")) value2 = "bq";
        if (value.equals("Bosnia+and+Herzegovina")) value2 = "ba";
        if (value.equals("Brunei+Darussalam")) value2 = "bn";
        if (value.equals("Burkina+Faso")) value2 = "bf";
        if (value.equals("Cabada")) value2 = "us";
        // Form encoding leaves "Canada" unchanged, so this single key serves both the encoded and
        // the plain lookup.
        if (value.equals("Canada")) value2 = "ca";
        if (value.equals("Costa+Rica")) value2 = "cr";
        if (value.equals("Czech+Republic")) value2 = "cz";
        if (value.equals("Dominican+Republic")) value2 = "do";
        if (value.equals("Espa%C3%B1a")) value2 = "es";
        if (value.equals("El+Salvador")) value2 = "sv";
        if (value.equals("Faroe+Islands")) value2 = "fo";
        if (value.equals("Iran+%28Islamic+Republic+of%29")) value2 = "ir";
        if (value.equals("Italia")) value2 = "it";
        if (value.equals("Macedonia+%28the+former+Yugoslav+Republic+of%29")) value2 = "mk";
        if (value.equals("New+Zealand")) value2 = "nz";
        if (value.equals("Papua+New+Guinea")) value2 = "pg";
        if (value.equals("Russian+Federation")) value2 = "ru";
        if (value.equals("Saudi+Arabia")) value2 = "sa";
        if (value.equals("South+Africa")) value2 = "za";
        if (value.equals("Sri+Lanka")) value2 = "lk";
        if (value.equals("Trinidad+and+Tobago")) value2 = "tt";
        if (value.equals("Turks+%26+Caicos+Islands")) value2 = "tc";
        if (value.equals("United+Arab+Emirates")) value2 = "ae";
        if (value.equals("United+Kingdom")) value2 = "gb";
        // Matching is whole-string equality, not a prefix test, so a longer name that begins with
        // this key does not match it and comes back unchanged.
        if (value.equals("United+Kingdom+of+Great+Britain+and+Northern+Irela")) value2 = "gb";
        if (value.equals("United+States")) value2 = "us";
        if (value.equals("United+States+Minor+Outlying+Islands")) value2 = "um";
        if (value.equals("United+States+of+America")) value2 = "us";
        if (value.equals("Venezuela+%28Bolivarian+Republic+of%29")) value2 = "ve";

        // An unmatched value comes back as it arrived; for a form-encoded name, ClickOnItem then
        // uses that encoded text itself as the path segment.
        return value2;
    }

    @Override
    protected void DownloadFinished() {
        // The null check matches the layouts without a swiperefresh view. Setting refreshing to
        // false stops the spinner that a pull in onCreateView's listener started.
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
