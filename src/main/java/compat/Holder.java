/*
 * Holder wraps one delegate object whose type is fixed by the constructor that ran and, for the
 * int constructor, by the kind code. Each interface method casts delegate to the one type it
 * expects, so a method is only usable on an instance built with the matching delegate; any other
 * delegate gives a ClassCastException. One group of methods reads and updates a state slot inside
 * a flow.Holder, storing a sentinel where the state is null. Another group drives a Session:
 * tracks report preparation, and the last report gathers every track's samples. Further groups
 * read big-endian numbers from a ByteBuffer, parse XML through a shared parser factory, and track
 * menu hover, mode and selection events.
 */
package compat;

import adapters.Adapter;

import cache.Cache;

import callbacks.Callback;

import capabilities.Support;

import content.Receiver;

import core.Pool;
import core.Registry;
import core.Store;

import dispatch.Dispatcher;

import handlers.Handler2;

import media.AttributesHelper;
import media.AttributesHelper2;
import media.AudioSpec;
import media.Format;
import media.MimeTypes;
import media.ParseException;
import media.SampleInfo;

import menu.MenuBuilderHost;
import menu.MenuBuilderItem;
import menu.MenuCallback;
import menu.MenuItemImpl;
import menu.MenuOpenRequest;
import menu.MenuPresenterCallback;
import menu.OpenRunnable;
import menu.PendingOpen;

import observer.Observer;

import queue.Queue;

import samples.Sample;

import sentinel.Sentinel;

import source.Event;
import source.Listener;
import source.ResultTarget;
import source.SampleSet;

import state.State;
import state.StateDefault;
import state.StateDone;
import state.StateHolder;
import state.StateSaved;

import symbol.Key;

import tracks.Session;
import tracks.Track;

import views.ViewHolder;

import widget.MenuRef;
import widget.MenuView;

import wrapper.Wrapper;

import xml.Document;
import xml.XmlParser;

import android.content.ClipDescription;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.Window;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A multi-purpose implementation; kind decides the type of delegate and what each callback does.
 */
