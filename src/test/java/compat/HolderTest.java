/*
 * Robolectric tests that pin down what compat.Holder does for each kind of value it wraps, chosen
 * by an int selector or by the constructor's argument type: menu owners, a hover host, input
 * content, an XML parser, a media session, a format check, a state slot, a byte buffer, audio
 * settings, a sample and a fragment. Each test builds the wrapped objects, drives Holder's
 * methods, and checks return values or the callbacks recorded in the shared log. Tests that fake
 * Build.VERSION.SDK_INT put the real value back in a finally block so other tests see it.
 */
package compat;

import static android.media.AudioAttributes.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.ClipDescription;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.*;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.*;
import java.io.ByteArrayInputStream;
import java.nio.*;
import java.time.Duration;
import java.util.*;
import media.*;
import menu.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import samples.Sample;
import source.Event;
import state.*;
import tracks.*;
import widget.MenuRef;
import xml.Document;

@RunWith(RobolectricTestRunner.class)
public class HolderTest {
  /**
   * Callbacks append to this list; JUnit 4 makes a fresh test instance per method, so each test
   * starts with it empty.
   */
  final List<Object> log = new ArrayList<>();

  @Test
  public void menuCallbacks() {
    MenuBuilderItem root = new MenuBuilderItem();
    MenuBuilderItem sub = new MenuItemImpl(root, new RoboMenuItem());
    Toolbar toolbar = new Toolbar();
    ActivityRef.Bar bar = new ActivityRef.Bar();
    bar.toolbar = toolbar;
    // Holder 1 forwards to the activity's window callback, whose onPreparePanel accepts only the
    // root menu, so the submenu's mode change below reaches nothing.
    Holder h = new Holder(1, new ActivityRef(bar, new ActivityRef.WindowCallback() {
      public void onPanelClosed(int id, MenuBuilderItem m) { log.add("closed" + id); }
      public boolean onPreparePanel(int id, View v, MenuBuilderItem m) { return m == root; }
      public boolean onMenuOpened(int id, MenuBuilderItem m) { return log.add("opened" + id); }
    }));
    // With no menu callback wired, item selection reports false.
    assertFalse(h.onMenuItemSelected(root, null));
    h.onMenuModeChange(sub);
    // The expected log shows the root's change with the toolbar menu closed giving onMenuOpened,
    // and the one after menuOpen is set giving onPanelClosed, both with id 108.
    h.onMenuModeChange(root);
    toolbar.menuOpen = true;
    h.onMenuModeChange(root);

    h = new Holder(2, toolbar);
    assertFalse(h.onMenuItemSelected(root, null));
    // Holder 2 forwards to the toolbar's menu callback, so selection now returns that callback's
    // true.
    toolbar.menuCallback = new MenuPresenterCallback() {
      public boolean onMenuItemSelected(MenuBuilderItem m, MenuItem i) { return true; }
      public void onMenuModeChange(MenuBuilderItem m) { log.add("mode"); }
    };
    assertTrue(h.onMenuItemSelected(root, null));
    toolbar.menuHost.listeners.add(new MenuProvider(() -> log.add("listener")));
    // Across this call and the one after the presenter is showing, the log gains listener once and
    // mode twice, so the host's listeners are reached on only one of them.
    h.onMenuModeChange(root);
    toolbar.menuView.presenter = new MenuRef();
    toolbar.menuView.presenter.showing = true;
    h.onMenuModeChange(root);

    MenuRef presenter = new MenuRef();
    presenter.menu = root;
    // Holder 3 asks the presenter's callback; without one, opening a submenu is refused.
    h = new Holder(3, presenter);
    assertFalse(h.onOpenSubMenu(sub));
    presenter.callback = new MenuCallback() {
      public void onCloseMenu(MenuBuilderItem m, boolean all) { log.add("close" + all); }
      public boolean onOpenSubMenu(MenuBuilderItem m) { return true; }
    };
    // Even with a callback, opening the presenter's own root menu is refused, while a different
    // menu is passed on and gets the callback's true.
    assertFalse(h.onOpenSubMenu(root));
    assertTrue(h.onOpenSubMenu(sub));
    root.open = true;
    // Closing a submenu with all set to true also closes the root menu and tells the callback with
    // all true.
    h.onCloseMenu(sub, true);
    assertFalse(root.open);
    assertEquals(asList("opened108", "closed108", "listener", "mode", "mode", "closetrue"), log);
  }

