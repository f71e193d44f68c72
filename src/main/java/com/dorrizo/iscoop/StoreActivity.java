/*
 * Runs the in-app store screen. It styles the views, reads the current Firebase user and sets up a
 * BillingProcessor whose handler reacts to purchases. A completed purchase sets the matching
 * in-memory flag, adds reward points, writes a medal value under the user's ShoutBoxUsers node in
 * Firebase, stores a flag in the default SharedPreferences and then refreshes the views.
 * updateTextViews runs on billing init, history restore, resume and after purchases: it asks the
 * processor what is owned and builds status strings, which userGotPremiumAlready matches to update
 * preferences and labels. onClick ignores taps until billing has initialized, and re-applies a
 * medal instead of buying when the matching flag is already set.
 */
package com.dorrizo.iscoop;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Iterator;

public class StoreActivity extends Activity {

    // PRODUCT & SUBSCRIPTION IDENTIFIERS
    private static final String PRODUCT_ID_PREMIUM = "com.dorrizo.iscoop.premium";
    /**
     * In onProductPurchased each badge maps to a medal value written to Firebase and a points
     * reward: M5 gives "5" and 1000 points, M6 gives "6" and 1500, H8 gives "12" and 2000, while
     * premium gives "20" and 3000.
     */
    private static final String PRODUCT_ID_BADGE_M5 = "com.dorrizo.iscoop.badge_m5";
    private static final String PRODUCT_ID_BADGE_M6 = "com.dorrizo.iscoop.badge_m6";
    private static final String PRODUCT_ID_BADGE_H8 = "com.dorrizo.iscoop.badge_h8";
    /**
     * Used only for the subscription status label, the subscribe button and the subscription
     * details; subscribing grants no medal or points here.
     */
    private static final String SUBSCRIPTION_ID = "com.dorrizo.iscoop.iab.subs1";

    // Google merchant id
    private static final String MERCHANT_ID = "YOUR_MERCHANT_ID";

    // Google Play license key
    private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";

    // DEBUG TAG
    private static final String LOG_TAG = "iSCOOP_Store_iabv3";
    private static final String ACTIVITY_NUMBER = "activity_num";
    // SOME HELPER STUFF
    private BillingProcessor bp;
    /**
     * Set true once onBillingInitialized runs; while it is false, onClick refuses every action and
     * shows a toast instead.
     */
    private boolean readyToPurchase = false;

    /**
     * Both stay null if getInstance or getCurrentUser throws in onCreate, and mFirebaseUser is
     * also null when no user is signed in; every Firebase write below dereferences it for the uid.
     */
    FirebaseAuth mFirebaseAuth;
    FirebaseUser mFirebaseUser;

    /**
     * Set true only by onProductPurchased in this instance, except mIsPremiumApp, which
     * userGotPremiumAlready may also reload from the "mIsPremiumApp" preference; onClick reads
     * these flags to choose between re-applying a medal and starting a purchase.
     */
    boolean mIsPremiumApp = false;
    boolean mIsBadgeM5 = false;
    boolean mIsBadgeM6 = false;
    boolean mIsBadgeH8 = false;

    Button mGet_premium_button;
    TextView mTextMedal5;
    TextView mTextMedal6;
    TextView mTextMedalh8;
    TextView mTextmedal_admin;

