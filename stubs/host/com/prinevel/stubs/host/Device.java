/*
 * The device's part of a run under Robolectric: launches the app as a phone does (the Application,
 * then the launcher activity), lets time pass while the app's background calls come back, follows
 * the activities the app starts, and reads what a screen shows.
 */
package com.prinevel.stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.prinevel.corekit.models.StellarAuthentication;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.corekit.support.HttpClient;
import com.prinevel.customerexpo.SplashActivity;
import com.prinevel.uikit.activity.AppLifecycleTracker;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public final class Device {

    private Device() {
    }

    /** The Application of the process that {@link #startProcess()} last started. */
    private static android.app.Application process;

    /**
     * A phone runs each app start in a new process whose static fields are empty, while
     * Robolectric keeps one class loader for many tests. The first call for a new Application
     * clears the SDK's static session, grants what a phone grants at install and runs the
     * Application's start again, as a new process would.
     */
    public static void startProcess() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        if (app == process) return;
        process = app;
        try {
            for (String field : new String[] {"initialized", "authenticator", "preferences"}) {
                java.lang.reflect.Field f = StellarSdk.class.getDeclaredField(field);
                f.setAccessible(true);
                f.set(null, field.equals("initialized") ? Boolean.FALSE : null);
            }
            // The support library's FileProvider caches its roots per authority in a static map.
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            // A new process has no started activities yet and a new OkHttp client, without the
            // interceptors that the last run's SDK start added to the static one.
            for (Class<?> holder : new Class<?>[] {AppLifecycleTracker.class, HttpClient.class}) {
                java.lang.reflect.Field instance = holder.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            // The SDK keeps its HTTP cache in a static field; a new process opens its own.
            java.lang.reflect.Field cache = StellarModule.Controller.class.getDeclaredField("mCache");
            cache.setAccessible(true);
            cache.set(null, null);
            // Facebook's SDK keeps the signed-in person's token in a static manager: a new phone
            // starts with nobody signed in to Facebook.
            if (com.facebook.FacebookSdk.isInitialized()) com.facebook.AccessToken.setCurrentAccessToken(null);
            // So does Twitter Kit's session manager, for Twitter.
            com.twitter.sdk.android.core.TwitterCore.getInstance().getSessionManager().setActiveSession(null);
            // A phone grants at install the normal-protection permissions that the manifest asks for;
            // dangerous ones (location, camera, contacts, accounts, storage) wait for the person.
            List<String> normal = java.util.Arrays.asList(android.Manifest.permission.INTERNET,
                    android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.WAKE_LOCK,
                    android.Manifest.permission.VIBRATE, android.Manifest.permission.USE_FINGERPRINT);
            for (String permission : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions) {
                if (normal.contains(permission)) Shadows.shadowOf(app).grantPermissions(permission);
            }
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        app.onCreate();
    }

    /** Starts the launcher and returns the activity the app lands on after the splash. */
    public static Activity launch() {
        startProcess();
        // A phone creates the manifest's content providers before the app runs; Robolectric leaves that to us.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.prinevel.customerexpo2019.FacebookInitProvider");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return follow(splash, Duration.ofSeconds(5));
    }

    /**
     * Logs a user in through the app's SDK, as a finished login screen leaves the phone: the
     * session is stored where the app reads it. Returns null on success, else the failure message.
     */
    public static String logIn(String email, String password) {
        startProcess();
        final String[] result = {null, "pending"};
        StellarSdk.loginWithEmail(email, password, new StellarAuthentication.LoginListener() {
            @Override
            public void success() {
                result[1] = null;
            }

            @Override
            public void failure(String message) {
                result[0] = message;
                result[1] = null;
            }
        });
        for (int i = 0; i < 100 && result[1] != null; i++) pass(Duration.ofMillis(100));
        return result[0];
    }

    /** Lets up to {@code wait} of app time pass, then opens the activity that {@code from} started. */
    public static Activity follow(Activity from, Duration wait) {
        Intent next = null;
        for (long spent = 0; spent <= wait.toMillis() && next == null; spent += 100) {
            pass(Duration.ofMillis(100));
            next = Shadows.shadowOf(from).getNextStartedActivity();
        }
        if (next == null) return from;
        return open(next);
    }

    /** Opens the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            pass(Duration.ofMillis(300));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The explicit form of an intent that names only an action, as the system resolves it from the manifest. */
    public static Intent resolve(Intent intent) {
        if (intent.getComponent() != null) return intent;
        android.content.pm.ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(intent, 0);
        if (info == null) throw new IllegalStateException("No activity answers " + intent);
        return new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /**
     * Runs the jobs the app scheduled with JobScheduler, as the system does once their constraints
     * hold (this device is always online): each one-shot job leaves the pending list and its
     * JobService gets onStartJob. Returns the started services (ShadowJobService tells whether they finished).
     */
    public static List<android.app.job.JobService> runJobs() {
        android.app.job.JobScheduler scheduler = org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.app.job.JobScheduler.class);
        List<android.app.job.JobService> started = new ArrayList<>();
        for (android.app.job.JobInfo job : new ArrayList<>(scheduler.getAllPendingJobs())) {
            if (job.isPeriodic()) continue;
            scheduler.cancel(job.getId());
            try {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(job.getService().getClassName());
                android.app.job.JobService service = (android.app.job.JobService) Robolectric.buildService(type).create().get();
                // JobParameters' constructor is hidden from apps; the system calls it.
                android.app.job.JobParameters params = android.app.job.JobParameters.class.getConstructor(
                        android.os.IBinder.class, String.class, int.class, android.os.PersistableBundle.class,
                        android.os.Bundle.class, android.content.ClipData.class, int.class, boolean.class, boolean.class,
                        boolean.class, android.net.Uri[].class, String[].class, android.net.Network.class)
                        .newInstance(null, null, job.getId(), job.getExtras(), job.getTransientExtras(), null, 0,
                                false, false, false, null, null, null);
                service.onStartJob(params);
                started.add(service);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return started;
    }

    /**
     * Runs the services the app asked to start (startService), as the system does: each is
     * created and gets its start command. Returns them in order.
     */
    public static List<android.app.Service> startServices() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        List<android.app.Service> started = new ArrayList<>();
        Intent intent;
        while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
            try {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(name);
                started.add(Robolectric.buildService(type, intent).create().startCommand(0, started.size() + 1).get());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return started;
    }

    /**
     * Shows a fragment that no screen of this app hosts (a module's own screen) full-screen in a
     * plain app-themed activity, as an app embedding the module would, and lets it load.
     */
    public static android.support.v4.app.Fragment show(android.support.v4.app.Fragment fragment, android.os.Bundle arguments) {
        if (arguments != null) fragment.setArguments(arguments);
        android.support.v7.app.AppCompatActivity host = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        android.widget.FrameLayout container = new android.widget.FrameLayout(host);
        container.setId(android.R.id.content + 1000);
        host.setContentView(container);
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        pass(Duration.ofSeconds(1));
        return fragment;
    }

    /** Advances the main looper by {@code time}, giving background network calls real time to answer. */
    public static void pass(Duration time) {
        for (long t = 0; t < time.toMillis(); t += 50) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the dialog on top (title, message, buttons); empty when no dialog is showing. */
    public static List<String> dialogTexts() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<String> out = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    /** The texts a person sees on the screen: labels, button captions and the hints of empty fields. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The texts shown inside one part of a screen, such as one page of a pager. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() == 0 && text instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) out.add(shown.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
