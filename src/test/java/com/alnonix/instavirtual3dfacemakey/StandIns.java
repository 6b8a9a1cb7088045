/*
 * Test harness behind the app's Robolectric tests, keeping its servers in static fields shared by
 * every test in the JVM. start(Context) brings up dynalite and the picture server at most once per
 * JVM and resets AppConfig.imageBaseUrl on every call. loadSampleData needs that DynamoDB endpoint
 * up before it rebuilds the tables. launch, start(Intent) and openExplore drive screens, and row,
 * describe and text read list rows. All waiting goes through waitFor, which pumps the main looper,
 * and every file path is relative, so tests must run from the project root.
 */
package com.alnonix.instavirtual3dfacemakey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnonix.instavirtual3dfacemakey.Activity.ExploreActivity;
import com.alnonix.instavirtual3dfacemakey.Data.AvatarBitmaps;
import com.alnonix.instavirtual3dfacemakey.Data.PopularBitmaps;
import com.alnonix.instavirtual3dfacemakey.Data.SharedAvatars;
import com.alnonix.instavirtual3dfacemakey.Utils.AppConfig;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.CreateTableRequest;
import com.amazonaws.services.dynamodbv2.model.ProvisionedThroughput;
import com.amazonaws.services.dynamodbv2.model.ResourceNotFoundException;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-ins that the app needs on this machine, once a JVM: dynalite
 * (stubs/dynamodb) on the endpoint of res/values/settings.xml, and an HTTP server over
 * stubs/pictures that AppConfig.imageBaseUrl points at; loads the sample data anew; and runs
 * the app's screens in Robolectric as a user would.
 */
public final class StandIns {
    /**
     * The node child this JVM started, destroyed by a shutdown hook; it stays null when something
     * already listened on the endpoint, so that process is reused and left alone, and each later
     * call checks the socket again.
     */
    private static Process dynalite;
    private static HttpServer pictures;

    /**
     * Gson fills these lists from the JSON keys named in the annotations; a key missing from the
     * file leaves its list null, and loadSampleData then throws NullPointerException.
     */
    static class SampleData {
        @SerializedName("avatar-bitmaps") List<AvatarBitmaps> recent;
        @SerializedName("popular-avatars") List<PopularBitmaps> popular;
    }

    /**
     * Synchronized so that two callers can't both spawn dynalite or bind two picture servers.
     */
    public static synchronized void start(Context context) throws Exception {
        URI endpoint = URI.create(context.getString(R.string.dynamodb_endpoint));
        if (dynalite == null && !listening(endpoint)) {
            // The zero create and delete delays make table changes take effect at once, which
            // keeps the wait in loadSampleData short; output is discarded, so a failed start shows
            // only as the exception below.
            dynalite = new ProcessBuilder("node", "stubs/dynamodb/node_modules/dynalite/cli.js", "--port",
                    String.valueOf(endpoint.getPort()), "--createTableMs", "0", "--deleteTableMs", "0")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            Runtime.getRuntime().addShutdownHook(new Thread(dynalite::destroy));
            // Polls every 100 ms for up to 20 s, and fails early if the process has already
            // exited.
            long end = System.currentTimeMillis() + 20000;
            while (!listening(endpoint)) {
                if (System.currentTimeMillis() > end || !dynalite.isAlive()) throw new IllegalStateException("dynalite did not start");
                Thread.sleep(100);
            }
        }
        if (pictures == null) {
            pictures = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            pictures.createContext("/", exchange -> {
                // Normalising before the prefix check turns a request such as /../x.png into
                // stubs/x.png, which fails startsWith and gets a 404.
                Path file = Paths.get("stubs/pictures", exchange.getRequestURI().getPath()).normalize();
                boolean found = file.startsWith("stubs/pictures") && Files.isRegularFile(file);
                byte[] body = found ? Files.readAllBytes(file) : new byte[0];
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                // A length of -1 sends the 404 with no body, so writing the empty array below adds
                // nothing.
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            pictures.start();
        }
        AppConfig.imageBaseUrl = "http://localhost:" + pictures.getAddress().getPort() + "/";
    }

    /** Makes the tables from the models' annotations, empty, then saves the sample data. */
    public static void loadSampleData() throws Exception {
        AmazonDynamoDBClient ddb = MyApplication.awsClients.ddb();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        for (Class<?> model : new Class<?>[]{AvatarBitmaps.class, PopularBitmaps.class, SharedAvatars.class}) {
            // The generated request carries no throughput, which createTable needs, hence the
            // fixed 5 and 5.
            CreateTableRequest request = mapper.generateCreateTableRequest(model)
                    .withProvisionedThroughput(new ProvisionedThroughput(5L, 5L));
            try {
                // If the table never existed, deleteTable throws ResourceNotFoundException at once
                // and the wait is skipped; otherwise describeTable is polled every 10 ms, without
                // a limit, until it throws.
                ddb.deleteTable(request.getTableName());
                while (true) {
                    ddb.describeTable(request.getTableName());
                    Thread.sleep(10);
                }
            } catch (ResourceNotFoundException e) {
                // deleted, or never made
            }
            ddb.createTable(request);
        }
        try (Reader reader = new FileReader("stubs/dynamodb/sample-data.json")) {
            SampleData data = new Gson().fromJson(reader, SampleData.class);
            for (AvatarBitmaps item : data.recent) mapper.save(item);
            for (PopularBitmaps item : data.popular) mapper.save(item);
        }
    }

    /** Starts the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // The intent must name a component, and the unchecked cast means that a wrong T fails only
        // where the caller assigns the result.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Launches the app from its launcher activity. */
    public static MainActivity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher entry; if that entry is not MainActivity, the return throws
        // ClassCastException.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Taps Explore on the face screen and waits until both lists have their avatars. */
    public static ExploreActivity openExplore(MainActivity main) throws Exception {
        main.findViewById(R.id.explore).performClick();
        // Under Robolectric the click only records the intent, which is taken here and started; a
        // click that started nothing gives a null intent and a NullPointerException.
        ExploreActivity explore = start(shadowOf(main).getNextStartedActivity());
        RecyclerView recent = explore.findViewById(R.id.recentList);
        RecyclerView popular = explore.findViewById(R.id.popularList);
        // Checks only that both adapters are set, not how many rows they hold.
        waitFor("both lists", () -> recent.getAdapter() != null && popular.getAdapter() != null);
        return explore;
    }

    /** The row that the list shows at the position, scrolled to. */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        // scrollToPosition only asks for a layout, which happens as the looper runs; a position
        // past the adapter's end times out after 20 s.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What a row shows: user, created, likes, comments and the like button's state. */
    public static String describe(View row) {
        return text(row, R.id.tv_user) + " | " + text(row, R.id.tv_created) + " | likes " + text(row, R.id.totalLikes)
                + " | comments " + text(row, R.id.totalCommnets) + " | " + row.findViewById(R.id.likeButton).getTag();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, as the app's threads answer. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // A condition that already holds returns at once; otherwise each round idles the main
        // looper for 20 ms and sleeps 20 ms of real time, so that the app's other threads can
        // post.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static boolean listening(URI endpoint) {
        try (Socket socket = new Socket(endpoint.getHost(), endpoint.getPort())) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
