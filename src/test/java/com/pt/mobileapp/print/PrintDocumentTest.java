/*
 * Drives the document print path from the main screen through to the StubPrinter. Test files are
 * written into the Documents folder of external storage. open taps a document type cell and
 * returns the list screen; pick finds a file's row and returns the print screen once its pages are
 * made; print taps print and collects the new jobs. Screens do their work after a tap, so each
 * helper loops on short sleeps plus Host.idle, up to a bound, instead of checking once. Static
 * lists and flags in CommonVariables carry the found files and page paths between screens, and
 * PdfRendererStandIn gives PDF pages their sizes.
 */
package com.pt.mobileapp.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.pt.mobileapp.Host;
import com.pt.mobileapp.R;
import com.pt.mobileapp.bean.commonbean.CommonVariables;
import com.pt.mobileapp.view.ActivityFuncPrint;
import com.pt.mobileapp.view.ActivityPrintDocumentList;
import com.pt.mobileapp.view.ActivitySearchDocumentListView;
import com.pt.mobileapp.view.DocumentTabbarFragmentALL;
import com.pt.mobileapp.view.DocumentTabbarFragmentHistory;
import com.pt.mobileapp.view.DocumentTabbarFragmentOthers;
import com.pt.mobileapp.view.DocumentTabbarFragmentPdf;
import com.pt.mobileapp.view.DocumentTabbarFragmentWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubdevice.StubPrinter;

