/*
 * Runs a local HttpServer on a free loopback port that records the Content-Type header and body of
 * each request and answers every request with one fixed attachment reply. The upload tests post
 * through FileUtils with a Recorder listener, then poll it while draining the main looper so
 * callbacks posted there run. The assertions then inspect the captured request and parse the
 * reply; a third test covers formatFileSize.
 */
package com.quanetra.www.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quanetra.www.callback.UploadProcessListener;
import com.quanetra.www.model.TaskAttachment;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Task photos and the avatar are posted as multipart to the attachment service (SubmitTask,
 * MeSettingFragmentActivity); the reply's first attachment becomes the task's attachment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUtilsTest {

    /**
     * The reply has the shape parseUploadAttachmentID reads: the first entry of attachmentFileList
     * supplies the attachment's id, name, type and size.
     */
    private static final String REPLY = "{\"attachmentFileList\":[{\"attId\":7001,\"fileName\":\"IMG_1.jpg\","
            + "\"fileType\":\"image/jpeg\",\"fileSize\":2048,\"sourceType\":\"3\"}],\"success\":true,\"code\":\"success\"}";

    private HttpServer server;
    private String contentType;
    private String body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the test reads it back with
        // getAddress().getPort() when it builds the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    // contentType and body are written on the server's thread and read by the test
                    // afterwards; they stay null when no request arrives, which the missing-photo
                    // test relies on.
                    contentType = ex.getRequestHeaders().getFirst("Content-Type");
                    InputStream in = ex.getRequestBody();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    // Reads to the end of the stream so the whole multipart body, file part
                    // included, is captured before the reply goes out.
                    for (int n; (n = in.read(b)) != -1; ) {
                        buf.write(b, 0, n);
                    }
                    body = buf.toString("UTF-8");
                    byte[] out = REPLY.getBytes("UTF-8");
                    // The exact length is sent so the client knows where the reply ends.
                    ex.sendResponseHeaders(200, out.length);
                    OutputStream os = ex.getResponseBody();
                    os.write(out);
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Records what the upload reports. */
    private static class Recorder extends UploadProcessListener {
        /**
         * reply holds the response body as text, missing the path reported as absent, and failed
         * whether onFailure ran.
         */
        String reply;
        String missing;
        boolean failed;

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // REPLY is all ASCII, so decoding with the default charset gives back the same text.
            reply = new String(responseBody);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            failed = true;
        }

        @Override
        public void onFileNotFound(String filePath) {
            missing = filePath;
        }
    }

    /**
     * Polls for up to 20 seconds, each round running pending main-looper tasks and then sleeping
     * 20 ms; it returns on a reply, a failure or the timeout without failing itself, leaving the
     * assertions to catch a timeout.
     */
    private static void await(Recorder r) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (r.reply == null && !r.failed && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void photoIsPostedAsMultipartAndTheReplyBecomesTheTaskAttachment() throws Exception {
        File photo = File.createTempFile("IMG_", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write("jpeg-bytes".getBytes("UTF-8"));
        out.close();
        List<String[]> fields = new ArrayList<String[]>();
        fields.add(new String[] {"sourceType", "3"});
        fields.add(new String[] {"checkId", "42"});
        // A field with a null value is passed to check that the upload drops it from the body.
        fields.add(new String[] {"workshopName", null});

        Recorder r = new Recorder();
        FileUtils.upload("http://127.0.0.1:" + server.getAddress().getPort()
                + "/uploadForAppAttchmentFile.do?appToken=t", photo.getPath(), fields, r);
        await(r);

        assertFalse(r.failed);
        // The header must carry the boundary that separates the parts in the body.
        assertTrue(contentType, contentType.startsWith("multipart/form-data; boundary="));
        assertTrue(body.contains("name=\"file\"; filename=\"" + photo.getName() + "\""));
        assertTrue(body.contains("Content-Type: image/jpeg"));
        assertTrue(body.contains("jpeg-bytes"));
        assertTrue(body.contains("name=\"sourceType\""));
        assertTrue(body.contains("name=\"checkId\""));
        assertFalse("null values are left out", body.contains("name=\"workshopName\""));

        // The captured reply is parsed and its first attachment mapped onto TaskAttachment's
        // names: attId becomes attachmentId, fileName becomes attachmentFileName, and so on.
        TaskAttachment attachment = JSONRPCUtil.parseUploadAttachmentID(null, r.reply);
        assertEquals(Long.valueOf(7001), attachment.getAttachmentId());
        assertEquals("IMG_1.jpg", attachment.getAttachmentFileName());
        assertEquals("image/jpeg", attachment.getAttachmentFileType());
        assertEquals(Long.valueOf(2048), attachment.getAttachmentFileSize());
        // 2048 / 1024 = 2, shown with one decimal as "2.0KB".
        assertEquals("2.0KB", FileUtils.formatFileSize(attachment.getAttachmentFileSize()));
    }

    @Test
    public void aMissingPhotoIsReportedAndNothingIsSent() throws Exception {
        Recorder r = new Recorder();
        // A path in the temp directory that the test never creates.
        String gone = new File(System.getProperty("java.io.tmpdir"), "no-such-photo.jpg").getPath();
        // There is no await here: the missing file must be reported before uploadImage_okhttp
        // returns, and body staying null shows that no request reached the server.
        FileUtils.uploadImage_okhttp(null, gone, "3", 42L, "明达汽修", "TT_2_SD", r);
        assertEquals(gone, r.missing);
        assertNull(body);
    }

    @Test
    public void sizesShowInTheLargestFittingUnit() {
        // Below 1024 the value stays in bytes and has no decimal part.
        assertEquals("512B", FileUtils.formatFileSize(512L));
        // 1536 / 1024 = 1.5, so it shows as "1.5KB".
        assertEquals("1.5KB", FileUtils.formatFileSize(1536L));
        // 3 × 1024 × 1024 bytes is exactly 3 MB, shown with one decimal.
        assertEquals("3.0MB", FileUtils.formatFileSize(3L * 1024 * 1024));
        // A null size yields an empty string rather than an exception.
        assertEquals("", FileUtils.formatFileSize(null));
    }
}
