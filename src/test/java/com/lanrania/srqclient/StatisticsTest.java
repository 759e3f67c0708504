/*
 * Exercises the statistics screens, reached by signing in, opening the drawer's statistics entry,
 * picking a year and a type in the hub and pressing submit. Year, type and month spinners hold
 * StatisticsPojo items, so one pick helper matches a label against either the type or the year
 * field. Results are read from MPAndroidChart charts, text views and a RecyclerView. Failures are
 * driven with StandIn.fault and read back through outcome, which reports the latest toast once the
 * progress dialog closes. Each fault must be followed by StandIn.reset, or every later call in the
 * test fails too.
 */
package com.lanrania.srqclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.lanrania.srqclient.graphs.AcountStatistics;
import com.lanrania.srqclient.graphs.AcountsActivity;
import com.lanrania.srqclient.graphs.ChartActivity;
import com.lanrania.srqclient.graphs.DynamicLineChart;
import com.lanrania.srqclient.graphs.PerformanceIndicators;
import com.lanrania.srqclient.graphs.ReportsViewActivity;
import com.lanrania.srqclient.graphs.StatisticsActivity;
import com.lanrania.srqclient.graphs.StatisticsGrapTwo;
import com.lanrania.srqclient.graphs.StatisticsGraphActivity;
import com.lanrania.srqclient.graphs.StatisticsPojo;
import com.lanrania.srqclient.graphs.WorkingCapitalForecast;
import com.lanrania.srqclient.pojo.AttachmentActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /** Signs in, opens the drawer's statistics entry and waits for the year spinner. */
    static StatisticsActivity hub(String user, String password) throws Exception {
        // MainActivity is built from the very Intent signIn returned, so it carries whatever the
        // login screen put in it.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, StandIn.signIn(user, password)).setup().get();
        StandIn.click(m, R.id.ri_statistics);
        StatisticsActivity s = Robolectric.buildActivity(StatisticsActivity.class, StandIn.nextStarted(m)).setup().get();
        Spinner years = s.findViewById(R.id.year_spiner);
        // The year spinner gets an adapter only when the years reply arrives, so this wait marks
        // the hub as loaded.
        StandIn.waitFor(() -> years.getAdapter() != null);
        return s;
    }

    /** Picks the spinner item whose label (year, type or month) is given. */
    static void pick(Spinner sp, String label) {
        // Items are matched by label, not position; a label found in no item fails the test with
        // "no " plus the label.
        for (int i = 0; i < sp.getAdapter().getCount(); i++) {
            StatisticsPojo p = (StatisticsPojo) sp.getAdapter().getItem(i);
            // A label equal to either getActype or getAccountyear matches, and the first match
            // wins.
            if (label.equals(p.getActype()) || label.equals(p.getAccountyear())) { sp.setSelection(i); return; }
        }
        throw new AssertionError("no " + label);
    }

    static void pickYear(StatisticsActivity s, String year) throws Exception {
        pick(s.findViewById(R.id.year_spiner), year);
        Spinner types = s.findViewById(R.id.type_graph);
        // Picking a year loads the types; the wait ends when they arrive or when an alert appears
        // instead, as for a year with no types.
        StandIn.waitFor(() -> types.getAdapter() != null || alert());
    }

    /** An alert (not a progress dialog) is the latest dialog shown. */
    static boolean alert() {
        // ProgressDialog extends AlertDialog, so the instanceof check keeps the loading dialog
        // from counting as an answer.
        return ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    /** The screen the hub opens for the UAE client's year and type, set up as the app starts it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(String year, String type) throws Exception {
        // Every call signs in afresh and builds a new hub, so successive calls don't share a hub.
        StatisticsActivity s = hub(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
        pickYear(s, year);
        pick(s.findViewById(R.id.type_graph), type);
        // An always-true condition idles the looper once so the type spinner's selection callback
        // runs before submit.
        StandIn.waitFor(() -> true);
        StandIn.click(s, R.id.submithere);
        Intent i = StandIn.nextStarted(s);
        // The screen is built from the hub's Intent so it gets the hub's extras; the unchecked
        // cast relies on the caller's T matching that class.
        return (T) Robolectric.buildActivity((Class<T>) classOf(i), i).setup().get();
    }

    static Class<?> classOf(Intent i) throws Exception { return Class.forName(i.getComponent().getClassName()); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Collects y values in entry order so a whole series compares with one assertEquals against
     * ys(float...).
     */
    static List<Float> ys(LineDataSet set) {
        List<Float> out = new ArrayList<>();
        for (Entry e : set.getEntries()) out.add(e.getY());
        return out;
    }

    static List<Float> ys(float... v) {
        List<Float> out = new ArrayList<>();
        for (float f : v) out.add(f);
        return out;
    }

    static void waitChart(LineChart c) throws Exception { StandIn.waitFor(() -> c.getData() != null); }

    @Test
    public void hubListsTheYearsLoadsTheTypesAndChecksBothBeforeOpening() throws Exception {
        StatisticsActivity s = hub(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
        Spinner years = s.findViewById(R.id.year_spiner), types = s.findViewById(R.id.type_graph);
        // Two years for the UAE client, and the type spinner stays hidden until one is picked.
        assertEquals(2, years.getAdapter().getCount());
        assertFalse(StandIn.shown(types));
        StandIn.click(s, R.id.submithere);
        // Submitting with no year must give pleaseselectacadamicyear.
        assertEquals(s.getString(R.string.pleaseselectacadamicyear), LoginActivityTest.message());
        pickYear(s, "2025");
        assertTrue(StandIn.shown(types));
        // Five types for 2025, the same five the next test opens.
        assertEquals(5, types.getAdapter().getCount());
        StandIn.click(s, R.id.submithere);
        assertEquals(s.getString(R.string.pleaseselecttype), LoginActivityTest.message());
        // Read raw so a permission request, whose Intent has no component, also counts as nothing
        // started.
        Intent none = shadowOf(s).getNextStartedActivity();   // only a permission request, no screen
        assertTrue(none == null || none.getComponent() == null);
    }

    @Test
    public void eachTypeOpensItsScreenAndAYearWithoutTypesSaysSo() throws Exception {
        StatisticsActivity s = hub(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
        pickYear(s, "2025");
        // type and screen are paired by index: entry i of type must open entry i of screen.
        String[] type = {"Receivables", "Total Sales vs Expenses", "Performance Indicators", "Working Capital Forecast", "Accounts Reports"};
        Class<?>[] screen = {StatisticsGraphActivity.class, StatisticsGrapTwo.class, PerformanceIndicators.class,
                WorkingCapitalForecast.class, ReportsViewActivity.class};
        for (int i = 0; i < type.length; i++) {
            // The same hub is reused; nextStarted consumes each Intent, so every submit is checked
            // against its own screen.
            pick(s.findViewById(R.id.type_graph), type[i]);
            StandIn.waitFor(() -> true);
            StandIn.click(s, R.id.submithere);
            assertEquals(screen[i], classOf(StandIn.nextStarted(s)));
        }
        StatisticsActivity oman = hub(StandIn.OMAN_USER, StandIn.OMAN_PASSWORD);
        // The Oman client's 2026 year has no types, so pickYear's wait ends on the
        // accounttypenotavailable alert.
        pickYear(oman, "2026");
        assertEquals(oman.getString(R.string.accounttypenotavailable), LoginActivityTest.message());
    }

    @Test
    public void plainTypeChartsItsMonthsWithOverdueAndBalanceTitles() throws Exception {
        // For 2025 the chart holds three months, 42000, 38500, 45250; x index 1 reads Feb, and
        // title1 is built from the last month's date and value 45250.
        StatisticsGraphActivity g = open("2025", "Receivables");
        LineChart c = g.findViewById(R.id.line);
        waitChart(c);
        assertEquals(ys(42000, 38500, 45250), ys(c.getData().getDataSets().get(0)));
        assertEquals("Feb", c.getXAxis().getValueFormatter().getFormattedValue(1, c.getXAxis()));
        assertEquals("Total Overdue Balance : 12400", text(g, R.id.title2));
        assertEquals("Receivables Balance As On 31-03-2025 45250", text(g, R.id.title1));
        // no overdue figure in the last month: that title stays empty
        g = open("2026", "Receivables");
        // 2026 has a single January point, so title1 uses 31-01-2026 and 47100.
        LineChart c2 = g.findViewById(R.id.line);
        waitChart(c2);
        assertEquals("", text(g, R.id.title2));
        assertEquals("Receivables Balance As On 31-01-2026 47100", text(g, R.id.title1));
    }

    @Test
    public void salesVsExpensesDrawsTwoLines() throws Exception {
        StatisticsGrapTwo g = open("2025", "Total Sales vs Expenses");
        LineChart c = g.findViewById(R.id.line);
        waitChart(c);
        List<LineDataSet> sets = c.getData().getDataSets();
        // Expenses is the first set and Sales the second; decimals such as 31000.5 and 48750.25
        // survive as floats.
        assertEquals("Expenses", sets.get(0).getLabel());
        assertEquals(ys(31000.5f, 29800, 33400), ys(sets.get(0)));
        assertEquals("Sales", sets.get(1).getLabel());
        assertEquals(ys(52000, 48750.25f, 56100), ys(sets.get(1)));
    }

    @Test
    public void performanceIndicatorsShowTheLatestMonthAndReloadAPickedOne() throws Exception {
        PerformanceIndicators p = open("2025", "Performance Indicators");
        // working_month starts empty, so its first text marks the reply; the latest month, Mar
        // 2025, is shown first.
        StandIn.waitFor(() -> !text(p, R.id.working_month).isEmpty());
        assertEquals("Mar 2025", text(p, R.id.working_month));
        assertEquals("15.08", text(p, R.id.performance_percentchange));
        pick(p.findViewById(R.id.month_spiner), "Feb 2025");
        // Waiting for the month label to change ensures the reason text comes from the Feb 2025
        // reply, not the earlier one.
        StandIn.waitFor(() -> text(p, R.id.working_month).equals("Feb 2025"));
        assertEquals("Fewer retail orders after the holidays", text(p, R.id.performance_reason));
    }

    @Test
    public void workingCapitalForecastShowsTheLatestMonthAndReloadsAPickedOne() throws Exception {
        WorkingCapitalForecast w = open("2025", "Working Capital Forecast");
        StandIn.waitFor(() -> !text(w, R.id.working_month).isEmpty());
        assertEquals("Mar 2025", text(w, R.id.working_month));
        assertEquals("Working Capital Existing As on 31-03-2025", text(w, R.id.working_ason));
        pick(w.findViewById(R.id.month_spiner), "Feb 2025");
        // The Feb 2025 reply fills creditors_overdue with 6200 and the surplus or deficit with
        // 23300.
        StandIn.waitFor(() -> text(w, R.id.working_month).equals("Feb 2025"));
        assertEquals("6200", text(w, R.id.creditors_overdue));
        assertEquals("23300", text(w, R.id.working_surplus_deficit));
    }

    @Test
    public void accountsReportsListTheYearsDocumentsAndATapOpensOne() throws Exception {
        ReportsViewActivity r = open("2025", "Accounts Reports");
        RecyclerView list = r.findViewById(R.id.upload_documents_recyclerView);
        // Rows are counted as laid-out child views, so both documents must be on screen; child 1
        // is the second document.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("profit_loss_q1_2025.png", ((TextView) list.getChildAt(1).findViewById(R.id.documentType)).getText().toString());
        assertEquals("March 2025", ((TextView) list.getChildAt(1).findViewById(R.id.doc_id)).getText().toString());
        list.getChildAt(1).findViewById(R.id.documentName).performClick();
        Intent i = StandIn.nextStarted(r);
        assertEquals(AttachmentActivity.class.getName(), i.getComponent().getClassName());
        // attach_url joins client id 17 and the file name with a slash.
        assertEquals("17/profit_loss_q1_2025.png", i.getStringExtra("attach_url"));
        // 2026 has no documents, so this screen answers with the "No Documents Available" alert.
        r = open("2026", "Accounts Reports");
        StandIn.waitFor(StatisticsTest::alert);
        assertEquals("No Documents Available", LoginActivityTest.message());
    }

    @Test
    public void screensNothingStartsWorkOnTheSignedInClientsData() throws Exception {
        // These screens are built without an Intent and work from what sign-in stored; signIn's
        // returned Intent is ignored.
        StandIn.signIn(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
        AcountsActivity a = Robolectric.buildActivity(AcountsActivity.class).setup().get();
        Spinner years = a.findViewById(R.id.year_spiner);
        StandIn.waitFor(() -> years.getAdapter() != null);
        pick(years, "2025");
        LineChart chart = a.findViewById(R.id.chart);
        waitChart(chart);
        assertEquals(ys(42000, 38500, 45250), ys(chart.getData().getDataSets().get(0)));

        ChartActivity c = Robolectric.buildActivity(ChartActivity.class).setup().get();
        // ChartActivity has its twelve entries right after setup, with no wait for a reply.
        assertEquals(12, ((LineChart) c.findViewById(R.id.line)).getData().getDataSets().get(0).getEntryCount());

        DynamicLineChart d = Robolectric.buildActivity(DynamicLineChart.class).setup().get();
        LineChart line = d.findViewById(R.id.line);
        waitChart(line);
        // The dataset is labelled with the customer code and holds 42, 38, 45.
        assertEquals("CUS-1017", line.getData().getDataSets().get(0).getLabel());
        assertEquals(ys(42, 38, 45), ys(line.getData().getDataSets().get(0)));

        AcountStatistics s = Robolectric.buildActivity(AcountStatistics.class).setup().get();
        BarChart bars = s.findViewById(R.id.barchart);
        StandIn.waitFor(() -> bars.getData() != null);
        assertEquals(3, bars.getData().getDataSet().getEntries().size());
        // Three bars, the second with y 5.
        assertEquals(5f, bars.getData().getDataSet().getEntries().get(1).getY(), 0);
    }

    @Test
    public void dynamicChartShowsTheServersMessageWhenTheClientHasNoScores() throws Exception {
        // The Oman client has no scores: the server's message is shown and the chart gets no data.
        StandIn.signIn(StandIn.OMAN_USER, StandIn.OMAN_PASSWORD);
        DynamicLineChart d = Robolectric.buildActivity(DynamicLineChart.class).setup().get();
        StandIn.waitFor(StatisticsTest::alert);
        assertEquals("No scores for this client", LoginActivityTest.message());
        assertEquals(null, ((LineChart) d.findViewById(R.id.line)).getData());
    }

    @Test
    public void statisticsScreensApplyTheChosenLanguage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The locale choice is committed before the hub is built, so each screen reads "ar" while
        // it is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.locale), "ar").commit();
        StatisticsActivity s = hub(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
        assertEquals("ar", s.getResources().getConfiguration().getLocales().get(0).getLanguage());
        StatisticsGraphActivity g = open("2025", "Receivables");
        assertEquals("ar", g.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** The x axis label at x, as the chart asks for it. */
    static String label(LineChart c, float x) { return c.getXAxis().getValueFormatter().getFormattedValue(x, c.getXAxis()); }

    @Test
    public void aSingleMonthChartsWithItsDecimalValueAndLabelsOnlyThatMonth() throws Exception {
        // one point: the chart library widens the x range to -1..1 and asks for labels there too
        StandIn.signIn(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
        AcountsActivity a = Robolectric.buildActivity(AcountsActivity.class).setup().get();
        Spinner years = a.findViewById(R.id.year_spiner);
        StandIn.waitFor(() -> years.getAdapter() != null);
        pick(years, "2026");
        LineChart chart = a.findViewById(R.id.chart);
        waitChart(chart);
        assertEquals(ys(47100.5f), ys(chart.getData().getDataSets().get(0)));
        // With one point, positions -1 and 1 lie outside the month list and must give empty labels
        // rather than throw.
        assertEquals(Arrays.asList("", "Jan", ""), Arrays.asList(label(chart, -1), label(chart, 0), label(chart, 1)));
        StatisticsGrapTwo two = open("2026", "Total Sales vs Expenses");
        LineChart c2 = two.findViewById(R.id.line);
        waitChart(c2);
        assertEquals(Arrays.asList("", "Jan", ""), Arrays.asList(label(c2, -1), label(c2, 0), label(c2, 1)));
        StatisticsGraphActivity g = open("2026", "Receivables");
        LineChart c1 = g.findViewById(R.id.line);
        waitChart(c1);
        assertEquals(Arrays.asList("", "Jan", ""), Arrays.asList(label(c1, -1), label(c1, 0), label(c1, 1)));
    }

    /** After the reply to the call just started: "blocked" if the progress dialog is still up, else the latest toast (or "-"). */
    static String outcome() throws Exception {
        try {
            // getLatestDialog must have shown a progress dialog, or isShowing throws on null.
            StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } catch (AssertionError timedOut) {
            // A dialog still up after waitFor's 15 seconds is recorded as "blocked" instead of
            // failing, so every step's result is collected before the single assertion.
            return "blocked";
        }
        // "-" stands for no toast at all, which can't be told apart from an unchanged toast
        // without the earlier ShadowToast.reset.
        return ShadowToast.getTextOfLatestToast() == null ? "-" : ShadowToast.getTextOfLatestToast();
    }

    /** Signs in, then answers every call with the given fault while the screen loads. */
    static String onLoad(Class<? extends Activity> screen, String kind) throws Exception {
        // Sign-in happens before the fault so it still succeeds, and the toast record is cleared
        // so only the screen's own toast counts.
        StandIn.signIn(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
        ShadowToast.reset();
        StandIn.fault(kind);
        try {
            // setup runs the screen's loading call against the faulty server; the finally block
            // ends the fault even when building throws.
            Robolectric.buildActivity(screen).setup();
            return outcome();
        } finally {
            StandIn.reset();
        }
    }

    @Test
    public void statisticsScreensCloseTheirDialogWhenTheReplyIsNotUnderstood() throws Exception {
        List<String> got = new ArrayList<>();
        // For each fault kind, every loading step is tried in turn: hub years, hub types, each
        // type's screen, the accounts years and chart, and the day-count screen.
        for (String kind : new String[] {"html", "status"}) {
            got.add("hub years " + kind + ": " + onLoad(StatisticsActivity.class, kind));
            // The hub loads before the fault, so only the types call triggered by picking 2025
            // meets it.
            StatisticsActivity s = hub(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
            ShadowToast.reset();
            StandIn.fault(kind);
            pick(s.findViewById(R.id.year_spiner), "2025");
            got.add("hub types " + kind + ": " + outcome());
            StandIn.reset();
            for (String type : new String[] {"Receivables", "Total Sales vs Expenses", "Performance Indicators", "Working Capital Forecast", "Accounts Reports"}) {
                // Everything up to the screen's Intent runs fault-free; only the started screen's
                // own loading meets the fault.
                s = hub(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
                pickYear(s, "2025");
                pick(s.findViewById(R.id.type_graph), type);
                StandIn.waitFor(() -> true);
                StandIn.click(s, R.id.submithere);
                Intent i = StandIn.nextStarted(s);
                ShadowToast.reset();
                StandIn.fault(kind);
                try {
                    Robolectric.buildActivity(classOf(i).asSubclass(Activity.class), i).setup();
                    got.add(type + " " + kind + ": " + outcome());
                } finally {
                    StandIn.reset();
                }
            }
            got.add("accounts years " + kind + ": " + onLoad(AcountsActivity.class, kind));
            // Built after onLoad's reset, so the years load normally and only the chart call meets
            // the fault.
            AcountsActivity a = Robolectric.buildActivity(AcountsActivity.class).setup().get();
            Spinner years = a.findViewById(R.id.year_spiner);
            StandIn.waitFor(() -> years.getAdapter() != null);
            ShadowToast.reset();
            StandIn.fault(kind);
            pick(years, "2025");
            got.add("accounts chart " + kind + ": " + outcome());
            StandIn.reset();
            got.add("day counts " + kind + ": " + onLoad(AcountStatistics.class, kind));
        }
        // an HTML page tells the user where the screen had no other word for it
        assertEquals(Arrays.asList("hub years html: -", "hub types html: -", "Receivables html: Server Error",
                "Total Sales vs Expenses html: Server Error", "Performance Indicators html: Server Error",
                "Working Capital Forecast html: Server Error", "Accounts Reports html: Server Error",
                "accounts years html: -", "accounts chart html: -", "day counts html: -",
                "hub years status: -", "hub types status: -", "Receivables status: -", "Total Sales vs Expenses status: -",
                "Performance Indicators status: -", "Working Capital Forecast status: -", "Accounts Reports status: -",
                "accounts years status: -", "accounts chart status: -", "day counts status: -"), got);
    }

}