  @Test
  public void hoverSchedulesOpen() {
    MenuBuilderHost host = new MenuBuilderHost(new Handler(Looper.getMainLooper()));
    ShadowLooper looper = ShadowLooper.shadowMainLooper();
    MenuBuilderItem first = new MenuBuilderItem(), second = new MenuBuilderItem();
    host.pendingOpens.add(new PendingOpen(first));
    host.pendingOpens.add(new PendingOpen(second));
    second.open = true;
    // Holder 4 acts only on items that have a pending open in the host, scheduling the open on the
    // host's handler after a delay.
    Holder h = new Holder(4, host);
    // An item with no pending open schedules nothing, so unknown is never logged.
    h.onItemHoverEnter(new MenuBuilderItem(), () -> log.add("unknown"));
    h.onItemHoverEnter(first, () -> log.add("open"));
    // At 199 ms the open hasn't run; one more millisecond runs it, and it also closes second,
    // which was open.
    looper.idleFor(Duration.ofMillis(199));
    assertTrue(log.isEmpty() && second.open);
    looper.idleFor(Duration.ofMillis(1));
    assertEquals(asList("open"), log);
    assertFalse(second.open);
    h.onItemHoverEnter(second, () -> log.add("again"));
    // Exiting before the delay ends cancels the scheduled open, so again never appears even after
    // 500 ms.
    h.onItemHoverExit(second, null);
    looper.idleFor(Duration.ofMillis(500));
    assertEquals(asList("open"), log);
  }

  @Test
  public void contentInfo() {
    Uri content = Uri.parse("content://a/1"), link = Uri.parse("https://a/1");
    ClipDescription description = new ClipDescription("pic", new String[] {"image/png"});
    // The cast to Object picks the constructor that wraps an InputContentInfo; the getters hand
    // back its content URI, the same description object and its link URI.
    Holder h = new Holder((Object) new InputContentInfo(content, description, link));
    assertEquals(content, h.getContentUri());
    assertSame(description, h.getDescription());
    assertEquals(link, h.getLinkUri());
    // Checks only that asking for permission doesn't throw.
    h.requestPermission();
  }

  @Test
  public void parseXml() throws Exception {
    // Selector 26 makes Holder an XML parser whose Document records the source URI as baseUri.
    Holder h = new Holder(26);
    Uri uri = Uri.parse("https://a/doc.xml");
    Document doc = (Document) h.parse(uri, stream("<a k=\"v\"><b>hi</b></a>"));
    assertEquals(uri.toString(), doc.baseUri);
    assertEquals("a", doc.root.name);
    assertEquals("v", doc.root.attributes.get("k"));
    assertEquals("b", doc.root.children.get(0).name);
    assertEquals("hi", doc.root.children.get(0).text);
    // An unclosed b before the end of a raises ParseException.
    assertThrows(ParseException.class, () -> h.parse(uri, stream("<a><b></a>")));
  }

  /**
   * Encodes with the platform default charset, which is fine for these ASCII inputs.
   */
  static ByteArrayInputStream stream(String s) {
    return new ByteArrayInputStream(s.getBytes());
  }

  @Test
  public void sessionPrepared() {
    SampleInfo[] s = new SampleInfo[5];
    for (int i = 0; i < 5; i++) s[i] = new SampleInfo();
    Session session = new Session(
        asList(new Track(s[0], s[1]), new Track(s[2], s[3], s[4])), new Session.Callback() {
          public void onPrepared(Session p) { log.add("prepared"); }
          public void onContinueLoadingRequested(Event e) { log.add(e); }
        });
    // The session is the parent of two tracks holding two and three samples.
    Holder h = new Holder(session);
    // Track groups appear only once both tracks report prepared: null after the first call, all
    // five samples in track order after the second.
    h.onChildPrepared();
    assertNull(session.trackGroups);
    h.onChildPrepared();
    assertEquals(5, session.trackGroups.length);
    for (int i = 0; i < 5; i++) assertSame(s[i], session.trackGroups.get(i));
    // A track asking to keep loading is passed up as the session itself, which the callback logs
    // after prepared.
    h.onContinueLoadingRequested(session.tracks.get(0));
    assertEquals(asList("prepared", session), log);
  }

