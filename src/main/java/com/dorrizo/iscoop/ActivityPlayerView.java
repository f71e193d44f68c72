/*
 * Shows the station that is playing (name, song title, transfer rate, icon and elapsed time) above
 * the signed-in user's saved station list, which is read from the Firebase Realtime Database under
 * "UserPlaylist/<uid>". A 2-second CountDownTimer copies the header fields from Utils and
 * PlayerServiceUtil. A FirebaseRecyclerAdapter binds each stored ShoutBoxUserPlaylist into a
 * MessageViewHolder, wires its play/stop and delete gestures, and starts a per-row timer that
 * marks the row as playing. Each bind also saves the row, holder and position into fields, which
 * the header play, forward and add buttons later read. onDestroy cancels every timer and detaches
 * the adapter, and a banner ad is loaded unless the premium preference is set.
 */
package com.dorrizo.iscoop;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.dorrizo.iscoop.data.DataRadioStation;
import com.dorrizo.shoutbox.ShoutBoxUserPlaylist;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the views plus the last-bound playlist row, which the adapter callbacks and the header
 * buttons share; all of them run on the main thread.
 */
public class ActivityPlayerView extends Activity {

    ImageButton mPlayPause;
    PlayerService playerService;
    ImageButton mAddToPlaylist;
    /**
     * Tap counter for the forward button: when the last bound position is 0, it makes every other
     * tap return early.
     */
    int clicked = 0;
    TextView mStationName;
    TextView mSongTitle, mkbps;
    TextView mAppVersion, mPlayingStatus;
    /**
     * hours, minutes and seconds are recomputed from the chronometer's elapsed time on each tick,
     * in the listener set in onCreate.
     */
    int hours;
    int minutes;
    int seconds;
    /**
     * Name of the station a row started, or "" after a row stops playback; setPlayButtonStatus
     * compares it with Utils.getStationName().
     */
    private String nowPlayingStation;

    /**
     * Created with the no-argument constructor while the activity is being built, so it posts to
     * the main thread; the add button posts runAutoSendPlaylist on it with a 200 ms delay.
     */
    public final Handler handlerSendPlaylist = new Handler();

