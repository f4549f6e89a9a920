/*
 * Plays a single stream URL passed in the launching Intent and returns the outcome to the caller
 * as a result Intent. onCreate reads the extras (URL, headers, subtitles, skip segments,
 * languages) and builds the view tree and the media item before startPlayback creates the player
 * from them, so that order must be kept. After that, key events, the repeating progress task and
 * player callbacks drive the shared fields: the player, the controls, and the started, failed,
 * position and duration flags that finishWithResult packs into the result. Live streams can move
 * into picture-in-picture on Back, and a static callback is told about each change of that mode.
 */
package com.dalsanix.reconstruction.dalsanix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Rational;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import unnamed.ActivityFunction;
import unnamed.ActivityTask;
import unnamed.AppRenderersFactory;
import unnamed.ArrayAccess;
import unnamed.ArrayBackedList;
import unnamed.Assertions;
import unnamed.BufferAllocator;
import unnamed.BufferLoadControl;
import unnamed.CharSequenceUtilsKt;
import unnamed.ClipSettings;
import unnamed.ClipSettingsBuilder;
import unnamed.DrmSettingsBuilder;
import unnamed.EmptyItemList;
import unnamed.HttpSourceFactory;
import unnamed.ImmutableItems;
import unnamed.IntStepIterator;
import unnamed.IntStepRange;
import unnamed.IterablesKt;
import unnamed.Lazy;
import unnamed.ListenerRegistry;
import unnamed.LiveSettings;
import unnamed.LiveSettingsBuilder;
import unnamed.LocalSettings;
import unnamed.MapsKt;
import unnamed.MediaEntry;
import unnamed.MediaInfo;
import unnamed.RequestProperties;
import unnamed.MimeTypeUtil;
import unnamed.Pair;
import unnamed.PipModeCallback;
import unnamed.PipParamsCompat;
import unnamed.PlayableSource;
import unnamed.PlaybackAnalytics;
import unnamed.PlaybackEventLogger;
import unnamed.PlaybackSnapshot;
import unnamed.PlayerBuilder;
import unnamed.PlayerCallbacks;
import unnamed.PlayerControls;
import unnamed.PlayerListener;
import unnamed.PlayerMediaSourceFactory;
import unnamed.PlayerTrackSelector;
import unnamed.PlayerWorker;
import unnamed.PlaylistTimeline;
import unnamed.ProgressUpdateTask;
import unnamed.RangesKt;
import unnamed.RequestInfo;
import unnamed.SeekBarView;
import unnamed.SeekPositionException;
import unnamed.SelectorParameters;
import unnamed.SelectorParametersBuilder;
import unnamed.ShuffledOrder;
import unnamed.SourceHolder;
import unnamed.SourceHolderSnapshot;
import unnamed.SourceListUpdate;
import unnamed.StreamExtractors;
import unnamed.SubtitleEntry;
import unnamed.SubtitleEntryBuilder;
import unnamed.Util;
import unnamed.ValueSupplier;
import unnamed.ValueTriple;
import unnamed.VideoPlayer;
import unnamed.VideoSurfaceView;
import unnamed.ViewAccessKt;

/**
 * Every delayed task is posted on the main-looper handler, so all fields are read and written on
 * the main thread.
 */
public final class ExoPlayerActivity extends Activity {
   /**
    * Carries the hide-chrome, timeout, progress, stall and close tasks, and onDestroy removes all
    * of them at once.
    */
   public final Handler handler = new Handler(Looper.getMainLooper());
   public VideoPlayer player;
   public VideoSurfaceView playerView;
   public MediaEntry mediaItem;
   public PlayerMediaSourceFactory mediaSources;
   public PlayerTrackSelector trackSelector;
   public PlayerControls controls;
   /**
    * Holds the stream URL once onCreate has checked that it is non-empty.
    */
   public String url = "";
   /**
    * Detail text of the first failure, recorded by showError and returned as the "error" extra.
    */
   public String error = "";
   /**
    * Stays at -1 until updateProgress reads a non-negative position after playback has started,
    * and is returned as "extra_position".
    */
   public long position = -1L;
   /**
    * Updated only with positive durations, so an unknown duration later on never overwrites a
    * known one. It stays -1 if none was ever seen.
    */
   public long duration = -1L;
   /**
    * Set once by showError. It blocks later errors and picture-in-picture, and it turns the result
    * code into RESULT_CANCELED.
    */
   public boolean failed;
   /**
    * Until this is true, updateProgress records no position and shows no skip label or
    * next-episode panel, and the slow-loading text can appear after 8 s.
    */
   public boolean started;
   /**
    * Hides the next-episode panel while true. updateProgress clears it each time the position
    * falls back before the threshold.
    */
   public boolean nextSkipped;
   /**
    * An empty string means no preferred subtitle language; startPlayback turns it into null.
    */
   public String textLanguage = "";
   public boolean textAlways;
   public boolean matchFrameRate;
   /**
    * Holds ValueTriple entries of start ms, end ms and label, built in onCreate and searched in
    * list order by currentSkipSegment.
    */
   public List skipSegments;
   public boolean nightMode;
   /**
    * Resolved on first use and cast to SharedPreferences where it is read for the "nightMode"
    * flag.
    */
   public final Lazy preferences;
   public boolean inPictureInPicture;
   public boolean frameRateMatched;
   public boolean trackDefaultsApplied;
   /**
    * Set in onCreate only after the URL has been accepted. onDestroy clears it only while it still
    * points at this instance.
    */
   public static ExoPlayerActivity activeInstance;
   /**
    * Told of every picture-in-picture change, and told false when the activity is destroyed while
    * in that mode.
    */
   public static PipModeCallback pipCallback;
   public final ActivityTask hideChromeTask;
   public final ActivityTask timeoutTask;
   public final ActivityTask stallTask;
   public final ProgressUpdateTask progressTask;
   public final PlayerListener playerListener;
   /**
    * Taken at construction time, so the 8 s slow-loading check counts from object creation rather
    * than from the first frame.
    */
   public final long createdAt;

