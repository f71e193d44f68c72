/*
 * Keeps process-wide shout box state: the app Context, the current Activity, a ViewPager, names,
 * details of the topic being viewed, attachment data and a message count. Every field is static,
 * so the lazily created instance from getInstance serves only as the receiver for the setters,
 * which write the shared static fields, while the matching static getters read them without any
 * instance. A value once set is seen by every caller until it is overwritten, and a getter called
 * before its setter returns the field's default. Only getInstance is synchronized; the setters and
 * getters are not.
 */
package com.dorrizo.shoutbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

public class ShoutBoxUtils {

    /**
     * Created on the first getInstance call and reused afterwards; it carries no state of its own.
     */
    private static ShoutBoxUtils mInstance;
    private static ViewPager viewPager;
    /**
     * These static references keep the Context and Activity passed in reachable until they are
     * replaced or the class is unloaded.
     */
    private static Context mContext;
    private static Activity mActivity;

    /**
     * These fields are public as well as static, so code can read or write them directly,
     * bypassing the setters and getters below.
     */
    public static String yourName;
    public static String friendName;

    public static String postTopic;
    public static String postTopicBy;
    public static String postTopicDateTime;
    public static String postTopicAvatar;
    public static String postTopicID;
    /**
     * Holds 0 until setFragmentID runs.
     */
    public static int fragmentID;
    public static String myUID;
    /**
     * Starts as "no", the only field here with a preset value other than its type's default.
     */
    public static String goToTopic = "no";
    public static String attachedPhoto;
    public static String attachedURL;
    public static Bitmap croptedBitmap;
    public static Uri croptedBitmapUri;
    public static String chatInboxMessageCount;


    /**
     * A boxed Boolean, so getLoadFromShoutBox returns null until a value is set; unboxing that
     * null into a boolean throws NullPointerException.
     */
    public static Boolean loadFromShoutBox;

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls still yield a
     * single instance.
     */
    public static synchronized ShoutBoxUtils getInstance() {
        if (mInstance == null) {
            mInstance = new ShoutBoxUtils();
        }
        return mInstance;
    }

    /**
     * Writes through this to a static field, so the new value replaces the one seen by every
     * caller, not just this instance.
     */
    public void setAppContext(Context mContext) {
        this.mContext = mContext;
    }

    public static Context getAppContext() {
        return mContext;
    }

    public void setMyActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public static Activity getMyActivity() {
        return mActivity;
    }

    public  void setPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public static ViewPager getPager() {
        return viewPager;
    }

    public void setYourName(String yourName) {
        this.yourName = yourName;
    }

    public static String getYourName() {
        return yourName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public static String getFriendName() {
        return friendName;
    }

    public void setpostTopic(String postTopic) {
        this.postTopic = postTopic;
    }

    public static String getpostTopic() {
        return postTopic;
    }

    public void setpostTopicBy(String postTopicBy) {
        this.postTopicBy = postTopicBy;
    }

    public static String getpostTopicBy() {
        return postTopicBy;
    }

    public void setpostTopicDateTime(String postTopicDateTime) {
        this.postTopicDateTime = postTopicDateTime;
    }

    public static String getpostTopicDateTime() {
        return postTopicDateTime;
    }

    public void setpostTopicAvatar(String postTopicAvatar) {
        this.postTopicAvatar = postTopicAvatar;
    }

    public static String getpostTopicAvatar() {
        return postTopicAvatar;
    }

    public void setpostTopicID(String postTopicID) {
        this.postTopicID = postTopicID;
    }

    public static String getpostTopicID() {
        return postTopicID;
    }

    public void setPostedByUID(String myUID) { this.myUID = myUID; }

    public static String getPostedByUID() {
        return myUID;
    }

    public void setFragmentID(int fragmentID) { this.fragmentID = fragmentID; }

    public static int getFragmentID() { return fragmentID; }

    public void setGoToTopic(String goToTopic) { this.goToTopic = goToTopic; }

    public static String getGoToTopic() { return goToTopic; }

    public void setAttachedPhoto(String attachedPhoto) { this.attachedPhoto = attachedPhoto; }

    public static String getAttachedPhoto() { return attachedPhoto; }

    public void setAttachedURL(String attachedURL) { this.attachedURL = attachedURL; }

    public static String getAttachedURL() { return attachedURL; }

    public void setCroptedBitmap(Bitmap croptedBitmap) { this.croptedBitmap = croptedBitmap; }

    public static Bitmap getCroptedBitmap() { return croptedBitmap; }

    public void setCroptedBitmapUri(Uri croptedBitmapUri) { this.croptedBitmapUri = croptedBitmapUri; }

    public static Uri getCroptedBitmapUri() { return croptedBitmapUri; }

    public void setChatInboxMessageCount(String chatInboxMessageCount) { this.chatInboxMessageCount = chatInboxMessageCount; }

    public static String getChatInboxMessageCount() { return chatInboxMessageCount; }

    public void setLoadFromShoutBox(Boolean yesNo) { this.loadFromShoutBox = yesNo; }

    public static Boolean getLoadFromShoutBox() { return loadFromShoutBox; }

}
