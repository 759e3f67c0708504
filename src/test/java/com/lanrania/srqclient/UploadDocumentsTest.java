/*
 * Robolectric tests for the document-upload flow: from the upload hub to the invoice or
 * financial-statement screen, picking files by answering the screen's picker request, uploading,
 * browsing date folders and type lists, opening a file in AttachmentActivity and downloading it.
 * They also cover the uploads-completed confirm, the path for a user whose hub disables financial
 * statements, reopening folder lists, loads that fail and screens closed mid-load. Navigation and
 * dialog reading reuse the TaxProfileTest helpers. Some screens take their context from
 * SharedPreferences files ("date", "folderdate", "documenttype"), so tests write those values
 * before opening them directly.
 */
package com.lanrania.srqclient;

import static com.lanrania.srqclient.TaxProfileTest.confirm;
import static com.lanrania.srqclient.TaxProfileTest.fromDrawer;
import static com.lanrania.srqclient.TaxProfileTest.next;
import static com.lanrania.srqclient.TaxProfileTest.period;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrania.srqclient.FilesFolder.ClientDocumentsViewinFolders;
import com.lanrania.srqclient.FilesFolder.ClientUploadedIndividualDocumentDates;
import com.lanrania.srqclient.FilesFolder.ClientUploadedIndividualDocumentType;
import com.lanrania.srqclient.global.ClientUploadedDocuments;
import com.lanrania.srqclient.pojo.AttachmentActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UploadDocumentsTest {
    /**
     * Runs before every test so faults and stored uploads from an earlier test do not carry over.
     */
    @Before
    public void reset() throws Exception { StandIn.reset(); }

    /** Picks one file through the screen's picker button, as the system picker would answer. */
    static void pick(Activity a, int button, String file) throws Exception {
        // Clicks the picker button and takes the start-for-result request it made; if the button
        // started no such request, asked is null and the next lines throw.
        StandIn.click(a, button);
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        File f = new File(a.getCacheDir(), file);
        // ISO-8859-1 keeps each character as one byte, so the file holds the name plus four bytes,
        // for example 11 + 4 = 15 bytes for receipt.jpg; the download check later compares against
        // these exact bytes.
        Files.write(f.toPath(), (file + "\u00ff\u00d8\r\n").getBytes(StandardCharsets.ISO_8859_1));
        // Answers that same request with RESULT_OK and a file Uri, the form of result the screen
        // receives from a picker.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /**
     * Reads only the rows currently attached to the list, not every item in the adapter, so
     * callers first wait for the expected child count.
     */
    static List<String> shown(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    /**
     * Keeps the stored daily documents of client 17 with the given type, in stored order,
     * comparing both fields as strings.
     */
    static List<JsonObject> daily(String type) throws Exception {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : StandIn.data().getAsJsonArray("dailydocuments")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("clientId").getAsString().equals("17") && d.get("type").getAsString().equals(type)) out.add(d);
        }
        return out;
    }

    @Test
    public void uploadedInvoicesAreListedUnderTheirDate() throws Exception {
        UploadDocuments hub = fromDrawer(StandIn.UAE_USER, StandIn.UAE_PASSWORD, R.id.ri_uploaddocuments, UploadDocuments.class);
        StandIn.click(hub, R.id.ri_uploadinvoices);
        Invoices up = next(hub, Invoices.class);
        StandIn.click(up, R.id.upload);
        // Uploading with nothing picked must only raise this message and send nothing.
        StandIn.waitFor(() -> "Please select documents to upload".equals(TaxProfileTest.message()));
        pick(up, R.id.pick_images, "receipt.jpg");
        pick(up, R.id.pick_pdfs, "bill.pdf");
        assertEquals(1, ((GridView) up.findViewById(R.id.images_grid)).getAdapter().getCount());
        assertEquals(1, ((GridView) up.findViewById(R.id.pdfs_grid)).getAdapter().getCount());
        StandIn.click(up, R.id.upload);
        // The image grid being emptied is the sign that the upload finished.
        StandIn.waitFor(() -> ((GridView) up.findViewById(R.id.images_grid)).getAdapter().getCount() == 0);
        assertEquals(5, daily("invoice").size());
        // The fifth matching record is the last in stored order, taken as one of the two just
        // uploaded.
        String day = daily("invoice").get(4).get("uploadedDate").getAsString();
        // Turns a yyyy-MM-dd date into the folder label dd-MM-yyyy, for example 2026-05-02 becomes
        // 02-05-2026.
        String folder = day.substring(8, 10) + "-" + day.substring(5, 7) + "-" + day.substring(0, 4);

        up.getSharedPreferences("date", 0).edit().putString("uploadedDate", folder).commit(); // left by an earlier opening
        StandIn.click(up, R.id.view_uploads);
        ClientUploadedIndividualDocumentDates dates = next(up, ClientUploadedIndividualDocumentDates.class);
        RecyclerView folders = dates.findViewById(R.id.upload_documents_recyclerView);
        // Three folders with the newest day first; the stale preference value must neither
        // duplicate nor drop a folder.
        StandIn.waitFor(() -> folders.getChildCount() == 3);
        assertEquals(List.of(folder, "15-04-2026", "01-03-2026"), shown(folders, R.id.uploaded_date));
        // Opens the first folder through touch events dispatched to the list rather than
        // performClick on the row.
        tap(folders, folders.getChildAt(0));
        ClientUploadedIndividualDocumentType docs = next(dates, ClientUploadedIndividualDocumentType.class);
        RecyclerView list = docs.findViewById(R.id.upload_documents_recyclerView);
        StandIn.waitFor(() -> list.getChildCount() == 2);
        List<String> names = shown(list, R.id.documentType);
        // containsAll is used because the order of the two new documents is not checked.
        assertTrue(names.containsAll(List.of("receipt.jpg", "bill.pdf")));

        list.getChildAt(names.indexOf("receipt.jpg")).findViewById(R.id.documentName).performClick();
        AttachmentActivity a = next(docs, AttachmentActivity.class);
        StandIn.click(a, R.id.download);
        // The download path is read from the dialog text after its fixed prefix.
        StandIn.waitFor(() -> TaxProfileTest.message().startsWith("Downloaded at: "));
        File saved = new File(TaxProfileTest.message().substring("Downloaded at: ".length()));
        // Byte equality with the picked file shows the file made the whole trip from upload to
        // download unchanged.
        assertArrayEquals(Files.readAllBytes(new File(up.getCacheDir(), "receipt.jpg").toPath()), Files.readAllBytes(saved.toPath()));
    }

    static void tap(RecyclerView list, View child) {
        // getX and getY are relative to the list, so this is the child's centre in the coordinates
        // the list's touch handling uses.
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 10 ms apart at the same point, with meta state 0, make up a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void financialStatementsKeepOneTypeFromTheHubToTheirFolderAndBack() throws Exception {
        UploadDocuments hub = fromDrawer(StandIn.UAE_USER, StandIn.UAE_PASSWORD, R.id.ri_uploaddocuments, UploadDocuments.class);
        StandIn.click(hub, R.id.ri_uploadfinancialexpenses);
        FinancialExpenses up = next(hub, FinancialExpenses.class);
        // The hub entry must open the financial-statement screen titled as such, and that type
        // carries through to its folder list.
        assertEquals("Financial Statements", TaxProfileTest.text(up, R.id.title));
        StandIn.click(up, R.id.view_uploads);
        ClientUploadedIndividualDocumentDates dates = next(up, ClientUploadedIndividualDocumentDates.class);
        RecyclerView folders = dates.findViewById(R.id.upload_documents_recyclerView);
        StandIn.waitFor(() -> folders.getChildCount() == 1);
        assertEquals(List.of("20-04-2026"), shown(folders, R.id.uploaded_date));
        StandIn.click(dates, R.id.back);
        // Back from the folder list must start the financial-statement screen again rather than
        // the invoice screen.
        assertEquals(FinancialExpenses.class.getName(), StandIn.nextStarted(dates).getComponent().getClassName());
    }

    @Test
    public void uploadsCompletedIsConfirmedOnlyOnceTicked() throws Exception {
        UploadDocuments hub = fromDrawer(StandIn.UAE_USER, StandIn.UAE_PASSWORD, R.id.ri_uploaddocuments, UploadDocuments.class);
        StandIn.waitFor(() -> StandIn.shown(hub.findViewById(R.id.uploads_tax_status)));
        StandIn.click(hub, R.id.updatestatus_uploads);
        // Without the completed box ticked, pressing update only shows this message and stores
        // nothing.
        assertEquals("Please Check Completed", TaxProfileTest.message());
        StandIn.click(hub, R.id.for_complete_check);
        StandIn.click(hub, R.id.updatestatus_uploads);
        confirm();
        StandIn.waitFor(() -> !StandIn.shown(hub.findViewById(R.id.uploads_tax_status)));
        // Reads the stored period back to prove the confirmed status was written.
        assertEquals("Completed", period("1713").get("uploadstatus").getAsString());
    }

    @Test
    public void basicPlanGoesToSalesUploadsAndCannotOpenFinancialStatements() throws Exception {
        UploadDocuments hub = fromDrawer(StandIn.OMAN_USER, StandIn.OMAN_PASSWORD, R.id.ri_uploaddocuments, UploadDocuments.class);
        // For this user the financial-statement entry is disabled and the invoice entry leads to
        // SalesUploads instead of Invoices.
        assertFalse(hub.findViewById(R.id.ri_uploadfinancialexpenses).isEnabled());
        StandIn.click(hub, R.id.ri_uploadinvoices);
        assertEquals(SalesUploads.class.getName(), StandIn.nextStarted(hub).getComponent().getClassName());
    }

    @Test
    public void foldersByTypeAndTheWholeListShowTheSameDocuments() throws Exception {
        Intent signedIn = StandIn.signIn(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
        // The folder screen reads its chosen date from this preference, so it must be written
        // before the screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("folderdate", 0).edit().putString("clickfolderdate", "01-03-2026").commit();
        ClientDocumentsViewinFolders f = Robolectric.buildActivity(ClientDocumentsViewinFolders.class, signedIn).setup().get();
        StandIn.click(f, R.id.ri_uploadfinancialexpenses);
        RecyclerView type = next(f, ClientUploadedIndividualDocumentType.class).findViewById(R.id.upload_documents_recyclerView);
        StandIn.waitFor(() -> type.getChildCount() == 1);
        assertEquals(List.of("fs_q1_2026.pdf"), shown(type, R.id.documentType));
        // Built without an intent; the list of every upload must show six rows, the first with
        // document id 5005.
        ClientUploadedDocuments all = Robolectric.buildActivity(ClientUploadedDocuments.class).setup().get();
        RecyclerView list = all.findViewById(R.id.upload_documents_recyclerView);
        StandIn.waitFor(() -> list.getChildCount() == 6);
        assertEquals("5005", ((TextView) list.getChildAt(0).findViewById(R.id.doc_id)).getText().toString());
    }

    @Test
    public void aDateFolderStaysListedWhenTheFoldersAreOpenedAgain() throws Exception {
        StandIn.signIn(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
        // The date-folder screen reads the document type from this preference, so both openings
        // below list financial-statement folders.
        RuntimeEnvironment.getApplication().getSharedPreferences("documenttype", 0).edit().putString("type", "financialExpenses").commit();
        for (int opening = 0; opening < 2; opening++) {
            // A fresh activity on each pass; the second opening must still list exactly the one
            // folder, neither empty nor doubled.
            RecyclerView folders = Robolectric.buildActivity(ClientUploadedIndividualDocumentDates.class).setup().get().findViewById(R.id.upload_documents_recyclerView);
            StandIn.waitFor(() -> folders.getChildCount() == 1);
            assertEquals(List.of("20-04-2026"), shown(folders, R.id.uploaded_date));
        }
    }

    @Test
    public void allUploadsThatCannotBeReachedLeaveNoDialogUp() throws Exception {
        StandIn.signIn(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
        StandIn.fault("drop");
        Robolectric.buildActivity(ClientUploadedDocuments.class).setup();
        // With the connection dropped, the latest dialog must still close once the load fails.
        StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Clears the fault at the end as well, so later tests are not left with a dropped
        // connection.
        StandIn.reset();
    }

    @Test
    public void uploadScreensClosedWhileLoadingDropTheirDialogAndLoad() throws Exception {
        StandIn.signIn(StandIn.UAE_USER, StandIn.UAE_PASSWORD);
        for (Class<? extends Activity> screen : List.of(ClientUploadedDocuments.class, ClientUploadedIndividualDocumentDates.class)) {
            // Runs DashboardTest.leaveMidRequest with 0 for each screen in turn.
            DashboardTest.leaveMidRequest(Robolectric.buildActivity(screen), 0);
        }
    }
}
