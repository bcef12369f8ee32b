/*
 * Lets the page pick images from the gallery, the camera or both, in two steps joined by static
 * fields. process builds the intents, stores the callback, count and camera target, and starts the
 * picker. onActivityResult, called by the screen, reads and clears those fields and collects the
 * picked URIs. It copies each image into the cache's js_images folder, registers it with
 * HJUploadResourceMap and answers the page. A second process call before the result arrives
 * overwrites the stored request, so only the latest pick is answered.
 */
package com.quavivik.js.processor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.quavivik.common.util.LogUtils;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.js.model.FileChooseImageData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * file_chooseImage: starts the system picker (gallery and/or camera) from the browser screen. The
 * screen passes the picker's answer to {@link #onActivityResult}, which copies the images into the
 * cache, maps them to local URIs and answers the page with
 * {@code {"images":[{"url":"hjlocalresource://imageid/...","type":"jpg"}]}}.
 */
public class FileChooseImageProcessor implements BaseDataProcessor {

    /** The request code the picker is started with. */
    public static final int REQUEST_CODE = 0x4a53;

    /**
     * Folder under the app cache that picked images are copied into.
     */
    private static final String IMAGE_DIR = "js_images";

    /**
     * The pending request, set by process and read by onActivityResult; sJSCallback also serves as
     * the pending flag and is null when no pick is waiting.
     */
    private static String sCallback;
    private static JSCallback sJSCallback;
    /**
     * Most images to keep from one pick; 0 or less keeps all of them.
     */
    private static int sCount;
    /**
     * MediaStore entry made for the camera photo; onActivityResult deletes it when the result does
     * not use it.
     */
    private static Uri sCameraUri;

    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        if (!(context instanceof Activity)) {
            JSAnswer.fail(jsCallback, callback, "file_chooseImage needs the browser screen.");
            return;
        }
        FileChooseImageData chooseData = (FileChooseImageData) data;
        List<Integer> sources = chooseData.getSourceType();
        // A missing or empty source list offers both gallery and camera.
        boolean any = sources == null || sources.isEmpty();
        Intent pick = null;
        Intent capture = null;
        if (any || sources.contains(FileChooseImageData.SOURCE_GALLERY)) {
            pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            // Multiple selection is on unless exactly one image was asked for, so a count of 0
            // also allows it.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, chooseData.getCount() != 1);
        }
        // Cleared first so a gallery-only request carries no entry over from an earlier pick.
        sCameraUri = null;
        if (any || sources.contains(FileChooseImageData.SOURCE_CAMERA)) {
            capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The full-size photo goes to a new MediaStore entry; without one the camera answers
            // with a thumbnail.
            try {
                sCameraUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            } catch (RuntimeException e) {
                // A failed insert is only logged; the camera then runs without EXTRA_OUTPUT.
                LogUtils.e("no MediaStore entry for the photo: " + e.getMessage());
            }
            if (sCameraUri != null) {
                capture.putExtra(MediaStore.EXTRA_OUTPUT, sCameraUri);
            }
        }
        // Reached when sourceType lists neither known value, for example [2].
        if (pick == null && capture == null) {
            JSAnswer.fail(jsCallback, callback, "sourceType must hold 0 (gallery) or 1 (camera).");
            return;
        }
        Intent intent = pick == null ? capture : pick;
        // With both sources, the chooser shows the gallery picker and offers the camera as an
        // extra choice.
        if (pick != null && capture != null) {
            intent = Intent.createChooser(pick, null);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        }
        // Stored just before the picker starts. On ActivityNotFoundException the flag is cleared
        // again, so a later result with this request code is not taken as an answer.
        sCallback = callback;
        sJSCallback = jsCallback;
        sCount = chooseData.getCount();
        try {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            sJSCallback = null;
            JSAnswer.fail(jsCallback, callback, "no app picks images.");
        }
    }

    /**
     * Takes the picker's answer; the browser screen calls it from its onActivityResult.
     *
     * @return whether the answer was the picker's
     */
    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results with another request code, or with no pick waiting, are left to the screen.
        if (requestCode != REQUEST_CODE || sJSCallback == null) {
            return false;
        }
        JSCallback jsCallback = sJSCallback;
        String callback = sCallback;
        Uri cameraUri = sCameraUri;
        // Cleared before any work, so a second delivery of the same result is ignored.
        sJSCallback = null;
        sCameraUri = null;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        // Branch order: a result other than OK is a cancel. Several picks arrive as ClipData and a
        // single pick in getData. A camera that wrote to the entry returns neither, so the entry
        // itself is used.
        if (resultCode != Activity.RESULT_OK) {
            uris = null;
        } else if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (cameraUri != null) {
            uris.add(cameraUri);
        }
        if (cameraUri != null && (uris == null || !uris.contains(cameraUri))) {
            // the photo's MediaStore entry was not used: the user picked from the gallery or cancelled
            activity.getContentResolver().delete(cameraUri, null, null);
        }
        // A cancel is answered with STATUS_CANCEL, not as a failure.
        if (uris == null) {
            JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance()
                    .addStatus(JSEvent.STATUS_CANCEL).addMessage("cancel").build());
            return true;
        }
        File dir = new File(activity.getCacheDir(), IMAGE_DIR);
        dir.mkdirs();
        JSONArray images = new JSONArray();
        try {
            // The bitmap in the "data" extra is used only when no URI was collected. It is written
            // as a JPEG at quality 90.
            Object thumbnail = data == null ? null : data.getExtras() == null ? null : data.getExtras().get("data");
            if (uris.isEmpty() && thumbnail instanceof Bitmap) {
                File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
                OutputStream out = new FileOutputStream(file);
                try {
                    ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
                images.put(image(file, "jpg"));
            }
            // Stops at sCount images: with a count of 2 and three picked, only the first two are
            // copied.
            for (int i = 0; i < uris.size() && (sCount <= 0 || i < sCount); i++) {
                Uri uri = uris.get(i);
                // The extension comes from the resolver's MIME type, then from the URI text, then
                // defaults to jpg; image/png gives png.
                String type = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
                if (TextUtils.isEmpty(type)) {
                    type = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                }
                if (TextUtils.isEmpty(type)) {
                    type = "jpg";
                }
                // The index is added to the time, so images copied in the same millisecond get
                // different names.
                File file = new File(dir, "img_" + System.currentTimeMillis() + "_" + i + "." + type);
                copy(activity.getContentResolver().openInputStream(uri), file);
                images.put(image(file, type));
            }
        } catch (IOException | JSONException | SecurityException e) {
            // One unreadable image fails the whole pick, even when others were already copied.
            JSAnswer.fail(jsCallback, callback, "reading the image failed: " + e.getMessage());
            return true;
        }
        // Reached, for example, on an OK result with no data, no camera entry and no thumbnail.
        if (images.length() == 0) {
            JSAnswer.fail(jsCallback, callback, "no image was picked.");
        } else {
            JSEvent.callJSMethod(jsCallback, callback, JSONUtil.getInstance().addExtraData("images", images).build());
        }
        return true;
    }

    /**
     * The page gets the key URI that HJUploadResourceMap returns for the file, not the file path.
     */
    private static JSONObject image(File file, String type) throws JSONException {
        return new JSONObject().put("url", HJUploadResourceMap.putImage(file.getAbsolutePath())).put("type", type);
    }

    /**
     * Copies in 8 KB blocks and closes both streams even when a read or write throws. A null
     * stream, which the resolver returns when it cannot open the URI, becomes an IOException, so
     * the caller fails the pick.
     */
    private static void copy(InputStream in, File file) throws IOException {
        if (in == null) {
            throw new IOException("cannot open the image");
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
