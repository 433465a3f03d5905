package com.prinevel.customerexpo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.NavigationView;

import com.prinevel.customerexpo2019.R;
import com.prinevel.stubs.backend.Backend;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGooglePlayServicesUtil.class)
public class MainScreenProbeTmpTest {
    @Test
    public void probe() throws Exception {
        Backend backend = Backend.startDefault();
        try {
            Device.logIn("ada@example.com", "expo2019");
            MainActivity main = (MainActivity) Device.launch();
            NavigationView nav = main.findViewById(R.id.main_navigation);
            int[] ids = {R.id.main_nav_profile, R.id.main_nav_preferences, R.id.main_nav_passport_prize, R.id.main_nav_notifications,
                    R.id.main_nav_terms, R.id.main_nav_privacy, R.id.main_nav_event_location, R.id.main_nav_surveys, R.id.main_nav_trivia, R.id.main_nav_about};
            for (int id : ids) {
                nav.getMenu().performIdentifierAction(id, 0);
                Intent started = Shadows.shadowOf(main).getNextStartedActivity();
                ResolveInfo ri = main.getPackageManager().resolveActivity(started, 0);
                started.setClassName(main, ri.activityInfo.name);
                String name = main.getResources().getResourceEntryName(id);
                try {
                    Activity a = Device.open(started);
                    Device.pass(Duration.ofSeconds(2));
                    System.out.println("PROBE " + name + " OK " + a.getClass().getSimpleName() + " finishing=" + a.isFinishing() + " texts=" + Device.texts(a));
                } catch (Throwable t) {
                    System.out.println("PROBE " + name + " FAIL " + t);
                    StackTraceElement[] st = t.getStackTrace();
                    for (int i = 0; i < Math.min(6, st.length); i++) System.out.println("PROBE    at " + st[i]);
                }
            }
        } finally {
            backend.stop();
        }
    }
}