   /**
    * The tasks are built once here and reused, so the handler's removeCallbacks calls can find the
    * same instances later.
    */
   public ExoPlayerActivity() {
      this.skipSegments = EmptyItemList.INSTANCE;
      // Each ActivityTask is bound to this activity with its own number. Number 0 is created
      // separately in showError for the delayed close.
      this.hideChromeTask = new ActivityTask(this, 1);
      this.timeoutTask = new ActivityTask(this, 2);
      this.progressTask = new ProgressUpdateTask(0, this);
      ActivityFunction preferencesLoader = new ActivityFunction(this, 1);
      this.preferences = new Lazy(preferencesLoader);
      this.playerListener = new PlayerListener(this);
      this.stallTask = new ActivityTask(this, 3);
      this.createdAt = SystemClock.elapsedRealtime();
   }

   // Each set bit in defaults leaves the matching flag (ended, next, vlc) at false.
   public static void finishWithResult(ExoPlayerActivity activity, int defaults) {
      // Example: onBackPressed, onStop and Back all pass 7, which sets ended, next and vlc to
      // false. Passing 0 would leave all three true.
      boolean vlc = true;
      boolean ended;
      if ((defaults & 1) != 0) {
         ended = false;
      } else {
         ended = true;
      }

      boolean next;
      if ((defaults & 2) != 0) {
         next = false;
      } else {
         next = true;
      }

      if ((defaults & 4) != 0) {
         vlc = false;
      }

      // Returns early once finishing, so a second close request, such as Back followed by onStop,
      // cannot overwrite the result already set.
      if (activity.isFinishing()) {
         return;
      }

      // Refreshes position and duration from the player just before they are packed into the
      // result. The player must therefore already exist.
      activity.updateProgress();
      Log.i("DalsaNixExo",
            "closing: failed=" + activity.failed + " started=" + activity.started + " ended=" + ended + " next=" + next
            + " vlc=" + vlc + " pos=" + activity.position + " dur=" + activity.duration + " error='" + activity.error
            + "'");
      // The launchId is echoed back so the caller can match the result to its launch.
      activity.setResult(activity.failed ? RESULT_CANCELED : RESULT_OK,
            new Intent().putExtra("extra_position", activity.position).putExtra("extra_duration", activity.duration)
            .putExtra("failed", activity.failed).putExtra("error", activity.error).putExtra("started", activity.started)
            .putExtra("ended", ended).putExtra("next", next).putExtra("vlc", vlc)
            .putExtra("launchId", activity.getIntent().getIntExtra("launchId", 0)));
      // finish runs after setResult, so the caller receives the extras built above.
      activity.finish();
   }

   // Compares language tags by their primary subtag, treating common ISO 639-2 codes as their two-letter forms.
   public static boolean isSameLanguage(String first, String second) {
      // Null or empty first, or empty second, gives false. second must be non-null, because its
      // length is read without a check.
      if (first != null && first.length() != 0 && second.length() != 0) {
         Map twoLetterCodes = MapsKt.mapOf(new Pair("eng", "en"), new Pair("fra", "fr"),
               new Pair("fre", "fr"), new Pair("spa", "es"), new Pair("deu", "de"),
               new Pair("ger", "de"), new Pair("jpn", "ja"), new Pair("ita", "it"),
               new Pair("por", "pt"), new Pair("kor", "ko"), new Pair("hin", "hi"));
         Locale locale = Locale.ROOT;
         // Only the part before the first '-' is compared, and it is lowercased. For example
         // "ENG-US" becomes "eng", which maps to "en" and so matches "en". "fre" and "fra" both
         // map to "fr".
         String firstCode = CharSequenceUtilsKt.substringBefore(first.toLowerCase(locale), '-');
         String secondCode = CharSequenceUtilsKt.substringBefore(second.toLowerCase(locale), '-');
         String firstMapped = (String) twoLetterCodes.get(firstCode);
         String firstNormalized = firstMapped != null ? firstMapped : firstCode;
         String secondMapped = (String) twoLetterCodes.get(secondCode);
         // Codes missing from the map are compared as they are, so "nld" and "nl" do not match.
         return firstNormalized.equals(secondMapped != null ? secondMapped : secondCode);
      }

      return false;
   }

