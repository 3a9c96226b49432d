// Stand-in for barteksc's PDFView (not served by any registry): reads the document and shows its page count and size, without rendering pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extends TextView, where the library's PDFView is a RelativeLayout; its Configurator here offers
 * only load(), with none of the library's page, listener or display options.
 */
public class PDFView extends TextView {

    private static final Pattern PAGE_COUNT = Pattern.compile("/Count\\s+(\\d+)");
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(new ByteArrayInputStream(bytes));
    }

    /** Counts pages from the page tree's largest /Count, else from the page objects; 0 when neither is readable. */
    static int countPages(byte[] document) {
        String text = new String(document, StandardCharsets.ISO_8859_1);
        int pages = 0;
        Matcher count = PAGE_COUNT.matcher(text);
        while (count.find())
            pages = Math.max(pages, Integer.parseInt(count.group(1)));
        if (pages == 0) {
            Matcher page = PAGE_OBJECT.matcher(text);
            while (page.find())
                pages++;
        }
        return pages;
    }

    private void show(byte[] document) {
        if (document.length < 5 || !new String(document, 0, 5, StandardCharsets.ISO_8859_1).equals("%PDF-")) {
            setText("Not a PDF document");
            return;
        }
        int pages = countPages(document);
        String size = Math.max(1, Math.round(document.length / 1024f)) + " KB";
        if (pages == 0)
            setText("PDF document\n" + size);
        else
            setText("PDF document\n" + pages + (pages == 1 ? " page" : " pages") + "\n" + size);
    }

    public class Configurator {

        private final InputStream stream;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        /** Reads the stream on a worker thread (it may come from the network) and shows the result on the main thread. */
        public void load() {
            setText("Loading…");
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = stream.read(buffer)) != -1)
                            out.write(buffer, 0, n);
                        stream.close();
                        final byte[] document = out.toByteArray();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                show(document);
                            }
                        });
                    } catch (final IOException e) {
                        // A read failure is shown as text in the view, whereas the library reports
                        // load errors to an onError listener when one is set.
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                setText("Could not read the document: " + e.getMessage());
                            }
                        });
                    }
                }
            }, "PDFView-load").start();
        }
    }
}
