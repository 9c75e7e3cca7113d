/*
 * Runs the measurement stack end to end in Robolectric: it posts an event and a user property to
 * the service on the app's worker, asks the client for the app instance id, prints what the events
 * and user_attributes tables hold, and parses a small XML catalog through Holder. One
 * MeasurementCore backs both the service and the queries, so they read the same database. The
 * database is closed last, after both cursors.
 */
package example;

import F2.AppMetadata;
import F2.Event;
import F2.EventParams;
import F2.MeasurementApp;
import F2.MeasurementCore;
import F2.ServiceClient;
import F2.ServiceImpl;
import F2.UserProperty;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.measurement.task.MeasurementTask;

import com.google.android.gms.internal.measurement.BundleReceiver;

import compat.Holder;


import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xml.Document;

// The README's example: the caller's part, run in the Robolectric host by `mvn -B -q test -Dtest=Example`.
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // The app wraps Robolectric's application; its worker is the queue the tasks below are
        // posted to.
        MeasurementApp app = new MeasurementApp(RuntimeEnvironment.getApplication());
        MeasurementCore core = new MeasurementCore(app);
        ServiceImpl service = new ServiceImpl(core);
        ServiceClient client = new ServiceClient(app);
        // The client is handed the in-process service directly.
        client.service = service;
        AppMetadata metadata = new AppMetadata("com.example.app", "1:1:android:1");

        Bundle params = new Bundle();
        params.putString("item", "book");
        // Each task gets the service, a payload, the metadata and an int code; the event wraps its
        // Bundle of params and is stamped with the current time.
        app.worker.post(new MeasurementTask(service, new Event("purchase", new EventParams(params), "app", System.currentTimeMillis()), metadata, 8));
        app.worker.post(new MeasurementTask(service, new UserProperty("level", "7"), metadata, 10));
        // The id is asked for on the worker too, after the two tasks above.
        new MeasurementTask(client, metadata, (BundleReceiver) result -> System.out.println("app instance id: " + result.getString("r")), 13).run();
        // Try-with-resources closes each cursor before the database is closed at the end.
        try (Cursor events = core.database.getDatabase().rawQuery("SELECT name, params FROM events", null)) {
            while (events.moveToNext()) {
                System.out.println("event: " + events.getString(0) + " " + events.getString(1));
            }
        }
        try (Cursor properties = core.database.getDatabase().rawQuery("SELECT name, value FROM user_attributes", null)) {
            while (properties.moveToNext()) {
                System.out.println("user property: " + properties.getString(0) + " = " + properties.getString(1));
            }
        }

        ByteArrayInputStream xml = new ByteArrayInputStream("<catalog><book id=\"1\"/></catalog>".getBytes());
        // Selector 26 gives the same XML parser that HolderTest.parseXml checks, so its result is
        // cast to Document.
        Document document = (Document) new Holder(26).parse(Uri.parse("https://example.com/catalog.xml"), xml);
        System.out.println("document root: " + document.root.name);
        core.database.close();
    }
}
