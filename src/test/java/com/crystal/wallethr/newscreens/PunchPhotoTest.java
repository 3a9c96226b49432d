/*
 * Logs in and waits for the dashboard's profile image to swap to the server's 1 px photo. Then it
 * calls PhotoWebService directly, outside any screen. emp1's stored PhotoImage bytes are written
 * to the cache and uploaded. The reply's tag, a SuccessJsonDataModel wrapping a TaskAttachment,
 * must keep the file name. Its SaveName must find a punchPhotos row holding the same bytes. A
 * zero-byte upload must come back as an ErrorJsonModel and add no row.
 */
package com.crystal.wallethr.newscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.crystal.wallethr.NewClass_17_08_2022.PhotoWebService;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.beans.ErrorJsonModel;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.beans.TaskAttachment;
import com.crystal.wallethr.testing.AppDriver;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My photo: the dashboard shows the one the server holds; a punch photo goes up as multipart and
 * comes back as the attachment the punch carries; an empty file is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PunchPhotoTest {

    @Test
    public void aPhotoUploadsAndAnEmptyOneIsRefused() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.loginToDashboard("emp1");
            // The dashboard's placeholder (96 px) gives way to the served photo (1 px).
            ImageView mine = app.view(R.id.profile_image);
            app.waitFor(() -> mine.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) mine.getDrawable()).getBitmap().getWidth() == 1);
            // Decodes the base64 photo the server already holds and uploads it, so the stored copy
            // can be compared with known bytes.
            byte[] png = Base64.getDecoder().decode(app.server.store().first("associates", "UserName", "emp1").get("PhotoImage").getAsString());
            File photo = new File(app.app.getCacheDir(), "punch.png");
            Files.write(photo.toPath(), png);
            // A one-slot array lets the callback lambda hand its tag back to the test thread; null
            // means no reply yet.
            Object[] reply = new Object[1];
            // Of the callback's four arguments only the tag is kept; success and failure both
            // arrive through it.
            new PhotoWebService(app.app).uploadAttachment("punch.png", photo.getPath(), (id, status, tag, headers) -> reply[0] = tag);
            app.waitFor(() -> reply[0] != null);
            TaskAttachment attachment = (TaskAttachment) ((SuccessJsonDataModel) reply[0]).getData();
            assertEquals("punch.png", attachment.getFileName());
            JsonObject stored = app.server.store().first("punchPhotos", "SaveName", attachment.getSaveName());
            // Re-encoding the uploaded bytes compares them, byte for byte, with what the server
            // stored.
            assertEquals(Base64.getEncoder().encodeToString(png), stored.get("Data").getAsString());

            File empty = new File(app.app.getCacheDir(), "empty.png");
            Files.write(empty.toPath(), new byte[0]);
            // Cleared so that the wait below sees only the second reply, not the first.
            reply[0] = null;
            new PhotoWebService(app.app).uploadAttachment("empty.png", empty.getPath(), (id, status, tag, headers) -> reply[0] = tag);
            app.waitFor(() -> reply[0] != null);
            assertTrue(reply[0] instanceof ErrorJsonModel);
            assertEquals("No file uploaded", ((ErrorJsonModel) reply[0]).getMessage());
            // Still one row: the refused upload left punchPhotos unchanged.
            assertEquals(1, app.server.store().list("punchPhotos").size());
        }
    }
}