   /**
    * When initialParameters is non-null it replaces the derived track-selection parameters
    * entirely. Otherwise they come from the intent's audio language and textLanguage.
    */
   public final void startPlayback(long positionMs, SelectorParameters initialParameters) {
      PlayerTrackSelector selector = new PlayerTrackSelector(this);
      SelectorParameters parameters;
      if (initialParameters == null) {
         SelectorParametersBuilder parametersBuilder = new SelectorParametersBuilder(selector.getParameters());
         String audioLanguage = this.getIntent().getStringExtra("audioLanguage");
         // An empty audio extra is treated as absent, which clears the preferred audio list
         // instead of asking for an empty language.
         if (audioLanguage == null || audioLanguage.length() == 0) {
            audioLanguage = null;
         }

         if (audioLanguage == null) {
            parametersBuilder.setPreferredAudioLanguages(new String[0]);
         } else {
            parametersBuilder.setPreferredAudioLanguages(new String[]{audioLanguage});
         }

         String textLanguage = this.textLanguage;
         parametersBuilder.setPreferredTextLanguage(textLanguage.length() == 0 ? null : textLanguage);
         // Lets text tracks that carry no language tag still be chosen.
         parametersBuilder.selectUndeterminedTextLanguage = true;
         parameters = new SelectorParameters(parametersBuilder);
      } else {
         parameters = initialParameters;
      }

      selector.setParameters(parameters);
      this.trackSelector = selector;
      AppRenderersFactory renderers = new AppRenderersFactory(this, this.nightMode);
      renderers.extensionRendererMode = 1;
      renderers.decoderFallback = true;
      PlayerBuilder playerBuilder = new PlayerBuilder(this, renderers);
      PlayerTrackSelector trackSelector = this.trackSelector;
      if (trackSelector == null) {
         ViewAccessKt.throwUninitialized("trackSelector");
         throw null;
      }

      // Every setter checks that the builder has not been built yet. built is set true just before
      // the player is constructed, so the builder cannot be used a second time.
      Assertions.checkState(!playerBuilder.built);
      playerBuilder.trackSelectorSupplier = new ValueSupplier(3, trackSelector);
      PlayerMediaSourceFactory mediaSources = this.mediaSources;
      if (mediaSources == null) {
         ViewAccessKt.throwUninitialized("mediaSources");
         throw null;
      }

      Assertions.checkState(!playerBuilder.built);
      // Keeps this value unless the masked state below is 1 (then it becomes 1) or the new
      // timeline has windows (then it becomes 2).
      int maskingState = 4;
      playerBuilder.mediaSourceFactorySupplier = new ValueSupplier(4, mediaSources);
      // These checks confirm the ordering of the values passed below: each start threshold must be
      // at least 0, minBufferMs of 20000 must cover both thresholds of 2500 and 5000, and
      // maxBufferMs of 60000 must be at least minBufferMs.
      BufferLoadControl.assertGreaterOrEqual(2500, 0, "bufferForPlaybackMs", "0");
      BufferLoadControl.assertGreaterOrEqual(5000, 0, "bufferForPlaybackAfterRebufferMs", "0");
      BufferLoadControl.assertGreaterOrEqual(20000, 2500, "minBufferMs", "bufferForPlaybackMs");
      BufferLoadControl.assertGreaterOrEqual(20000, 5000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
      BufferLoadControl.assertGreaterOrEqual(60000, 20000, "maxBufferMs", "minBufferMs");
      BufferAllocator allocator = new BufferAllocator();
      // The arguments follow the assertion names: min 20000 ms, max 60000 ms, 2500 ms before
      // playback starts and 5000 ms after a rebuffer.
      BufferLoadControl loadControl = new BufferLoadControl(allocator, 20000, 60000, 2500, 5000);
      Assertions.checkState(!playerBuilder.built);
      playerBuilder.loadControlSupplier = new ValueSupplier(2, loadControl);
      Assertions.checkState(!playerBuilder.built);
      // These increments belong to the player. The activity's own seekBy calls pass their own
      // deltas.
      playerBuilder.seekBackIncrementMs = 10000L;
      Assertions.checkState(!playerBuilder.built);
      playerBuilder.seekForwardIncrementMs = 10000L;
      Assertions.checkState(!playerBuilder.built);
      playerBuilder.built = true;
      // The player field is assigned before the view, listeners and playlist are attached, because
      // each following step reads this.player.
      VideoPlayer created = this.player = new VideoPlayer(playerBuilder);
      VideoSurfaceView playerView = this.playerView;
      if (playerView == null) {
         ViewAccessKt.throwUninitialized("view");
         throw null;
      }

      playerView.setPlayer(created);
      VideoPlayer player = this.player;
      if (player == null) {
         ViewAccessKt.throwUninitialized("player");
         throw null;
      }

      PlaybackEventLogger eventLogger = new PlaybackEventLogger();
      PlaybackAnalytics analytics = player.analytics;
      // The event logger goes on the analytics listeners, while the activity's own playerListener
      // goes on the player's listeners.
      analytics.listeners.add(eventLogger);
      player = this.player;
      if (player == null) {
         ViewAccessKt.throwUninitialized("player");
         throw null;
      }

      ListenerRegistry listeners = player.listeners;
      listeners.add(this.playerListener);
      player = this.player;
      if (player == null) {
         ViewAccessKt.throwUninitialized("player");
         throw null;
      }

      MediaEntry mediaItem = this.mediaItem;
      if (mediaItem == null) {
         ViewAccessKt.throwUninitialized("mediaItem");
         throw null;
      }

      // Replaces the playlist with the single media item, starting at positionMs.
      ArrayBackedList items = ImmutableItems.of(mediaItem);
      player.verifyThread();
      ArrayList sources = new ArrayList<>();
      // One source per media item. ImmutableItems.of produces a single entry here.
      for (int index = 0; index < items.size; index++) {
         sources.add(player.mediaSourceFactory.createMediaSource((MediaEntry) items.get(index)));
      }

      player.verifyThread();
      player.getCurrentIndex(player.playbackInfo);
      player.getCurrentPosition();
      player.pendingOperationAcks++;
      ArrayList holders = player.sourceHolders;
      // Removes every existing holder from the back to the front, so a new call replaces the
      // playlist instead of appending to it.
      if (!holders.isEmpty()) {
         int size = holders.size();
         for (int index = size - 1; index >= 0; index--) {
            holders.remove(index);
         }

         // Drops the removed entries from the shuffle order and shifts the remaining indices down.
         ShuffledOrder order = player.shuffleOrder;
         // Example with two removed entries and shuffled [3,0,2,1]: 0 and 1 are dropped, 3 becomes
         // 1 and 2 becomes 0, which gives [1,0]. Negative values are kept unchanged.
         int[] shuffled = order.shuffled;
         int[] remaining = new int[shuffled.length - size];
         int removed = 0;
         for (int index = 0; index < shuffled.length; index++) {
            int value = shuffled[index];
            if (value >= 0 && value < size) {
               removed++;
            } else {
               int target = index - removed;
               if (value >= 0) {
                  value -= size;
               }

               remaining[target] = value;
            }
         }

         // The new order is seeded from the old order's random generator, so shuffling stays
         // reproducible from the same seed chain.
         player.shuffleOrder = new ShuffledOrder(remaining, new Random(order.random.nextLong()));
      }

      ArrayList holderList = new ArrayList<>();
      // Each holder is added both to holderList, which is sent to the worker, and to the player's
      // own list as a snapshot, so both sides keep the same order.
      for (int index = 0; index < sources.size(); index++) {
         SourceHolder holder = new SourceHolder((PlayableSource) sources.get(index), player.useLazyPreparation);
         holderList.add(holder);
         holders.add(index, new SourceHolderSnapshot(holder.uid, holder.mediaSource));
      }

      player.shuffleOrder = player.shuffleOrder.insertAtFront(holderList.size());
      PlaylistTimeline timeline = new PlaylistTimeline(holders, player.shuffleOrder);
      boolean timelineEmpty = timeline.isEmpty();
      int windowCount = timeline.windowCount;
      // A non-empty timeline without any window cannot take a start position, so it is rejected
      // before the position is masked.
      if (!timelineEmpty && windowCount <= 0) {
         throw new SeekPositionException();
      }

      // Builds the timeline and position the player reports right away, at window 0 and
      // positionMs, before the worker has handled the update.
      PlaybackSnapshot masked = player.maskTimelineAndPosition(player.playbackInfo, timeline,
            player.resolvePeriodPosition(timeline, 0, positionMs));
      int playbackState = masked.playbackState;
      if (playbackState != 1) {
         if (!timeline.isEmpty() && windowCount > 0) {
            maskingState = 2;
         }
      } else {
         maskingState = playbackState;
      }

      PlaybackSnapshot updated = VideoPlayer.maskPlaybackState(masked, maskingState);
      PlayerWorker internalPlayer = player.internalPlayer;
      long positionUs = Util.msToUs(positionMs);
      ShuffledOrder shuffleOrder = player.shuffleOrder;
      // The worker gets the new holders, the shuffle order, start window 0 and the position in
      // microseconds. For example, 90000 ms becomes 90000000 µs.
      internalPlayer.handler.obtainMessage(17, new SourceListUpdate(holderList, shuffleOrder, 0, positionUs))
            .sendToTarget();
      // A discontinuity is reported only when the period uid changed and the previous timeline was
      // not empty.
      player.updatePlaybackInfo(updated, 0,
            !player.playbackInfo.periodId.periodUid.equals(updated.periodId.periodUid)
            && !player.playbackInfo.timeline.isEmpty(),
            4, player.getCurrentPositionUs(updated), -1, false);
      player = this.player;
      if (player == null) {
         ViewAccessKt.throwUninitialized("player");
         throw null;
      }

      // prepare comes after the playlist is set, and playback starts as soon as the player is
      // ready.
      player.prepare();
      player = this.player;
      if (player == null) {
         ViewAccessKt.throwUninitialized("player");
         throw null;
      }

      player.setPlayWhenReady(true);
   }

   public final void scheduleHideChrome() {
      // Cancelling first keeps at most one hide task queued and restarts the 5 s countdown on
      // every call.
      this.handler.removeCallbacks(this.hideChromeTask);
      VideoPlayer player = this.player;
      // While paused nothing is scheduled, so the controls stay on screen until playback resumes.
      if (player != null && player.isPlaying()) {
         this.handler.postDelayed(this.hideChromeTask, 5000L);
      }
   }

   public final ValueTriple currentSkipSegment() {
      VideoPlayer player = this.player;
      if (player == null) {
         ViewAccessKt.throwUninitialized("player");
         throw null;
      }

      long positionMs = player.getCurrentPosition();
      Iterator iterator = this.skipSegments.iterator();
      while (iterator.hasNext()) {
         ValueTriple segment = (ValueTriple) iterator.next();
         // Each range is half-open. For a segment from 60000 to 90000, a position of 89999 matches
         // but 90000 does not. The first match in list order wins.
         if (positionMs >= ((Long) segment.first).longValue() && positionMs < ((Long) segment.second).longValue()) {
            return segment;
         }
      }

      return null;
   }

   public final void showError(String message, String detail) {
      // Only the first error is shown and recorded. Later calls, or calls made while finishing,
      // change nothing.
      if (!this.failed && !this.isFinishing()) {
         this.failed = true;
         this.error = detail;
         PlayerControls controls = this.controls;
         if (controls == null) {
            ViewAccessKt.throwUninitialized("chrome");
            throw null;
         }

         controls.connectingRow.setVisibility(View.VISIBLE);
         controls = this.controls;
         if (controls == null) {
            ViewAccessKt.throwUninitialized("chrome");
            throw null;
         }

         controls.connectingText.setText(message);
         ActivityTask closeTask = new ActivityTask(this, 0);
         // The delay keeps the message on screen for 1.5 s before the close task runs.
         this.handler.postDelayed(closeTask, 1500L);
      }
   }

   @Override
   public final boolean dispatchKeyEvent(KeyEvent event) {
      // A Back key-up skips every branch and is consumed at the end without any action. Other
      // non-down events go to the default handling.
      if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
         if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
         }

         int keyCode = event.getKeyCode();
         if (keyCode != KeyEvent.KEYCODE_BACK) {
            // The play/pause, play and pause keys all act as a toggle that depends on the current
            // playing state.
            if (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
               if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                  this.seekBy(-10000L);
                  this.setChromeVisible(true);
                  return true;
               }

               if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                  // Fast-forward jumps 30 s, while rewind and D-pad left go back only 10 s.
                  this.seekBy(30000L);
                  this.setChromeVisible(true);
                  return true;
               }

               if (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY && keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE) {
                  PlayerControls controls = this.controls;
                  if (controls == null) {
                     ViewAccessKt.throwUninitialized("chrome");
                     throw null;
                  }

                  View nextPanel = controls.nextEpisodePanel;
                  View currentFocus = this.getCurrentFocus();
                  // While focus is inside the visible next-episode panel, up and down bring the
                  // controls back and move focus to play/pause. Every other key goes to the
                  // panel's buttons.
                  if (nextPanel.getVisibility() == View.VISIBLE && currentFocus != null
                        && ViewAccessKt.areEqual(currentFocus.getParent(), nextPanel)) {
                     if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP
                           && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_DOWN) {
                        return super.dispatchKeyEvent(event);
                     }

                     this.setChromeVisible(true);
                     controls = this.controls;
                     if (controls == null) {
                        ViewAccessKt.throwUninitialized("chrome");
                        throw null;
                     }

                     controls.playPauseButton.requestFocus();
                     return true;
                  }

                  controls = this.controls;
                  if (controls == null) {
                     ViewAccessKt.throwUninitialized("chrome");
                     throw null;
                  }

                  // When focus is on a tracked control other than the skip row, the view handles
                  // the key itself and the hide timer restarts.
                  if (controls.isTrackedView(this.getCurrentFocus())) {
                     View focused = this.getCurrentFocus();
                     controls = this.controls;
                     if (controls == null) {
                        ViewAccessKt.throwUninitialized("chrome");
                        throw null;
                     }

                     if (!ViewAccessKt.areEqual(focused, controls.skipIntroRow)) {
                        this.scheduleHideChrome();
                        return super.dispatchKeyEvent(event);
                     }
                  }

                  // Enter and D-pad centre share the skip-or-toggle path below, and any key not
                  // listed gets the default handling.
                  int pressedKey = event.getKeyCode();
                  if (pressedKey != KeyEvent.KEYCODE_ENTER) {
                     switch (pressedKey) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                           this.setChromeVisible(true);
                           controls = this.controls;
                           if (controls == null) {
                              ViewAccessKt.throwUninitialized("chrome");
                              throw null;
                           }

                           controls.playPauseButton.requestFocus();
                           return true;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                           this.seekBy(-10000L);
                           this.setChromeVisible(true);
                           return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                           this.seekBy(10000L);
                           this.setChromeVisible(true);
                           return true;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                           break;
                        default:
                           return super.dispatchKeyEvent(event);
                     }
                  }