  @Test
  public void supportsFormat() throws Exception {
    Holder h = new Holder(0);
    String[] types = {null, "video/mp4", "image/jpeg", "image/gif", "image/heic", "image/heic",
        "image/avif", "image/avif"};
    // Expected results per row: null and video give 0; JPEG gives 4 and GIF 1; HEIC gives 4 from
    // SDK 26 and 1 at 25; AVIF gives 4 from SDK 34 and 1 at 33.
    int[] sdks = {35, 35, 35, 35, 25, 26, 33, 34}, want = {0, 0, 4, 1, 1, 4, 1, 4};
    int sdk = Build.VERSION.SDK_INT;
    try {
      for (int i = 0; i < types.length; i++) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdks[i]);
        // The MIME type is the assertion message, so a failure names its row.
        assertEquals(types[i], want[i], h.supportsFormat(format(types[i])));
      }
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
  }

  /**
   * Builds a Format with only the sample MIME type set, the one field these checks vary.
   */
  static Format format(String mime) {
    Format f = new Format();
    f.sampleMimeType = mime;
    return f;
  }

  @Test
  public void stateOrdering() throws Exception {
    Holder h = new Holder(15);
    // Selector 15 starts in StateHolder.INSTANCE.
    assertSame(StateHolder.INSTANCE, h.getState());
    State saved = new StateSaved(9), two = new StateDefault(2), done = new StateDone(3);
    h.updateState(saved);
    assertSame(saved, h.getState());
    // StateDefault(2) replaces the saved state, but StateDefault(1) then leaves it in place.
    h.updateState(two);
    h.updateState(new StateDefault(1));
    assertSame(two, h.getState());
    // StateDone(3) replaces two, and StateDefault(9) afterwards doesn't displace it.
    h.updateState(done);
    h.updateState(new StateDefault(9));
    assertSame(done, h.getState());
    assertThrows(NullPointerException.class, () -> h.updateState(null));
    Holder other = new Holder(15);
    // An anonymous State subclass is taken as the current state, but the next update fails with
    // Kotlin's NoWhenBranchMatchedException because the holder's when has no branch for it.
    other.updateState(new State(1) {});
    assertThrows(kotlin.NoWhenBranchMatchedException.class, () -> other.updateState(two));
  }

  @Test
  public void readBytes() {
    byte[] bytes = {-1, -1, -1, -1, 9, 9, 0, 0, 1, 2};
    Holder h = new Holder(ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN));
    // Four 0xFF bytes read as 4294967295, not -1, so the value is unsigned.
    assertEquals(4294967295L, h.readUnsignedInt());
    h.skip(2);
    // After skip(2) passes the two 9s, bytes 0,0,1,2 give 1*256+2 = 258, high byte first, although
    // the buffer is set little-endian.
    assertEquals(258L, h.readUnsignedInt());
  }

  @Test
  public void audioAttributes() {
    AudioSpec spec = new AudioSpec();
    spec.contentType = CONTENT_TYPE_MUSIC;
    spec.flags = FLAG_HW_AV_SYNC;
    spec.usage = USAGE_ALARM;
    spec.allowedCapturePolicy = ALLOW_CAPTURE_BY_SYSTEM;
    spec.spatializationBehavior = SPATIALIZATION_BEHAVIOR_NEVER;
    // Holder(spec) builds AudioAttributes from every spec field and exposes them as delegate.
    AudioAttributes a = (AudioAttributes) new Holder(spec).delegate;
    assertEquals(CONTENT_TYPE_MUSIC, a.getContentType());
    // Only the HW AV sync bit is required among the flags.
    assertNotEquals(0, a.getFlags() & FLAG_HW_AV_SYNC);
    assertEquals(USAGE_ALARM, a.getUsage());
    assertEquals(ALLOW_CAPTURE_BY_SYSTEM, a.getAllowedCapturePolicy());
    assertEquals(SPATIALIZATION_BEHAVIOR_NEVER, a.getSpatializationBehavior());
    int sdk = Build.VERSION.SDK_INT;
    // With SDK_INT faked to 28, Holder(spec, 0) leaves out the capture policy and spatialization
    // behavior, so the attributes keep ALLOW_CAPTURE_BY_ALL and SPATIALIZATION_BEHAVIOR_AUTO.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
    try {
      a = (AudioAttributes) new Holder(spec, 0).delegate;
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
    assertEquals(ALLOW_CAPTURE_BY_ALL, a.getAllowedCapturePolicy());
    assertEquals(SPATIALIZATION_BEHAVIOR_AUTO, a.getSpatializationBehavior());
  }

  @Test
  public void sample() {
    Sample sample = new Sample();
    sample.value = 7;
    sample.enabled = true;
    // Holder(0, null) reads value and enabled straight from the Sample it is given.
    Holder h = new Holder(0, null);
    assertEquals(7, h.getValue(sample));
    assertTrue(h.isEnabled(sample));
  }

  @Test
  public void lifecycleObserver() {
    Fragment fragment = new Fragment();
    Holder h = new Holder(5, fragment);
    androidx.lifecycle.LifecycleOwner owner = new androidx.lifecycle.LifecycleOwner() {};
    // While fragment.s0 is false, a non-null owner passes without error.
    h.onChanged(owner);
    fragment.s0 = true;
    // Once s0 is set, a null owner still passes but a non-null one throws NullPointerException.
    h.onChanged(null);
    assertThrows(NullPointerException.class, () -> h.onChanged(owner));
  }
}