    /**
     * Writes the current station as a new playlist entry for the signed-in user. push() makes a
     * fresh child key on every run, so running it twice stores two entries; the add button's check
     * against alreadyOnList is the only guard. Any exception, including one from a null user, ends
     * the run without a write.
     */
    public Runnable runAutoSendPlaylist = new Runnable() {
        public void run() {
            try {
                nowPlayingStation = Utils.getStationName();
                ShoutBoxUserPlaylist message = new ShoutBoxUserPlaylist(
                        mFirebaseUser.getUid(),
                        PlayerServiceUtil.getStationId(),
                        Utils.getStationName(),
                        Utils.getCurrentStationURL(),
                        PlayerServiceUtil.getStationIconUrl(),
                        mFirebaseUser.getEmail());
                // The path is whatever MESSAGES_CHILD holds at run time, which onCreate sets to
                // the current user's node.
                mFirebaseDatabaseReference.child(MESSAGES_CHILD)
                        .push().setValue(message);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    };

    public final Handler handlerCheckPlaylistUUID = new Handler();

    /**
     * Runs checkPlaylist, dropping any exception it throws.
     */
    public Runnable runAutoCheckPlaylistUUID = new Runnable() {
        public void run() {
            try {
                checkPlaylist();
            } catch (Exception e) {
                e.getMessage();
            }
        }
    };
    private static final String TAG = "ActivityPlayerView";
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mPlaylistRecyclerView;
    private FirebaseUser mFirebaseUser;
    private FirebaseAuth mFirebaseAuth;
    private AdapterView.OnItemClickListener listener;
    ImageButton mReturn;
    ImageButton mForward;
    ImageButton mPrevious;

    SeekBar simpleSeekBar;
    CircleImageView mAlbum_artwork;
    CircleImageView mUserAvatar;
    private String mAvatarURL;

    /**
     * Every bind resets this to -1; the forward button compares it with getPosistion.
     */
    private int selectedIndex;
    /**
     * Adapter position of the row bound most recently. That follows scrolling and data changes,
     * not the row the user tapped.
     */
    int getPosistion;
    private int state;
    /**
     * Static, so it outlives this activity. checkPlaylist sets it to the stationUuid of a stored
     * entry that matches the last bound row, and the add button compares it with the
     * "playingInfoStationUuid" preference.
     */
    static String alreadyOnList;
    /**
     * Only the timer from the latest bind; rowTimers keeps the timer of each holder.
     */
    CountDownTimer TimeCountSelector;
    /**
     * One timer per holder. Rebinding a recycled holder cancels its old timer and stores the new
     * one here, and onDestroy cancels all of them.
     */
    final Map<MessageViewHolder, CountDownTimer> rowTimers = new HashMap<>();
    /**
     * Header refresh timer started in onCreate and cancelled in onDestroy.
     */
    CountDownTimer getTimeCount;
    FrameLayout adContainerView;
    private DatabaseReference mFirebaseDatabaseReference;
    private FirebaseRecyclerAdapter<ShoutBoxUserPlaylist, ActivityPlayerView.MessageViewHolder>
            mFirebaseAdapter;
    Typeface myface;
    Typeface myface2;
    AdView mAdView;
    String version;
    /**
     * Static, so the row click listeners, which are anonymous classes, and any other instance of
     * this activity all use the chronometer of the latest onCreate.
     */
    static Chronometer playerViewChronoMeter;
    LinearLayout mPlayerViewMainLayOut;
    /**
     * Model and holder of the last bound row. Both stay null until the adapter binds its first
     * row, and the header play button and the forward button check for that.
     */
    ShoutBoxUserPlaylist getShoutBoxUserPlaylist;
    MessageViewHolder getViewHolder;

    public static final int DEFAULT_MSG_LENGTH_LIMIT = 300;
    /**
     * Static and reassigned in onCreate to "UserPlaylist/<uid>". It is rebuilt from the literal
     * each time, not appended to itself, so a second onCreate does not nest the path. The adapter,
     * every query and the push in runAutoSendPlaylist all read it.
     */
    public static String MESSAGES_CHILD = "UserPlaylist";

    /**
     * Order matters in this method: the window feature comes before setContentView, views come
     * before the timers that write to them, and MESSAGES_CHILD is set before the adapter binds its
     * query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // requestWindowFeature has to be called before setContentView, or the platform throws;
            // the try keeps that failure from stopping onCreate.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.getMessage();
        }
        setContentView(R.layout.radio_player_view);

        myface = Typeface.createFromAsset(getAssets(), "fonts/Bebas-Regular.otf");
        myface2 = Typeface.createFromAsset(getAssets(), "fonts/LeagueGothic-Regular.otf");

        adContainerView = findViewById(R.id.ad_view_container);

        mPlayingStatus = findViewById(R.id.playing_now);
        mPlayingStatus.setTypeface(myface2);
        mPlayingStatus.setText(Utils.getAppContext().getString(R.string.playerViewStatusPlaying));

        mStationName = findViewById(R.id.stationName);
        mStationName.setText(Utils.getStationName());
        mSongTitle = findViewById(R.id.songTitle);
        mSongTitle.setText(Utils.getMetaSongTitle());
        // A marquee only scrolls while its TextView is selected, which is why setSelected(true)
        // follows.
        mSongTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mSongTitle.setSelected(true);
        mSongTitle.setTypeface(myface);
        mkbps = findViewById(R.id.kbps);
        mkbps.setTypeface(myface);
        mAlbum_artwork = findViewById(R.id.album_artwork);
        mUserAvatar = findViewById(R.id.userAvatarPlayerView);

        // millisInFuture is the current epoch time in milliseconds, a value in the trillions, so
        // with a 2000 ms interval the timer in effect never finishes; it ticks every 2 s until
        // onDestroy cancels it. Each tick re-reads the song title, station name and transferred
        // bytes and reloads the icon through Glide.
        getTimeCount = new CountDownTimer(System.currentTimeMillis(), 2000) {
            public void onTick(long millisUntilFinished) {

                try {

                    mSongTitle.setText(Utils.getMetaSongTitle());
                    mStationName.setText(Utils.getStationName());
                    // The readable byte count gets "ps" appended so the label reads as a rate.
                    String KBPS = Utils.getReadableBytes(PlayerServiceUtil.getTransferredBytes()) + "ps";
                    mkbps.setText(KBPS);
                    Glide.with(Utils.getAppActivity()).load(PlayerServiceUtil.getStationIconUrl()).into(mAlbum_artwork);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFinish() {

            }
        }.start();

        playerViewChronoMeter = findViewById(R.id.playerChronometerView);
        playerViewChronoMeter.setTypeface(myface);

        // With no station icon URL, the logo is shown and the chronometer is not started here;
        // otherwise the icon is loaded and the chronometer runs with a plain "%s" format.
        if (PlayerServiceUtil.getStationIconUrl() == null) {
            mAlbum_artwork.setImageDrawable(ContextCompat.getDrawable(ActivityPlayerView.this, R.drawable.ic_logo_transparent));
        } else {
            Glide.with(Utils.getAppActivity()).load(PlayerServiceUtil.getStationIconUrl()).into(mAlbum_artwork);
            playerViewChronoMeter.start();
            playerViewChronoMeter.setFormat("%s");
        }

        /**
         * INITIALIZE FIREBASE AUTH
         * */
        try {
            mFirebaseAuth = FirebaseAuth.getInstance();
            mFirebaseUser = mFirebaseAuth.getCurrentUser();
            // Keeps the account photo URL, but the preference read just below is what is loaded
            // into the avatar.
            if (mFirebaseUser != null && mFirebaseUser.getPhotoUrl() != null) {
                mAvatarURL = mFirebaseUser.getPhotoUrl().toString();
            }

            // The avatar comes from the "mIsPlayerProfilePhoto" preference; onResume reloads it
            // from there as well.
            mAvatarURL = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext())
                    .getString("mIsPlayerProfilePhoto", "");
            Glide.with(Utils.getAppActivity()).load(mAvatarURL).into(mUserAvatar);


            // This must run before the adapter below is built, because the adapter query binds to
            // this path once. Without a user the path names no one's list, so no rows show.
            MESSAGES_CHILD = "UserPlaylist/" + (mFirebaseUser == null ? null : mFirebaseUser.getUid());
        } catch (Exception e) {
        }


        mPlaylistRecyclerView = findViewById(R.id.playerRecyclerView);


        // Reverse layout draws position 0 at the bottom, so later children of the node appear
        // above earlier ones; stackFromEnd anchors the rows to that end.
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setStackFromEnd(true);
        mLinearLayoutManager.setReverseLayout(true);
        mPlaylistRecyclerView.setLayoutManager(mLinearLayoutManager);


        Map<String, Long> values = new HashMap<>();
        values.put("friendly_msg_length", (long) DEFAULT_MSG_LENGTH_LIMIT);

        // Root reference; the adapter and the push in runAutoSendPlaylist both go to its
        // MESSAGES_CHILD child.
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        // This FirebaseUI adapter listens to the query, inflates radio_item_playlist for each row,
        // creates MessageViewHolder through its View constructor and calls populateViewHolder for
        // each bind.
        mFirebaseAdapter = new FirebaseRecyclerAdapter<ShoutBoxUserPlaylist,
                ActivityPlayerView.MessageViewHolder>(
                ShoutBoxUserPlaylist.class,
                R.layout.radio_item_playlist,
                MessageViewHolder.class,
                mFirebaseDatabaseReference.child(MESSAGES_CHILD)) {

            // Runs on every bind, including when a recycled holder is rebound during scrolling. It
            // overwrites the shared "last row" fields, so after scrolling they describe whichever
            // row was bound last.
            @Override
            protected void populateViewHolder(final MessageViewHolder viewHolder,
                                              final ShoutBoxUserPlaylist shoutBoxUserPlaylist, int position) {

                getViewHolder = viewHolder;
                getShoutBoxUserPlaylist = shoutBoxUserPlaylist;
                selectedIndex = -1;
                getPosistion = position;

                // These two typefaces shadow the activity fields of the same names and are loaded
                // from assets again on each bind.
                Typeface myface = Typeface.createFromAsset(getApplicationContext().getAssets(),
                        "fonts/Roboto-Light.otf");
                Typeface myface2 = Typeface.createFromAsset(getApplicationContext().getAssets(),
                        "fonts/Roboto-Medium.otf");

                viewHolder.mRadioStationName.setText(shoutBoxUserPlaylist.getRadioStationName());
                viewHolder.mRadioStationName.setTypeface(myface);

                viewHolder.mStationUrl.setText(shoutBoxUserPlaylist.getStationUrl());
                viewHolder.mStationUrl.setTypeface(myface2);

                // Tapping the icon runs a one-time query for every child under MESSAGES_CHILD
                // whose stationUuid equals this row's and removes each match, duplicates included.
                // The adapter then sees the removals and drops the rows.
                viewHolder.mStationIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FirebaseDatabase.getInstance().getReference().child(MESSAGES_CHILD).
                                orderByChild("stationUuid").equalTo(shoutBoxUserPlaylist.getStationUuid()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                                    try {
                                        dataSnapshot1.getRef().removeValue();
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                            }
                        });

                // A long press on the row background removes entries the same way as the icon tap.
                // Returning false reports the long press as not handled.
                viewHolder.mLayoutItemPlaylistBG.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        FirebaseDatabase.getInstance().getReference().child(MESSAGES_CHILD).
                                orderByChild("stationUuid").equalTo(shoutBoxUserPlaylist.getStationUuid()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                                    try {
                                        dataSnapshot1.getRef().removeValue();
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                        return false;
                    }
                });


                viewHolder.mLayoutStation.requestFocusFromTouch();
                // Tapping the row toggles playback. If neither PlayerServiceUtil nor MPDClient is
                // playing, it starts this row's stream; otherwise it stops whichever one is
                // playing, even when a different row is tapped, so switching stations takes two
                // taps.
                viewHolder.mLayoutStation.setOnClickListener(new View.OnClickListener() {
                   public void onClick(final View view) {
                       try {
                           if (!PlayerServiceUtil.isPlaying() && !MPDClient.isPlaying) {
                               // Chronometer.stop then start does not reset the base, so the shown
                               // time keeps counting from the earlier base.
                               playerViewChronoMeter.stop();
                               playerViewChronoMeter.start();
                               PlayerServiceUtil.play(shoutBoxUserPlaylist.getStationUrl(), shoutBoxUserPlaylist.
                                       getRadioStationName(), shoutBoxUserPlaylist.getStationUuid(), shoutBoxUserPlaylist.getStationIconUrl());

                               Utils.getInstance().setStationName(shoutBoxUserPlaylist.getRadioStationName());
                               nowPlayingStation = shoutBoxUserPlaylist.getRadioStationName();
                               viewHolder.mPlayPauseButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bigpause));

                               // Metadata for the new stream may not have arrived yet; the header
                               // timer rewrites these fields within 2 s.
                               mSongTitle.setText(Utils.getMetaSongTitle());
                               mStationName.setText(Utils.getStationName());
                               mPlayingStatus.setText(Utils.getAppContext().getString(R.string.playerViewStatusPlaying));

                               Glide.with(Utils.getAppActivity()).load(PlayerServiceUtil.getStationIconUrl()).into(mAlbum_artwork);
                            } else {
                               viewHolder.mPlayPauseButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.play_pause_selector));
                               nowPlayingStation = "";
                               // PlayerServiceUtil is checked first, so MPDClient is stopped only
                               // when the local player is not playing.
                               if (PlayerServiceUtil.isPlaying()) {
                                   PlayerServiceUtil.stop();

                               } else if (MPDClient.isPlaying) {
                                   MPDClient.Stop((Utils.getAppContext()));

                               }
                           }

                       } catch (Exception e) {
                           e.getMessage();
                       }
                   }
                });

                viewHolder.mPlayPauseButton.requestFocusFromTouch();
                // The row's own button uses the same toggle as the row tap above, with the same
                // stop-either-player rule.
                viewHolder.mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        try {
                            if (!PlayerServiceUtil.isPlaying() && !MPDClient.isPlaying) {
                                playerViewChronoMeter.stop();
                                playerViewChronoMeter.start();
                                PlayerServiceUtil.play(shoutBoxUserPlaylist.getStationUrl(), shoutBoxUserPlaylist.
                                        getRadioStationName(), shoutBoxUserPlaylist.getStationUuid(), shoutBoxUserPlaylist.getStationIconUrl());

                                Utils.getInstance().setStationName(shoutBoxUserPlaylist.getRadioStationName());
                                nowPlayingStation = shoutBoxUserPlaylist.getRadioStationName();
                                viewHolder.mPlayPauseButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bigpause));

                                mSongTitle.setText(Utils.getMetaSongTitle());
                                mStationName.setText(Utils.getStationName());
                                mPlayingStatus.setText(Utils.getAppContext().getString(R.string.playerViewStatusPlaying));

                                Glide.with(Utils.getAppActivity()).load(PlayerServiceUtil.getStationIconUrl()).into(mAlbum_artwork);
                            } else {
                                viewHolder.mPlayPauseButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.play_pause_selector));
                                nowPlayingStation = "";
                                if (PlayerServiceUtil.isPlaying()) {
                                    PlayerServiceUtil.stop();

                                } else if (MPDClient.isPlaying) {
                                    MPDClient.Stop((Utils.getAppContext()));

                                }
                            }

                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                });


                // Each bind starts another endless 2-second timer for this row and cancels the one
                // the holder ran for the row it showed before. The field keeps only the latest one,
                // rowTimers each holder's. A row counts as playing when its station name equals the
                // saved "playerViewPlayingInfoStation"; otherwise it shows the idle icon and
                // background.
                if (rowTimers.containsKey(viewHolder)) {
                    rowTimers.get(viewHolder).cancel();
                }
                TimeCountSelector = new CountDownTimer(System.currentTimeMillis(), 2000) {
                    public void onTick(long millisUntilFinished) {

                        try {
                            // The preference is read again on every tick, so a row changes to
                            // playing or idle within about 2 s of "playerViewPlayingInfoStation"
                            // changing. Exceptions, such as a row with no station name, are only
                            // printed.
                            String getPlayingInfoStation = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext())
                                    .getString("playerViewPlayingInfoStation", "");
                            if (shoutBoxUserPlaylist.getRadioStationName().equals(getPlayingInfoStation)) {
                                viewHolder.mPlayPauseButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bigpause));
                                viewHolder.mLayoutItemPlaylistBG.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.playlist_item_playing_bg));
                            } else {
                                viewHolder.mPlayPauseButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bigplay));
                                viewHolder.mLayoutItemPlaylistBG.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.playlist_item_selector));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    public void onFinish() {

                    }
                }.start();
                rowTimers.put(viewHolder, TimeCountSelector);

                // Rows without an icon URL get the logo explicitly; otherwise a recycled holder
                // would keep showing the previous row's icon.
                if (shoutBoxUserPlaylist.getStationIconUrl() == null) {
                    viewHolder.mStationIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_logo_transparent));
                } else {
                    Glide.with(getApplicationContext())
                            .load(shoutBoxUserPlaylist.getStationIconUrl())
                            .into(viewHolder.mStationIcon);
                }
            }
        };


        // Example: with 4 rows and the last fully visible position at 3, a new row at position 4
        // gives a count of 5. Since 4 >= 5 - 1 and 3 == 4 - 1, the list scrolls to 4. If the user
        // had scrolled back so that position 1 was last visible, it would not scroll.
        mFirebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);

                int friendlyMessageCount = mFirebaseAdapter.getItemCount();
                int lastVisiblePosition =
                        mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                // If the recycler view is initially being loaded or the
                // user is at the bottom of the list, scroll to the bottom
                // of the list to show the newly added entry.
                if (lastVisiblePosition == -1 ||
                        (positionStart >= (friendlyMessageCount - 1) &&
                                lastVisiblePosition == (positionStart - 1))) {
                    mPlaylistRecyclerView.scrollToPosition(positionStart);
                }
            }
        });

        mPlaylistRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Attaching the adapter is what makes the RecyclerView create rows and call
        // populateViewHolder.
        mPlaylistRecyclerView.setAdapter(mFirebaseAdapter);


        simpleSeekBar = findViewById(R.id.seekbar);
        // The chronometer ticks about once a second. Example: 3,725,000 ms elapsed gives hours 1,
        // minutes (3,725,000 - 3,600,000) / 60,000 = 2, and seconds (125,000 - 120,000) / 1,000 =
        // 5. Total_Minutes is then 2 * 60 + 5 = 125, which is seconds past the hour, so the max is
        // 12,500 while progress grows by 5 per tick.
        playerViewChronoMeter.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long ms = SystemClock.elapsedRealtime() - chronometer.getBase();
                hours = (int) (ms / 3600000);
                minutes = (int) (ms - (hours * 3600000)) / 60000;
                seconds = (int) (ms - hours * 3600000 - minutes * 60000) / 1000;
                int Total_Minutes = minutes * 60 + seconds;
                simpleSeekBar.setMax(Total_Minutes * 100);

                // to update the seek bar at regular intervals of time
                simpleSeekBar.setProgress(simpleSeekBar.getProgress() + 5);

            }

        });


        mPlayPause = findViewById(R.id.play_pause);
        mPlayPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Plays the last bound playlist row, not the station shown in the header. If no
                // row has been bound yet, the newest station of the history.
                if (!PlayerServiceUtil.isPlaying() && !MPDClient.isPlaying) {
                    // The button icon and its accessibility description are switched together so
                    // they always name the next action.
                    mPlayPause.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bigpause));
                    mPlayPause.setContentDescription(getResources().getString(R.string.detail_pause));

                    if (getShoutBoxUserPlaylist != null) {
                        PlayerServiceUtil.play(getShoutBoxUserPlaylist.getStationUrl(),getShoutBoxUserPlaylist.getRadioStationName(),
                                getShoutBoxUserPlaylist.getStationUuid(), getShoutBoxUserPlaylist.getStationIconUrl());
                        Utils.getInstance().setStationName(getShoutBoxUserPlaylist.getRadioStationName());
                    } else {
                        // With no bound row, playback falls back to the newest history entry, and
                        // only if nothing is playing.
                        SetInfoFromHistory(true);
                    }
                    mSongTitle.setText(Utils.getMetaSongTitle());
                    mStationName.setText(Utils.getStationName());
                    mPlayingStatus.setText(Utils.getAppContext().getString(R.string.playerViewStatusPlaying));

                    Glide.with(Utils.getAppActivity()).load(PlayerServiceUtil.getStationIconUrl()).into(mAlbum_artwork);
                    playerViewChronoMeter.start();
                } else {
                    // Stopping resets the header to idle values. The header timer keeps running,
                    // though, and rewrites title, station and rate from Utils on its next tick.
                    mPlayPause.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bigplay));
                    mPlayPause.setContentDescription(getResources().getString(R.string.detail_play));

                    playerViewChronoMeter.stop();
                    // Setting the base to now makes the tick listener's elapsed time start again
                    // from zero.
                    playerViewChronoMeter.setBase(SystemClock.elapsedRealtime());
                    playerViewChronoMeter.setText("00:00");
                    mkbps.setText("00:00");
                    mSongTitle.setText(Utils.getAppContext().getString(R.string.app_name));
                    mStationName.setText("");
                    mPlayingStatus.setText(Utils.getAppContext().getString(R.string.playerViewStatus));
                    mAlbum_artwork.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_logo_transparent));

                    // PlayerServiceUtil is checked before MPDClient, so at most one of the two is
                    // stopped per tap.
                    if (PlayerServiceUtil.isPlaying()) {
                        PlayerServiceUtil.stop();
                    } else if (MPDClient.isPlaying) {
                        MPDClient.Stop((Utils.getAppContext()));
                    }
                }
            }
        });


        mReturn = findViewById(R.id.back_btn);
        // This button finishes without starting ActivityMain, unlike the back key in
        // onBackPressed.
        mReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });


        mAddToPlaylist = findViewById(R.id.addToPlaylist);

        // The button is hidden at start; nothing in this class makes it visible again, though
        // checkPlaylist can enable it.
        mAddToPlaylist.setVisibility(View.GONE);
        mAddToPlaylist.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Stored UUID of the playing station; it is compared with alreadyOnList, the
                // result of checkPlaylist's last query.
                String getPlayingInfoStationUuid = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext())
                        .getString("playingInfoStationUuid", "");

                // This name check only shows a toast; only the UUID check below decides whether
                // the entry is sent.
                if (Utils.getStationName().equals(getShoutBoxUserPlaylist.getRadioStationName())) {
                    customToast(getApplicationContext().getResources()
                            .getString(R.string.playerAlreadyOnList));
                }

                // A match means checkPlaylist last found this station stored, so nothing is sent;
                // otherwise the push runs 200 ms later on handlerSendPlaylist.
                if (getPlayingInfoStationUuid.equals(alreadyOnList)) {
                    customToast(getApplicationContext().getResources()
                            .getString(R.string.playerAlreadyOnList));
                } else {
                    handlerSendPlaylist.postDelayed(runAutoSendPlaylist, 200);
                }
            }

        });

        mForward = findViewById(R.id.forward);
        mForward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Example with the last bound position 0: the first tap sets clicked to 1 and
                // returns, the second resets it to 0 and goes on, and the third returns again. At
                // any other position, clicked is reset to 0 on every tap.
                if (clicked == 0 && getPosistion == 0) {
                    clicked++;
                    return;
                } else {
                    clicked = 0;
                }

                // Binding always sets selectedIndex to -1 and positions are never negative, so
                // once a row is bound this always sets state to -1.
                if (selectedIndex != getPosistion) {
                    state = -1;
                }


                // With no row bound, there is no list to look through.
                if (getViewHolder == null) {
                    return;
                }
                String stationURL = getViewHolder.mStationUrl.getText().toString();

                // One-time read of the children whose userEmail equals the signed-in account's
                // email. The callback prints the snapshot and parses each child into
                // ShoutBoxUserPlaylist, and a failure on one child is dropped without stopping the
                // loop.
                FirebaseDatabase.getInstance().getReference().child(MESSAGES_CHILD).
                        orderByChild("userEmail").equalTo(mFirebaseUser.getEmail()).addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        System.out.println("dataSnapshot: " + dataSnapshot.getValue());
                        dataSnapshot.getChildrenCount();

                        HashMap<String, Object> value = (HashMap<String, Object>) dataSnapshot.getValue();
                        if (value != null) {
                            Collections.singletonList(value.values());
                        }


                        for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                            try {
                                dataSnapshot1.child("radioStationName").getValue();
                                ShoutBoxUserPlaylist shoutBoxUserPlaylist = dataSnapshot1.getValue(ShoutBoxUserPlaylist.class);
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

        });

        // All five steps share one try, so if getPackageInfo or tracking throws, initPlayButton
        // and initAdMob are skipped.
        try {
            PackageInfo pInfo = getApplicationContext().getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
            AppsFlyerLib.getInstance().startTracking(this);
            nowPlayingStation = Utils.getStationName();
            initPlayButton();
            initAdMob();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Playback may start or stop while this screen is hidden, so the button icon and artwork are
     * read again from the player state, and the avatar from its preference.
     */
    @Override
    protected void onResume() {
        try {
            mAvatarURL = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext())
                    .getString("mIsPlayerProfilePhoto", "");
            Glide.with(Utils.getAppActivity()).load(mAvatarURL).into(mUserAvatar);
            initPlayButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * The timers last for years and hold this activity's views, so they are cancelled here;
     * cleanup stops the adapter's database listener. A throw partway through skips the later steps
     * but still reaches super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        try {
            for (CountDownTimer rowTimer : rowTimers.values()) {
                rowTimer.cancel();
            }
            getTimeCount.cancel();
            mFirebaseAdapter.cleanup();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Goes to ActivityMain with a slide-down animation instead of the default back behaviour.
     * overridePendingTransition has to be called right after startActivity to apply.
     */
    @Override
    public void onBackPressed() {

        try {
            Intent intent = new Intent(ActivityPlayerView.this, ActivityMain.class);
            startActivity(intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                overridePendingTransition(R.anim.slide_down, R.anim.no_anim);
            }
            finish();
        } catch (Exception e) {
            Log.e("onBackPressed", e.getMessage());
        }
    }

    /**
     * Takes the first history entry, index 0, and plays it through Utils.Play only when autoplay
     * is true and neither player is playing. An empty history does nothing.
     */
    private void SetInfoFromHistory(boolean autoplay) {
        iSCOOPGlobalApplication app = (iSCOOPGlobalApplication) Utils.getAppActivity().getApplication();

        final List<DataRadioStation> l = app.getHistoryManager().getList();

        if (l.size() > 0) {
            DataRadioStation lastStation = l.get(0);

            if (autoplay) {
                if (!PlayerServiceUtil.isPlaying() && !MPDClient.isPlaying) {
                    Utils.Play(app.getHttpClient(), lastStation, Utils.getAppContext());
                }
            }
        }
    }

    /**
     * Builds a new PlayerService object with its constructor, keeps it in playerService and calls
     * previous on it.
     */
    public void previous() {
        playerService = new PlayerService();
        playerService.previous();
    }

    /**
     * Sets the header button to play or pause from the combined PlayerServiceUtil/MPDClient state,
     * then shows the station icon or the logo when no icon URL is set.
     */
    private void initPlayButton() {
        try {
            if (!PlayerServiceUtil.isPlaying() && !MPDClient.isPlaying) {
                mPlayPause.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bigplay));

            } else {
                mPlayPause.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bigpause));
            }


            if (PlayerServiceUtil.getStationIconUrl() == null) {
                mAlbum_artwork.setImageDrawable(ContextCompat.getDrawable(ActivityPlayerView.this, R.drawable.ic_logo_transparent));
            } else {
                Glide.with(Utils.getAppActivity()).load(PlayerServiceUtil.getStationIconUrl()).into(mAlbum_artwork);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries stored entries whose stationUuid equals the last bound row's and, for each match,
     * copies that UUID into alreadyOnList. The listener is delivered later, so the enable check
     * further down reads alreadyOnList as it was before this query.
     */
    private void checkPlaylist() {
        try {
            FirebaseDatabase.getInstance().getReference().child(MESSAGES_CHILD).
                    orderByChild("stationUuid").equalTo(getShoutBoxUserPlaylist.getStationUuid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                        try {
                            if (dataSnapshot1.child("stationUuid").getValue().equals(getShoutBoxUserPlaylist.getStationUuid())) {
                                alreadyOnList = dataSnapshot1.child("stationUuid").getValue().toString();
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

            String getPlayingInfoStationUuid = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext())
                    .getString("playingInfoStationUuid", "");

            try {
                Utils.getStationName().equals(getShoutBoxUserPlaylist.getRadioStationName());
                // Enables the add button only when the playing UUID differs from alreadyOnList; no
                // path here disables it.
                if (!getPlayingInfoStationUuid.equals(alreadyOnList)) {
                    mAddToPlaylist.setEnabled(true);
                }
            } catch (Exception e) {
                Log.e("getStationId()", e.getMessage());
            }
        } catch (Exception e) {
            Log.e("addToPlaylist", e.getMessage());
        }
    }

    /**
     * Builds a toast from the radio_custom_toast layout with its own fonts, placed at the bottom
     * 500 px up and shown for the long duration. It inflates through Utils.getAppActivity(), not
     * this activity, and logs any failure instead of throwing.
     */
    public void customToast(final String mMessage) {

        try {
            LayoutInflater inflater = Utils.getAppActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.radio_custom_toast,
                    (ViewGroup) Utils.getAppActivity().findViewById(R.id.custom_toast_container));
            Typeface myface = Typeface.createFromAsset(Utils.getAppContext().getAssets(),
                    "fonts/Bebas-Regular.otf");
            Typeface myface2 = Typeface.createFromAsset(Utils.getAppContext().getAssets(),
                    "fonts/Roboto-Light.otf");
            TextView toastTitle = view.findViewById(R.id.appNameToast);
            TextView text = view.findViewById(R.id.text);
            toastTitle.setTypeface(myface);
            text.setTypeface(myface2);
            text.setText(mMessage);
            Toast toast = new Toast(Utils.getAppContext());
            toast.setGravity(Gravity.BOTTOM, 0, 500);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();


        } catch (Exception e) {
            e.printStackTrace();
            Log.e("customToast", e.getMessage());
        }
    }

    /**
     * getChildViewHolder expects a direct child of the RecyclerView, so the view passed in must be
     * a row's root view.
     */
    public void recycleViewOnClickMethod(View view) {
        int itemPosition = mPlaylistRecyclerView.getChildViewHolder(view).getAdapterPosition();

    }

    /**
     * Public, static and built with a single View constructor, so the adapter can create it from
     * the class; each row's views are looked up once per inflation here.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView mRadioStationName;
        public CircleImageView mStationIcon;
        public TextView mStationUrl;
        public LinearLayout mLayoutStation;
        public ImageButton mPlayPauseButton;
        public LinearLayout mLayoutItemPlaylistBG;


        public MessageViewHolder(View itemView) {
            super(itemView);
            mRadioStationName = itemView.findViewById(R.id.textStationName);
            mStationIcon = itemView.findViewById(R.id.stationIcon);
            mStationUrl = itemView.findViewById(R.id.textStationUrl);
            mLayoutStation = itemView.findViewById(R.id.layoutStation);
            mPlayPauseButton = itemView.findViewById(R.id.play_pause);
            mLayoutItemPlaylistBG = itemView.findViewById(R.id.layoutItemPlaylist);
        }
    }



    /**
     * Acts only while something is playing. The last bound row's button shows pause when the
     * current station name equals nowPlayingStation and play otherwise, so getViewHolder must
     * already be bound.
     */
    public void setPlayButtonStatus() {
        if (PlayerServiceUtil.isPlaying() || MPDClient.isPlaying) {
            if (Utils.getStationName().equals(nowPlayingStation)) {
                getViewHolder.mPlayPauseButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bigpause));
            } else {
                getViewHolder.mPlayPauseButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bigplay));
            }
        }
    }

    /**
     * A true "mIsPremiumApp" preference hides the ad container and skips loading. Otherwise
     * MobileAds is initialized and an AdView is added to the container; its size is set before
     * loadAd, since an AdView needs a size before it can load.
     */
    private void initAdMob() {
        try {
            boolean getMIsPremiumApp = PreferenceManager.getDefaultSharedPreferences(Utils.getAppContext()).
                    getBoolean("mIsPremiumApp", false);
            if (getMIsPremiumApp) {
                adContainerView.setVisibility(View.GONE);
            }

            if (!getMIsPremiumApp) {
                MobileAds.initialize(ActivityPlayerView.this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });


                mAdView = new AdView(this);
                mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                adContainerView.addView(mAdView);


                AdRequest adRequest = new AdRequest.Builder().build();
                AdSize adSize = getAdSize();
                // Set the adaptive ad size on the ad view.
                mAdView.setAdSize(adSize);
                // Start loading the ad in the background.
                mAdView.loadAd(adRequest);

            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Works out the screen width in dp for an adaptive banner. Example: 1080 px at density 2.75
     * gives (int) 392.7 = 392 dp, which is passed to the anchored adaptive size call for the
     * current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = Utils.getAppActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / density));
    }
}
