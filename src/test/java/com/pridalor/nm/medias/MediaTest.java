/*
 * Tests the image viewer and the save screen. openViewer starts Picasso and opens UrlImageActivity
 * with an image URL and the name "my photo". Its post button is expected to write the image to a
 * file named after that name and start DownloadImageActivity for request 200.
 * DownloadImageActivity is expected to ask once for a folder with ACTION_OPEN_DOCUMENT_TREE. When
 * a tree is picked, it should copy the image there through the Docs provider registered under
 * "test.docs".
 */
package com.pridalor.nm.medias;

import static com.pridalor.nm.home.HomeStartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.widget.TextView;

import com.pridalor.nm.R;
import com.pridalor.nm.view.medias.DownloadImageActivity;
import com.pridalor.nm.view.medias.UrlImageActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /** A 2x2 red PNG. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR4nGP4z8DwH4QZYAwAR8oH+WdZbrcAAAAASUVORK5CYII=");

    /** Stands for the system's storage: one folder, "root", under the test's files dir. */
    public static class Docs extends DocumentsProvider {
        /**
         * Set by the test before the provider is created; each document id is a file name directly
         * under this folder.
         */
        static File root;

        @Override public boolean onCreate() { return true; }
        /**
         * Only creating, checking and opening documents have behaviour here; the query methods
         * return null.
         */
        @Override public Cursor queryRoots(String[] projection) { return null; }
        @Override public Cursor queryDocument(String documentId, String[] projection) { return null; }
        @Override public Cursor queryChildDocuments(String parentId, String[] projection, String sortOrder) { return null; }

        /**
         * Every document counts as a child of "root", the tree's only id, so URIs built under the
         * picked tree are accepted.
         */
        @Override public boolean isChildDocument(String parentId, String documentId) { return "root".equals(parentId); }

        @Override
        public String createDocument(String parentId, String mimeType, String displayName) {
            // The display name becomes the new document id, so a created "shot.png" maps to
            // root/shot.png.
            return displayName;
        }

        @Override
        public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) {
            try {
                // parseMode turns a mode string such as "w" or "rw" into open flags; any failure
                // is rethrown as IllegalStateException.
                return ParcelFileDescriptor.open(new File(root, documentId), ParcelFileDescriptor.parseMode(mode));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static UrlImageActivity openViewer(String url) {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UrlImageActivity.class)
                .putExtra("ImageUrl", url).putExtra("ImageName", "my photo");
        return Robolectric.buildActivity(UrlImageActivity.class, intent).setup().get();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void viewerShowsImageAndPostsItToTheSaveScreen() throws Exception {
        UrlImageActivity empty = openViewer(null);
        empty.findViewById(R.id.iv_post).performClick();
        // With no URL, pressing post starts no activity.
        assertNull(shadowOf(empty).getNextStartedActivityForResult());

        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.png");
        Files.write(png.toPath(), PNG);
        UrlImageActivity activity = openViewer(Uri.fromFile(png).toString());
        // Picasso loads asynchronously, so the test waits for a drawable on the photo view before
        // posting.
        await(() -> ((android.widget.ImageView) activity.findViewById(R.id.photo_view)).getDrawable() != null);

        activity.findViewById(R.id.iv_post).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DownloadImageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(200, started.requestCode);
        Uri saved = started.intent.getParcelableExtra("downloadImagen");
        // The name "my photo" becomes "my_photo.png": the space is replaced by an underscore and
        // .png is appended.
        assertEquals("my_photo.png", saved.getLastPathSegment());
        // The saved file decodes to the same width as the source image, so the whole image was
        // written.
        assertEquals(2, BitmapFactory.decodeFile(saved.getPath()).getWidth());

        // Result code 200 is what the save screen sets on success in the last test; the viewer
        // should answer it with the IMG_HAS_BEEN_SAVED_LBL alert, shown after the looper is idled.
        shadowOf(activity).receiveResult(started.intent, 200, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.IMG_HAS_BEEN_SAVED_LBL), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void imageThatCannotLoadShowsErrorWhoseOkClosesTheViewer() throws Exception {
        // A file URI with no file behind it makes the load fail; the viewer should then show
        // ERROR_MSG, and OK should finish it.
        UrlImageActivity activity = openViewer("file:///nowhere/missing.png");
        await(() -> ShadowDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ERROR_MSG), message(alert));
        alert.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveScreenAsksForAFolderOnceAndCopiesTheImageThere() throws Exception {
        // A fresh temporary folder for each run, so an old shot.png cannot make the final decode
        // pass.
        Docs.root = Files.createTempDirectory("picked").toFile();
        ProviderInfo info = new ProviderInfo();
        info.authority = "test.docs";
        info.exported = true;
        info.grantUriPermissions = true;
        // DocumentsProvider requires an exported provider with grantUriPermissions and the
        // MANAGE_DOCUMENTS permission for both read and write, or attaching it fails.
        info.readPermission = info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(Docs.class).create(info);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        Files.write(png.toPath(), PNG);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadImageActivity.class)
                .putExtra("downloadImagen", Uri.fromFile(png));
        ActivityController<DownloadImageActivity> controller =
                Robolectric.buildActivity(DownloadImageActivity.class, intent).setup();
        DownloadImageActivity activity = controller.get();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The save screen asks for a folder as soon as it starts.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // A full pause, stop, start and resume cycle must not send the folder request a second
        // time.
        controller.pause().stop().start().resume();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The tree URI for document "root" under "test.docs", which the picker result carries
        // back.
        Uri tree = DocumentsContract.buildTreeDocumentUri("test.docs", "root");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        shadowOf(Looper.getMainLooper()).idle();
        // shot.png must now decode from the folder, so the copy kept the source file's name
        // through Docs.createDocument.
        assertNotNull(BitmapFactory.decodeFile(new File(Docs.root, "shot.png").getPath()));
        // Finishing with result code 200 hands control back to the viewer, which shows the saved
        // message as in the first test.
        assertEquals(200, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