public class Holder
    implements MenuPresenterCallback,
        widget.MenuCallback,
        MenuCallback,
        MenuView,
        Receiver,
        Observer,
        androidx.lifecycle.Observer,
        Listener,
        Callback,
        Handler2,
        Adapter,
        Dispatcher {
  /**
   * Not final: the AudioSpec, ViewHolder and Session constructors set it again after delegating to
   * another constructor.
   */
  public int kind;
  /**
   * Assigned exactly once on every constructor path, and its runtime type must match the methods
   * later called on this instance.
   */
  public final Object delegate;

  /**
   * Picks a delegate by kind: 15 gets a flow.Holder seeded with StateHolder.INSTANCE, 21 a
   * Queue(16), 28 a Cache(0), 25 a Pool(11), and 26 a pull-parser factory. Every other code gets
   * an ArrayDeque.
   */
  public Holder(int kind) throws XmlPullParserException {
    this.kind = kind;
    if (kind != 15) {
      if (kind != 21) {
        if (kind != 28) {
          if (kind != 25) {
            if (kind != 26) {
              this.delegate = new ArrayDeque();
            } else {
              try {
                this.delegate = XmlPullParserFactory.newInstance();
              } catch (XmlPullParserException e) {
                // A factory failure is rethrown unchecked with its cause, so the instance is never
                // left without a delegate.
                throw new RuntimeException("Couldn't create XmlPullParserFactory instance", e);
              }
            }
          } else {
            this.delegate = new Pool(11);
          }
        } else {
          this.delegate = new Cache(0);
        }
      } else {
        this.delegate = new Queue(16);
      }
    } else {
      this.delegate = new flow.Holder(StateHolder.INSTANCE);
    }
  }

  /**
   * Takes any kind and delegate as given, without checking that they belong together.
   */
  public Holder(int kind, Object delegate) {
    this.kind = kind;
    this.delegate = delegate;
  }

  /**
   * The int argument only tells this overload apart from the one-argument AudioSpec constructor;
   * both end with kind 22 and built AudioAttributes.
   */
  public Holder(AudioSpec audioSpec, int ignored) {
    this(audioSpec);
    this.kind = 22;
  }

  public Holder(ViewHolder viewHolder) {
    this(23, viewHolder);
    this.kind = 23;
  }

  public Holder(Session session) {
    this(24, session);
    this.kind = 24;
  }

  public Holder(boolean initialValue) {
    this.kind = 16;
    this.delegate = new AtomicBoolean(initialValue);
  }

  /**
   * Content type, flags and usage are always set. The capture policy is applied only on Q and
   * later, and spatialization behavior only on S_V2 and later; older SDKs simply skip those
   * settings.
   */
  public Holder(AudioSpec audioSpec) {
    this.kind = 22;
    AudioAttributes.Builder builder =
        new AudioAttributes.Builder()
            .setContentType(audioSpec.contentType)
            .setFlags(audioSpec.flags)
            .setUsage(audioSpec.usage);
    int sdkInt = Build.VERSION.SDK_INT;
    if (sdkInt >= Build.VERSION_CODES.Q) {
      AttributesHelper.apply(builder, audioSpec.allowedCapturePolicy);
    }
    if (sdkInt >= Build.VERSION_CODES.S_V2) {
      AttributesHelper2.apply(builder, audioSpec.spatializationBehavior);
    }
    this.delegate = builder.build();
  }

  public Holder() {
    this.kind = 11;
    // Kind 11 holds a Registry on R and later, and a Store(0) on earlier releases.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      this.delegate = new Registry();
    } else {
      this.delegate = new Store(0);
    }
  }

  public Holder(Object inputContentInfo) {
    this.kind = 13;
    // The cast runs here, so a wrong argument type fails at construction rather than in a later
    // getter.
    this.delegate = (InputContentInfo) inputContentInfo;
  }

  public Holder(ByteBuffer byteBuffer) {
    this.kind = 19;
    this.delegate = byteBuffer;
    // Changes the order of the caller's buffer itself, since delegate is that same object;
    // readUnsignedInt then reads big-endian values.
    byteBuffer.order(ByteOrder.BIG_ENDIAN);
  }

  public Holder(Wrapper wrapper) {
    this.kind = 7;
    this.delegate = wrapper;
  }

  @Override
  public final void onCloseMenu(MenuBuilderItem menu, boolean allMenusAreClosing) {
    // For a MenuItemImpl, its root menu is closed before the callback is told, and this happens
    // even when no callback is set.
    if (menu instanceof MenuItemImpl) menu.getRoot().close(false);
    MenuCallback callback = ((MenuRef) delegate).callback;
    if (callback != null) callback.onCloseMenu(menu, allMenusAreClosing);
  }

  @Override
  public void onEvent(int event) {}

  @Override
  public final void onSuccess(Object result) {
    ((ResultTarget) delegate).getClass();
    throw null;
  }

  @Override
  public void onResult(int result) {}

  @Override
  public final Object getInputContentInfo() {
    return (InputContentInfo) delegate;
  }

  @Override
  public final void onFailure(Throwable cause) {
    ((ResultTarget) delegate).getClass();
    throw null;
  }

  @Override
  public final ClipDescription getDescription() {
    return ((InputContentInfo) delegate).getDescription();
  }

  @Override
  public final boolean onMenuItemSelected(MenuBuilderItem menu, MenuItem item) {
    // Kind 1 never reports a selection as handled; every other kind asks the Toolbar's callback
    // and returns false when that callback is null.
    if (this.kind == 1) return false;
    Toolbar toolbar = (Toolbar) delegate;
    return toolbar.menuCallback != null && toolbar.menuCallback.onMenuItemSelected(menu, item);
  }

  @Override
  public final Uri getContentUri() {
    return ((InputContentInfo) delegate).getContentUri();
  }

  @Override
  public final void requestPermission() {
    ((InputContentInfo) delegate).requestPermission();
  }

  @Override
  public final Uri getLinkUri() {
    return ((InputContentInfo) delegate).getLinkUri();
  }

  @Override
  public final int getValue(Object sample) {
    return ((Sample) sample).value;
  }

  @Override
  public final boolean isEnabled(Object sample) {
    return ((Sample) sample).enabled;
  }

  @Override
  public final Object parse(Uri uri, InputStream inputStream) throws IOException {
    try {
      // Each call makes a fresh parser from the shared factory. A null encoding lets the parser
      // detect it from the stream.
      XmlPullParser xmlPullParser =
          ((XmlPullParserFactory) this.delegate).newPullParser();
      xmlPullParser.setInput(inputStream, null);
      XmlParser xmlParser = new XmlParser(uri.toString());
      return (Document) xmlParser.parse(xmlPullParser);
    } catch (XmlPullParserException e) {
      // Only XML syntax errors are wrapped as ParseException; an IOException from the stream
      // propagates unchanged.
      throw ParseException.create(null, e);
    }
  }

  @Override
  public final void onItemHoverEnter(MenuBuilderItem menu, MenuOpenRequest options) {
    ((MenuBuilderHost) delegate).handler.removeCallbacksAndMessages(null);

    // Finds the hovered menu in pendingOpens by reference. If it is not there, nothing is
    // scheduled, although all earlier posts have already been cleared.
    int count = ((MenuBuilderHost) delegate).pendingOpens.size();
    int index = -1;
    for (int j = 0; j < count; j++) {
      if (menu == ((PendingOpen)
              ((MenuBuilderHost) delegate).pendingOpens.get(j))
          .menu) {
        index = j;
        break;
      }
    }
    if (index == -1) return;

    // The open after the hovered one, or null when the hovered menu is last. For example, with 3
    // entries and a match at index 2, nextIndex 3 is not below 3, so nextOpen stays null.
    PendingOpen nextOpen = null;
    int nextIndex = index + 1;
    if (nextIndex < ((MenuBuilderHost) delegate).pendingOpens.size()) {
      nextOpen = (PendingOpen)
          ((MenuBuilderHost) delegate).pendingOpens.get(nextIndex);
    }

    // Posted with menu as its token and a due time 200 ms ahead, so onItemHoverExit can cancel it
    // by that token if the pointer leaves first.
    Runnable runnable = new OpenRunnable(this, nextOpen, options, menu, 0);
    long uptimeMillis = SystemClock.uptimeMillis();
    ((MenuBuilderHost) delegate).handler.postAtTime(runnable, menu, uptimeMillis + 200);
  }

  @Override
  public final boolean onOpenSubMenu(MenuBuilderItem menu) {
    boolean handled = false;
    // The root menu itself is never treated as an opened submenu.
    if (menu == ((MenuRef) delegate).menu) return false;
    ((MenuItemImpl) menu).item.getClass();
    MenuCallback callback = ((MenuRef) delegate).callback;
    if (callback != null) {
      handled = callback.onOpenSubMenu(menu);
    }
    return handled;
  }

  @Override
  public final void onItemHoverExit(MenuBuilderItem menu, MenuItem item) {
    ((MenuBuilderHost) delegate).handler.removeCallbacksAndMessages(menu);
  }

  @Override
  public final void onMenuModeChange(MenuBuilderItem menu) {
    switch (this.kind) {
      case 1:
        // Kind 1: if the toolbar menu is open, panel 108 is reported closed. Otherwise it is
        // reported opened, but only if onPreparePanel accepts it.
        if (((ActivityRef) delegate)
            .bar.toolbar.isMenuOpen()) {
          ((ActivityRef) delegate)
              .windowCallback.onPanelClosed(108, menu);
        } else if (((ActivityRef) delegate).windowCallback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
          ((ActivityRef) delegate)
              .windowCallback.onMenuOpened(108, menu);
        }
        break;
      default:
        // Other kinds ask every menu-host listener to prepare the menu, unless the presenter
        // exists and is already showing. The Toolbar's own callback is notified in both cases.
        MenuRef actionMenuPresenter =
            ((Toolbar) delegate).menuView.presenter;
        if (actionMenuPresenter == null || !actionMenuPresenter.isShowing()) {
          for (core.Listener listener :
              ((Toolbar) delegate).menuHost.listeners) {
            ((androidx.fragment.app.MenuProvider) listener)
                .host.onPrepareMenu();
          }
        }
        MenuPresenterCallback menuCallback =
            ((Toolbar) delegate).menuCallback;
        if (menuCallback != null) {
          menuCallback.onMenuModeChange(menu);
        }
        break;
    }
  }

  @Override
  public final void onContinueLoadingRequested(Event source) {
    Track track = (Track) source;
    Session session = (Session) delegate;
    // Forwards the request on behalf of the whole session rather than the track that raised it.
    session.callback.onContinueLoadingRequested(session);
  }

  @Override
  public final void onChanged(Object value) {
    androidx.lifecycle.LifecycleOwner lifecycleOwner = (androidx.lifecycle.LifecycleOwner) value;
    if (lifecycleOwner != null) {
      androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) delegate;
      if (fragment.s0) {
        fragment.C();
        throw null;
      }
    }
  }

  public final State getState() {
    flow.Holder holder = (flow.Holder) delegate;
    holder.getClass();
    Key sentinelToken = Sentinel.NULL;
    // Reads the stored value atomically through the updater, so it sees the latest value written
    // by updateState on any thread.
    Object state = flow.Holder.STATE_UPDATER.get(holder);
    // The sentinel value stands for an empty state.
    return (State) (state == sentinelToken ? null : state);
  }

  public final void onChildPrepared() {
    // Each prepared child lowers the count by one. Only the call that brings it to zero or below
    // builds the groups. For example, starting from 3, the first two calls return here.
    if (--((Session) delegate).pendingCount > 0) return;

    // The total across all tracks. For example, tracks of 2 and 3 samples give an array of 5,
    // filled in track order.
    int totalSampleCount = 0;
    // The first pass only sizes the array; the second pass copies samples in the same track order.
    for (Track track : ((Session) delegate).tracks) {
      track.ensurePrepared();
      int sampleCount = track.sampleSet.length;
      totalSampleCount += sampleCount;
    }
    SampleInfo[] sampleInfo = new SampleInfo[totalSampleCount];
    int count = 0;
    for (Track track : ((Session) delegate).tracks) {
      track.ensurePrepared();
      int sampleCount = track.sampleSet.length;
      for (int j = 0; j < sampleCount; ++j) {
        track.ensurePrepared();
        sampleInfo[count++] = track.sampleSet.get(j);
      }
    }

    ((Session)
            delegate).trackGroups =
        new SampleSet(sampleInfo);

    ((Session) delegate).callback.onPrepared((Session) delegate);
  }

  public final long readUnsignedInt() {
    // Masking keeps the 32 bits as a positive long. For example, the bytes FF FF FF FF give getInt
    // of -1, which becomes 4294967295.
    return ((ByteBuffer) delegate).getInt() & 0xFFFFFFFFL;
  }

  public final void skip(int length) {
    ((Buffer) ((ByteBuffer) delegate)).position(((ByteBuffer) delegate).position() + length);
  }

  public final int supportsFormat(Format format) {
    // A null or non-image MIME type returns code 0. A listed image type returns 4 unless the SDK
    // is too old for it. An unlisted image type, or one blocked by SDK, returns 1.
    String mimeType = format.sampleMimeType;
    if (mimeType == null || !MimeTypes.isImage(mimeType))
      // Not an image type; unsupported.
      return Support.create(0, 0, 0, 0);

    int sdkInt = Build.VERSION.SDK_INT;
    switch (mimeType) {
      case "image/avif":
        // AVIF needs UPSIDE_DOWN_CAKE, and HEIC and HEIF need O. The bmp, jpeg, png and webp types
        // fall through to 4 on every SDK.
        if (sdkInt < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
          return Support.create(1, 0, 0, 0);
        }
        break;
      case "image/heic":
      case "image/heif":
        if (sdkInt < Build.VERSION_CODES.O) {
          return Support.create(1, 0, 0, 0);
        }
        break;
      case "image/bmp":
      case "image/jpeg":
      case "image/png":
      case "image/webp":
        break;
      default:
        return Support.create(1, 0, 0, 0);
    }
    return Support.create(4, 0, 0, 0);
  }

  public final void updateState(State newState) {
    Intrinsics.checkNotNull(newState, "newState");
    flow.Holder holder;
    Object oldState;
    Object newStoredState;
    // An optimistic loop: the current value is read, the next one is computed, and the loop
    // retries whenever another thread has changed the slot before compareAndSet.
    do {
      holder = (flow.Holder) delegate;
      holder.getClass();
      Object sentinelToken = Sentinel.NULL;
      oldState = flow.Holder.STATE_UPDATER.get(holder);
      if (oldState == sentinelToken) oldState = null;
      State nextState = (State) oldState;
      // A saved or initial state is replaced outright; a default state only by a new state of
      // later order.
      if ((nextState instanceof StateSaved) || Intrinsics.areEqual(nextState, StateHolder.INSTANCE)) {
        nextState = newState;
      } else if (nextState instanceof StateDefault) {
        // Example: a stored default of order 2 stays when the new state has order 1, and is
        // replaced by order 3. Order 2 against order 2 keeps the old one.
        int oldOrder = nextState.order;
        if (newState.order > oldOrder) {
          nextState = newState;
        }
      } else if (!(nextState instanceof StateDone)) {
        throw new NoWhenBranchMatchedException();
      }

      // Null is mapped back to the sentinel, because compareAndSet must compare against the raw
      // stored object and the slot holds the sentinel, not null.
      if (oldState == null) oldState = sentinelToken;
      newStoredState = nextState != null ? nextState : sentinelToken;
    } while (!holder.compareAndSet(oldState, newStoredState));
  }
}