    /**
     * Status sentences built by updateTextViews, such as "com.dorrizo.iscoop.badge_m5 is not
     * purchased"; userGotPremiumAlready compares them to exact literals, so the format string and
     * those literals must change together.
     */
    String mPremiumUser;
    String mBadgeM5;
    String mBadgeM6;
    String mBadgeH8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.store_main);

        // Fonts
        Typeface regular = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Bebas-Regular.otf");
        Typeface light = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Roboto-Light.otf");

        // set fonts
        ((TextView) findViewById(R.id.appNameStore)).setTypeface(regular);
        // Kept as a field because userGotPremiumAlready later replaces its text with the
        // activate-premium-badge string.
        mGet_premium_button = findViewById(R.id.get_premium_button);
        mGet_premium_button.setTypeface(regular);
        ((TextView) findViewById(R.id.textSupportOurApp)).setTypeface(regular);
        // The medal labels are fields so userGotPremiumAlready can swap in the activate-badge text
        // once the matching badge is owned.
        mTextMedal5 = findViewById(R.id.textMedal5);
        mTextMedal5.setTypeface(light);
        mTextMedal6 = findViewById(R.id.textMedal_6);
        mTextMedal6.setTypeface(light);
        mTextMedalh8 = findViewById(R.id.textMedal_h8);
        mTextMedalh8.setTypeface(light);
        mTextmedal_admin = findViewById(R.id.textmedal_admin);
        mTextmedal_admin.setTypeface(light);
        ((TextView) findViewById(R.id.textUsageOfPointsInfo)).setTypeface(light);

        // The Firebase lookup is wrapped so that a failure leaves the user fields null instead of
        // stopping the screen from opening.
        try{
            // Firebase instance variables
            mFirebaseAuth = FirebaseAuth.getInstance();
            mFirebaseUser = mFirebaseAuth.getCurrentUser();
        } catch (Exception e){
            e.getMessage();
        }

        // BILLING - Initialize Google Play BillingProcessor
        if(!BillingProcessor.isIabServiceAvailable(this)) {
            customToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }

        // The handler's callbacks come from the billing library, and onBillingInitialized is what
        // unlocks onClick.
        bp = new BillingProcessor(this, LICENSE_KEY, MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                // The four ids are distinct, so at most one branch runs per callback; any
                // exception, such as a null user at getUid, skips the rest of that branch and the
                // final refresh.
                try {
                    if (productId.equals(PRODUCT_ID_PREMIUM)){
                        mIsPremiumApp = true;
                        addPointsToServer(3000);
                        // Users points reward
                        FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/"+mFirebaseUser.getUid()+"/status/medal")
                                .setValue("20");
                        // commit writes synchronously, so the flag is stored before the views
                        // refresh.
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext());
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putBoolean("mIsPremiumApp", true);
                        editor.commit();
                    }
                    if (productId.equals(PRODUCT_ID_BADGE_M5)){
                        mIsBadgeM5 = true;
                        addPointsToServer(1000);
                        // Users points reward
                        FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/"+mFirebaseUser.getUid()+"/status/medal")
                                .setValue("5");
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext());
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putBoolean("mIsBadgeM5", true);
                        editor.commit();
                    }
                    if (productId.equals(PRODUCT_ID_BADGE_M6)){
                        mIsBadgeM6 = true;
                        // Users points reward
                        FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/"+mFirebaseUser.getUid()+"/status/medal")
                                .setValue("6");
                        // Here the medal is written before the points, so a failing medal write
                        // also skips the points reward.
                        addPointsToServer(1500);
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext());
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putBoolean("mIsBadgeM6", true);
                        editor.commit();
                    }
                    if (productId.equals(PRODUCT_ID_BADGE_H8)){
                        mIsBadgeH8 = true;
                        FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/"+mFirebaseUser.getUid()+"/status/medal")
                                .setValue("12");
                        addPointsToServer(2000);
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext());
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putBoolean("mIsBadgeH8", true);
                        editor.commit();
                    }
                    // Shows the new purchase in the labels and images.
                    updateTextViews();
                } catch (Exception e){
                    e.getMessage();
                }
            }


            @Override
            public void onBillingInitialized() {
                // From here on onClick accepts purchases, and the labels show current ownership.
                readyToPurchase = true;
                updateTextViews();
            }

            @Override
            public void onPurchaseHistoryRestored() {
                // Restored ownership is only logged here; the flags and preferences change through
                // updateTextViews.
                for(String sku : bp.listOwnedProducts())
                    Log.d(LOG_TAG, "Owned Managed Product: " + sku);
                for(String sku : bp.listOwnedSubscriptions())
                    Log.d(LOG_TAG, "Owned Subscription: " + sku);
                updateTextViews();
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
            }

        });
        // APPSFLYER
        AppsFlyerLib.getInstance().startTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the screen, so the labels follow purchases made or restored
        // while it was hidden.
        updateTextViews();
    }

    @Override
    public void onDestroy() {
        // Releases the billing connection before the activity is torn down.
        if (bp != null)
            bp.release();

        super.onDestroy();
    }

    /** BILLING - ActivityResult handling (if bp is not handling something - pass to super) */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flows started by bp.purchase and bp.subscribe return here; any result the processor
        // does not claim goes to the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    /** Inventory update (purchases) */
    private void updateTextViews() {
        try{
            ((TextView) findViewById(R.id.productIdTextView)).setText(String.format("%s is%s purchased", PRODUCT_ID_PREMIUM, bp.isPurchased(PRODUCT_ID_PREMIUM) ? "" : " not"));
            mPremiumUser = String.format("%s is%s purchased", PRODUCT_ID_PREMIUM, bp.isPurchased(PRODUCT_ID_PREMIUM) ? "" : " not");
            mBadgeM5 = String.format("%s is%s purchased", PRODUCT_ID_BADGE_M5, bp.isPurchased(PRODUCT_ID_BADGE_M5) ? "" : " not");
            mBadgeM6 = String.format("%s is%s purchased", PRODUCT_ID_BADGE_M6, bp.isPurchased(PRODUCT_ID_BADGE_M6) ? "" : " not");
            mBadgeH8 = String.format("%s is%s purchased", PRODUCT_ID_BADGE_H8, bp.isPurchased(PRODUCT_ID_BADGE_H8) ? "" : " not");
            // Must follow the four assignments above because it reads those strings; it catches
            // its own exceptions, so the subscription label below is still set.
            userGotPremiumAlready();
            ((TextView) findViewById(R.id.subscriptionIdTextView)).setText(String.format("%s is%s subscribed", SUBSCRIPTION_ID, bp.isSubscribed(SUBSCRIPTION_ID) ? "" : " not"));
        } catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Dispatches on the tapped view's id; any id not listed falls to default and does nothing.
     */
    public void onClick(View v) {
        if (!readyToPurchase) {
            customToast("Billing not initialized.");
            return;
        }
        switch (v.getId()) {
            case R.id.productDetailsButton:
                // The listing details are shown as the SkuDetails toString text, or as a fallback
                // message when they are null.
                SkuDetails details = bp.getPurchaseListingDetails(PRODUCT_ID_PREMIUM);
                String message = details != null ? details.toString() : "Failed to load SKU details";
                customToast(message);
                break;
            case R.id.consumeButton:
                // Consuming the premium product lets Play sell it again; the views refresh whether
                // or not this succeeds, and the toast shows only on success.
                Boolean consumed = bp.consumePurchase(PRODUCT_ID_PREMIUM);
                updateTextViews();
                if (consumed)
                    customToast("Successfully consumed");
                break;
            case R.id.subscribeButton:
                // Starts the subscription flow; its result comes back through onActivityResult and
                // the handler.
                bp.subscribe(this, SUBSCRIPTION_ID);
                break;
            case R.id.updateSubscriptionsButton:
                // Asks Google again for owned items; when this returns false, nothing is shown or
                // refreshed.
                boolean loadBillingState = bp.loadOwnedPurchasesFromGoogle();
                if (loadBillingState) {
                    customToast("Subscriptions updated.");
                    updateTextViews();
                }
                break;
            case R.id.subsDetailsButton:
                details = bp.getSubscriptionListingDetails(SUBSCRIPTION_ID);
                message = details != null ? details.toString() : "Failed to load subscription details";
                customToast(message);
                break;
            // IN APP PRODUCTS ****************************************************************************
            case R.id.get_premium_button:
                // A premium owner gets the "20" medal re-applied instead of a second purchase; a
                // new purchase reports back through onProductPurchased.
                if (mIsPremiumApp){ // Premium Member Badge
                    FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/"+mFirebaseUser.getUid()+"/status/medal")
                            .setValue("20");
                    customToast(getApplicationContext().getResources().getString(R.string.activatedPremiumBadge));
                }else{
                    bp.purchase(this, PRODUCT_ID_PREMIUM);
                }
                break;
            // The badge cases follow the same pattern, with medal values "5", "6" and "12".
            case R.id.btnLay_medal5:
                if (mIsBadgeM5){
                    FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/"+mFirebaseUser.getUid()+"/status/medal")
                            .setValue("5");
                    customToast(getApplicationContext().getResources().getString(R.string.activatedThisBadgeText));
                }else{
                    bp.purchase(this, PRODUCT_ID_BADGE_M5);
                }
                break;
            case R.id.btnLay_medal6:
                if (mIsBadgeM6){
                    FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/"+mFirebaseUser.getUid()+"/status/medal")
                            .setValue("6");
                    customToast(getApplicationContext().getResources().getString(R.string.activatedThisBadgeText));
                }else{
                    bp.purchase(this, PRODUCT_ID_BADGE_M6);
                }
                break;
            case R.id.btnLay_medal_h8:
                if (mIsBadgeH8){
                    FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/"+mFirebaseUser.getUid()+"/status/medal")
                            .setValue("12");
                    customToast(getApplicationContext().getResources().getString(R.string.activatedThisBadgeText));
                }else{
                    bp.purchase(this, PRODUCT_ID_BADGE_H8);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the toast from the custom layout and both fonts, inflating through
     * Utils.getAppActivity() rather than this activity; any failure, such as a null view, is
     * printed and no toast appears.
     */
    public void customToast (String message){
        try {
            LayoutInflater inflater = Utils.getAppActivity().getLayoutInflater();
            View layout = inflater.inflate(R.layout.radio_custom_toast,
                    (ViewGroup) Utils.getAppActivity().findViewById(R.id.custom_toast_container));

            // Fonts
            Typeface bebas = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Bebas-Regular.otf");
            Typeface roboto = Typeface.createFromAsset(Utils.getAppContext().getAssets(), "fonts/Roboto-Light.otf");
            TextView appNameToast = (TextView) layout.findViewById(R.id.appNameToast);
            TextView text = (TextView) layout.findViewById(R.id.text);
            appNameToast.setTypeface(bebas);
            text.setTypeface(roboto);
            text.setText(message);
            Toast toast = new Toast(getApplicationContext());
            // Anchored to the bottom and lifted 500 pixels.
            toast.setGravity(Gravity.BOTTOM, 0, 500);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Users points reward
    public void addPointsToServer(int rewardPoints){
        // Adds rewardPoints to the count in the "serverPoints" preference (default "0"), writes
        // the total as a string to the user's rewardPoints node, then stores "0" back in the
        // preference. For example, a stored "250" with a reward of 1000 writes "1250". A
        // non-numeric stored value or a null user throws; the exception is caught, and neither
        // write happens.
        try{
            String pointsOnServer = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("serverPoints","0");
            int userPoints = Integer.parseInt(pointsOnServer);
            userPoints += rewardPoints;
            int result = userPoints;
            String newPointsOnServer = String.valueOf(result);
            // Users points reward
            FirebaseDatabase.getInstance().getReference().child("ShoutBoxUsers/"+mFirebaseUser.getUid()+"/status/rewardPoints")
                    .setValue(newPointsOnServer);
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("serverPoints", "0");
            editor.commit();
        } catch (Exception e){
            e.getMessage();
        }
    }

    // If member got premium already
    private void userGotPremiumAlready(){
        // Reads the status strings from updateTextViews: for each owned item it stores the
        // matching true flag and relabels the control as an activate button, and for premium it
        // also swaps the header image. The strings must already be set, because a null one throws
        // and skips every later check.
        try{
            if (mPremiumUser.equals("com.dorrizo.iscoop.premium is purchased")){
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext());
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("mIsPremiumApp", true);
                editor.commit();
                ((ImageView) findViewById(R.id.free_or_premium)).setImageResource(R.drawable.iscoop_premium);
                // Activate premum button change text
                mGet_premium_button.setText(getApplicationContext().getResources().getString(R.string.activatePremiumBadgeText));
            }
            if (mBadgeM5.equals("com.dorrizo.iscoop.badge_m5 is purchased")){
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext());
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("mIsBadgeM5", true);
                editor.commit();
                mTextMedal5.setText(getApplicationContext().getResources().getString(R.string.activateThisBadgeText));
            }
            if (mBadgeM6.equals("com.dorrizo.iscoop.badge_m6 is purchased")){
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext());
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("mIsBadgeM6", true);
                editor.commit();
                mTextMedal6.setText(getApplicationContext().getResources().getString(R.string.activateThisBadgeText));
            }
            if (mBadgeH8.equals("com.dorrizo.iscoop.badge_h8 is purchased")){
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext());
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("mIsBadgeH8", true);
                editor.commit();
                mTextMedalh8.setText(getApplicationContext().getResources().getString(R.string.activateThisBadgeText));
            } else {
                // Reloads mIsPremiumApp from the stored flag, then shows the premium or free image
                // and hides the premium button for an owner.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext());
                mIsPremiumApp = prefs.getBoolean("mIsPremiumApp", false);
                ((ImageView) findViewById(R.id.free_or_premium)).setImageResource(mIsPremiumApp ? R.drawable.iscoop_premium : R.drawable.iscoop_free);
                findViewById(R.id.get_premium_button).setVisibility(mIsPremiumApp ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e){
            e.getMessage();
        }
    }
}
