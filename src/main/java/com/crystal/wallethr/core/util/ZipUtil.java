package com.crystal.wallethr.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * Zips the contents of srcFolder into zipFile, paths relative to srcFolder. Top-level entries
     * named in excludes (e.g. "lib", "cache") are left out.
     */
    public static void zip(File srcFolder, File zipFile, String[] excludes) throws IOException {
        List<String> skip = excludes == null ? Collections.<String>emptyList() : Arrays.asList(excludes);
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists())
            parent.mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            File[] children = srcFolder.listFiles();
            if (children == null)
                throw new IOException("Not a folder: " + srcFolder);
            for (File child : children) {
                if (!skip.contains(child.getName()))
                    add(out, child, child.getName());
            }
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children)
                    add(out, child, name + "/" + child.getName());
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            copy(in, out);
        }
        out.closeEntry();
    }

    /**
     * Unpacks zipFile into destDir, replacing files of the same name. An entry whose path leads
     * outside destDir stops the unpacking with an IOException.
     */
    public static void unzip(File destDir, File zipFile) throws IOException {
        String root = destDir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root))
                    throw new IOException("Zip entry outside the target folder: " + entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        copy(in, out);
                    }
                }
                in.closeEntry();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1)
            out.write(buffer, 0, read);
    }
}
