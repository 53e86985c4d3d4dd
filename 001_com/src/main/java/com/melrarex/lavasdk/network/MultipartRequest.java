/*
 * Builds a multipart/form-data POST body in memory: each non-null form field as its own part, then
 * the file as an octet-stream part if it exists, then the closing delimiter. The boundary is fixed
 * per request instance, so getBodyContentType and getBody always name the same one, and the parent
 * hands the raw NetworkResponse to the listener.
 */
package com.melrarex.lavasdk.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

/** A multipart/form-data POST of one file part plus form fields; the answer is the raw NetworkResponse. */
class MultipartRequest extends VolleyStringRequest {

    private final File mFile;
    private final String mFilePartName;
    private final Map<String, String> mFormFields;
    /**
     * The random UUID hex makes the delimiter unlikely to occur inside the file's bytes.
     */
    private final String mBoundary = "----LavaBoundary" + UUID.randomUUID().toString().replace("-", "");

    MultipartRequest(String url, Map<String, String> headers, File file, String filePartName,
                     Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener,
                     Map<String, String> formFields) {
        super(Method.POST, url, headers, listener, errorListener);
        mFile = file;
        mFilePartName = filePartName;
        mFormFields = formFields;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (mFormFields != null) {
                for (Map.Entry<String, String> field : mFormFields.entrySet()) {
                    // A field whose value is null sends no part at all.
                    if (field.getValue() == null) continue;
                    write(out, "--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                            + "\"\r\n\r\n" + field.getValue() + "\r\n");
                }
            }
            // A null or missing file is not an error: the body then holds only the field parts and
            // the closing line.
            if (mFile != null && mFile.exists()) {
                write(out, "--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + mFilePartName
                        + "\"; filename=\"" + mFile.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                out.write(Files.readAllBytes(mFile.toPath()));
                write(out, "\r\n");
            }
            write(out, "--" + mBoundary + "--\r\n");
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so a failed file read is wrapped in one.
            throw new AuthFailureError("Unable to read the upload file", e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

}
