package com.syrovel.ggckstudent;

import static com.syrovel.ggckstudent.TestApi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.syrovel.ggckstudent.util.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Signing in on the launcher screen, and the home screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Activity signIn(String regno, String password) {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.etRegno)).setText(regno);
        ((EditText) a.findViewById(R.id.etPassword)).setText(password);
        a.findViewById(R.id.btnLogin).performClick();
        return a;
    }

    @Test
    public void signInSavesSessionAndOpensHome() throws Exception {
        TestApi.start(false);
        TestApi.reply("login.php", 200, "{\"success\":true,\"token\":\"t-9\",\"sname\":\"Ayesha\",\"regno\":\"R-1\","
                + "\"degree\":\"BS\",\"group\":\"CS\",\"semester_year\":\"3\"}");
        Activity a = signIn(" R-1 ", "pw");
        TestApi.awaitLoaded(1, a.findViewById(R.id.progressLogin));

        assertEquals("POST login.php", TestApi.seen.get(0).line);
        assertEquals("{\"regno\":\"R-1\",\"password\":\"pw\"}", TestApi.seen.get(0).body);
        SessionManager s = new SessionManager(a);
        assertEquals("t-9", s.token());
        assertEquals("BS • CS • 3", s.degree() + " • " + s.group() + " • " + s.semester());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusedOrEmptySignInShowsMessageAndSavesNothing() throws Exception {
        TestApi.start(false);
        TestApi.reply("login.php", 401, "{\"success\":false,\"message\":\"Invalid registration number or password.\"}");
        Activity a = signIn("R-1", "wrong");
        TestApi.awaitLoaded(1, a.findViewById(R.id.progressLogin));
        assertEquals("Invalid registration number or password.", text(a, R.id.tvLoginError));

        Activity empty = signIn("R-1", "");
        assertEquals("Enter your registration number and password.", text(empty, R.id.tvLoginError));
        assertEquals(1, TestApi.seen.size());
        assertFalse(new SessionManager(a).loggedIn());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void savedSessionGoesStraightHomeWhichOpensEachScreen() throws Exception {
        TestApi.start(true);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Welcome, Ayesha", text(home, R.id.tvWelcome));
        int[] buttons = {R.id.btnProfile, R.id.btnTimetable, R.id.btnNotifications};
        Class<?>[] screens = {ProfileActivity.class, TimetableActivity.class, NotificationActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.btnBack).performClick();
        assertTrue(profile.isFinishing());
    }
}