/** Documents found on the phone, chosen from the print tab's document types, become pages that print. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PdfRendererStandIn.class, PdfRendererStandIn.PageStandIn.class})
public class PrintDocumentTest {
    // mkdirs leaves an existing folder as it is, so every file builder can call this.
    static File documents() {
        File docs = new File(Environment.getExternalStorageDirectory(), "Documents");
        docs.mkdirs();
        return docs;
    }

    /** From the main screen, once its cell counts the type's files: the cell, then the list of that type's files. */
    static FragmentActivity open(Activity main, int type) throws Exception {
        GridView types = main.findViewById(R.id.gridView);
        // A cell's label ends in "(0)" until its files have been counted; the loop waits up to 40
        // rounds of a 250 ms sleep plus 250 ms of idling for the label to change.
        for (int i = 0; i < 40 && ((Map<?, ?>) types.getItemAtPosition(type)).get("iconName").toString().endsWith("(0)"); i++) {
            Thread.sleep(250);
            Host.idle(250);
        }
        // The click passes the cell position as both position and id, with no view.
        types.performItemClick(null, type, type);
        // Host.next gives the screen that the click started; idling afterwards lets the list fill
        // its tabs.
        FragmentActivity list = (FragmentActivity) Host.next();
        Host.idle(2000);
        return list;
    }

    /** The rows of the list's tab. */
    static ListView rows(FragmentActivity list, Class<? extends Fragment> tab) {
        ListView rows = null;
        // Every fragment is checked against the requested tab class and the last match wins; null
        // is returned when none matches.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            rows = tab.isInstance(f) ? f.getView().findViewById(R.id.tabbar_document_pdf) : rows;
        }
        return rows;
    }

    /** The row of the file in the list's tab; the print screen once its pages are made. */
    static Activity pick(FragmentActivity list, Class<? extends Fragment> tab, File file) throws Exception {
        return pick(rows(list, tab), file);
    }

    static Activity pick(ListView rows, File file) throws Exception {
        int row = -1;
        // The rows fill over time, so the list is scanned again every round, up to 40 rounds,
        // until a row's DocumentPath equals the file's path.
        for (int wait = 0; wait < 40 && row < 0; wait++) {
            Thread.sleep(250);
            Host.idle(250);
            for (int i = 0; i < rows.getCount(); i++) {
                row = file.getPath().equals(((Map<?, ?>) rows.getItemAtPosition(i)).get("DocumentPath")) ? i : row;
            }
        }
        rows.performItemClick(null, row, row);
        Activity print = null;
        // Waits up to 80 rounds for two things: the print screen to start, which is kept once
        // Host.next returns it, and gIsDocumentLoadingDone to turn true once its pages are made.
        for (int i = 0; i < 80 && (print == null || !CommonVariables.gIsDocumentLoadingDone); i++) {
            Thread.sleep(250);
            Host.idle(250);
            print = print != null ? print : Host.next();
        }
        return print;
    }

    /** Clicks print, waits for the jobs that reach the printer, then leaves the print screen. */
    static List<StubPrinter.PrintJob> print(Activity print, int jobs) throws Exception {
        StubPrinter printer = Host.printer();
        // Jobs are counted first, so the returned sublist from that count to the end holds only
        // the jobs from this click.
        int before = printer.printJobs().size();
        print.findViewById(R.id.start_print_btn).performClick();
        // Polls up to 160 rounds for the expected number of new jobs, then sleeps and idles
        // further before pressing back and idling again.
        for (int i = 0; i < 160 && printer.printJobs().size() < before + jobs; i++) {
            Thread.sleep(250);
            Host.idle(250);
        }
        Thread.sleep(500);
        Host.idle(3000);
        print.onBackPressed();
        Host.idle(1000);
        return printer.printJobs().subList(before, printer.printJobs().size());
    }

    /** Two full pages of text: 63 lines a page on the phone's narrow screen. */
    static File notes() throws Exception {
        StringBuilder text = new StringBuilder();
        // 126 lines at 63 per page make exactly two pages, which every test that prints the notes
        // expects.
        for (int i = 1; i <= 126; i++) {
            text.append("Line ").append(i).append(" of the notes\n");
        }
        File file = new File(documents(), "notes.txt");
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** A Word file of two pages' worth of text (16 KiB of document.xml a page). */
    static File letter() throws Exception {
        File letter = new File(documents(), "letter.docx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(letter))) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            // Only word/document.xml is written: 2000 copies of the 13-character "Dear reader. "
            // make 26000 characters, more than one 16 KiB page and less than two, so the file
            // gives two pages.
            zip.write(("<w:document><w:body><w:p><w:r><w:t>" + "Dear reader. ".repeat(2000)
                    + "</w:t></w:r></w:p></w:body></w:document>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return letter;
    }

    /** An Office file with the given number of slides or sheets (entry names such as "ppt/slides/slide"). */
    static File office(String name, String part, int parts) throws Exception {
        File file = new File(documents(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 1; i <= parts; i++) {
                // Entries are numbered from 1, so the part "ppt/slides/slide" with 2 parts gives
                // ppt/slides/slide1.xml and ppt/slides/slide2.xml, each holding one empty element;
                // the tests expect one printed page per entry.
                zip.putNextEntry(new ZipEntry(part + i + ".xml"));
                zip.write("<part/>".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return file;
    }

    /** Types the text into the main screen's search field and taps its search icon: the list of files found. */
    static Activity search(Activity main, String text) throws Exception {
        EditText search = main.findViewById(R.id.search_et);
        search.setText(text);
        // An ACTION_UP at x = width - 1 and y = 1 lands on the field's right edge, where the
        // search icon is.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, search.getWidth() - 1, 1, 0));
        Activity found = null;
        for (int i = 0; i < 40 && found == null; i++) {
            Thread.sleep(250);
            Host.idle(250);
            found = Host.next();
        }
        // The search must open ActivitySearchDocumentListView and no other screen.
        assertEquals(ActivitySearchDocumentListView.class, found.getClass());
        Host.idle(1000);
        return found;
    }

    @Test
    public void aTextFileBecomesPagesAndPrints() throws Exception {
        File notes = notes();
        Activity main = Host.main();
        // the PDF list makes its neighbour, the workbook tab, which clears the Office folder that pages go to
        open(main, 3).onBackPressed();
        // Cell 4 lists the text file in its other-files tab; the text must become two page files
        // in gPrintFaxJobPath.
        Activity print = pick(open(main, 4), DocumentTabbarFragmentOthers.class, notes);
        assertEquals(ActivityFuncPrint.class, print.getClass());
        assertEquals(2, CommonVariables.gPrintFaxJobPath.size());

        List<StubPrinter.PrintJob> jobs = print(print, 1);
        assertEquals(1, jobs.size());
        // The job must report two pages in its settings and must also carry two pages.
        assertEquals("2", jobs.get(0).settings.get("pages"));
        assertEquals(2, jobs.get(0).pages.size());
    }

    @Test
    public void aPdfBecomesPagesAndPrints() throws Exception {
        // OpenPDF writes two pages, split by newPage.
        File report = new File(documents(), "report.pdf");
        Document pdf = new Document();
        PdfWriter.getInstance(pdf, new FileOutputStream(report));
        pdf.open();
        pdf.add(new Paragraph("Page one"));
        pdf.newPage();
        pdf.add(new Paragraph("Page two"));
        pdf.close();
        Activity print = pick(open(Host.main(), 3), DocumentTabbarFragmentPdf.class, report);
        assertEquals(ActivityFuncPrint.class, print.getClass());
        assertEquals(2, CommonVariables.gPrintFaxJobPath.size());

        List<StubPrinter.PrintJob> jobs = print(print, 1);
        assertEquals(1, jobs.size());
        assertEquals(2, jobs.get(0).pages.size());
    }

    @Test
    public void anOfficeFileGoesThroughTheRendererAndPrints() throws Exception {
        File letter = letter();
        // Cell 0 opens the Word list; each page path that the renderer makes must exist as a file
        // on disk.
        Activity print = pick(open(Host.main(), 0), DocumentTabbarFragmentWord.class, letter);
        assertEquals(ActivityFuncPrint.class, print.getClass());
        assertEquals(2, CommonVariables.gPrintFaxJobPath.size());
        for (String page : CommonVariables.gPrintFaxJobPath) {
            assertTrue(page, new File(page).isFile());
        }

        List<StubPrinter.PrintJob> jobs = print(print, 1);
        assertEquals(1, jobs.size());
        assertEquals(2, jobs.get(0).pages.size());
    }

    @Test
    public void theHistoryListsAPrintedDocumentAndPrintsItAgain() throws Exception {
        File notes = notes();
        Activity main = Host.main();
        // Printing once makes the file appear in the history tab of the same list; the second pick
        // goes through that tab, and the reprint must again have two pages.
        assertEquals(1, print(pick(open(main, 4), DocumentTabbarFragmentOthers.class, notes), 1).size());

        Activity again = pick(open(main, 4), DocumentTabbarFragmentHistory.class, notes);
        assertEquals(ActivityFuncPrint.class, again.getClass());
        List<StubPrinter.PrintJob> jobs = print(again, 1);
        assertEquals(1, jobs.size());
        assertEquals(2, jobs.get(0).pages.size());
    }

    @Test
    public void theSearchPrintsASlideShowAndAWorkbookThatItFound() throws Exception {
        File talk = office("harvest-talk.pptx", "ppt/slides/slide", 2);
        File plan = office("harvest-plan.xlsx", "xl/worksheets/sheet", 3);
        Activity main = Host.main();
        open(main, 1).onBackPressed();
        // "Harvest" is capitalised while the file names are lower case, so the match must ignore
        // case; both files must appear in the one result list.
        Activity found = search(main, "Harvest");
        ListView rows = found.findViewById(R.id.scanimage_folder_listview);

        Activity print = pick(rows, talk);
        assertEquals(ActivityFuncPrint.class, print.getClass());
        assertEquals(2, print(print, 1).get(0).pages.size());
        // The same result list serves a second pick after the first print screen is left: the
        // three-sheet workbook must print three pages.
        assertEquals(3, print(pick(rows, plan), 1).get(0).pages.size());
    }

    @Test
    public void theAllTabListsEveryDocumentAndPrintsAWorkbook() throws Exception {
        office("bee-keeping.pptx", "ppt/slides/slide", 3);
        File rotation = office("crop-rotation.xlsx", "xl/worksheets/sheet", 2);
        FragmentActivity list = open(Host.main(), 1);
        ((ViewPager) list.findViewById(R.id.document_list_viewpager)).setCurrentItem(0);
        Host.idle(2000);
        ListView rows = rows(list, DocumentTabbarFragmentALL.class);
        // The all tab must hold one row for each file in the five static type lists taken
        // together.
        int documents = CommonVariables.gDOCFileList.size() + CommonVariables.gPDFFileList.size()
                + CommonVariables.gPPTFileList.size() + CommonVariables.gXLSFileList.size() + CommonVariables.gTXTFileList.size();
        assertEquals(documents, rows.getCount());

        Activity print = pick(rows, rotation);
        assertEquals(ActivityFuncPrint.class, print.getClass());
        List<StubPrinter.PrintJob> jobs = print(print, 1);
        assertEquals(1, jobs.size());
        assertEquals(2, jobs.get(0).pages.size());
    }

    @Test
    public void aListRestoredBeforeAnySearchShowsItsTabsEmpty() throws Exception {
        // All five lists are set to null, as they are before any search has filled them; the list
        // screen is then built straight from an intent with TabPosition 1, and its tabs must show
        // empty.
        CommonVariables.gDOCFileList = CommonVariables.gPPTFileList = CommonVariables.gXLSFileList = null;
        CommonVariables.gPDFFileList = CommonVariables.gTXTFileList = null;
        Host.prepare();
        FragmentActivity list = Robolectric.buildActivity(ActivityPrintDocumentList.class,
                new Intent().putExtra("TabPosition", 1)).setup().get();
        assertEquals(0, rows(list, DocumentTabbarFragmentALL.class).getAdapter().getCount());
        assertEquals(0, rows(list, DocumentTabbarFragmentWord.class).getAdapter().getCount());
    }

    @Test
    public void theTypesCountTheirFilesAndTheSearchFindsOneByName() throws Exception {
        // Each file holds its own name as its content, one file per type, so each of the five
        // cells must end in "(1)".
        for (String name : new String[] {"memo.doc", "slides.pptx", "sheet.xlsx", "report.pdf", "todo.txt"}) {
            Files.write(new File(documents(), name).toPath(), name.getBytes(StandardCharsets.UTF_8));
        }
        Activity main = Host.main();
        GridView types = main.findViewById(R.id.gridView);
        open(main, 4).onBackPressed();
        for (int type = 0; type < 5; type++) {
            assertTrue(((Map<?, ?>) types.getItemAtPosition(type)).get("iconName").toString().endsWith("(1)"));
        }

        Activity found = search(main, "REPORT");
        List<String> texts = Host.texts(found.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("report.pdf"));
        assertFalse(texts.toString(), texts.contains("todo.txt"));
    }
}
