package com.lanrania.srqclient;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void smoke() throws Exception {
        Intent i = StandIn.signIn(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
        MainActivity m = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        StandIn.waitFor(() -> !m.isFinishing());
    }
}