                  // Inside a skip segment, the confirm key jumps past it instead of pausing.
                  if (this.currentSkipSegment() != null) {
                     this.skipCurrentSegment();
                  } else {
                     this.togglePlayPause();
                  }

                  this.setChromeVisible(true);
                  return true;
               }
            }

            this.togglePlayPause();
            this.setChromeVisible(true);
            return true;
         }

         // Back on a live stream tries picture-in-picture before closing.
         Intent intent = this.getIntent();
         boolean pipStarted = false;
         if (intent.getBooleanExtra("live", false)) {
            // Picture-in-picture needs API 26, the system feature, a stream that has started, and
            // no recorded failure.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                  && this.getPackageManager().hasSystemFeature("android.software.picture_in_picture")
                  && this.started && !this.failed) {
               // The controls are hidden before entering, so the small window shows only the
               // video.
               this.setChromeVisible(false);
               try {
                  PipParamsCompat.prepare();
                  pipStarted = this.enterPictureInPictureMode(
                        PipParamsCompat.newParamsBuilder().setAspectRatio(new Rational(16, 9)).build());
               } catch (Exception e) {
                  Log.w("DalsaNixPip", "picture-in-picture refused", e);
               }
            }

            // When picture-in-picture is refused or unavailable, the live stream is closed like
            // any other stream.
            if (pipStarted) {
               return true;
            }
         }

         finishWithResult(this, 7);
      }

      return true;
   }

   public final void seekBy(long delta) {
      VideoPlayer player = this.player;
      if (player == null) {
         ViewAccessKt.throwUninitialized("player");
         throw null;
      }

      // The target is relative to the current position and may be out of range; seekTo clamps it.
      this.seekTo(player.getCurrentPosition() + delta);
   }

   public final void seekTo(long positionMs) {
      VideoPlayer player = this.player;
      if (player == null) {
         ViewAccessKt.throwUninitialized("player");
         throw null;
      }

      long durationMs = player.getDuration();
      // Does nothing when the duration is not positive or the item cannot seek. A stream of
      // unknown length therefore ignores seek keys.
      if (durationMs > 0L) {
         player = this.player;
         if (player == null) {
            ViewAccessKt.throwUninitialized("player");
            throw null;
         }

         if (player.isCurrentItemSeekable()) {
            player = this.player;
            if (player == null) {
               ViewAccessKt.throwUninitialized("player");
               throw null;
            }

            // Example with a duration of 600000: a target of -5000 becomes 0, and 700000 becomes
            // 600000.
            player.seekTo(RangesKt.coerceIn(positionMs, 0L, durationMs));
            // Updates the time text and seek bar right away instead of waiting for the next
            // progress tick.
            this.updateProgress();
         }
      }
   }

   public final void setChromeVisible(boolean visible) {
      boolean moveFocus;
      if (visible) {
         PlayerControls controls = this.controls;
         if (controls == null) {
            ViewAccessKt.throwUninitialized("chrome");
            throw null;
         }

         // When showing, focus moves to play/pause if the controls were hidden or if focus sits
         // outside the tracked controls.
         moveFocus = !controls.focusEnabled || !controls.isTrackedView(this.getCurrentFocus());
      } else {
         moveFocus = false;
      }

      PlayerControls controls = this.controls;
      if (controls == null) {
         ViewAccessKt.throwUninitialized("chrome");
         throw null;
      }

      // The root's visibility changes only when the state really flips, so repeated calls only
      // adjust focus and the timer.
      if (controls.focusEnabled != visible) {
         controls.focusEnabled = visible;
         controls.root.setVisibility(!visible ? View.GONE : View.VISIBLE);
      }

      if (moveFocus) {
         controls = this.controls;
         if (controls == null) {
            ViewAccessKt.throwUninitialized("chrome");
            throw null;
         }

         controls.playPauseButton.requestFocus();
      }

      // Showing restarts the auto-hide countdown. Hiding cancels it, so a pending task cannot act
      // on controls that are already hidden.
      if (visible) {
         this.scheduleHideChrome();
      } else {
         this.handler.removeCallbacks(this.hideChromeTask);
      }

      if (!visible) {
         controls = this.controls;
         if (controls == null) {
            ViewAccessKt.throwUninitialized("chrome");
            throw null;
         }

         // After hiding, focus goes to the play-next button if its panel is showing, so the remote
         // still has a target.
         if (controls.nextEpisodePanel.getVisibility() == View.VISIBLE) {
            controls = this.controls;
            if (controls == null) {
               ViewAccessKt.throwUninitialized("chrome");
               throw null;
            }

            controls.playNextButton.requestFocus();
         }
      }
   }

   public final void skipCurrentSegment() {
      ValueTriple segment = this.currentSkipSegment();
      if (segment != null) {
         VideoPlayer player = this.player;
         if (player == null) {
            ViewAccessKt.throwUninitialized("player");
            throw null;
         }

         // Seeks straight to the segment end through the player, without the clamp or progress
         // refresh that seekTo performs.
         player.seekTo(((Long) segment.second).longValue());
      }
   }

   public final void togglePlayPause() {
      VideoPlayer player = this.player;
      if (player == null) {
         ViewAccessKt.throwUninitialized("player");
         throw null;
      }

      // The choice follows isPlaying. A player that is buffering reports not playing, so this
      // branch sets play-when-ready to true.
      boolean playing = player.isPlaying();
      player = this.player;
      if (playing) {
         if (player == null) {
            ViewAccessKt.throwUninitialized("player");
            throw null;
         }

         player.setPlayWhenReady(false);
      } else {
         if (player == null) {
            ViewAccessKt.throwUninitialized("player");
            throw null;
         }

         player.setPlayWhenReady(true);
      }
   }

   public final void updateProgress() {
      VideoPlayer player = this.player;
      if (player == null) {
         ViewAccessKt.throwUninitialized("player");
         throw null;
      }

      long currentMs = player.getCurrentPosition();
      player = this.player;
      if (player == null) {
         ViewAccessKt.throwUninitialized("player");
         throw null;
      }

      long rawDuration = player.getDuration();
      Long knownDuration = rawDuration;
      // That duration value means unknown, and it is turned into -1 so the checks below treat it
      // as absent.
      if (rawDuration == -9223372036854775807L) {
         knownDuration = null;
      }

      long durationMs;
      if (knownDuration != null) {
         durationMs = knownDuration;
      } else {
         durationMs = -1L;
      }

      // If nothing has started and nothing has failed 8 s after construction, the connecting text
      // changes to a slow-loading message.
      if (!this.started && !this.failed && SystemClock.elapsedRealtime() - this.createdAt > 8000L) {
         PlayerControls controls = this.controls;
         if (controls == null) {
            ViewAccessKt.throwUninitialized("chrome");
            throw null;
         }

         controls.connectingText.setText("Still loading\u2026 this stream is large or the connection is slow.");
      }

      // Position is recorded only after start, so the result keeps -1 for a stream that never
      // played.
      if (currentMs >= 0L && this.started) {
         this.position = currentMs;
      }

      if (durationMs > 0L) {
         this.duration = durationMs;
      }

      PlayerControls controls = this.controls;
      if (controls == null) {
         ViewAccessKt.throwUninitialized("chrome");
         throw null;
      }

      player = this.player;
      if (player == null) {
         ViewAccessKt.throwUninitialized("player");
         throw null;
      }

      // The buffered position is read here but not used.
      player.verifyThread();
      if (player.isPlayingAd()) {
         PlaybackSnapshot playbackInfo = player.playbackInfo;
         if (playbackInfo.loadingPeriodId.equals(playbackInfo.periodId)) {
            long bufferedPositionUs = player.playbackInfo.bufferedPositionUs;
         } else {
            player.getDuration();
         }
      } else {
         player.getContentBufferedPosition();
      }

      SeekBarView seekBar = controls.seekBar;
      long seekableDuration;
      // A negative duration is shown as 0, which also disables the seek bar.
      if (durationMs < 0L) {
         seekableDuration = 0L;
      } else {
         seekableDuration = durationMs;
      }

      controls.durationMs = seekableDuration;
      seekBar.setEnabled(seekableDuration > 0L);
      controls.positionText.setText(PlayerControls.formatTime(currentMs) + " / "
            + PlayerControls.formatTime(durationMs >= 0L ? durationMs : 0L));
      // Example: 30000 ms into a 120000 ms stream gives 0.25. With no known duration the fraction
      // is 0.
      float fraction = durationMs > 0L ? (float) currentMs / durationMs : 0.0F;
      // While the user drags the bar, the drag value is left alone.
      if (!seekBar.dragging) {
         seekBar.progress = RangesKt.coerceAtLeast(fraction, 0.0F);
         seekBar.invalidate();
      }

      controls = this.controls;
      if (controls == null) {
         ViewAccessKt.throwUninitialized("chrome");
         throw null;
      }

      ValueTriple segment;
      String skipLabel;
      // A skip label is offered only after playback has started and while the position lies inside
      // a segment.
      if (this.started && (segment = this.currentSkipSegment()) != null) {
         skipLabel = (String) segment.third;
      } else {
         skipLabel = null;
      }

      controls.showSkipIntro(skipLabel);
      // Offers the next episode near the end: 4% of the runtime, clamped to 30 s..2 min.
      Long nextThreshold;
      if (this.getIntent().getBooleanExtra("hasNext", false) && this.started && !this.failed && durationMs > 0L
            && durationMs >= 300000L) {
         // Example: a one-hour stream of 3600000 ms gives 4% = 144000, clamped to 120000, so the
         // threshold is 3480000. A 600000 ms stream gives 24000, raised to 30000, so the threshold
         // is 570000. Streams shorter than 300000 ms never show the panel.
         nextThreshold = durationMs - RangesKt.coerceIn((long) (durationMs * 0.04), 30000L, 120000L);
      } else {
         nextThreshold = null;
      }

      // Seeking back before the threshold clears nextSkipped, so the panel can appear again on the
      // next approach.
      if (nextThreshold != null && currentMs < nextThreshold) {
         this.nextSkipped = false;
      }

      boolean showNext = nextThreshold != null && currentMs >= nextThreshold && !this.nextSkipped;
      controls = this.controls;
      if (controls == null) {
         ViewAccessKt.throwUninitialized("chrome");
         throw null;
      }

      // The panel's visibility changes only on a real change, so focus moves to play-next once
      // when it appears, and only if no tracked control holds focus.
      if (showNext != (controls.nextEpisodePanel.getVisibility() == View.VISIBLE)) {
         controls = this.controls;
         if (controls == null) {
            ViewAccessKt.throwUninitialized("chrome");
            throw null;
         }

         controls.nextEpisodePanel.setVisibility(!showNext ? View.GONE : View.VISIBLE);
         if (showNext) {
            controls = this.controls;
            if (controls == null) {
               ViewAccessKt.throwUninitialized("chrome");
               throw null;
            }

            if (!controls.isTrackedView(this.getCurrentFocus())) {
               controls = this.controls;
               if (controls == null) {
                  ViewAccessKt.throwUninitialized("chrome");
                  throw null;
               }

               controls.playNextButton.requestFocus();
            }
         }
      }
   }

   @Override
   public final void onBackPressed() {
      // Uses the same close path and flags as the Back key.
      finishWithResult(this, 7);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Keeps the display on for as long as this window is showing.
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      String streamUrl = this.getIntent().getStringExtra("url");
      // Without a URL the activity finishes before any player exists and sets no result extras.
      if (streamUrl == null || streamUrl.length() == 0) {
         this.finish();
         return;
      }

      activeInstance = this;
      this.url = streamUrl;
      String titleExtra = this.getIntent().getStringExtra("title");
      String title = titleExtra == null ? "" : titleExtra;
      // A negative start position is raised to 0 when playback starts.
      long startPosition = this.getIntent().getLongExtra("position", 0L);
      String textLanguageExtra = this.getIntent().getStringExtra("textLanguage");
      this.textLanguage = textLanguageExtra == null ? "" : textLanguageExtra;
      this.textAlways = this.getIntent().getBooleanExtra("textAlways", false);
      this.matchFrameRate = this.getIntent().getBooleanExtra("matchFrameRate", false);
      long[] skipStarts = this.getIntent().getLongArrayExtra("skipStarts");
      if (skipStarts == null) {
         skipStarts = new long[0];
      }

      long[] skipEnds = this.getIntent().getLongArrayExtra("skipEnds");
      if (skipEnds == null) {
         skipEnds = new long[0];
      }

      String[] skipLabels = this.getIntent().getStringArrayExtra("skipLabels");
      if (skipLabels == null) {
         skipLabels = new String[0];
      }

      // The range runs from 0 to length minus 1, so it is empty when there are no starts. A
      // segment is built only for an index that exists in all three arrays. For example, 3 starts
      // with 2 ends give 2 segments.
      IntStepRange segmentRange = new IntStepRange(0, skipStarts.length - 1, 1);
      ArrayList segments = new ArrayList<>();
      Iterator segmentIterator = segmentRange.iterator();
      while (true) {
         IntStepIterator steps = (IntStepIterator) segmentIterator;
         ValueTriple segment = null;
         if (!steps.hasMore) {
            break;
         }

         int index = steps.nextInt();
         if (index < skipEnds.length && index < skipLabels.length) {
            Long start = skipStarts[index];
            Long end = skipEnds[index];
            String label = skipLabels[index];
            segment = new ValueTriple(start, end, label);
         }

         if (segment != null) {
            segments.add(segment);
         }
      }

      this.skipSegments = segments;
      // The surface fills the black frame, the controls sit at the bottom, the connecting row in
      // the centre, and the skip and next panels at the bottom end.
      FrameLayout layout = new FrameLayout(this);
      layout.setBackgroundColor(Color.BLACK);
      VideoSurfaceView surfaceView = new VideoSurfaceView(this);
      // The view's own controller is switched off because PlayerControls supplies the on-screen UI
      // and the keys.
      surfaceView.setUseController(false);
      surfaceView.setResizeMode(0);
      surfaceView.setShutterBackgroundColor(Color.BLACK);
      surfaceView.setKeepScreenOn(true);
      // The surface takes no focus, so D-pad focus stays among the controls.
      surfaceView.setFocusable(false);
      this.playerView = surfaceView;
      layout.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));
      String showExtra = this.getIntent().getStringExtra("show");
      String show = showExtra == null ? "" : showExtra;
      boolean hasNext = this.getIntent().getBooleanExtra("hasNext", false);
      PlayerCallbacks callbacks = new PlayerCallbacks(this);
      // The night flag is read here for the controls and again later for the renderers that
      // startPlayback builds.
      boolean night = ((SharedPreferences) this.preferences.getValue()).getBoolean("nightMode", false);
      layout.addView((this.controls = new PlayerControls(this, show, title, hasNext, callbacks, night)).root,
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM));
      PlayerControls controls = this.controls;
      if (controls == null) {
         ViewAccessKt.throwUninitialized("chrome");
         throw null;
      }

      layout.addView(controls.connectingRow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
      controls = this.controls;
      if (controls == null) {
         ViewAccessKt.throwUninitialized("chrome");
         throw null;
      }

      LinearLayout skipPanel = controls.skipIntroRow;
      // The margin scales from 48 px at a width of 1440 px: a 1920
      // px screen gives 64 px, and a 1080 px screen gives 36 px.
      ViewGroup.MarginLayoutParams skipParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
      int skipMargin = (int) (this.getResources().getDisplayMetrics().widthPixels / 1440.0F * 48.0F);
      skipParams.setMargins(0, 0, skipMargin, skipMargin);
      layout.addView(skipPanel, skipParams);
      controls = this.controls;
      if (controls == null) {
         ViewAccessKt.throwUninitialized("chrome");
         throw null;
      }

      LinearLayout nextPanel = controls.nextEpisodePanel;
      ViewGroup.MarginLayoutParams nextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
      // Uses the same width-scaled margin as the skip panel, so the two panels line up in the same
      // corner.
      int nextMargin = (int) (this.getResources().getDisplayMetrics().widthPixels / 1440.0F * 48.0F);
      nextParams.setMargins(0, 0, nextMargin, nextMargin);
      layout.addView(nextPanel, nextParams);
      this.setContentView(layout);
      HashMap headers = new HashMap<>();
      String[] headerKeys = this.getIntent().getStringArrayExtra("headerKeys");
      if (headerKeys == null) {
         headerKeys = new String[0];
      }

      String[] headerValues = this.getIntent().getStringArrayExtra("headerValues");
      if (headerValues == null) {
         headerValues = new String[0];
      }

      // Keys and values are paired by index. A key without a matching value is dropped, and extra
      // values are ignored.
      Iterator headerIterator = new IntStepRange(0, headerKeys.length - 1, 1).iterator();
      while (true) {
         IntStepIterator steps = (IntStepIterator) headerIterator;
         if (!steps.hasMore) {
            break;
         }

         int index = steps.nextInt();
         if (index < headerValues.length) {
            headers.put(headerKeys[index], headerValues[index]);
         }
      }

      HttpSourceFactory httpFactory = new HttpSourceFactory(0);
      httpFactory.allowCrossProtocolRedirects = true;
      httpFactory.connectTimeoutMs = 20000;
      httpFactory.readTimeoutMs = 30000;
      httpFactory.userAgent = "DalsaNix";
      RequestProperties requestProperties = httpFactory.defaultRequestProperties;
      // The lock is held while the old properties and their snapshot are cleared and the intent
      // headers are copied in.
      synchronized (requestProperties) {
         requestProperties.snapshot = null;
         requestProperties.properties.clear();
         requestProperties.properties.putAll(headers);
      }

      StreamExtractors extractors = new StreamExtractors();
      this.mediaSources = new PlayerMediaSourceFactory(httpFactory, extractors);
      String[] subUrls = this.getIntent().getStringArrayExtra("subUrls");
      if (subUrls == null) {
         subUrls = new String[0];
      }

      String[] subLangs = this.getIntent().getStringArrayExtra("subLangs");
      if (subLangs == null) {
         subLangs = new String[0];
      }

      String[] subLabels = this.getIntent().getStringArrayExtra("subLabels");
      if (subLabels == null) {
         subLabels = new String[0];
      }

      // One subtitle entry is built per URL. Language and label are optional, and getOrNull gives
      // null when those arrays are shorter.
      IntStepRange subtitleRange = new IntStepRange(0, subUrls.length - 1, 1);
      int subtitleCount = IterablesKt.collectionSizeOrDefault(subtitleRange);
      ArrayList subtitles = new ArrayList<>(subtitleCount);
      Iterator subtitleIterator = subtitleRange.iterator();
      while (true) {
         IntStepIterator steps = (IntStepIterator) subtitleIterator;
         if (!steps.hasMore) {
            break;
         }

         int index = steps.nextInt();
         Uri subtitleUri = Uri.parse(subUrls[index]);
         SubtitleEntryBuilder subtitle = new SubtitleEntryBuilder(3, false);
         subtitle.uri = subtitleUri;
         // The subtitle format is picked from the file extension, ignoring any query string.
         String path = CharSequenceUtilsKt.substringBefore(subUrls[index], '?').toLowerCase(Locale.ROOT);
         // For example, a path ending in ".ASS?x=1" lowercases to ".ass" and maps to text/x-ssa.
         // ".ttml" and ".xml" map to TTML, ".vtt" to WebVTT, and anything else to SubRip.
         subtitle.mimeType = MimeTypeUtil.normalizeMimeType(path.endsWith(".vtt") ? "text/vtt"
               : !path.endsWith(".ass") && !path.endsWith(".ssa")
               ? !path.endsWith(".ttml") && !path.endsWith(".xml") ? "application/x-subrip"
               : "application/ttml+xml" : "text/x-ssa");
         String language = (String) ArrayAccess.getOrNull(index, subLangs);
         // An empty language is stored as null rather than as an empty tag.
         if (language == null || language.length() == 0) {
            language = null;
         }

         subtitle.language = language;
         subtitle.label = (String) ArrayAccess.getOrNull(index, subLabels);
         subtitles.add(new SubtitleEntry(subtitle));
      }

      ClipSettingsBuilder clipBuilder = new ClipSettingsBuilder();
      new DrmSettingsBuilder(24);
      List streamKeys = Collections.EMPTY_LIST;
      LiveSettingsBuilder liveBuilder = new LiveSettingsBuilder();
      RequestInfo requestInfo = RequestInfo.EMPTY;
      Uri uri = Uri.parse(streamUrl);
      ArrayBackedList subtitleList = ImmutableItems.copyOf(subtitles);
      // The local settings carry the stream URI and the subtitle list. The media item's other
      // settings come from default builders.
      LocalSettings localSettings = uri != null
            ? new LocalSettings(uri, null, null, streamKeys, subtitleList, -9223372036854775807L) : null;
      this.mediaItem = new MediaEntry("", new ClipSettings(clipBuilder), localSettings, new LiveSettings(liveBuilder),
            MediaInfo.EMPTY, requestInfo);
      this.nightMode = ((SharedPreferences) this.preferences.getValue()).getBoolean("nightMode", false);
      // Must run after playerView, mediaSources, mediaItem and nightMode are set, because
      // startPlayback reads each of them.
      this.startPlayback(startPosition < 0L ? 0L : startPosition, null);
      // The progress task starts at once, the timeout task after 90 s, and the controls are shown
      // from the start.
      this.handler.post(this.progressTask);
      this.handler.postDelayed(this.timeoutTask, 90000L);
      this.setChromeVisible(true);
   }

   @Override
   public final void onDestroy() {
      // A newer instance may already have replaced the static reference, so it is cleared only
      // while it still points here.
      if (activeInstance == this) {
         activeInstance = null;
      }

      // A destroy while in picture-in-picture would otherwise leave the callback believing that
      // mode is still on.
      if (this.inPictureInPicture) {
         PipModeCallback callback = pipCallback;
         if (callback != null) {
            callback.onPipModeChanged(false);
         }
      }

      // Pending tasks are removed before the player is released, so none of them runs against a
      // released player. The player is null when onCreate finished early.
      this.handler.removeCallbacksAndMessages(null);
      VideoPlayer player = this.player;
      if (player != null) {
         player.release();
      }

      super.onDestroy();
   }

   @Override
   public final void onPause() {
      super.onPause();
      // Playback pauses when the activity leaves the foreground, except in picture-in-picture,
      // where the small window keeps playing.
      if (!this.isInPictureInPictureMode()) {
         VideoPlayer player = this.player;
         if (player != null && player.isPlaying()) {
            player = this.player;
            if (player == null) {
               ViewAccessKt.throwUninitialized("player");
               throw null;
            }

            player.setPlayWhenReady(false);
         }
      }
   }

   @Override
   public final void onPictureInPictureModeChanged(boolean inPictureInPictureMode, Configuration newConfig) {
      super.onPictureInPictureModeChanged(inPictureInPictureMode, newConfig);
      this.inPictureInPicture = inPictureInPictureMode;
      if (inPictureInPictureMode) {
         PlayerControls controls = this.controls;
         if (controls == null) {
            ViewAccessKt.throwUninitialized("chrome");
            throw null;
         }

         // The controls are hidden directly rather than through setChromeVisible, which avoids its
         // focus moves while in the small window.
         if (controls.focusEnabled) {
            controls.focusEnabled = false;
            controls.root.setVisibility(View.GONE);
         }

         controls = this.controls;
         if (controls == null) {
            ViewAccessKt.throwUninitialized("chrome");
            throw null;
         }

         controls.showSkipIntro(null);
      } else {
         // Leaving picture-in-picture brings the controls back and starts the auto-hide timer.
         this.setChromeVisible(true);
      }

      PipModeCallback callback = pipCallback;
      if (callback != null) {
         callback.onPipModeChanged(inPictureInPictureMode);
      }
   }

   @Override
   public final void onStop() {
      super.onStop();
      // Closing the picture-in-picture window stops the activity, and this turns that into a
      // normal close with a result. The finishing check avoids a second close.
      if (this.inPictureInPicture && !this.isFinishing()) {
         finishWithResult(this, 7);
      }
   }
}
